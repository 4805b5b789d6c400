/*
 * Encodes a clip frame by frame: start() sets up the encoder, its input surface and the muxer, has
 * the listener draw each frame onto the surface, and drains encoded output into the muxer between
 * frames. drain() and stopAll() share the encoder, surface, muxer and track fields, which
 * stopAll() clears afterwards. release() may be called from another thread; it takes effect at the
 * next frame.
 */
package video;

import android.graphics.Canvas;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.os.Build;
import android.view.Surface;

import java.nio.ByteBuffer;

/**
 * Encodes frames drawn on a Canvas into an H.264 MP4 (MediaCodec with an input Surface,
 * MediaMuxer). start() runs on the caller's thread: it draws seconds × frameRate frames through
 * the listener, reports progress 0..100, and ends with onSuccess or onError.
 */
public class VideoRecorder {
    private static final String MIME = MediaFormat.MIMETYPE_VIDEO_AVC;
    /**
     * Each dequeue waits at most 10 ms for output.
     */
    private static final long TIMEOUT_US = 10_000L;
    private final VideoRecordListener listener;
    private final int keyFrameInterval;
    private int frameRate = 30;
    private volatile boolean released;
    private MediaCodec encoder;
    private MediaMuxer muxer;
    private Surface surface;
    /**
     * Stays -1 until the encoder reports its output format and the track is added.
     */
    private int track = -1;
    private boolean muxerStarted;

    public VideoRecorder(VideoRecordListener listener, int keyFrameInterval) {
        this.listener = listener;
        this.keyFrameInterval = keyFrameInterval;
    }

    public void setFrameRate(int frameRate) {
        this.frameRate = frameRate;
    }

    public void start(float seconds, int width, int height, String outputPath) {
        // H.264 encoders want even sizes.
        int evenWidth = width & ~1;
        // Clearing the low bit rounds an odd size down, e.g. 1081 becomes 1080, and leaves an even
        // size as it is.
        int evenHeight = height & ~1;
        // For example, 2.5 s at 30 fps gives 75 frames; 0 s still gives one frame.
        int frames = Math.max(1, Math.round(seconds * frameRate));
        try {
            MediaFormat format = MediaFormat.createVideoFormat(MIME, evenWidth, evenHeight);
            format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
            // Four bits per pixel each second, e.g. 720 × 1280 gives 3,686,400 bits per second.
            format.setInteger(MediaFormat.KEY_BIT_RATE, evenWidth * evenHeight * 4);
            format.setInteger(MediaFormat.KEY_FRAME_RATE, frameRate);
            format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, keyFrameInterval);
            encoder = MediaCodec.createEncoderByType(MIME);
            encoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            // MediaCodec requires the input surface to be created after configure() and before
            // start().
            surface = encoder.createInputSurface();
            if (surface == null) {
                throw new IllegalStateException("the encoder gave no input surface");
            }
            encoder.start();
            // The muxer is only started inside drain(), once the encoder reports its output
            // format.
            muxer = new MediaMuxer(outputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            for (int frame = 0; frame < frames; frame++) {
                if (released) {
                    throw new IllegalStateException("released");
                }
                // Pulls out whatever output is ready without blocking, so the encoder keeps
                // draining while frames are queued.
                drain(info, false);
                Canvas canvas = Build.VERSION.SDK_INT >= 23 ? surface.lockHardwareCanvas() : surface.lockCanvas(null);
                try {
                    listener.drawFrame(canvas);
                } finally {
                    // Posting in finally releases the canvas lock even when drawFrame throws; the
                    // posted canvas becomes the next encoder input.
                    surface.unlockCanvasAndPost(canvas);
                }
                // With 75 frames, the first frame reports 1 and the last reports 100.
                listener.onProgress((frame + 1) * 100 / frames);
            }
            encoder.signalEndOfInputStream();
            // Blocks until the encoder emits its end-of-stream buffer.
            drain(info, true);
            Exception stopFailure = stopAll();
            if (stopFailure != null) {
                // Rethrowing means onSuccess is only sent when every stop and release step
                // succeeded; the catch block's second stopAll() then finds all fields null and
                // does nothing.
                throw stopFailure;
            }
            listener.onSuccess();
        } catch (Exception | LinkageError e) {
            stopAll();
            // String.valueOf turns a null message into "null".
            listener.onError(String.valueOf(e.getMessage()));
        }
    }

    /** Stops an encoding in progress (it then ends with onError). */
    public void release() {
        released = true;
    }

    private void drain(MediaCodec.BufferInfo info, boolean endOfStream) {
        while (true) {
            int index = encoder.dequeueOutputBuffer(info, TIMEOUT_US);
            if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {
                // At end of stream, an empty poll loops again rather than returning.
                if (!endOfStream) {
                    return;
                }
            } else if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                // Happens once, before the first encoded data, so the muxer has its track before
                // any sample arrives.
                track = muxer.addTrack(encoder.getOutputFormat());
                muxer.start();
                muxerStarted = true;
            } else if (index >= 0) {
                ByteBuffer data = encoder.getOutputBuffer(index);
                if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                    // Codec config data is already part of the output format given to addTrack, so
                    // it is not written as a sample.
                    info.size = 0;
                }
                if (info.size > 0 && muxerStarted && data != null) {
                    data.position(info.offset);
                    data.limit(info.offset + info.size);
                    // The position and limit above expose only this sample's bytes to the muxer.
                    muxer.writeSampleData(track, data, info);
                }
                encoder.releaseOutputBuffer(index, false);
                if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    return;
                }
            }
        }
    }

    /** Stops and releases every part, each even when another fails; returns the first failure. */
    private Exception stopAll() {
        Exception failure = null;
        if (encoder != null) {
            failure = attempt(encoder::stop, failure);
            failure = attempt(encoder::release, failure);
        }
        if (surface != null) {
            failure = attempt(surface::release, failure);
        }
        if (muxer != null) {
            // Stopping a muxer that was never started would throw, so stop is skipped then.
            if (muxerStarted) {
                failure = attempt(muxer::stop, failure);
            }
            failure = attempt(muxer::release, failure);
        }
        // Clearing the fields makes a repeated stopAll() do nothing.
        encoder = null;
        muxer = null;
        surface = null;
        muxerStarted = false;
        return failure;
    }

    /**
     * Keeps the earliest failure: if the encoder's stop throws A and the muxer's release throws B,
     * A is returned.
     */
    private static Exception attempt(Runnable step, Exception failure) {
        try {
            step.run();
        } catch (Exception e) {
            return failure != null ? failure : e;
        }
        return failure;
    }
}
