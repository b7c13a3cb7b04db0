/*
 * Calls Recorder's native buffer and conversion methods directly by reflection. It converts a 4x2
 * RGBA frame to YUV 4:2:0 semi-planar and checks the bytes that come out. Buffers are native
 * addresses held as longs: they come from mallocBuffer, Java arrays are copied in and out by
 * region, and each buffer is freed at the end.
 */
package com.symenix.unity.analytics;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Method;

// Under Robolectric, as the recording test: the library loads into one class loader only.
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RecorderNativeTest {
    /**
     * Invokes the first declared method with the given name, with a null receiver as for a static
     * method. setAccessible lets it reach methods that are not public.
     */
    private static Object call(String name, Object... args) throws Exception {
        for (Method m : Recorder.class.getDeclaredMethods()) {
            if (m.getName().equals(name)) {
                m.setAccessible(true);
                return m.invoke(null, args);
            }
        }
        throw new NoSuchMethodException(name);
    }

    @Test
    public void rgbaFrameBecomesYPlaneThenInterleavedUV() throws Exception {
        // 4x2 pixels: the left 2x2 block red, the right one blue.
        byte r = (byte) 255;
        byte[] rgba = {
                r, 0, 0, r, r, 0, 0, r, 0, 0, r, r, 0, 0, r, r,
                r, 0, 0, r, r, 0, 0, r, 0, 0, r, r, 0, 0, r, r};
        long in = (Long) call("mallocBuffer", rgba.length);
        // The output buffer holds 12 bytes. The 4x2 frame gives 8 Y bytes, one per pixel, plus one
        // U,V pair for each of its two 2x2 blocks, which adds 4 more.
        long out = (Long) call("mallocBuffer", 12);
        call("getByteArrayRegion", rgba, 0, rgba.length, in);
        call("rgba8888ToYuv420sp", in, 4, 2, out);
        byte[] yuv = new byte[12];
        call("setByteArrayRegion", yuv, 0, 12, out);
        call("freeBuffer", in);
        call("freeBuffer", out);

        // The first eight bytes are the Y plane row by row, with one value for every red pixel and
        // another for every blue pixel. The last four bytes are the two blocks' U,V pairs, the red
        // block's pair first.
        assertArrayEquals(new byte[]{82, 82, 41, 41, 82, 82, 41, 41, 90, (byte) 240, (byte) 240, 110}, yuv);
    }
}
