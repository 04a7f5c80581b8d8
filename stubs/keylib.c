/*
 * Stand-in for the native library keylib, which ships with the SDK's maker and
 * can't be had here. EncryptionUtil loads it and takes the first 16 characters
 * of getAESKey() as its AES key; this one returns a placeholder key of its own,
 * not anybody's real key. The Maven build compiles it into target/native.
 */
#include <jni.h>

JNIEXPORT jstring JNICALL
Java_com_sd_blecontrol_util_EncryptionUtil_getAESKey(JNIEnv *env, jclass clazz)
{
    return (*env)->NewStringUTF(env, "StandInKey0123456789-placeholder");
}
