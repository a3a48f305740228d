#define _GNU_SOURCE
/* Stand-in for the remote access client (libRemoteAccessClientJNI over libbwRemoteAccessClient
   and its helper libraries): the JNI side of RemoteAccessClientJNI.
   init checks the serialized client context (two fields, each a 2-byte big-endian length and
   bytes). connect and connectRelayed open a real TCP connection within the timeout and send
   [relayed only: 8-byte big-endian session id] 2-byte big-endian passcode length, passcode;
   the device (or relay) answers one byte, 0 for accepted, anything else refuses the passcode.
   The connection then stays open: a byte the device sends later is an error code it reports
   before closing, and its closing reports ERROR; either reaches connectionError(int).
   A port mapping listens on 127.0.0.1 and, instead of a tunnel through the connection, forwards
   each accepted connection straight to the remote port on the connected host. */
#include <jni.h>
#include <errno.h>
#include <fcntl.h>
#include <netinet/in.h>
#include <poll.h>
#include <pthread.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>
#include <sys/socket.h>
#include <time.h>
#include <unistd.h>

#define RA(name) Java_com_lanladex_roof_remoteaccess_RemoteAccessClientJNI_##name

enum { OK, ERROR, TIMEOUT, AUTHENTICATION_FAILED, NO_MAPPING, INVALID_ARGUMENT, ALREADY_CONNECTED,
       CLIENT_INITIALIZATION_FAILED };

struct mapping
{
    struct mapping *next;
    int lfd, local;
    struct sockaddr_storage target;
    pthread_t thread;
};

struct client
{
    pthread_mutex_t mu;
    int refs, ready, fd, closing;
    struct sockaddr_storage peer;
    struct mapping *maps;
    JavaVM *vm;
    jobject self;
    jmethodID error;
};

static jfieldID client_field(JNIEnv *env, jobject self)
{
    return (*env)->GetFieldID(env, (*env)->GetObjectClass(env, self), "clientPointer", "J");
}

static struct client *get(JNIEnv *env, jobject self)
{
    return (struct client *)(intptr_t)(*env)->GetLongField(env, self, client_field(env, self));
}

/* Drops one reference; the last one (dispose or the connection monitor) frees the client. */
static void release(JNIEnv *env, struct client *c)
{
    pthread_mutex_lock(&c->mu);
    int last = --c->refs == 0;
    pthread_mutex_unlock(&c->mu);
    if (last)
    {
        (*env)->DeleteGlobalRef(env, c->self);
        pthread_mutex_destroy(&c->mu);
        free(c);
    }
}

static int valid_context(JNIEnv *env, jbyteArray a)
{
    jsize n = (*env)->GetArrayLength(env, a), i = 0;
    jbyte *b = (*env)->GetByteArrayElements(env, a, NULL);
    int fields = 0;
    while (i + 2 <= n)
    {
        int len = (uint8_t)b[i] << 8 | (uint8_t)b[i + 1];
        if (!len || i + 2 + len > n)
            break;
        i += 2 + len;
        fields++;
    }
    (*env)->ReleaseByteArrayElements(env, a, b, JNI_ABORT);
    return fields == 2 && i == n;
}

JNIEXPORT void JNICALL RA(init)(JNIEnv *env, jobject self, jbyteArray context)
{
    struct client *c = calloc(1, sizeof *c);
    pthread_mutex_init(&c->mu, NULL);
    c->refs = 1;
    c->fd = -1;
    c->ready = context && valid_context(env, context);
    (*env)->GetJavaVM(env, &c->vm);
    c->self = (*env)->NewGlobalRef(env, self);
    c->error = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, self), "connectionError", "(I)V");
    (*env)->SetLongField(env, self, client_field(env, self), (jlong)(intptr_t)c);
}

static void stop_mapping(struct mapping *m)
{
    shutdown(m->lfd, SHUT_RDWR);
    pthread_join(m->thread, NULL);
    close(m->lfd);
    free(m);
}

JNIEXPORT void JNICALL RA(disposeNative)(JNIEnv *env, jobject self)
{
    struct client *c = get(env, self);
    if (!c)
        return;
    (*env)->SetLongField(env, self, client_field(env, self), 0);
    pthread_mutex_lock(&c->mu);
    c->closing = 1;
    if (c->fd >= 0)
        shutdown(c->fd, SHUT_RDWR);
    struct mapping *m = c->maps;
    c->maps = NULL;
    pthread_mutex_unlock(&c->mu);
    while (m)
    {
        struct mapping *next = m->next;
        stop_mapping(m);
        m = next;
    }
    release(env, c);
}

JNIEXPORT jboolean JNICALL RA(isConnected)(JNIEnv *env, jobject self)
{
    struct client *c = get(env, self);
    if (!c)
        return JNI_FALSE;
    pthread_mutex_lock(&c->mu);
    jboolean r = c->fd >= 0 ? JNI_TRUE : JNI_FALSE;
    pthread_mutex_unlock(&c->mu);
    return r;
}

/* Waits for the connection's end, then reports it unless the client is being disposed. */
static void *monitor(void *arg)
{
    struct client *c = arg;
    JavaVM *vm = c->vm;
    JNIEnv *env;
    (*vm)->AttachCurrentThread(vm, (void **)&env, NULL);
    pthread_mutex_lock(&c->mu);
    int fd = c->fd;
    pthread_mutex_unlock(&c->mu);
    uint8_t code = 0;
    ssize_t n;
    do
        n = recv(fd, &code, 1, 0);
    while (n < 0 && errno == EINTR);
    pthread_mutex_lock(&c->mu);
    int report = !c->closing;
    c->fd = -1;
    close(fd);
    pthread_mutex_unlock(&c->mu);
    if (report)
    {
        (*env)->CallVoidMethod(env, c->self, c->error, (jint)(n == 1 && code ? code : ERROR));
        (*env)->ExceptionClear(env);
    }
    release(env, c);
    (*vm)->DetachCurrentThread(vm);
    return NULL;
}

static long now_ms(void)
{
    struct timespec t;
    clock_gettime(CLOCK_MONOTONIC, &t);
    return t.tv_sec * 1000L + t.tv_nsec / 1000000;
}

/* Waits for events on fd until the deadline: OK, TIMEOUT or ERROR. */
static int wait_fd(int fd, short events, long deadline)
{
    struct pollfd p = { fd, events, 0 };
    for (;;)
    {
        long left = deadline - now_ms();
        if (left <= 0)
            return TIMEOUT;
        int r = poll(&p, 1, (int)left);
        if (r > 0)
            return OK;
        if (r < 0 && errno != EINTR)
            return ERROR;
    }
}

static int to_sockaddr(JNIEnv *env, jobject address, int port, struct sockaddr_storage *sa)
{
    jmethodID m = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, address), "getAddress", "()[B");
    jbyteArray raw = (*env)->CallObjectMethod(env, address, m);
    jsize n = raw ? (*env)->GetArrayLength(env, raw) : 0;
    memset(sa, 0, sizeof *sa);
    if (n == 4)
    {
        struct sockaddr_in *in = (struct sockaddr_in *)sa;
        in->sin_family = AF_INET;
        in->sin_port = htons(port);
        (*env)->GetByteArrayRegion(env, raw, 0, 4, (jbyte *)&in->sin_addr);
    }
    else if (n == 16)
    {
        struct sockaddr_in6 *in6 = (struct sockaddr_in6 *)sa;
        in6->sin6_family = AF_INET6;
        in6->sin6_port = htons(port);
        (*env)->GetByteArrayRegion(env, raw, 0, 16, (jbyte *)&in6->sin6_addr);
    }
    return n == 4 || n == 16;
}

static socklen_t sa_len(const struct sockaddr_storage *sa)
{
    return sa->ss_family == AF_INET ? sizeof(struct sockaddr_in) : sizeof(struct sockaddr_in6);
}

static void set_port(struct sockaddr_storage *sa, int port)
{
    if (sa->ss_family == AF_INET)
        ((struct sockaddr_in *)sa)->sin_port = htons(port);
    else
        ((struct sockaddr_in6 *)sa)->sin6_port = htons(port);
}

static int handshake(int fd, const struct sockaddr_storage *sa, const uint8_t *msg, size_t len, long deadline)
{
    int rc;
    if (connect(fd, (const struct sockaddr *)sa, sa_len(sa)) < 0)
    {
        int err = 0;
        socklen_t el = sizeof err;
        if (errno != EINPROGRESS)
            return ERROR;
        if ((rc = wait_fd(fd, POLLOUT, deadline)) != OK)
            return rc;
        if (getsockopt(fd, SOL_SOCKET, SO_ERROR, &err, &el) < 0 || err)
            return ERROR;
    }
    for (size_t sent = 0; sent < len;)
    {
        if ((rc = wait_fd(fd, POLLOUT, deadline)) != OK)
            return rc;
        ssize_t n = send(fd, msg + sent, len - sent, MSG_NOSIGNAL);
        if (n < 0 && errno != EAGAIN && errno != EINTR)
            return ERROR;
        sent += n > 0 ? n : 0;
    }
    uint8_t answer;
    if ((rc = wait_fd(fd, POLLIN, deadline)) != OK)
        return rc;
    if (recv(fd, &answer, 1, 0) != 1)
        return ERROR;
    return answer ? AUTHENTICATION_FAILED : OK;
}

static jint open_connection(JNIEnv *env, jobject self, jobject address, jint port, int relayed,
                            jlong session, jint timeout, jbyteArray passcode)
{
    struct client *c = get(env, self);
    if (!c || !c->ready)
        return CLIENT_INITIALIZATION_FAILED;
    jsize plen = passcode ? (*env)->GetArrayLength(env, passcode) : 0;
    struct sockaddr_storage sa;
    if (!address || port <= 0 || port > 65535 || timeout <= 0 || plen <= 0 || plen > 65535
        || !to_sockaddr(env, address, port, &sa))
        return INVALID_ARGUMENT;
    if (RA(isConnected)(env, self))
        return ALREADY_CONNECTED;
    long deadline = now_ms() + timeout;
    uint8_t *msg = malloc(10 + plen), *p = msg;
    for (int i = 56; relayed && i >= 0; i -= 8)
        *p++ = (uint8_t)(session >> i);
    *p++ = (uint8_t)(plen >> 8);
    *p++ = (uint8_t)plen;
    (*env)->GetByteArrayRegion(env, passcode, 0, plen, (jbyte *)p);
    int fd = socket(sa.ss_family, SOCK_STREAM | SOCK_CLOEXEC | SOCK_NONBLOCK, 0);
    int rc = fd < 0 ? ERROR : handshake(fd, &sa, msg, p + plen - msg, deadline);
    free(msg);
    if (rc != OK)
    {
        if (fd >= 0)
            close(fd);
        return rc;
    }
    fcntl(fd, F_SETFL, fcntl(fd, F_GETFL) & ~O_NONBLOCK);
    pthread_mutex_lock(&c->mu);
    c->fd = fd;
    c->peer = sa;
    c->refs++;
    pthread_mutex_unlock(&c->mu);
    pthread_t t;
    if (pthread_create(&t, NULL, monitor, c))
    {
        pthread_mutex_lock(&c->mu);
        c->fd = -1;
        c->refs--;
        pthread_mutex_unlock(&c->mu);
        close(fd);
        return ERROR;
    }
    pthread_detach(t);
    return OK;
}

JNIEXPORT jint JNICALL RA(connect)(JNIEnv *env, jobject self, jobject address, jint port, jint timeout,
                                   jbyteArray passcode)
{
    return open_connection(env, self, address, port, 0, 0, timeout, passcode);
}

JNIEXPORT jint JNICALL RA(connectRelayed)(JNIEnv *env, jobject self, jobject address, jint port,
                                          jlong session, jint timeout, jbyteArray secret)
{
    return open_connection(env, self, address, port, 1, session, timeout, secret);
}

static int write_all(int fd, const char *b, ssize_t n)
{
    while (n > 0)
    {
        ssize_t w = send(fd, b, n, MSG_NOSIGNAL);
        if (w < 0 && errno == EINTR)
            continue;
        if (w <= 0)
            return -1;
        b += w;
        n -= w;
    }
    return 0;
}

/* A mapped connection: fd[0] accepted, fd[1] to the target; one pump a direction. */
struct link
{
    int fd[2];
    int left;
    struct way { struct link *l; int from; } way[2];
};

/* Copies one direction until its end, then ends writing on the other side; the last to finish
   closes both sockets. */
static void *pump(void *arg)
{
    struct way *w = arg;
    struct link *l = w->l;
    int from = l->fd[w->from], to = l->fd[1 - w->from];
    char buf[16384];
    ssize_t n;
    while ((n = recv(from, buf, sizeof buf, 0)) > 0 || (n < 0 && errno == EINTR))
        if (n > 0 && write_all(to, buf, n) < 0)
            break;
    shutdown(to, SHUT_WR);
    if (__atomic_sub_fetch(&l->left, 1, __ATOMIC_ACQ_REL) == 0)
    {
        close(l->fd[0]);
        close(l->fd[1]);
        free(l);
    }
    return NULL;
}

static void *accept_loop(void *arg)
{
    struct mapping *m = arg;
    int in;
    while ((in = accept4(m->lfd, NULL, NULL, SOCK_CLOEXEC)) >= 0 || errno == EINTR || errno == ECONNABORTED)
    {
        if (in < 0)
            continue;
        struct link *l = calloc(1, sizeof *l);
        l->fd[0] = in;
        l->fd[1] = socket(m->target.ss_family, SOCK_STREAM | SOCK_CLOEXEC, 0);
        l->left = 2;
        for (int i = 0; i < 2; i++)
            l->way[i] = (struct way){ l, i };
        pthread_t t;
        if (l->fd[1] < 0 || connect(l->fd[1], (struct sockaddr *)&m->target, sa_len(&m->target)) < 0
            || pthread_create(&t, NULL, pump, &l->way[0]))
        {
            close(in);
            if (l->fd[1] >= 0)
                close(l->fd[1]);
            free(l);
            continue;
        }
        pthread_detach(t);
        if (pthread_create(&t, NULL, pump, &l->way[1]))
            pump(&l->way[1]);
        else
            pthread_detach(t);
    }
    return NULL;
}

/* Only a connected client maps; 0 means no mapping. */
JNIEXPORT jint JNICALL RA(mapRemotePortToLocalPort)(JNIEnv *env, jobject self, jint remote)
{
    struct client *c = get(env, self);
    if (!c || remote <= 0 || remote > 65535 || !RA(isConnected)(env, self))
        return 0;
    struct mapping *m = calloc(1, sizeof *m);
    pthread_mutex_lock(&c->mu);
    m->target = c->peer;
    pthread_mutex_unlock(&c->mu);
    set_port(&m->target, remote);
    struct sockaddr_in local = { .sin_family = AF_INET, .sin_addr.s_addr = htonl(INADDR_LOOPBACK) };
    socklen_t len = sizeof local;
    m->lfd = socket(AF_INET, SOCK_STREAM | SOCK_CLOEXEC, 0);
    if (m->lfd < 0 || bind(m->lfd, (struct sockaddr *)&local, len) < 0 || listen(m->lfd, 16) < 0
        || getsockname(m->lfd, (struct sockaddr *)&local, &len) < 0
        || pthread_create(&m->thread, NULL, accept_loop, m))
    {
        if (m->lfd >= 0)
            close(m->lfd);
        free(m);
        return 0;
    }
    m->local = ntohs(local.sin_port);
    pthread_mutex_lock(&c->mu);
    m->next = c->maps;
    c->maps = m;
    pthread_mutex_unlock(&c->mu);
    return m->local;
}

JNIEXPORT jboolean JNICALL RA(unmapRemotePortFromLocalPort)(JNIEnv *env, jobject self, jint localPort)
{
    struct client *c = get(env, self);
    struct mapping *m = NULL;
    if (!c)
        return JNI_FALSE;
    pthread_mutex_lock(&c->mu);
    for (struct mapping **pm = &c->maps; *pm; pm = &(*pm)->next)
        if ((*pm)->local == localPort)
        {
            m = *pm;
            *pm = m->next;
            break;
        }
    pthread_mutex_unlock(&c->mu);
    if (m)
        stop_mapping(m);
    return m ? JNI_TRUE : JNI_FALSE;
}
