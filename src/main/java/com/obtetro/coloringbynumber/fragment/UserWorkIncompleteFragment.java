/*
 * Shows the user's unfinished works as one grid that mixes two kinds of rows. The list of
 * BeanResourceRelationTemplateInfo rows comes from a shared view model and always sits at the top.
 * GreenDao UserWorkInfo rows are paged in after it, off the main thread. The view-model observer,
 * onResume and load-more all go through loadData, which resets the adapter to the view-model rows
 * whenever a first page arrives. greenOffset records how many GreenDao rows are loaded and is the
 * offset of the next page. Tapping a row opens one reused popup, whose click handlers read the
 * tapped item from fields at click time.
 */
package com.obtetro.coloringbynumber.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obtetro.coloringbynumber.GlideUtils;
import com.obtetro.coloringbynumber.TemplateConfig;
import com.obtetro.coloringbynumber.activity.ChallengePathActivity;
import com.obtetro.coloringbynumber.activity.PathActivity;
import com.obtetro.coloringbynumber.activity.TemplateActivity;
import com.obtetro.coloringbynumber.activity.TexturePathActivity;
import com.obtetro.coloringbynumber.adapter.NewUserWorkAdapter;
import com.obtetro.coloringbynumber.base.BaseFragment;
import com.obtetro.coloringbynumber.bean.BeanResourceContentsDBM;
import com.obtetro.coloringbynumber.bean.BeanTemplateInfoDBM;
import com.obtetro.coloringbynumber.beanrelation.BeanResourceRelationTemplateInfo;
import com.obtetro.coloringbynumber.database.GreenDaoUtils;
import com.obtetro.coloringbynumber.database.MessageEvent;
import com.obtetro.coloringbynumber.database.TemplateInfo;
import com.obtetro.coloringbynumber.database.UserWorkInfo;
import com.obtetro.coloringbynumber.fragment.itemUtils.RVItemExposureListener;
import com.obtetro.coloringbynumber.room.DBUserManager;
import com.obtetro.coloringbynumber.tools.AppUtils;
import com.obtetro.coloringbynumber.tools.EventUtils;
import com.obtetro.coloringbynumber.tools.ImageFileUtils;
import com.obtetro.coloringbynumber.tools.LogUtils;
import com.obtetro.coloringbynumber.tools.LogUtils2;
import com.obtetro.coloringbynumber.tools.UserPropertyStore;
import com.obtetro.coloringbynumber.view.ImgInfoProgressView;
import com.obtetro.coloringbynumber.viewModel.ViewModelUserWorkAboutCompleteIn;
import com.qq.control.R;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 用户作品页，未完成fragment
 */
public class UserWorkIncompleteFragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Holds view-model rows first, then the UserWorkInfo rows appended by loadData; it outlives
     * view rebuilds.
     */
    private NewUserWorkAdapter mNewAdapter;

    private boolean isLoadMore;
    private boolean isLoaded;
    /**
     * Set while a GreenDao query is in flight, so onLoadMoreRequested does not start a second
     * overlapping page.
     */
    private boolean isLoading;

    private View mDataLoadingPb;
    private RecyclerView recyclerView;
    private ViewModelUserWorkAboutCompleteIn viewModelUserWork;
    /**
     * Last list delivered by the view model; each first-page reset copies it back into the adapter
     * before GreenDao rows are added.
     */
    private ArrayList<BeanResourceRelationTemplateInfo> resourceList = new ArrayList<>();

    /**
     * GreenDao rows loaded so far; its size is reused to reload the same number of rows when data
     * is refreshed.
     */
    private ArrayList<UserWorkInfo> userWorkInfoList = new ArrayList<>();
    private int roomOffset = 0;
    /**
     * Next GreenDao offset. It is set from the first page, grown by each later page and lowered by
     * one when a loaded work is deleted.
     */
    private int greenOffset = 0;
    private boolean queryRoomSql = true;

    private List<String> listPackageId = new ArrayList<>();

    private ArrayList<String> listId;

    private List<BeanTemplateInfoDBM> listTemplateInfoList = new ArrayList<>();

    /**
     * True from onResume until the view-model observer or a load-more clears it; while set, any
     * result from loadData resets the adapter.
     */
    private boolean isResumeData = false;
    /**
     * True when the tapped row is a view-model row, false for a UserWorkInfo row; the popup
     * handlers branch on it.
     */
    private boolean isNewData = false;

    private PopupWindow mPopUpWindow;
    private View mPopContentView;
    private RelativeLayout mRlRestart;
    private RelativeLayout mRlDelete;
    private ImageView mPaintImg;
    /**
     * Work the popup buttons act on. It is replaced on each tap and by showChallengePopup.
     */
    private UserWorkInfo mCurrentWork;
    private TemplateActivity mActivity;
    /**
     * Adapter position of the tapped row, used by delete and restart to remove that row.
     */
    private int mCurrentPosition;
    private ImgInfoProgressView mUserWorkProgressIv;
    private TextView mUserWorkProgressTv;
    private BeanResourceRelationTemplateInfo relationTemplate = null;
    private PopupWindow mChallengeFinishPopup;
    private TextView mTvEndTime;
    /**
     * Side of the square preview card, computed once when the popup view is first inflated.
     */
    private int cardWidth;

    /**
     * Package-private factory; the fragment needs no arguments.
     */
    static UserWorkIncompleteFragment newInstance() {
        return new UserWorkIncompleteFragment();
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.user_work_incomplete_fragment_layout;
    }


    /**
     * Needs initView to have run first, because it uses viewModelUserWork, recyclerView and
     * mDataLoadingPb.
     */
    @Override
    protected void initData() {
        if (mContext == null)
            return;

        // The observer is bound to the fragment view's lifecycle.
        viewModelUserWork.getLiveDataTemplateList().observe(getViewLifecycleOwner(), result -> {
            // A view-model delivery counts as a fresh first page, so the resume flag is cleared
            // here.
            isResumeData = false;
            resourceList.clear();
            resourceList.addAll(result);
            ArrayList resourceList1 = new ArrayList<>(result);
            if (mNewAdapter != null)
                mNewAdapter.setNewData(resourceList1);

            // Reloads as many GreenDao rows as were shown before, so a refresh does not shrink the
            // list. With 35 rows loaded, loadData(false, 0, 35) runs.
            if (userWorkInfoList != null && userWorkInfoList.size() > 0) {
                int size = userWorkInfoList.size();
                userWorkInfoList.clear();

                loadData(false, 0, size);
            } else {
                // Tops the grid up to 20 rows. For example, 5 view-model rows lead to a GreenDao
                // query of 15 from offset 0. With 20 or more, no query runs and loading is marked
                // done here.
                if (resourceList.size() < 20) {
                    loadData(false, 0, 20 - resourceList.size());
                } else {
                    mDataLoadingPb.setVisibility(View.GONE);
                    if (mNewAdapter != null) {
                        mNewAdapter.loadMoreComplete();
                        updateNumber();
                    }
                }
            }

        });

        // Starts the view-model query whose result reaches the observer above.
        if (mNewAdapter != null)
            viewModelUserWork.queryAllTemplateEditInfo(1, getViewLifecycleOwner());

        // 曝光统计
        mExposureListener = new RVItemExposureListener(recyclerView, (rv, position) -> trackShowFeed(position), false);
    }

    /**
     * Can run again on the same instance, so EventBus registration is guarded against registering
     * twice.
     */
    @Override
    protected void initView() {
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        mDataLoadingPb = contentView.findViewById(R.id.item_loading_pb);
        viewModelUserWork = new ViewModelProvider(requireActivity()).get(ViewModelUserWorkAboutCompleteIn.class);
        LogUtils.log("Complete", "Complete viewModelUserWork = " + viewModelUserWork.hashCode());
        recyclerView = contentView.findViewById(R.id.user_work_recyclerview);
        // Column count comes from TemplateConfig; the same adapter instance is set on each new
        // RecyclerView.
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, TemplateConfig.columnCount));
        recyclerView.setHasFixedSize(true);
        // An existing adapter is reused, but its listeners and load-more hook are attached again
        // each time the view is built; the footer only once.
        if (mNewAdapter == null) {
            mNewAdapter = new NewUserWorkAdapter();
            View emptyView = LayoutInflater.from(mContext).inflate(R.layout.item_empty_view, recyclerView, false);
            mNewAdapter.setEmptyView(emptyView);
        }
        recyclerView.setAdapter(mNewAdapter);

        mNewAdapter.setOnItemClickListener((adapter, view, position) -> {
            showPopWindow(adapter, view, position);
        });

        // footer view
        View footerView = LayoutInflater.from(mContext).inflate(R.layout.item_footer_view, null, false);
        // The adapter survives view rebuilds, so adding the footer again would stack a second
        // footer.
        if (mNewAdapter.getFooterLayoutCount() == 0)
            mNewAdapter.addFooterView(footerView);
        // Load-more is bound to the current RecyclerView, so it is hooked up again after each
        // rebuild.
        mNewAdapter.setOnLoadMoreListener(UserWorkIncompleteFragment.this, recyclerView);
    }

    /**
     * Reports exposure only for view-model rows. UserWorkInfo rows and positions past the data are
     * ignored. Position 0 is sent as feed_pos "1"; missing content or snapshot sends empty
     * strings.
     */
    private void trackShowFeed(int position) {
        if (mNewAdapter.getData().size() > position) {
            String feedPos = String.valueOf((position + 1));
            Object item = mNewAdapter.getData().get(position);
            if (item instanceof BeanResourceRelationTemplateInfo) {
                BeanResourceRelationTemplateInfo objTemp = (BeanResourceRelationTemplateInfo) item;
                BeanResourceContentsDBM objContent = objTemp.getBeanResourceContents();
                String code = objContent != null && objContent.getContentSnapshot() != null ? objContent.getContentSnapshot().getCode() : "";
                String feed_status = objContent != null ? objContent.getPayTypeCode() : "";
                EventUtils.trackEvent(mContext, "show_feed", "feed_pos", feedPos, "pic_id", code, "feed_status", feed_status, "location", "my");
            }
        }
    }

    /**
     * The host must be a TemplateActivity; any other activity makes the cast throw
     * ClassCastException.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (TemplateActivity) context;
    }

    @Override
    public void onResume() {
        super.onResume();

        if (mContext == null)
            return;

        // Makes the next loadData result reset the adapter even though the view model has not
        // redelivered.
        isResumeData = true;

        int size = userWorkInfoList.size();
        userWorkInfoList.clear();
        greenOffset = 0;
        // Reloads at least TemplateConfig.fieldSpacing rows, or more if more were shown. If 30
        // rows were loaded and fieldSpacing is smaller, all 30 come back.
        if (size > TemplateConfig.fieldSpacing) {
            loadData(false, 0, size);
        } else {
            loadData(false, 0, TemplateConfig.fieldSpacing);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    /**
     * Only event code 1000 is handled, and it only clears isLoaded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if (event == null)
            return;

        if (event.getCode() == 1000) {
            isLoaded = false;
        }
    }

    /**
     * Queries pageSize GreenDao rows from offset on the io scheduler and applies them on the main
     * thread. The loadMore argument is only logged; offset and isResumeData decide between reset
     * and append.
     */
    private void loadData(boolean loadMore, int offset, int pageSize) {
        LogUtils2.log("CJY==inComplete", "loadData==" + loadMore);
        isLoading = true;
        mDataLoadingPb.setVisibility(View.VISIBLE);
        // The lambda's local userWorkInfoList hides the field of the same name; the field is only
        // changed in onNext, on the main thread.
        Observable
                .create((ObservableEmitter<List<UserWorkInfo>> emitter) -> {
                    //green查询
                    List<UserWorkInfo> userWorkInfoList = new ArrayList<>(GreenDaoUtils.queryUserWork(offset, pageSize, 0));
                    emitter.onNext(userWorkInfoList);
                    emitter.onComplete();
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<UserWorkInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(List<UserWorkInfo> userWorkInfos) {
                        LogUtils.log("CompleteFragment", "Green query list = " + userWorkInfos.size());
                        if (isResumeData || offset == 0) { // a first page follows the room rows anew: onResume's and the observer's show once
                            userWorkInfoList.clear();
                            if (mNewAdapter != null) {
                                ArrayList beanResourceRelationTemplateInfoList = new ArrayList<>(resourceList);
                                mNewAdapter.setNewData(beanResourceRelationTemplateInfoList);
                            }

                        }

                        // Worked example: a first page of 20 sets greenOffset to 20, then a
                        // load-more returning 8 raises it to 28.
                        if (offset == 0) {
                            greenOffset = userWorkInfos.size();
                        } else {
                            greenOffset = greenOffset + userWorkInfos.size();
                        }

                        userWorkInfoList.addAll(userWorkInfos);
                        if (mNewAdapter != null) {
                            // An empty page ends load-more with its view hidden. Non-empty rows
                            // are appended after the view-model rows already in the adapter.
                            if (userWorkInfos.isEmpty()) {
                                mNewAdapter.loadMoreEnd(true);
                            } else {
                                mNewAdapter.addData(userWorkInfos);
                                mNewAdapter.loadMoreComplete();
                            }
                            updateNumber();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Clearing the flag here lets later load-more requests run after a failed
                        // query.
                        isLoading = false;

                    }

                    @Override
                    public void onComplete() {
                        LogUtils2.log("CJY==inComplete", "onComplete");
                        // Progress bar is hidden only on normal completion.
                        isLoading = false;
                        mDataLoadingPb.setVisibility(View.GONE);

                    }
                });

    }

    /**
     * Handles back presses from outside, one layer at a time: delete confirm, then restart
     * confirm, then the popup itself. Returns true if something was closed, false if the press is
     * not consumed here.
     */
    boolean onKeyDown() {
        //隐藏删除按钮
        if (mRlDelete != null && mRlDelete.getVisibility() == View.VISIBLE) {
            mRlDelete.setVisibility(View.GONE);
            return true;

        }

        //隐藏重涂确定界面
        if (mRlRestart != null && mRlRestart.getVisibility() == View.VISIBLE) {
            mRlRestart.setVisibility(View.GONE);
            return true;

        }

        if (mPopUpWindow != null && mPopUpWindow.isShowing()) {
            mPopUpWindow.dismiss();
            return true;

        }
        return false;
    }

    /**
     * Ignored while a query runs, so pages come in order and greenOffset is not read mid-update.
     */
    @Override
    public void onLoadMoreRequested() {
        if (mNewAdapter == null)
            return;
        if (isLoading)
            return;
        isLoadMore = true;

        isResumeData = false;//下拉加载时屏蔽掉房间的数据
        // Starts at greenOffset so the next page follows the last loaded row.
        loadData(true, greenOffset, TemplateConfig.fieldSpacing);

    }


    /**
     * Records the tapped row in fields and shows the shared popup with its progress and thumbnail.
     * The popup and its listeners are built only on the first call; later calls just refresh the
     * content and reuse them.
     */
    private void showPopWindow(BaseQuickAdapter adapter, View view, int position) {
        if (mContext == null)
            return;
        BeanTemplateInfoDBM beanTemplateInfo = null;
        String clickSvgFileName = null;
        // Clears the previous selection so stale values cannot leak into this tap's branch.
        relationTemplate = null;
        mCurrentWork = null;
        isNewData = false;
        if (adapter.getItem(position) instanceof UserWorkInfo) {
            UserWorkInfo work = (UserWorkInfo) adapter.getItem(position);
            if (work == null)
                return;

            // 记录点击事件
            EventUtils.trackEvent(mContext, "tap_user_pic", EventUtils.buildUserWorkArgs(work, false));

            mCurrentWork = work;
            mCurrentPosition = position;
            clickSvgFileName = work.getSvgFileName();

        } else if (adapter.getItem(position) instanceof BeanResourceRelationTemplateInfo) {
            BeanResourceRelationTemplateInfo work = (BeanResourceRelationTemplateInfo) adapter.getItem(position);
            if (work == null)
                return;
            isNewData = true;


            // 记录点击事件
            EventUtils.trackEvent(mContext, "tap_user_pic", "status", "false");

            relationTemplate = work;
            mCurrentPosition = position;
            String svg_name = null;
            if (work.getBeanResourceContents().getContentSnapshot() != null) {
                // The whole code is the file name prefix of the painted image, as the editor
                // saves it.
                svg_name = work.getBeanResourceContents().getContentSnapshot().getCode();
            }

            beanTemplateInfo = work.getBeanTemplateInfo();
            clickSvgFileName = svg_name;
        }

        if (null == mActivity)
            return;

        // Card width depends on the device type. On a 1080 px wide tablet the card is 1080 - 464 =
        // 616 px square.
        if (mPopContentView == null) {
            if (AppUtils.isTablet(mActivity)) {
                cardWidth = AppUtils.getScreenWidth(mActivity) - 464;
                mPopContentView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_user_work_pop, null);
            } else {
                cardWidth = AppUtils.getScreenWidth(mActivity) - AppUtils.dp2px(mActivity, 92);
                mPopContentView = View.inflate(mActivity, R.layout.layout_user_work_pop, null);
            }
        }

        // Listeners are attached only here and read isNewData, relationTemplate, mCurrentWork and
        // mCurrentPosition when clicked, so they always act on the latest tapped row.
        if (mPopUpWindow == null) {
            mPopUpWindow = new PopupWindow(mPopContentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mPopUpWindow.setClippingEnabled(false);
            mPopUpWindow.setAnimationStyle(R.style.anim_popupWindow);

            mRlRestart = mPopContentView.findViewById(R.id.user_work_restart_rl);
            mRlDelete = mPopContentView.findViewById(R.id.user_work_delete_rl);
            mUserWorkProgressIv = mPopContentView.findViewById(R.id.user_work_progress_iv);
            mUserWorkProgressTv = mPopContentView.findViewById(R.id.user_work_progress_tv);
            mPaintImg = mPopContentView.findViewById(R.id.user_work_paint_img);
            CardView cardView = mPopContentView.findViewById(R.id.paints_card_view);
            cardView.getLayoutParams().width = cardWidth;
            cardView.getLayoutParams().height = cardWidth;

            //删除
            mPopContentView.findViewById(R.id.user_work_delete_btn).setOnClickListener(view12 -> {
                //隐藏删除按钮
                mRlDelete.setVisibility(View.GONE);
                // A view-model row without template info is not deleted, and the popup stays open.
                if (isNewData) {
                    if (mActivity != null && relationTemplate.getBeanTemplateInfo() != null) {
                        deleteRelationResource(relationTemplate);
                        mPopUpWindow.dismiss();
                    }
                } else {
                    if (mActivity != null) {
                        // Removes the work and its files, then resets the matching template to
                        // unpainted so other screens stop showing progress.
                        GreenDaoUtils.deleteUserWork(mCurrentWork, mActivity.getFilesDir().getAbsolutePath());
                        TemplateInfo templateInfo = GreenDaoUtils.queryTemplateByName(mCurrentWork.getSvgFileName());
                        if (templateInfo != null) {
                            templateInfo.setIsSubscriptionUsed(0);
                            templateInfo.setPaintProgress(0f);
                            templateInfo.setIsPainted(0);
                            GreenDaoUtils.updateTemplateInfo(templateInfo);
                        }
                        mPopUpWindow.dismiss();
                        if (mActivity != null) {
                            mActivity.refreshTemplate(mCurrentWork.getSvgFileName());
                        }
                        if (mNewAdapter != null)
                            mNewAdapter.remove(mCurrentPosition);
                        // Lowering greenOffset keeps the next page aligned with the database. With
                        // 20 loaded and one deleted, the next page starts at 19, which is where
                        // the remaining rows shifted to.
                        if (userWorkInfoList.remove(mCurrentWork))
                            greenOffset--;
                    }
                }
            });

            mPopContentView.findViewById(R.id.user_work_delete_btn_cancel).setOnClickListener(view1 -> mRlDelete.setVisibility(View.GONE));

            mPopContentView.findViewById(R.id.paint_dismiss_iv).setOnClickListener(v -> mPopUpWindow.dismiss());
            mPopContentView.findViewById(R.id.user_work_go_paint_btn).setOnClickListener(v -> {
                mPopUpWindow.dismiss();
                if (isNewData) {
                    startActivityForColor(relationTemplate.getBeanResourceContents(), "doing_pic");
                } else {
                    EventUtils.trackEvent(mContext, "tap_pic", "location", "my");
                    startPaintActivity(mCurrentWork);
                }
            });

            //重新涂色
            mPopContentView.findViewById(R.id.user_work_start_over_btn).setOnClickListener(view1 -> {
                mRlRestart.setVisibility(View.VISIBLE);
            });

            //重新涂色确定弹框
            mPopContentView.findViewById(R.id.user_work_restart_rl).setOnClickListener(view1 -> {
            });

            mPopContentView.findViewById(R.id.user_work_come_on_btn).setOnClickListener(view1 -> mRlRestart.setVisibility(View.GONE));

            // Restart first resets stored progress, then opens the editor for the same picture.
            mPopContentView.findViewById(R.id.user_work_start_again_btn).setOnClickListener(view1 -> {
                mRlRestart.setVisibility(View.GONE);
                if (isNewData) {
                    // For view-model rows the editor waits for the background reset. It opens at
                    // once only when there is no template data to reset.
                    if (relationTemplate.getBeanTemplateInfo() != null) {

                        // The reset runs off the main thread, and the colour screen is started
                        // once it is done.
                        BeanResourceContentsDBM contents = relationTemplate.getBeanResourceContents();
                        deleteRelationResource(relationTemplate, () -> startActivityForColor(contents, "again_pic"));

                        mPopUpWindow.dismiss();
                    } else {
                        startActivityForColor(relationTemplate.getBeanResourceContents(), "again_pic");
                    }
                } else {
                    // A GreenDao work is deleted and reset the same way as in delete, then the
                    // editor opens for it.
                    if (mActivity != null) {
                        GreenDaoUtils.deleteUserWork(mCurrentWork, mActivity.getFilesDir().getAbsolutePath());
                        TemplateInfo templateInfo = GreenDaoUtils.queryTemplateByName(mCurrentWork.getSvgFileName());
                        if (templateInfo != null) {
                            templateInfo.setIsSubscriptionUsed(0);
                            templateInfo.setPaintProgress(0f);
                            templateInfo.setIsPainted(0);
                            GreenDaoUtils.updateTemplateInfo(templateInfo);
                        }
                        mPopUpWindow.dismiss();
                        mActivity.refreshTemplate(mCurrentWork.getSvgFileName());
                        if (mNewAdapter != null)
                            mNewAdapter.remove(mCurrentPosition);
                        startPaintActivity(mCurrentWork);
                    }
                }
            });

            // Empty listeners make the confirm overlays clickable, so taps on them do not reach
            // the popup views beneath.
            mPopContentView.findViewById(R.id.user_work_delete_rl).setOnClickListener(view1 -> {
            });

            //删除按钮弹窗
            mPopContentView.findViewById(R.id.user_work_btn_delete).setOnClickListener(view1 -> mRlDelete.setVisibility(View.VISIBLE));
        }


        //设置进度，未完成作品的进度显示在1%~99%之间
        if (isNewData) {
            // Shows unfinished progress between 1% and 99%. Progress 0.996 rounds to 100 and shows
            // "99%", 0.004 rounds to 0 and shows "1%", and 0.456 shows "46%".
            if (beanTemplateInfo != null) {
                if (Math.round(beanTemplateInfo.getPaintProgress() * 100) == 100) {
                    mUserWorkProgressTv.setText("99%");
                } else if (Math.round(beanTemplateInfo.getPaintProgress() * 100) == 0) {
                    mUserWorkProgressTv.setText("1%");
                } else {
                    mUserWorkProgressTv.setText(Math.round(beanTemplateInfo.getPaintProgress() * 100) + "%");
                }
            }
        } else {
            if (Math.round(mCurrentWork.getPaintProgress() * 100) == 100) {
                mUserWorkProgressTv.setText("99%");
            } else if (Math.round(mCurrentWork.getPaintProgress() * 100) == 0) {
                mUserWorkProgressTv.setText("1%");
            } else {
                mUserWorkProgressTv.setText(Math.round(mCurrentWork.getPaintProgress() * 100) + "%");
            }
        }

        // The thumbnail is loaded only when a painted image file exists for this work. Otherwise
        // the image view is cleared.
        File finishFile = new File(mActivity.getFilesDir().getAbsolutePath() + "/" + clickSvgFileName + "paint");
        // The painted image is the file named by the code or svg name with "paint" appended, in
        // the app files directory.
        if (finishFile.exists()) {
            String signature = null;
            if (isNewData) {
                if (beanTemplateInfo != null)
                    signature = beanTemplateInfo.getUpdateTime() + "";
            } else {
                signature = mCurrentWork.getSignature();
            }

            // The signature changes whenever the work changes, which makes Glide load the file
            // again instead of reusing a cached image. With no signature the current time is used,
            // so the image is always reloaded.
            if (signature == null) {
                signature = System.currentTimeMillis() + "";
            }
            GlideUtils.withActivity(mActivity).load(finishFile).signature(new ObjectKey(signature)).into(mPaintImg);
        } else {
            Glide.with(mActivity).clear(mPaintImg);
            mPaintImg.setImageDrawable(null);
        }

        // The popup fills the window and is centred on the activity's decor view.
        mPopUpWindow.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    //删除模板关联的图片和数据
    private void deleteRelationResource(BeanResourceRelationTemplateInfo relationTemplate) {
        // Resets without a follow-up action.
        deleteRelationResource(relationTemplate, null);
    }

    /**
     * Does nothing, and never calls onReset, when the row has no template info, so callers check
     * that first. The activity is told the package id on the calling thread. The database write
     * and file deletion run on a new thread.
     */
    private void deleteRelationResource(BeanResourceRelationTemplateInfo relationTemplate, Runnable onReset) {
        if (relationTemplate.getBeanTemplateInfo() != null) {
            if (getActivity() != null && getActivity() instanceof TemplateActivity) {
                ((TemplateActivity) getActivity()).updateCurPackageIdAndCurFragment(relationTemplate.getBeanResourceContents().getBusinessPackageId(), null);
            }

            new Thread(() -> {
                BeanTemplateInfoDBM beanTemplateInfo = relationTemplate.getBeanTemplateInfo();
                //重置涂色数据
                beanTemplateInfo.setPainted(0);
                beanTemplateInfo.setPaintPathJson(null);

                beanTemplateInfo.setApplyToAllMaterial(0);
                beanTemplateInfo.setBlockAboutCustomColor(null);
                beanTemplateInfo.setBlockAboutMaterialNameList(null);

                beanTemplateInfo.setColorListAboutCustomColor(null);
                beanTemplateInfo.setColorListAboutOriginalColor(null);
                beanTemplateInfo.setColorListAboutMaterialNameList(null);
                beanTemplateInfo.setPaintProgress(0);
                // The new update time also changes the thumbnail signature that showPopWindow uses
                // for this template.
                beanTemplateInfo.setUpdateTime(System.currentTimeMillis());
                DBUserManager.Companion.getInstance().daoTemplate().updateTemplate(beanTemplateInfo);

                // Deletes the painted image saved under the content code, so the preview shows
                // empty afterwards.
                if (relationTemplate.getBeanResourceContents().getContentSnapshot() != null) {
                    String code = relationTemplate.getBeanResourceContents().getContentSnapshot().getCode();
                    File imageFile = new File(mContext.getFilesDir().getAbsolutePath() + "/" + code + "paint");
                    if (imageFile.exists()) {
                        imageFile.delete();
                    }
                }
                // The callback is posted to the main thread because it starts an activity.
                if (onReset != null)
                    AndroidSchedulers.mainThread().scheduleDirect(onReset);

            }).start();

        }
    }

    //开始进入涂色
    private void startPaintActivity(UserWorkInfo userWorkInfo) {
        // Checks run in this order, so a challenge work always gets the result popup even if it
        // matches the texture rules. The svg file name must be non-null once the earlier checks
        // fail.
        if ("challenge".equals(userWorkInfo.getCategoryName())) {
            showChallengePopup(userWorkInfo);
        } else if (getString(R.string.texture).equalsIgnoreCase(userWorkInfo.getTypeName()) || "Texture".equals(userWorkInfo.getCategoryName()) || userWorkInfo.getSvgFileName().startsWith("t")) {
            TexturePathActivity.launch(mActivity, userWorkInfo.getSvgFileName(), false);
        } else {
            PathActivity.launch(mActivity, userWorkInfo.getSvgFileName());
        }
    }

    //挑战涂色结束弹窗
    private void showChallengePopup(UserWorkInfo mUserWorkInfo) {
        // Sets mCurrentWork so the popup buttons, which are created once, act on this work.
        mCurrentWork = mUserWorkInfo;
        // The time is formatted as mm:ss, then the colon becomes an apostrophe and a double quote
        // is appended, so "03:25" shows as 03'25".
        String time = AppUtils.formatTime(mCurrentWork.getChallengeFinishTime(), "mm:ss").replace(":", "'") + "\"";
        // The popup, its fonts and its listeners are built once; later calls only refresh the
        // image and time.
        if (mChallengeFinishPopup == null) {
            View inflate;
            if (AppUtils.isTablet(mActivity)) {
                inflate = LayoutInflater.from(mActivity).inflate(R.layout.layout_challenge_pop_norch, null);
            } else {
                inflate = LayoutInflater.from(mActivity).inflate(R.layout.layout_challenge_pop, null);
            }
            mChallengeFinishPopup = new PopupWindow(inflate, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mChallengeFinishPopup.setClippingEnabled(false);
            LinearLayout llytShareOuter = inflate.findViewById(R.id.share_llyt);
            TextView btnReplay = inflate.findViewById(R.id.user_work_challenge_again_btn);
            btnReplay.setOnClickListener(view -> {
                AppUtils.recordEvent(mActivity, "usage_challenge");
                AppUtils.recordUserProperty(mActivity, "usage_challenge");
                EventUtils.trackEvent(mActivity, "usage_challenge");
                // Replay opens the challenge editor for the same svg, passed under the extra key
                // "svg_path".
                Intent JoinIntent = new Intent(mActivity, ChallengePathActivity.class);
                JoinIntent.putExtra("svg_path", mCurrentWork.getSvgFileName());
                startActivity(JoinIntent);
                if (mChallengeFinishPopup != null) {
                    mChallengeFinishPopup.dismiss();
                }
            });

            View btnShare = inflate.findViewById(R.id.user_work_challenge_share_btn);
            // The share card is saved as a screenshot named after the svg, and that image path is
            // then shared. Nothing is shared if saving fails.
            btnShare.setOnClickListener(view -> {
                boolean result = ImageFileUtils.saveViewScreenshot(getActivity(), llytShareOuter, mCurrentWork.getSvgFileName());
                if (!result)
                    return;
                String imgName = ImageFileUtils.getPicturesPath(getActivity(), mCurrentWork.getSvgFileName() + ".jpg");
                AppUtils.share(mActivity, "fb", imgName);
            });

            View btnMainPage = inflate.findViewById(R.id.user_work_challenge_main_page_btn);
            btnMainPage.setOnClickListener(view -> {
                if (mChallengeFinishPopup != null) {
                    mChallengeFinishPopup.dismiss();
                    if (mActivity != null) {
                        mActivity.showMainFragment();
                    }
                }
            });
            mTvEndTime = inflate.findViewById(R.id.user_work_time_challenge_tv);
            String typeFaceFontUrl = "fonts/OleoScript-Bold.ttf";
            Typeface tf = Typeface.createFromAsset(mActivity.getAssets(), typeFaceFontUrl);
            mTvEndTime.setText(time);
            mTvEndTime.setTypeface(tf);
            TextView challengeTv = inflate.findViewById(R.id.user_work_challenge_tv);
            challengeTv.setTypeface(tf);
            ImageView mImageView = inflate.findViewById(R.id.pop_img);
            mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            mChallengeFinishPopup.setAnimationStyle(R.style.anim_popupWindow);
        }

        // The image view is looked up again because the local reference from creation is gone on
        // later calls.
        ImageView mImageView = mChallengeFinishPopup.getContentView().findViewById(R.id.pop_img);
        File texturePathJsonObjectFile = new File(mActivity.getFilesDir().getAbsolutePath() + "/" + mUserWorkInfo.getSvgFileName() + "paint");

        // Thumbnail is cropped to 16 px rounded corners and sized 234 by 234 px.
        RequestOptions options = RequestOptions
                .bitmapTransform(new RoundedCorners(16))
                .override(234, 234);
        if (texturePathJsonObjectFile.exists()) {
            Glide.with(mActivity).load(texturePathJsonObjectFile).apply(options).into(mImageView);
        } else {
            Glide.with(mActivity).clear(mImageView);
        }

        // Refreshes the time on each show, because the setText during creation only covers the
        // first work.
        if (mTvEndTime != null)
            mTvEndTime.setText(time);


        // Shown full-window from the decor view's top-left corner.
        mChallengeFinishPopup.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, 0);
    }

    /**
     * Only runs when the host is a TemplateActivity; "my" names this screen as the source
     * location.
     */
    private void startActivityForColor(BeanResourceContentsDBM beanResourceContent, String source) {
        if (getActivity() == null || !(getActivity() instanceof TemplateActivity))
            return;

        ((TemplateActivity) getActivity()).startColorActivity(beanResourceContent, "my", source, false);
    }

    /**
     * The count includes both row kinds. The adapter's item count also includes the footer view
     * added in initView, so one is subtracted before it goes to the parent.
     */
    private void updateNumber() {
        if (getParentFragment() instanceof UserLibraryFragment) {
            ((UserLibraryFragment) getParentFragment()).updateInCompleteNumber(mNewAdapter.getItemCount() - 1);
        }
    }
}
