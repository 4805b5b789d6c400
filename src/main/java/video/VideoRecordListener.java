package video;

import android.graphics.Canvas;

/** Callbacks of VideoRecorder: each frame is drawn by the listener; progress runs 0..100. */
public interface VideoRecordListener {
    void onProgress(int progress);

    void drawFrame(Canvas canvas);

    void onError(String message);

    void onSuccess();
}
