/*
 * Stand-in for the app's native-lib, whose values are kept hidden. Each function returns its own
 * name (RegisterActivity.Uid() gives "Uid"); these are not the app's values.
 */
#include <jni.h>

#define NAME_FN(cls, name) \
    JNIEXPORT jstring JNICALL \
    Java_com_zenlenia_eidphotoframe_eidphotoframe_activity_##cls##_##name(JNIEnv *env, jobject thiz) \
    { return (*env)->NewStringUTF(env, #name); }

NAME_FN(RegisterActivity, Fnm)
NAME_FN(RegisterActivity, Ref)
NAME_FN(RegisterActivity, Pwd)
NAME_FN(RegisterActivity, Uid)
NAME_FN(RegisterActivity, keycombine)
NAME_FN(RegisterActivity, UIMEI)
NAME_FN(RegisterActivity, K)
NAME_FN(RegisterActivity, Param5)
NAME_FN(RegisterActivity, Alt)
NAME_FN(RegisterActivity, key)

NAME_FN(BonusTask, K)

NAME_FN(LoginActivity, Uid)
NAME_FN(LoginActivity, Pwd)
NAME_FN(LoginActivity, K)

NAME_FN(ElevationAct, K)
