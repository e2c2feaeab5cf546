/*
 * Builds its presenter by reflection from the generic type argument during onCreate, and attaches
 * this fragment as the presenter's view when it implements IBaseView. The presenter is released in
 * onDestroy. It also drives the hosting activity's back-press flag: the value in force at creation
 * is saved, replaced by initBackPresstag(), and put back in onDestroyView. Helper methods wire
 * back and close buttons, found by resource name in an inflated view, either to fragment-manager
 * pops or to finishing the activity.
 */
package com.zalvenex.foreign.sdk.uilib.fragment.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;

import com.blankj.utilcode.util.FragmentUtils;
import com.zalvenex.foreign.sdk.mvp.base.IBaseView;
import com.zalvenex.foreign.sdk.mvp.base.impl.BasePresenter;
import com.zalvenex.foreign.sdk.mvp.util.TUtil;
import com.zalvenex.foreign.sdk.tools.IdentifierUtil;
import com.zalvenex.foreign.sdk.uilib.BackPressInter;

public abstract class MVPBaseFragment<P extends BasePresenter> extends StatusFragment {
    /**
     * Set only in init. It stays null when no generic type argument is found, and then
     * getPresenter throws.
     */
    private P presenter;
    /**
     * Back-press flag of the hosting activity as it was before this fragment overrode it, kept so
     * onDestroyView can restore it.
     */
    private boolean lastCanPress = false;
    /**
     * Subclasses give the back-press flag to apply to the hosting activity while this fragment
     * exists.
     */
    public abstract boolean initBackPresstag();
    public P getPresenter(){
        if (presenter==null){
            throw new IllegalStateException("请检查是否有配置Presenter");
        }else {
            return presenter;
        }
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }
    private void init(){
        // Presenter is instantiated from the first generic type argument
        if (TUtil.getSuperTypes(this).length>0) {
            presenter = (P) TUtil.getT(this, 0);
        }
        // The view is attached only when this fragment implements IBaseView; otherwise the
        // presenter gets no view.
        if (this instanceof IBaseView&&presenter!=null)
            presenter.setView((IBaseView) this);
        // The read must come before the write below, or the saved value would be this fragment's
        // own flag rather than the host's earlier one.
        lastCanPress=isCanbackPress();
        setCanbackPress(initBackPresstag());
    }
    /**
     * Does nothing when the activity is null or is not a BackPressInter; exceptions are printed,
     * not thrown.
     */
    public void setCanbackPress(boolean isCanback){
        try{
         if (getActivity() instanceof BackPressInter){
            ((BackPressInter)getActivity()).setCanBackPress(isCanback);
         }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Returns true when the activity is null, is not a BackPressInter, or the call throws.
     */
    public boolean isCanbackPress(){
        try{
            if (getActivity() instanceof BackPressInter){
                return ((BackPressInter)getActivity()).isCanBackPress();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return true;
    }
    /**
     * Pops one back-stack entry of this fragment's manager through FragmentUtils.
     */
    public void finish(){
        try {
            FragmentUtils.popFragment(getFragmentManager());
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Pops the whole back stack rather than a single entry.
     */
    public void notloginfinish(){
        try {
            FragmentUtils.popFragments(getFragmentManager());
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    public void finishAll(){
        try{
            FragmentUtils.popFragment(getFragmentManager());
        }catch (Exception e){

        }

    }
    public void finishActivity(){
        try{
            getActivity().finish();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    public void setBackListener(View frameView){
        View back=frameView.findViewById(IdentifierUtil.getId("robust_foreign_back"));
        if (back!=null)
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
    }
    public void setBindbackListener(View frameView){
        View back=frameView.findViewById(IdentifierUtil.getId("robust_foreign_back"));
        // Both fields are looked up when the listener is set; the click handler clears their text
        // before popping.
        EditText mailboxEnter=(EditText) frameView.findViewById(IdentifierUtil.getId("robust_foreign_mailbox"));
        EditText passwordEnter=(EditText) frameView.findViewById(IdentifierUtil.getId("robust_foreign_password"));
        if (back!=null)
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    passwordEnter.setText("");
                    mailboxEnter.setText("");
                    finish();
                }
            });
    }
    public void setNotloginBackListener(View frameView){
        View back=frameView.findViewById(IdentifierUtil.getId("robust_foreign_back"));
        if (back!=null)
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                 notloginfinish();
                }
            });
    }
    /**
     * Close pops this fragment's back stack entry and then finishes the whole hosting activity.
     */
    public void setCloseListener(View frameView){
        View close=frameView.findViewById(IdentifierUtil.getId("robust_foreign_close"));
        if (close!=null)
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finishAll();
                    finishActivity();
                }
            });
    }

    /**
     * Returns the hosting activity, so this is null while the fragment is detached.
     */
    @Override
    public Context getContext() {
        return getActivity();
    }

    @Override
    public void onDestroyView() {
        // Restores the host flag before super runs, so the previous back-press state returns as
        // this view goes away.
        setCanbackPress(lastCanPress);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        try {
            // getPresenter throws when no presenter was built; the catch keeps that from skipping
            // super.onDestroy.
            getPresenter().onDestory();
        }catch (Exception e){
            e.printStackTrace();
        }
        super.onDestroy();
    }

}
