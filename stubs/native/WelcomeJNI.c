/* Stand-in for the NAS device's welcome client (libWelcomeJNI with libClientWelcomeLib and
   libCommonWelcomeLib): the JNI side of WelcomeXpInterfaceJNI. The device itself cannot be had,
   so its welcome state lives here, one device per process: admin name and password, product
   name, welcome done, public share name. welcome_status reports the steps done as bits:
   1 admin set, 2 product named, 4 public share named, 8 welcome done. */
#include <ctype.h>
#include "roofjni.h"

#define W(name) Java_com_lanladex_roof_welcomexp_WelcomeXpInterfaceJNI_##name

struct device
{
    pthread_mutex_t mu;
    char admin[33], password[129], product[16], share[65];
    int done;
};

/* Copies a Java string into buf; returns its length, or -1 when it is null, empty or does not fit. */
static int get_str(JNIEnv *env, jstring s, char *buf, size_t n)
{
    if (!s)
        return -1;
    const char *u = (*env)->GetStringUTFChars(env, s, NULL);
    size_t len = strlen(u);
    int r = len && len < n ? (int)len : -1;
    if (r > 0)
        memcpy(buf, u, len + 1);
    (*env)->ReleaseStringUTFChars(env, s, u);
    return r;
}

static jstring new_str(JNIEnv *env, const char *s)
{
    return *s ? (*env)->NewStringUTF(env, s) : NULL;
}

static struct device local = { PTHREAD_MUTEX_INITIALIZER };

JNIEXPORT void JNICALL W(init)(JNIEnv *env, jobject self, jlong api)
{
    set_client(env, self, api ? (void *)(intptr_t)api : &local);
}

JNIEXPORT void JNICALL W(disposeNative)(JNIEnv *env, jobject self)
{
    set_client(env, self, NULL);
}

/* Runs under the device lock; every call checks the object is attached first. */
#define LOCKED(d, body) \
    struct device *d = get_client(env, self); \
    if (!d) return 0; \
    pthread_mutex_lock(&d->mu); body; pthread_mutex_unlock(&d->mu)

/* Admin names are Unix user names: a lower-case letter, then lower-case letters, digits, '_' or '-'. */
static int set_admin(JNIEnv *env, jobject self, jstring name, jobject password)
{
    char n[33], p[129];
    int len = get_str(env, name, n, sizeof n);
    jstring pw = password ? (*env)->GetObjectField(env, password,
        (*env)->GetFieldID(env, (*env)->GetObjectClass(env, password), "password", "Ljava/lang/String;")) : NULL;
    for (int i = 0; i < len; i++)
        if (!(islower((unsigned char)n[i]) || (i && (isdigit((unsigned char)n[i]) || n[i] == '_' || n[i] == '-'))))
            len = -1;
    if (len < 0)
        throw_roof(env, "invalid admin name");
    else if (get_str(env, pw, p, sizeof p) < 0)
        throw_roof(env, "invalid admin password");
    else
    {
        LOCKED(d, strcpy(d->admin, n); strcpy(d->password, p));
    }
    return 0;
}

static jstring get_admin_name(JNIEnv *env, jobject self)
{
    jstring r = NULL;
    LOCKED(d, r = new_str(env, d->admin));
    return r;
}

/* A product name is the device's network name: up to 15 letters, digits or '-', not first. */
static jboolean set_product_name(JNIEnv *env, jobject self, jstring name)
{
    char n[16];
    int len = get_str(env, name, n, sizeof n);
    for (int i = 0; i < len; i++)
        if (!(isalnum((unsigned char)n[i]) || (i && n[i] == '-')))
            len = -1;
    if (len < 0)
        return JNI_FALSE;
    LOCKED(d, strcpy(d->product, n));
    return JNI_TRUE;
}

static jstring get_product_name(JNIEnv *env, jobject self)
{
    jstring r = NULL;
    LOCKED(d, r = new_str(env, d->product));
    return r;
}

static int set_welcome_done(JNIEnv *env, jobject self)
{
    int ok = 0;
    LOCKED(d, if ((ok = d->admin[0] != 0)) d->done = 1);
    if (!ok)
        throw_roof(env, "admin account not set");
    return 0;
}

static jboolean get_welcome_done(JNIEnv *env, jobject self)
{
    jboolean r = JNI_FALSE;
    LOCKED(d, r = d->done ? JNI_TRUE : JNI_FALSE);
    return r;
}

static jint welcome_status(JNIEnv *env, jobject self)
{
    jint r = 0;
    LOCKED(d, r = (d->admin[0] ? 1 : 0) | (d->product[0] ? 2 : 0) | (d->share[0] ? 4 : 0) | (d->done ? 8 : 0));
    return r;
}

static jstring get_public_share_name(JNIEnv *env, jobject self)
{
    jstring r = NULL;
    LOCKED(d, r = new_str(env, d->share));
    return r;
}

static int set_public_share_name(JNIEnv *env, jobject self, jstring name)
{
    char n[65];
    if (get_str(env, name, n, sizeof n) < 0 || strpbrk(n, "/\\:"))
        throw_roof(env, "invalid share name");
    else
    {
        LOCKED(d, strcpy(d->share, n));
    }
    return 0;
}

#define V(x) ((jvalue){ .x })

JNIEXPORT void JNICALL W(set_1admin_1native)(JNIEnv *env, jobject self, jstring n, jobject p)
{ set_admin(env, self, n, p); }
JNIEXPORT jint JNICALL W(set_1admin_1nativeAsync)(JNIEnv *env, jobject self, jint seq, jobject pr, jstring n, jobject p)
{ set_admin(env, self, n, p); return reply_async(env, pr, 'V', V(l = NULL)); }

JNIEXPORT jstring JNICALL W(get_1admin_1name_1native)(JNIEnv *env, jobject self)
{ return get_admin_name(env, self); }
JNIEXPORT jint JNICALL W(get_1admin_1name_1nativeAsync)(JNIEnv *env, jobject self, jint seq, jobject pr)
{ return reply_async(env, pr, 'L', V(l = get_admin_name(env, self))); }

JNIEXPORT jboolean JNICALL W(set_1product_1name_1native)(JNIEnv *env, jobject self, jstring n)
{ return set_product_name(env, self, n); }
JNIEXPORT jint JNICALL W(set_1product_1name_1nativeAsync)(JNIEnv *env, jobject self, jint seq, jobject pr, jstring n)
{ return reply_async(env, pr, 'Z', V(z = set_product_name(env, self, n))); }

JNIEXPORT jstring JNICALL W(get_1product_1name_1native)(JNIEnv *env, jobject self)
{ return get_product_name(env, self); }
JNIEXPORT jint JNICALL W(get_1product_1name_1nativeAsync)(JNIEnv *env, jobject self, jint seq, jobject pr)
{ return reply_async(env, pr, 'L', V(l = get_product_name(env, self))); }

JNIEXPORT void JNICALL W(set_1welcome_1done_1native)(JNIEnv *env, jobject self)
{ set_welcome_done(env, self); }
JNIEXPORT jint JNICALL W(set_1welcome_1done_1nativeAsync)(JNIEnv *env, jobject self, jint seq, jobject pr)
{ set_welcome_done(env, self); return reply_async(env, pr, 'V', V(l = NULL)); }

JNIEXPORT jboolean JNICALL W(get_1welcome_1done_1native)(JNIEnv *env, jobject self)
{ return get_welcome_done(env, self); }
JNIEXPORT jint JNICALL W(get_1welcome_1done_1nativeAsync)(JNIEnv *env, jobject self, jint seq, jobject pr)
{ return reply_async(env, pr, 'Z', V(z = get_welcome_done(env, self))); }

JNIEXPORT jint JNICALL W(welcome_1status_1native)(JNIEnv *env, jobject self)
{ return welcome_status(env, self); }
JNIEXPORT jint JNICALL W(welcome_1status_1nativeAsync)(JNIEnv *env, jobject self, jint seq, jobject pr)
{ return reply_async(env, pr, 'I', V(i = welcome_status(env, self))); }

JNIEXPORT jstring JNICALL W(get_1public_1share_1name_1native)(JNIEnv *env, jobject self)
{ return get_public_share_name(env, self); }
JNIEXPORT jint JNICALL W(get_1public_1share_1name_1nativeAsync)(JNIEnv *env, jobject self, jint seq, jobject pr)
{ return reply_async(env, pr, 'L', V(l = get_public_share_name(env, self))); }

JNIEXPORT void JNICALL W(set_1public_1share_1name_1native)(JNIEnv *env, jobject self, jstring n)
{ set_public_share_name(env, self, n); }
JNIEXPORT jint JNICALL W(set_1public_1share_1name_1nativeAsync)(JNIEnv *env, jobject self, jint seq, jobject pr, jstring n)
{ set_public_share_name(env, self, n); return reply_async(env, pr, 'V', V(l = NULL)); }
