package com.zalvenex.foreign.sdk.mvp.base.impl;

import com.zalvenex.foreign.sdk.mvp.base.IBaseModel;
import com.zalvenex.foreign.sdk.mvp.base.IBasePresenter;
import com.zalvenex.foreign.sdk.mvp.base.IBaseView;
import com.zalvenex.foreign.sdk.mvp.util.TUtil;

/**
 * The model is made from the first type argument in the constructor, like BaseModel's service.
 * init() is not run from here: presenters that need the view call it once the view is set.
 */
public abstract class BasePresenter<M extends IBaseModel, V extends IBaseView> implements IBasePresenter {
    private M model;
    private V view;

    public BasePresenter() {
        if (TUtil.getSuperTypes(this).length > 0) {
            model = TUtil.getT(this, 0);
        }
    }

    public M getModel() {
        return model;
    }

    public V getView() {
        return view;
    }

    public void setView(V view) {
        this.view = view;
    }

    public abstract void init();

    /**
     * Cancels the model's running requests. The view is kept, so callbacks of the cancelled calls
     * still find it.
     */
    public void onDestory() {
        if (model != null) {
            model.onDestory();
        }
    }

    @Override
    public void beforeStart(int os) {
    }

    @Override
    public void beforeStart(int os, Object... args) {
    }

    @Override
    public void afterDispose(int os) {
    }

    @Override
    public void afterDispose(int os, Object... args) {
    }
}
