/*
 * Stand-in for libTesoFace, the closed native face engine behind com.ralvovan.tesoface.Algorithm, which
 * cannot be had. Only the natives that Algorithm calls are here: Version, GenAct, LodDat and Detect.
 * Detect follows the plain rule of the SsDuck stand-in: a face is the box around the bright pixels on a
 * darker background, with the threshold and the smallest size read from the model file SDM.dat. The
 * stand-in holds no licence: GenAct always answers "-1" (not activated).
 */
#include <jni.h>
#include <stdio.h>
#include <string.h>

static int model_loaded = 0;
static int bright = 0;
static int minsize = 0;

JNIEXPORT jint JNICALL Java_com_ralvovan_tesoface_Algorithm_Version(JNIEnv *env, jobject self,
		jintArray p_mbsz, jintArray p_math, jshortArray p_ver) {
	jint mbsz = 2048, math = 1;
	jshort ver[4] = {1, 0, 0, 0};
	(*env)->SetIntArrayRegion(env, p_mbsz, 0, 1, &mbsz);
	(*env)->SetIntArrayRegion(env, p_math, 0, 1, &math);
	(*env)->SetShortArrayRegion(env, p_ver, 0, 4, ver);
	return 0;
}

JNIEXPORT jstring JNICALL Java_com_ralvovan_tesoface_Algorithm_GenAct(JNIEnv *env, jobject self,
		jint type, jstring serial) {
	return (*env)->NewStringUTF(env, "-1");
}

/* Reads the model file: "SDM1" on its first line, then bright=N and minsize=N. 0 when it is read. */
JNIEXPORT jint JNICALL Java_com_ralvovan_tesoface_Algorithm_LodDat(JNIEnv *env, jobject self, jstring path) {
	const char *name = (*env)->GetStringUTFChars(env, path, NULL);
	FILE *f = fopen(name, "r");
	(*env)->ReleaseStringUTFChars(env, path, name);
	if (f == NULL) {
		return -1;
	}
	char line[256];
	int b = 0, m = 0;
	if (fgets(line, sizeof line, f) == NULL || strncmp(line, "SDM1", 4) != 0) {
		fclose(f);
		return -2;
	}
	while (fgets(line, sizeof line, f) != NULL) {
		sscanf(line, "bright=%d", &b);
		sscanf(line, "minsize=%d", &m);
	}
	fclose(f);
	if (b <= 0 || m <= 0) {
		return -3;
	}
	bright = b;
	minsize = m;
	model_loaded = 1;
	return 0;
}

/* Finds the face in the bitmap: p_shs[0] is the number of faces (0 or 1), -1 with no model loaded. */
JNIEXPORT jobjectArray JNICALL Java_com_ralvovan_tesoface_Algorithm_Detect(JNIEnv *env, jobject self,
		jintArray p_shs, jobject bmp, jint mbsz, jlong model) {
	jclass rectClass = (*env)->FindClass(env, "com/ralvovan/tesoface/OtcRect");
	jint count = model_loaded ? 0 : -1;
	if (!model_loaded || bmp == NULL) {
		(*env)->SetIntArrayRegion(env, p_shs, 0, 1, &count);
		return (*env)->NewObjectArray(env, 0, rectClass, NULL);
	}
	jclass bitmapClass = (*env)->GetObjectClass(env, bmp);
	jint w = (*env)->CallIntMethod(env, bmp, (*env)->GetMethodID(env, bitmapClass, "getWidth", "()I"));
	jint h = (*env)->CallIntMethod(env, bmp, (*env)->GetMethodID(env, bitmapClass, "getHeight", "()I"));
	jintArray pixels = (*env)->NewIntArray(env, w * h);
	(*env)->CallVoidMethod(env, bmp, (*env)->GetMethodID(env, bitmapClass, "getPixels", "([IIIIIII)V"),
			pixels, 0, w, 0, 0, w, h);
	jint *px = (*env)->GetIntArrayElements(env, pixels, NULL);
	int left = w, top = h, right = -1, bottom = -1, lit = 0;
	for (int y = 0; y < h; y++) {
		for (int x = 0; x < w; x++) {
			jint c = px[y * w + x];
			int luma = (299 * ((c >> 16) & 0xff) + 587 * ((c >> 8) & 0xff) + 114 * (c & 0xff)) / 1000;
			if (luma > bright) {
				lit++;
				if (x < left) left = x;
				if (x > right) right = x;
				if (y < top) top = y;
				if (y > bottom) bottom = y;
			}
		}
	}
	(*env)->ReleaseIntArrayElements(env, pixels, px, JNI_ABORT);
	int bw = right - left + 1, bh = bottom - top + 1;
	if (right < 0 || bw < minsize || bh < minsize || lit * 2 < bw * bh) {
		(*env)->SetIntArrayRegion(env, p_shs, 0, 1, &count);
		return (*env)->NewObjectArray(env, 0, rectClass, NULL);
	}
	jobject rect = (*env)->AllocObject(env, rectClass);
	(*env)->SetIntField(env, rect, (*env)->GetFieldID(env, rectClass, "left", "I"), left);
	(*env)->SetIntField(env, rect, (*env)->GetFieldID(env, rectClass, "top", "I"), top);
	(*env)->SetIntField(env, rect, (*env)->GetFieldID(env, rectClass, "right", "I"), right);
	(*env)->SetIntField(env, rect, (*env)->GetFieldID(env, rectClass, "bottom", "I"), bottom);
	count = 1;
	(*env)->SetIntArrayRegion(env, p_shs, 0, 1, &count);
	return (*env)->NewObjectArray(env, 1, rectClass, rect);
}
