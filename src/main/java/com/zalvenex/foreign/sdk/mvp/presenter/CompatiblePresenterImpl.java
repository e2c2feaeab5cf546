/*
 * Logs in with a third-party identity. It sends the id, name, avatar and source with fixed
 * platform "1", device detail "102" and service "1" to the model. On success the response is
 * serialized with Gson and stored as a temporary login, and the view is given the login platform
 * held by CompatibleApi. Progress is shown and cancelled under the "/userThirdPartyLogin" tag, and
 * failures are reported to the view with that tag.
 */
package com.zalvenex.foreign.sdk.mvp.presenter;

import android.app.Activity;

import com.google.gson.Gson;
import com.zalvenex.foreign.sdk.api.CompatibleApi;
import com.zalvenex.foreign.sdk.data.LoginProcessCenter;
import com.zalvenex.foreign.sdk.entity.UserThirdLoginInfo;
import com.zalvenex.foreign.sdk.mvp.base.impl.BasePresenter;
import com.zalvenex.foreign.sdk.mvp.component.PModelBridge;
import com.zalvenex.foreign.sdk.mvp.contract.CompatibleContract;
import com.zalvenex.foreign.sdk.mvp.model.CompatibleModelImpl;

public class CompatiblePresenterImpl extends BasePresenter<CompatibleModelImpl, CompatibleContract.View> implements CompatibleContract.Presenter {
    @Override
    public void toPrePage(Activity activity) {

    }

    @Override
    public void init() {

    }

    @Override
    public void thirdLogin(String thirdid, String name, String img, String thirdSource) {
        String platform_type = "1";
        String device_detailtype = "102";
        String serviceId = "1";
        getModel().userThirdPartyLogin(thirdid, name, img, thirdSource, platform_type, device_detailtype, serviceId, new PModelBridge<UserThirdLoginInfo>() {

            @Override
            public void onStart() {
                getView().showProgress("/userThirdPartyLogin");

            }

            @Override
            public void onSuccess(UserThirdLoginInfo thirdLoginInfo, int resultcode) {
                // Exceptions while storing the login or notifying the view are printed and
                // swallowed, so loadDataSuccess below still runs.
                try {
                    String resultJson = new Gson().toJson(thirdLoginInfo);
                    // This presenter passes the view's context, not an activity, to
                    // LoginProcessCenter.
                    LoginProcessCenter.getInstance().addLoginTemporary(resultJson, getView().getContext());
                    // The platform comes from CompatibleApi's own state, not from the response
                    // just received.
                    getView().onSuccess(CompatibleApi.getInstance().getLoginPlatform());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                getView().loadDataSuccess(thirdLoginInfo, "/userThirdPartyLogin", resultcode);
            }

            @Override
            public void onFail(Throwable t, int resultCode) {
                getView().loadDataError(t, "/userThirdPartyLogin", resultCode);
            }

            @Override
            public void onComplete() {
                getView().cancelProgress("/userThirdPartyLogin");
            }
        });

    }
}
