/*
 * Runs a timed speed-colouring challenge on top of the shared PathActivity editor. The start
 * button, or the rule popup's close controls, lead to a Lottie countdown, and only when that
 * animation ends is the start time stamped and a once-per-second Rx timer started to refresh the
 * clock label. When the template is finished, finishPaintTemplate freezes the elapsed time, stops
 * both timers, writes a PNG and a finished UserWorkInfo row, and opens a congratulations popup
 * offering restart, share or leave. The isStartChallenge flag is shared by the back key and the
 * title bar: while it is set, leaving goes through a confirmation dialog instead of exiting
 * straight away.
 */
package com.obtetro.coloringbynumber.activity;

import android.animation.Animator;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import listener.ChallengeListener;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.obtetro.coloringbynumber.R;
import com.obtetro.coloringbynumber.database.GreenDaoUtils;
import com.obtetro.coloringbynumber.database.UserWorkInfo;
import com.obtetro.coloringbynumber.tools.BitmapSaver;
import com.obtetro.coloringbynumber.tools.EventUtils;
import com.obtetro.coloringbynumber.tools.ImageFileUtils;
import com.obtetro.coloringbynumber.tools.AppUtils;
import com.obtetro.coloringbynumber.tools.LogUtils2;
import com.obtetro.coloringbynumber.tools.UserPropertyStore;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.concurrent.TimeUnit;

public class ChallengePathActivity extends PathActivity implements ChallengeListener {

    private RelativeLayout mRlCountdown;//挑战的背景
    private Button mBtnStartCountdown;//开始挑战
    public LottieAnimationView mLottieCountdown;

    /**
     * Set as soon as the start button is pressed, before the countdown runs, and cleared on finish
     * or restart; the back key and the title bar read it to decide whether to ask before leaving.
     */
    private boolean isStartChallenge;//是否开始挑战
    /**
     * Wall-clock start in milliseconds, stamped only when the countdown animation ends; every
     * elapsed-time figure here is the current time minus this value.
     */
    private long mStartChallengePaintTime;  //开始挑战的时间

    private TextView mTvSpeedColoringChallenge; //SPEED COLORING Challenge
    private LinearLayout mChallengeShareLl;     //分享的布局
    private TextView mTvTimeChallenge;   //计时器
    private TextView mTvEndTime;         //完成挑战后，显示的挑战结束时间
    private ImageView mIvFinish;        //完成挑战后，显示生成的图片

    private CheckBox mCbNoLongerAsk;    //不再提醒
    public PopupWindow mChallengeFinishPopup;
    public PopupWindow mChallengeRulePopup;
    /**
     * Holds "mm:ss" after finishing, and is then rewritten in place into the popup's display form.
     */
    private String endTime;
    /**
     * Raw elapsed milliseconds, kept separately because endTime is only a formatted string.
     */
    private long endTimeMillis;

    private Disposable mRxTiming;

    private AlertDialog mExitDialog;

    @Override
    public boolean isChallengeTemplate() {
        return true;
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void initView() {
        super.initView();
        setChallengeListener(this);
    }

    /**
     * Called when the last region is painted. The duration is frozen first, so the label,
     * analytics and database all get the same value; for example, 83,000 ms gives "01:23". Both
     * timers stop before the flag is cleared and the work is saved.
     */
    @Override
    public void finishPaintTemplate() {
        long paintTime = System.currentTimeMillis() - mStartChallengePaintTime;
        endTime = AppUtils.formatTime(paintTime, "mm:ss");
        endTimeMillis = paintTime;
        EventUtils.trackEvent(this, "chi_done", "duration", AppUtils.formatTime(paintTime, "HH:mm:ss"));
        LogUtils2.log("think", AppUtils.formatTime(paintTime, "HH:mm:ss"));
        mTvTimeChallenge.setText(endTime);
        stopTiming();
        stopTimeLoop();//停止定时
        isStartChallenge = false;

        saveInfoToDB();

        showChallengeFinishPopupWindow();
    }

    /**
     * 保存作品和统计信息到数据库
     */
    private void saveInfoToDB() {
        // The export is done before the finish popup exports again for its preview, and the
        // deletion beforehand ensures the saved PNG is the new drawing, not an earlier one.
        Bitmap bitmap = mPathView.exportBitmap(true, null);
        String saveFileName = mSvgName + "paint";
        File file = new File(getFilesDir().getAbsolutePath() + "/" + saveFileName);
        if (file.exists()) file.delete();
        BitmapSaver.saveBitmapAsPng(this, saveFileName, bitmap);
        // 保存到数据库
        UserWorkInfo info = new UserWorkInfo();
        info.setSvgFileName(mSvgName);
        info.setTypeName("challenge");
        info.setPaintTime(System.currentTimeMillis());
        info.setChallengeFinishTime(endTimeMillis);//毫秒
        info.setIsFinished(1);//完成
        info.setPaintProgress(1.0F);//完成
        info.setCategoryId(mSvgName);//分类的id
        info.setCategoryName("challenge");//分类名字
        // If a row already exists for this SVG name, its id is copied onto the new record, so
        // repeated challenges keep reusing one id instead of minting a new row each time.
        UserWorkInfo userWorkInfo = GreenDaoUtils.queryUserWorkByName(mSvgName);
        if (userWorkInfo != null) //存在，找到id
            info.setId(userWorkInfo.getId());
        GreenDaoUtils.insertUserWorkInfo(info);
    }

    /**
     * 挑战结束的popup
     */
    private void showChallengeFinishPopupWindow() {
        // The popup and its views are created only once, so the orientation seen on the first
        // finish fixes which layout is used for the rest of this activity's life.
        if (mChallengeFinishPopup == null) {
            View view;
            if (AppUtils.isLandscape(this)) {
                //横屏的布局
                view = LayoutInflater.from(this).inflate(R.layout.popup_window_speed_coloring_congratulations_hor, null);
            } else {
                //普通布局
                view = LayoutInflater.from(this).inflate(R.layout.popup_window_speed_coloring_congratulations, null);
            }
            mChallengeFinishPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mChallengeFinishPopup.setClippingEnabled(false);

            mTvSpeedColoringChallenge = view.findViewById(R.id.tv_speed_coloring_challenge);
            mChallengeShareLl = view.findViewById(R.id.popup_window_ll);

            view.findViewById(R.id.tv_restart_challenge).setOnClickListener(this);
            view.findViewById(R.id.tv_challenge_share_finish).setOnClickListener(this);
            view.findViewById(R.id.iv_finish_back).setOnClickListener(this);

            mTvEndTime = view.findViewById(R.id.tv_end_time);
            mIvFinish = view.findViewById(R.id.iv_finish);

            mChallengeFinishPopup.setAnimationStyle(com.qq.control.R.style.anim_popupWindow);
        }

        //显示SPEED COLORING Challenge，使用另外一种字体
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/OleoScript-Bold.ttf");
        //显示挑战的结束时间
        endTime = endTime.replace(":", "'") + "\"";
        mTvEndTime.setText(endTime);

        mTvEndTime.setTypeface(typeface);
        mTvSpeedColoringChallenge.setTypeface(typeface);

        //生成图片bitmap
        Bitmap bitmap = mPathView.exportBitmap(true, null);
        // The bitmap is turned into PNG bytes so Glide loads from the byte array; this is what
        // allows the exported bitmap to be recycled right after, without the preview losing its
        // source.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] b = baos.toByteArray();
        mIvFinish.setScaleType(ImageView.ScaleType.FIT_XY);
        // The preview is loaded as a 234 x 234 image with 16-pixel rounded corners.
        RequestOptions options = RequestOptions.bitmapTransform(
                new RoundedCorners(16)
        )//设置圆角
                .override(234, 234);//指定大小
        Glide.with(this)
                .load(b)
                .apply(options)
                .into(mIvFinish);
        if (!bitmap.isRecycled()) bitmap.recycle();
        // Anchored to the editor layout at 0,0 with MATCH_PARENT size and clipping off, so the
        // popup covers the whole editor.
        mChallengeFinishPopup.showAtLocation(mEditLayout, Gravity.NO_GRAVITY, 0, 0);

    }

    /**
     * Finds the challenge views and makes the timer label visible. If the rule hint preference is
     * still on, the rule popup is shown first, and its dismiss listener reveals the countdown
     * overlay; otherwise the overlay and start button appear at once.
     */
    @Override
    public void initChallengeView() {
        mTvTimeChallenge = findViewById(R.id.tv_time_speed_coloring_challenge);
        mTvTimeChallenge.setVisibility(View.VISIBLE);

        mRlCountdown = findViewById(R.id.rl_speed_coloring_challenge_background);
        mBtnStartCountdown = findViewById(R.id.btn_start_countdown);
        mBtnStartCountdown.setOnClickListener(this);

        mLottieCountdown = findViewById(R.id.lottie_countdown);
        mLottieCountdown.setAnimation("lottie_countdown.json");

        if (UserPropertyStore.getChallengeRuleHint(this)) {//显示规则
            showChallengeRulePopupWindow();
        } else {
            mRlCountdown.setVisibility(View.VISIBLE);
            mBtnStartCountdown.setVisibility(View.VISIBLE);
        }

        // The title bar mirrors the back key, but when no challenge is running it calls
        // startNextActivity(true) instead of finish().
        findViewById(R.id.cl_title).setOnClickListener(v -> {
            //返回
            if (isStartChallenge) {
                showExitDialog();
            } else {
                mPathPaintCount = 0;
                EventUtils.trackEvent(this, "quit_editor");
                startNextActivity(true);
            }
        });

    }

    @Override
    public void handleAppMessage(Message msg) {
        super.handleAppMessage(msg);
    }

    @Override
    public void onClick(View view) {
        // The base class handles its own buttons first; the switch below only acts on the
        // challenge controls.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btn_start_countdown://开始挑战
                AppUtils.recordEvent(this, "usage_start");
                AppUtils.logEvent(this, "usage_start");
                EventUtils.trackEvent(this, "usage_start");
                // The flag is raised before the countdown, so pressing back during the countdown
                // already shows the exit dialog.
                isStartChallenge = true;
                startTimeLoop();
                startCountdown();
                break;
            case R.id.tv_restart_challenge:
                //再粗一次
                AppUtils.recordEvent(this, "usage_challenge");
                AppUtils.logEvent(this, "usage_challenge");
                EventUtils.trackEvent(this, "usage_challenge");
                // Restart hides the result, resets the clock text and calls the base
                // restartChallenge. It then brings back the overlay and start button, so a new run
                // goes through the countdown again.
                hideChallengeFinishPopupWindow();
                mTvTimeChallenge.setText("00:00");
                restartChallenge();
                isStartChallenge = false;
                mRlCountdown.setVisibility(View.VISIBLE);
                mBtnStartCountdown.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_challenge_share_finish:
                EventUtils.trackEvent(this, "chi_share");
                //分享
                if (!ImageFileUtils.saveViewScreenshot(this, mChallengeShareLl, mSvgName)) {
                    return;
                }
                AppUtils.share(this, "fb", ImageFileUtils.getPicturesPath(this, mSvgName + ".jpg"));
                break;
            case R.id.iv_finish_back:
                hideChallengeFinishPopupWindow();
                //返回
                EventUtils.trackEvent(this, "quit_editor");
                // The quit duration is reported in raw milliseconds, while the finish event uses
                // HH:mm:ss.
                EventUtils.trackEvent(this, "chi_quit", "duration", (System.currentTimeMillis() - mStartChallengePaintTime) + "");
                LogUtils2.log("think", AppUtils.formatTime((System.currentTimeMillis() - mStartChallengePaintTime), "HH:mm:ss"));
                startNextActivity(false);
                break;
            // The listener is on cb_no_longer_ask, but the checked state is read from
            // mCbNoLongerAsk. Only when that box is checked is the rule hint turned off for future
            // visits; either way the countdown controls are shown and the popup is closed.
            case R.id.cb_no_longer_ask:
                //关闭规则窗口
                if (mCbNoLongerAsk.isChecked()) {
                    UserPropertyStore.setChallengeRuleHint(this, false);
                }
                mRlCountdown.setVisibility(View.VISIBLE);
                mBtnStartCountdown.setVisibility(View.VISIBLE);
                hideChallengeRulePopupWindow();
                break;
            default:
                break;
        }
    }

    /**
     * 显示挑战规则Popup窗口
     */
    private void showChallengeRulePopupWindow() {
        if (mChallengeRulePopup == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.popup_window_speed_coloringg_rule, null);

            mChallengeRulePopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mChallengeRulePopup.setClippingEnabled(false);

            mChallengeRulePopup.setAnimationStyle(com.qq.control.R.style.anim_popupWindow);

            // Closing with the X button only dismisses the popup; the dismiss listener below then
            // shows the start controls without changing the hint preference.
            view.findViewById(R.id.iv_rule_close).setOnClickListener(view1 -> mChallengeRulePopup.dismiss());

            Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/OleoScript-Bold.ttf");
            //显示SPEED COLORING Challenge，使用另外一种字体
            TextView tvSpeedColoringChallenge = view.findViewById(R.id.tv_speed_coloring_challenge);
            tvSpeedColoringChallenge.setTypeface(typeface);
            view.findViewById(R.id.cb_no_longer_ask).setOnClickListener(this);
            mCbNoLongerAsk = view.findViewById(R.id.cb_speed_coloring_ask);

            mChallengeRulePopup.setOnDismissListener(() -> {
                mRlCountdown.setVisibility(View.VISIBLE);
                mBtnStartCountdown.setVisibility(View.VISIBLE);
            });

        }
        // Showing is posted to the editor layout because initChallengeView can run before the
        // layout is attached, and a PopupWindow needs the anchor's window token.
        mEditLayout.post(() -> mChallengeRulePopup.showAtLocation(mEditLayout, Gravity.NO_GRAVITY, 0, 0));
    }

    /**
     * 隐藏挑战规则Popup窗口
     */
    public void hideChallengeRulePopupWindow() {
        if (mChallengeRulePopup != null) mChallengeRulePopup.dismiss();
    }


    /**
     * 隐藏挑战结束Popup窗口
     */
    private void hideChallengeFinishPopupWindow() {
        if (mChallengeFinishPopup != null) mChallengeFinishPopup.dismiss();
    }


    /**
     * 开始挑战倒计时
     */
    public void startCountdown() {
        // Hides the start button and plays the countdown animation. The listener attached here
        // does the real start when the animation ends.
        mBtnStartCountdown.setVisibility(View.GONE);
        mLottieCountdown.setVisibility(View.VISIBLE);
        //重新开始时避免重复回调
        mLottieCountdown.removeAllAnimatorListeners();
        mLottieCountdown.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                //显示计时器
                mRlCountdown.setVisibility(View.GONE);
                mBtnStartCountdown.setVisibility(View.GONE);
                mLottieCountdown.setVisibility(View.GONE);
                mStartChallengePaintTime = System.currentTimeMillis();
                startTiming();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        mLottieCountdown.playAnimation();
    }

    /**
     * 开始计时
     */
    public void startTiming() {
        // interval(0, 1 s) fires at once and then every second. Each tick recomputes from the
        // stored start time instead of counting ticks, so a late tick does not make the clock
        // drift. For example, 75,400 ms after the start the label shows 01:15.
        mRxTiming = Observable.interval(0, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        aLong -> {
                            long time = System.currentTimeMillis() - mStartChallengePaintTime;
                            String tempTime = AppUtils.formatTime(time, "mm:ss");
                            mTvTimeChallenge.setText(tempTime);
                        }
                );
    }

    /**
     * 停止挑战时的计时
     */
    public void stopTiming() {
        // The check avoids disposing twice when finish and destroy both stop the timer.
        if (mRxTiming != null && !mRxTiming.isDisposed()) {
            mRxTiming.dispose();
        }
    }

    @Override
    protected void onDestroy() {
        // Disposed here as well, so a timer still running when the activity is destroyed does not
        // keep posting to dead views.
        if (mRxTiming != null) {
            mRxTiming.dispose();
            mRxTiming = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed: during a challenge it asks for confirmation, otherwise it
        // resets the paint counter and closes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //返回
            if (isStartChallenge) {
                showExitDialog();
            } else {
                mPathPaintCount = 0;
                EventUtils.trackEvent(this, "quit_editor");
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * 显示退出dialog
     */
    private void showExitDialog() {
        // No dialog is shown once the activity is finishing, since the window would already be
        // going away.
        if (isFinishing()) {
            return;
        }
        // Built once and reused on later back presses.
        if (mExitDialog == null) {
            mExitDialog = new AlertDialog.Builder(this)
                    .setNegativeButton(getString(R.string.dialog_save_cancel), (dialog, which) -> {
                        mExitDialog.dismiss();
                    })
                    .setPositiveButton(getString(R.string.dialog_exit), (dialog, which) -> {
                        // Exit is ignored while a share is in progress, and the dialog stays open.
                        if (mIsInShare) return;
                        mExitDialog.dismiss();
                        mPathPaintCount = 0;
                        EventUtils.trackEvent(this, "quit_editor");
                        EventUtils.trackEvent(this, "chi_quit", "duration", (System.currentTimeMillis() - mStartChallengePaintTime) + "");
                        LogUtils2.log("think", AppUtils.formatTime((System.currentTimeMillis() - mStartChallengePaintTime), "yyyy-MM-dd HH:mm:ss"));
                        startNextActivity(false);
                    }).setMessage(getString(R.string.dialog_speed_challenge_exit_not_calculate_scores))
                    .create();
        }
        mExitDialog.show();
    }
}
