/*
 * Registers an account from a phone number and password through the model and relays the outcome
 * to the view. On success it saves the user type from the response in the key-value preference
 * before notifying the view; on failure the view gets a readable message from ErroConvert along
 * with the raw error and result code.
 */
package com.zalvenex.foreign.sdk.mvp.presenter;

import android.app.Activity;

import com.zalvenex.foreign.sdk.data.GlobalData;
import com.zalvenex.foreign.sdk.entity.RegisterInfo;
import com.zalvenex.foreign.sdk.mvp.base.impl.BasePresenter;
import com.zalvenex.foreign.sdk.mvp.component.PModelBridge;
import com.zalvenex.foreign.sdk.mvp.contract.RegistContract;
import com.zalvenex.foreign.sdk.mvp.model.RegistModelImpl;
import com.zalvenex.foreign.sdk.mvp.util.ErroConvert;

public class RegistPresenterImpl extends BasePresenter<RegistModelImpl, RegistContract.View> implements RegistContract.Presenter {

    @Override
    public void init() {

    }

    @Override
    public void toPrePage(Activity activity) {

    }

    @Override
    public void register(String phone, String pwd) {

        getModel().register(phone, pwd, new PModelBridge<RegisterInfo>() {
            @Override
            public void onStart() {
                getView().showProgress("/register");
            }

            @Override
            public void onSuccess(RegisterInfo registerInfo, int resultCode) {

                int type = registerInfo.getData().getType();
                // The old value is removed before the new one is written, and the integer is
                // stored as its decimal string, so a type of 2 is saved as "2".
                GlobalData.getInstance().getKvPreference().remove("GlobalUserType");
                GlobalData.getInstance().getKvPreference().set("GlobalUserType", type + "");

                getView().onRegistedSuccess(registerInfo);
            }

            @Override
            public void onFail(Throwable t, int resultCode) {
                getView().onRegistedFail(resultCode, ErroConvert.readErro(t, resultCode));
                getView().loadDataError(t, "/register", resultCode);
            }

            @Override
            public void onComplete() {
                getView().cancelProgress("/register");
            }
        });

    }
}
