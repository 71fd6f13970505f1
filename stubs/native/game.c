/*
 * Stand-in for the game library (libgame.so), the native engine that the Java side loads with
 * System.loadLibrary("game"). The engine itself (game logic, renderer) is not rebuilt here: every
 * native method of the Java tree is implemented by handing its name and arguments to
 * nativegame.NativeGame (stubs/java), which records the call and gives the answer.
 */
#include <jni.h>
#include <stddef.h>

#define LIB(m) Java_org_cocos2dx_lib_NativeWrapper_##m
#define REN(m) Java_org_cocos2dx_lib_Cocos2dxRenderer_##m
#define BOX(m) Java_org_cocos2dx_xiaomi_box_XiaoMiNativeWrapper_##m
#define MUS(m) Java_org_cocos2dx_FishGame_CMGCMusicPlayer_##m

static jobject call(JNIEnv *env, const char *name, int count, jobject *args)
{
	jclass game = (*env)->FindClass(env, "nativegame/NativeGame");
	jclass object = (*env)->FindClass(env, "java/lang/Object");
	jmethodID method = (*env)->GetStaticMethodID(env, game, "call",
			"(Ljava/lang/String;[Ljava/lang/Object;)Ljava/lang/Object;");
	jobjectArray array = (*env)->NewObjectArray(env, count, object, NULL);
	int i;
	for (i = 0; i < count; i++) {
		(*env)->SetObjectArrayElement(env, array, i, args[i]);
	}
	return (*env)->CallStaticObjectMethod(env, game, method, (*env)->NewStringUTF(env, name), array);
}

static jobject box(JNIEnv *env, const char *type, const char *signature, jvalue value)
{
	jclass cls = (*env)->FindClass(env, type);
	jmethodID valueOf = (*env)->GetStaticMethodID(env, cls, "valueOf", signature);
	return (*env)->CallStaticObjectMethodA(env, cls, valueOf, &value);
}

static jobject boxInt(JNIEnv *env, jint i)
{
	jvalue v;
	v.i = i;
	return box(env, "java/lang/Integer", "(I)Ljava/lang/Integer;", v);
}

static jobject boxFloat(JNIEnv *env, jfloat f)
{
	jvalue v;
	v.f = f;
	return box(env, "java/lang/Float", "(F)Ljava/lang/Float;", v);
}

static jobject boxBoolean(JNIEnv *env, jboolean z)
{
	jvalue v;
	v.z = z;
	return box(env, "java/lang/Boolean", "(Z)Ljava/lang/Boolean;", v);
}

static jboolean unboxBoolean(JNIEnv *env, jobject o)
{
	jclass cls = (*env)->FindClass(env, "java/lang/Boolean");
	if (o == NULL) {
		return JNI_FALSE;
	}
	return (*env)->CallBooleanMethod(env, o, (*env)->GetMethodID(env, cls, "booleanValue", "()Z"));
}

static jint unboxInt(JNIEnv *env, jobject o)
{
	jclass cls = (*env)->FindClass(env, "java/lang/Number");
	if (o == NULL) {
		return 0;
	}
	return (*env)->CallIntMethod(env, o, (*env)->GetMethodID(env, cls, "intValue", "()I"));
}

static jfloat unboxFloat(JNIEnv *env, jobject o)
{
	jclass cls = (*env)->FindClass(env, "java/lang/Number");
	if (o == NULL) {
		return 0;
	}
	return (*env)->CallFloatMethod(env, o, (*env)->GetMethodID(env, cls, "floatValue", "()F"));
}

/* no arguments */
#define VOID0(F, m) JNIEXPORT void JNICALL F(m)(JNIEnv *e, jclass c) { call(e, #m, 0, NULL); }
#define BOOL0(F, m) JNIEXPORT jboolean JNICALL F(m)(JNIEnv *e, jclass c) { return unboxBoolean(e, call(e, #m, 0, NULL)); }
#define STR0(F, m) JNIEXPORT jstring JNICALL F(m)(JNIEnv *e, jclass c) { return (jstring) call(e, #m, 0, NULL); }
/* one argument, boxed by B */
#define VOID1(F, m, T, B) JNIEXPORT void JNICALL F(m)(JNIEnv *e, jclass c, T a) { jobject v[1]; v[0] = B; call(e, #m, 1, v); }

VOID0(LIB, nativeExitGame)
JNIEXPORT void JNICALL LIB(nativeGiveMoreGameReward)(JNIEnv *e, jclass c, jint type, jint count)
{
	jobject v[2];
	v[0] = boxInt(e, type);
	v[1] = boxInt(e, count);
	call(e, "nativeGiveMoreGameReward", 2, v);
}
JNIEXPORT jstring JNICALL LIB(nativeGetProductInfo)(JNIEnv *e, jclass c, jstring productId)
{
	jobject v[1];
	v[0] = productId;
	return (jstring) call(e, "nativeGetProductInfo", 1, v);
}
VOID1(LIB, nativeTapjoyEarnedTapPoints, jint, boxInt(e, a))
JNIEXPORT void JNICALL LIB(nativeTapjoyGetUpdatePoints)(JNIEnv *e, jclass c, jstring name, jint total)
{
	jobject v[2];
	v[0] = name;
	v[1] = boxInt(e, total);
	call(e, "nativeTapjoyGetUpdatePoints", 2, v);
}
VOID1(LIB, nativeDidReceivedProducts, jstring, a)
VOID1(LIB, nativeDidCompleteTransaction, jstring, a)
VOID1(LIB, nativeDidFailedTransaction, jstring, a)
VOID0(LIB, nativeUpdateVipInfo)
BOOL0(LIB, nativeIsSupportVip)
BOOL0(LIB, nativeFlurryEnabled)
BOOL0(LIB, nativeIAPEnabled)
BOOL0(LIB, nativeTapjoyEnabled)
BOOL0(LIB, nativeMoreGameEnabled)
BOOL0(LIB, nativeGameCenterEnabled)
BOOL0(LIB, nativeDataStatEnabled)
BOOL0(LIB, nativeUnlockWeaponEnabled)
BOOL0(LIB, nativeShareEventOpened)
BOOL0(LIB, nativeAutoUpdateEnabled)
BOOL0(LIB, nativeShareKitEnabled)
BOOL0(LIB, nativeShortCutEnabled)
BOOL0(LIB, nativeIsJalvaTiaAdEnabled)
BOOL0(LIB, nativeIsSupportAds)
VOID0(LIB, nativeOnAppFirstRunTime)
VOID0(LIB, nativeConfirmExitGameLayer)
VOID0(LIB, nativeCancelExitGameLayer)
VOID1(LIB, nativeDecryptGameConfigInfo, jstring, a)
VOID1(LIB, nativeParseGameConfigPath, jstring, a)
STR0(LIB, getJavaBase64Chars)
VOID1(LIB, downloadMissionsFile, jstring, a)
STR0(LIB, nativeGetAutoFollowUid)
STR0(LIB, nativeGetAliTVPrikey)
JNIEXPORT jint JNICALL LIB(nativeGetChannalID)(JNIEnv *e, jclass c)
{
	return unboxInt(e, call(e, "nativeGetChannalID", 0, NULL));
}
VOID0(LIB, nativeDidLoginSuccess)
VOID0(LIB, nativeDidLoginFailed)
VOID0(LIB, nativeDisableCMOMP)
VOID1(LIB, nativeInputDialogConfirmed, jstring, a)
VOID1(LIB, nativeRedeemSuccess, jint, boxInt(e, a))
VOID0(LIB, nativeRedeemFailed)
JNIEXPORT void JNICALL LIB(nativeAddSpecialDeviceReward)(JNIEnv *e, jclass c, jint index, jint points)
{
	jobject v[2];
	v[0] = boxInt(e, index);
	v[1] = boxInt(e, points);
	call(e, "nativeAddSpecialDeviceReward", 2, v);
}
VOID0(LIB, nativeDidShareSuccess)
JNIEXPORT void JNICALL LIB(nativeSetAdsConfig)(JNIEnv *e, jclass c, jint adType, jint flags, jboolean x)
{
	jobject v[3];
	v[0] = boxInt(e, adType);
	v[1] = boxInt(e, flags);
	v[2] = boxBoolean(e, x);
	call(e, "nativeSetAdsConfig", 3, v);
}
VOID1(LIB, nativeSetGameScenePause, jboolean, boxBoolean(e, a))
VOID1(LIB, nativeSetGameActived, jboolean, boxBoolean(e, a))
VOID1(LIB, nativeSetBackgroundMusicVolume, jfloat, boxFloat(e, a))
VOID0(LIB, nativeAdViewWillShow)
VOID0(LIB, nativeAdViewWillHide)
JNIEXPORT void JNICALL LIB(nativeClickedButtonAtIndex)(JNIEnv *e, jclass c, jint flags, jint index)
{
	jobject v[2];
	v[0] = boxInt(e, flags);
	v[1] = boxInt(e, index);
	call(e, "nativeClickedButtonAtIndex", 2, v);
}

JNIEXPORT void JNICALL REN(nativeInit)(JNIEnv *e, jclass c, jint width, jint height)
{
	jobject v[2];
	v[0] = boxInt(e, width);
	v[1] = boxInt(e, height);
	call(e, "nativeInit", 2, v);
}
VOID0(REN, nativeOnPause)
VOID0(REN, nativeOnResume)
JNIEXPORT jboolean JNICALL REN(nativeKeyDown)(JNIEnv *e, jclass c, jint key)
{
	jobject v[1];
	v[0] = boxInt(e, key);
	return unboxBoolean(e, call(e, "nativeKeyDown", 1, v));
}
VOID0(REN, nativeRender)
BOOL0(REN, nativeLoading)
#define TOUCH(m) JNIEXPORT void JNICALL REN(m)(JNIEnv *e, jclass c, jint id, jfloat x, jfloat y) \
	{ jobject v[3]; v[0] = boxInt(e, id); v[1] = boxFloat(e, x); v[2] = boxFloat(e, y); call(e, #m, 3, v); }
TOUCH(nativeTouchesBegin)
TOUCH(nativeTouchesEnd)
#define TOUCHES(m) JNIEXPORT void JNICALL REN(m)(JNIEnv *e, jclass c, jintArray id, jfloatArray x, jfloatArray y) \
	{ jobject v[3]; v[0] = id; v[1] = x; v[2] = y; call(e, #m, 3, v); }
TOUCHES(nativeTouchesMove)
TOUCHES(nativeTouchesCancel)
VOID1(REN, nativeInsertText, jstring, a)
STR0(REN, nativeGetContentText)
VOID0(REN, nativeDeleteBackward)

VOID1(BOX, onKeyDown, jint, boxInt(e, a))
JNIEXPORT jfloat JNICALL BOX(getGameWidth)(JNIEnv *e, jclass c)
{
	return unboxFloat(e, call(e, "getGameWidth", 0, NULL));
}

VOID0(MUS, pauseGameMusic)
VOID1(MUS, addReward, jint, boxInt(e, a))
