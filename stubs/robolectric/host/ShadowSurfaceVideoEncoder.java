package host;

import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.media.Image;
import android.media.ImageReader;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.view.Surface;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowMediaCodec;

/**
 * Stands in for the device's hardware video encoder (a MediaCodec "video/avc" encoder fed through its input
 * Surface), which the Robolectric host lacks: there createInputSurface() gives null. Applied to the tests and the
 * start command by src/test/resources/robolectric.properties (shadows=host.ShadowSurfaceVideoEncoder).
 *
 * It extends Robolectric's ShadowMediaCodec (buffer queues, the output-format change, release) and adds the
 * surface input: the input surface is an ImageReader's (frames reach it in GraphicsMode NATIVE); each frame drawn
 * and posted on it becomes one output buffer, the frame as a JPEG, with a presentation time from the configured
 * frame rate; signalEndOfInputStream queues the end-of-stream buffer. Robolectric's own ShadowMediaMuxer writes
 * the samples it is given, in order, into the output file: the ".mp4" holds the frames, it is no playable MP4.
 */
@Implements(MediaCodec.class)
public class ShadowSurfaceVideoEncoder extends ShadowMediaCodec {
    private static final int BUFFER_BYTES = 1 << 20;
    @RealObject private MediaCodec codec;
    private ImageReader input;
    private int frameRate;
    private long frames;
    private int posted;

    @Implementation
    protected void __constructor__(String name, boolean nameIsType, boolean encoder) {
        if (encoder && MediaFormat.MIMETYPE_VIDEO_AVC.equals(name)) {
            addEncoder(name, new CodecConfig(BUFFER_BYTES, BUFFER_BYTES, (in, out) -> out.put(in)));
        }
        super.__constructor__(name, nameIsType, encoder);
    }

    @Implementation
    protected Surface createInputSurface() {
        MediaFormat format = codec.getInputFormat();
        frameRate = format.containsKey(MediaFormat.KEY_FRAME_RATE) ? format.getInteger(MediaFormat.KEY_FRAME_RATE) : 30;
        input = ImageReader.newInstance(format.getInteger(MediaFormat.KEY_WIDTH), format.getInteger(MediaFormat.KEY_HEIGHT),
                PixelFormat.RGBA_8888, 2);
        input.setOnImageAvailableListenerWithExecutor(reader -> posted++, Runnable::run);
        return input.getSurface();
    }

    @Implementation
    protected void signalEndOfInputStream() {
        takeFrames();
        queue(new byte[0], MediaCodec.BUFFER_FLAG_END_OF_STREAM);
    }

    @Implementation
    protected int native_dequeueOutputBuffer(MediaCodec.BufferInfo info, long timeoutUs) {
        takeFrames();
        return super.native_dequeueOutputBuffer(info, timeoutUs);
    }

    /** The frames posted on the input surface since the last call, each queued as one sample. */
    private void takeFrames() {
        for (; posted > 0; posted--) {
            Image image = input.acquireNextImage();
            try {
                Image.Plane plane = image.getPlanes()[0];
                Bitmap rows = Bitmap.createBitmap(plane.getRowStride() / plane.getPixelStride(), image.getHeight(),
                        Bitmap.Config.ARGB_8888);
                rows.copyPixelsFromBuffer(plane.getBuffer());
                ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
                Bitmap.createBitmap(rows, 0, 0, image.getWidth(), image.getHeight())
                        .compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
                queue(jpeg.toByteArray(), 0);
            } finally {
                image.close();
            }
        }
    }

    private void queue(byte[] sample, int flags) {
        int index = native_dequeueInputBuffer(0);
        if (index < 0 || sample.length > BUFFER_BYTES) {
            throw new IllegalStateException("the encoder stand-in has no room for the frame");
        }
        ByteBuffer buffer = getBuffer(true, index);
        buffer.clear();
        buffer.put(sample);
        native_queueInputBuffer(index, 0, sample.length, frames++ * 1_000_000L / frameRate, flags);
    }
}
