/*
 * Ties a presenter to the fragment's life. The presenter is created and attached in onCreate,
 * before any view exists. It is detached in onDestroy before the superclass runs, so it stops
 * holding the fragment. createPresenter may return null.
 */
package com.obtetro.coloringbynumber.base;

import android.os.Bundle;

import androidx.annotation.Nullable;

/**
 * BaseFragment with a presenter made by createPresenter().
 */
public abstract class BaseMVPFragment<P extends BasePresenter> extends BaseFragment {

    protected P mPresenter;

    protected abstract P createPresenter();

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = createPresenter();
        if (mPresenter != null) {
            mPresenter.attachView(this);
        }
    }

    @Override
    public void onDestroy() {
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        super.onDestroy();
    }
}
