package com.obtetro.coloringbynumber.base;

/**
 * Presenter of a BaseMVPFragment; holds its view while attached.
 */
public abstract class BasePresenter<V> {

    protected V mView;

    public void attachView(V view) {
        mView = view;
    }

    public void detachView() {
        mView = null;
    }
}
