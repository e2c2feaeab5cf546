/*
 * Declares the roles for third-party login with no SDK screen. The presenter's thirdLogin takes an
 * id, name, image and source. The model's userThirdPartyLogin also takes platform_type,
 * device_detailtype and service_id, and returns UserThirdLoginInfo through a PModelBridge. The
 * view ends in onSuccess with a string or in onFail.
 */
package com.zalvenex.foreign.sdk.mvp.contract;

import com.zalvenex.foreign.sdk.entity.UserThirdLoginInfo;
import com.zalvenex.foreign.sdk.mvp.base.IBaseModel;
import com.zalvenex.foreign.sdk.mvp.base.IBaseView;
import com.zalvenex.foreign.sdk.mvp.base.impl.UIBaseView;
import com.zalvenex.foreign.sdk.mvp.component.PModelBridge;

/**
 * Third-party login without SDK screens (CompatibleApi).
 */
public interface CompatibleContract {
    interface View extends IBaseView<Object>, UIBaseView {
        void onSuccess(String userStr);

        void onFail();
    }

    interface Presenter {
        void thirdLogin(String thirdid, String name, String img, String thirdSource);
    }

    interface Model extends IBaseModel {
        void userThirdPartyLogin(String thirdPartyId, String nickName, String imgUrl, String source, String platform_type, String device_detailtype, String service_id, PModelBridge<UserThirdLoginInfo> bridge);
    }
}
