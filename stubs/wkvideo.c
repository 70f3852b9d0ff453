/* Stand-in for libwkvideo, the app's video library: logs how many serial bytes reach it. */
#include <jni.h>
#include <stdio.h>

JNIEXPORT void JNICALL Java_com_obbevex_game_dronevrwifi_Native_addSerialDataJni(
        JNIEnv *env, jobject self, jbyteArray serialData) {
    char text[40];
    jclass log = (*env)->FindClass(env, "android/util/Log");
    jmethodID i = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
    snprintf(text, sizeof text, "received %d bytes", (int) (*env)->GetArrayLength(env, serialData));
    (*env)->CallStaticIntMethod(env, log, i, (*env)->NewStringUTF(env, "wkvideo"),
            (*env)->NewStringUTF(env, text));
}
