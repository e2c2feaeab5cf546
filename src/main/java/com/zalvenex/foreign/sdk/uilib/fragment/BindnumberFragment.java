/*
 * Shows a form that binds an email and password to the current account: the submit button is gated
 * by input length, and the email is checked for format before both values go to the presenter's
 * bindEmail. The presenter reports back through the BindStableEmailContract.View callbacks.
 * showProgress and cancelProgress wrap the request, onBindEmailSuccess saves a finished flag,
 * broadcasts the result on Bus and may open SetFragment, and loadDataError shows a converted error
 * message. onCreateInit only loads the layout, and every view field is assigned and every listener
 * attached in onLoadedLayout. Analytics events mark page entry, the submit tap, success and
 * failure.
 */
package com.zalvenex.foreign.sdk.uilib.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.FragmentUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.zalvenex.foreign.sdk.common.analytics.AnalyticsArrays;
import com.zalvenex.foreign.sdk.common.analytics.SenceAnalyticsUtil;
import com.zalvenex.foreign.sdk.common.analytics.StatusArrays;
import com.zalvenex.foreign.sdk.entity.NouserBindInfo;
import com.zalvenex.foreign.sdk.mvp.contract.BindStableEmailContract;
import com.zalvenex.foreign.sdk.mvp.presenter.BindStableEmailPresenterImpl;
import com.zalvenex.foreign.sdk.mvp.util.ErroConvert;
import com.zalvenex.foreign.sdk.tools.Bus;
import com.zalvenex.foreign.sdk.tools.IdentifierUtil;
import com.zalvenex.foreign.sdk.tools.kiss.utils.ToastUtil;
import com.zalvenex.foreign.sdk.uilib.fragment.base.MVPBaseFragment;
import com.zalvenex.foreign.sdk.uilib.fragment.box.FragmentHelper;

public class BindnumberFragment extends MVPBaseFragment<BindStableEmailPresenterImpl> implements BindStableEmailContract.View {

    private TextView mailbox;
    private EditText mailboxEnter;
    private TextView password;
    private EditText passwordEnter;
    private Button bindButton;
    /**
     * True while the password is masked; each tap of the eye button flips it.
     */
    private boolean isdisplay = true;
    private Button bindPasswordeye;
    /**
     * The activity captured in onAttach; showProgress hands it to loading for the progress dialog.
     */
    private Context mContext;
    private LinearLayout mLineLl;
    private LinearLayout mLineNormalLl;
    private LinearLayout mLineNormalPwdLl;
    private LinearLayout mLinePwdLl;
    /**
     * Same string as the Bus event key that carries the nickname in onBindEmailSuccess.
     */
    public static final String NICK_NAME="NICKNAME";

    private Button back;
    private Button close;
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext=activity;
    }

    @Override
    public void onCreateInit() {
        loadLayoutResource(IdentifierUtil.getLayoutId("robust_foreign_bind_number"));
        SenceAnalyticsUtil.analytics("user_bind_number","用户绑定邮箱页","","","","");

    }



    @Override
    public void onLoadedLayout(View fragmentView) {
        back = (Button) fragmentView.findViewById(IdentifierUtil.getId("robust_foreign_back"));
        close = (Button) fragmentView.findViewById(IdentifierUtil.getId("robust_foreign_close"));
        mailbox = (TextView) fragmentView.findViewById(IdentifierUtil.getId("robust_foreign_mailbox_font"));
        mailboxEnter = (EditText) fragmentView.findViewById(IdentifierUtil.getId("robust_foreign_mailbox"));
        password = (TextView) fragmentView.findViewById(IdentifierUtil.getId("robust_foreign_password_font"));
        passwordEnter = (EditText) fragmentView.findViewById(IdentifierUtil.getId("robust_foreign_password"));
        // Gives the password field the email field's typeface, so both inputs use the same font
        // whether the password is masked or not.
        passwordEnter.setTypeface(mailboxEnter.getTypeface());
        bindButton = (Button) fragmentView.findViewById(IdentifierUtil.getId("robust_foreign_bind_number_button"));
        bindPasswordeye=(Button)fragmentView.findViewById(IdentifierUtil.getId("robust_foreign_password_set"));
        mLineNormalLl=(LinearLayout)fragmentView.findViewById(IdentifierUtil.getId("robust_foreign_mailbox_line_small"));
        mLineNormalPwdLl=(LinearLayout)fragmentView.findViewById(IdentifierUtil.getId("robust_foreign_password_line_small"));
        mLinePwdLl=(LinearLayout)fragmentView.findViewById(IdentifierUtil.getId("robust_foreign_password_line_big"));
        mLineLl=(LinearLayout)fragmentView.findViewById(IdentifierUtil.getId("robust_foreign_mailbox_line_big"));

        // One watcher instance serves both fields because it re-reads both lengths on every
        // change, whichever field fired.
        textChange change=new textChange();
        mailboxEnter.addTextChangedListener(change);
        passwordEnter.addTextChangedListener(change);
        bindButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap is recorded before validation, so taps with a malformed email are
                // counted too.
                SenceAnalyticsUtil.analytics("user_bind_number","用户绑定邮箱页",AnalyticsArrays.BIND_EMAIL_FINISH[0],AnalyticsArrays.BIND_EMAIL_FINISH[1],"","");
                String email=mailboxEnter.getText().toString().trim();
                // Both values are trimmed here, so spaces that counted toward the length gate in
                // textChange are stripped before sending; this local also shadows the password
                // TextView field inside the handler.
                String password=passwordEnter.getText().toString().trim();

                // Only the email format is checked at this point; the password's only gate is the
                // length check in textChange.
                if (!RegexUtils.isEmail(email)){
                    Toast.makeText(getActivity(),getResources().getString(IdentifierUtil.getStringId("robust_foreign_tips_email_format_erro")),Toast.LENGTH_SHORT).show();
                }else {
                    getPresenter().bindEmail(email,password);

                }
            }
        });
        bindPasswordeye.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first tap (isdisplay true) shows plain text with the pressed eye drawable;
                // the next tap masks it again with the normal drawable.
                if(isdisplay){
                    bindPasswordeye.setBackgroundResource(IdentifierUtil.getDrawableId("robust_foreign_eyes_press"));
                    passwordEnter.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    isdisplay = false;
                }else{
                    bindPasswordeye.setBackgroundResource(IdentifierUtil.getDrawableId("robust_foreign_eyes_normal"));
                    passwordEnter.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    isdisplay = true;
                }
            }
        });


        //给输入框添加焦点变化监听
        mailboxEnter.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focus swaps which underline is visible, the big line while editing and the small
                // one otherwise, and recolours the label.
                if (hasFocus){
                    //得到焦点
                    mailbox.setTextColor(getActivity().getResources().getColor(IdentifierUtil.getColorId("robust_foreign_ordinary_text_color")));
                    mLineNormalLl.setVisibility(View.GONE);
                    mLineLl.setVisibility(View.VISIBLE);
                }else {
                    //失去焦点
                    mailbox.setTextColor(getActivity().getResources().getColor(IdentifierUtil.getColorId("robust_foreign_focus_text_color")));
                    mLineNormalLl.setVisibility(View.VISIBLE);
                    mLineLl.setVisibility(View.GONE);
                }
            }
        });

        //密码输入框监听
        passwordEnter.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    //得到焦点
                    password.setTextColor(getActivity().getResources().getColor(IdentifierUtil.getColorId("robust_foreign_ordinary_text_color")));
                    mLineNormalPwdLl.setVisibility(View.GONE);
                    mLinePwdLl.setVisibility(View.VISIBLE);
                }else {
                    //失去焦点
                    password.setTextColor(getActivity().getResources().getColor(IdentifierUtil.getColorId("robust_foreign_focus_text_color")));
                    mLinePwdLl.setVisibility(View.GONE);
                    mLineNormalPwdLl.setVisibility(View.VISIBLE);

                }
            }
        });

        // Wires the back and close buttons through the base class, using the inflated view.
        setBindbackListener(fragmentView);
        setCloseListener(fragmentView);
    }

    @Override
    public void initialize() {
    }
    @Override
    public void onBindEmailSuccess(NouserBindInfo data) {

        // Success is reported with status slots 0 and 1; loadDataError uses slots 2 and 3 of the
        // same array.
        SenceAnalyticsUtil.analytics("user_bind_number", "用户绑定邮箱页", "", "", StatusArrays.BIND_EMAIL_STATUS[0], StatusArrays.BIND_EMAIL_STATUS[1]);

        // Expects the response to carry a data object; a null getData() throws here before
        // anything is saved or posted.
        String nickname = data.getData().getNick_name();
        SharedPreferences preferences= PreferenceManager.getDefaultSharedPreferences(getActivity());
        SharedPreferences.Editor et=preferences.edit();
        et.putBoolean("ISFINISHED",true);
        // commit writes synchronously, so the ISFINISHED flag is stored before the Bus events
        // below announce it.
        et.commit();
        // ISFINISHED is posted with no payload, then NICKNAME carries the nickname taken from the
        // response.
        Bus.getInstance().post("ISFINISHED",null);
        Bus.getInstance().post("NICKNAME",nickname);
        ToastUtil.show(getActivity().getResources().getString(IdentifierUtil.getStringId("robust_foreign_bind_email_success_text")));

        finish();
        // SetFragment is opened only when this screen's target is a BindFragment; callers with any
        // other target, or none, get no follow-up screen.
        Fragment fragment= getTargetFragment();
        if(fragment!=null&&fragment instanceof BindFragment){

            Fragment set=FragmentHelper.findOrCreateFragment(getActivity(), SetFragment.class);
            // This fragment becomes SetFragment's target, with -1 as the request code.
            set.setTargetFragment(this, -1);
            // findOrCreateFragment may return an instance that is already added, and that instance
            // is not added a second time.
            if (!set.isAdded()) {
                FragmentUtils.addFragment(getFragmentManager(), set, getRootContainerId(), false, true);
            }
        }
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
    public void loadDataError(Throwable e, String requestTag, int resultCode) {
        SenceAnalyticsUtil.analytics("user_bind_number", "用户绑定邮箱页", "", "", StatusArrays.BIND_EMAIL_STATUS[2], StatusArrays.BIND_EMAIL_STATUS[3]);
        try {
            // Any Exception from converting or showing the message is printed instead of
            // propagating out of the callback.
            Toast.makeText(getContext(), ErroConvert.readErro(e, resultCode), Toast.LENGTH_SHORT).show();

        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }
    @Override
    public boolean initBackPresstag(){
        return true;
    }

    /**
     * Enables bindButton only when the email has at least 3 characters and the password at least
     * 8, both counted before trimming.
     */
    class textChange implements TextWatcher{



        @Override
        public void afterTextChanged(Editable s) {
        }
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
        @Override
        public void onTextChanged(CharSequence cs, int start, int before,
                                  int count) {

            // For example "a@b" (3) with "1234567" (7) leaves the button disabled, and one more
            // password character enables it; the non-short-circuit & means both lengths are always
            // read.
            boolean Sign1 = mailboxEnter.getText().length() > 2;
            boolean Sign2 = passwordEnter.getText().length() > 7;
            if (Sign1 & Sign2) {
                bindButton.setEnabled(true);
            } else {
                bindButton.setEnabled(false);
            }

        }
    }



}
