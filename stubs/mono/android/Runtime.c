/*
 * Stand-in for the .NET for Android runtime's native side (a host program, not rebuilt): it binds
 * a wrapper's n_ method to a trampoline, one per slot, that calls mono.android.Runtime.dispatch
 * with the slot, the wrapper and its argument.
 */
#include <jni.h>

#define SLOTS 64

static jclass runtime;
static jmethodID dispatchNoArg;
static jmethodID dispatchOneArg;

#define SLOT(a, b) \
    static void v##a##b(JNIEnv *env, jobject self) { \
        (*env)->CallStaticVoidMethod(env, runtime, dispatchNoArg, (jint) ((a) * 8 + (b)), self); \
    } \
    static void o##a##b(JNIEnv *env, jobject self, jobject arg) { \
        (*env)->CallStaticVoidMethod(env, runtime, dispatchOneArg, (jint) ((a) * 8 + (b)), self, arg); \
    }
#define ROW(a) SLOT(a, 0) SLOT(a, 1) SLOT(a, 2) SLOT(a, 3) SLOT(a, 4) SLOT(a, 5) SLOT(a, 6) SLOT(a, 7)
ROW(0) ROW(1) ROW(2) ROW(3) ROW(4) ROW(5) ROW(6) ROW(7)

#define ENTRIES(p, a) p##a##0, p##a##1, p##a##2, p##a##3, p##a##4, p##a##5, p##a##6, p##a##7
static void *noArg[SLOTS] = {
    ENTRIES(v, 0), ENTRIES(v, 1), ENTRIES(v, 2), ENTRIES(v, 3), ENTRIES(v, 4), ENTRIES(v, 5), ENTRIES(v, 6), ENTRIES(v, 7)
};
static void *oneArg[SLOTS] = {
    ENTRIES(o, 0), ENTRIES(o, 1), ENTRIES(o, 2), ENTRIES(o, 3), ENTRIES(o, 4), ENTRIES(o, 5), ENTRIES(o, 6), ENTRIES(o, 7)
};

JNIEXPORT void JNICALL Java_mono_android_Runtime_bind(JNIEnv *env, jclass cls, jclass target, jstring name, jstring signature, jint slot) {
    if (slot >= SLOTS) {
        (*env)->ThrowNew(env, (*env)->FindClass(env, "java/lang/IllegalStateException"), "no free JNI slot");
        return;
    }
    if (runtime == NULL) {
        runtime = (*env)->NewGlobalRef(env, cls);
        dispatchNoArg = (*env)->GetStaticMethodID(env, cls, "dispatch", "(ILjava/lang/Object;)V");
        dispatchOneArg = (*env)->GetStaticMethodID(env, cls, "dispatch", "(ILjava/lang/Object;Ljava/lang/Object;)V");
    }
    const char *methodName = (*env)->GetStringUTFChars(env, name, NULL);
    const char *methodSignature = (*env)->GetStringUTFChars(env, signature, NULL);
    JNINativeMethod method = { (char *) methodName, (char *) methodSignature,
                               methodSignature[1] == ')' ? noArg[slot] : oneArg[slot] };
    (*env)->RegisterNatives(env, target, &method, 1);
    (*env)->ReleaseStringUTFChars(env, name, methodName);
    (*env)->ReleaseStringUTFChars(env, signature, methodSignature);
}
