/*
 * Fetches the current user's profile using the auth token held by the model and passes it to the
 * view. Success hands the UserEntity to the view twice, once for display and once through the
 * generic loadDataSuccess; failure shows a short toast built by ErroConvert, and the progress
 * indicator is cleared in onComplete.
 */
package com.zalvenex.foreign.sdk.mvp.presenter;

import android.app.Activity;
import android.widget.Toast;

import com.zalvenex.foreign.sdk.entity.UserEntity;
import com.zalvenex.foreign.sdk.mvp.base.impl.BasePresenter;
import com.zalvenex.foreign.sdk.mvp.component.PModelBridge;
import com.zalvenex.foreign.sdk.mvp.contract.UserCenterContract;
import com.zalvenex.foreign.sdk.mvp.model.UserCenterModelImpl;
import com.zalvenex.foreign.sdk.mvp.util.ErroConvert;

public class UserCenterPresenterImpl extends BasePresenter<UserCenterModelImpl, UserCenterContract.View> implements UserCenterContract.Presenter {

    @Override
    public void init() {


    }

    @Override
    public void toPrePage(Activity activity) {

    }

    @Override
    public void userinfo() {

        String auth_token = getModel().getAuthToken();
        getModel().userinfo(auth_token, new PModelBridge<UserEntity>() {
            @Override
            public void onStart() {
                getView().showProgress("/userinfo");
            }

            @Override
            public void onSuccess(UserEntity userEntity, int resultCode) {

                getView().onloadedInfo(userEntity);
                getView().loadDataSuccess(userEntity, "/userinfo", resultCode);
            }

            @Override
            public void onFail(Throwable t, int resultCode) {
                // The toast needs the view's context; any error while showing it is only printed,
                // and no loadDataError is sent to the view on failure.
                try {
                    Toast.makeText(getView().getContext(), ErroConvert.readErro(t, resultCode), Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onComplete() {
                getView().cancelProgress("/userinfo");
            }
        });
    }
}
