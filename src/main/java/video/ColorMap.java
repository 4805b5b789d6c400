/*
 * Passes SharePathView's calls on to VideoRecorder under other names; setFrameCount sets the frame
 * rate, not a count, and generate runs the whole encoding synchronously.
 */
package video;

/** SharePathView's name for VideoRecorder: setFrameCount = setFrameRate, generate = start. */
public class ColorMap extends VideoRecorder {
    public ColorMap(ColorMapListener listener, int keyFrameInterval) {
        super(listener, keyFrameInterval);
    }

    public void setFrameCount(int frameRate) {
        setFrameRate(frameRate);
    }

    public void generate(float seconds, int width, int height, String outputPath) {
        start(seconds, width, height, outputPath);
    }
}
