/*
 * Keeps the view passed to attachView in a field for subclasses, and clears it on detachView.
 */
package com.elnoren.common.base;

public class BasePresenter<T extends BaseContract.BaseView> implements BaseContract.BasePresenter<T> {
    protected T view;

    @Override
    public void attachView(T view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        if (this.view != null) {
            this.view = null;
        }
    }
}
