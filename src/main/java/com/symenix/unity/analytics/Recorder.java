/*
 * Records the GL screen into an H.264 MP4 file. On the render thread, check scales the default
 * framebuffer into an offscreen renderbuffer at the target size, reads its pixels into a pooled
 * Frame and queues it. An Encoder on a low-priority pool thread takes each frame, draws its
 * buffered touches, converts RGBA to YUV420 semi-planar with native helpers, feeds MediaCodec and
 * muxes the output into a ".tmp" file that is renamed on success. start must come before check,
 * and stop queues a frame with null pixels that ends the encoder loop. Capture is throttled by
 * minInterval, which is recomputed from the measured cost of each capture.
 */
package com.symenix.unity.analytics;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.opengl.GLES30;
import android.os.Build;
import android.util.SparseIntArray;

import gov.rw.IntQueue;
import xyz.valmedex.LogFactory;
import xyz.valmedex.TagLogger;
import gov.rw.LongQueue;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;

/**
 * MediaMuxer and GLES30 both need API 18.
 */
@TargetApi(value = Build.VERSION_CODES.JELLY_BEAN_MR2)
public class Recorder {

    private static final TagLogger LOG = LogFactory.getLogger("Recorder");

    /**
     * Minimum gap between captured frames, in microseconds (initially 0.5 s). It is static, so
     * every Recorder instance reads and updates the same value.
     */
    private static long minInterval = 500_000L;
    /**
     * Written under the Recorder monitor by start, stop and the encoder's failure path.
     */
    private volatile boolean running = false;
    /**
     * Frames whose pixels have been read, waiting for the encoder. A Frame with null pixels marks
     * the end of the stream.
     */
    private final BlockingQueue<Frame> encodeQueue = new LinkedBlockingQueue<Frame>();
    /**
     * Pool of frames that allocateFrame reuses, so pixel arrays are not reallocated per capture.
     * It is cleared by stop and by the encoder's finish.
     */
    private final BlockingQueue<Frame> freeFrames = new LinkedBlockingQueue<Frame>();

    /**
     * System.nanoTime() taken in start. Frame timestamps (microseconds) and touch times
     * (milliseconds) are both measured from it.
     */
    private long startTime;
    /**
     * One-element arrays holding the GL names created in start and deleted in stop.
     */
    private int[] renderbuffers;
    private int[] framebuffers;

    static {
        // Runs when the class loads and provides the native methods declared further down.
        System.loadLibrary("recorder");
    }

    /**
     * screenWidth and screenHeight describe the source surface. width and height are the encoded
     * size that frames, the renderbuffer and the codec all use.
     */
    private final int screenWidth, screenHeight, width, height, frameRate, keyFrameInterval, bitrate, touchDownRadius, touchMoveRadius;
    private final String name, filePath;
    /**
     * The constructor fixes this to false, so every path actually taken uses RGBA8888 at 4 bytes
     * per pixel.
     */
    private final boolean useRgba4444;
    private final int flags, options;

    private final EncodeCallback callback;

    public static void init() {
    }

    public Recorder(String name,
                    String filePath,
                    int screenWidth, int screenHeight,
                    int width, int height,
                    int frameRate, int keyFrameInterval, int bitrate,
                    int flags, int options,
                    EncodeCallback callback) {
        this.name = name;
        this.filePath = filePath;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        this.width = width;
        this.height = height;
        this.frameRate = frameRate;
        this.keyFrameInterval = keyFrameInterval;
        this.bitrate = bitrate;
        this.flags = flags;
        this.options = options;
        this.callback = callback;
        // Radii scale from a 320-pixel reference side. For a 720x1280 encode, min is 720, giving
        // 720*20/320 = 45 for touch down and 7200/320 = 22 for touch move.
        this.touchDownRadius = Math.min(width, height) * 20 / 320;
        this.touchMoveRadius = Math.min(width, height) * 10 / 320;
        this.useRgba4444 = false;

        LOG.info("new Recorder:" + this +
                " screenSize:" + this.screenWidth + "x" + this.screenHeight +
                " size:" + this.width + "x" + this.height +
                " frameRate:" + this.frameRate +
                " keyFrameInterval:" + this.keyFrameInterval +
                " bitrate:" + this.bitrate +
                " filePath:" + this.filePath +
                " touchDownRadius:" + this.touchDownRadius +
                " touchMoveRadius:" + this.touchMoveRadius +
                " touchMoveRadius:" +
                " rgba4444:" + this.useRgba4444
        );
    }

    /**
     * A pixel buffer with its capture time and touch range. It also serves as the handle through
     * which callers reach check, start and stop.
     */
    public static class Frame {
        private final byte[] pixels;
        private final Recorder owner;
        private long timestamp;
        /**
         * Absolute touch count (touchOffset plus the touches in the buffer) up to which touches
         * belong to this frame. It is -1 once the frame has been recycled.
         */
        private int touchEnd;

        private Frame(Recorder owner, byte[] pixels) {
            this.owner = owner;
            this.pixels = pixels;
        }

        private synchronized void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }

        public void check() {
            owner.check(this);
        }

        /**
         * start and stop recycle the frame in finally, so a frame used only as a command returns
         * to the pool even if the call throws.
         */
        public void start() {
            try {
                owner.start();
            } finally {
                owner.recycleFrame(this);
            }
        }

        public void stop() {
            try {
                owner.stop();
            } finally {
                owner.recycleFrame(this);
            }
        }
    }

    /**
     * One cached pool serves all recorders. Each start submits one Encoder, and its threads run at
     * minimum priority so encoding yields to rendering.
     */
    private final static ExecutorService threadPool = Executors.newCachedThreadPool(new ThreadFactory() {
        final ThreadFactory factory = Executors.defaultThreadFactory();

        @Override
        public Thread newThread(Runnable r) {
            final Thread t = factory.newThread(r);
            t.setPriority(Thread.MIN_PRIORITY);
            return t;
        }
    });

    /**
     * The last five capture durations, in microseconds, from which updateMinInterval averages.
     */
    private final LongQueue sampleWindow = new LongQueue(5);
    private final int windowSize = 5;

    // Saves the current framebuffer bindings and puts them back afterwards.
    static class FramebufferState {
        private final int savedFramebuffer;
        private final int savedDrawFramebuffer;
        private final int savedReadFramebuffer;

        /**
         * Reads the combined, draw and read bindings so restore can put back a split read/draw
         * setup.
         */
        private FramebufferState() {
            int[] out = new int[1];
            GLES30.glGetIntegerv(GLES30.GL_FRAMEBUFFER_BINDING, out, 0);
            savedFramebuffer = out[0];
            GLES30.glGetIntegerv(GLES30.GL_DRAW_FRAMEBUFFER_BINDING, out, 0);
            savedDrawFramebuffer = out[0];
            GLES30.glGetIntegerv(GLES30.GL_READ_FRAMEBUFFER_BINDING, out, 0);
            savedReadFramebuffer = out[0];
        }

        private void restore() {
            GLES30.glBindFramebuffer(GLES30.GL_FRAMEBUFFER, savedFramebuffer);
            // Binding GL_FRAMEBUFFER sets both the draw and read targets, so the separate binds
            // are only needed when a saved binding differed from it.
            if (savedDrawFramebuffer != savedFramebuffer) {
                GLES30.glBindFramebuffer(GLES30.GL_DRAW_FRAMEBUFFER, savedDrawFramebuffer);
            }
            if (savedReadFramebuffer != savedFramebuffer) {
                GLES30.glBindFramebuffer(GLES30.GL_READ_FRAMEBUFFER, savedReadFramebuffer);
            }
        }
    }

    /**
     * glGetError reports one pending flag per call, so this loops until none remain. The
     * checkGlError that follows then reports only errors raised by its own call.
     */
    private static void clearGlErrors() {
        while (GLES30.glGetError() != GLES30.GL_NO_ERROR) {
        }
    }

    private static void checkGlError() {
        int error = GLES30.glGetError();
        if (error == GLES30.GL_NO_ERROR) {
            return;
        }

        // The new Exception is only there to log the call site's stack trace. Nothing is thrown,
        // so the GL sequence continues.
        LOG.error("glError:0x" + Integer.toHexString(error), new Exception());
    }

    class Encoder implements Runnable {
        private MediaCodec mediaCodec = null;
        private MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
        private MediaMuxer muxer = null;
        /**
         * Stays -1 until the codec reports its output format and the muxer adds a track.
         */
        private int trackIndex = -1;
        private final EncodeCallback callback;

        private Encoder(EncodeCallback callback) {
            this.callback = callback;
        }

        private void setupEncoder() throws IOException {
            mediaCodec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
            MediaFormat mediaFormat = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, width, height);
            // Semi-planar YUV420 matches the layout produced by the native rgba*ToYuv420sp
            // conversions. KEY_I_FRAME_INTERVAL is given in seconds.
            mediaFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar);
            mediaFormat.setInteger(MediaFormat.KEY_FRAME_RATE, frameRate);
            mediaFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, keyFrameInterval);
            mediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, bitrate);
            mediaCodec.configure(mediaFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            mediaCodec.start();

            // The muxer writes to filePath + ".tmp". finish renames this to filePath only on
            // success, so a failed run never leaves a file at the target path.
            muxer = new MediaMuxer(filePath + ".tmp", MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);

            LOG.info("initialize" +
                    " screenSize:" + screenWidth + "x" + screenHeight +
                    " size:" + width + "x" + height +
                    " frameRate:" + frameRate +
                    " keyFrameInterval:" + keyFrameInterval +
                    " bitrate:" + bitrate +
                    " filePath:" + filePath
                    );
        }

        /**
         * Writes encoded buffers to the muxer until none becomes ready within timeoutUs. On the
         * format-change code it adds the track and starts the muxer, which must happen before any
         * writeSampleData, then returns. Other negative codes also return, and the output buffer
         * array is fetched again on every pass. bufferInfo keeps the flags of the last dequeued
         * buffer, which run checks for end of stream.
         */
        private void drainEncoder(MediaCodec mediaCodec, MediaMuxer muxer, MediaCodec.BufferInfo bufferInfo, long timeoutUs) {
            for (; ; ) {
                ByteBuffer[] outputBuffers = mediaCodec.getOutputBuffers();
                int outputBufferIndex = mediaCodec.dequeueOutputBuffer(bufferInfo, timeoutUs);
                if (outputBufferIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {
                    return;
                } else if (outputBufferIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    final MediaFormat newFormat = mediaCodec.getOutputFormat();
                    trackIndex = muxer.addTrack(newFormat);
                    muxer.start();
                    LOG.debug("processOutput" + " outputBufferIndex:" + outputBufferIndex + " trackIndex:" + trackIndex + " break" + ", output format changed");
                    return;
                } else if (outputBufferIndex < 0) {
                    LOG.warn("processOutput" + " outputBufferIndex:" + outputBufferIndex + " break");
                    return;
                }

                try {
                    final ByteBuffer buffer = outputBuffers[outputBufferIndex];
                    // Position and limit restrict the write to the valid bytes the codec reported
                    // for this buffer.
                    buffer.position(bufferInfo.offset);
                    buffer.limit(bufferInfo.offset + bufferInfo.size);
                    muxer.writeSampleData(trackIndex, buffer, bufferInfo);
                    mediaCodec.releaseOutputBuffer(outputBufferIndex, false);
                } finally {
                }
            }
        }

        /**
         * Releases the codec and muxer, then reports to the callback. Success is reported only
         * when the run succeeded and the rename of the ".tmp" file worked; otherwise the callback
         * gets false with the error, which may be null.
         */
        private void finish(boolean success, String error) {
            LOG.info("release finish:" + success + " " + mediaCodec + " " + muxer);

            if (mediaCodec != null) {
                mediaCodec.stop();
                mediaCodec.release();
            }
            if (muxer != null) {
                muxer.release();
            }
            // Drops pooled frames so their pixel arrays can be collected once encoding ends.
            freeFrames.clear();

            if (success) {
                File work = new File(filePath + ".tmp");
                File target = new File(filePath);
                boolean renamed = work.renameTo(target);

                if (renamed) {
                    if (callback != null) callback.onEncodeFinished(true, filePath, error);
                    return;
                }
            }

            if (callback != null) callback.onEncodeFinished(false, filePath, error);
        }

        /**
         * Returns false when no input buffer frees up within timeoutUs, and the caller retries.
         * Otherwise it copies the RGBA pixels to native memory, draws touches there, converts to
         * YUV and copies the result back into the start of frame.pixels before queueing it. For
         * 640x360, 921,600 RGBA bytes become 345,600 YUV bytes.
         */
        private boolean queueFrame(final MediaCodec mediaCodec,
                                   final Frame frame,
                                   byte[] tmpTouches,
                                   long timeoutUs,
                                   long pixelsTemp,
                                   long yuvPixelsTemp,
                                   long touchesTemp) {
            ByteBuffer[] inputBuffers = mediaCodec.getInputBuffers();
            int inputBufferIndex = mediaCodec.dequeueInputBuffer(timeoutUs);
            if (inputBufferIndex < 0) {
                return false;
            }

            try {
                byte[] pixels = frame.pixels;
                long presentationTimeUs = frame.timestamp;

                // This runs only after an input buffer is secured, so a retried frame never
                // consumes its touches twice.
                final int touchesSize = writeTouches(frame, tmpTouches);
                ByteBuffer byteBuffer = inputBuffers[inputBufferIndex];
                byteBuffer.clear();

                getByteArrayRegion(pixels, 0, pixels.length, pixelsTemp);

                if (touchesSize > 0) {
                    getByteArrayRegion(tmpTouches, 0, touchesSize, touchesTemp);
                    if (useRgba4444) {
                        drawRgba4444Touches(pixelsTemp,
                                width, height, (int) (frame.timestamp / 1000L), 500, touchesTemp, touchesSize,
                                touchDownRadius, touchMoveRadius);
                    } else {
                        drawRgba8888Touches(pixelsTemp,
                                width, height, (int) (frame.timestamp / 1000L), 500, touchesTemp, touchesSize,
                                touchDownRadius, touchMoveRadius);
                    }
                }

                if (useRgba4444) {
                    rgba4444ToYuv420sp(pixelsTemp, width, height, yuvPixelsTemp);
                } else {
                    rgba8888ToYuv420sp(pixelsTemp, width, height, yuvPixelsTemp);
                }
                // A full-resolution Y plane plus interleaved UV at quarter resolution comes to 1.5
                // bytes per pixel.
                int size = width * height * 3 / 2;
                // frame.pixels is reused as the staging array and its RGBA content is overwritten,
                // which works because the frame is recycled right after being queued.
                setByteArrayRegion(pixels, 0, size, yuvPixelsTemp);

                byteBuffer.put(pixels, 0, size);
                mediaCodec.queueInputBuffer(inputBufferIndex, 0, size, presentationTimeUs, 0);
            } finally {
            }

            return true;
        }

        @Override
        public void run() {
            // 2048 bytes hold at most 128 touches of four 4-byte ints each.
            byte[] tmpTouches = new byte[1024 * 2];
            // Native scratch buffers are allocated once per encoder run and freed in finally,
            // whether the run succeeds or fails.
            long pixelsTemp = mallocBuffer(width * height * (useRgba4444 ? 2 : 4));
            long yuvPixelsTemp = mallocBuffer(width * height * 3 / 2);
            long touchesTemp = mallocBuffer(tmpTouches.length);
            boolean success = false;
            String error = null;
            try {
                setupEncoder();

                while (true) {
                    // take blocks until check queues a frame or stop queues the null-pixel marker
                    // that ends this loop.
                    Frame frame = encodeQueue.take();
                    if (frame == null || frame.pixels == null) {
                        break;
                    }

                    // Retries until the codec accepts the frame. Draining in finally frees output
                    // buffers, which lets input buffers become available on the next attempt.
                    for (; ; ) {
                        try {
                            if (!queueFrame(mediaCodec,
                                    frame,
                                    tmpTouches,
                                    10_000,
                                    pixelsTemp,
                                    yuvPixelsTemp,
                                    touchesTemp)) {
                                continue;
                            }
                            recycleFrame(frame);
                        } finally {
                            // Output is drained after every input attempt.
                            drainEncoder(mediaCodec, muxer, bufferInfo, 10_000);
                        }
                        break;
                    }
                }

                // End of stream is queued once an input buffer is free, and output is drained until
                // the codec hands it back, so the frames it still holds reach the file before the
                // files are closed.
                int endIndex;
                while ((endIndex = mediaCodec.dequeueInputBuffer(10_000)) < 0) {
                    drainEncoder(mediaCodec, muxer, bufferInfo, 10_000);
                }
                mediaCodec.queueInputBuffer(endIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                // drainEncoder leaves the last dequeued buffer's flags in bufferInfo, so this loop
                // ends once the end-of-stream buffer has been written.
                while ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) == 0) {
                    drainEncoder(mediaCodec, muxer, bufferInfo, 10_000);
                }
                success = true;
            } catch (Exception ex) {
                LOG.error("run ", ex);
                error = ex.getMessage();
                // Capture stops with the encoder, and the frames it will never take are dropped.
                synchronized (Recorder.this) {
                    running = false;
                    encodeQueue.clear();
                }
            } finally {
                freeBuffer(pixelsTemp);
                freeBuffer(yuvPixelsTemp);
                freeBuffer(touchesTemp);

                finish(success, error);
            }
        }
    }

    /**
     * Native memory is addressed by long values returned from mallocBuffer and must be released
     * with freeBuffer.
     */
    private static native long mallocBuffer(int size);
    private static native void freeBuffer(long address);
    private static native void setByteArrayRegion(byte[] out, int offset, int size, long in);
    private static native void getByteArrayRegion(byte[] in, int offset, int size, long out);
    private static native void rgba8888ToYuv420sp(long in, int width, int height, long out);
    private static native void rgba4444ToYuv420sp(long in, int width, int height, long out);
    private static native void drawRgba8888Touches(long in, int width, int height, int timeMS, int touchDurationMS, long touches, int touchesSize, int touchDownRadius, int touchMoveRadius);
    private static native void drawRgba4444Touches(long in, int width, int height, int timeMS, int touchDurationMS, long touches, int touchesSize, int touchDownRadius, int touchMoveRadius);

    /**
     * Sets minInterval to 20 times the mean of the last five capture durations, floored at one
     * frame period of 1,000,000/frameRate microseconds. At 30 fps the floor is 33,333 µs, and a
     * mean cost of 4,000 µs gives 80,000 µs, so at most about 12.5 captures per second. A
     * non-positive sum keeps the previous value.
     */
    private void updateMinInterval(long interval) {
        if (sampleWindow.size() >= windowSize) {
            sampleWindow.removeFirst();
        }
        sampleWindow.add(interval);
        int sampleCount = sampleWindow.size();

        long sum = 0;
        for (int i = 0; i < sampleCount; i++) {
            sum += sampleWindow.get(i);
        }
        if (sum <= 0) {
            return;
        }
        long newMinInterval = Math.max(1000_000 / frameRate, (long)(sum * 20f / sampleCount));
        if (minInterval == newMinInterval) {
            return;
        }
        minInterval = newMinInterval;
    }

    /**
     * Number of touches removed from the front of touchBuffer so far. Adding the index within the
     * buffer gives a touch's absolute index, which Frame.touchEnd is measured in.
     */
    private int touchOffset = 0;
    private final int touchBufferSize = 1024;
    /**
     * 4096 ints, which is 1024 touches of time, y, x and kind.
     */
    private final IntQueue touchBuffer = new IntQueue(touchBufferSize * 4);

    /**
     * Copies this frame's touches into tmpTouches in native byte order for the native drawing code
     * and returns the number of bytes written, or 0 if none are pending.
     */
    private int writeTouches(Frame frame, byte[] tmpTouches) {
        synchronized (touchBuffer) {
            if (frame.touchEnd <= touchOffset) {
                return 0;
            }
            final SparseIntArray seen = new SparseIntArray();
            // touchBuffer keeps four ints per touch, and touchOffset is how many touches have
            // already left its front, so touchEnd - touchOffset converts the frame's absolute
            // touch count into a count within the buffer. Everything from the front to the
            // frame's end is consumed and discarded here, even past the 2048-byte output cap;
            // touches added after it stay for the next frame.
            final int end = (frame.touchEnd - touchOffset) << 2;
            final ByteBuffer touches = ByteBuffer.wrap(tmpTouches).order(ByteOrder.nativeOrder());
            for (int i = 0; i < end && touches.position() < tmpTouches.length; i += 4) {
                final int time = touchBuffer.get(i + 0);
                final int y = touchBuffer.get(i + 1);
                final int x = touchBuffer.get(i + 2);
                final int kind = touchBuffer.get(i + 3);
                // For kind 10001, only the first touch at a given position is written per frame.
                // The key packs the low 16 bits of y and x.
                if (kind == 10001) {
                    final int key = ((y & 0xffff) << 16) | (x & 0xffff);
                    if (seen.get(key, 0) > 0) {
                        continue;
                    }

                    seen.put(key, 1);
                }
                touches.putInt(time);
                touches.putInt(y);
                touches.putInt(x);
                touches.putInt(kind);
            }
            touchBuffer.discard(end);
            touchOffset += end >> 2;

            return touches.position();
        }
    }

    /**
     * The pool is capped: once more than five frames are pooled, extra frames are left for garbage
     * collection. Setting touchEnd to -1 makes writeTouches return 0 for the frame until it is
     * assigned again.
     */
    private void recycleFrame(Frame frame) {
        if (freeFrames.size() > 5) {
            return;
        }
        frame.touchEnd = -1;
        freeFrames.offer(frame);
    }

    /**
     * Scales screen coordinates to the encoded size, for example (500, 1000) on a 1080x1920 screen
     * encoded at 540x960 becomes (250, 500). When 1024 touches are already buffered, the oldest
     * are dropped and touchOffset advances so absolute indices stay valid. The frame's touchEnd
     * then extends to include this touch.
     */
    public void addFrameTouch(Frame frame, int kind, int screenX, int screenY) {
        int x = screenX * width / screenWidth;
        int y = screenY * height / screenHeight;
        int timeMS = (int) ((System.nanoTime() - startTime) / 1_000_000L);
        synchronized (touchBuffer) {
            while (touchBuffer.size() >= touchBufferSize * 4) {
                touchBuffer.removeFirst();
                touchBuffer.removeFirst();
                touchBuffer.removeFirst();
                touchBuffer.removeFirst();
                touchOffset++;
            }
            // The order time, y, x, kind must match what writeTouches reads back.
            touchBuffer.add(timeMS);
            touchBuffer.add(y);
            touchBuffer.add(x);
            touchBuffer.add(kind);
            frame.touchEnd = touchOffset + (touchBuffer.size() >> 2);
        }
    }

    /**
     * touchEnd starts at the current absolute touch count, so the frame carries every touch
     * recorded before its allocation, plus any added through addFrameTouch.
     */
    public Frame allocateFrame() {
        Frame frame = freeFrames.poll();
        if (frame == null) {
            frame = new Frame(this, new byte[width * height * (useRgba4444 ? 2 : 4)]);
            LOG.info("new Frame:" + frame);
        }
        synchronized (touchBuffer) {
            frame.touchEnd = touchOffset + (touchBuffer.size() >> 2);
        }
        return frame;
    }

    private long lastCheckTime = 0;
    /**
     * Must run on the thread owning the GL context after start. Frames arriving within minInterval
     * of the last capture return to the pool. Otherwise the screen is blitted with linear scaling
     * into the offscreen buffer, read into the frame and queued. The blit's destination y runs
     * from height to 0, flipping the image so glReadPixels, which returns the bottom row first,
     * yields rows top to bottom.
     */
    public synchronized void check(Object object) {
        if (!running) {
            return;
        }
        final long currentTime = System.nanoTime();
        final Frame frame = (Frame) object;
        final long timestamp = (currentTime - startTime) / 1_000L;
        frame.setTimestamp(timestamp);
        // start sets lastCheckTime to -10 s, so the first check after start is captured whenever
        // minInterval is below 10 s.
        if (timestamp - lastCheckTime < minInterval) {
            recycleFrame(frame);
            return;
        }
        lastCheckTime = timestamp;

        FramebufferState state = new FramebufferState();
        try {
            clearGlErrors();
            GLES30.glBindFramebuffer(GLES30.GL_READ_FRAMEBUFFER, 0);
            checkGlError();
            GLES30.glBindFramebuffer(GLES30.GL_DRAW_FRAMEBUFFER, framebuffers[0]);
            checkGlError();
            GLES30.glBlitFramebuffer(0, 0, screenWidth, screenHeight, 0, height, width, 0, GLES30.GL_COLOR_BUFFER_BIT, GLES30.GL_LINEAR);
            checkGlError();
            GLES30.glBindFramebuffer(GLES30.GL_READ_FRAMEBUFFER, framebuffers[0]);
            checkGlError();
            GLES30.glReadPixels(0, 0, width, height, GLES30.GL_RGBA, useRgba4444 ? GLES30.GL_UNSIGNED_SHORT_4_4_4_4 : GLES30.GL_UNSIGNED_BYTE, ByteBuffer.wrap(frame.pixels));
            checkGlError();
            // Once queued, the frame belongs to the encoder, which recycles it after encoding.
            encodeQueue.offer(frame);
        } finally {
            state.restore();
            long endTime = System.nanoTime();
            long duration = (endTime - startTime) / 1_000L;
            // Time spent in this capture, in microseconds. Throttled frames return before the try
            // and are never measured.
            updateMinInterval(duration - timestamp);
        }
    }

    public synchronized boolean running() {
        return running;
    }

    /**
     * Must run on the GL thread. It creates a framebuffer with an RGBA8 color renderbuffer at the
     * encoded size, resets timing and submits a new Encoder. A call while already running only
     * logs, and an incomplete framebuffer status is logged without stopping.
     */
    public synchronized void start() {
        LOG.info(
                "start" +
                        " running:" + running +
                        " thread:" + Thread.currentThread().getName() +
                        " vendor:" + GLES30.glGetString(GLES30.GL_VENDOR) +
                        " renderer:" + GLES30.glGetString(GLES30.GL_RENDERER) +
                        " version:" + GLES30.glGetString(GLES30.GL_VERSION) +
                        " extensions:" + GLES30.glGetString(GLES30.GL_EXTENSIONS)
        );

        if (running) {
            return;
        }
        running = true;

        FramebufferState state = new FramebufferState();
        try {
            framebuffers = new int[1];
            GLES30.glGenFramebuffers(1, framebuffers, 0);
            checkGlError();
            GLES30.glBindFramebuffer(GLES30.GL_FRAMEBUFFER, framebuffers[0]);
            checkGlError();

            renderbuffers = new int[1];
            GLES30.glGenRenderbuffers(1, renderbuffers, 0);
            checkGlError();
            GLES30.glBindRenderbuffer(GLES30.GL_RENDERBUFFER, renderbuffers[0]);
            checkGlError();
            GLES30.glRenderbufferStorage(GLES30.GL_RENDERBUFFER, useRgba4444 ? GLES30.GL_RGBA4 : GLES30.GL_RGBA8, width, height);
            checkGlError();
            GLES30.glFramebufferRenderbuffer(GLES30.GL_FRAMEBUFFER, GLES30.GL_COLOR_ATTACHMENT0, GLES30.GL_RENDERBUFFER, renderbuffers[0]);
            checkGlError();

            int status = GLES30.glCheckFramebufferStatus(GLES30.GL_FRAMEBUFFER);
            checkGlError();
            if (status != GLES30.GL_FRAMEBUFFER_COMPLETE) {
                LOG.warn("glCheckFramebufferStatus:" + Integer.toHexString(status));
            }

            startTime = System.nanoTime();
            lastCheckTime = -10_000_000L;
        } finally {
            state.restore();
        }

        threadPool.submit(new Encoder(callback));
    }

    /**
     * Queues the end marker behind frames already captured, so the encoder finishes them before
     * sending end of stream. The GL objects are deleted here, which requires the GL thread.
     */
    public synchronized void stop() {
        LOG.info(
                "stop" +
                        " running:" + running +
                        " thread:" + Thread.currentThread().getName() +
                        " timestamp:" + (System.nanoTime() - startTime));
        if (!running) {
            return;
        }
        running = false;
        encodeQueue.offer(new Frame(this, null));

        GLES30.glDeleteFramebuffers(1, framebuffers, 0);
        checkGlError();
        framebuffers = null;
        GLES30.glDeleteRenderbuffers(1, renderbuffers, 0);
        checkGlError();
        renderbuffers = null;
        freeFrames.clear();
        System.gc();
    }

    /**
     * Called from the encoder's pool thread once the output file is finalized or has failed.
     */
    public interface EncodeCallback {
        void onEncodeFinished(boolean success, String filePath, String error);
    }
}
