/* Stand-in helpers shared by the capability JNI libraries (WelcomeJNI.c, NasRegistrationJNI.c):
   the per-object client pointer, RoofException, and delivery of a reply to a Promise on a thread
   of its own, as the device's replies arrive in the real client. */
#include <jni.h>
#include <pthread.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>

static jfieldID client_field(JNIEnv *env)
{
    jclass c = (*env)->FindClass(env, "com/lanladex/roof/capabilities/AbstractInterfaceJNI");
    return (*env)->GetFieldID(env, c, "clientPointer", "J");
}

static void throw_roof(JNIEnv *env, const char *msg)
{
    (*env)->ThrowNew(env, (*env)->FindClass(env, "com/lanladex/roof/exception/RoofException"), msg);
}

static void set_client(JNIEnv *env, jobject self, void *p)
{
    (*env)->SetLongField(env, self, client_field(env), (jlong)(intptr_t)p);
}

/* The device this object is attached to; throws RoofException when init has not run or the
   object is disposed. */
static void *get_client(JNIEnv *env, jobject self)
{
    void *p = (void *)(intptr_t)(*env)->GetLongField(env, self, client_field(env));
    if (!p)
        throw_roof(env, "interface not initialised or disposed");
    return p;
}

struct reply { JavaVM *vm; jobject promise; jmethodID settle; jobject value; };

static void *deliver(void *arg)
{
    struct reply *r = arg;
    JNIEnv *env;
    (*r->vm)->AttachCurrentThread(r->vm, (void **)&env, NULL);
    (*env)->CallVoidMethod(env, r->promise, r->settle, r->value);
    (*env)->ExceptionClear(env);
    (*env)->DeleteGlobalRef(env, r->promise);
    if (r->value)
        (*env)->DeleteGlobalRef(env, r->value);
    (*r->vm)->DetachCurrentThread(r->vm);
    free(r);
    return NULL;
}

/* Settles the promise with the outcome of the call just made in this thread: a pending exception
   rejects it, else the value (kind 'V' void, 'Z' boolean, 'I' int, 'L' object) resolves it.
   Returns 0 once the reply is on its way, -1 when it cannot be sent. */
static jint reply_async(JNIEnv *env, jobject promise, char kind, jvalue v)
{
    jobject value = (*env)->ExceptionOccurred(env);
    const char *name = "reject", *sig = "(Ljava/lang/Exception;)V";
    if (value)
        (*env)->ExceptionClear(env);
    else
    {
        name = "resolve";
        sig = "(Ljava/lang/Object;)V";
        if (kind == 'Z' || kind == 'I')
        {
            jclass c = (*env)->FindClass(env, kind == 'Z' ? "java/lang/Boolean" : "java/lang/Integer");
            jmethodID of = (*env)->GetStaticMethodID(env, c, "valueOf",
                kind == 'Z' ? "(Z)Ljava/lang/Boolean;" : "(I)Ljava/lang/Integer;");
            value = (*env)->CallStaticObjectMethodA(env, c, of, &v);
        }
        else
            value = kind == 'L' ? v.l : NULL;
    }
    struct reply *r = malloc(sizeof *r);
    (*env)->GetJavaVM(env, &r->vm);
    r->settle = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, promise), name, sig);
    r->promise = (*env)->NewGlobalRef(env, promise);
    r->value = value ? (*env)->NewGlobalRef(env, value) : NULL;
    pthread_t t;
    pthread_attr_t attr;
    pthread_attr_init(&attr);
    pthread_attr_setdetachstate(&attr, PTHREAD_CREATE_DETACHED);
    int rc = pthread_create(&t, &attr, deliver, r);
    pthread_attr_destroy(&attr);
    if (rc)
    {
        (*env)->DeleteGlobalRef(env, r->promise);
        if (r->value)
            (*env)->DeleteGlobalRef(env, r->value);
        free(r);
        return -1;
    }
    return 0;
}
