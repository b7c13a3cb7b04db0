/*
 * librecorder: the native methods of com.symenix.unity.analytics.Recorder. Native buffers, copies
 * to and from Java byte arrays, RGBA to YUV420 semi-planar (Y plane, then interleaved U and V,
 * BT.601 video range) and touch marks drawn into RGBA frames.
 */
#include <jni.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>

#define RECORDER(name) Java_com_symenix_unity_analytics_Recorder_##name

/* Kind of the touches that Recorder keeps once per position: a finger moving or resting. */
#define TOUCH_MOVE 10001

/* A pixel of either format, as 8-bit channels. */
typedef struct { int r, g, b, a; } Rgba;

static Rgba get8888(const uint8_t *p, int i) {
    const uint8_t *q = p + i * 4;
    Rgba c = { q[0], q[1], q[2], q[3] };
    return c;
}

static void put8888(uint8_t *p, int i, Rgba c) {
    uint8_t *q = p + i * 4;
    q[0] = c.r; q[1] = c.g; q[2] = c.b; q[3] = c.a;
}

/* GL_UNSIGNED_SHORT_4_4_4_4: one 16-bit word in native order, red in the top four bits. */
static Rgba get4444(const uint8_t *p, int i) {
    uint16_t v;
    memcpy(&v, p + i * 2, 2);
    Rgba c = { (v >> 12 & 15) * 17, (v >> 8 & 15) * 17, (v >> 4 & 15) * 17, (v & 15) * 17 };
    return c;
}

static void put4444(uint8_t *p, int i, Rgba c) {
    uint16_t v = (uint16_t) ((c.r / 17) << 12 | (c.g / 17) << 8 | (c.b / 17) << 4 | (c.a / 17));
    memcpy(p + i * 2, &v, 2);
}

typedef Rgba (*Getter)(const uint8_t *, int);
typedef void (*Putter)(uint8_t *, int, Rgba);

static void toYuv420sp(const uint8_t *in, int width, int height, uint8_t *out, Getter get) {
    uint8_t *uv = out + width * height;
    for (int y = 0; y < height; y++) {
        for (int x = 0; x < width; x++) {
            Rgba c = get(in, y * width + x);
            out[y * width + x] = (uint8_t) (((66 * c.r + 129 * c.g + 25 * c.b + 128) >> 8) + 16);
            if ((x & 1) == 0 && (y & 1) == 0) {
                uint8_t *q = uv + (y / 2) * width + x;
                q[0] = (uint8_t) (((-38 * c.r - 74 * c.g + 112 * c.b + 128) >> 8) + 128);
                q[1] = (uint8_t) (((112 * c.r - 94 * c.g - 18 * c.b + 128) >> 8) + 128);
            }
        }
    }
}

/*
 * Each touch is four native ints: time in ms, y, x, kind. A touch is drawn as a white disc that
 * fades out over touchDurationMS; moves use the smaller radius.
 */
static void drawTouches(uint8_t *in, int width, int height, int timeMS, int touchDurationMS,
                        const uint8_t *touches, int touchesSize, int downRadius, int moveRadius,
                        Getter get, Putter put) {
    for (int t = 0; t + 16 <= touchesSize; t += 16) {
        int32_t touch[4];
        memcpy(touch, touches + t, 16);
        int age = timeMS - touch[0];
        if (age < 0 || age >= touchDurationMS) continue;
        int weight = 255 * (touchDurationMS - age) / touchDurationMS;
        int radius = touch[3] == TOUCH_MOVE ? moveRadius : downRadius;
        for (int y = touch[1] - radius; y <= touch[1] + radius; y++) {
            for (int x = touch[2] - radius; x <= touch[2] + radius; x++) {
                int dx = x - touch[2], dy = y - touch[1];
                if (x < 0 || y < 0 || x >= width || y >= height || dx * dx + dy * dy > radius * radius) continue;
                Rgba c = get(in, y * width + x);
                c.r += (255 - c.r) * weight / 255;
                c.g += (255 - c.g) * weight / 255;
                c.b += (255 - c.b) * weight / 255;
                put(in, y * width + x, c);
            }
        }
    }
}

#define PTR(address) ((uint8_t *) (intptr_t) (address))

JNIEXPORT jlong JNICALL RECORDER(mallocBuffer)(JNIEnv *env, jclass cls, jint size) {
    return (jlong) (intptr_t) malloc((size_t) size);
}

JNIEXPORT void JNICALL RECORDER(freeBuffer)(JNIEnv *env, jclass cls, jlong address) {
    free(PTR(address));
}

JNIEXPORT void JNICALL RECORDER(setByteArrayRegion)(JNIEnv *env, jclass cls, jbyteArray out, jint offset, jint size, jlong in) {
    (*env)->SetByteArrayRegion(env, out, offset, size, (const jbyte *) PTR(in));
}

JNIEXPORT void JNICALL RECORDER(getByteArrayRegion)(JNIEnv *env, jclass cls, jbyteArray in, jint offset, jint size, jlong out) {
    (*env)->GetByteArrayRegion(env, in, offset, size, (jbyte *) PTR(out));
}

JNIEXPORT void JNICALL RECORDER(rgba8888ToYuv420sp)(JNIEnv *env, jclass cls, jlong in, jint width, jint height, jlong out) {
    toYuv420sp(PTR(in), width, height, PTR(out), get8888);
}

JNIEXPORT void JNICALL RECORDER(rgba4444ToYuv420sp)(JNIEnv *env, jclass cls, jlong in, jint width, jint height, jlong out) {
    toYuv420sp(PTR(in), width, height, PTR(out), get4444);
}

JNIEXPORT void JNICALL RECORDER(drawRgba8888Touches)(JNIEnv *env, jclass cls, jlong in, jint width, jint height, jint timeMS,
        jint touchDurationMS, jlong touches, jint touchesSize, jint touchDownRadius, jint touchMoveRadius) {
    drawTouches(PTR(in), width, height, timeMS, touchDurationMS, PTR(touches), touchesSize, touchDownRadius, touchMoveRadius,
                get8888, put8888);
}

JNIEXPORT void JNICALL RECORDER(drawRgba4444Touches)(JNIEnv *env, jclass cls, jlong in, jint width, jint height, jint timeMS,
        jint touchDurationMS, jlong touches, jint touchesSize, jint touchDownRadius, jint touchMoveRadius) {
    drawTouches(PTR(in), width, height, timeMS, touchDurationMS, PTR(touches), touchesSize, touchDownRadius, touchMoveRadius,
                get4444, put4444);
}
