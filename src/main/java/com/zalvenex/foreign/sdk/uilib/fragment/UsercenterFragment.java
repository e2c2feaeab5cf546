/*
 * A user-center screen: it inflates its layout, wires the recharge, bill, settings and close
 * buttons, asks the presenter for user info and shows the nickname and balance when the presenter
 * calls back onloadedInfo. initialize reads the avatar view found in onLoadedLayout, so it must
 * run after it. Navigation adds the next screen into the same root container. While resumed, it
 * listens on the Bus topics "NICKNAME" and "NAME" to replace the shown name. A static reminder
 * dialog is built by creatHXC and createHXCDialog, and cancelHxc dismisses it, including from
 * onDestroy.
 */
package com.zalvenex.foreign.sdk.uilib.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.FragmentUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.zalvenex.foreign.sdk.R;
import com.zalvenex.foreign.sdk.common.analytics.AnalyticsArrays;
import com.zalvenex.foreign.sdk.common.analytics.SenceAnalyticsUtil;
import com.zalvenex.foreign.sdk.data.GlobalData;
import com.zalvenex.foreign.sdk.entity.UserEntity;
import com.zalvenex.foreign.sdk.mvp.contract.UserCenterContract;
import com.zalvenex.foreign.sdk.mvp.presenter.UserCenterPresenterImpl;
import com.zalvenex.foreign.sdk.mvp.util.ErroConvert;
import com.zalvenex.foreign.sdk.tools.Bus;
import com.zalvenex.foreign.sdk.tools.IdentifierUtil;
import com.zalvenex.foreign.sdk.tools.LanguageUtil;
import com.zalvenex.foreign.sdk.uilib.fragment.base.MVPBaseFragment;
import com.zalvenex.foreign.sdk.uilib.fragment.box.FragmentHelper;

import java.text.DecimalFormat;

/**
 * 我的模块的fragment
 */
public class UsercenterFragment extends MVPBaseFragment<UserCenterPresenterImpl> implements UserCenterContract.View {
    /**
     * Tag for the error-level log lines in onloadedInfo and backFromRecharge.
     */
    private static final String TAG = "UsercenterFragment";
    private ImageView avator;//用户头像
    private TextView pickname;//用户名
    private RelativeLayout recharge,myBill,Set,HXC_remind;//我要充值//我的账单//我的设置//划小车提醒
    private TextView balance,prompt;//帐号余额
    private RelativeLayout promptLayout,HXC_text;
    private Button HXC_close;
    /**
     * Static, so it is shared by every instance: creatHXC reuses it while it is non-null, and
     * cancelHxc sets it back to null so the next call builds a dialog on the current activity.
     */
    private static Dialog HXCdialog=null;
    /**
     * Cleared by cancelHxcEnglish in the same dismiss-then-null way as HXCdialog.
     */
    private static Dialog mHXCDialogEnglish=null;
    /**
     * Set in onAttach and handed to loading() when the presenter asks for a progress indicator.
     */
    private Context mContext;
    private Animation animation;
    private static final int TIME_ONE = 7000;
    /**
     * onloadedInfo compares this as the string "0" with the stored "GlobalUserType" preference.
     */
    private static final int USER_TYPE_R=0;
    /**
     * The handler is bound to the main looper, so handleMessage runs on the UI thread whatever
     * thread sends the message.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    // Fades from alpha 1 to 0 over 1500 ms, and setFillAfter holds the layout at
                    // its end state.
                    AlphaAnimation alphaA = new AlphaAnimation(1.0f, 0.0f);
                    alphaA.setDuration(1500);
                    alphaA.setFillAfter(true);
                    promptLayout.setAnimation(alphaA);
                    promptLayout.setVisibility(View.GONE);
                    break;

            }
        }
    };
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext=activity;
    }
    @Override
    public void onCreateInit() {
        // The layout is resolved by name at runtime through IdentifierUtil. An analytics page-view
        // event is then recorded with empty detail fields.
        loadLayoutResource(IdentifierUtil.getLayoutId("robust_foreign_user_center"));
        SenceAnalyticsUtil.analytics("user_center",
                "个人中心页","","","","");
    }

    @Override
    public void onLoadedLayout(View fragmentView) {
        // Each view is found by its id name. If a name does not resolve to a view in this layout,
        // the field stays null, and the setText or listener calls below then throw.
        avator=(ImageView)fragmentView.findViewById(IdentifierUtil.getId("robust_foreign_user_center_user_avator"));
        pickname=(TextView)fragmentView.findViewById(IdentifierUtil.getId("robust_foreign_user_center_user_name"));
        recharge=(RelativeLayout)fragmentView.findViewById(IdentifierUtil.getId("robust_foreign_user_center_recharge_button"));
        balance=(TextView)fragmentView.findViewById(IdentifierUtil.getId("robust_foreign_user_center_balance"));
        myBill=(RelativeLayout)fragmentView.findViewById(IdentifierUtil.getId("robust_foreign_user_center_my_bill"));
        Set=(RelativeLayout) fragmentView.findViewById(IdentifierUtil.getId("robust_foreign_user_center_set"));
        prompt=(TextView) fragmentView.findViewById(IdentifierUtil.getId("robust_foreign_user_center_prompt_text_main"));
        promptLayout=(RelativeLayout) fragmentView.findViewById(IdentifierUtil.getId("robust_foreign_user_center_prompt"));
        HXC_remind=(RelativeLayout)fragmentView.findViewById(IdentifierUtil.getId("robust_foreign_user_center_hxc"));
        HXC_close=(Button)fragmentView.findViewById(IdentifierUtil.getId("robust_foreign_user_center_hxc_close_en"));
        HXC_text=(RelativeLayout) fragmentView.findViewById(IdentifierUtil.getId("robust_foreign_hxc_en_rl"));
        // The string resource holds HTML markup, and Html.fromHtml turns its tags into styled
        // text. This needs the fragment to be attached, because it goes through getActivity().
        prompt.setText(Html.fromHtml(getActivity().getResources()
                .getString(R.string.robust_foreign_user_center_prompt_text)));
        //点击跳转到充值页面
        recharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click first logs the pair at indexes 0 and 1 of its AnalyticsArrays entry,
                // then navigates.
                SenceAnalyticsUtil.analytics("user_center",
                        "个人中心页", AnalyticsArrays.USER_CENTER_RECHARGE[0] ,
                        AnalyticsArrays.USER_CENTER_RECHARGE[1] ,"","");
                jumpToRecharge();
            }
        });
        //点击跳转到账单页面
        myBill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SenceAnalyticsUtil.analytics("user_center",
                        "个人中心页", AnalyticsArrays.USER_CENTER_MYBILL[0] ,
                        AnalyticsArrays.USER_CENTER_MYBILL[1] ,"","");
                jumpToMyBillList();
            }
        });
        //点击跳转到设置页面
        Set.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SenceAnalyticsUtil.analytics("user_center",
                        "个人中心页", AnalyticsArrays.USER_CENTER_SET[0] ,
                        AnalyticsArrays.USER_CENTER_SET[1] ,"","");
                jumpToSettings();
            }
        });
        // The close button calls the base class's finish and then finishActivity, in that order.
        fragmentView.findViewById(IdentifierUtil.getId("robust_foreign_close")).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();
                finishActivity();
            }
        });
    }


    @Override
    public void initialize() {
        // Rounds the drawable that the layout already placed in the avatar view. This happens
        // before any user data arrives, and userinfo's answer comes back through onloadedInfo.
        Drawable drawe = avator.getDrawable();
        Bitmap bitmap = ImageUtils.toRound(ImageUtils.drawable2Bitmap(drawe));
        avator.setImageBitmap(bitmap);
        //请求用户信息
        getPresenter().userinfo();
    }

    @Override
    public void onloadedInfo(UserEntity info) {
        // Assumes the response carries a data object, since its fields are read without a null
        // check.
        UserEntity.DataBean info_data=info.getData();
        // The name only changes when the nickname is non-empty; otherwise the view keeps its
        // previous text.
        if(!TextUtils.isEmpty(info_data.getNick_name())) {
            // When the stored user type is "0", the view shows the anonymous-user string resource
            // instead of the nickname. The username and nickname are logged either way.
            if (GlobalData.getInstance().getKvPreference().get("GlobalUserType").equals(USER_TYPE_R+"")) {
                info_data.getUser_name();
                Log.e(TAG, "用户名=" + info_data.getUser_name());
                Log.e(TAG,"用户昵称="+info_data.getNick_name());
                String anonymous_user=getActivity().getResources().getString(IdentifierUtil.getStringId("robust_foreign_user_center_anonymous_user"));
                pickname.setText(anonymous_user);
            }else{
                pickname.setText(info_data.getNick_name());
            }
        }
        // Zero prints "0". Any other value is multiplied by 0.01 and formatted with "#0.##". For
        // example, 12345 becomes "123.45", 1000 becomes "10" because trailing zeros are dropped,
        // and 5 becomes "0.05".
        if (info_data.getBalance()==0.0) {
            balance.setText("0");
        } else {
            balance.setText(new DecimalFormat("#0.##").format(Double.parseDouble("" + info_data.getBalance()) * 0.01));
        }
    }

    @Override
    public void jumpToRecharge() {
        // This fragment is set as the recharge screen's target with request code -1, which gives
        // that screen a reference back to this one.
        Fragment rechargeFragment = FragmentHelper.findOrCreateFragment(getActivity(), RechargeFragment.class);
        rechargeFragment.setTargetFragment(this, -1);
        // With these flags, the recharge screen is added over this one without hiding it and is
        // put on the back stack.
        FragmentUtils.addFragment(getFragmentManager(), rechargeFragment, getRootContainerId(), false, true);
    }

    @Override
    public void jumpToMyBillList() {
        // Same as the recharge path, except that no target fragment is set.
        Fragment myBillFragment = FragmentHelper.findOrCreateFragment(getActivity(), MybillFragment.class);
        FragmentUtils.addFragment(getFragmentManager(), myBillFragment, getRootContainerId(), false, true);
    }

    @Override
    public void jumpToSettings() {
        Fragment setFragment = null;
        Fragment mTagetFragment = getTargetFragment();
        // When this screen was itself opened with a SetFragment as its target, the "ROUBST_ELSE"
        // preference is also set to true. Both branches add the settings screen the same way.
        if (mTagetFragment != null && mTagetFragment instanceof SetFragment) {
            setFragment = FragmentHelper.findOrCreateFragment(getActivity(), SetFragment.class);
            FragmentUtils.addFragment(getFragmentManager(), setFragment, getRootContainerId(), false, true);
            GlobalData.getInstance().getKvPreference().setBoolean("ROUBST_ELSE", true);
        } else {
        setFragment = FragmentHelper.findOrCreateFragment(getActivity(), SetFragment.class);
        FragmentUtils.addFragment(getFragmentManager(), setFragment, getRootContainerId(), false, true);
        }
    }

    @Override
    public void toast(String msg, String requestTag) {
        // getContext() is null once the fragment is detached.
        Toast.makeText(getContext(),msg,Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showProgress(String requestTag) {
        // Uses the activity stored in onAttach rather than getContext().
        loading(mContext);
    }

    @Override
    public void cancelProgress(String requestTag) {
        cancelLoading();
    }

    @Override
    public void loadDataSuccess(Object data, String requestTag, int resultCode) {

    }

    @Override
    public void loadDataError(Throwable e, String requestTag, int resultCode) {
        // ErroConvert builds the toast text from the exception and the result code.
        Toast.makeText(getContext(),ErroConvert.readErro(e,resultCode),Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean initBackPresstag() {
        return true;
    }
    @Override
    public void onStart() {
        super.onStart();
    }
    /**
     * One subscriber serves both topics. The payload is cast to String, so a non-String payload
     * throws ClassCastException.
     */
    private Bus.ISubscriber mMsgSuccess = new Bus.ISubscriber() {
        public void onSubscribe(Object data) {
            String NICKNAME = (String) data;
            pickname.setText(NICKNAME);
        }
    };
    @Override
    public void onResume() {
        super.onResume();
        // Registered here and unregistered in onPause, so name updates only arrive while the
        // fragment is resumed.
        Bus.getInstance().register("NICKNAME", mMsgSuccess);
        Bus.getInstance().register("NAME", mMsgSuccess);
    }
    @Override
    public void onPause() {
        super.onPause();
        // Pairs with onResume, so the bus does not keep this fragment once it is gone.
        Bus.getInstance().unregister("NICKNAME", mMsgSuccess);
        Bus.getInstance().unregister("NAME", mMsgSuccess);
    }
    @Override
    public void onDestroyView() {
        // A LoginFloatFragment target is told the user center is closing. A SetFragment target
        // instead causes finishAll and finishActivity. Both run before super.onDestroyView.
        Fragment mTagetFragment = getTargetFragment();
        if (mTagetFragment != null) {
            if (mTagetFragment instanceof LoginFloatFragment) {
                ((LoginFloatFragment) mTagetFragment).backFromUserCenter();
            }
        }
        mTagetFragment = getTargetFragment();
        if (mTagetFragment != null) {
            if (mTagetFragment instanceof SetFragment) {
                finishAll();
                finishActivity();
            }
        }
        super.onDestroyView();
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }
    /**
     * True only for portrait orientation; landscape and undefined both give false.
     */
    public static boolean isScreenOriatationPortrait(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Both language branches do the same thing. The dialog is built on getActivity(), not on the
     * context argument.
     */
    public void creatHXC(Context context){
        String language= LanguageUtil.getLanguageEnv();
        if(null!=language&&language.trim().equals("zh-CN")){
            cancelHxc();
            // cancelHxc has just set the field to null, so a new dialog is built on every call
            // unless dismiss threw.
            if (HXCdialog == null) {
                HXCdialog = createHXCDialog(getActivity());
            }
            // createHXCDialog already shows the dialog, so this check keeps show from being called
            // a second time.
            if (!HXCdialog.isShowing())
                HXCdialog.show();
        }else{
            cancelHxc();
            if (HXCdialog == null) {
                HXCdialog =createHXCDialog(getActivity());
            }
            if (!HXCdialog.isShowing())
                HXCdialog.show();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The static field must not keep a reminder bound to this screen's activity.
        cancelHxc();
    }
    /**
     * If dismiss throws, the stack trace is printed and the field keeps its dialog, because the
     * null assignment is skipped.
     */
    public void cancelHxc() {
        try {
            if (HXCdialog != null)
                HXCdialog.dismiss();
            HXCdialog = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public Dialog createHXCDialog(final Context context) {
        final Dialog HXCdiglog = new Dialog(context,
                R.style.loading_dialog);// 创建自定义样式dialog
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with no root view. Only one of the two reminder views is taken from it, chosen
        // by whether the language is "zh-CN".
        View v = inflater.inflate(IdentifierUtil.getLayoutId("robust_foreign_user_center_hxc"), null);// 得到加载view
        String language= LanguageUtil.getLanguageEnv();
        if(null!=language&&language.trim().equals("zh-CN")){
            RelativeLayout HXCRemind = (RelativeLayout) v.findViewById(IdentifierUtil.getId("robust_foreign_user_center_hxc"));

            Button HXCClose=(Button)v.findViewById(IdentifierUtil.getId("robust_foreign_user_center_hxc_close"));

            HXCdiglog.setCancelable(false);
            HXCdiglog.setCanceledOnTouchOutside(true);
            HXCdiglog.setContentView(HXCRemind, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));
            // Closing goes through cancelHxc, which also clears the static field so a later
            // creatHXC starts fresh.
            HXCClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UsercenterFragment.this.cancelHxc();
                }
            });
            // Shown before it is returned, so callers get a dialog that is already visible.
            HXCdiglog.show();
        }else{
            // This view is removed from its inflated parent before use, because a view that
            // already has a parent cannot be set as dialog content.
            RelativeLayout HXCRemindEnglish=(RelativeLayout)v.findViewById(IdentifierUtil.getId("robust_foreign_user_center_hxc_english"));
            Button HXCCloseEnglish=(Button)v.findViewById(IdentifierUtil.getId("robust_foreign_user_center_hxc_close_english"));
            ((ViewGroup) HXCRemindEnglish.getParent()).removeView(HXCRemindEnglish);

            HXCdiglog.setCancelable(false);
            HXCdiglog.setCanceledOnTouchOutside(true);
            HXCdiglog.setContentView(HXCRemindEnglish, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));
            HXCRemindEnglish.setVisibility(View.VISIBLE);
            HXCCloseEnglish.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UsercenterFragment.this.cancelHxc();
                }
            });
            HXCdiglog.show();
        }


        return HXCdiglog;
    }
    /**
     * Reloads user info when returning from the recharge page so name and balance are current.
     */
    public void backFromRecharge(){
        Log.e(TAG,"backFromRecharge");
        // Sends the same request as initialize, so onloadedInfo redraws the name and balance.
        getPresenter().userinfo();
    }
    /**
     * Same dismiss-then-null pattern as cancelHxc, applied to the English dialog field.
     */
    public void cancelHxcEnglish(){
        try {
            if (mHXCDialogEnglish != null)
                mHXCDialogEnglish.dismiss();
            mHXCDialogEnglish = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
