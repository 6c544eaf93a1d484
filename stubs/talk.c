/*
 * Stand-in for the intercom device's native library "talk" (libtalk.so), which can't be had.
 * It links com.ixdavo.v700.talk to nothing: each request is printed as one line
 * "talk: EVENT PAYLOAD" through Java's System.out and answered with null (the device answers
 * later through talk.event). There is no audio: arx gives no samples, atx takes them.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

static char *copy_bytes(JNIEnv *env, jbyteArray array)
{
	jsize len = array ? (*env)->GetArrayLength(env, array) : 0;
	char *s = malloc(len + 1);
	if (len > 0)
		(*env)->GetByteArrayRegion(env, array, 0, len, (jbyte *)s);
	s[len] = 0;
	return s;
}

JNIEXPORT jint JNICALL Java_com_ixdavo_v700_talk_init(JNIEnv *env, jclass cls)
{
	return 0;
}

JNIEXPORT void JNICALL Java_com_ixdavo_v700_talk_exit(JNIEnv *env, jclass cls)
{
}

JNIEXPORT jstring JNICALL Java_com_ixdavo_v700_talk_to(JNIEnv *env, jclass cls, jbyteArray event, jbyteArray payload)
{
	char *e = copy_bytes(env, event), *p = copy_bytes(env, payload);
	char *line = malloc(strlen(e) + strlen(p) + 8);
	sprintf(line, "talk: %s %s", e, p);
	jclass system = (*env)->FindClass(env, "java/lang/System");
	jobject out = (*env)->GetStaticObjectField(env, system,
		(*env)->GetStaticFieldID(env, system, "out", "Ljava/io/PrintStream;"));
	jmethodID println = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, out), "println", "(Ljava/lang/String;)V");
	/* the bytes are UTF-8 or plain ASCII; decode them through java.lang.String */
	jbyteArray bytes = (*env)->NewByteArray(env, strlen(line));
	(*env)->SetByteArrayRegion(env, bytes, 0, strlen(line), (jbyte *)line);
	jclass string = (*env)->FindClass(env, "java/lang/String");
	jobject text = (*env)->NewObject(env, string, (*env)->GetMethodID(env, string, "<init>", "([B)V"), bytes);
	(*env)->CallVoidMethod(env, out, println, text);
	free(line);
	free(e);
	free(p);
	return NULL;
}

JNIEXPORT jint JNICALL Java_com_ixdavo_v700_talk_arx(JNIEnv *env, jclass cls, jshortArray data, jint len)
{
	return 0;
}

JNIEXPORT jint JNICALL Java_com_ixdavo_v700_talk_atx(JNIEnv *env, jclass cls, jshortArray data, jint len)
{
	return len;
}
