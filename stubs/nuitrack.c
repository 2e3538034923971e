/*
 * Stand-in for the device's native Nuitrack runtime: it keeps the context that Nuitrack
 * hands it.
 */
#include <jni.h>

static jobject appContext;

JNIEXPORT void JNICALL Java_com_talnotro_nuitrack_sdk_Nuitrack_initAndroidApp(JNIEnv *env, jclass cls, jobject context) {
    appContext = (*env)->NewGlobalRef(env, context);
}
