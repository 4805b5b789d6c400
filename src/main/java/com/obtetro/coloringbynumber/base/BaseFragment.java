/*
 * Gives every fragment one lifecycle path. onAttach keeps the context, and onCreateView inflates
 * the layout and keeps it. onViewCreated then runs initView, and also initData unless the subclass
 * asks for lazy loading. A lazy fragment gets initData from its next onResume instead. The
 * mDataLoaded flag makes initData run once for each created view.
 */
package com.obtetro.coloringbynumber.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.obtetro.coloringbynumber.bean.BeanTemplateInfoDBM;
import com.obtetro.coloringbynumber.fragment.itemUtils.RVItemExposureListener;

/**
 * Base of the tab and page fragments: inflates getLayoutResID(), then initView(), then initData() at once, or on
 * the first onResume when needLazyLoad() is true.
 */
public abstract class BaseFragment extends Fragment {

    protected final String TAG = getClass().getSimpleName();
    public Context mContext;
    protected View contentView;
    protected RVItemExposureListener mExposureListener;
    private boolean mDataLoaded;

    protected abstract int getLayoutResID();

    protected abstract void initView();

    protected abstract void initData();

    protected boolean needLazyLoad() {
        return false;
    }

    /**
     * Called by the host when a template's painting progress changed.
     */
    public void refreshData(BeanTemplateInfoDBM templateInfo) {
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(getLayoutResID(), container, false);
        return contentView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Cleared for every new view, so a rebuilt view loads its data again even when the
        // fragment instance lived on.
        mDataLoaded = false;
        initView();
        if (!needLazyLoad()) {
            mDataLoaded = true;
            initData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A lazy fragment loads here on its first resume after the view is made. Later resumes
        // skip initData, and so do eager fragments, which are already marked loaded.
        if (!mDataLoaded) {
            mDataLoaded = true;
            initData();
        }
    }
}
