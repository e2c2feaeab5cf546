/*
 * Registration screen that takes an email and password, keeps the register button disabled until
 * both fields meet the rule in textChange, and hands valid input to the presenter's register call.
 * onLoadedLayout binds every view and wires the listeners, then picks one of two agreement
 * layouts. china() turns a phrase inside a resource string into a clickable span, while endlish()
 * shows separate views and makes one of them clickable. Both routes open a WebFragment with a
 * licence URL. The presenter reports back through onRegistedSuccess, which stores the result and
 * swaps this screen for the success screen, or through the toast and error callbacks.
 */
package com.zalvenex.foreign.sdk.uilib.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.FragmentUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.google.gson.Gson;
import com.zalvenex.foreign.sdk.SdkData;
import com.zalvenex.foreign.sdk.data.LoginProcessCenter;
import com.zalvenex.foreign.sdk.entity.RegisterInfo;
import com.zalvenex.foreign.sdk.mvp.contract.RegistContract;
import com.zalvenex.foreign.sdk.mvp.presenter.RegistPresenterImpl;
import com.zalvenex.foreign.sdk.mvp.util.ErroConvert;
import com.zalvenex.foreign.sdk.tools.IdentifierUtil;
import com.zalvenex.foreign.sdk.tools.LanguageUtil;
import com.zalvenex.foreign.sdk.tools.RobustUtils;
import com.zalvenex.foreign.sdk.uilib.fragment.base.MVPBaseFragment;
import com.zalvenex.foreign.sdk.uilib.fragment.box.FragmentHelper;

public class RegisteredFragment extends MVPBaseFragment<RegistPresenterImpl> implements View.OnClickListener,RegistContract.View {
    private  Button back;
    private  EditText mailbox;
    private  EditText password;
    private  Button eyes;
    private  Button registeredButton;
    private  boolean ismailbox;
    private  TextView usesAgreement;
    private LinearLayout mailboxBigLine, mailboxSmallLine, passwordBigLine, passwordSmallLine;
    private TextView mailboxfont, passwordfont;
    private boolean isdisplay = true;
    private TextView mTextTv, mTextTv_one;
    private FrameLayout tvGone;
    /**
     * Set in onAttach and read by showProgress, so the loading dialog needs the fragment to be
     * attached first.
     */
    private Context mContext;
    /**
     * Phrase that china() searches for in the Chinese agreement text; its length of 4 sets where
     * the span ends.
     */
    String ket_china="用户协议";
    String key_english="User Agreement";


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
    }

    @Override
    public void onCreateInit() {
        loadLayoutResource(IdentifierUtil.getLayoutId("robust_foreign_registered"));
    }

    @Override
    public void onLoadedLayout(View fragmentView) {
         back = (Button) fragmentView.findViewById(IdentifierUtil.getId("robust_foreign_back"));
         mailbox =(EditText) fragmentView.findViewById(IdentifierUtil.getId("robust_foreign_mailbox"));
         password = (EditText) fragmentView.findViewById(IdentifierUtil.getId("robust_foreign_password"));
        // Copies the email field's typeface so both fields render in the same font whatever input
        // type the password field uses.
        password.setTypeface(mailbox.getTypeface());
         eyes = (Button) fragmentView.findViewById(IdentifierUtil.getId("robust_foreign_password_set")); //眼睛
         registeredButton = (Button) fragmentView.findViewById(IdentifierUtil.getId("robust_foreign_registered_button")); //注册按钮
         usesAgreement = (TextView) fragmentView.findViewById(IdentifierUtil.getId("robust_foreign_uses_agreement")); //使用协议
         mailboxSmallLine = (LinearLayout) fragmentView.findViewById(IdentifierUtil.getId("robust_foreign_mailbox_line_small"));
         mailboxBigLine =(LinearLayout) fragmentView.findViewById(IdentifierUtil.getId("robust_foreign_mailbox_line_big"));
         passwordSmallLine = (LinearLayout) fragmentView.findViewById(IdentifierUtil.getId("robust_foreign_password_line_small"));
         passwordBigLine = (LinearLayout) fragmentView.findViewById(IdentifierUtil.getId("robust_foreign_password_line_big"));
         mailboxfont =(TextView) fragmentView.findViewById(IdentifierUtil.getId("robust_foreign_mailbox_font"));
         passwordfont = (TextView) fragmentView.findViewById(IdentifierUtil.getId("robust_foreign_password_font"));
        mTextTv = (TextView) fragmentView.findViewById(IdentifierUtil.getId("robust_foreign_text_tv"));
        mTextTv_one = (TextView) fragmentView.findViewById(IdentifierUtil.getId("user_agreement_tv"));
        tvGone = (FrameLayout) fragmentView.findViewById(IdentifierUtil.getId("robust_foreign_registered_buttom_text_gone"));
        // One watcher instance serves both fields and re-reads both on every change, so an edit to
        // either field re-evaluates the button.
        textChange change = new textChange();
        mailbox.addTextChangedListener(change);
        password.addTextChangedListener(change);

        // Only the exact value "zh-CN", after trimming, selects the Chinese layout; null or any
        // other value, such as "zh-TW", goes to endlish().
        String language = LanguageUtil.getLanguageEnv();
        if (language != null && language.trim().equals("zh-CN")) {
            //中文环境
            china();
        } else {
            //其他语言环境
            endlish();
        }
        // Gaining focus shows the thick underline, hides the thin one and swaps the label colour;
        // losing focus reverses all three. The password listener below follows the same pattern.
        mailbox.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mailboxfont.setTextColor(getActivity().getResources().getColor(IdentifierUtil.getColorId("robust_foreign_ordinary_text_color")));
                    mailboxBigLine.setVisibility(View.VISIBLE);
                    mailboxSmallLine.setVisibility(View.GONE);
                } else {
                    mailboxfont.setTextColor(getActivity().getResources().getColor(IdentifierUtil.getColorId("robust_foreign_focus_text_color")));
                    mailboxBigLine.setVisibility(View.GONE);
                    mailboxSmallLine.setVisibility(View.VISIBLE);
                }
            }
        });

        password.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    passwordfont.setTextColor(getActivity().getResources().getColor(IdentifierUtil.getColorId("robust_foreign_ordinary_text_color")));
                    passwordSmallLine.setVisibility(View.GONE);
                    passwordBigLine.setVisibility(View.VISIBLE);
                } else {
                    passwordfont.setTextColor(getActivity().getResources().getColor(IdentifierUtil.getColorId("robust_foreign_focus_text_color")));
                    passwordSmallLine.setVisibility(View.VISIBLE);
                    passwordBigLine.setVisibility(View.GONE);
                }
            }
        });
        // isdisplay starts true, so the first tap reveals the password and shows the pressed eye
        // icon, and the next tap masks it again; each tap flips the flag after swapping the
        // transformation method.
        eyes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isdisplay) {
                    //设置为明文显示
                    eyes.setBackgroundResource(IdentifierUtil.getDrawableId("robust_foreign_eyes_press"));
                    password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    isdisplay = false;
                } else {
                    //设置为密文显示
                    eyes.setBackgroundResource(IdentifierUtil.getDrawableId("robust_foreign_eyes_normal"));
                    password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    isdisplay = true;
                }
            }
        });

        // finish() only schedules the end of the activity, so the fields are still cleared after
        // it on the same click.
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //关闭页面并清空输入
                getActivity().finish();
                mailbox.setText("");
                password.setText("");
            }
        });

        registeredButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Both values are trimmed here, as the enable rule counts the trimmed password.
                String email =mailbox.getText().toString().trim();
                String psw =password.getText().toString().trim();
                // Only the email format is checked here; the password length rule is applied
                // solely through the button's enabled state in textChange.
                if(!RegexUtils.isEmail(email)){
                    Toast.makeText(getActivity(), getResources().getString(IdentifierUtil.getStringId("robust_foreign_tips_email_format_erro")), Toast.LENGTH_SHORT).show();
                    return;
                }
                // The outcome comes back through the RegistContract.View methods below.
                getPresenter().register(email,psw);
            }
        });

        setBackListener(fragmentView);
    }

    @Override
    public void initialize() {

    }

    @Override
    public void onRegistedSuccess(RegisterInfo info) {
        try {
            // The registration result is stored as JSON before any screen is closed. The success
            // screen is added before finishAll pops this fragment off its activity.
            LoginProcessCenter.getInstance().addLoginTemporary(new Gson().toJson(info),getActivity());
            // The target fragment is whatever the caller set when it opened this screen. Only a
            // LoginFragment target is told to close; any other target, or none, is ignored.
            Fragment fragment = this.getTargetFragment();
            if(fragment!=null&&fragment instanceof LoginFragment){
                ((LoginFragment) fragment).closeLoginFragment();
            }
            Fragment fragmentSuccess = FragmentHelper.findOrCreateFragment(getActivity(), RegisteredSuccessFragment.class);
            FragmentUtils.addFragment(getFragmentManager(), fragmentSuccess, getRootContainerId());
            finishAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRegistedFail(int resultCode, String msg) {

    }

    @Override
    public void toast(String msg, String requestTag) {
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showProgress(String requestTag) {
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
    public void loadDataError(Throwable error, String requestTag, int resultCode) {
        // ErroConvert builds the message from both the throwable and the result code.
        Toast.makeText(getContext(),ErroConvert.readErro(error,resultCode),Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean initBackPresstag() {
        return true;
    }

    /**
     * Receives the clicks from the ClickSpannable that china() builds with this fragment as its
     * listener. The URL language comes from RobustUtils.isZHLang, separately from the LanguageUtil
     * check that chose the layout, so the two can differ. The isAdded check stops repeated taps
     * from adding the same WebFragment twice.
     */
    @Override
    public void onClick(View view) {
        WebFragment mWebFragment = (WebFragment) FragmentHelper.findOrCreateFragment(getActivity(), WebFragment.class);
        if(RobustUtils.isZHLang(getContext())){
            mWebFragment.setUrl(SdkData.USER_LICENCE_ZH);
        }else {
            mWebFragment.setUrl(SdkData.USER_LICENCE_EN);
        }
        if (!mWebFragment.isAdded()) {
            FragmentUtils.addFragment(getFragmentManager(), mWebFragment, getRootContainerId(), false, true);//添加
        }
    }

    /**
     * Returns true only for ORIENTATION_PORTRAIT; landscape and undefined orientations return
     * false.
     */
    public static boolean isScreenOriatationPortrait(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }
    /**
     * Enables the register button only when the email is non-empty and the trimmed password has at
     * least 8 characters. Example: 7 characters leaves it disabled, 8 enables it.
     */
    class textChange implements TextWatcher {

        @Override
        public void afterTextChanged(Editable s) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void onTextChanged(CharSequence cs, int start, int before, int count) {
            // The email length is taken untrimmed, so spaces alone satisfy this half of the rule;
            // the click handler then trims the email and the regex rejects such input.
            boolean Sign1 = mailbox.getText().length() > 0 ? true : false;
            boolean Sign2 = password.getText().toString().trim().length() > 7 ? true : false;
            if (Sign1 & Sign2) {
               registeredButton.setEnabled(true);
            } else {
                registeredButton.setEnabled(false);
            }
        }
    }

    /**
     * Adapts a View.OnClickListener into a ClickableSpan so one listener handles taps on a stretch
     * of text. updateDrawState colours the span and drops the underline that ClickableSpan draws
     * by default.
     */
    private class ClickSpannable extends ClickableSpan implements View.OnClickListener {
        private View.OnClickListener mOnClickListener;

        public ClickSpannable(View.OnClickListener l) {
            mOnClickListener = l;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(getActivity().getResources().getColor(IdentifierUtil.getColorId("robust_foreign_line_big_color")));    //设置文字颜色
            ds.setUnderlineText(false);      //不显示下划线
        }

        @Override
        public void onClick(View v) {
            mOnClickListener.onClick(v);
        }
    }
    //中文显示
    public void china(){
        try {
            mTextTv.setVisibility(View.GONE);
            mTextTv_one.setVisibility(View.GONE);
            String Language_text = getActivity().getResources().getString(IdentifierUtil.getStringId("robust_foreign_registered_buttom_text"));
            // If the phrase starts at index 5, end is 9. If the resource text lacks the phrase,
            // start is -1 and setSpan throws; the catch absorbs this, and usesAgreement keeps its
            // layout text.
            int start =  Language_text.indexOf(ket_china);
            int end = start + ket_china.length();
            Log.e("RegisteredFragment","start ="+start+"====end="+end);
            SpannableStringBuilder style = new SpannableStringBuilder(Language_text.trim());
            ClickSpannable clickSpan = new ClickSpannable(this);
            // EXCLUSIVE_INCLUSIVE means text inserted right after the phrase joins the span, while
            // text inserted before it does not.
            style.setSpan(clickSpan, start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#3478f6"));    //前景色
            BackgroundColorSpan backgroundColorSpan = new BackgroundColorSpan(Color.parseColor("#FFFFFF"));    //背景
            style.setSpan(backgroundColorSpan,start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            style.setSpan(foregroundColorSpan,start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            usesAgreement.setText(style);
            // Without LinkMovementMethod the TextView does not route touches to the ClickableSpan,
            // so the phrase would not respond to taps.
            usesAgreement.setMovementMethod(LinkMovementMethod.getInstance());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //英文显示
    public void endlish(){
        try {
            // The English layout shows the separate text views and their container instead of
            // building a span; usesAgreement is left with its layout text.
            mTextTv.setVisibility(View.VISIBLE);
            mTextTv_one.setVisibility(View.VISIBLE);
            tvGone.setVisibility(View.VISIBLE);
            // Performs the same navigation as the fragment's onClick, attached directly to the
            // agreement view.
            mTextTv_one.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WebFragment mWebFragment = (WebFragment) FragmentHelper.findOrCreateFragment(getActivity(), WebFragment.class);
                    if(RobustUtils.isZHLang(getContext())){
                        mWebFragment.setUrl(SdkData.USER_LICENCE_ZH);
                    }else {
                        mWebFragment.setUrl(SdkData.USER_LICENCE_EN);
                    }
                    if (!mWebFragment.isAdded()) {
                        FragmentUtils.addFragment(getFragmentManager(), mWebFragment, getRootContainerId(), false, true);//添加
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
