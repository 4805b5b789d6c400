/*
 * Shows one category's templates in a paged grid read from the local database, and sends taps to
 * an editor or to a video prompt. initData builds the grid and loads the first page. The load-more
 * listener then asks getLocalData for further pages of 20, using the adapter's current size as the
 * offset. bindLocalData replaces or appends each result on the main thread. The try-again button
 * reloads through initializeData, which also switches the loading and error views. onItemClick
 * records analytics, then opens PathActivity or TexturePathActivity, or asks the parent fragment
 * to show its video prompt.
 */
package com.obtetro.coloringbynumber.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obtetro.coloringbynumber.App;
import com.obtetro.coloringbynumber.R;
import com.obtetro.coloringbynumber.activity.PathActivity;
import com.obtetro.coloringbynumber.activity.TexturePathActivity;
import com.obtetro.coloringbynumber.adapter.AdapterTemplateDetail;
import com.obtetro.coloringbynumber.base.BaseFragment;
import com.obtetro.coloringbynumber.database.GreenDaoUtils;
import com.obtetro.coloringbynumber.database.TemplateInfo;
import com.obtetro.coloringbynumber.database.UserPropertyBean;
import com.obtetro.coloringbynumber.fragment.templateMainFragment.TemplateMainFragment;
import com.obtetro.coloringbynumber.spf.AppInfoPrefs;
import com.obtetro.coloringbynumber.tools.AppUtils;
import com.obtetro.coloringbynumber.tools.EventUtils;
import com.obtetro.coloringbynumber.tools.LogUtils;
import com.obtetro.coloringbynumber.tools.LogUtils2;
import com.obtetro.coloringbynumber.tools.UserPropertyStore;
import com.obtetro.coloringbynumber.recyclerView.GridSpaceItemDecoration;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import io.reactivex.schedulers.Schedulers;
import com.obtetro.coloringbynumber.tools.SaleTypeConstants.SaleType;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Acts as the adapter's item click listener and as the try-again button's click listener, so
 * onItemClick and onClick are the two entry points for user input.
 */
public class TemplateFragment extends BaseFragment implements BaseQuickAdapter.OnItemClickListener , View.OnClickListener{

    private SmartRefreshLayout mRefresh;
    private RecyclerView mRecycler;
    private View mLoadingView;
    private View mErrorView;

    private AdapterTemplateDetail mAdapter;
    /**
     * Category id read from the arguments; the value "-1" turns isUpdateCategory on, and both are
     * passed to every page query.
     */
    private String categoryId;
    private boolean isUpdateCategory;
    /**
     * User property row read once in initView. onItemClick raises its pic_taped count in memory
     * and reports it; the row may be null, so every use is guarded.
     */
    private UserPropertyBean mUserPropertyBean;

    /**
     * Stores the category id under the "category" argument key, which initData reads back.
     */
    public static TemplateFragment newInstance(String strCategoryId) {
        Bundle args = new Bundle();
        args.putString("category",strCategoryId);
        TemplateFragment fragment = new TemplateFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_template_detail;
    }

    @Override
    protected void initView() {
        // Loaded before any tap can happen, since onItemClick reads the tap count from this bean.
        mUserPropertyBean = GreenDaoUtils.queryUserPropertyBean();

        mLoadingView = contentView.findViewById(R.id.cl_loading_content);
        mErrorView = contentView.findViewById(R.id.cl_error_content);
        contentView.findViewById(R.id.tv_try_again).setOnClickListener(this);
        mRecycler = contentView.findViewById(R.id.recycler);


        // Each change of the subscription status redraws every item so rows render against the new
        // status; tying the observer to the view lifecycle owner stops updates once the view is
        // destroyed.
        App.getInstance().getSubStatus().observe(getViewLifecycleOwner(), b -> {
            LogUtils.log("Paging","TemplateFragment is Subscription refreshAdapter");
            notifyData();
        });
    }

    @Override
    protected boolean needLazyLoad() {
        return true;
    }



    @Override
    protected void initData() {
        // With no arguments or no context, all setup is skipped and mAdapter stays null; the
        // public methods that touch the adapter check for that.
        if (getArguments() != null && mContext != null) {
            categoryId = getArguments().getString("category");
            if ("-1".equalsIgnoreCase(categoryId)) {
                isUpdateCategory = true;
            }
            mAdapter = new AdapterTemplateDetail(null);
            mAdapter.setOnItemClickListener(this);
            // Tablets get three columns and phones two; the same count feeds both the spacing
            // decoration and the layout manager, so the gaps match the columns.
            int spanCount;
            if (AppUtils.isTablet(mContext)) {
                spanCount = 3;
            } else {
                spanCount = 2;
            }
            int space = AppUtils.dp2px(mContext, 12.0F);
            mRecycler.addItemDecoration(new GridSpaceItemDecoration(spanCount, space, space, space, space));
            mRecycler.setAdapter(mAdapter);
            mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    // The offset is the number of items already shown, so after a first page of 20
                    // the next query starts at 20, then at 40.
                    getLocalData(mAdapter.getData().size(),categoryId, isUpdateCategory);
                }
            },mRecycler);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext,spanCount);
            mRecycler.setLayoutManager(gridLayoutManager);
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // The load-more footer takes the full row
                    if(position==mAdapter.getLoadMoreViewPosition()){
                        return gridLayoutManager.getSpanCount();
                    }
                    return 1;
                }
            });
            // First page at offset 0; for offset 0, getLocalData replaces the adapter data instead
            // of appending.
            getLocalData(0, categoryId, isUpdateCategory);
        }
    }

    /**
     * Runs the query for one page of up to 20 templates on an io thread and hands the list to the
     * main thread, since the adapter may only be changed there.
     */
    private void getLocalData(final int offset, String categoryId, boolean isUpdateCategory) {
        Observable.just("")
                .map(value ->
                        new ArrayList<>(GreenDaoUtils.queryServerImg(offset, 20, categoryId, isUpdateCategory)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ArrayList<TemplateInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ArrayList<TemplateInfo> templateInfos) {
                        // An empty first page is dropped, so the adapter keeps its current
                        // content. Any later page, even an empty one, is passed on so that an
                        // empty result can end load-more: offset 40 with 0 rows calls
                        // bindLocalData(list, true) and reaches loadMoreEnd.
                        if (offset != 0 || templateInfos.size() != 0) {
                            bindLocalData(templateInfos, offset == 0 ? false : true);
                        }


                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are only logged here; no view state is changed.
                        LogUtils2.log("CJY==feature", e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * isAppend is true for load-more pages. A non-empty page is added and the footer is reset for
     * the next request; an empty page marks the end of the list. A first page replaces all data.
     */
    public void bindLocalData(List<TemplateInfo> tempList, boolean isAppend) {
        if (mAdapter == null) {
            return;
        }
        if (isAppend) {
            if (tempList.size() > 0) {
                mAdapter.addData(tempList);
                mAdapter.loadMoreComplete();
            } else {
                mAdapter.loadMoreEnd();
            }
        } else {
            mAdapter.setNewData(tempList);
        }
    }

    /**
     * Reloads the first 30 templates through queryTemplateList. Unlike getLocalData, it shows or
     * hides the loading and error views depending on the outcome; only the try-again button calls
     * it.
     */
    private void initializeData() {
        Observable.just("")
                .map(s -> new ArrayList<>(GreenDaoUtils.queryTemplateList(0, 30, "", categoryId)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<TemplateInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(List<TemplateInfo> initials) {
                        if (mAdapter != null) {
                            showSuccessView();
                            mAdapter.setNewData(initials);
                        }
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

    /**
     * Copies the subscription-used, paint progress, painted, svg-done and signature fields onto
     * the first shown item whose name matches ignoring case, then redraws only that row. Nothing
     * happens when the name is empty or no item matches.
     */
    public void refreshByTemplateName(TemplateInfo templateInfo) {
        if (mAdapter != null && templateInfo != null && !TextUtils.isEmpty(templateInfo.getName())) {
            List<TemplateInfo> data = mAdapter.getData();
            for (int i = 0; i < data.size(); i++) {
                TemplateInfo temp = data.get(i);
                if (templateInfo.getName().equalsIgnoreCase(temp.getName())) {
                    temp.setIsSubscriptionUsed(templateInfo.getIsSubscriptionUsed());
                    temp.setPaintProgress(templateInfo.getPaintProgress());
                    temp.setIsPainted(templateInfo.getIsPainted());
                    temp.setIsSvgDone(templateInfo.getIsSvgDone());
                    temp.setSignature(templateInfo.getSignature());
                    mAdapter.notifyItemChanged(i);
                    break;
                }
            }
        }
    }

    private void showSuccessView() {
        mLoadingView.setVisibility(View.GONE);
        mErrorView.setVisibility(View.GONE);
    }

    private void showErrorView() {
        mLoadingView.setVisibility(View.GONE);
        mErrorView.setVisibility(View.VISIBLE);
    }

    private void showLoadingView() {
        mLoadingView.setVisibility(View.VISIBLE);
        mErrorView.setVisibility(View.GONE);
    }


    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The item can be null for a position outside the data, and the whole handler is skipped
        // then.
        TemplateInfo data = (TemplateInfo) adapter.getItem(position);
        if (data != null && mContext != null) {
            EventUtils.setClickSource(data, EventUtils.ClickPosition.TEMPLATE);
            // The very first tap is reported once as first_tap_pic and the flag is cleared. Later
            // taps report tap_pic with a location built from the count before this tap is added,
            // for example library_3 when three taps were recorded.
            if (UserPropertyStore.isFirstTapPic(mContext)) {
                UserPropertyStore.setFirstTapPic(mContext,false);
                EventUtils.trackEvent(mContext,"first_tap_pic",
                        EventUtils.buildTemplateArgs(data));
            } else {
                if(mUserPropertyBean!=null){
                    EventUtils.trackEvent(mContext,"tap_pic",
                            EventUtils.buildTemplateArgs(data), "location" , "library_"+mUserPropertyBean.getPic_taped());
                }
            }

            // The count is raised on every tap, the first one included, and pushed as a user
            // property.
            if (mUserPropertyBean != null) {
                mUserPropertyBean.setPic_taped(mUserPropertyBean.getPic_taped() + 1);
                EventUtils.setUserProperties(mContext,"pic_taped",mUserPropertyBean.getPic_taped());
            }

            if (AppUtils.getString(R.string.main_deep).equals(data.getTypeName())) {
                EventUtils.trackEvent(mContext,"deep_pic_tap","deep_pic_id",data.getName());
            }

            // Subscription status 1 opens any template directly. Otherwise, video or ad templates
            // open only once getIsSubscriptionUsed is 1. Until then the parent
            // TemplateMainFragment is asked to show its video prompt, and nothing happens under
            // any other parent.
            if(AppInfoPrefs.INSTANCE.getSubStatus() == 1){
                startPathActivity(data,false);
            } else {
                if (data.getSaleType() == SaleType.VIDEO || data.getSaleType() == SaleType.AD) {
                    if (data.getIsSubscriptionUsed() == 1) {
                        startPathActivity(data,false);
                    } else {
                        Fragment parentFragment = getParentFragment();
                        if (parentFragment instanceof TemplateMainFragment) {
                            ((TemplateMainFragment) parentFragment).showVideoPop(data);
                        }
                    }
                } else {
                    startPathActivity(data,false);
                }
            }
        }
    }

    /**
     * b is passed on as the reward-entry flag to either editor; every call in this class passes
     * false.
     */
    private void startPathActivity(TemplateInfo data, boolean b) {
        Bundle bundle = new Bundle();
        // The logged category falls back to the type name when the template has no category name.
        if (TextUtils.isEmpty(data.getCategoryName())) {
            bundle.putString("category", data.getTypeName());
        } else {
            bundle.putString("category", data.getCategoryName());
        }

        AppUtils.logEvent(AppUtils.getAppContext(), "fu_lib_2_editor", bundle);
        if (mContext != null) {
            // Templates whose name starts with "t" open in the texture editor
            if (data.getName().startsWith("t")) {
                TexturePathActivity.launch(mContext, data.getName(),b);
            } else {
                // PathActivity receives the template name as its svg_path extra.
                Intent intent2 = new Intent(mContext, PathActivity.class);
                intent2.putExtra("svg_path", data.getName());
                intent2.putExtra("enter_with_reward",b);
                mContext.startActivity(intent2);
            }
        }
    }


    /**
     * Redraws every item without reloading data; does nothing before initData has built the
     * adapter.
     */
    public void notifyData() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View view) {
        if(view.getId()==R.id.tv_try_again){
            initializeData();
        }
    }
}
