/*
 * Runs the paint-by-number editing screen for one template, from loading through coloring to the
 * save and share screen. initData looks up the template record on an io thread. initTemplateInfo
 * downloads the svg or texture zip when it is not marked done, and executeAsync parses it through
 * PathLoadTask, whose onPostExecute builds the palette and region counts and opens the edit
 * layout. Each filled region reaches checkPathCount, and an empty palette leads through
 * showFinishFlag and an optional interstitial to handleShareMessage. Reward videos grant hints
 * according to mRewardCategory, and a one-second timer offers the reward hint after
 * mEditHintInterval focused seconds.
 */
package com.obtetro.coloringbynumber.activity;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import ads.AdManager;
import com.priletec.ads.AdController.VideoAdListener;
import org.greenrobot.eventbus.EventBus;
import io.reactivex.schedulers.Schedulers;
import listener.ChallengeListener;
import listener.DownloadCallback;
import listener.SvgColorAnimationListener;
import listener.TextureListener;
import io.reactivex.android.schedulers.AndroidSchedulers;

import com.airbnb.lottie.LottieAnimationView;
import com.andexert.library.RippleView;
import com.google.android.material.snackbar.Snackbar;
import com.obtetro.coloringbynumber.App;
import com.obtetro.coloringbynumber.R;
import com.obtetro.coloringbynumber.TemplateConfig;
import com.obtetro.coloringbynumber.adapter.AdapterSvgColor;
import com.obtetro.coloringbynumber.appEnum.EditEvent;
import com.obtetro.coloringbynumber.component.BasesicColorDecoratiion;
import com.obtetro.coloringbynumber.component.RewardCategory;
import com.obtetro.coloringbynumber.database.GreenDaoUtils;
import com.obtetro.coloringbynumber.database.MessageEvent;
import com.obtetro.coloringbynumber.database.TemplateInfo;
import com.obtetro.coloringbynumber.event.SpecialEventAdType;
import com.obtetro.coloringbynumber.event.SpecialEventRevenueTracker;
import com.obtetro.coloringbynumber.net.ImageDownloader;
import com.obtetro.coloringbynumber.net.SvgDownloader;
import com.obtetro.coloringbynumber.net.TemplateZipDownloader;
import com.obtetro.coloringbynumber.spf.AppInfoPrefs;
import com.obtetro.coloringbynumber.tools.AppUtils;
import com.obtetro.coloringbynumber.tools.AssetUnzipper;
import com.obtetro.coloringbynumber.tools.ColorParser;
import com.obtetro.coloringbynumber.tools.EventUtils;
import com.obtetro.coloringbynumber.tools.ImageFileUtils;
import com.obtetro.coloringbynumber.tools.LogUtils2;
import com.obtetro.coloringbynumber.tools.MediaSaver;
import com.obtetro.coloringbynumber.tools.MediaScanHelper;
import com.obtetro.coloringbynumber.tools.RemoteConfigPrefs;
import com.obtetro.coloringbynumber.tools.ShareAction;
import com.obtetro.coloringbynumber.tools.UserPropertyStore;
import com.obtetro.coloringbynumber.view.BaseColorListView;
import com.obtetro.coloringbynumber.view.PathViewPro;
import com.obtetro.coloringbynumber.view.PathProgressAnimView;
import com.qq.control.QQSDKAds;
import com.qq.control.adsInterface.RewardVideoStateListener;

import svg.SvgEntity;
import svg.SvgPathWrapper;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * 涂图界面页面
 */
public class PathActivity extends BaseActivity implements
        View.OnClickListener, RippleView.OnRippleCompleteListener,
        RewardVideoStateListener {

    /**
     * Message codes for mHandler; handleAppMessage switches on them, so each only has to differ
     * from the others. Several are sent delayed, such as MSG_WHAT_HIDE_TIPS after 3000 ms and
     * MSG_WHAT_SHOW_SHARE_LAYOUT after 150 ms. Calling removeMessages on MSG_WHAT_HIDE_TIPS before
     * resending lets a fresh tip restart its timeout.
     */
    private static final int MSG_WHAT_SAVE_COMPLETED = 135;
    private static final int MSG_WHAT_SHOW_SHARE_LAYOUT = 137;
    private static final int MSG_WHAT_HIDE_SAVE_SUCCESS_TIP = 141;
    private static final int MSG_WHAT_REFRESH_TIME_COUNT = 142;
    private static final int MSG_WHAT_INIT_REWARD_HINT_VIEW = 143;
    private static final int MSG_WHAT_STOP_GRAY_TO_LIGHT = 145;
    private static final int MSG_WHAT_STOP_LIGHT_TO_LIGHT = 146;
    private static final int MSG_WHAT_START_LIGHT_TO_LIGHT = 147;
    private static final int MSG_WHAT_REMOVE_REWARD_VIEW = 148;
    private static final int MSG_WHAT_HIDE_TIPS = 153;
    private static final int MSG_WHAT_REMOVE_LOCK_CANVAS = 156;
    private static final int MSG_WHAT_GENERATE_VIDEO_ERROR = 158;
    private static final int MSG_WHAT_HIDE_TOP_E_COMMERCE = 159;
    private static final int MSG_WHAT_HIDE_BOTTOM_E_COMMERCE = 160;

    /**
     * Looked up lazily by initBannerAd, which initEditView skips for subscribers (status 1), so it
     * can stay null; calculatePicPosition and the slide animations check it for null.
     */
    private RelativeLayout bannerContainer;
    /**
     * Filled on the io thread inside initData's map step and read afterwards on the main thread;
     * trackEditEvent does nothing while it is null.
     */
    public TemplateInfo mCurTemplate;
    /**
     * Set by the share branches; once true, a later permission-granted tap calls shareMp4 directly
     * instead of initMp4, so the video is not exported again.
     */
    public boolean mIsSaveSuccess;
    /**
     * Set when the picture is finished; while true the hint buttons and the edit back arrow ignore
     * taps, and startNextActivity logs QUIT_SHARING instead of QUIT_EDITOR.
     */
    public boolean mIsInShare;
    public AppInfoPrefs appInfo;
    private ChallengeListener mChallengeListener;
    private SvgDownloader mDownLoadSvgThread;
    private TemplateZipDownloader mDownLoadFileThread;
    public String mSvgName;
    public RippleView mRippleView;
    public PathViewPro mPathView;
    /**
     * Parallel lists: the file at index i of fileNameStrings has the MIME type at index i of
     * fileMimeString. onSaveVideoSuccess adds the mp4 and saveTemplateToAlbum adds the jpg, and
     * both lists go to MediaScanHelper and MediaSaver.
     */
    public ArrayList<String> fileNameStrings = new ArrayList<>();
    public ArrayList<String> fileMimeString = new ArrayList<>();
    public MediaScanHelper mSingleMediaScanner;
    /**
     * True from initMp4 until a share branch or MSG_WHAT_GENERATE_VIDEO_ERROR clears it; the back
     * key is swallowed meanwhile.
     */
    public boolean mIsInSave;

    private Snackbar mPermissionSnackBar;
    /**
     * Guards the video export: initMp4 returns while it is set, onClick ignores every tap, and
     * onSaveVideoSuccess or onSaveVideoError clears it.
     */
    private boolean mIsGenerateVideo;
    /**
     * Kept so onDestroy can cancel the parse and drop the task's reference to this activity.
     */
    private PathLoadTask mLoadSvgAsyncTask;

    private TimerTask mRewardTimerTask;
    private Timer mTimer;
    /**
     * Focused seconds counted by the timer task; the reward hint appears when the count equals
     * mEditHintInterval. onOpen pushes it past the interval, so the equality cannot match again
     * until refreshTimeCount or onClose sets it back to 0.
     */
    private int mTimeCount;
    /**
     * Default of 20 seconds, overwritten by initRemoteConfig before the timer starts.
     */
    private int mEditHintInterval = 20;

    /**
     * Lets onWindowFocusChanged start the timer loop only on the first gain of focus;
     * startTimeLoop clears it.
     */
    private boolean mIsFirstInit = true;
    /**
     * Hints the user holds. It is loaded from mPaintLyInfo or AppInfoPrefs in initEditView,
     * decremented when a hint is used and increased by reward grants in onComplete. Each change is
     * written back to the stores.
     */
    private int mPaintColorHintCount;
    private AppCompatImageView ivUseHint;
    private AppCompatTextView tvHintNum;
    private TextView tip_success_tv;
    private TextView tip_add_tv;

    private LottieAnimationView mRewardHintRl;
    private TextView mRewardNotReadyHintTv;
    /**
     * Start of the painting session in epoch milliseconds. A value of 0 means no template was
     * loaded, which checkPicError treats as an error, so events with durations and progress are
     * skipped.
     */
    private long mStartPaintTime;
    private boolean isFinished = false;

    /**
     * Tells the shared ad callbacks which ad is running: true for reward videos (set by
     * showRewardAd and the direct showReward calls), false for the share interstitial. onOpen,
     * onClose and onComplete branch on it.
     */
    private boolean isReward;
    /**
     * Which button asked for the reward. onComplete uses it to choose the grant and then resets it
     * to NONE, and trackReward and trackReward2 map it to a location label.
     */
    private RewardCategory mRewardCategory = RewardCategory.NONE;
    private TextView mWatchTv;
    private ProgressBar mWatchPb;
    private TextView mProgressNum;

    private RelativeLayout mWatchLayout;
    private ImageView mWatchLight;
    private ImageView mWatchDissmiss;
    private PopupWindow mLightWatchPop;
    private PopupWindow mReceiveAwardsPop;
    /**
     * True only while the interstitial shown before the share layout is running; onClose uses it
     * to continue to the share layout and then clears it.
     */
    private boolean isShareInterstitial = false;

    // share
    public TextView mShareSuccessMsgTv;
    public ImageView mSaveAlbumIv;
    public TextView mShareImageIv;
    public TextView mShareVideoIv;
    private ProgressBar mVideoLoadingPb;
    public ShareAction shareToAction;
    /**
     * Set once the share layout has been shown, so leaving the screen reports the share-to-library
     * funnel event.
     */
    private boolean mIsInShareLayout;

    private ImageView mEditBackIv;

    private ConstraintLayout mErrorView;
    private LinearLayout mPathProgressRl_Bar;
    public ConstraintLayout mEditLayout;
    /**
     * Regions filled so far. With mPathTotalCount it gives the progress fraction; for example, 30
     * of 120 regions is 0.25, reported as 25 percent.
     */
    public int mPathPaintCount;
    /**
     * Total regions over all palette colors. onPostExecute sums it from the wrapper counts with
     * +=, so restartChallenge zeroes it before reloading.
     */
    private int mPathTotalCount;
    private ConstraintLayout mShareRelativeLayout;
    private ImageView mShareCancelIv;
    /**
     * Palette entries that still have unfilled regions, in the parsed color-list order. The
     * adapter shows this list, and an entry is removed when the adapter's dismiss animation ends.
     */
    private ArrayList<SvgEntity.SvgColorInfo> mSvgColorInfoArrayList;
    /**
     * Maps each pathId to the number of its regions still unfilled. onPostExecute subtracts
     * regions already filled, and checkPathCount subtracts one per newly filled region.
     */
    private HashMap<Integer, Integer> mSvgWrapperCountHashMap;
    private BaseColorListView mSvgColorRecyclerView;
    public AdapterSvgColor mSvgColorAdapter;
    private ConstraintLayout mSvgParsePb;
    /**
     * Parsed svg size, defaulting to 500 by 500 until onPostExecute stores the real values; only
     * the height-to-width ratio is used, in calculatePicPosition.
     */
    private float entityWidth = 500f;
    private float entityHeight = 500f;
    /**
     * The three view stubs stay null until first inflation. Each init method checks for null, so
     * every stub is inflated only once.
     */
    private ViewStub mShareVs;
    private ViewStub mVsPathView;
    private ViewStub mPaintProgressVs_B;

    private LinearLayout mLlPaintProgressHint_B;
    private RelativeLayout mPathProgressRl_B;
    private PathProgressAnimView mPaintProgressView_B;
    private TextView mTvPaintProgressHintTime_B;
    private ImageView mPaintProgressHint_B;
    private ProgressBar mPaintProgressView_Bar;

    private boolean mIsShowRemind;
    private boolean mIsStartEdit;
    private ConstraintLayout light_hori_layout;

    /**
     * Goal value shown in the reward popup text and sent as goal_id with the popup's events.
     */
    private int mPopupWindowProgressNum;
    private PopupWindow mRemoveWaterMarkPopupWindow;
    private TextView mRemoveWaterMarkGetTv;
    private TextView mRemoveWaterMarkLoadFailedTv;
    private ProgressBar mRemoveWaterMarkPb;
    private boolean isClickWaterMark;

    /**
     * Remote placement of the reward hint animation: 1 centers it horizontally, and 2 gives it an
     * 80 dp top margin and the left-side animation file.
     */
    private int mRewardLottieLocation;
    /**
     * Remote placement of the hint tip text; showToolHint pins it to the parent's end when this is
     * 2.
     */
    private int mRewardToolLocation;
    /**
     * When true, tapping the reward hint starts the video at once instead of opening the watch
     * dialog.
     */
    private boolean mIsRewardHintShowRewardImmediate;
    private PopupWindow mSharePopupWindow;
    /**
     * Limits saveDrawInfoToDb to one write; onResume, onRestart and startEditLayout clear it so
     * that a later pause or exit can save again.
     */
    private boolean mIsSaveInfoToDb;
    /**
     * Read on the io thread in initData; when true, onPostExecute clears the stored first-paint
     * flag once the picture has loaded.
     */
    private boolean newUserFirstPaint;

    /**
     * Set only for the first picture a new user opens; enables the firstpic_done and
     * firstpic_undone events.
     */
    private boolean isRecordFirstPicEvent;
    /**
     * Set in onPostExecute only when the template's isPainted value is not 2; gates the finish
     * events and counters in showFinishFlag.
     */
    private boolean mIsRecordFinishEvent;
    private boolean isRewardLoaded;

    GifDrawable bottomECommerceGif, topECommerceGif;
    private GifImageView bottomECommerceGifView, topECommerceGifView;
    /**
     * Lets the end of the reward hint animation show the top shop GIF. A tap on the reward hint
     * clears it, and MSG_WHAT_INIT_REWARD_HINT_VIEW sets it again.
     */
    private boolean isShowTopECommerce = true;
    private Disposable eCommerceCountTime;
    /**
     * Non-null selects texture mode: the zip download, the svg read from files/<name>/<name>.svg,
     * the texture adapter and the share path that bypasses the share buttons.
     */
    private TextureListener mTextureListener;
    /**
     * Once set in startNextActivity, the next screen is asked to refresh the template's colors,
     * unless a challenge is running.
     */
    private boolean mIsTemplateColorChange;
    /**
     * Adds the ad_next_reward_tap event to watch-ad taps when set; startEditLayout clears it.
     */
    private boolean mIsNext;

    /**
     * True from the end of the progress hint animation onward; a tap on the gift icon then shows
     * the reward video directly instead of the popup.
     */
    private boolean mIsShowRewardImmediately;

    /**
     * Countdown started when the reward popup is dismissed; hideProgressHintAnimation and
     * startNextActivity dispose of it.
     */
    private Disposable disposableProgressTimeDown;
    /**
     * True from the finish until MSG_WHAT_REMOVE_LOCK_CANVAS arrives, so the back key cannot leave
     * during the finish animation.
     */
    private boolean mIsLockCanvas;
    private View.OnLayoutChangeListener onLayoutChangeListener;
    /**
     * Position of the hint tip view from its first layout. While X is 0 the position has not been
     * measured yet, and later grants reset the view to this position before animating.
     */
    private float mTipSuccessInitX;
    private float mTipSuccessInitY;
    private ViewTreeObserver.OnGlobalLayoutListener mOnGlobalLayoutListener;
    /**
     * Taken from the launch intent; makes startNextActivity ask for a color refresh even when
     * nothing was painted.
     */
    private boolean isEnterWithReward;


    public static void launch(Context context, String svgFilePath) {
        launch(context, svgFilePath, false);
    }

    /**
     * Both extras are read later: initPreviewView reads svg_path as mSvgName, and initData reads
     * enter_with_reward.
     */
    public static void launch(Context context, String svgFilePath, boolean isEnterWithReward) {
        Intent intent = new Intent(context, PathActivity.class);
        intent.putExtra("svg_path", svgFilePath);
        intent.putExtra("enter_with_reward", isEnterWithReward);
        context.startActivity(intent);
    }

    /**
     * Runs on every creation from initView and replaces whatever is on the clipboard with the
     * fixed tag.
     */
    private void copyTagToClipboard() {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        String tag = "#DrawingTime";
        clipboard.setText(tag);
    }

    /**
     * Called when an ad starts, both as the reward listener and through the interstitial listener
     * in showShareInterstitialAd, with isReward telling which. For a reward it hides the hint
     * views and pushes the timer count past the interval. For an interstitial it increments the
     * watched counter and logs with location done or in, chosen by isShareInterstitial.
     */
    @Override
    public void onOpen() {
        if (isReward) {
            LogUtils2.log("adVideo", "onOpen");
            trackReward("reward_play");
            isRewardLoaded = false;
            // One past the interval means the timer's equality test keeps failing as the count
            // grows, so no new hint appears until the count is reset.
            mTimeCount = mEditHintInterval + 1;
            mHandler.sendEmptyMessage(MSG_WHAT_REMOVE_REWARD_VIEW);
            AppUtils.reportEventStart(this, "ad_reward_show");
            AppUtils.reportEventEnd(this, "ad_reward_show");
        } else {
            if (null != mUserPropertyBean) {
                mUserPropertyBean.setInterstitial_watched(mUserPropertyBean.getInterstitial_watched() + 1);
                EventUtils.setUserProperties(this, "interstitial_watched", "" + mUserPropertyBean.getInterstitial_watched());
            }
            if (isShareInterstitial) {
                EventUtils.trackEvent(this, "interstitial_impression", EventUtils.appendProperties(EventUtils.buildTemplateArgs(mCurTemplate), "ad_int_location", "done"));
                AppUtils.reportEventStart(this, "ad_interstitial_done");
                AppUtils.reportEventEnd(this, "ad_interstitial_done");
            } else {
                EventUtils.trackEvent(this, "interstitial_impression", EventUtils.appendProperties(EventUtils.buildTemplateArgs(mCurTemplate), "ad_int_location", "in"));
                AppUtils.reportEventStart(this, "ad_interstitial_in");
                AppUtils.reportEventEnd(this, "ad_interstitial_in");
            }
        }
    }


    @Override
    protected void onRestart() {
        super.onRestart();
        // A returning activity may save progress again on the next onSaveInstanceState.
        mIsSaveInfoToDb = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The task is cancelled and its soft reference cleared first, so a late onPostExecute
        // finds no activity; listeners are then detached and the path view's resources released
        // before super.onDestroy.
        if (mLoadSvgAsyncTask != null) {
            mLoadSvgAsyncTask.cancel(true);
            mLoadSvgAsyncTask.clearActivityRef();
        }
        stopTimeLoop();
        if (mSvgColorAdapter != null) {
            mSvgColorAdapter.setISvgColorAnimationListener(null);
        }
        if (mPaintProgressView_B != null) {
            mPaintProgressView_B.setOnProgressListener(null);
        }
        if (mRewardHintRl != null) {
            mRewardHintRl.removeAllAnimatorListeners();
        }
        if (mPathView != null) {
            mPathView.setShowShareAnim(false);
            mPathView.releaseResources();
        }
        super.onDestroy();
        System.gc();
    }

    /**
     * Fades the progress hint header in while moving it 150 px down over one second. The start
     * callback fills in the seconds; for example, a duration of 15000 ms shows 15. The end
     * callback allows direct reward taps and opens the reward popup unless it is already showing.
     */
    public void showProgressHintAnimation() {
        mIsShowRewardImmediately = false;
        PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat("alpha", 0f, 1f);
        PropertyValuesHolder transY = PropertyValuesHolder.ofFloat("translationY", 150f);
        ObjectAnimator headerAnimator = ObjectAnimator.ofPropertyValuesHolder(mLlPaintProgressHint_B, alpha, transY);
        headerAnimator.setDuration(1000L);
        headerAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mIsShowRewardImmediately = true;
                if (null != mReceiveAwardsPop) {
                    if (!mReceiveAwardsPop.isShowing()) {
                        showReceiveAwardsPopWindow();
                    }
                } else {
                    showReceiveAwardsPopWindow();
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                int showTimeValue = UserPropertyStore.getProgressHintDuration(PathActivity.this) / 1000;
                mTvPaintProgressHintTime_B.setText(getString(R.string.PathActivity_8, showTimeValue));
            }
        });
        headerAnimator.start();
        mLlPaintProgressHint_B.setVisibility(View.VISIBLE);
    }

    /**
     * Chooses the color after pathId id was finished. An empty palette starts the finish flow and
     * returns -1, and a palette not yet created returns -2. Otherwise it returns id+1 if that
     * color is still listed, else the first entry after scrolling the list to the start. With
     * pathIds 2, 5 and 7 left, finishing 1 gives 2, and finishing 5 also gives 2. The caller
     * ignores -1 and -2.
     */
    private int selectNextColorId(int id) {
        if (mSvgColorInfoArrayList != null) {
            if (mSvgColorInfoArrayList.size() == 0) {
                AppUtils.reportEventStart(this, "fu_eidtor_2_share");
                AppUtils.reportEventEnd(this, "fu_eidtor_2_share");
                showFinishFlag(1000);
                return -1;
            }
            for (int i = 0; i < mSvgColorInfoArrayList.size(); i++) {
                if (mSvgColorInfoArrayList.get(i).getPathId() == id + 1) {
                    return mSvgColorInfoArrayList.get(i).getPathId();
                }
            }
            if (mSvgColorRecyclerView != null) {
                mSvgColorRecyclerView.scrollToPosition(0);
            }
            return mSvgColorInfoArrayList.get(0).getPathId();
        }
        return -2;
    }

    /**
     * Enters the finished state. duration is 1000 when the last color was just painted and 0 when
     * a loaded template is already complete, and only a positive duration saves progress. The
     * canvas is locked, the view animated back over duration, and counters and events recorded. A
     * challenge then finishes directly; otherwise the share view is prepared and
     * MSG_WHAT_REMOVE_LOCK_CANVAS is sent 50 ms after the animation.
     */
    private void showFinishFlag(long duration) {
        //隐藏滑动块
        if (null != light_hori_layout) {
            light_hori_layout.setVisibility(View.GONE);
        }
        mIsLockCanvas = true;
        mIsInShare = true;
        isFinished = true;
        if (null != mPathView) {
            mPathView.resetTransform(duration);
            mPathView.setIsFinish(isFinished);
        }
        if (null == mChallengeListener) {
            if (duration > 0) {
                saveDrawInfoToDb();
            }
        }
        if (null != mPathView) {
            mPathView.setLockCanvas(true);
        }
        // Example: 118 of 120 regions gives 0.983, rounded to 98 percent, and 61.4 seconds rounds
        // to 61.
        if (isRecordFirstPicEvent && !checkPicError()) {
            int percent = 100;
            float progress = (float) mPathPaintCount / mPathTotalCount;
            percent = Math.round(progress * percent);
            float timeSeconds = (System.currentTimeMillis() - mStartPaintTime) / 1000f;
            int timeRound = Math.round(timeSeconds);
            EventUtils.trackEvent(PathActivity.this, "firstpic_done", EventUtils.buildTemplateArgs(mCurTemplate, "play_duration", timeRound, "pic_progress", percent));
            AppUtils.recordEvent("dfero8");
        }
        if (mPaintLyInfo != null) {
            int finishTemplatePaintCount = mPaintLyInfo.getFinishTemplatePaintCount() + 1;
            mPaintLyInfo.setFinishTemplatePaintCount(finishTemplatePaintCount);
        }
        if (mIsRecordFinishEvent) {
            SpecialEventRevenueTracker.trackPicFinished(PathActivity.this);
            trackEditEvent(mCurTemplate, EditEvent.FINISH_PIC);
            if (null != mUserPropertyBean) {
                mUserPropertyBean.setPic_finished(mUserPropertyBean.getPic_finished() + 1);
                EventUtils.setUserProperties(PathActivity.this, "pic_finished", mUserPropertyBean.getPic_finished());
            }
        }
        if (mChallengeListener != null && mChallengeListener.isChallengeTemplate()) {
            mChallengeListener.finishPaintTemplate();
        } else {
            initShareView();
            // The extra 50 ms lets the reset animation end before the lock is lifted and the share
            // flow begins.
            Message message = Message.obtain();
            message.what = MSG_WHAT_REMOVE_LOCK_CANVAS;
            message.obj = duration;
            mHandler.sendMessageDelayed(message, duration + 50);
        }
    }

    /**
     * The stub is inflated only on the first call; the lookups and listeners below run on every
     * call and bind the same views again.
     */
    private void initShareView() {
        if (mShareVs == null) {
            mShareVs = (ViewStub) findViewById(R.id.vs_share_view);
            mShareVs.inflate();
        }
        mShareCancelIv = (ImageView) findViewById(R.id.mShareCancelIv);
        mShareCancelIv.setOnClickListener(this);
        mShareRelativeLayout = (ConstraintLayout) findViewById(R.id.mShareRelativeLayout);
        RippleView shareVideoRl = (RippleView) mShareRelativeLayout.findViewById(R.id.mShareVideoRl);
        RippleView saveAlbumRl = (RippleView) mShareRelativeLayout.findViewById(R.id.mSaveAlbumRl);
        RippleView shareImageRl = (RippleView) mShareRelativeLayout.findViewById(R.id.mShareImageRl);
        shareVideoRl.setOnRippleCompleteListener(this);
        saveAlbumRl.setOnRippleCompleteListener(this);
        shareImageRl.setOnRippleCompleteListener(this);
        mShareVideoIv = (TextView) mShareRelativeLayout.findViewById(R.id.mShareVideoIv);
        mSaveAlbumIv = (ImageView) mShareRelativeLayout.findViewById(R.id.mSaveAlbumIv);
        mShareImageIv = (TextView) mShareRelativeLayout.findViewById(R.id.mShareImageIv);
        TextView shareNextTv = (TextView) mShareRelativeLayout.findViewById(R.id.mShareNextTv);
        mShareSuccessMsgTv = (TextView) mShareRelativeLayout.findViewById(R.id.mShareSuccessMsgTv);
        mShareSuccessMsgTv.setVisibility(View.GONE);
        mSaveAlbumIv.clearAnimation();
        mShareRelativeLayout.setOnClickListener(this);
        mShareImageIv.setOnClickListener(this);
        mSaveAlbumIv.setOnClickListener(this);
        mShareVideoIv.setOnClickListener(this);
        shareNextTv.setOnClickListener(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled in this order: ignored during the finish lock or a save, then closes the
        // reward popup or the watermark popup if one is showing. Otherwise it leaves through
        // startNextActivity with show_back_interstitial_ad true. Other keys get the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mIsLockCanvas) {
                return true;
            }
            if (mIsInSave) {
                return true;
            }
            if (mReceiveAwardsPop != null && mReceiveAwardsPop.isShowing()) {
                mReceiveAwardsPop.dismiss();
                return true;
            }
            if (null != mRemoveWaterMarkPopupWindow && mRemoveWaterMarkPopupWindow.isShowing()) {
                mRemoveWaterMarkPopupWindow.dismiss();
                return true;
            }
            startNextActivity(true);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * isReward is set before the subscription check, so subscribers (status 1) return here with no
     * ad. When no video is loaded, the category decides the feedback. The top hint shows the error
     * tip for 3 seconds, the template choice shows the loading spinner, and the watermark logs a
     * failure and shows a toast.
     */
    private void showRewardAd() {
        isReward = true;
        AppUtils.recordEvent("gljz9r");
        if (AppInfoPrefs.INSTANCE.getSubStatus() == 1) {
            //订阅去除广告
            return;
        }
        if (QQSDKAds.instance().hasRewardVideo(this)) {
            QQSDKAds.instance().showRewardVideo(this, null, this);
        } else {
            if (mRewardCategory == RewardCategory.WATER_MARK) {
                AppUtils.reportEventStart(this, "ad_get_reward_wm_failed");
                AppUtils.reportEventEnd(this, "ad_get_reward_wm_failed");
            }
            if (mRewardCategory == RewardCategory.EDIT_COLOR_HINT_TOP) {
                AppUtils.reportEventStart(this, "ad_get_hint_failed");
                AppUtils.reportEventEnd(this, "ad_get_hint_failed");
                if (mRewardNotReadyHintTv != null) {
                    showToolHint(getResources().getString(R.string.toast_error));
                    mHandler.removeMessages(MSG_WHAT_HIDE_TIPS);
                    mHandler.sendEmptyMessageDelayed(MSG_WHAT_HIDE_TIPS, 3000);
                }
            } else if (mRewardCategory == RewardCategory.TEMPLATE) {
                if (null != mVideoLoadingPb) {
                    mVideoLoadingPb.setVisibility(View.VISIBLE);
                }
            } else if (mRewardCategory == RewardCategory.WATER_MARK) {
                Toast.makeText(PathActivity.this, getResources().getString(R.string.toast_error), Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void showRemoveWaterMarkPb() {
        if (null != mRemoveWaterMarkLoadFailedTv) {
            mRemoveWaterMarkLoadFailedTv.setVisibility(View.GONE);
        }
        if (null != mRemoveWaterMarkGetTv) {
            mRemoveWaterMarkGetTv.setVisibility(View.GONE);
        }
        if (null != mRemoveWaterMarkPb) {
            mRemoveWaterMarkPb.setVisibility(View.VISIBLE);
        }
    }

    private void startShareLayout() {
        // The hint timer stops here; only startEditLayout starts it again.
        stopTimeLoop();
        showShareInterstitialAd();
    }

    private void startAnimationLight2Light() {

    }

    public void notifyCountDownTime() {
        refreshTimeCount();
        stopAnimationLight2Light(false);
    }

    private void stopAnimationLight2Light(boolean b) {

    }

    private void startAnimationGray2Light() {

    }

    private void stopAnimationGray2Light(boolean b) {

    }

    /**
     * Runs on the executor thread through PathLoadTask. Texture mode reads
     * files/<name>/<name>.svg, first unzipping texture.zip from the assets into the files
     * directory when the file is missing and the template is not offline. Otherwise it opens
     * <name>.svg from the app's private files. Any exception retries from assets/<name>.svg. The
     * result is null when both attempts fail before an entity is created.
     */
    private SvgEntity doInBackground(String... params) {
        SvgEntity svgEntity = null;
        InputStream inputStream = null;
        try {
            if (mTextureListener != null) {
                File file = new File(getFilesDir() + "/" + mSvgName + "/" + mSvgName + ".svg");
                FileInputStream fis = null;
                if (file.exists() && null != mCurTemplate) {
                    fis = new FileInputStream(getFilesDir() + "/" + mSvgName + "/" + mSvgName + ".svg");
                } else {
                    if (null != mCurTemplate && mCurTemplate.getIsOffline() == 0) {
                        AssetUnzipper.unzipAsset(this, "texture.zip",
                                getFilesDir().getAbsolutePath());
                        file = new File(getFilesDir() + "/" + mSvgName + "/" + mSvgName + ".svg");
                        if (file.exists() && null != mCurTemplate) {
                            fis = new FileInputStream(getFilesDir() + "/" + mSvgName + "/" + mSvgName + ".svg");
                        }
                    }
                }
                inputStream = fis;
            } else {
                if (null != mCurTemplate) {
                    FileInputStream fis = openFileInput(params[0] + ".svg");
                    inputStream = fis;
                }
            }
            svgEntity = new SvgEntity();
            ColorParser.parse(svgEntity, inputStream, true);
        } catch (Exception e) {
            // The first stream is closed before the asset stream replaces it; the finally block
            // closes whichever stream is open last.
            try {
                AppUtils.closeQuietly(inputStream);
                inputStream = getAssets().open(params[0] + ".svg");
                svgEntity = new SvgEntity();
                ColorParser.parse(svgEntity, inputStream, true);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } finally {
            AppUtils.closeQuietly(inputStream);
        }
        return svgEntity;
    }


    private void onPreExecute() {
        if (mSvgParsePb != null) {
            mSvgParsePb.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs on the main thread with the parsed entity. It inflates the edit UI, hands the entity to
     * the path view and counts regions per color: totals first, then one less remaining for each
     * region already filled. Colors with regions left form the palette, each with paintCount =
     * total - remaining; for example, 10 regions with 4 filled gives remaining 6 and paintCount 4.
     * A non-empty palette starts editing on its first color, and an empty one means the picture is
     * complete.
     */
    private void onPostExecute(SvgEntity entity) {
        // The task can finish after the activity is gone, and nothing here may touch its views
        // then.
        if (isDestroyed()) {
            return;
        }
        initEditView();
        if (mChallengeListener != null && mChallengeListener.isChallengeTemplate()) {
            mChallengeListener.initChallengeView();
        }
        if (mSvgParsePb != null) {
            mSvgParsePb.setVisibility(View.GONE);
        }
        // No regions means the parse failed; the toast is shown and the entity is never handed to
        // the path view.
        if (entity.getPathWrappers() == null) {
            Toast.makeText(this, R.string.bad_connection, Toast.LENGTH_LONG).show();
            return;
        }
        entityWidth = entity.getWidth();
        entityHeight = entity.getHeight();
        entity.setTextureMode(mTextureListener != null);
        mPathView.setSvgEntity(entity);
        mPathView.setImgInfo(mCurTemplate);
        mPathView.setVideoFileName(mSvgName);
        mSvgWrapperCountHashMap = entity.getWrapperCountMap();
        ArrayList<SvgEntity.SvgColorInfo> temp = new ArrayList<>();

        for (int i = 0; i < entity.getColorInfoList().size(); i++) {
            int pathId = ((SvgEntity.SvgColorInfo) entity.getColorInfoList().get(i)).getPathId();
            if (mSvgWrapperCountHashMap.containsKey(pathId)) {
                int totalCount = mSvgWrapperCountHashMap.get(pathId);
                mPathTotalCount += totalCount;
                ((SvgEntity.SvgColorInfo) entity.getColorInfoList().get(i)).setTotalCount(totalCount);
            }

        }

        for (int i = 0; i < entity.getPathWrappers().size(); i++) {
            int pathId = ((SvgPathWrapper) entity.getPathWrappers().get(i)).getPathId();
            if (mSvgWrapperCountHashMap.containsKey(pathId)) {
                if (((SvgPathWrapper) entity.getPathWrappers().get(i)).isFilled()) {
                    int countNumber = mSvgWrapperCountHashMap.get(pathId);
                    mPathPaintCount++;
                    mSvgWrapperCountHashMap.put(pathId, countNumber - 1);
                }

            }
        }
        //根据pathId查询pathcolor
        for (int i = 0; i < mSvgWrapperCountHashMap.size(); i++) {
            // This pass reads the color info at index pathId-1 for pathIds 1 through the map size,
            // so it relies on pathIds being numbered from 1 in the same order as the color list.
            if (mSvgWrapperCountHashMap.containsKey(i + 1)) {
                int pathId = i + 1;
                int countNumber = mSvgWrapperCountHashMap.get(pathId);
                if (countNumber > 0) {
                    SvgEntity.SvgColorInfo colorInfo = (SvgEntity.SvgColorInfo) entity.getColorInfoList().get(i);
                    int number = colorInfo.getTotalCount() - countNumber;
                    colorInfo.setPaintCount(number);
                    temp.add(colorInfo);
                }
            }

        }
        mSvgColorInfoArrayList.clear();
        mSvgColorInfoArrayList.addAll(temp);
        if (temp.size() > 0) {
            if (null != light_hori_layout) {
                light_hori_layout.setVisibility(View.VISIBLE);
            }
            int defaultColorId = temp.get(0).getPathId();
            mSvgColorAdapter.setClickPathId(defaultColorId);
            mSvgColorAdapter.notifyDataSetChanged();
            if (entity.getWrapperCountMap() != null) {
                mSvgWrapperCountHashMap = entity.getWrapperCountMap();
                mPathView.setSelectPathId(defaultColorId);
            }
            if (mPaintLyInfo != null && AppInfoPrefs.INSTANCE.getSubStatus() != 1
                    && !mPaintLyInfo.getIsUserSubscription()) {
                mPaintLyInfo.getIsPurchaseNoAd();
            }
            if (null != mUserPropertyBean) {
                mUserPropertyBean.setPic_opened(mUserPropertyBean.getPic_opened() + 1);
                EventUtils.setUserProperties(PathActivity.this, "pic_opened", mUserPropertyBean.getPic_opened());
            }
            if (mPaintProgressView_B != null) {
                mPaintProgressView_B.setShowStars(mPathTotalCount);
            }
            // A duration of 0 shows the edit controls at once and starts the timer, the progress
            // view and the shop countdown.
            startEditLayout(0);
        } else {
            // An already complete template goes straight to the finished state without saving, or,
            // for a challenge, straight to the challenge's finish.
            if (mChallengeListener == null) {
                showFinishFlag(0);
            } else if (mChallengeListener.isChallengeTemplate()) {
                mChallengeListener.finishPaintTemplate();
            }
        }
        mPathView.setLockCanvas(false);
        //画Svg
        mPathView.invalidate();
        if (newUserFirstPaint) {
            UserPropertyStore.setFirstPaint(this, false);
        }
        // An isPainted value of 2 leaves the entry untracked and mIsRecordFinishEvent false, so
        // the finish counters are skipped as well. isFree counts a free sale type or an already
        // used subscription.
        if (null != mCurTemplate) {
            if (mCurTemplate.getIsPainted() != 2) {
                boolean isFree = mCurTemplate.getSaleType() == 0
                        || mCurTemplate.getIsSubscriptionUsed() == 1;
                SpecialEventRevenueTracker.trackPicEntered(this, isFree || UserPropertyStore.getSpecialUserTemplateType(this) == 1);
                EventUtils.trackEvent(PathActivity.this, "enter_editor", EventUtils.buildTemplateArgs(mCurTemplate));
                mIsRecordFinishEvent = true;
            }
        }
    }

    /**
     * Static task that holds the activity through a SoftReference, so a pending parse does not
     * keep a destroyed screen alive. Each phase forwards to the activity's method of the same name
     * while the activity is still reachable. A null entity skips onPostExecute, which leaves the
     * parse progress visible.
     */
    private static class PathLoadTask extends AsyncTask<String, Void, SvgEntity> {
        private SoftReference<PathActivity> activityRef;

        private PathLoadTask(SoftReference<PathActivity> entrance) {
            this.activityRef = entrance;
        }

        private void clearActivityRef() {
            if (null != activityRef) {
                activityRef.clear();
            }
        }

        @Override
        protected SvgEntity doInBackground(String... svgNames) {
            SvgEntity svgEntity = null;
            if (null != activityRef) {
                PathActivity activity = activityRef.get();
                if (null != activity) {
                    svgEntity = activity.doInBackground(svgNames);
                }
            }
            return svgEntity;
        }

        @Override
        protected void onPostExecute(SvgEntity svgEntity) {
            super.onPostExecute(svgEntity);
            if (svgEntity != null) {
                if (null != activityRef) {
                    PathActivity activity = activityRef.get();
                    if (null != activity) {
                        activity.onPostExecute(svgEntity);
                    }
                }
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (null != activityRef) {
                PathActivity activity = activityRef.get();
                if (null != activity) {
                    activity.onPreExecute();
                }
            }
        }
    }


    private void hidePaintProgressView() {
    }

    private void recordPathProgress() {
    }


    /**
     * Adds the exported mp4 to the file lists and posts MSG_WHAT_SAVE_COMPLETED, whose handler
     * calls shareMp4 for the tapped button. A failed path lookup is only logged, and the message
     * is sent anyway.
     */
    public void onSaveVideoSuccess() {
        mIsGenerateVideo = false;
        try {
            File file = new File(ImageFileUtils.getMoviesPath(this, mSvgName + ".mp4"));
            fileNameStrings.add(file.getAbsolutePath());
            fileMimeString.add("video/mp4");
        } catch (Exception e) {
            LogUtils2.log("cjy==", e.getMessage());
        }

        mHandler.sendEmptyMessage(MSG_WHAT_SAVE_COMPLETED);
    }

    /**
     * Clears the export guard and lets MSG_WHAT_GENERATE_VIDEO_ERROR show the toast and reset the
     * save buttons.
     */
    public void onSaveVideoError() {
        mIsGenerateVideo = false;
        mHandler.sendEmptyMessage(MSG_WHAT_GENERATE_VIDEO_ERROR);
    }


    @Override
    public void initData() {
        UserPropertyStore.init();
        isRewardLoaded = AdManager.getInstance().isRewardReady(this);
        isEnterWithReward = getIntent().getBooleanExtra("enter_with_reward", false);
        if (TextUtils.isEmpty(mSvgName)) {
            showErrorView();
        } else {
            Observable.just(mSvgName)
                    .subscribeOn(Schedulers.io())
                    .map(s -> {
                        mCurTemplate = GreenDaoUtils.queryTemplateByName(mSvgName);
                        newUserFirstPaint = UserPropertyStore.isFirstPaint(PathActivity.this);
                        if (newUserFirstPaint) {
                            EventUtils.trackEvent(PathActivity.this, "firstpic_start", EventUtils.buildTemplateArgs(mCurTemplate));
                            isRecordFirstPicEvent = true;
                        }
                        return mCurTemplate;
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<TemplateInfo>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(TemplateInfo templateInfo) {
                            // The painting clock starts here, so checkPicError stays true for
                            // sessions that never load a template.
                            mStartPaintTime = System.currentTimeMillis();
                            initTemplateInfo(mCurTemplate);
                        }

                        @Override
                        public void onError(Throwable e) {
                            showErrorView();
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        }
    }

    /**
     * Returns while the denied-permission snackbar is showing. With storage write granted, it
     * shares at once after an earlier save (mIsSaveSuccess) or exports first through initMp4.
     * Without the grant, it requests write and read with request code 100 and continues in
     * onRequestPermissionsResult.
     */
    public void checkUserPermission() {
        if (mPermissionSnackBar != null && mPermissionSnackBar.isShown()) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String permission = "android.permission.WRITE_EXTERNAL_STORAGE";
            int checkPermission = ContextCompat.checkSelfPermission(this, permission);
            //当前App是否具有读写SD卡的权限
            if (checkPermission == PackageManager.PERMISSION_GRANTED) {
                if (mIsSaveSuccess) {
                    shareMp4();
                } else {
                    initMp4();
                }
            } else {//没有权限，申请权限。
                String[] request_permission = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE};
                ActivityCompat.requestPermissions(this, request_permission, 100);
            }
        }
    }

    /**
     * Only the write-permission entry of request 100 is acted on. Granted continues like
     * checkUserPermission. Denied with no rationale to show, meaning the user asked not to be
     * asked again, shows a snackbar whose action opens this app's system settings; the snackbar is
     * built once and reused.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 100) {
            for (int i = 0; i < permissions.length; i++) {
                if (permissions[i].equalsIgnoreCase("android.permission.WRITE_EXTERNAL_STORAGE")) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        if (mIsSaveSuccess) {
                            shareMp4();
                        } else {
                            initMp4();
                        }
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                            && !shouldShowRequestPermissionRationale("android.permission.WRITE_EXTERNAL_STORAGE")) {
                        if (mPermissionSnackBar == null) {
                            mPermissionSnackBar = Snackbar.make(mEditLayout, R.string.storage_permission_denied, Snackbar.LENGTH_SHORT);
                            mPermissionSnackBar.setAction(R.string.settings, view -> {
                                Intent intent = new Intent();
                                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                                intent.setData(Uri.fromParts("package", getPackageName(), null));
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            });
                        }
                        mPermissionSnackBar.show();
                    }
                }
            }
        }
    }


    /**
     * mIsInSave is set before the guard, so a second tap during an export still blocks the back
     * key. The tapped button's icon pulses until a share branch or the error message clears it.
     * The export starts with mIsGenerateVideo set, which only onSaveVideoSuccess or
     * onSaveVideoError clears.
     */
    private void initMp4() {
        mIsInSave = true;
        if (mIsGenerateVideo) {
            return;
        }
        switch (mRippleView.getId()) {
            case R.id.mSaveAlbumRl: {
                if (null != mSaveAlbumIv) {
                    showScaleAnimation(mSaveAlbumIv, 1000);
                }
                break;
            }
            case R.id.mShareImageRl: {
                if (null != mShareImageIv) {
                    showScaleAnimation(mShareImageIv, 1000);
                }
                break;
            }
            case R.id.mShareVideoRl: {
                if (null != mShareVideoIv) {
                    showScaleAnimation(mShareVideoIv, 1000);
                }
                break;
            }
        }
        if (null != mPathView) {
            mIsGenerateVideo = true;
            mPathView.exportVideo();
        }
    }

    @Override
    public void initView() {
        findViewById(R.id.back_iv).setOnClickListener(this);
        copyTagToClipboard();
        // initPreviewView is what reads mSvgName from the intent, which initData needs.
        initPreviewView();
    }


    @Override
    public void initLayout() {
        setContentView(R.layout.activity_path);
        // Remote values are read right after the layout is set, before the timer or the reward
        // hint views use them.
        initRemoteConfig();
    }

    /**
     * Saves progress whenever the system saves state, outside challenges; mIsSaveInfoToDb keeps
     * this to one write.
     */
    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (null == mChallengeListener) {
            saveDrawInfoToDb();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mIsSaveInfoToDb = false;
    }

    /**
     * Writes the progress fraction through the path view at most once until the flag is reset, and
     * only when something was painted in this session. Example: 45 of 150 regions saves 0.3; a
     * fraction of exactly 0 is not saved.
     */
    private void saveDrawInfoToDb() {
        if (null != mPathView && !mIsSaveInfoToDb) {
            if (mPathView.isHavePaint()) {
                mIsSaveInfoToDb = true;
                float progress = (float) mPathPaintCount / mPathTotalCount;
                if (progress != 0) {
                    mPathView.saveProgress(progress);
                }
            }
        }
    }


    @Override
    public void onClick() {

    }

    /**
     * Every tap is ignored while a video is being exported. Cases dispatch by view id. The hint,
     * reward and watermark cases set mRewardCategory before the ad is requested, so the ad
     * callbacks know what to grant.
     */
    @Override
    public void onClick(View view) {
        if (mIsGenerateVideo) {
            return;
        }
        switch (view.getId()) {
            case R.id.bottomECommerceGifView: {
                String goodsUrl = RemoteConfigPrefs.getCommerceHtmlUrl3(this);
                EventUtils.trackEvent(this, "ds_entrance_tap", "goods_url", goodsUrl, "entrance_id", "2");
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("url", goodsUrl);
                intent.putExtra("type", "2");
                startActivity(intent);
                break;
            }
            // Runs the template download or parse again for the current template; with no template
            // loaded it returns without doing anything.
            case R.id.back_iv:
                initTemplateInfo(mCurTemplate);
                break;
            case R.id.mEditBackArrowIv:
                if (mIsInShare) {
                    return;
                }
                startNextActivity(true);
                break;
            case R.id.iv_next_pro:
                AppUtils.reportEventStart(this, "subs_next_pro_tap");
                AppUtils.reportEventEnd(this, "subs_next_pro_tap");
                break;
            // The close event is logged only when the reward spinner was visible; the popup closes
            // and the screen is left without requesting the back interstitial.
            case R.id.iv_close_pay: {
                if (null != mVideoLoadingPb && mVideoLoadingPb.getVisibility() == View.VISIBLE) {
                    AppUtils.reportEventStart(this, "ad_reward_pic_close");
                    AppUtils.reportEventEnd(this, "ad_reward_pic_close");
                }
                hidePayPopupWindow();
                startNextActivity(false);
                break;
            }
            // Requests a reward video for the template; mIsNext only adds an extra tap event.
            case R.id.watchAdLayout:
                mRewardCategory = RewardCategory.TEMPLATE;
                if (mIsNext) {
                    AppUtils.reportEventStart(this, "ad_next_reward_tap");
                    AppUtils.reportEventEnd(this, "ad_next_reward_tap");
                }
                EventUtils.trackRewardTrigger(this, "next");
                showRewardAd();
                EventUtils.trackRewardLocation("reward_open", "next");
                break;
            case R.id.watchDissmiss: {
                // The close event counts only when the spinner was showing.
                if (null != mWatchPb && mWatchPb.getVisibility() == View.VISIBLE) {
                    AppUtils.reportEventStart(this, "ad_get_hint_close");
                    AppUtils.reportEventEnd(this, "ad_get_hint_close");
                }
                if (null != mLightWatchPop && mLightWatchPop.isShowing()) {
                    mLightWatchPop.dismiss();
                }
                break;
            }
            // Subscribers (status 1) are reset to 3 hints and never decremented, so their count
            // never runs out. With hints left, one is used, saved to the stores and spent by
            // zooming to a block. The label then shows the count, or AD when none remain and a
            // reward is ready. With no hints, the tap requests a reward video instead.
            case R.id.ivUseHint: {
                if (mIsInShare) {
                    return;
                }
                mIsShowRemind = false;
                stopAnimationLight2Light(false);
                stopAnimationGray2Light(false);
                mRewardCategory = RewardCategory.EDIT_COLOR_HINT_TOP;
                if (AppInfoPrefs.INSTANCE.getSubStatus() == 1) {
                    mPaintColorHintCount = 3;
                }
                if (mPaintColorHintCount > 0) {
                    if (AppInfoPrefs.INSTANCE.getSubStatus() != 1) {
                        mPaintColorHintCount--;
                    }
                    AppInfoPrefs.INSTANCE.setMPaintColorHintCount(mPaintColorHintCount);
                    if (null != mPathView) {
                        mPathView.zoomToBlock();
                        AppUtils.reportEventStart(this, "use_hint");
                        AppUtils.reportEventEnd(this, "use_hint");
                        trackEditEvent(mCurTemplate, EditEvent.USE_HINT);
                        SpecialEventRevenueTracker.trackHintUsed(this);
                        if (null != mUserPropertyBean) {
                            mUserPropertyBean.setHint_used(mUserPropertyBean.getHint_used() + 1);
                            EventUtils.setUserProperties(this, "hint_used", mUserPropertyBean.getHint_used());
                        }
                    }
                    if (mPaintColorHintCount != 0) {
                        tvHintNum.setText("" + mPaintColorHintCount);
                    } else {
                        tvHintNum.setText("");
                    }
                    if (mPaintColorHintCount == 0) {
                        if (AdManager.getInstance().isRewardReady(this)) {
                            tvHintNum.setText("AD");
                            controlHintViewTopState(true, true);
                        } else {
                            controlHintViewTopState(false, false);
                        }
                    }
                    if (mPaintLyInfo != null) {
                        mPaintLyInfo.setEditHintCount(mPaintColorHintCount);
                    }
                    break;
                }
                if (AdManager.getInstance().isRewardReady(this)) {
                    AppUtils.reportEventStart(this, "ad_get_hint");
                    AppUtils.reportEventEnd(this, "ad_get_hint");
                } else {
                    AppUtils.reportEventStart(this, "ad_get_hint_gray");
                    AppUtils.reportEventEnd(this, "ad_get_hint_gray");
                }
                trackEditEvent(mCurTemplate, EditEvent.GET_HINT_1);
                EventUtils.trackRewardTrigger(this, "hint_1");
                showRewardAd();
                EventUtils.trackRewardLocation("reward_open", "hint_1");
                return;
            }
            // Once the progress hint animation has ended, a tap shows a reward video right away
            // and closes the popup, or shows a toast if no video is ready; subscribers get
            // neither. Before that, the tap only opens the reward popup.
            case R.id.mPaintProgressGiftIv:
                trackEditEvent(mCurTemplate, EditEvent.GET_HINT_3);
                EventUtils.trackEvent(this, "jd_tap_icon", "goal_id", mPopupWindowProgressNum);
                EventUtils.trackRewardTrigger(this, "hint_3");
                if (mIsShowRewardImmediately) {
                    AppUtils.recordEvent("gljz9r");
                    mRewardCategory = RewardCategory.EDIT_COLOR_HINT_POPUP;
                    if (AppInfoPrefs.INSTANCE.getSubStatus() != 1) {
                        if (AdManager.getInstance().isRewardReady(this)) {
                            isReward = true;
                            AdManager.getInstance().showReward(this, this);
                            mReceiveAwardsPop.dismiss();
                            break;
                        }
                        Toast.makeText(this, getResources().getString(R.string.toast_error), Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                showReceiveAwardsPopWindow();
                break;
            // Hides the top shop GIF for the rest of this hint cycle, then either starts the video
            // directly or opens the watch dialog, as remote config chose.
            case R.id.mRewardHintRl:
                if (mIsInShare) {
                    return;
                }
                mIsShowRemind = false;
                isShowTopECommerce = false;
                trackEditEvent(mCurTemplate, EditEvent.GET_HINT_2);
                EventUtils.trackRewardTrigger(this, "hint_2");
                AppUtils.reportEventStart(this, "ad_get_hint");
                AppUtils.reportEventEnd(this, "ad_get_hint");
                mRewardCategory = RewardCategory.EDIT_COLOR_HINT_LEFT;
                if (mIsRewardHintShowRewardImmediate) {
                    showRewardAd();
                    EventUtils.trackRewardLocation("reward_open", "hint_2");
                    break;
                }
                showLightVideoDialog();
                break;
            case R.id.mRemoveWaterMarkDissmiss: {
                if (null != mRemoveWaterMarkPb && mRemoveWaterMarkPb.getVisibility() == View.VISIBLE) {
                    AppUtils.reportEventStart(this, "ad_get_reward_wm_close");
                    AppUtils.reportEventEnd(this, "ad_get_reward_wm_close");
                }
                hideWaterMarkRewardPopupWindow();
                break;
            }
            // The popup switches to its spinner before the ad is requested; showRewardFailedHint
            // or onComplete then replaces that state.
            case R.id.mRemoveWaterMarkTv:
                AppUtils.reportEventStart(this, "ad_get_reward_wm");
                AppUtils.reportEventEnd(this, "ad_get_reward_wm");
                EventUtils.trackRewardTrigger(this, "watermark");
                mRewardCategory = RewardCategory.WATER_MARK;
                showRemoveWaterMarkPb();
                showRewardAd();
                EventUtils.trackRewardLocation("reward_open", "watermark");
                break;
            case R.id.mShareCancelIv:
                startNextActivity(false);
                break;
            case R.id.mShareNextTv:
                AppUtils.reportEventStart(this, "use_next");
                AppUtils.reportEventEnd(this, "use_next");
                trackEditEvent(mCurTemplate, EditEvent.TAP_NEXT);
                startNextActivity(false);
                break;
            case R.id.mShareSocialBanner:
                AppUtils.reportEventStart(this, "use_tap_banner_social");
                AppUtils.reportEventEnd(this, "use_tap_banner_social");
                AppUtils.openSocialPage(this, "fb",
                        "https://social.example/drawing-page");
                break;
            case R.id.topECommerceGifView: {
                String goodsUrl = RemoteConfigPrefs.getCommerceHtmlUrl2(this);
                EventUtils.trackEvent(this, "ds_entrance_tap", "goods_url", goodsUrl, "entrance_id", "1");
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("url", goodsUrl);
                intent.putExtra("type", "1");
                startActivity(intent);
                break;
            }
            default:
                break;
        }
    }

    /**
     * With tool position 2, the tip is pinned to the parent's end with a 34 dp margin. It gets a
     * fixed 186 dp width for the ad error text and wraps other texts. Callers hide it later
     * through MSG_WHAT_HIDE_TIPS.
     */
    public void showToolHint(String text) {
        if (mRewardToolLocation == 2) {
            ConstraintLayout.LayoutParams titleParams = (ConstraintLayout.LayoutParams) mRewardNotReadyHintTv.getLayoutParams();
            if (getResources().getString(R.string.toast_error).equals(text)) {
                titleParams.width = AppUtils.dpToPx(this, 186);
            } else {
                titleParams.width = ConstraintLayout.LayoutParams.WRAP_CONTENT;
            }
            titleParams.rightMargin = AppUtils.dpToPx(this, 34);
            titleParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
        }
        mRewardNotReadyHintTv.setText(text);
        mRewardNotReadyHintTv.setVisibility(View.VISIBLE);
    }


    /**
     * 隐藏尺寸变大的时间条
     */
    public void hideProgressHintAnimation() {
        // Stops the countdown so it cannot call back in, then fades the header out and moves it
        // back to translation 0 over one second; the view stays VISIBLE at alpha 0.
        if (null != disposableProgressTimeDown) {
            disposableProgressTimeDown.dispose();
        }
        PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat("alpha", 1f, 0f);
        PropertyValuesHolder transY = PropertyValuesHolder.ofFloat("translationY", 0f);
        ObjectAnimator headerAnimator = ObjectAnimator.ofPropertyValuesHolder(mLlPaintProgressHint_B, alpha, transY);
        headerAnimator.setDuration(1000);
        headerAnimator.start();
        mLlPaintProgressHint_B.setVisibility(View.VISIBLE);
    }

    private void initPathProgressView() {

    }

    /**
     * The view is clickable only while the animation plays; the end listener from
     * initRewardHintRlLottie makes it unclickable again.
     */
    private void showLottieAnimation(LottieAnimationView lottieAnimationView) {
        if (null != lottieAnimationView) {
            lottieAnimationView.setClickable(true);
            lottieAnimationView.setVisibility(View.VISIBLE);
            lottieAnimationView.playAnimation();
        }
    }

    /**
     * Non-challenge screens start the hint timer on the first gain of focus; challenges never
     * start it here.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && mIsFirstInit) {
            if (null == mChallengeListener) {
                startTimeLoop();
            }
        }
    }

    /**
     * Creates at most one task and timer pair, ticking each second from now. Ticks count only
     * while the window has focus. When the count reaches mEditHintInterval and a reward is ready,
     * the hint is shown through the handler. If no reward is ready, the count steps back by one so
     * the next tick tests again. With an interval of 20 and no ad, the check repeats every second
     * from the 20th focused second.
     */
    public void startTimeLoop() {
        mIsFirstInit = false;
        if (mRewardTimerTask == null) {
            mRewardTimerTask = new TimerTask() {
                @Override
                public void run() {
                    // The task runs on the Timer's own thread, so view work goes through mHandler.
                    if (hasWindowFocus()) {
                        mTimeCount++;
                        if (mTimeCount == mEditHintInterval) {
                            isRewardLoaded = AdManager.getInstance().isRewardReady(PathActivity.this);
                            if (isRewardLoaded) {
                                mHandler.sendEmptyMessage(MSG_WHAT_INIT_REWARD_HINT_VIEW);
                            } else {
                                mTimeCount--;
                            }
                        }
                    }
                }
            };
            mTimer = new Timer();
            mTimer.schedule(mRewardTimerTask, 0, 1000);
        }
    }


    /**
     * Nulling both fields lets a later startTimeLoop build a new pair, since a cancelled Timer
     * cannot accept new tasks.
     */
    public void stopTimeLoop() {
        if (mRewardTimerTask != null) {
            mRewardTimerTask.cancel();
            mRewardTimerTask = null;
        }
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    /**
     * 提示点击差值动画
     *
     * @param tipSuccessTv
     */
    private void getColorHintToolCountInfo(TextView tipSuccessTv, int count) {
        // Records the grant, then animates the "+count" tip into the hint button. The first time,
        // the tip's position is unknown, so a one-shot layout listener stores it and starts the
        // animation. Later grants first move the tip back to that position and full scale, because
        // the previous run left it shrunken beside the button.
        trackUserHintAcquired(count);

        SpecialEventRevenueTracker.trackHintObtained(this);
        this.onLayoutChangeListener = new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                mTipSuccessInitX = v.getX();
                mTipSuccessInitY = v.getY();
                tipSuccessTv.removeOnLayoutChangeListener(onLayoutChangeListener);
                showColorHintToolCountAnimator(tipSuccessTv, count);
            }
        };
        if (mTipSuccessInitX == 0) {
            tipSuccessTv.addOnLayoutChangeListener(onLayoutChangeListener);
        } else {
            tipSuccessTv.setX(mTipSuccessInitX);
            tipSuccessTv.setY(mTipSuccessInitY);
            tipSuccessTv.setScaleX(1.0f);
            tipSuccessTv.setScaleY(1.0f);
            showColorHintToolCountAnimator(tipSuccessTv, count);
        }
        tipSuccessTv.setVisibility(View.VISIBLE);

    }

    /**
     * Adds the granted count to the hint_acquired property and reports the current hint_own value
     * from mPaintLyInfo.
     */
    public void trackUserHintAcquired(int count) {
        if (mUserPropertyBean != null) {
            mUserPropertyBean.setHint_acquired(mUserPropertyBean.getHint_acquired() + count);
            EventUtils.setUserProperties(PathActivity.this, "hint_acquired", mUserPropertyBean.getHint_acquired());
        }
        if (mPaintLyInfo != null) {
            EventUtils.setUserProperties(this, "hint_own", mPaintLyInfo.getEditHintCount());
        }
    }

    /**
     * Maps each edit event to its analytics event with the template's arguments; nothing happens
     * without a template. Finish and quit events are also skipped when checkPicError says painting
     * never started. Quit sends progress in percent; for example, 30 of 120 regions gives 25.
     */
    private void trackEditEvent(TemplateInfo info, EditEvent event) {
        if (info != null) {
            switch (event) {
                case ENTER_EDITOR:
                    EventUtils.trackEvent(this, "enter_editor", EventUtils.buildTemplateArgs(info));
                    break;
                case FINISH_PIC:
                    if (checkPicError()) {
                        break;
                    }
                    EventUtils.trackEvent(this, "finish_pic", EventUtils.buildTemplateArgs(info, "play_duration",
                            Math.round((System.currentTimeMillis() - mStartPaintTime) / 1000f)));
                    break;
                case QUIT_EDITOR:
                    if (checkPicError()) {
                        break;
                    }
                    EventUtils.trackEvent(this, "quit_editor", EventUtils.buildTemplateArgs(info, "play_duration",
                            Math.round((System.currentTimeMillis() - mStartPaintTime) / 1000f), "pic_progress",
                            Math.round((float) mPathPaintCount / mPathTotalCount * 100f)));
                    break;
                case ENTER_SHARING_IMAGE:
                    EventUtils.trackEvent(this, "enter_sharing", EventUtils.buildTemplateArgs(info));
                    break;
                case QUIT_SHARING:
                    EventUtils.trackEvent(this, "quit_sharing", EventUtils.buildTemplateArgs(info));
                    break;
                case TAP_SAVE:
                    EventUtils.trackEvent(this, "tap_save", EventUtils.buildTemplateArgs(info));
                    break;
                case TAP_SHARE:
                    EventUtils.trackEvent(this, "tap_share", EventUtils.buildTemplateArgs(info));
                    break;
                case TAP_NEXT:
                    EventUtils.trackEvent(this, "tap_next", EventUtils.buildTemplateArgs(info));
                    break;
                case TAP_WATERMARK:
                    EventUtils.trackEvent(this, "tap_watermark", EventUtils.buildTemplateArgs(info));
                    break;
                case USE_HINT:
                    EventUtils.trackEvent(this, "use_hint", EventUtils.buildTemplateArgs(info));
                    break;
                case GET_HINT_1:
                    EventUtils.trackEvent(this, "get_hint_1", EventUtils.buildTemplateArgs(info));
                    break;
                case GET_HINT_2:
                    EventUtils.trackEvent(this, "get_hint_2", EventUtils.buildTemplateArgs(info));
                    break;
                case GET_HINT_3:
                    EventUtils.trackEvent(this, "get_hint_3", EventUtils.buildTemplateArgs(info));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Maps mRewardCategory to the location label sent with an event; NONE sends nothing.
     * trackReward2 uses the same labels and adds the picture name.
     */
    private void trackReward(String eventName) {
        if (mRewardCategory == RewardCategory.EDIT_COLOR_HINT_LEFT) {
            EventUtils.trackRewardLocation(eventName, "hint_2");
        } else if (mRewardCategory == RewardCategory.TEMPLATE) {
            EventUtils.trackRewardLocation(eventName, "next");
        } else if (mRewardCategory == RewardCategory.WATER_MARK) {
            EventUtils.trackRewardLocation(eventName, "watermark");
        } else if (mRewardCategory == RewardCategory.EDIT_COLOR_HINT_TOP) {
            EventUtils.trackRewardLocation(eventName, "hint_1");
        } else if (mRewardCategory == RewardCategory.EDIT_COLOR_HINT_POPUP) {
            EventUtils.trackRewardLocation(eventName, "hint_3");
        }
    }

    private void trackReward2(String eventName) {
        if (mRewardCategory == RewardCategory.EDIT_COLOR_HINT_LEFT) {
            EventUtils.trackRewardWithPic(eventName, "hint_2", mSvgName);
        } else if (mRewardCategory == RewardCategory.TEMPLATE) {
            EventUtils.trackRewardWithPic(eventName, "next", mSvgName);
        } else if (mRewardCategory == RewardCategory.WATER_MARK) {
            EventUtils.trackRewardWithPic(eventName, "watermark", mSvgName);
        } else if (mRewardCategory == RewardCategory.EDIT_COLOR_HINT_TOP) {
            EventUtils.trackRewardWithPic(eventName, "hint_1", mSvgName);
        } else if (mRewardCategory == RewardCategory.EDIT_COLOR_HINT_POPUP) {
            EventUtils.trackRewardWithPic(eventName, "hint_3", mSvgName);
        }
    }

    /**
     * Moves the tip from where it is to the hint button's center. The offset is the difference of
     * the two centers on screen, plus 30 dp vertically; for example, a button center x of 500 and
     * a tip center x of 300 give translationX 200. The tip first fades in and rises 30 dp over 700
     * ms, then flies, fades and shrinks to 0.1 over 500 ms. At the end, the "+count" label floats
     * up 60 dp while fading, and the hint count label is refreshed.
     */
    private void showColorHintToolCountAnimator(TextView tipSuccessTv, int count) {
        tip_add_tv.setText("+" + count);
        tipSuccessTv.setText("+" + count);
        float height = AppUtils.dpToPx(this, 30);
        int[] location = new int[2];
        ivUseHint.getLocationOnScreen(location);
        int[] successLocation = new int[2];
        tipSuccessTv.getLocationOnScreen(successLocation);
        float xPoint = location[0] + ivUseHint.getWidth() / 2f - (successLocation[0] + tipSuccessTv.getWidth() / 2f);
        float yPoint = location[1] + ivUseHint.getHeight() / 2f - (successLocation[1] + tipSuccessTv.getHeight() / 2f) + height;
        PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat("alpha", 1f, 0f);
        PropertyValuesHolder translationX = PropertyValuesHolder.ofFloat("translationX", xPoint);
        PropertyValuesHolder translationY = PropertyValuesHolder.ofFloat("translationY", yPoint);
        PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", 1f, 0.1f);
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", 1f, 0.1f);
        ObjectAnimator animator = ObjectAnimator
                .ofPropertyValuesHolder(tipSuccessTv, alpha, translationX, translationY
                        , scaleX, scaleY);
        animator.setDuration(500);
        float translationYUp = -height;
        PropertyValuesHolder alpha2 = PropertyValuesHolder.ofFloat("alpha", 0f, 1f);
        PropertyValuesHolder translationY2 = PropertyValuesHolder.ofFloat("translationY", translationYUp);
        ObjectAnimator animator2 = ObjectAnimator
                .ofPropertyValuesHolder(tipSuccessTv, alpha2, translationY2);
        animator2.setDuration(700);
        animator2.start();
        // The delay is 700 + 300 = 1000 ms, so the fly-in starts 300 ms after the rise ends.
        animator.setStartDelay(animator2.getDuration() + 300);
        animator.start();

        AnimationSet set = new AnimationSet(false);
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.ABSOLUTE, translationYUp * 2);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        set.setFillAfter(false);
        set.setDuration(500);
        set.addAnimation(translateAnimation);
        set.addAnimation(alphaAnimation);
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                tip_add_tv.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                tip_add_tv.setVisibility(View.VISIBLE);
                tip_add_tv.startAnimation(set);
                mHandler.sendEmptyMessage(MSG_WHAT_START_LIGHT_TO_LIGHT);
                if (null != tvHintNum) {
                    tvHintNum.setVisibility(View.VISIBLE);
                    if (mPaintColorHintCount != 0) {
                        tvHintNum.setText("" + mPaintColorHintCount);
                    } else {
                        tvHintNum.setText("");
                    }
                }
            }
        });
    }

    /**
     * Leaves for the template list. It logs first-picture and quit events, stops downloads,
     * timers, countdowns and popups, and saves progress outside challenges. It then starts
     * TemplateActivity with the back-ad flag, the template name and, when colors changed outside a
     * challenge, change_template_color, and finishes this activity.
     */
    public void startNextActivity(boolean showBackInterstitialAd) {
        if (isRecordFirstPicEvent && null != mCurTemplate) {
            if (!checkPicError() && null != mPathView) {
                int percent = 100;
                float progress = (float) mPathPaintCount / mPathTotalCount;
                percent = Math.round(progress * percent);
                float timeSeconds = (System.currentTimeMillis() - mStartPaintTime) / 1000f;
                int timeRound = Math.round(timeSeconds);
                if (!mPathView.isFinish()) {
                    EventUtils.trackEvent(PathActivity.this, "firstpic_undone", EventUtils.buildTemplateArgs(mCurTemplate, "play_duration", timeRound, "pic_progress", percent));
                }
                EventUtils.setUserProperties(PathActivity.this, "firstpic_done", mPathView.isFinish() ? "y" : "n");
            }
        }
        EventUtils.setClickSource(mCurTemplate, EventUtils.ClickPosition.TEMPLATE);
        if (mIsInShare) {
            trackEditEvent(mCurTemplate, EditEvent.QUIT_SHARING);
        } else {
            trackEditEvent(mCurTemplate, EditEvent.QUIT_EDITOR);
        }
        // The parse flag set by executeAsync is cleared on every exit.
        ColorParser.svgLoading = false;
        if (null != disposableProgressTimeDown) {
            disposableProgressTimeDown.dispose();
            disposableProgressTimeDown = null;
        }
        if (null != mReceiveAwardsPop) {
            if (mReceiveAwardsPop.isShowing()) {
                mReceiveAwardsPop.dismiss();
            }
        }
        if (null != mPaintProgressView_B) {
            mPaintProgressView_B.release();
        }
        if (null != mDownLoadSvgThread) {
            mDownLoadSvgThread.cancel();
        }
        if (null != mDownLoadFileThread) {
            mDownLoadFileThread.cancel();
        }
        stopTimeLoop();
        hideWaterMarkRewardPopupWindow();
        hidePayPopupWindow();
        //判断用户是否退出时，保存模板数据
        if (null == mChallengeListener) {
            saveDrawInfoToDb();
        }
        if (mIsInShareLayout) {
            AppUtils.reportEventStart(this, "fu_share_2_lib");
            AppUtils.reportEventEnd(this, "fu_share_2_lib");
        }
        Intent intent = new Intent(PathActivity.this, TemplateActivity.class);
        intent.putExtra("show_back_interstitial_ad", showBackInterstitialAd);
        if (mPathView != null) {
            // A finish, a reward entry or any paint in this session marks the colors as changed;
            // only painting also posts a MessageEvent carrying 1000.
            if (isFinished || isEnterWithReward || mPathView.isHavePaint()) {
                mIsTemplateColorChange = true;
            }
            if (mPathView.isHavePaint()) {
                EventBus.getDefault().post(new MessageEvent<>(1000));
            }
        }
        if (mIsTemplateColorChange) {
            if (null == mChallengeListener) {
                intent.putExtra("change_template_color", true);
            }
        }
        intent.putExtra("svg_name", mSvgName);
        startActivity(intent);
        stopAnimationLight2Light(false);
        stopAnimationGray2Light(false);
        AdManager.getInstance().hideBanner();
        finish();
    }

    /**
     * Restarts the wait for the next reward hint from zero.
     */
    public void refreshTimeCount() {
        mTimeCount = 0;
    }

    /**
     * 点击提示开启视频广告
     */
    private void showLightVideoDialog() {
        // Builds the watch popup once, using the tablet layout when AppUtils reports a tablet, and
        // resets it to the text state on every show.
        if (mLightWatchPop == null) {
            int resource = R.layout.activity_path_hint_prompt;
            if (AppUtils.isTablet(this)) {
                resource = R.layout.activity_path_hint_prompt_web;
            }
            View view = LayoutInflater.from(this).inflate(resource, null);
            mLightWatchPop = new PopupWindow(view,
                    ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT);
            mLightWatchPop.setClippingEnabled(false);
            mLightWatchPop.setAnimationStyle(com.qq.control.R.style.anim_popupWindow);
            mWatchLight = view.findViewById(R.id.watchLight);
            mWatchLayout = view.findViewById(R.id.watchLayout);
            mWatchDissmiss = view.findViewById(R.id.watchDissmiss);
            mWatchTv = view.findViewById(R.id.watchTv);
            mWatchPb = view.findViewById(R.id.watchPb);
            mWatchLayout.setOnClickListener(this);
            mWatchDissmiss.setOnClickListener(this);
            mWatchLight.setImageResource(R.drawable.left_light_gif);
        }
        mWatchTv.setVisibility(View.VISIBLE);
        mWatchPb.setVisibility(View.GONE);
        mLightWatchPop.showAtLocation(mEditLayout, Gravity.CENTER, 0, 0);
    }

    public void removeRewardHintView() {
        // Only posts MSG_WHAT_REFRESH_TIME_COUNT, which sets the timer count back to 0; no view is
        // changed.
        mHandler.sendEmptyMessage(MSG_WHAT_REFRESH_TIME_COUNT);
    }

    /**
     * Called when a share button's ripple ends; the button is remembered because initMp4 and
     * shareMp4 branch on its id.
     */
    @Override
    public void onComplete(RippleView rippleView) {
        mRippleView = rippleView;
        checkUserPermission();
    }

    /**
     * The first argument to createExportBitmap is true for user types 700 and 100, a no-ad
     * purchase, or when isFinish holds.
     */
    public void saveTemplateToAlbum() {
        // Exports the bitmap, saves it to the pictures folder as <name>.jpg and records its path.
        // Only the first call builds the scanner and hands the lists to MediaSaver; later calls
        // still append to the lists.
        if (mPathView != null) {
            Bitmap moveBmp;
            boolean isUserSubscription = false;
            if (mPaintLyInfo != null)
                isUserSubscription = mPaintLyInfo.getUserType() == 700 || mPaintLyInfo.getUserType() == 100 ||
                        mPaintLyInfo.getIsPurchaseNoAd();
            moveBmp = mPathView.exportBitmap(isUserSubscription || mPathView.isFinish(), null);
            if (moveBmp != null) {
                ImageFileUtils.saveBitmapToPictures(this, moveBmp, mSvgName);
                File file = new File(ImageFileUtils.getPicturesPath(this, mSvgName + ".jpg"));
                fileNameStrings.add(file.getAbsolutePath());
                fileMimeString.add("image/jpeg");
            }
        }
        if (mSingleMediaScanner == null) {
            mSingleMediaScanner = new MediaScanHelper(PathActivity.this, fileNameStrings, fileMimeString);
            MediaSaver.saveToGallery(fileNameStrings, this, mSingleMediaScanner);
        }
    }

    //Share

    private void sharePicture() {
        // Same per-button handling as shareMp4, without the texture shortcut and without the extra
        // scanner step after saving.
        mIsInSave = false;
        if (shareToAction == null) {
            shareToAction = new ShareAction();
        }
        if (mRippleView != null) {
            switch (mRippleView.getId()) {
                case R.id.mSaveAlbumRl: {
                    if (null != mShareSuccessMsgTv) {
                        mShareSuccessMsgTv.setVisibility(View.VISIBLE);
                    }
                    if (null != mSaveAlbumIv) {
                        mSaveAlbumIv.clearAnimation();
                        mHandler.sendEmptyMessageDelayed(MSG_WHAT_HIDE_SAVE_SUCCESS_TIP, 4000);
                    }
                    AppUtils.reportEventStart(this, "use_save");
                    AppUtils.reportEventEnd(this, "use_save");
                    trackEditEvent(mCurTemplate, EditEvent.TAP_SAVE);
                    mIsSaveSuccess = true;
                    saveTemplateToAlbum();
                    break;
                }
                case R.id.mShareImageRl: {
                    if (null != mShareImageIv) {
                        mShareImageIv.clearAnimation();
                    }
                    mIsSaveSuccess = true;
                    File file = new File(ImageFileUtils.getPicturesPath(this, mSvgName + ".jpg"));
                    if (file.exists()) {
                        String path = file.getAbsolutePath();
                        shareToAction.share(this, getString(R.string.download_share),
                                getString(R.string.download_share), path, "image");
                    }
                    break;
                }
                case R.id.mShareVideoRl: {
                    if (null != mShareVideoIv) {
                        mShareVideoIv.clearAnimation();
                    }
                    mIsSaveSuccess = true;
                    File file = new File(ImageFileUtils.getMoviesPath(this, mSvgName + ".mp4"));
                    if (file.exists()) {
                        String path = file.getAbsolutePath();
                        shareToAction.share(this, getString(R.string.download_share),
                                getString(R.string.download_share), path, "video");
                    }
                    trackEditEvent(mCurTemplate, EditEvent.TAP_SHARE);
                    break;
                }
            }
        }
    }

    private void shareMp4() {
        //无界面分享  用于纹理模式
        if (mTextureListener != null) {
            mTextureListener.onSharePicture();
            return;
        }
        mIsInSave = false;
        if (shareToAction == null) {
            shareToAction = new ShareAction();
        }
        if (mRippleView != null) {
            switch (mRippleView.getId()) {
                case R.id.mSaveAlbumRl: {
                    if (null != mShareSuccessMsgTv) {
                        mShareSuccessMsgTv.setVisibility(View.VISIBLE);
                    }
                    if (null != mSaveAlbumIv) {
                        mSaveAlbumIv.clearAnimation();
                        mHandler.sendEmptyMessageDelayed(MSG_WHAT_HIDE_SAVE_SUCCESS_TIP, 4000);
                    }
                    AppUtils.reportEventStart(this, "use_save");
                    AppUtils.reportEventEnd(this, "use_save");
                    trackEditEvent(mCurTemplate, EditEvent.TAP_SAVE);
                    mIsSaveSuccess = true;
                    saveTemplateToAlbum();
                    // saveTemplateToAlbum has normally created the scanner already, in which case
                    // this check does nothing.
                    if (mSingleMediaScanner == null) {
                        mSingleMediaScanner = new MediaScanHelper(PathActivity.this, fileNameStrings, fileMimeString);
                        MediaSaver.saveToGallery(fileNameStrings, this, mSingleMediaScanner);
                    }
                    break;
                }
                case R.id.mShareImageRl: {
                    if (null != mShareImageIv) {
                        mShareImageIv.clearAnimation();
                    }
                    mIsSaveSuccess = true;
                    File file = new File(ImageFileUtils.getPicturesPath(this, mSvgName + ".jpg"));
                    if (file.exists()) {
                        String path = file.getAbsolutePath();
                        shareToAction.share(this, getString(R.string.download_share),
                                getString(R.string.download_share), path, "image");
                    }
                    break;
                }
                case R.id.mShareVideoRl: {
                    if (null != mShareVideoIv) {
                        mShareVideoIv.clearAnimation();
                    }
                    mIsSaveSuccess = true;
                    File file = new File(ImageFileUtils.getMoviesPath(this, mSvgName + ".mp4"));
                    if (file.exists()) {
                        String path = file.getAbsolutePath();
                        shareToAction.share(this, getString(R.string.download_share),
                                getString(R.string.download_share), path, "video");
                    }
                    trackEditEvent(mCurTemplate, EditEvent.TAP_SHARE);
                    break;
                }
            }
        }
    }

    public void restartChallenge() {
        // Resets the counters before reloading, because onPostExecute adds to mPathTotalCount
        // instead of assigning it; the clock restarts so durations count from the restart.
        mPathPaintCount = 0;
        mPathTotalCount = 0;
        mIsInShare = false;
        isEnterWithReward = false;
        mSvgName = mCurTemplate.getName();
        mPathView.resetView();
        mStartPaintTime = System.currentTimeMillis();
        initTemplateInfo(mCurTemplate);
    }

    public void setChallengeListener(ChallengeListener challengeListener) {
        this.mChallengeListener = challengeListener;
    }

    public void setTextureListener(TextureListener textureListener) {
        this.mTextureListener = textureListener;
    }

    private void showGoneAnimation(View noShowView, long endDelay) {
        // Slides the view down by its own height over endDelay ms; a delay of 0 hides it without
        // animation.
        if (noShowView == null) {
            return;
        }
        if (endDelay == 0) {
            noShowView.setVisibility(View.GONE);
            return;
        }
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
        translateAnimation.setDuration(endDelay);
        noShowView.startAnimation(translateAnimation);
        noShowView.setVisibility(View.GONE);
    }

    private void showVisibleAnimation(View showView, long endDelay) {
        // Slides the view up from one view-height below into place over endDelay ms.
        if (showView == null) {
            return;
        }
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        translateAnimation.setDuration(endDelay);
        showView.startAnimation(translateAnimation);
        showView.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏透明度
     *
     * @param noShowView
     * @param endDelay
     */
    private void showAlphaOutAnimation(final View noShowView, long endDelay) {
        // Fades the view out over endDelay ms and sets it GONE when the fade ends; a delay of 0
        // hides it at once.
        if (noShowView == null) {
            return;
        }
        if (endDelay == 0) {
            noShowView.setVisibility(View.GONE);
            return;
        }
        ObjectAnimator alphaAnimatorOut = ObjectAnimator.ofFloat(noShowView, "alpha", 1f, 0f);
        alphaAnimatorOut.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                noShowView.setVisibility(View.GONE);
            }
        });
        alphaAnimatorOut.setDuration(endDelay);
        alphaAnimatorOut.start();
    }

    /**
     * 显示透明度
     *
     * @param showView
     * @param endDelay
     */
    private void showAlphaInAnimation(View showView, long endDelay) {
        // A GONE view is made visible first; an INVISIBLE one stays invisible while its alpha
        // rises.
        if (showView == null) {
            return;
        }
        if (showView.getVisibility() == View.GONE) {
            showView.setVisibility(View.VISIBLE);
        }
        ObjectAnimator alphaAnimatorIn = ObjectAnimator.ofFloat(showView, "alpha", 0f, 1f);
        alphaAnimatorIn.setDuration(endDelay);
        alphaAnimatorIn.start();
    }

    private void showScaleAnimation(View showView, long endDelay) {
        // Repeats forever, growing from 90 to 100 percent around the center and back; it runs
        // until clearAnimation is called on the view.
        if (showView == null) {
            return;
        }
        ScaleAnimation scaleOutAnimator = new ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleOutAnimator.setRepeatCount(-1);
        scaleOutAnimator.setRepeatMode(ScaleAnimation.REVERSE);
        scaleOutAnimator.setDuration(endDelay);
        showView.startAnimation(scaleOutAnimator);
    }

    private void initPreviewView() {
        // Reads the template name from the svg_path extra, which initData depends on.
        mEditBackIv = (ImageView) findViewById(R.id.mEditBackArrowIv);
        mEditBackIv.setOnClickListener(this);
        mSvgParsePb = (ConstraintLayout) findViewById(R.id.mSvgParsePb);
        mErrorView = findViewById(R.id.mErrorView);
        mSvgName = getIntent().getStringExtra("svg_path");
    }


    private void initEditView() {
        // Runs once, guarded by the stub; later calls from onPostExecute, such as after
        // restartChallenge, do nothing. It inflates the editor, wires the palette list and sets
        // the initial hint label. It starts the banner for non-subscribers and the texture view
        // when needed. The adapter's animation-end callback removes the finished color, drops its
        // swipe path and selects the next color through selectNextColorId.
        if (mVsPathView == null) {
            mVsPathView = (ViewStub) findViewById(R.id.vs_path_view);
            mVsPathView.inflate();
            initRewardHintRlLottie();
            ivUseHint = findViewById(R.id.ivUseHint);
            tvHintNum = findViewById(R.id.tv_hint_num_path);
            ivUseHint.setOnClickListener(this);
            if (mChallengeListener == null) {
                initProigressView();
            }
            mEditLayout = (ConstraintLayout) findViewById(R.id.mEditRl);
            mPathView = (PathViewPro) findViewById(R.id.mPathView);
            RelativeLayout mShareLayout = findViewById(R.id.mShareLayout);
            ConstraintLayout mShareRl = findViewById(R.id.mShareRl);
            mShareLayout.setVisibility(View.VISIBLE);
            mShareRl.setVisibility(View.GONE);
            // 颜色目录
            mSvgColorRecyclerView = (BaseColorListView) findViewById(R.id.mSvgColorRecyclerView);
            // A no-ad purchase, a subscription or user type 100 marks the path view as subscribed.
            if (mPaintLyInfo != null && (mPaintLyInfo.getIsPurchaseNoAd() || mPaintLyInfo.getIsUserSubscription()
                    || mPaintLyInfo.getUserType() == 100)) {
                mPathView.setUserSubscription(true);
            }
            LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
            mSvgColorRecyclerView.addItemDecoration(new BasesicColorDecoratiion(AppUtils.dpToPx(this, 10)));
            mSvgColorRecyclerView.setLayoutManager(layoutManager);
            mSvgColorInfoArrayList = new ArrayList<>();
            // Texture templates that are not offline get the adapter variant that also receives
            // the template name.
            if (mTextureListener != null && null != mCurTemplate
                    && mCurTemplate.getIsOffline() == 0) {
                mSvgColorAdapter = new AdapterSvgColor(mSvgColorInfoArrayList, mSvgName, this);
            } else {
                mSvgColorAdapter = new AdapterSvgColor(mSvgColorInfoArrayList, this);
            }

            mSvgColorAdapter.setISvgColorClick(now -> notifyPathView(now));
            mSvgColorAdapter.setISvgColorAnimationListener(new SvgColorAnimationListener() {
                @Override
                public void onAnimationStart() {
                    mSvgColorRecyclerView.setAnimationIng(true);
                }

                @Override
                public void onAnimationEnd(int changePosition, int pathId) {
                    mSvgColorRecyclerView.setAnimationIng(false);
                    mSvgColorInfoArrayList.remove(changePosition);
                    if (null != mPathView) {
                        mPathView.removeSwipePath(pathId);
                    }
                    int nextPathId = selectNextColorId(pathId);
                    if (nextPathId != -1 && nextPathId != -2) {
                        notifyPathView(nextPathId);
                    }
                }


            });

            mSvgColorRecyclerView.setAdapter(mSvgColorAdapter);

            tip_success_tv = findViewById(R.id.tip_success_tv);
            tip_add_tv = findViewById(R.id.tip_add_tv);
            mRewardNotReadyHintTv = findViewById(R.id.mRewardNotReadyHintTv);
            light_hori_layout = findViewById(R.id.light_hori_layout);
            if (mPaintLyInfo != null) {
                mPaintColorHintCount = mPaintLyInfo.getEditHintCount();
            } else {
                mPaintColorHintCount = AppInfoPrefs.INSTANCE.getMPaintColorHintCount();
                tvHintNum.setText("3");
            }

            //复原提示初始状态
            int subStatus = AppInfoPrefs.INSTANCE.getSubStatus();
            // Subscribers see no count. Others see AD when out of hints with a reward ready,
            // nothing when none is ready, and otherwise the count.
            if (subStatus == 1) {
                // 订阅用户 不显示
                tvHintNum.setVisibility(View.GONE);
                controlHintViewTopState(false, false);
            } else {
                if (mPaintColorHintCount <= 0) {
                    tvHintNum.setText(" ");
                    tvHintNum.setVisibility(View.GONE);
                    if (AdManager.getInstance().isRewardReady(PathActivity.this)) {
                        tvHintNum.setVisibility(View.VISIBLE);
                        tvHintNum.setText("AD");
                        controlHintViewTopState(true, false);
                    } else {
                        tvHintNum.setVisibility(View.GONE);
                        tvHintNum.setText(" ");
                        controlHintViewTopState(false, false);
                    }
                } else {
                    tvHintNum.setVisibility(View.VISIBLE);
                    if (mPaintColorHintCount != 0) {
                        tvHintNum.setText("" + mPaintColorHintCount);
                    } else {
                        tvHintNum.setText("");
                    }
                    controlHintViewTopState(true, false);
                }
            }
            // 开始初始化广告信息
            if (AppInfoPrefs.INSTANCE.getSubStatus() != 1) {
                initBannerAd();
            }
            if (mTextureListener != null) {
                mTextureListener.onInitTextureView();
            }
            initECommerceView();
        }
    }

    private void initECommerceView() {
        topECommerceGifView = (GifImageView) findViewById(R.id.topECommerceGifView);
        topECommerceGifView.setOnClickListener(this);
        bottomECommerceGifView = (GifImageView) findViewById(R.id.bottomECommerceGifView);
        bottomECommerceGifView.setOnClickListener(this);
    }

    private void controlHintViewTopState(boolean isShow, boolean isShowRotation) {
    }

    /**
     * For the interstitial, it records revenue and, after the share interstitial, shows the share
     * layout 150 ms later and clears the flag. For a reward, it logs the impression, clears the
     * hint label when hints are used up and restarts the hint timer from 0.
     */
    @Override
    public void onClose() {
        if (!isReward) {
            SpecialEventRevenueTracker.trackAdRevenue(App.getInstance(), SpecialEventAdType.INTERSTITIAL);
            if (isShareInterstitial) {
                mHandler.sendEmptyMessageDelayed(MSG_WHAT_SHOW_SHARE_LAYOUT, 150);
                isShareInterstitial = false;
                EventUtils.trackEvent(this, "interstitial_close", EventUtils.appendProperties(EventUtils.buildTemplateArgs(mCurTemplate), "ad_int_location", "done"));
                AppUtils.reportEventStart(this, "ad_interstitial_done");
                AppUtils.reportEventEnd(this, "ad_interstitial_done");
            } else {
                EventUtils.trackEvent(this, "interstitial_close", EventUtils.appendProperties(EventUtils.buildTemplateArgs(mCurTemplate), "ad_int_location", "in"));
                AppUtils.reportEventStart(this, "ad_interstitial_in");
                AppUtils.reportEventEnd(this, "ad_interstitial_in");
            }
        } else {
            LogUtils2.log("adVideo", "onClose");
            trackReward2("reward_impression");
            if (mRewardCategory == RewardCategory.EDIT_COLOR_HINT_LEFT
                    || mRewardCategory == RewardCategory.EDIT_COLOR_HINT_TOP) {
                if (mPaintColorHintCount <= 0) {
                    tvHintNum.setText("");
                    controlHintViewTopState(false, false);
                }
            }
            mTimeCount = 0;
        }
    }

    /**
     * 用户完整的观看视频回调
     */
    @Override
    public void onUserRewarded() {
    }

    @Override
    public void onPlayFailed(String errMsg) {
        LogUtils2.log("onReward", "onRewardAdLoadFailed");
        // Failures before editing has started are only logged.
        if (!mIsStartEdit) {
            return;
        }
        showRewardFailedHint();
    }

    /**
     * Grants the reward for mRewardCategory: the side hint gives 2 hints (20 with a subscription),
     * the top hint 1 (10), and the popup 3, also hiding the progress header. Template closes the
     * pay popup, and watermark closes its popup and marks the path view subscribed. Example: 0
     * hints plus the side reward gives 2, stored and animated as "+2". The category is reset so a
     * later callback grants nothing.
     */
    @Override
    public void onComplete() {
        if (isReward) {
            trackReward2("reward_impression");
            trackReward("reward_callback");
            int hintNum = 2;
            if (mUserPropertyBean != null) {
                mUserPropertyBean.setReward_watched(mUserPropertyBean.getReward_watched() + 1);
                EventUtils.setUserProperties(this, "reward_watched", "" + mUserPropertyBean.getReward_watched());
            }
            if (mRewardCategory == RewardCategory.EDIT_COLOR_HINT_LEFT) {
                hintNum = mPaintLyInfo != null && mPaintLyInfo.getIsUserSubscription() ? 20 : 2;
                mPaintColorHintCount += hintNum;
                if (mPaintLyInfo != null) {
                    mPaintLyInfo.setEditHintCount(mPaintColorHintCount);
                }
                getColorHintToolCountInfo(tip_success_tv, hintNum);
            } else if (mRewardCategory == RewardCategory.TEMPLATE) {
                hidePayPopupWindow();
            } else if (mRewardCategory == RewardCategory.WATER_MARK) {
                hideWaterMarkRewardPopupWindow();
                if (mPathView != null) {
                    mPathView.setUserSubscription(true);
                }
            } else if (mRewardCategory == RewardCategory.EDIT_COLOR_HINT_TOP) {
                hintNum = mPaintLyInfo != null && mPaintLyInfo.getIsUserSubscription() ? 10 : 1;
                mPaintColorHintCount += hintNum;
                if (mPaintLyInfo != null) {
                    mPaintLyInfo.setEditHintCount(mPaintColorHintCount);
                }
                getColorHintToolCountInfo(tip_success_tv, hintNum);
            } else if (mRewardCategory == RewardCategory.EDIT_COLOR_HINT_POPUP) {
                if (null != mLlPaintProgressHint_B) {
                    hideProgressHintAnimation();
                }
                hintNum = 3;
                mPaintColorHintCount += hintNum;
                if (mPaintLyInfo != null) {
                    mPaintLyInfo.setEditHintCount(mPaintColorHintCount);
                }
                getColorHintToolCountInfo(tip_success_tv, hintNum);
            }
            mRewardCategory = RewardCategory.NONE;
            SpecialEventRevenueTracker.trackAdRevenue(App.getInstance(), SpecialEventAdType.REWARD);
        }
    }

    /**
     * 显示提示框白光动画
     */

    private void initRewardHintRlLottie() {
        // Two listeners are attached. The first makes the view unclickable when the animation ends
        // and may show the top shop GIF. The second marks the reminder as pending at the start
        // and, at the end, shows the rainbow tip for 3 seconds if hints remain and the user did
        // not tap. Positions other than 1 and 2 keep the layout and set no animation file.
        mRewardHintRl = findViewById(R.id.mRewardHintRl);
        mRewardHintRl.setOnClickListener(this);
        mRewardHintRl.setClickable(false);
        mRewardHintRl.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mRewardHintRl.setClickable(false);
                if (isShowTopECommerce) {
                    showTopECommerceAnimation();
                }
            }
        });
        RelativeLayout.LayoutParams mRewardHintRlParams = (RelativeLayout.LayoutParams) mRewardHintRl.getLayoutParams();
        if (mRewardLottieLocation == 1) {
            mRewardHintRlParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            mRewardHintRl.setLayoutParams(mRewardHintRlParams);
            mRewardHintRl.setAnimation("popup_hint.json");
        } else if (mRewardLottieLocation == 2) {
            mRewardHintRlParams.topMargin = AppUtils.dpToPx(this, 80);
            mRewardHintRl.setLayoutParams(mRewardHintRlParams);
            mRewardHintRl.setAnimation("popup_hint_left.json");
        }
        mRewardHintRl.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                mIsShowRemind = true;
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if (mPaintColorHintCount > 0 && mIsShowRemind) {
                    showToolHint(getResources().getString(R.string.toast_tips_rainbow));
                    mHandler.sendEmptyMessageDelayed(MSG_WHAT_HIDE_TIPS, 3000);
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                LogUtils2.log("lottie", "cancel");
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }

    private void startECommerceCountTime() {
        // A value of -1 disables the bottom shop entry. Otherwise an interval emitting at 0, 1, 2
        // and so on seconds is cut after commerceHideTime items, and its completion shows the
        // bottom GIF. A value of 10 completes at about 9 seconds, and 0 completes at once.
        int commerceHideTime = RemoteConfigPrefs.getCommerceHideTime(this);
        if (commerceHideTime != -1) {
            eCommerceCountTime = Observable.interval(0, 1, TimeUnit.SECONDS)
                    .take(commerceHideTime)
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnComplete(() -> {
                        showECommerceBottomView();
                    })
                    .subscribe();
        }
    }

    private void hideTopECommerceAnimation() {
        // Hides the top GIF view and stops its drawable; the bottom entry is unaffected.
        if (null != topECommerceGifView) {
            topECommerceGifView.setVisibility(View.GONE);
        }
        if (null != topECommerceGif) {
            topECommerceGif.stop();
        }
    }

    private void hideBottomECommerce() {
        // Also disposes the pending countdown, so the bottom entry cannot reappear from it.
        if (null != bottomECommerceGifView) {
            bottomECommerceGifView.setVisibility(View.GONE);
        }
        if (null != bottomECommerceGif) {
            bottomECommerceGif.stop();
        }
        if (null != eCommerceCountTime && !eCommerceCountTime.isDisposed()) {
            eCommerceCountTime.dispose();
        }
    }

    private void showTopECommerceAnimation() {
        // A value of -1 hides the entry. Otherwise the GIF's local name is the text after the last
        // '/' of the icon URL; for example, a path ending /icons/top.gif gives top.gif in the
        // files directory. A cached file is shown at once, and a missing one is downloaded and
        // then shown on the UI thread. Either way, a show event is sent and
        // MSG_WHAT_HIDE_TOP_E_COMMERCE hides the GIF after the interval in seconds.
        if (topECommerceGifView == null) {
            return;
        }
        int showTime = RemoteConfigPrefs.getCommerceTopInterval(PathActivity.this);
        if (showTime != -1) {
            String iconUrl = RemoteConfigPrefs.getCommerceIconUrl2(PathActivity.this);
            LogUtils2.log("LW==getCommerceIconUrl2", iconUrl);
            String showGifUrl = iconUrl.substring(iconUrl.lastIndexOf('/') + 1);
            File iconFile = new File(getFilesDir() + "/" + showGifUrl);
            if (iconFile.exists()) {
                try {
                    topECommerceGifView.setVisibility(View.VISIBLE);
                    topECommerceGif = new GifDrawable(iconFile);
                    if (!topECommerceGif.isRecycled()) {
                        topECommerceGifView.setBackground(topECommerceGif);
                        topECommerceGif.start();
                    }
                    String goodsUrl = RemoteConfigPrefs.getCommerceHtmlUrl2(this);
                    EventUtils.trackEvent(this, "ds_entrance_show", "goods_url", goodsUrl, "entrance_id", "1");
                    mHandler.sendEmptyMessageDelayed(MSG_WHAT_HIDE_TOP_E_COMMERCE, showTime * 1000);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                new ImageDownloader(new DownloadCallback() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess() {
                        runOnUiThread(() -> {
                            try {
                                topECommerceGifView.setVisibility(View.VISIBLE);
                                topECommerceGif = new GifDrawable(new File(getFilesDir() + "/" + showGifUrl));
                                if (!topECommerceGif.isRecycled()) {
                                    topECommerceGifView.setBackground(topECommerceGif);
                                    topECommerceGif.start();
                                }
                                String goodsUrl = RemoteConfigPrefs.getCommerceHtmlUrl2(PathActivity.this);
                                EventUtils.trackEvent(PathActivity.this, "ds_entrance_show", "goods_url", goodsUrl, "entrance_id", "1");
                                mHandler.sendEmptyMessageDelayed(MSG_WHAT_HIDE_TOP_E_COMMERCE, showTime * 1000);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        });
                    }

                    @Override
                    public void onFailure() {

                    }
                }, getFilesDir().getPath(), showGifUrl, iconUrl).start();
            }
        } else {
            topECommerceGifView.setVisibility(View.GONE);
        }
    }

    private void showECommerceBottomView() {
        // Same cache-or-download scheme as the top GIF, using the third icon and shop URLs. It
        // first disposes the countdown that may have called it. Hiding is scheduled only when the
        // show time is not -1.
        if (null == bottomECommerceGifView) {
            return;
        }
        if (null != eCommerceCountTime && !eCommerceCountTime.isDisposed()) {
            eCommerceCountTime.dispose();
        }
        String iconUrl = RemoteConfigPrefs.getCommerceIconUrl3(PathActivity.this);
        LogUtils2.log("LW==getCommerceIconUrl3", iconUrl);
        String showGifUrl = iconUrl.substring(iconUrl.lastIndexOf('/') + 1);
        File iconFile = new File(getFilesDir() + "/" + showGifUrl);
        if (iconFile.exists()) {
            try {
                bottomECommerceGifView.setVisibility(View.VISIBLE);
                bottomECommerceGif = new GifDrawable(iconFile);
                if (!bottomECommerceGif.isRecycled()) {
                    bottomECommerceGifView.setBackground(bottomECommerceGif);
                    bottomECommerceGif.start();
                }
                String goodsUrl = RemoteConfigPrefs.getCommerceHtmlUrl3(PathActivity.this);
                EventUtils.trackEvent(PathActivity.this, "ds_entrance_show", "goods_url", goodsUrl, "entrance_id", "2");
                if (RemoteConfigPrefs.getCommerceShowTime(PathActivity.this) != -1) {
                    long bottomShowTime = RemoteConfigPrefs.getCommerceShowTime(PathActivity.this) * 1000;
                    mHandler.sendEmptyMessageDelayed(MSG_WHAT_HIDE_BOTTOM_E_COMMERCE, bottomShowTime);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            new ImageDownloader(new DownloadCallback() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess() {
                    runOnUiThread(() -> {
                        try {
                            bottomECommerceGifView.setVisibility(View.VISIBLE);
                            bottomECommerceGif = new GifDrawable(new File(getFilesDir() + "/" + showGifUrl));
                            if (!bottomECommerceGif.isRecycled()) {
                                bottomECommerceGifView.setBackground(bottomECommerceGif);
                                bottomECommerceGif.start();
                            }
                            String goodsUrl = RemoteConfigPrefs.getCommerceHtmlUrl3(PathActivity.this);
                            EventUtils.trackEvent(PathActivity.this, "ds_entrance_show", "goods_url", goodsUrl, "entrance_id", "2");
                            if (RemoteConfigPrefs.getCommerceShowTime(PathActivity.this) != -1) {
                                long bottomShowTime = RemoteConfigPrefs.getCommerceShowTime(PathActivity.this) * 1000;
                                mHandler.sendEmptyMessageDelayed(MSG_WHAT_HIDE_BOTTOM_E_COMMERCE, bottomShowTime);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    });
                }

                @Override
                public void onFailure() {

                }
            }, getFilesDir().getPath(), showGifUrl, iconUrl).start();
        }
    }

    private void notifyPathView(int pathId) {
        // -2 means no palette and is ignored, as are taps while the palette animates a removal.
        // The path view and the adapter are updated only when their selection differs, which
        // avoids needless redraws.
        if (pathId == -2) {
            return;
        }
        if (mSvgColorRecyclerView.isAnimationIng()) {
            return;
        }
        if (null != mPathView) {
            if (mPathView.getSelectPathId() != pathId) {
                mPathView.setSelectPathId(pathId);
                mPathView.invalidate();
            }
        }
        if (null != mSvgColorAdapter) {
            if (mSvgColorAdapter.getClickPathId() != pathId) {
                mSvgColorAdapter.setClickPathId(pathId);
                mSvgColorAdapter.notifyDataSetChanged();
            }
        }
    }

    private void showReceiveAwardsPopWindow() {
        // Builds the popup once. Every dismissal starts a countdown of the hint duration in
        // seconds that updates the header and hides it at the end; with 10 seconds it shows 9s, 8s
        // and so on down to 0s. The watch button shows the reward right away when one is ready, or
        // a toast otherwise.
        if (AppUtils.isActivityInvalid(this)) {
            return;
        }
        if (mReceiveAwardsPop == null) {
            View view = View.inflate(this, R.layout.activity_path_hint_prompt_b, null);
            mReceiveAwardsPop = new PopupWindow(view,
                    ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT);
            mReceiveAwardsPop.setOnDismissListener(() -> {
                int showTimeValue = UserPropertyStore.getProgressHintDuration(PathActivity.this) / 1000;
                disposableProgressTimeDown = Observable.interval(0, 1, TimeUnit.SECONDS)
                        .take(showTimeValue)
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnNext(aLong -> {
                            // aLong counts from 0, so the label shows the seconds remaining after
                            // this tick.
                            mTvPaintProgressHintTime_B.setText((showTimeValue - (aLong + 1)) + "s");
                        })
                        .doOnComplete(() -> {
                            hideProgressHintAnimation();
                        })
                        .subscribe();
            });
            mReceiveAwardsPop.setBackgroundDrawable(new BitmapDrawable());
            mReceiveAwardsPop.setClippingEnabled(false);
            mReceiveAwardsPop.setAnimationStyle(R.style.tool_window);
            mProgressNum = view.findViewById(R.id.mProgressTv);
            RelativeLayout watchRl = view.findViewById(R.id.watchRl);
            watchRl.setOnClickListener(view1 -> {
                if (mIsInShare) {
                    return;
                }
                trackEditEvent(mCurTemplate, EditEvent.GET_HINT_3);
                EventUtils.trackRewardTrigger(this, "hint_3");
                EventUtils.trackEvent(PathActivity.this, "jd_get_reward", "goal_id", mPopupWindowProgressNum);
                mRewardCategory = RewardCategory.EDIT_COLOR_HINT_POPUP;
                AppUtils.recordEvent("gljz9r");
                if (AdManager.getInstance().isRewardReady(this)) {
                    isReward = true;
                    AdManager.getInstance().showReward(this, this);
                    mReceiveAwardsPop.dismiss();
                } else {
                    Toast.makeText(PathActivity.this, getResources().getString(R.string.toast_error), Toast.LENGTH_SHORT).show();
                }
            });
            TextView progressCancel = view.findViewById(R.id.progressCancel);
            progressCancel.setOnClickListener(view1 -> {
                mReceiveAwardsPop.dismiss();
            });
        }
        if (null != mProgressNum) {
            mProgressNum.setText(getString(R.string.pathActivity_13, mPopupWindowProgressNum + "%"));
        }
        mReceiveAwardsPop.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    private boolean checkPicError() {
        // True when no painting session has started, that is, while mStartPaintTime is still 0.
        if (mStartPaintTime == 0) {
            return true;
        } else {
            return false;
        }
    }

    private void showRewardFailedHint() {
        // Undoes the loading state of the popup that requested the video: the template popup's
        // spinner is hidden, and the watermark popup shows its failed text and message.
        if (mRewardCategory == RewardCategory.TEMPLATE) {
            if (null != mVideoLoadingPb) {
                mVideoLoadingPb.setVisibility(View.GONE);
            }
            if (null != mSharePopupWindow && mSharePopupWindow.isShowing()) {
                AppUtils.reportEventStart(this, "ad_next_reward_failed");
                AppUtils.reportEventEnd(this, "ad_next_reward_failed");
            }
        } else if (mRewardCategory == RewardCategory.WATER_MARK) {
            if (null != mRemoveWaterMarkPb) {
                mRemoveWaterMarkPb.setVisibility(View.GONE);
            }
            if (null != mRemoveWaterMarkGetTv) {
                mRemoveWaterMarkGetTv.setText(getString(R.string.failed));
                mRemoveWaterMarkGetTv.setVisibility(View.VISIBLE);
            }
            if (null != mRemoveWaterMarkLoadFailedTv) {
                mRemoveWaterMarkLoadFailedTv.setVisibility(View.VISIBLE);
            }
        }
    }

    public void showWaterMarkRewardWindow() {
        // isClickWaterMark blocks re-entry, and a popup already showing is not opened twice. The
        // popup is built once and reset to its Get state on every show.
        if (isClickWaterMark) {
            return;
        }
        if (null != mRemoveWaterMarkPopupWindow && mRemoveWaterMarkPopupWindow.isShowing()) {
            return;
        }
        isClickWaterMark = true;
        AppUtils.reportEventStart(this, "ad_tap_wm");
        AppUtils.reportEventEnd(this, "ad_tap_wm");
        trackEditEvent(mCurTemplate, EditEvent.TAP_WATERMARK);
        if (mRemoveWaterMarkPopupWindow == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.activity_path_water, null);
            mRemoveWaterMarkPopupWindow = new PopupWindow(view,
                    ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT);
            mRemoveWaterMarkPb = view.findViewById(R.id.mRemoveWaterMarkPb);
            mRemoveWaterMarkGetTv = view.findViewById(R.id.mRemoveWaterMarkGetTv);
            mRemoveWaterMarkLoadFailedTv = view.findViewById(R.id.mRemoveWaterMarkLoadFailedTv);
            view.findViewById(R.id.mRemoveWaterMarkDissmiss).setOnClickListener(this);
            mRemoveWaterMarkPopupWindow.setAnimationStyle(com.qq.control.R.style.anim_popupWindow);
            mRemoveWaterMarkPopupWindow.setClippingEnabled(false);
            view.findViewById(R.id.mRemoveWaterMarkTv).setOnClickListener(this);
        }
        mRemoveWaterMarkGetTv.setVisibility(View.VISIBLE);
        mRemoveWaterMarkGetTv.setText(R.string.get);
        mRemoveWaterMarkLoadFailedTv.setVisibility(View.GONE);
        mRemoveWaterMarkPb.setVisibility(View.GONE);
        mRemoveWaterMarkPopupWindow.showAtLocation(mEditLayout, Gravity.NO_GRAVITY, 0, 0);
        isClickWaterMark = false;
    }

    public void hideWaterMarkRewardPopupWindow() {
        if (null != mRemoveWaterMarkPopupWindow && mRemoveWaterMarkPopupWindow.isShowing()) {
            mRemoveWaterMarkPopupWindow.dismiss();
        }
    }

    private void handleShareMessage() {
        // Enters the share screen. A global layout listener waits for a non-zero share layout
        // height, then fits the picture above the cancel button plus 16 dp, starts the path view's
        // animation and removes itself. Meanwhile the edit controls slide or fade out over one
        // second, the share layout slides in and both shop GIFs are hidden.
        trackEditEvent(mCurTemplate, EditEvent.ENTER_SHARING_IMAGE);
        mShareRelativeLayout.setPadding(0, 0, 0, AppUtils.dpToPx(this, 30));
        mIsInShareLayout = true;
        mOnGlobalLayoutListener = () -> {
            if (mShareRelativeLayout.getHeight() == 0) {
                return;
            }
            // svgHeight is the share area's height, and buttomSpace keeps the picture clear of the
            // cancel button.
            float svgHeight = mShareRelativeLayout.getHeight();
            int buttomSpace = mShareCancelIv.getHeight() + AppUtils.dpToPx(PathActivity.this, 16);
            mShareRelativeLayout.setScaleX(1);
            mShareRelativeLayout.setScaleY(1);
            mPathView.layoutView(svgHeight, buttomSpace);
            mPathView.startAnimationThread();
            mEditLayout.getViewTreeObserver().removeOnGlobalLayoutListener(mOnGlobalLayoutListener);
        };
        mEditLayout.getViewTreeObserver().addOnGlobalLayoutListener(mOnGlobalLayoutListener);
        if (mEditBackIv.getVisibility() == View.VISIBLE) {
            showAlphaOutAnimation(mEditBackIv, 1000);
        }
        showGoneAnimation(mSvgColorRecyclerView, 1000);
        showGoneAnimation(bannerContainer, 1000);
        showVisibleAnimation(mShareRelativeLayout, 1000);
        showAlphaOutAnimation(mPathProgressRl_B, 1000);
        showAlphaInAnimation(mShareCancelIv, 1000);
        //底部和顶部都隐藏
        hideTopECommerceAnimation();
        hideBottomECommerce();
    }

    private void showProgressBar() {
        // Shows the loading overlay and hides the error view, for example when a download starts
        // after an earlier failure.
        if (mSvgParsePb != null) {
            mSvgParsePb.setVisibility(View.VISIBLE);
        }
        if (mErrorView != null) {
            mErrorView.setVisibility(View.GONE);
        }
    }


    public void hidePayPopupWindow() {
        // Dismissal is skipped while the activity is finishing.
        if (!isFinishing()) {
            if (null != mSharePopupWindow && mSharePopupWindow.isShowing()) {
                mSharePopupWindow.dismiss();
            }
        }
    }


    public void startEditLayout(long duration) {
        // Resets the editing flags and, outside challenges, starts the timer and progress view and
        // marks the template as subscription-used in the database. The picture position is
        // computed in a post, after layout, because it needs measured heights. Controls animate in
        // over duration ms, and the progress bar and shop countdown restart.
        mIsLockCanvas = false;
        mIsTemplateColorChange = false;
        mIsSaveInfoToDb = false;
        mPathView.setHavePaint(false);
        if (null == mChallengeListener) {
            startTimeLoop();
        }
        if (null == mChallengeListener) {
            showPaintProgressView(duration);
        }
        if (null == mChallengeListener) {
            mCurTemplate.setIsSubscriptionUsed(1);
            GreenDaoUtils.updateTemplateInfo(mCurTemplate);
        }
        mIsInSave = false;
        mIsNext = false;
        mEditLayout.post(PathActivity.this::calculatePicPosition);
        showAlphaInAnimation(light_hori_layout, duration);
        showVisibleAnimation(bannerContainer, duration);
        showVisibleAnimation(mSvgColorRecyclerView, duration);
        if (null != mPathView) {
            mPathView.setIsFinish(false);
            mPathView.animate().scaleX(1).scaleY(1).setDuration(duration).start();
        }
        if (null != mPaintProgressView_B) {
            mPaintProgressView_B.reset();
        }
        recordPathProgressNew();
        startECommerceCountTime();
        mIsStartEdit = true;
    }

    private void showPaintProgressView(long duration) {
        mPaintProgressView_Bar.setVisibility(View.VISIBLE);
        showAlphaInAnimation(mPathProgressRl_B, duration);
    }

    public void calculatePicPosition() {
        // Fits the picture between the top back icon plus 16 dp and a bottom band of 180 dp plus
        // the banner, with 10 dp at each side. It scales by the smaller of the width and height
        // ratios and centers vertically. Example: a 1080 by 1920 px screen with leading 148,
        // trailing 690 and low 30 gives lead 1082 and tail 1020. A 1000 px bitmap of a square svg
        // gives scale min(1.02, 1.082) = 1.02 and top 148 + (1082 - 1020) / 2 = 179.
        LogUtils2.log("CJY==position", "initPosition");
        int leading = mEditBackIv.getHeight() + AppUtils.dpToPx(this, 16);
        int trailing = bannerContainer != null ? (AppUtils.dpToPx(this, 180) + bannerContainer.getHeight()) : AppUtils.dpToPx(this, 180);
        float low = AppUtils.dpToPx(this, 10);
        float lead = TemplateConfig.screenHeight - leading - trailing;
        float tail = TemplateConfig.screenWidth - low * 2;
        float baseWidth = mPathView.bitmapWidth;
        // 完整的放入规定框中
        float finalScale = Math.min(tail / baseWidth, lead / (baseWidth * entityHeight / entityWidth));
        mPathView.initView(entityHeight / entityWidth, finalScale, low,
                leading + (lead - baseWidth * finalScale * entityHeight / entityWidth) / 2f, tail, lead, false);
    }

    public void checkPathCount(int pathId) {
        // Counts one newly filled region of pathId, ignoring ids not in the map. The palette
        // entry's paintCount grows and the list scrolls to it. When the color's remaining count
        // reaches 0, the adapter is told to dismiss it; its animation end then removes the entry
        // and picks the next color.
        if (mSvgWrapperCountHashMap != null && mSvgWrapperCountHashMap.containsKey(pathId)) {
            int countNumber = mSvgWrapperCountHashMap.get(pathId);
            mPathPaintCount++;
            recordPathProgressNew();
            mSvgWrapperCountHashMap.put(pathId, countNumber - 1);
            for (int i = 0; i < mSvgColorInfoArrayList.size(); i++) {
                if (mSvgColorInfoArrayList.get(i).getPathId() == pathId) {
                    int count = mSvgColorInfoArrayList.get(i).getPaintCount() + 1;
                    mSvgColorInfoArrayList.get(i).setPaintCount(count);
                    mSvgColorRecyclerView.scrollToPosition(i);

                    int newCountNumber = countNumber - 1;
                    if (newCountNumber == 0) {
                        mSvgColorAdapter.setDismissPathId(pathId);
                    }
                    mSvgColorAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    private void initProigressView() {
        // Inflated once; the bar shows the current fraction immediately.
        if (mPaintProgressVs_B == null) {
            mPaintProgressVs_B = (ViewStub) findViewById(R.id.vs_progress_view);
            mPaintProgressVs_B.inflate();
            mPathProgressRl_Bar = findViewById(R.id.mPathProgressRl_Bar);
            mPaintProgressView_Bar = findViewById(R.id.mPaintProgressView_Bar);
            recordPathProgressNew();
        }
    }

    private void recordPathProgressNew() {
        // Example: 30 of 120 regions gives a fraction of 0.25 and a bar value of 25.
        if (null != mPaintProgressView_Bar) {
            float progress = (float) mPathPaintCount / mPathTotalCount;
            int process = Math.round(progress * 100);
            mPaintProgressView_Bar.setProgress(process);
        }
    }

    /**
     * For unsubscribed users with an interstitial ready the flags are set and the interstitial shown here, and
     * the share layout is started from onClose when it closes. Everyone else reaches the share layout after 150 ms.
     */
    private void showShareInterstitialAd() {
        if (mPaintLyInfo != null) {
            if (!mPaintLyInfo.getIsUserSubscription() && !mPaintLyInfo.getIsPurchaseNoAd() && AdManager.getInstance().isInterstitialReady(this)) {
                isShareInterstitial = true;
                isReward = false;
                // The interstitial listener forwards to this activity's onOpen and onClose with
                // isReward false, so their interstitial branches run.
                AdManager.getInstance().showInterstitial(this, new VideoAdListener() {
                    @Override
                    public void onOpen() {
                        PathActivity.this.onOpen();
                    }

                    @Override
                    public void onClose() {
                        PathActivity.this.onClose();
                    }

                    @Override
                    public void omComplete() {
                    }
                });
            } else {
                // 显示下一张
                mHandler.sendEmptyMessageDelayed(MSG_WHAT_SHOW_SHARE_LAYOUT, 150);
            }
        } else {
            mHandler.sendEmptyMessageDelayed(MSG_WHAT_SHOW_SHARE_LAYOUT, 150);
        }
    }

    private void initRemoteConfig() {
        // Loads the remote values used by the timer loop, the reward hint tap and the placement of
        // the hint views.
        mEditHintInterval = RemoteConfigPrefs.getEditHintInterval(this);
        mIsRewardHintShowRewardImmediate = RemoteConfigPrefs.isEditRewardHintShowImmediate(this);
        mRewardLottieLocation = RemoteConfigPrefs.getPopupHintPosition(this);
        mRewardToolLocation = RemoteConfigPrefs.getHintoolPosition(this);
    }

    /**
     * 创建初始化Banner
     */
    private void initBannerAd() {
        // User type 700 collapses the container with no ad call. Others without a subscription or
        // no-ad purchase, and any user with no record, get a 50 dp container and a banner.
        // Subscribers and purchasers get height 0 and the banner hidden.
        if (bannerContainer == null) {
            bannerContainer = (RelativeLayout) findViewById(R.id.bannerContainer);
        }
        if (null != mPaintLyInfo) {
            if (mPaintLyInfo.getUserType() == 700) {
                // 明确是订阅用户则直接移除
                if (bannerContainer.getLayoutParams() != null) {
                    bannerContainer.getLayoutParams().height = 0;
                }
                return;
            }
            if (!mPaintLyInfo.getIsUserSubscription() && !mPaintLyInfo.getIsPurchaseNoAd()) {
                AppUtils.recordEvent("4xrs14");
                if (bannerContainer.getLayoutParams() != null) {
                    bannerContainer.getLayoutParams().height = AppUtils.dpToPx(this, 50);
                }
                AdManager.getInstance().showBanner(this, bannerContainer);
            } else {
                // 订阅隐藏广告
                if (bannerContainer.getLayoutParams() != null) {
                    bannerContainer.getLayoutParams().height = 0;
                }
                AdManager.getInstance().hideBanner();
            }
        } else {
            if (bannerContainer.getLayoutParams() != null) {
                bannerContainer.getLayoutParams().height = AppUtils.dpToPx(this, 50);
            }
            AppUtils.recordEvent("4xrs14");
            AdManager.getInstance().showBanner(this, bannerContainer);
        }
    }

    private boolean checkShowRewardCondition() {
        // True when the reward was requested from a popup that is still showing its spinner; for
        // the watermark it also closes that popup.
        switch (mRewardCategory) {
            case TEMPLATE:
                if (null != mSharePopupWindow && mSharePopupWindow.isShowing()) {
                    if (null != mVideoLoadingPb && mVideoLoadingPb.getVisibility() == View.VISIBLE) {
                        return true;
                    }
                }
                break;
            case WATER_MARK:
                if (null != mRemoveWaterMarkPb && mRemoveWaterMarkPb.getVisibility() == View.VISIBLE) {
                    if (null != mRemoveWaterMarkPopupWindow && mRemoveWaterMarkPopupWindow.isShowing()) {
                        hideWaterMarkRewardPopupWindow();
                        return true;
                    }
                }
                break;
            default:
                break;
        }
        return false;
    }

    private void initTemplateInfo(TemplateInfo templateInfo) {
        // Downloads the template when it is not marked done: a zip in texture mode and an svg
        // otherwise. Success marks the template done, saves it and parses on the UI thread.
        // Failure deletes the partial file and shows the error view. Templates already done are
        // parsed at once, and a null template does nothing.
        if (templateInfo == null) {
            return;
        }
        if (mTextureListener != null) {
            if (templateInfo.getIsSvgDone() != 1) {
                long start = System.currentTimeMillis();
                mDownLoadFileThread = new TemplateZipDownloader(this, templateInfo.getName(), templateInfo.getContentUrl(), new DownloadCallback() {
                    @Override
                    public void onStart() {
                        EventUtils.trackEvent(AppUtils.getAppContext(), "network_start", "resource", "template_svg");
                        // The texture callbacks stop when the activity is no longer valid, after
                        // the analytics event has been sent.
                        if (AppUtils.isActivityInvalid(PathActivity.this)) {
                            return;
                        }
                        runOnUiThread(() -> showProgress());
                    }

                    @Override
                    public void onSuccess() {
                        long duration = (System.currentTimeMillis() - start) / 1000;
                        EventUtils.trackEvent(AppUtils.getAppContext(), "network_success", "resource", "template_svg", "duration", String.valueOf(duration));
                        if (AppUtils.isActivityInvalid(PathActivity.this)) {
                            return;
                        }
                        templateInfo.setIsSvgDone(1);
                        GreenDaoUtils.updateTemplateInfo(templateInfo);
                        runOnUiThread(() -> executeAsync(templateInfo.getName()));
                    }

                    @Override
                    public void onFailure() {
                        File file = new File(getFilesDir().getAbsolutePath() + "/" + mSvgName + ".zip");
                        if (file.exists()) {
                            file.delete();
                        }
                        // 如果页面已经销毁 则没必要执行后续操作了
                        if (AppUtils.isActivityInvalid(PathActivity.this)) {
                            return;
                        }
                        runOnUiThread(() -> showError());
                        EventUtils.trackEvent(PathActivity.this, "network_failure", "reason", "timeout");
                    }

                    private void showError() {
                        showErrorView();
                        Toast.makeText(PathActivity.this, R.string.bad_connection, Toast.LENGTH_LONG).show();
                    }

                    private void showProgress() {
                        showProgressBar();
                    }
                });
                mDownLoadFileThread.start();
            } else {
                executeAsync(templateInfo.getName());
            }
        } else {
            if (templateInfo.getIsSvgDone() != 1) {
                long start = System.currentTimeMillis();
                mDownLoadSvgThread = new SvgDownloader(getFilesDir().getAbsolutePath(), templateInfo.getName(),
                        templateInfo.getContentUrl(), new DownloadCallback() {

                    @Override
                    public void onStart() {
                        EventUtils.trackEvent(AppUtils.getAppContext(), "network_start", "resource", "template_svg");
                        LogUtils2.log("download", "onStart");
                        runOnUiThread(() -> showProgress());
                    }

                    @Override
                    public void onSuccess() {
                        long duration = (System.currentTimeMillis() - start) / 1000;
                        EventUtils.trackEvent(AppUtils.getAppContext(), "network_success", "resource", "template_svg", "duration", String.valueOf(duration));
                        LogUtils2.log("download", "onSuccess");
                        templateInfo.setIsSvgDone(1);
                        GreenDaoUtils.updateTemplateInfo(templateInfo);
                        runOnUiThread(() -> executeAsync(templateInfo.getName()));
                    }

                    @Override
                    public void onFailure() {
                        EventUtils.trackEvent(PathActivity.this, "network_failure", "reason", "timeout");
                        LogUtils2.log("download", "onFailure");
                        File file = new File(getFilesDir().getAbsolutePath() + "/" + mSvgName + ".svg");
                        if (file.exists()) {
                            file.delete();
                        }
                        runOnUiThread(() -> showError());
                    }

                    private void showError() {
                        showErrorView();
                        Toast.makeText(PathActivity.this, R.string.bad_connection, Toast.LENGTH_LONG).show();
                    }

                    private void showProgress() {
                        showProgressBar();
                    }
                });
                mDownLoadSvgThread.start();
            } else {
                executeAsync(templateInfo.getName());
            }
        }
    }

    public void hideProgressBar() {
        if (mSvgParsePb != null) {
            mSvgParsePb.setVisibility(View.GONE);
        }
    }

    private void showErrorView() {
        if (mSvgParsePb != null) {
            mSvgParsePb.setVisibility(View.GONE);
        }
        if (mErrorView != null) {
            mErrorView.setVisibility(View.VISIBLE);
        }
    }

    private void executeAsync(String name) {
        // Each call runs the task on its own single-thread executor. shutdown right after
        // submitting lets the queued task finish and then ends the thread. The task is stored so
        // onDestroy can cancel it.
        ColorParser.svgLoading = true;
        mLoadSvgAsyncTask = new PathLoadTask(new SoftReference<>(PathActivity.this));
        ExecutorService executor = Executors.newSingleThreadExecutor();
        mLoadSvgAsyncTask.executeOnExecutor(executor, name);
        executor.shutdown();
    }

    @Override
    public void handleAppMessage(Message msg) {
        // Runs on mHandler for the MSG_WHAT codes; unknown codes are ignored.
        switch (msg.what) {
            //生成video成功
            case MSG_WHAT_SAVE_COMPLETED: {
                shareMp4();
                break;
            }
            case MSG_WHAT_SHOW_SHARE_LAYOUT: {
                handleShareMessage();
                break;
            }
            case MSG_WHAT_HIDE_SAVE_SUCCESS_TIP: {
                if (null != mShareSuccessMsgTv) {
                    mShareSuccessMsgTv.setVisibility(View.GONE);
                }
                break;
            }
            case MSG_WHAT_REFRESH_TIME_COUNT: {
                refreshTimeCount();
                break;
            }
            case MSG_WHAT_INIT_REWARD_HINT_VIEW: {
                // Re-enables the top shop GIF for when the reward hint animation ends, then plays
                // that animation.
                isShowTopECommerce = true;
                showLottieAnimation(mRewardHintRl);
                break;
            }
            case MSG_WHAT_STOP_GRAY_TO_LIGHT: {
                stopAnimationGray2Light(true);
                break;
            }
            case MSG_WHAT_STOP_LIGHT_TO_LIGHT: {
                stopAnimationLight2Light(true);
                break;
            }
            case MSG_WHAT_START_LIGHT_TO_LIGHT: {
                startAnimationLight2Light();
                break;
            }
            case MSG_WHAT_REMOVE_REWARD_VIEW: {
                // Sent by onOpen when a reward starts; closes the watch dialog and hides the hint
                // animation.
                if (null != mLightWatchPop && mLightWatchPop.isShowing()) {
                    mLightWatchPop.dismiss();
                }
                if (null != mRewardHintRl) {
                    mRewardHintRl.setVisibility(View.GONE);
                    mRewardHintRl.setClickable(false);
                }
                break;
            }
            case MSG_WHAT_HIDE_TIPS: {
                if (null != mRewardNotReadyHintTv) {
                    if (mRewardNotReadyHintTv.getVisibility() == View.VISIBLE) {
                        mRewardNotReadyHintTv.setVisibility(View.GONE);
                    }
                }
                break;
            }
            case MSG_WHAT_REMOVE_LOCK_CANVAS: {
                // After the finish animation the back key works again, and the share flow starts
                // with the optional interstitial.
                mIsLockCanvas = false;
                startShareLayout();
                break;
            }
            case MSG_WHAT_GENERATE_VIDEO_ERROR: {
                // The toast mentions a picture in texture mode and a video otherwise. The save
                // state, pulsing icons and success tip are all reset so the user can try again.
                if (mTextureListener != null) {
                    Toast.makeText(PathActivity.this, "generate picture error,please try again", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(PathActivity.this, "generate video error,please try again", Toast.LENGTH_SHORT).show();
                }
                mIsInSave = false;
                if (null != mSaveAlbumIv) {
                    mSaveAlbumIv.clearAnimation();
                }
                if (null != mShareImageIv) {
                    mShareImageIv.clearAnimation();
                }
                if (null != mShareVideoIv) {
                    mShareVideoIv.clearAnimation();
                }
                if (null != mShareSuccessMsgTv) {
                    mShareSuccessMsgTv.setVisibility(View.GONE);
                }
                break;
            }
            case MSG_WHAT_HIDE_TOP_E_COMMERCE: {
                hideTopECommerceAnimation();
                break;
            }
            case MSG_WHAT_HIDE_BOTTOM_E_COMMERCE: {
                hideBottomECommerce();
                break;
            }
            default: {
                break;
            }
        }
    }
}
