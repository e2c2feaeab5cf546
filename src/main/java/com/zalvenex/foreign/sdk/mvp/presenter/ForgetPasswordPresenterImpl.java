/*
 * Requests a password-reset email for an address and fetches the customer-service mail address.
 * Both calls follow the same bridge sequence. onStart shows progress under an endpoint tag,
 * "/email" or "/customService". onSuccess calls the matching view method, onFail reports the error
 * under the same tag, and onComplete cancels the progress. The model does the network work, and
 * this class only routes the outcomes to the view.
 */
package com.zalvenex.foreign.sdk.mvp.presenter;

import android.app.Activity;

import com.zalvenex.foreign.sdk.entity.ContactServerInfo;
import com.zalvenex.foreign.sdk.entity.ForgetPsw2Info;
import com.zalvenex.foreign.sdk.mvp.base.impl.BasePresenter;
import com.zalvenex.foreign.sdk.mvp.component.PModelBridge;
import com.zalvenex.foreign.sdk.mvp.contract.ForgetPasswordContract;
import com.zalvenex.foreign.sdk.mvp.model.ForgetPasswordModelImpl;

public class ForgetPasswordPresenterImpl extends BasePresenter<ForgetPasswordModelImpl, ForgetPasswordContract.View> implements ForgetPasswordContract.Presenter {
    @Override
    public void init() {

    }

    @Override
    public void toPrePage(Activity context) {

    }

    @Override
    public void send(String email) {
        getModel().send(email, new PModelBridge<ForgetPsw2Info>() {
            @Override
            public void onStart() {
                getView().showProgress("/email");
            }

            @Override
            public void onSuccess(ForgetPsw2Info forgetPsw2Info, int resultcode) {

                // The ForgetPsw2Info body is not inspected; the view learns only that the request
                // succeeded.
                getView().onSend();

            }

            @Override
            public void onFail(Throwable t, int resultCode) {
                getView().loadDataError(t, "/email", resultCode);
            }

            @Override
            public void onComplete() {
                getView().cancelProgress("/email");
            }
        });

    }

    @Override
    public void customservice() {

        getModel().customservice(new PModelBridge<ContactServerInfo>() {
            @Override
            public void onStart() {
                getView().showProgress("/customService");

            }

            @Override
            public void onSuccess(ContactServerInfo contactServerInfo, int resultCode) {
                // Only the mail string reaches the view; the other contents of ContactServerInfo
                // are dropped.
                getView().setcustomservice(contactServerInfo.getData().getMail());
            }

            @Override
            public void onFail(Throwable t, int resultCode) {
                getView().loadDataError(t, "/customService", resultCode);
            }

            @Override
            public void onComplete() {
                getView().cancelProgress("/customService");
            }
        });

    }
}
