/*
 * Drives a forgot-password screen: the user types an email, the send button unlocks once the
 * trimmed text reaches three characters, and a tap checks the email format before asking the
 * presenter to send. When the presenter calls onSend, isSendSuccess latches to true, so the
 * watcher can no longer re-enable the button. onLoadedLayout binds the views and asks the
 * presenter for a customer-service contact, which comes back through setcustomservice. The click
 * handler is attached later, in initialize. The progress and error callbacks match the bind
 * screen's, with errors converted by ErroConvert.
 */
package com.zalvenex.foreign.sdk.uilib.fragment;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.RegexUtils;
import com.zalvenex.foreign.sdk.common.analytics.AnalyticsArrays;
import com.zalvenex.foreign.sdk.common.analytics.SenceAnalyticsUtil;
import com.zalvenex.foreign.sdk.mvp.contract.ForgetPasswordContract;
import com.zalvenex.foreign.sdk.mvp.presenter.ForgetPasswordPresenterImpl;
import com.zalvenex.foreign.sdk.mvp.util.ErroConvert;
import com.zalvenex.foreign.sdk.tools.IdentifierUtil;
import com.zalvenex.foreign.sdk.uilib.fragment.base.MVPBaseFragment;

public class ForgetPasswordFragment extends MVPBaseFragment<ForgetPasswordPresenterImpl> implements ForgetPasswordContract.View {

    private Button back;
    private TextView mailbox;
    private EditText mailboxEdit;
    /**
     * Set to true in onSend and never reset in this class, so the button stays off for the rest of
     * this fragment's life.
     */
    private boolean isSendSuccess=false;
    private Button forgetpasswordbutton;
    private Context mContext;
    private TextView phone;
    private LinearLayout mLineLl;
    private LinearLayout mLineNormalLl;
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext=activity;
    }

    @Override
    public void onCreateInit() {
        loadLayoutResource(IdentifierUtil.getLayoutId("robust_foreign_forget_password"));
        SenceAnalyticsUtil.analytics("user_forgetPassword", "忘记密码页", "", "", "", "");


    }

    @Override
    public void onLoadedLayout(View fragmentView) {

        back = (Button) fragmentView.findViewById(IdentifierUtil.getId("robust_foreign_back"));
        mailbox = (TextView) fragmentView.findViewById(IdentifierUtil.getId("robust_foreign_forget_password_mailbox_font"));
        mailboxEdit = (EditText) fragmentView.findViewById(IdentifierUtil.getId("robust_foreign_forget_password_mailbox"));
        forgetpasswordbutton = (Button) fragmentView.findViewById(IdentifierUtil.getId("robust_foreign_forget_password_button"));
        phone=(TextView)fragmentView.findViewById(IdentifierUtil.getId("robust_foreign_forget_password_buttom_phone"));
        mLineLl=(LinearLayout)fragmentView.findViewById(IdentifierUtil.getId("robust_foreign_mailbox_line_big"));
        mLineNormalLl=(LinearLayout)fragmentView.findViewById(IdentifierUtil.getId("robust_foreign_mailbox_line_small"));

        mailboxEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Runs after each edit. "ab " trims to 2 characters and disables the button, while
            // "a@b" enables it unless a send already succeeded. Dropping below 3 characters
            // disables the button even after a send.
            @Override
            public void afterTextChanged(Editable s) {
                String email=mailboxEdit.getText().toString().trim();
                if (email.length()>=3){
                    if (!isSendSuccess){
                        forgetpasswordbutton.setEnabled(true);
                    }
                }else{
                    forgetpasswordbutton.setEnabled(false);
                }
            }
        });
        //给输入框添加焦点变化监听
        mailboxEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focus shows the big underline while editing and the small one otherwise, and
                // recolours the label.
                if (hasFocus){
                    //得到焦点
                    mailbox.setTextColor(getActivity().getResources().getColor(IdentifierUtil.getColorId("robust_foreign_ordinary_text_color")));
                    mLineLl.setVisibility(View.VISIBLE);
                    mLineNormalLl.setVisibility(View.GONE);
                }else {
                    //失去焦点
                    mailbox.setTextColor(getActivity().getResources().getColor(IdentifierUtil.getColorId("robust_foreign_focus_text_color")));
                    mLineLl.setVisibility(View.GONE);
                    mLineNormalLl.setVisibility(View.VISIBLE);

                }
            }
        });

        // Requested only after the views are bound, so phone is already assigned when the result
        // arrives through setcustomservice.
        getPresenter().customservice();

        // Only a back handler is wired here; this screen looks up no close button.
        setBackListener(fragmentView);
    }

    @Override
    public void initialize() {
        // Depends on onLoadedLayout having run first, since forgetpasswordbutton is only assigned
        // there.
        forgetpasswordbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SenceAnalyticsUtil.analytics("user_forgetPassword", "忘记密码页", AnalyticsArrays.USER_FORGETPASSWORD[0], AnalyticsArrays.USER_FORGETPASSWORD[1], "", "");
                String email=mailboxEdit.getText().toString().trim();
                // The watcher only checks length. The format check happens here, and a failed
                // check shows a toast without calling the presenter.
                if (RegexUtils.isEmail(email)){
                    getPresenter().send(email);
                }else{
                    Toast.makeText(getActivity(), getActivity().getResources().getString(IdentifierUtil.getStringId("robust_foreign_tips_email_format_erro")), Toast.LENGTH_SHORT).show();
                }
            }
        });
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
        try {
            // Any Exception from converting or showing the message is printed instead of
            // propagating out of the callback.
            Toast.makeText(getContext(), ErroConvert.readErro(e, resultCode), Toast.LENGTH_SHORT).show();

        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }
    @Override
    public void onSend(){
        // The same string is shown as a toast and left as the button label, marking the send as
        // done.
        Toast.makeText(getContext(),getResources().getString(IdentifierUtil.getStringId("robust_foreign_forget_password_sended")), Toast.LENGTH_SHORT).show();
        forgetpasswordbutton.setEnabled(false);
        forgetpasswordbutton.setText(getResources().getString(IdentifierUtil.getStringId("robust_foreign_forget_password_sended")));
        isSendSuccess=true;
    }

    @Override
    public void setcustomservice(String mail) {
        // Puts the contact string from the presenter into the view bound as phone.
        phone.setText(mail);
    }
    @Override
    public boolean initBackPresstag(){
        return true;
    }


}
