/*
 * Fixes BasePresenter's model and view types to AnonymousBindModelImpl and
 * AnonymousBindContract.View; its only members are the overrides init and toPrePage, both with
 * empty bodies.
 */
package com.zalvenex.foreign.sdk.mvp.presenter;

import android.app.Activity;

import com.zalvenex.foreign.sdk.mvp.base.impl.BasePresenter;
import com.zalvenex.foreign.sdk.mvp.contract.AnonymousBindContract;
import com.zalvenex.foreign.sdk.mvp.model.AnonymousBindModelImpl;

/**
 * Presenter of the login float (LoginFloatFragment); it makes no requests.
 */
public class AnonymousBindPresenterImpl extends BasePresenter<AnonymousBindModelImpl, AnonymousBindContract.View> implements AnonymousBindContract.Presenter {
    @Override
    public void init() {

    }

    @Override
    public void toPrePage(Activity activity) {

    }
}
