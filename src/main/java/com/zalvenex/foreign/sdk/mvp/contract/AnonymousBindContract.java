package com.zalvenex.foreign.sdk.mvp.contract;

import com.zalvenex.foreign.sdk.mvp.base.IBaseModel;
import com.zalvenex.foreign.sdk.mvp.base.IBaseView;
import com.zalvenex.foreign.sdk.mvp.base.impl.UIBaseView;

/**
 * Guest-account binding behind the login float; it has no requests of its own.
 */
public interface AnonymousBindContract {
    interface View extends IBaseView<Object>, UIBaseView {
    }

    interface Presenter {
    }

    interface Model extends IBaseModel {
    }
}
