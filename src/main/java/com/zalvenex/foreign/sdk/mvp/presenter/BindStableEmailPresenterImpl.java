/*
 * Binds the current account to an email and password. It sends the stored auth token to the
 * model's nouserBind with fixed empty nickname and avatar, service id "1" and source "1". On
 * success it clears the anonymous purchase counters from both PayCountRecord and the key-value
 * preferences, resets the cached anonymous last login and stores the returned user type. It then
 * sets isShowFasterRegister, hands the whole response as Gson JSON to LoginProcessCenter as a
 * temporary login, and finally tells the view through onBindEmailSuccess.
 */
package com.zalvenex.foreign.sdk.mvp.presenter;

import android.app.Activity;

import com.google.gson.Gson;
import com.zalvenex.foreign.sdk.data.GlobalData;
import com.zalvenex.foreign.sdk.data.LoginProcessCenter;
import com.zalvenex.foreign.sdk.data.UsersData;
import com.zalvenex.foreign.sdk.entity.NouserBindInfo;
import com.zalvenex.foreign.sdk.mvp.base.impl.BasePresenter;
import com.zalvenex.foreign.sdk.mvp.component.PModelBridge;
import com.zalvenex.foreign.sdk.mvp.contract.BindStableEmailContract;
import com.zalvenex.foreign.sdk.mvp.model.BindStableEmailModelImpl;
import com.zalvenex.foreign.sdk.tools.PayCountRecord;
import com.zalvenex.foreign.sdk.tools.SimpleCacheTool;

public class BindStableEmailPresenterImpl extends BasePresenter<BindStableEmailModelImpl, BindStableEmailContract.View> implements BindStableEmailContract.Presenter {
    public static final String ISSHOWFASTER = "ISSHOWFASTERREGISTER";
    @Override
    public void init() {
    }

    @Override
    public void toPrePage(Activity context) {

    }

    @Override
    public void bindEmail(String username, String password) {
        String token= UsersData.getInstance().getUsers().getAuthToken();
        // Email binding has no profile data, so nickname and avatar go out as empty strings.
        String nick_name="";                   String img_url="";
        // Source "1" marks this path; the Twitter binding in BindStablePresenterImpl sends "3" in
        // the same position.
        String  serviceId="1";                       String thirdPartySource="1";

        getModel().nouserBind(username, password,token,nick_name,img_url,serviceId,thirdPartySource, new PModelBridge<NouserBindInfo>() {

            @Override
            public void onStart() {
                getView().showProgress("/nouserBind");

            }

            @Override
            public void onSuccess(NouserBindInfo nouserBindInfo, int resultCode) {
                // The type is read before any cached state is touched, so later steps all depend
                // on this response carrying data.
                int nouserType = nouserBindInfo.getData().getType();
                SimpleCacheTool.clearAnonymousLastLogin();
                // The same two counter keys are removed from PayCountRecord here and from the
                // key-value preference store below, so no count survives in either store.
                PayCountRecord.getInstance().remove("anonymousbuycount_key_pay");
                PayCountRecord.getInstance().remove("anonymousbuycount_key");
                GlobalData.getInstance().getKvPreference().remove("anonymousbuycount_key");
                GlobalData.getInstance().getKvPreference().remove("anonymousbuycount_key_pay");
                // Removing before setting leaves only the new value; for example a returned type
                // of 2 is stored as the string "2".
                GlobalData.getInstance().getKvPreference().remove("GlobalUserType");
                GlobalData.getInstance().getKvPreference().set("GlobalUserType", "" + nouserType);
                GlobalData.getInstance().getKvPreference().setBoolean("isShowFasterRegister", true);
                String resultJson = new Gson().toJson(nouserBindInfo);
                // The view's activity is passed along with the serialized response, and the view
                // hears of success only after the temporary login is recorded.
                LoginProcessCenter.getInstance().addLoginTemporary(resultJson, getView().getActivity());

                getView().onBindEmailSuccess(nouserBindInfo);
            }

            @Override
            public void onFail(Throwable error, int resultCode) {
                getView().loadDataError(error, "/nouserlogin", resultCode);
            }

            @Override
            public void onComplete() {
                getView().cancelProgress("/nouserlogin");
            }
        });

    }
}
