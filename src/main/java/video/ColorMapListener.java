package video;

/** SharePathView's name for VideoRecordListener. */
public interface ColorMapListener extends VideoRecordListener {
}
