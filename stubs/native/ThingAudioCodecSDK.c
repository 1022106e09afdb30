/*
 * Stand-in for the vendor's native library libThingAudioCodecSDK (the natives of
 * com.calverex.smart.audiocodec.jni.ThingAudioDecoderJni), which cannot be had here. Each native
 * method hands its call to the static method of the same name of the Java stand-in
 * com.calverex.smart.standin.audiocodec.ThingAudioCodecLibrary, which does the decoding on the JVM.
 * Built by app/pom.xml into app/target/native/libThingAudioCodecSDK.so.
 */
#include <jni.h>

static jclass library(JNIEnv *env) {
    return (*env)->FindClass(env, "com/calverex/smart/standin/audiocodec/ThingAudioCodecLibrary");
}

static jmethodID method(JNIEnv *env, jclass cls, const char *name, const char *sig) {
    return cls == NULL ? NULL : (*env)->GetStaticMethodID(env, cls, name, sig);
}

#define CALL(ret, kind, fail, name, sig, ...)                                  \
    jclass cls = library(env);                                                 \
    jmethodID m = method(env, cls, name, sig);                                 \
    if (m == NULL) return fail;                                                \
    return (*env)->CallStatic##kind##Method(env, cls, m, __VA_ARGS__);

#define JNI(name) Java_com_calverex_smart_audiocodec_jni_ThingAudioDecoderJni_##name

JNIEXPORT jlong JNICALL JNI(create)(JNIEnv *env, jclass c, jobject listener) {
    CALL(jlong, Long, 0, "create", "(Lcom/calverex/smart/audiocodec/api/ThingAudioDecoderListener;)J", listener)
}

JNIEXPORT jint JNICALL JNI(initialize)(JNIEnv *env, jclass c, jlong handle) {
    CALL(jint, Int, -1, "initialize", "(J)I", handle)
}

JNIEXPORT jobject JNICALL JNI(parseFileInfo)(JNIEnv *env, jclass c, jlong handle, jstring path) {
    CALL(jobject, Object, NULL, "parseFileInfo", "(JLjava/lang/String;)Lcom/calverex/smart/audiocodec/api/ThingAudioFileInfo;", handle, path)
}

JNIEXPORT jint JNICALL JNI(setOutputConfig)(JNIEnv *env, jclass c, jlong handle, jobject config) {
    CALL(jint, Int, -1, "setOutputConfig", "(JLcom/calverex/smart/audiocodec/api/ThingAudioOutputConfig;)I", handle, config)
}

JNIEXPORT jobject JNICALL JNI(getOutputConfig)(JNIEnv *env, jclass c, jlong handle) {
    CALL(jobject, Object, NULL, "getOutputConfig", "(J)Lcom/calverex/smart/audiocodec/api/ThingAudioOutputConfig;", handle)
}

JNIEXPORT jint JNICALL JNI(decodeFromFile)(JNIEnv *env, jclass c, jlong handle, jstring path) {
    CALL(jint, Int, -1, "decodeFromFile", "(JLjava/lang/String;)I", handle, path)
}

JNIEXPORT jint JNICALL JNI(decodeFromStream)(JNIEnv *env, jclass c, jlong handle, jbyteArray data, jint size) {
    CALL(jint, Int, -1, "decodeFromStream", "(J[BI)I", handle, data, size)
}

JNIEXPORT jint JNICALL JNI(stopDecode)(JNIEnv *env, jclass c, jlong handle) {
    CALL(jint, Int, -1, "stopDecode", "(J)I", handle)
}

JNIEXPORT jboolean JNICALL JNI(isDecoding)(JNIEnv *env, jclass c, jlong handle) {
    CALL(jboolean, Boolean, JNI_FALSE, "isDecoding", "(J)Z", handle)
}

JNIEXPORT jint JNICALL JNI(destroy)(JNIEnv *env, jclass c, jlong handle) {
    CALL(jint, Int, -1, "destroy", "(J)I", handle)
}
