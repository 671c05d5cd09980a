/* A stand-in for the native library libimage.so, which is not in the tree. ImageProcessingUtils
 * loads it with System.loadLibrary("image"); its enhanceFromJNI hands the path to LibImage, the
 * same enhancement done in Java. build/prepare.sh builds it into target/native. */
#include <jni.h>

JNIEXPORT void JNICALL Java_com_brasavia_image_ImageProcessingUtils_enhanceFromJNI(JNIEnv *env, jclass cls, jstring path) {
    jclass lib = (*env)->FindClass(env, "com/brasavia/image/LibImage");
    jmethodID enhance = lib == NULL ? NULL : (*env)->GetStaticMethodID(env, lib, "enhance", "(Ljava/lang/String;)V");
    if (enhance != NULL) (*env)->CallStaticVoidMethod(env, lib, enhance, path);
}
