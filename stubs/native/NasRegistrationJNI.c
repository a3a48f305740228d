/* Stand-in for the NAS device's registration client (libNasRegistrationJNI with
   libClientNasRegistrationLib and libCommonNasRegistrationLib): the JNI side of
   NasRegistrationInterfaceJNI. The device cannot be had, so whether it is registered is kept
   here, one device per process; it registers once. */
#include "roofjni.h"

#define R(name) Java_com_lanladex_roof_nas_1registration_NasRegistrationInterfaceJNI_##name

struct device
{
    pthread_mutex_t mu;
    int registered;
};

static struct device local = { PTHREAD_MUTEX_INITIALIZER };

JNIEXPORT void JNICALL R(init)(JNIEnv *env, jobject self, jlong api)
{
    set_client(env, self, api ? (void *)(intptr_t)api : &local);
}

JNIEXPORT void JNICALL R(disposeNative)(JNIEnv *env, jobject self)
{
    set_client(env, self, NULL);
}

static jboolean is_registration_done(JNIEnv *env, jobject self)
{
    struct device *d = get_client(env, self);
    if (!d)
        return JNI_FALSE;
    pthread_mutex_lock(&d->mu);
    jboolean r = d->registered ? JNI_TRUE : JNI_FALSE;
    pthread_mutex_unlock(&d->mu);
    return r;
}

static void do_register(JNIEnv *env, jobject self)
{
    struct device *d = get_client(env, self);
    if (!d)
        return;
    pthread_mutex_lock(&d->mu);
    int was = d->registered;
    d->registered = 1;
    pthread_mutex_unlock(&d->mu);
    if (was)
        throw_roof(env, "device already registered");
}

JNIEXPORT jboolean JNICALL R(is_1registration_1done_1native)(JNIEnv *env, jobject self)
{ return is_registration_done(env, self); }
JNIEXPORT jint JNICALL R(is_1registration_1done_1nativeAsync)(JNIEnv *env, jobject self, jint seq, jobject pr)
{ return reply_async(env, pr, 'Z', (jvalue){ .z = is_registration_done(env, self) }); }

JNIEXPORT void JNICALL R(do_1register_1native)(JNIEnv *env, jobject self)
{ do_register(env, self); }
JNIEXPORT jint JNICALL R(do_1register_1nativeAsync)(JNIEnv *env, jobject self, jint seq, jobject pr)
{ do_register(env, self); return reply_async(env, pr, 'V', (jvalue){ .l = NULL }); }
