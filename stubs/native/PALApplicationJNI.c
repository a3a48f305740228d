/* Stand-in for the platform abstraction layer's application loop (libPALApplicationJNI over
   libbwPAL_impl): the JNI side of PALApplicationJNI. init starts a new loop generation on the
   calling thread; startPALApplication blocks that thread until stopPALApplication ends it. */
#include <jni.h>
#include <pthread.h>

#define P(name) Java_com_lanladex_roof_pal_PALApplicationJNI_##name

static pthread_mutex_t mu = PTHREAD_MUTEX_INITIALIZER;
static pthread_cond_t stopped_cv = PTHREAD_COND_INITIALIZER;
static long started, stopped;
static __thread long mine;

JNIEXPORT void JNICALL P(init)(JNIEnv *env, jobject self)
{
    pthread_mutex_lock(&mu);
    mine = ++started;
    pthread_mutex_unlock(&mu);
}

JNIEXPORT void JNICALL P(startPALApplication)(JNIEnv *env, jobject self)
{
    pthread_mutex_lock(&mu);
    while (stopped < mine)
        pthread_cond_wait(&stopped_cv, &mu);
    pthread_mutex_unlock(&mu);
}

JNIEXPORT void JNICALL P(stopPALApplication)(JNIEnv *env, jobject self)
{
    pthread_mutex_lock(&mu);
    stopped = started;
    pthread_cond_broadcast(&stopped_cv);
    pthread_mutex_unlock(&mu);
}

/* A thread may join the PAL while a loop runs. */
JNIEXPORT jboolean JNICALL P(registerApplicationExternalThread)(JNIEnv *env, jobject self)
{
    pthread_mutex_lock(&mu);
    jboolean r = started > stopped ? JNI_TRUE : JNI_FALSE;
    pthread_mutex_unlock(&mu);
    return r;
}
