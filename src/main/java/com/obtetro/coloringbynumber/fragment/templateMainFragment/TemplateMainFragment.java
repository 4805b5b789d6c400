/*
 * Shows the template library as a tab strip over a ViewPager, with one page per stored category,
 * and runs the rewarded-ad unlock flow for single pictures. initData builds createRunnable, binds
 * the adapter and then queries categories from Room on an IO thread. The result, or an error, is
 * delivered on the main thread, where the runnable rebuilds the pages from categoryList,
 * translates the tab titles and notifies the adapter. The adapter holds the same mImgFragment and
 * mImgTitle list objects as this fragment, so whatever those lists contain is what the pager
 * shows. Tapping the reward button in the preview popup asks the host activity for a rewarded ad.
 * When the ad finishes, the callback either opens the editor for TemplateInfo data or stores a
 * reward record for resource data.
 */
package com.obtetro.coloringbynumber.fragment.templateMainFragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.lifecycle.LifecycleObserver;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.obtetro.coloringbynumber.R;
import com.obtetro.coloringbynumber.activity.PathActivity;
import com.obtetro.coloringbynumber.activity.TemplateActivity;
import com.obtetro.coloringbynumber.activity.TexturePathActivity;
import com.obtetro.coloringbynumber.base.BaseFragment;
import com.obtetro.coloringbynumber.base.BaseMVPFragment;
import com.obtetro.coloringbynumber.bean.BeanCategoryDBM;
import com.obtetro.coloringbynumber.bean.BeanResourceContentsDBM;
import com.obtetro.coloringbynumber.bean.BeanTemplateInfoDBM;
import com.obtetro.coloringbynumber.database.BannerBgColor;
import com.obtetro.coloringbynumber.database.BannerImgBean;
import com.obtetro.coloringbynumber.database.GreenDaoUtils;
import com.obtetro.coloringbynumber.database.ServerCategory;
import com.obtetro.coloringbynumber.database.TemplateInfo;
import com.obtetro.coloringbynumber.fragment.TemplateFragment;
import com.obtetro.coloringbynumber.fragment.TemplateNewFragment;
import com.obtetro.coloringbynumber.room.DBDataManager;
import com.obtetro.coloringbynumber.room.DBUserManager;
import com.obtetro.coloringbynumber.tools.AnalyticsUtils;
import com.obtetro.coloringbynumber.tools.AppUtils;
import com.obtetro.coloringbynumber.tools.EventUtils;
import com.obtetro.coloringbynumber.tools.LanguageUtils;
import com.obtetro.coloringbynumber.tools.LogUtils;
import com.obtetro.coloringbynumber.tools.TraceLog;
import com.obtetro.coloringbynumber.tools.UserPropertyStore;
import com.obtetro.coloringbynumber.view.AuthorizePopup;
import com.obtetro.coloringbynumber.view.FeatureHotPopup;
import com.obtetro.coloringbynumber.view.FeatureTabTextView;
import com.obtetro.coloringbynumber.view.TemplatePreviewPopup;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import com.obtetro.coloringbynumber.tools.SaleTypeConstants.SaleType;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function0;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * MVP fragment that also listens for clicks on the reward popup's buttons, so it passes itself to
 * TemplatePreviewPopup as the click listener.
 */
public class TemplateMainFragment extends BaseMVPFragment<TemplateMainPresenter> implements LifecycleObserver, View.OnClickListener {

    private static final String TAG = "TemplateMainFragment";
    /**
     * Page to notify after a reward or an edit; refreshData uses it once and then sets it back to
     * null, and saveRewardStatus refreshes it and starts its player.
     */
    public BaseFragment curFragment;
    private CoordinatorLayout mRootView;
    private ViewPagerAdapter mViewPagerAdapter;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    /**
     * Created only once and shared by reference with ViewPagerAdapter, so it must be cleared and
     * refilled, never replaced, or the adapter would keep showing the old list.
     */
    private List<BaseFragment> mImgFragment;
    /**
     * Shared with the adapter like mImgFragment; it can be shorter than mImgFragment while
     * translation runs, which is why getPageTitle checks bounds.
     */
    private List<String> mImgTitle;
    private TemplateActivity mActivity;
    private TemplatePreviewPopup mRewardPop;
    /**
     * Reward target for TemplateInfo data; the ad callback acts on it and on newRewardData
     * independently, so both can be handled in one callback.
     */
    private TemplateInfo mRewardData;
    private ConstraintLayout mErrorView;
    /**
     * Set from AppUtils.isTablet in initView; only getBannerTrueUrl reads it.
     */
    private boolean isPad;
    /**
     * When true, tab 0 is treated as the feature tab, and the tab listener changes its title
     * colour and animation on select and unselect.
     */
    private boolean isAddFeature;
    /**
     * Becomes true once bindNetTemplateData has asked the presenter to refresh; fetchDeepLinkData
     * refreshes only after that.
     */
    private boolean isStartFetchFeature;
    /**
     * Banner colours keyed by banner index, filled by bindBannerData.
     */
    private SparseArray<BannerBgColor> bannerBitmaps;
    /**
     * Built in initData before the Room query starts; run from the observer's onNext or onError on
     * the main thread.
     */
    private Runnable createRunnable;
    /**
     * Set to true on both success and error so that createRunnable, which returns early while it
     * is false, always gets to rebuild once the query ends.
     */
    private boolean loadNewDataSuccess = false;
    private boolean loadOldDataSuccess = false;
    private List<BeanCategoryDBM> categoryList;
    private BeanResourceContentsDBM newRewardData;
    private boolean isRewardVideo;
    /**
     * Picture code sent with reward analytics events; only showNewVideoPop sets it.
     */
    private String picId = "";
    private FeatureTabTextView mTabFeatureTitle;
    /**
     * Holds the Room query subscription; clearing it in onDestroy disposes it, so onNext cannot
     * touch views after destruction.
     */
    private final CompositeDisposable mCategoryDisposables = new CompositeDisposable();

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_template_main;
    }

    @Override
    protected TemplateMainPresenter createPresenter() {
        return new TemplateMainPresenter();
    }

    /**
     * Order matters: createRunnable must exist before initRoomData subscribes, because the
     * observer runs it. The retry button also calls this, so the method has to work on a second
     * call.
     */
    @Override
    protected void initData() {
        createFragmentAndTabLayout();
        FragmentManager childFragmentManager = getChildFragmentManager();

        // The lists and the adapter are created only when null, so on a retry the adapter built
        // the first time still refers to these same list objects.
        if (mImgFragment == null) {
            mImgFragment = new LinkedList<>();
        }
        if (mImgTitle == null) {
            mImgTitle = new LinkedList<>();
        }
        if (mViewPagerAdapter == null) {
            mViewPagerAdapter = new ViewPagerAdapter(
                    childFragmentManager,
                    FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT,
                    mImgFragment,
                    mImgTitle);
        }

        // Empties the pages before the new query so a retry starts from no tabs instead of the old
        // set.
        mImgFragment.clear();
        mImgTitle.clear();
        mViewPager.setAdapter(mViewPagerAdapter);
        // Tabs are created from the adapter's page titles, and they are rebuilt each time the
        // adapter is notified.
        mTabLayout.setupWithViewPager(mViewPager);

        initRoomData();
    }

    @Override
    protected void initView() {
        getLifecycle().addObserver(this);
        mRootView = contentView.findViewById(R.id.activity_main);
        isPad = AppUtils.isTablet(mContext);
        mErrorView = contentView.findViewById(R.id.cl_error_page);
        Button btnTryIt = contentView.findViewById(R.id.btn_click_try_it);
        mTabLayout = contentView.findViewById(R.id.tl_main);
        mViewPager = contentView.findViewById(R.id.main_viewpager);
        CollapsingToolbarLayout mCollapsingToolbarLayout = contentView.findViewById(R.id.main_appbar);
        mCollapsingToolbarLayout.setCollapsedTitleTypeface(Typeface.DEFAULT_BOLD);

        // Retry hides the error page and reruns initData, which rebuilds createRunnable and
        // queries Room again.
        btnTryIt.setOnClickListener(v -> {
            hideErrorView();
            initData();
        });

        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (mContext != null) {
                    EventUtils.trackEvent(mContext, "check_subcatagory", "catagory", tab.getText());
                    // Case-insensitive match on the tab label, so a label such as "Shop More" also
                    // logs the shop entry event.
                    if (tab.getText() != null && "SHOP MORE".equalsIgnoreCase(tab.getText().toString())) {
                        EventUtils.trackEvent(mContext, "enter_shop", "enter_from", "category_tab");
                    }
                }
                // Only applies when a feature tab exists: selecting tab 0 stops its title
                // animation and turns the title white, and unselecting it (below) turns the title
                // grey.
                if (isAddFeature) {
                    if (tab.getPosition() == 0 && mTabFeatureTitle != null) {
                        EventUtils.trackEvent(AppUtils.getAppContext(), "deep_category_show");
                        mTabFeatureTitle.stopAnimation();
                        mTabFeatureTitle.setTitleTextColor(Color.parseColor("#ffffff"));
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (isAddFeature) {
                    if (tab.getPosition() == 0 && mTabFeatureTitle != null) {
                        mTabFeatureTitle.setTitleTextColor(Color.parseColor("#8e8e8e"));
                    }
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        // Posted so it runs after the root view is laid out and can anchor a popup. The consent
        // popup shows only when online and only once, because the flag is saved before the popup
        // is shown.
        mRootView.post(() -> {
            if (getActivity() == null || !AppUtils.isNetworkConnected(getActivity())) {
                return;
            }

            if (!UserPropertyStore.isShowGdpr(getActivity())) {
                UserPropertyStore.setShowGdpr(getActivity(), true);
                AuthorizePopup authorizePopup = new AuthorizePopup(getActivity());
                authorizePopup.showAtLocation(mRootView, Gravity.NO_GRAVITY, 0, 0);
            }
        });
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host must be a TemplateActivity; any other host makes this cast throw.
        mActivity = (TemplateActivity) context;
    }

    @Override
    public void onDestroy() {
        mCategoryDisposables.clear();
        super.onDestroy();
    }

    /**
     * Callback for local data: it fixes the tab margins, records whether tab 0 is a feature tab
     * (and restyles it if so) and then jumps to any deep-linked category name.
     */
    public void bindLocalTemplateData(ArrayList<ArrayList<TemplateInfo>> templateInfos, ArrayList<String> mImgTitle, ArrayList<String> categoryNames, boolean isAddFeature) {
        updateTabSpacing();
        this.isAddFeature = isAddFeature;
        if (isAddFeature) {
            setFeatureTabCustomView();
        }
        setDeepLinkCategory(categoryNames);
    }

    /**
     * Callback for network data: it asks the presenter to refresh and marks fetching as started,
     * so later fetchDeepLinkData calls refresh as well.
     */
    public void bindNetTemplateData(ArrayList<ArrayList<TemplateInfo>> templateInfos, ArrayList<String> mImgTitle, ArrayList<String> categoryNames, boolean isAddFeature) {
        updateTabSpacing();
        if (mPresenter != null) {
            isStartFetchFeature = true;
            mPresenter.refresh();
        }
    }

    /**
     * Always restyles tab 0 as the feature tab. Unless featureOnly is set, it also marks the
     * feature as present and shows the hot popup when the first inner list has at least one
     * template.
     */
    public void bindFeatureTemplateData(ArrayList<ArrayList<TemplateInfo>> templateInfos, ArrayList<String> mImgTitle, ArrayList<String> categoryNames, boolean featureOnly) {
        setFeatureTabCustomView();
        updateTabSpacing();
        if (!featureOnly) {
            isAddFeature = true;
            if (templateInfos != null && templateInfos.size() > 0 && templateInfos.get(0) != null && templateInfos.get(0).size() > 0) {
                showFeatureHotPop(templateInfos.get(0));
            }
        }
    }

    public void bindTemplateFragment(List<ServerCategory> categoryList) {
    }

    public void bindTemplateFragment(List<BaseFragment> fragments, List<String> titles) {
    }

    /**
     * Index 2 is where onNext inserts the merged collection category whenever at least two other
     * categories remain.
     */
    public void selectedHobbyCollection() {
        if (mViewPager != null) {
            mViewPager.setCurrentItem(2);
        }
    }

    /**
     * Only builds the rebuild step here; it runs later, when the Room query in initRoomData
     * delivers a list or an error.
     */
    private void createFragmentAndTabLayout() {
        createRunnable = () -> {
            if (!loadNewDataSuccess) {
                return;
            }

            // Both lists are cleared first, so running this again replaces the pages instead of
            // appending duplicates.
            mImgFragment.clear();
            mImgTitle.clear();
            // Titles are gathered in the same order as the pages, so title i belongs to page i,
            // and the translated list keeps that order.
            final List<String> titles = new ArrayList<>();
            if (categoryList != null && !categoryList.isEmpty()) {
                for (BeanCategoryDBM beanCategoryDBM : categoryList) {
                    String titleStr = beanCategoryDBM.getDefaultText();
                    // A category with no default text gets neither a tab nor a page, so titles and
                    // pages stay the same length.
                    if (TextUtils.isEmpty(titleStr)) {
                        continue;
                    }
                    titles.add(titleStr);
                    // The merged collection category's id is a comma-joined list built in onNext;
                    // it is split back here, so "12,15" gives ["12", "15"].
                    if (beanCategoryDBM.getType() != null && beanCategoryDBM.getType().equals("COLLECTION")) {
                        mImgFragment.add(TemplateNewFragment.Companion.newInstance(beanCategoryDBM.getId(), beanCategoryDBM.getDefaultText(), new ArrayList<String>(Arrays.asList(beanCategoryDBM.getId().split(",")))));
                    } else {
                        mImgFragment.add(TemplateNewFragment.Companion.newInstance(beanCategoryDBM.getId(), beanCategoryDBM.getDefaultText(), null));
                    }
                }

            }
            // Java-side callback for the suspending translation call; it runs either on resume or
            // directly below when the call did not suspend.
            Continuation<Map<String, String>> onTitles = new Continuation<Map<String, String>>() {
                @NonNull
                @Override
                public CoroutineContext getContext() {
                    return EmptyCoroutineContext.INSTANCE;
                }

                @Override
                public void resumeWith(@NonNull Object object) {
                    // Resumed on an IO thread: the titles are added and set on the tabs on the main thread
                    // (a second notifyDataSetChanged would destroy and re-add the pages).
                    mViewPager.post(() -> {
                        addTitles(object);
                        // Loops up to the smaller of the tab count and the title count, so if the
                        // adapter has fewer tabs than titles the extra titles are skipped.
                        for (int i = 0; i < mTabLayout.getTabCount() && i < mImgTitle.size(); i++) {
                            mTabLayout.getTabAt(i).setText(mImgTitle.get(i));
                        }
                    });
                }

                private void addTitles(Object object) {
                    LogUtils.log("FindPage", "object = " + object);
                    // Each title is replaced by its entry in the map when one exists. For example,
                    // titles ["Animals", "Flowers"] with map {"Animals": "Tiere"} give ["Tiere",
                    // "Flowers"]. An empty map, or any object that is not a Map, keeps the
                    // original titles.
                    if (object instanceof Map) {
                        Map<String, String> val = (Map<String, String>) object;
                        if (val.size() == 0) {
                            mImgTitle.addAll(titles);
                            return;
                        }
                        for (String title : titles) {
                            if (val.containsKey(title)) {
                                mImgTitle.add(val.get(title));
                            } else {
                                mImgTitle.add(title);
                            }
                        }
                    } else {
                        mImgTitle.addAll(titles);
                    }
                }
            };
            // A call that finishes without suspending returns its map and never resumes onTitles.
            Object translated = LanguageUtils.INSTANCE.switchLanguageArray(titles, onTitles);
            if (translated != IntrinsicsKt.getCOROUTINE_SUSPENDED()) onTitles.resumeWith(translated);

            LogUtils.log("Main", "createRunnable mImgTitle.size = " + mImgTitle.size() + "  mImgFragment.size=" + mImgFragment.size());
            // POSITION_NONE makes this recreate every page. If the translation suspended,
            // mImgTitle is still empty here, so the tabs stay blank until the posted resume
            // callback sets their text.
            mViewPagerAdapter.notifyDataSetChanged();
            // Deep-link matching uses the untranslated titles, in the same order as the pages.
            setDeepLinkCategory(new ArrayList<>(titles));

            updateTabSpacing();

            hideProgress();
            // Scrolls the tab strip back to its start when the first tab is the selected one.
            if (mTabLayout.getSelectedTabPosition() == 0) {
                mTabLayout.scrollTo(0, 0);
            }
        };
    }

    /**
     * Pages and titles are read live from the lists passed in, which the fragment changes in
     * place.
     */
    static class ViewPagerAdapter extends FragmentStatePagerAdapter {

        private final List<BaseFragment> fragmentList;
        private final List<String> titleList;

        public ViewPagerAdapter(@NonNull FragmentManager fm, int behavior, List<BaseFragment> fragmentList, List<String> titleList) {
            super(fm, behavior);
            this.fragmentList = fragmentList;
            this.titleList = titleList;
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Tells the pager that every old page is gone, so each notifyDataSetChanged discards
            // and recreates all pages.
            return POSITION_NONE;
        }

        @Override
        public Fragment getItem(int position) {
            LogUtils.log("Adapter", "Fragment getItem position = " + position);
            // With an empty list getCount is 0, so the pager should never ask for a page; null is
            // returned only as a fallback.
            if (fragmentList.size() > 0) {
                return fragmentList.get(position);
            }
            return null;
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            // Titles may lag behind pages while translation is pending, so an index with no title
            // yet gets an empty label.
            if (position >= 0 && position < titleList.size()) {
                return titleList.get(position);
            }
            return "";
        }
    }

    public void showProgress() {
    }

    public void hideProgress() {

    }

    public void showErrorView() {
        if (mErrorView != null) {
            mErrorView.setVisibility(View.VISIBLE);
        }
    }

    public void hideErrorView() {
        if (mErrorView != null) {
            mErrorView.setVisibility(View.GONE);
        }
    }

    /**
     * The full-picture button starts the rewarded-ad flow. The close button only logs a
     * reward_error event with code 505 and the current picId.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.paint_getfull_splash) {

            showRewardVideo();
            if (mActivity != null) {
                AppUtils.logEvent(mActivity, "ad_reward_pic_tap");
                AppUtils.recordEvent(mActivity, "ad_reward_pic_tap");
            }

        } else if (v.getId() == R.id.paint_getfull_close) {
            AnalyticsUtils.INSTANCE.logThinkingData("reward_error", "error_code", 505, "pic_id", picId);
        }
    }

    /**
     * The popup is created once and reused for both data kinds; this fragment is passed as both of
     * its listener arguments.
     */
    public void showVideoPop(TemplateInfo templateInfo) {
        AnalyticsUtils.INSTANCE.logThinkingData("reward_location", "position", "picture", "pic_id", picId);

        mRewardData = templateInfo;
        if (mRewardPop == null) {
            mRewardPop = new TemplatePreviewPopup(mContext, this, this);
        }
        mRewardPop.showWithTemplate(mRootView, templateInfo);

    }

    public void showNewVideoPop(BeanResourceContentsDBM resourceContentsDBM) {
        // The picture code comes from the content snapshot, so the snapshot must not be null here.
        picId = resourceContentsDBM.getContentSnapshot().getCode();
        AnalyticsUtils.INSTANCE.logThinkingData("reward_location", "position", "picture", "pic_id", picId);

        newRewardData = resourceContentsDBM;
        if (mRewardPop == null) {
            mRewardPop = new TemplatePreviewPopup(mContext, this, this);
        }
        mRewardPop.showWithResource(mRootView, resourceContentsDBM);
    }

    /**
     * Single-use hand-off: if curFragment is set, only it is refreshed and then cleared. Otherwise
     * every TemplateNewFragment page gets the update.
     */
    public void refreshData(BeanTemplateInfoDBM info) {
        LogUtils.log("TemplateMain", "curFragment is null = " + (curFragment == null));
        if (curFragment != null) {
            curFragment.refreshData(info);
            curFragment = null;
            LogUtils.log("TemplateMain", "curFragment refresh finish is null = " + (curFragment == null));
            return;
        }

        if (mImgFragment == null || mImgFragment.size() <= 0) {
            return;
        }
        for (int i = 0; i < mImgFragment.size(); i++) {
            if (mImgFragment.get(i) != null && mImgFragment.get(i) instanceof TemplateNewFragment) {
                ((TemplateNewFragment) mImgFragment.get(i)).refreshData(info);
            }
        }
    }

    public void refreshByName(TemplateInfo info) {

        // Subscription templates are marked as used and saved to the database before the pages are
        // told to refresh.
        if (info.getSaleType() == SaleType.SUBSCRIPTION || info.getSaleType() == SaleType.SUBSCRIPTION_EXTRA) {
            info.setIsSubscriptionUsed(1);
            GreenDaoUtils.updateTemplateInfo(info);
        }

        if (mImgFragment == null || mImgFragment.size() <= 0) {
            return;
        }

        for (int i = 0; i < mImgFragment.size(); i++) {
            if (mImgFragment.get(i) != null && mImgFragment.get(i) instanceof TemplateFragment) {
                ((TemplateFragment) mImgFragment.get(i)).refreshByTemplateName(info);
            }
        }
    }

    /**
     * Returns true when a back press was used to close the reward popup, so the caller should stop
     * handling it.
     */
    public boolean onKeyDown() {
        if (mRewardPop != null && mRewardPop.isShowing()) {
            mRewardPop.dismiss();
            return true;
        } else {
            return false;
        }
    }

    private void dismissVideoPop() {
        if (mRewardPop != null) {
            mRewardPop.dismiss();
            AppUtils.logEvent(mContext, "ad_reward_pic_close");
            AppUtils.recordEvent(mContext, "ad_reward_pic_close");

        }
    }

    /**
     * The ad runs only when the host is a TemplateActivity. Its callback opens the editor for
     * TemplateInfo data and saves reward status for resource data; each branch runs when its field
     * is non-null.
     */
    private void showRewardVideo() {

        isRewardVideo = true;

        AppUtils.reportEvent("gljz9r");
        EventUtils.trackSimpleEvent("reward_request");
        if (!(requireActivity() instanceof TemplateActivity)) {
            return;
        }
        ((TemplateActivity) requireActivity()).showRewardAds("picture", picId, true, new Function0<Unit>() {
            @Override
            public Unit invoke() {
                if (mRewardData != null) {

                    EventUtils.trackEvent(mContext, "reward_pic", EventUtils.buildTemplateArgs(mRewardData));
                    dismissVideoPop();
                    startPathActivity(mRewardData, true);
                    refreshByName(mRewardData);
                }
                if (newRewardData != null) {
                    dismissVideoPop();
                    saveRewardStatus();
                }
                return null;
            }
        });

    }

    /**
     * Runs on a new thread because Room inserts cannot run on the main thread. The record stores
     * reward status for newRewardData under user id "0" and is then handed to the current page on
     * the UI thread.
     */
    private void saveRewardStatus() {

        new Thread(() -> {
            BeanTemplateInfoDBM templateInfoDBM = new BeanTemplateInfoDBM();
            templateInfoDBM.setUpdateTime(System.currentTimeMillis());
            templateInfoDBM.setPainted(0);
            templateInfoDBM.setRewardStatus(2);
            if (newRewardData != null) {
                templateInfoDBM.setPackageResourceId(newRewardData.getId());
                // A missing business package id is saved as an empty string rather than null.
                templateInfoDBM.setPackageId(newRewardData.getBusinessPackageId() != null ? newRewardData.getBusinessPackageId() : "");
            }
            templateInfoDBM.setUserId("0");
            templateInfoDBM.setSvgDone(0);

            DBUserManager.Companion.getInstance().daoTemplate().insertTemplateInfo(templateInfoDBM);

            // The fragment may have been detached while the insert ran, so the UI step is skipped
            // when there is no activity.
            Activity host = getActivity();
            if (host == null) {
                return;
            }
            host.runOnUiThread(() -> {
                if ((curFragment != null) && (curFragment instanceof TemplateNewFragment)) {
                    curFragment.refreshData(templateInfoDBM);
                    ((TemplateNewFragment) curFragment).startPlayerActivity(newRewardData);

                }
            });
        }).start();

    }

    /**
     * Logs the editor-entry event with the category name, falling back to the type name when the
     * category is empty. Texture templates go to TexturePathActivity and all others to
     * PathActivity.
     */
    private void startPathActivity(TemplateInfo templateInfo, boolean isWithReward) {
        if (mActivity != null) {

            Bundle bundle = new Bundle();
            if (TextUtils.isEmpty(templateInfo.getCategoryName())) {
                bundle.putString("category", templateInfo.getTypeName());
            } else {
                bundle.putString("category", templateInfo.getCategoryName());
            }

            FirebaseAnalytics.getInstance(mActivity).logEvent("fu_lib_2_editor", bundle);

            // A template counts as texture if its type name equals the localized texture label,
            // its category is "Texture" in any case, or its name starts with "t". For example,
            // "t102" opens the texture editor.
            if (!mActivity.getString(R.string.paint_texture).equalsIgnoreCase(templateInfo.getTypeName()) &&
                    !"Texture".equalsIgnoreCase(templateInfo.getCategoryName()) && !templateInfo.getName().startsWith("t")) {
                Intent intent = new Intent(mActivity, PathActivity.class);
                intent.putExtra("svg_path", templateInfo.getName());
                intent.putExtra("enter_with_reward", isWithReward);
                mActivity.startActivity(intent);
            } else {
                TexturePathActivity.launch(mActivity, templateInfo.getName(), isWithReward);
            }
        }
    }

    /**
     * Runs the category query on the IO scheduler and delivers the list on the main thread, where
     * createRunnable can safely change the pager.
     */
    private void initRoomData() {
        Observable.just("")
                .map(s -> DBDataManager.Companion.getInstance().daoCategory().queryCategories("LIBARARYCATEGORY", "COLLECTION"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<List<BeanCategoryDBM>>() {
            @Override
            public void onSubscribe(Disposable d) {
                LogUtils.log("Main", "category onSubscribe");
                mCategoryDisposables.add(d);
            }

            @Override
            public void onNext(List<BeanCategoryDBM> list) {
                if (list != null) {
                    TraceLog.logDebug(TAG, "onNext = " + list.size());
                    Iterator<BeanCategoryDBM> iterator = list.iterator();
                    ArrayList<BeanCategoryDBM> hobbyList = new ArrayList<>();
                    while (iterator.hasNext()) {
                        BeanCategoryDBM category = iterator.next();
                        // Entries whose text is "Collect" are dropped. Every COLLECTION entry is
                        // moved into hobbyList, to be merged into one tab.
                        if (category.getDefaultText() != null && category.getDefaultText().equals("Collect")) {
                            iterator.remove();
                        } else {
                            if (category.getType() != null && category.getType().equals("COLLECTION")) {
                                hobbyList.add(category);
                                iterator.remove();
                            }
                        }
                    }

                    // Merges the collection categories into one entry whose id is their
                    // comma-joined ids, so ids 12 and 15 become "12,15". It is inserted at index 2
                    // when at least two entries remain, otherwise at index 0.
                    if (!hobbyList.isEmpty()) {
                        BeanCategoryDBM realCollection = new BeanCategoryDBM();
                        StringBuilder ids = new StringBuilder();
                        for (BeanCategoryDBM beanCategoryDBM : hobbyList) {
                            if (ids.length() > 0) {
                                ids.append(",").append(beanCategoryDBM.getId());
                            } else {
                                ids.append(beanCategoryDBM.getId());
                            }
                        }
                        realCollection.setId(ids.toString());
                        realCollection.setDefaultText(requireContext().getString(R.string.main_category_collection));
                        realCollection.setType("COLLECTION");
                        if (list.size() >= 2) {
                            list.add(2, realCollection);
                        } else {
                            list.add(0, realCollection);
                        }

                    }

                    loadNewDataSuccess = true;
                    categoryList = list;
                    if (createRunnable != null) {
                        createRunnable.run();
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.log("Main", "category onError = " + e.getMessage());
                // On error categoryList is left unchanged, so on a first load it is still null and
                // the runnable clears the pages without adding any.
                loadNewDataSuccess = true;
                if (createRunnable != null) {
                    createRunnable.run();
                }
            }

            @Override
            public void onComplete() {
                LogUtils.log("Main", "category onComplete");
            }

        });
    }

    /**
     * Does nothing once the fragment is detached, and nothing before bindNetTemplateData has
     * started fetching.
     */
    public void fetchDeepLinkData() {
        if (!isAdded()) {
            return;
        }
        if (mPresenter != null && isStartFetchFeature) {
            mPresenter.refresh();
        }
    }

    /**
     * Selects the first page whose name exactly matches the host activity's deep-link category;
     * the match is case-sensitive.
     */
    private void setDeepLinkCategory(ArrayList<String> categoryNames) {
        if (mActivity == null) {
            return;
        }
        if (TextUtils.isEmpty(mActivity.deepLinkCategory)) {
            return;
        }
        if (categoryNames.isEmpty() || mViewPager == null) {
            return;
        }
        for (int i = 0; i < categoryNames.size(); i++) {
            if (categoryNames.get(i).equals(mActivity.deepLinkCategory)) {
                mViewPager.setCurrentItem(i);
                break;
            }
        }
    }

    /**
     * Needs at least one tab. It replaces tab 0's view with the feature layout and keeps its title
     * view, which the tab listener recolours later.
     */
    private void setFeatureTabCustomView() {
        if (mTabLayout == null || mViewPager == null || mTabLayout.getTabCount() == 0) {
            return;
        }
        TabLayout.Tab tabAt = mTabLayout.getTabAt(0);
        if (tabAt == null) {
            return;
        }
        View customView = tabAt.getCustomView();
        // detach the previous custom view before setting a new one
        if (customView != null) {
            ViewGroup parent = (ViewGroup) customView.getParent();
            if (parent != null) {
                parent.removeView(customView);
            }
        }
        // Setting the layout inflates a new view, so the lookup below finds the new title view and
        // not the detached one.
        tabAt.setCustomView(R.layout.template_tab_layout);
        mTabFeatureTitle = tabAt.getCustomView().findViewById(R.id.tab_title);
        mTabFeatureTitle.setTitleTextColor(Color.parseColor("#ffffff"));
    }

    /**
     * Adds a 19 dp margin on the left of the first tab and on the right of the last tab. With a
     * single tab, the second copy starts from params that already hold the left margin, so the tab
     * keeps both margins.
     */
    private void updateTabSpacing() {
        if (mTabLayout.getTabCount() > 0) {
            TabLayout.Tab tabAt = mTabLayout.getTabAt(0);
            if (tabAt != null) {
                LinearLayout tabView = tabAt.view;
                // Copies the current params before changing the margin, so the tab's other layout
                // settings are kept.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(tabView.getLayoutParams());
                layoutParams.leftMargin = AppUtils.dpToPx(mContext, 19f);
                tabView.setLayoutParams(layoutParams);
            }
            TabLayout.Tab tabAt1 = mTabLayout.getTabAt(mTabLayout.getTabCount() - 1);
            if (tabAt1 != null) {
                LinearLayout tabView = tabAt1.view;
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(tabView.getLayoutParams());
                layoutParams.rightMargin = AppUtils.dpToPx(mContext, 19f);
                tabView.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * Shows the hot-feature popup over the root view; it needs an attached host, a laid-out root
     * and a non-empty list.
     */
    private void showFeatureHotPop(List<TemplateInfo> templateInfoList) {
        if (mActivity == null || mRootView == null) {
            return;
        }
        if (templateInfoList == null || templateInfoList.size() <= 0) {
            return;
        }

        FeatureHotPopup popup = new FeatureHotPopup(mActivity, templateInfoList);
        popup.show(mRootView);
    }

    /**
     * When the first banner has no start colour it gets a default. Each banner then maps, by
     * index, to its start colour with a "#" prefix plus a fixed light end colour, so "2C9D60"
     * becomes "#2C9D60".
     */
    public void bindBannerData(List<BannerImgBean> list) {
        if (list.size() > 0 && TextUtils.isEmpty(list.get(0).startColor)) {
            list.get(0).startColor = "2C9D60";
        }

        bannerBitmaps = new SparseArray<>(list.size());
        for (int i = 0; i < list.size(); i++) {
            bannerBitmaps.append(i, new BannerBgColor("#" + list.get(i).startColor, "#F8F8F8"));
        }

    }

    /**
     * Picks the image URL variant using isPad, which initView sets from AppUtils.isTablet.
     */
    private String getBannerTrueUrl(@NonNull BannerImgBean item) {
        return isPad ? item.getImageUrl_ipad() : item.getImageUrl_iphone();
    }
}
