/*
 * Opens the path-colouring editor for texture templates and routes its texture and share
 * callbacks. launch packs the SVG path and reward flag into the intent. initView registers this
 * activity as the texture listener, and onInitTextureView turns texture rendering on in the path
 * view with this activity as callback. Share-sheet taps arrive in onSharePicture, which branches
 * on the tapped row to save the image, share the saved JPEG, or share the saved MP4.
 */
package com.obtetro.coloringbynumber.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import listener.TextureListener;

import com.obtetro.coloringbynumber.R;
import com.obtetro.coloringbynumber.tools.AppUtils;
import com.obtetro.coloringbynumber.tools.EventUtils;
import com.obtetro.coloringbynumber.tools.ImageFileUtils;
import com.obtetro.coloringbynumber.tools.ShareAction;

import java.io.File;

public class TexturePathActivity extends PathActivity implements TextureListener {

    public static void launch(Context context, String svgPath, boolean enterWithReward) {
        Intent intent = new Intent(context, TexturePathActivity.class);
        intent.putExtra("svg_path", svgPath);
        intent.putExtra("enter_with_reward", enterWithReward);
        context.startActivity(intent);
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void initView() {
        super.initView();
        setTextureListener(this);
    }

    @Override
    protected void onDestroy() {
        // The adapter's shaders are cleared before the base teardown.
        if (mSvgColorAdapter != null) {
            mSvgColorAdapter.clearShader();
        }
        super.onDestroy();
    }

    /**
     * 保存作品到相册
     */
    public void onInitMp4() {
        saveTemplateToAlbum();
        mHandler.sendEmptyMessage(135);
    }

    @Override
    public void onInitTextureView() {
        this.mPathView.setTexturePic(true, this);
    }

    /**
     * 分享点击处理
     */
    @Override
    public void onSharePicture() {
        // Clears the in-save flag on each tap, and creates the share helper only on first use
        // before reusing it.
        mIsInSave = false;
        //操作分享类型的事件
        if (shareToAction == null) {
            shareToAction = new ShareAction();
        }

        // Nothing happens if no ripple view has been recorded. The branch is chosen by its id, and
        // only the three share rows are handled.
        if (mRippleView != null) {
            switch (mRippleView.getId()) {
                case R.id.mSaveAlbumRl:     //保存image
                    if (mShareSuccessMsgTv != null) {
                        mShareSuccessMsgTv.setVisibility(View.VISIBLE);
                    }
                    if (mSaveAlbumIv != null) {
                        mSaveAlbumIv.clearAnimation();
                        // Only when the save icon exists is message 141 posted, after a 4-second
                        // delay.
                        mHandler.sendEmptyMessageDelayed(141, 4000);
                    }
                    AppUtils.logEvent(this, "use_save");
                    AppUtils.recordEvent(this, "use_save");
                    if (mCurTemplate != null)
                        EventUtils.trackEvent(this, "tap_save", EventUtils.buildTemplateArgs(mCurTemplate));
                    mIsSaveSuccess = true;
                    //保存图片到相册
                    saveTemplateToAlbum();
                    break;
                case R.id.mShareImageRl:    //分享image
                    if (mShareImageIv != null) {
                        mShareImageIv.clearAnimation();
                    }
                    mIsSaveSuccess = true;
                    // Shares the JPEG stored under the SVG name in the pictures folder; if that
                    // file is missing, the tap does nothing beyond clearing the animation and
                    // setting mIsSaveSuccess.
                    File file = new File(ImageFileUtils.getPicturesPath(this, mSvgName + ".jpg"));
                    if (file.exists()) {
                        String inPath = file.getAbsolutePath();
                        //调用分享dialog
                        shareToAction.share(getApplicationContext(), getString(R.string.app_save_video_share_message), getString(R.string.app_save_video_share_message), inPath, "image");
                    }
                    break;
                case R.id.mShareVideoRl:    //分享video
                    if (mShareVideoIv != null) {
                        mShareVideoIv.clearAnimation();
                    }
                    mIsSaveSuccess = true;
                    // Same as the image case, but for the MP4 in the movies folder, shared with
                    // type "video".
                    File mp4File = new File(ImageFileUtils.getMoviesPath(this, mSvgName + ".mp4"));
                    if (mp4File.exists()) {
                        String inPath = mp4File.getAbsolutePath();
                        //调用分享dialog
                        shareToAction.share(getApplicationContext(), getString(R.string.app_save_video_share_message), getString(R.string.app_save_video_share_message), inPath, "video");
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
