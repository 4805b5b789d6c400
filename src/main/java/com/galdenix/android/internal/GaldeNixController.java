/*
 * Runs the SDK's one-time startup as a chain of messages on a dedicated handler thread, then tells
 * registered callbacks how it ended. When idle or after a failure, init records the observer,
 * starts the thread and sends MSG_SDK_PREPARE. Each step sends the next one: prepare, startup
 * init, API request, startup start, complete. An error jumps straight to the error step.
 * Completion clears the task list, notifies and clears observers on the main looper, and stops the
 * thread. mCurrentState gates repeat calls, and loadCreative and the web methods depend on the
 * finished run.
 */
package com.galdenix.android.internal;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.welnetra.base.TDLog;
import com.welnetra.base.component.ComponentContext;
import com.welnetra.base.component.ComponentLoader;
import com.welnetra.base.data.BaseConfig;
import com.welnetra.base.debug.DebugLog;
import com.welnetra.base.util.ArgumentChecker;
import com.welnetra.base.util.ProcessUtils;
import com.galdenix.android.ActionCallback;
import com.galdenix.android.DataActionCallback;
import com.galdenix.android.SdkInitializer;
import com.galdenix.android.GaldeNix;
import com.galdenix.android.GaldeNixException;
import com.galdenix.android.creative.CreativeRequest;
import com.galdenix.android.exception.GaldeNixNotInitializedException;
import com.galdenix.android.internal.data.CoreDataManager;
import com.galdenix.android.internal.data.DataManager;
import com.galdenix.android.internal.data.DataResult;
import com.galdenix.android.internal.data.model.PlacementResponse;
import com.galdenix.android.service.ServiceUris;
import com.galdenix.android.statistic.ErrorReporter;
import com.galdenix.android.utils.WebLauncher;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class GaldeNixController implements SdkController {

  /**
   * The normal order is PREPARE, STARTUP_INIT, START_API, STARTUP_START, HANDLE_COMPLETE.
   * HANDLE_ERROR is sent when the context or app key is null or core data loading fails.
   */
  private static final int MSG_HANDLE_ERROR = -1;
  private static final int MSG_SDK_PREPARE = 0;
  private static final int MSG_START_API = 1;
  private static final int MSG_STARTUP_INIT = 2;
  private static final int MSG_STARTUP_START = 3;
  private static final int MSG_HANDLE_COMPLETE = 4;

  /**
   * STATE_ERROR counts as neither running nor success, so a later init call starts the whole chain
   * again.
   */
  private static final int STATE_IDLE = 0;
  private static final int STATE_RUNNING = 1;
  private static final int STATE_SUCCESS = 2;
  private static final int STATE_ERROR = -1;

  private String mAppKey;

  private Context mContext;

  private HandlerThread mInitThread;
  /**
   * Records the error of the last run for the posted notifier to read; a successful run clears it.
   */
  private Exception mLastException;

  private Handler mMainHandler;
  private DataManager mTDDataManager;
  private Handler mWorkHandler;
  /**
   * volatile because the init thread writes it while callers on other threads read it.
   */
  private volatile int mCurrentState = STATE_IDLE;
  private final List<StartupTask> mStartupList = new ArrayList<>();
  /**
   * A HashSet, so a callback registered twice in one run is notified only once. Access is guarded
   * by this object's lock.
   */
  private final Set<ActionCallback> mObservers = new HashSet<>();

  public static GaldeNixController instance() {
    return InstanceHolder.INSTANCE;
  }

  /**
   * Shared by the worker and main handlers, so each step runs on whichever looper
   * getDefaultHandler chose when the message was sent.
   */
  private Handler.Callback mMsgCallback = new Handler.Callback() {

    @Override
    public boolean handleMessage(Message msg) {
      TDLog.d("state:" + msg.what);
      switch (msg.what) {
        case MSG_SDK_PREPARE:
          handlePrepare();
          return true;
        case MSG_START_API:
          handleStartupApi();
          break;
        case MSG_STARTUP_INIT:
          handleStartupInit();
          return true;
        case MSG_STARTUP_START:
          handleStartupStart();
          return true;
        case MSG_HANDLE_ERROR:
          handleInitializeError((Exception) msg.obj);
          return true;
        case MSG_HANDLE_COMPLETE:
          handleInitializeSuccess();
          return true;
        default:
          TDLog.e("UNKNOWN MSG :" + msg.what);
          break;
      }
      return false;
    }
  };

  private void dispatchMsg(final int tag) {
    dispatchMsg(tag, null);
  }

  /**
   * Messages go to the init thread while it is alive, and otherwise to the main looper. For
   * example, a null context in init is handled on the main thread because no init thread has
   * started yet.
   */
  private Handler getDefaultHandler() {
    if (null != mInitThread && mInitThread.isAlive()) {
      if (mWorkHandler == null) {
        // Created lazily and dropped in onInitializeCompleted, so a later run binds a new handler
        // to the new thread's looper.
        mWorkHandler = new Handler(mInitThread.getLooper(), mMsgCallback);
      }
      return mWorkHandler;
    }
    return getMainHandler();
  }

  private Handler getMainHandler() {
    if (mMainHandler == null) {
      mMainHandler = new Handler(Looper.getMainLooper(), mMsgCallback);
    }
    return mMainHandler;
  }

  private void handleInitializeError(Exception error) {
    mCurrentState = STATE_ERROR;
    mLastException = error;
    onInitializeCompleted();
  }

  private void handleInitializeSuccess() {
    CoreDataManager.getInstance().setActive(true);
    mCurrentState = STATE_SUCCESS;
    mLastException = null;
    onInitializeCompleted();
  }

  /**
   * Runs on the init thread. An empty key passed to init is replaced by the key from BaseConfig,
   * and a still-null key ends the run with an error.
   */
  private void handlePrepare() {

    if (TextUtils.isEmpty(mAppKey)) {
      mAppKey = BaseConfig.getInstance().getAppKey();
    }

    try {
      ArgumentChecker.checkNotNull(mAppKey, "applicationKey");
    } catch (Exception e) {
      dispatchMsg(MSG_HANDLE_ERROR, e);
      return;
    }
    DataManager.init(mContext, mAppKey);
    mTDDataManager = DataManager.getInstance();
    CoreDataManager.init(mContext);

    // The tasks run in this order in both the init and the start phases. The list is cleared on
    // completion so a retry does not add them twice.
    mStartupList.add(new ConfigStartupTask(mAppKey));
    mStartupList.add(new AppStartupTask(mAppKey));
    mStartupList.add(new ServiceStartupTask(mAppKey));

    // The next step is sent only from this load callback; a load failure goes to the error step
    // instead.
    CoreDataManager.getInstance().load(false, new DataActionCallback<DataResult>() {

      @Override
      public void onSucceed(DataResult result) {
        dispatchMsg(MSG_STARTUP_INIT);
      }

      @Override
      public void onFailed(Exception error) {
        dispatchMsg(MSG_HANDLE_ERROR, error);
      }
    });
  }

  /**
   * The chain moves on to MSG_STARTUP_START whether the API request succeeds or fails. update
   * first pushes the debug flag to the service Uri and only logs its own errors.
   */
  private void handleStartupApi() {
    mTDDataManager.requestApi(new ActionCallback() {

      private void update() {

        try {
          Uri uri = ServiceUris.getUri(mContext);
          ContentValues values = new ContentValues();
          values.put("key_is_debug_enabled", GaldeNix.isDebugEnabled());
          mContext.getContentResolver().update(uri, values, "", new String[]{});
        } catch (Exception e) {
          DebugLog.logException(e);
        }

        dispatchMsg(MSG_STARTUP_START);
      }

      @Override
      public void onSucceed() {
        update();
      }

      @Override
      public void onFailed(Exception error) {
        update();
      }
    });
  }

  private void handleStartupInit() {
    // An exception from one task is logged and the remaining tasks still run, so this step always
    // continues to the API request.
    for (StartupTask task : mStartupList) {
      try {
        task.init(mContext);
      } catch (Exception e) {
        TDLog.e(e.toString());
      }
    }
    dispatchMsg(MSG_START_API);
  }

  private void handleStartupStart() {
    for (StartupTask task : mStartupList) {
      try {
        task.start();
      } catch (Exception e) {
        TDLog.e(e.toString());
      }
    }
    dispatchMsg(MSG_HANDLE_COMPLETE);
  }

  /**
   * When core data is ready, the url goes straight to WebLauncher with the controller's stored
   * context. Otherwise the url and debug flag are written through the caller's content resolver to
   * the web Uri. Exceptions are reported, not thrown. url is null when called from showDefaultWeb.
   */
  private void internalShowWeb(Context context, String url) {
    try {
      if (CoreDataManager.getInstance().isReady()) {
        WebLauncher.launch(mContext, url);
      } else {
        Uri uri = ServiceUris.getWebUri(context);

        ContentValues values = new ContentValues();
        values.put("key_url", url);
        values.put("key_is_debug_enabled", GaldeNix.isDebugEnabled());
        context.getContentResolver().update(uri, values, null, null);
      }
    } catch (Exception e) {
      ErrorReporter.report(e);
    }
  }

  /**
   * Synchronized with the observer registration in init. Clearing afterwards means each observer
   * is called once per run.
   */
  private synchronized void notifyObserver(Exception error) {

    for (ActionCallback callback : mObservers) {
      if (error == null) {
        callback.onSucceed();
      } else {
        callback.onFailed(error);
      }
    }

    mObservers.clear();
  }

  /**
   * Clearing the tasks and the worker handler here lets a later init start over. The posted
   * runnable reads mLastException when it runs, then drops the main handler and stops the thread.
   * quitSafely, available from API 18, lets messages already due run first.
   */
  private void onInitializeCompleted() {

    mStartupList.clear();

    mWorkHandler = null;

    getMainHandler().post(new Runnable() {

      @Override
      public void run() {
        notifyObserver(mLastException);
        mMainHandler = null;

        if (mInitThread != null) {
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            mInitThread.quitSafely();
          } else {
            mInitThread.quit();
          }
        }
      }
    });
  }

  public Context getContext() {
    return mContext;
  }

  /**
   * Only re-activates core data after a successful initialization; in any other state the call
   * does nothing.
   */
  public void handleAppForeground(Context context) {
    if (context == null) {
      return;
    }

    if (isSdkInitialized()) {
      if (mTDDataManager != null) {
        CoreDataManager.getInstance().setActive(true);
      }
    }
  }

  public void init(final Context context, String applicationKey,
                   ActionCallback observer) {

    // The observer is added before the state checks, so a caller arriving during a running init is
    // notified when that run ends.
    if (observer != null) {
      synchronized (this) {
        mObservers.add(observer);
      }
    }

    if (mCurrentState == STATE_SUCCESS) {
      // On success the complete message is sent again so the new observer is notified through the
      // same main-thread path. Because the init thread has quit, this runs on the main looper.
      dispatchMsg(MSG_HANDLE_COMPLETE);
      return;
    } else if (mCurrentState == STATE_RUNNING) {
      return;
    }

    try {
      ArgumentChecker.checkNotNull(context, "applicationContext");
    } catch (Exception e) {
      dispatchMsg(MSG_HANDLE_ERROR, e);
      return;
    }

    mContext = context;
    mAppKey = applicationKey;

    ComponentContext.attach(mContext);
    ComponentLoader.load();

    SdkInitializer.initialize(mContext);

    // The web process does not run the SDK startup
    if (ProcessUtils.getProcessName()
        .endsWith(":tdWeb")) {
      return;
    }

    // Set before the thread starts, so later init calls see a run in progress and only register
    // their observer.
    mCurrentState = STATE_RUNNING;

    mInitThread = new InitThread(
        String.format("GaldeNixController[%s]", hashCode()));

    mInitThread.start();

    dispatchMsg(MSG_SDK_PREPARE);
  }

  public boolean isSdkInitialized() {
    return mCurrentState == STATE_SUCCESS;
  }

  /**
   * A null request, an empty placement id, or an idle or failed state fails the callback at once.
   * Otherwise the placement request waits for initialization through registerInitializeCallback
   * and then goes to the data manager.
   */
  public void loadCreative(final CreativeRequest request,
                           final DataActionCallback<PlacementResponse> callback) {
    ArgumentChecker.checkNotNull(callback, "DataActionCallback");

    if (request == null || TextUtils.isEmpty(request.pid())) {
      callback.onFailed(new GaldeNixException(new Throwable("placementId is empty!")));
      return;
    }

    // In STATE_RUNNING, registration goes through init, which only adds the observer. The
    // placement request therefore starts after the run completes.
    if (mCurrentState != STATE_RUNNING && mCurrentState != STATE_SUCCESS) {
      callback.onFailed(new GaldeNixNotInitializedException());
      return;
    }

    registerInitializeCallback(new ActionCallback() {

      @Override
      public void onSucceed() {
        mTDDataManager.requestPlacement(request,
            new DataActionCallback<PlacementResponse>() {

              @Override
              public void onSucceed(PlacementResponse response) {
                callback.onSucceed(response);
              }

              @Override
              public void onFailed(Exception error) {
                callback.onFailed(error);
              }
            });
      }

      @Override
      public void onFailed(Exception error) {
        callback.onFailed(error);
      }
    });
  }

  /**
   * When already initialized, the callback runs synchronously on the caller's thread. Otherwise it
   * goes through init with the stored context and key, which starts a new run if the last one
   * failed.
   */
  public void registerInitializeCallback(ActionCallback callback) {
    if (callback == null) {
      return;
    }

    if (isSdkInitialized()) {
      callback.onSucceed();
    } else {
      init(mContext, mAppKey, callback);
    }
  }

  /**
   * mTDDataManager is assigned in handlePrepare, so this needs an init run to have reached that
   * step.
   */
  public void requestImageStream(String url,
                                 DataActionCallback<InputStream> dataActionCallback) {
    mTDDataManager.requestImage(url, dataActionCallback);
  }

  public void showDefaultWeb(Context context) {
    internalShowWeb(context, null);
  }

  public void showWeb(Context context, String url) {
    internalShowWeb(context, url);
  }

  /**
   * Only the error step passes an exception; every other message leaves obj unset.
   */
  private void dispatchMsg(final int tag, final Exception obj) {
    Message msg = getDefaultHandler().obtainMessage(tag);
    if (null != obj) {
      msg.obj = obj;
    }
    getDefaultHandler().sendMessage(msg);
  }

  private GaldeNixController() {
  }

  /**
   * Catches exceptions escaping the looper so a failing step is logged and reported instead of
   * propagating out of the thread.
   */
  private class InitThread extends HandlerThread {

    public InitThread(String name) {
      super(name);
    }

    @Override
    public void run() {
      try {
        super.run();
      } catch (Exception e) {
        DebugLog.logException(e);
        TDLog.e(e.toString());
        ErrorReporter.report(e);
      }
    }
  }

  /**
   * JVM class initialization creates INSTANCE once, on the first call to instance().
   */
  private static class InstanceHolder {

    private static final GaldeNixController INSTANCE = new GaldeNixController();
  }
}
