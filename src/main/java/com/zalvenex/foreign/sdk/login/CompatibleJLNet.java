/*
 * Converts a CompatibleJLEntity into a third-party login request and hands it to
 * CompatiblePresenterImpl, acting as that presenter's view. compatibleLogin normalizes the
 * entity's fields and maps the account type to a numeric source code. It then attaches itself to a
 * fresh presenter and calls thirdLogin. Of the view callbacks, only onFail has any effect,
 * reporting the failure to LoginProcessCenter.
 */
package com.zalvenex.foreign.sdk.login;

import android.content.Context;
import android.text.TextUtils;

import com.zalvenex.foreign.sdk.data.LoginProcessCenter;
import com.zalvenex.foreign.sdk.mvp.contract.CompatibleContract;
import com.zalvenex.foreign.sdk.mvp.presenter.CompatiblePresenterImpl;

public class CompatibleJLNet implements CompatibleContract.View{

    public void compatibleLogin(CompatibleJLEntity compatibleJLEntity){
        String user_id = compatibleJLEntity.getUser_id();
        String nick_name = compatibleJLEntity.getNick_name();
        String avatar = compatibleJLEntity.getAvatar_url();
        // A null or empty user id, nickname or avatar is sent as an empty string rather than null.
        if(TextUtils.isEmpty(user_id))
        {
            user_id = "";
        }else {
            user_id=compatibleJLEntity.getUser_id();
        }
        if(TextUtils.isEmpty(nick_name))
        {
            nick_name = "";
        }else {
            nick_name=compatibleJLEntity.getNick_name();
        }
        if(TextUtils.isEmpty(avatar))
        {
            avatar = "";
        }else {
            avatar=compatibleJLEntity.getAvatar_url();
        }
        String user_source = "";
        // Matching ignores case, so "facebook" gives "5", "Google" gives "2" and "Twitter" gives
        // "3". Any other type, or null, leaves the source empty.
        if("Google".equalsIgnoreCase(compatibleJLEntity.getAccount_type()))
        {
            user_source = "2";
        } if("Facebook".equalsIgnoreCase(compatibleJLEntity.getAccount_type()))
        {
            user_source = "5";
        } if("Twitter".equalsIgnoreCase(compatibleJLEntity.getAccount_type()))
        {
            user_source = "3";
        }
        CompatiblePresenterImpl compatiblePresenter = new CompatiblePresenterImpl();
        // A new presenter is created for each call, and this object is registered as its view
        // before thirdLogin runs.
        compatiblePresenter.setView(this);
        compatiblePresenter.thirdLogin(user_id,nick_name,avatar,user_source);
    }
    @Override
    public void toast(String msg, String requestCode) {

    }

    @Override
    public void showProgress(String requestCode) {

    }

    @Override
    public void cancelProgress(String requestCode) {

    }

    @Override
    public void loadDataSuccess(Object data, String url, int responseCode) {

    }

    @Override
    public void loadDataError(Throwable error, String url, int responseCode) {

    }

    @Override
    public Context getContext() {
        return null;
    }

    @Override
    public void finish() {

    }

    @Override
    public void onSuccess(String userStr) {

    }

    @Override
    public void onFail() {
        LoginProcessCenter.getInstance().loginFail("");
    }
}
