/*
 * Runs the SDK's login screen: onCreateInit logs a page-view analytics event and loads up to five
 * remembered accounts, and onLoadedLayout then binds the layout's views and wires listeners for
 * email login, registration, password recovery, anonymous login and Google, Facebook and Twitter
 * sign-in. The login, registration and sign-in buttons pass their work to the
 * MainLoginPresenterImpl from getPresenter() and log analytics events. The presenter answers
 * through the MainLoginContract.View methods for toasts, progress and navigation. Sign-in results
 * come back through onActivityResult to the Twitter button, GoogleLogin or FacebookLogin, and the
 * Google and Facebook success callbacks forward the user to the presenter's thirdLogin.
 */
package com.zalvenex.foreign.sdk.uilib.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.FragmentUtils;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.zalvenex.foreign.sdk.common.analytics.AnalyticsArrays;
import com.zalvenex.foreign.sdk.common.analytics.SenceAnalyticsUtil;
import com.zalvenex.foreign.sdk.common.analytics.StatusArrays;
import com.zalvenex.foreign.sdk.data.GlobalData;
import com.zalvenex.foreign.sdk.foreign.login.FacebookLogin;
import com.zalvenex.foreign.sdk.login.ForeignThirdLogin;
import com.zalvenex.foreign.sdk.login.GoogleLogin;
import com.zalvenex.foreign.sdk.login.User;
import com.zalvenex.foreign.sdk.mvp.contract.MainLoginContract;
import com.zalvenex.foreign.sdk.mvp.presenter.MainLoginPresenterImpl;
import com.zalvenex.foreign.sdk.mvp.util.ErroConvert;
import com.zalvenex.foreign.sdk.tools.HistoryUserUtils;
import com.zalvenex.foreign.sdk.tools.IdentifierUtil;
import com.zalvenex.foreign.sdk.tools.SimpleCacheTool;
import com.zalvenex.foreign.sdk.uilib.fragment.base.MVPBaseFragment;
import com.zalvenex.foreign.sdk.uilib.fragment.box.FragmentHelper;
import com.twitter.sdk.android.core.identity.TwitterLoginButton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * 登录界面
 */

//1.google登录Fragment实现OnConnectionFailedListener  接口
//2.facebook登录Fragment实现FB 接口

public class LoginFragment extends MVPBaseFragment<MainLoginPresenterImpl> implements GoogleApiClient.OnConnectionFailedListener,
		FacebookLogin.FacebookSignListener,GoogleLogin.GoogleSignListener, MainLoginContract.View{
	/**
	 * Set in onAttach(Activity) and passed to the base class's loading() by showProgress.
	 */
	private Context mContext;
	private Button Eyeset;
	private Button MailboxMore;
	/**
	 * True while the password is masked. The eye button flips it on each click, so an even number
	 * of clicks returns to the masked state.
	 */
	private boolean isdisplay = true;
	/**
	 * True when the account dropdown is closed and the next combo click should open it. The
	 * adapter's row click and the popup's dismiss listener both set it back to true.
	 */
	private boolean moreMailbox = true;
	/**
	 * Remembered accounts from showHistroyUser, newest key first. The adapter's getCount reads its
	 * size, so it must be filled before the list view is shown.
	 */
	private List<String> list;
	/**
	 * Copy of list made in onLoadedLayout. The adapter reads its row text from here, so it has the
	 * same size and order as list.
	 */
	private List<String> more_nickname;
	private static final int USER_TYPE_R = 0;
	private LinearLayout mailboxSmallLine;
	private LinearLayout passwordSmallLine;
	private LinearLayout passwordBigLine;
	private LinearLayout mailboxBigLine;
	private TextView mailboxfont;
	private TextView passwordfont;
	private EditText Mailbox;
	private EditText Password;
	private TextView reginered;
	private TextView forgetword;
	private TextView anonymousLogin;
	private Button google;
	private Button facebook;
	private Button twitter;
	private ListView nickname_listview;
	/**
	 * Popup holding the remembered-account list, shown under the email underline when the combo
	 * button is pressed.
	 */
	private Nickname_Popwindow nickname_popwindow;

	private CallbackManager callbackManager;
	private TwitterLoginButton twitterOriginButton;
	private Button login;
	private AnimationDrawable animationDrawable;
	private ImageView mLoadingIv;
	private View loading;

	private MyListAdapter myListAdapter;

	//***************************************************************************
	private static final String KEY_INDEX = "index";
	/**
	 * Written to the saved state under KEY_INDEX in onSaveInstanceState.
	 */
	private int mCurrentIndex = 0;
	/**
	 * Upper bound on the number of remembered accounts that showHistroyUser returns.
	 */
	private static final int HISTORY_MAX = 5;
	public static final int LOGIN_REQUEST_CODE = 1021;
	/**
	 * Request code that onActivityResult matches to route an activity result to GoogleLogin.
	 */
	public static final int LOGIN_REQUEST_GOOGLE_CODE = 2048;
	//google登录用
	private GoogleLogin googleLogin;
	//*****************************facebook login********************************
	private ForeignThirdLogin foreignThirdLogin;
	private ForeignThirdLogin mForeignThirdLogin;
	/**
	 * Read once in onCreateInit, so a Facebook click sends the presenter the token that was
	 * current when the screen was created, or null if there was none.
	 */
	private AccessToken mAccessToken;
	//*****************************facebook login********************************
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mContext = activity;
	}

	/**
	 * setCanbackPress(false) is called before super.onCreate, so the flag is already set when the
	 * base class's onCreate runs.
	 */
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		setCanbackPress(false);
		super.onCreate(savedInstanceState);
	}

	/**
	 * Stores mCurrentIndex so it survives recreation of the fragment.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt(KEY_INDEX, mCurrentIndex);
	}

	/**
	 * Selects the layout, records the page-view event and fills list. onLoadedLayout reads list
	 * without a null check, so this has to run first.
	 */
	@Override
	public void onCreateInit() {
		this.loadLayoutResource(IdentifierUtil.getLayoutId("robust_foreign_login"));
		//::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::埋点::::::::::::::::::::::::::::::::::::::::::::::
		SenceAnalyticsUtil.analytics("user_login", "用户登录页","","","","");
		//::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::埋点::::::::::::::::::::::::::::::::::::::::::::::
		list = showHistroyUser(getActivity());
		//*****************************facebook login********************************
		foreignThirdLogin = new ForeignThirdLogin();
		// The access token is captured here rather than at click time.
		mAccessToken = AccessToken.getCurrentAccessToken();
		//*****************************facebook login********************************
	}

	/**
	 * Builds the account dropdown, looks up every view by resource name through IdentifierUtil,
	 * and attaches all listeners. Any view id missing from the layout would make the later setter
	 * calls throw.
	 */
	@Override
	public void onLoadedLayout(View fragmentView) {
		this.more_nickname = new ArrayList<>();
		// Copies the history entry by entry so the adapter's text source matches its count source.
		for (int i = 0; i < list.size(); i++) {
			more_nickname.add(list.get(i));
		}
		// Must follow the copy, because the adapter created here reads more_nickname as soon as
		// the list is drawn.
		initListView();
		this.MailboxMore = (Button) fragmentView.findViewById(IdentifierUtil.getId("robust_foreign_mailbox_more"));
		this.Eyeset = (Button) fragmentView.findViewById(IdentifierUtil.getId("robust_foreign_password_set"));
		this.Mailbox = (EditText) fragmentView.findViewById(IdentifierUtil.getId("robust_foreign_mailbox"));
		this.Password = (EditText) fragmentView.findViewById(IdentifierUtil.getId("robust_foreign_password"));
		// Gives the password field the email field's typeface, so both fields look alike even when
		// the password is masked.
		this.Password.setTypeface(this.Mailbox.getTypeface());
		this.google = (Button) fragmentView.findViewById(IdentifierUtil.getId("robust_foreign_google_login"));
		this.facebook = (Button) fragmentView.findViewById(IdentifierUtil.getId("robust_foreign_facebook_login"));
		this.twitter = (Button) fragmentView.findViewById(IdentifierUtil.getId("robust_foreign_twitter_login"));
		this.login = (Button) fragmentView.findViewById(IdentifierUtil.getId("robust_foreign_login_button"));
		this.reginered = (TextView) fragmentView.findViewById(IdentifierUtil.getId("robust_foreign_email_registration"));
		this.forgetword = (TextView) fragmentView.findViewById(IdentifierUtil.getId("robust_foreign_forget_password"));
		this.anonymousLogin = (TextView) fragmentView.findViewById(IdentifierUtil.getId("robust_foreign_anonymous_login"));
		this.mailboxfont = (TextView) fragmentView.findViewById(IdentifierUtil.getId("robust_foreign_mailbox_font"));
		this.passwordfont = (TextView) fragmentView.findViewById(IdentifierUtil.getId("robust_foreign_password_font"));
		this.mailboxSmallLine = (LinearLayout) fragmentView.findViewById(IdentifierUtil.getId("robust_foreign_mailbox_line_small"));
		this.mailboxBigLine = (LinearLayout) fragmentView.findViewById(IdentifierUtil.getId("robust_foreign_mailbox_line_big"));
		this.passwordSmallLine = (LinearLayout) fragmentView.findViewById(IdentifierUtil.getId("robust_foreign_password_line_small"));
		this.passwordBigLine = (LinearLayout) fragmentView.findViewById(IdentifierUtil.getId("robust_foreign_password_line_big"));
		// 请在xml中搜索 ，查看同一个id的值
		this.twitterOriginButton = (TwitterLoginButton) fragmentView.findViewById(IdentifierUtil.getId("robust_twitter_button"));

		this.mLoadingIv = (ImageView) fragmentView.findViewById(IdentifierUtil.getId("robust_foreign_login_loading_iv"));

		// The presenter's Twitter callback is attached once here, so it handles the result
		// whenever the twitter button later triggers the hidden TwitterLoginButton.
		twitterOriginButton.setCallback(getPresenter().getTwitterCallback());

		loading = View.inflate(getActivity(), IdentifierUtil.getLayoutId("robust_foreign_loading"), null);
		//textchange
		textChange change = new textChange();
		// One watcher serves both fields, because the login button's state depends on both fields
		// together.
		Mailbox.addTextChangedListener(change);
		Password.addTextChangedListener(change);

		// The combo button is made visible only when there is at least one remembered account.
		if (!list.isEmpty()) {
			MailboxMore.setVisibility(View.VISIBLE);
		}

		//**************************************************************************************************************************************************************************************
		Mailbox.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// While a field has focus, its label takes the ordinary color and the thick
				// underline is shown; on blur it switches to the focus color and the thin
				// underline. The password listener below does the same.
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
		//************************************************************************************************************************************************************************************
		Password.setOnFocusChangeListener(new View.OnFocusChangeListener() {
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

		//***************************************************密码显示或隐藏按钮监听器***************************************************//
		Eyeset.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// When masked, the click shows plain text and the pressed eye icon; otherwise it
				// masks the text again and restores the normal icon.
				if (isdisplay == true) {
					Eyeset.setBackgroundResource(IdentifierUtil.getDrawableId("robust_foreign_eyes_press"));
					Password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
					isdisplay = false;
				} else {
					Eyeset.setBackgroundResource(IdentifierUtil.getDrawableId("robust_foreign_eyes_normal"));
					Password.setTransformationMethod(PasswordTransformationMethod.getInstance());
					isdisplay = true;
				}
			}
		});
		//***************************************************密码显示或隐藏按钮监听器***************************************************//
		MailboxMore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The dropdown opens only if it is marked closed and there is history. Otherwise
				// the click just resets the icon and the flag.
				if (moreMailbox && list != null && !list.isEmpty()) {
					MailboxMore.setBackgroundResource(IdentifierUtil.getDrawableId("robust_foreign_combo_press"));
					moreMailbox = false;

					// Anchored under the thin email underline with no offset. Focusable and
					// touchable are set after showing, and update() applies them to the window
					// that is already open.
					nickname_popwindow.showAsDropDown(mailboxSmallLine, 0, 0);
					nickname_popwindow.setFocusable(true);
					nickname_popwindow.setTouchable(true);
					nickname_popwindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
					nickname_popwindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
					nickname_popwindow.update();
					// Replaces the popup content with the ListView alone, the one found inside the
					// popup layout, so the list is shown without its surrounding layout.
					nickname_popwindow.setContentView(nickname_listview);
				} else {
					MailboxMore.setBackgroundResource(IdentifierUtil.getDrawableId("robust_foreign_combo_normal"));
					moreMailbox = true;
				}
			}
		});

		//******************************登录按钮监听器************************************************************\//
		login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both values are trimmed before they go to the presenter. The watcher checks the
				// untrimmed lengths, so a password padded with spaces can enable the button and
				// still reach the presenter shorter.
				String email = Mailbox.getText().toString().trim();
				String password = Password.getText().toString().trim();
				getPresenter().emailLogin(email, password, true);
				//::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::埋点::::::::::::::::::::::::::::::::::::::::::::::
				SenceAnalyticsUtil.analytics("user_login", "用户登录页",AnalyticsArrays.LOGIN_ENTER[0],AnalyticsArrays.LOGIN_ENTER[1],"","");
				//::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::埋点::::::::::::::::::::::::::::::::::::::::::::::
			}
		});

		//******************************跳转至注册界面监听器************************************************************\//
		reginered.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getPresenter().emailRegiste(getActivity());
				//::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::埋点::::::::::::::::::::::::::::::::::::::::::::::
				SenceAnalyticsUtil.analytics("user_login", "用户登录页",AnalyticsArrays.REGINERED_ENTER[0],AnalyticsArrays.REGINERED_ENTER[1],StatusArrays.REGIST_STATUS[0],StatusArrays.REGIST_STATUS[1]);
				//::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::埋点::::::::::::::::::::::::::::::::::::::::::::::
			}
		});

		//******************************跳转至忘记密码界面************************************************************\//
		forgetword.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getPresenter().forgetPassword(getActivity());
				//::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::埋点::::::::::::::::::::::::::::::::::::::::::::::
				SenceAnalyticsUtil.analytics("user_login", "用户登录页",AnalyticsArrays.FORGET_WORD_ENTER[0],AnalyticsArrays.FORGET_WORD_ENTER[1],"","");
				//::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::埋点::::::::::::::::::::::::::::::::::::::::::::::
			}
		});

		//******************************匿名登录界面实现************************************************************\//
		anonymousLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Stores ISFINISHED as false with commit(), so the write finishes before the login
				// request starts.
				SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getActivity());
				SharedPreferences.Editor et = pref.edit();
				et.remove("ISFINISHED");
				et.putBoolean("ISFINISHED", false);
				et.commit();
				//::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::埋点::::::::::::::::::::::::::::::::::::::::::::::
				SenceAnalyticsUtil.analytics("user_login", "用户登录页",AnalyticsArrays.ANONYMOUS_LOGIN[0],AnalyticsArrays.ANONYMOUS_LOGIN[1],StatusArrays.ANONYMOUS_LOGIN_STATUS[2],StatusArrays.ANONYMOUS_LOGIN_STATUS[3]);
				//::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::埋点::::::::::::::::::::::::::::::::::::::::::::::
				//这里要判断是不是第一次进入，否则 获取不到  username  password
				if(SimpleCacheTool.getAnonymousLastLogin() != null){
					// A cached last anonymous login means an account already exists. Its stored
					// name and password are replayed through emailLogin with the flag false, where
					// the login button passes true.
					String user_name = GlobalData.getInstance().getKvPreference().get("AnonymousLoginUserName");
					String user_pass = GlobalData.getInstance().getKvPreference().get("AnonymousLoginPassword");
					getPresenter()
							.emailLogin(user_name,user_pass, false);
				}else {
					// First anonymous login: the presenter is asked to create an account with
					// these fixed values and an empty nickname and avatar. This path logs a second
					// status event after the one logged for every anonymous click.
					String service_id = "1";
					String platform_type = "1";
					String device_detailtype = "102";
					String nike_name = "";
					String image_url = "";
					getPresenter()
							.anonymouseLogin(getActivity(), service_id, platform_type, device_detailtype, nike_name, image_url);
					//::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::埋点::::::::::::::::::::::::::::::::::::::::::::::
					SenceAnalyticsUtil.analytics("user_login", "用户登录页",AnalyticsArrays.ANONYMOUS_LOGIN[0],AnalyticsArrays.ANONYMOUS_LOGIN[1],StatusArrays.ANONYMOUS_LOGIN_STATUS[0],StatusArrays.ANONYMOUS_LOGIN_STATUS[1]);
					//::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::埋点::::::::::::::::::::::::::::::::::::::::::::::

				}
			}
		});


		//******************************google登录界面实现************************************************************\//
		google.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// GoogleLogin is set up with the activity and with this fragment as its
				// connection-failure listener, and this fragment is registered as its sign
				// listener before the presenter starts sign-in, so results reach
				// googleLoginSuccess or googleLoginFail.
				GoogleLogin.getInstance().InitGoogleLogin(LoginFragment.this.getActivity(),LoginFragment.this);
				GoogleLogin.getInstance().setGoogleSignListener(LoginFragment.this);
				getPresenter().googleLogin();
				//::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::埋点::::::::::::::::::::::::::::::::::::::::::::::
				SenceAnalyticsUtil.analytics("user_login", "用户登录页",AnalyticsArrays.THIRD_LOGIN_ENTER_GOOGLE[0],AnalyticsArrays.THIRD_LOGIN_ENTER_GOOGLE[1],"","");
				//::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::埋点::::::::::::::::::::::::::::::::::::::::::::::
			}
		});

		//******************************facebook登录界面实现************************************************************\//
		facebook.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The listener is registered before the presenter starts the Facebook login, so
				// the result can reach FacebookLoginSuccess.
				FacebookLogin.getInstance().setFacebookSignListener(LoginFragment.this);
				//::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::埋点::::::::::::::::::::::::::::::::::::::::::::::
				SenceAnalyticsUtil.analytics("user_login", "用户登录页",AnalyticsArrays.THIRD_LOGIN_ENTER_FACEBOOK[0],AnalyticsArrays.THIRD_LOGIN_ENTER_FACEBOOK[1],"","");
				//::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::埋点::::::::::::::::::::::::::::::::::::::::::::::
				getPresenter().facebookLogin(mAccessToken);
			}
		});

		//******************************twitter登录界面实现************************************************************\//
		twitter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Hands the hidden TwitterLoginButton to the presenter. Its result comes back
				// through onActivityResult and the callback attached in onLoadedLayout.
				getPresenter().twinterLogin(twitterOriginButton);
				//::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::埋点::::::::::::::::::::::::::::::::::::::::::::::
				SenceAnalyticsUtil.analytics("user_login", "用户登录页",AnalyticsArrays.THIRD_LOGIN_ENTER_TWITTER[0],AnalyticsArrays.THIRD_LOGIN_ENTER_TWITTER[1],"","");
				//::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::埋点::::::::::::::::::::::::::::::::::::::::::::::
			}
		});

	}

	@Override
	public void initialize() {
	}


	public LoginFragment() {
		// Required empty public constructor
	}


	//============================================业务部分======================================================================
	/**
	 * 跳转至邮箱注册界面
	 */
	@Override
	public void jumpToEmailRegist() {
		// Reuses a registration fragment if one exists, sets this fragment as its target with
		// request code -1, and adds it to the root container on top of this screen.
		Fragment registFragment = FragmentHelper.findOrCreateFragment(getActivity(), RegisteredFragment.class);
		registFragment.setTargetFragment(this, -1);
		FragmentUtils.addFragment(getFragmentManager(),registFragment,getRootContainerId(),false , true );
	}

	/**
	 * 跳转至忘记密码界面
	 */
	@Override
	public void jumpToForgetPassword() {
		Fragment forgetPassword = FragmentHelper.findOrCreateFragment(getActivity(), ForgetPasswordFragment.class);
		FragmentUtils.addFragment(getFragmentManager(),forgetPassword,getRootContainerId(),false , true );
	}

	@Override
	public void onLoginSuccess() {
		//跳转到登录后浮窗界面
		System.out.println(LoginFragment.class.getName()+">>登录成功");
		// Looks up or creates the post-login floating fragment and puts it in place of this one.
		Fragment loginFloat = FragmentHelper.findOrCreateFragment(getActivity(), LoginFloatFragment.class);

		FragmentUtils.replaceFragment(
				LoginFragment.this, loginFloat);
	}

	@Override
	public void toast(String msg, String requestTag) {
		// requestTag is ignored, so every message is shown as a short toast.
		Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void showProgress(String requestTag) {
		// Uses mContext from onAttach, not getContext().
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
		// The presenter's error is turned into text by ErroConvert using the result code. An
		// exception while building or showing the toast is printed and not rethrown.
		try {
			Toast.makeText(getContext(), ErroConvert.readErro(e, resultCode), Toast.LENGTH_SHORT).show();
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	@Override
	public Context getContext() {
		// Returns the host activity, so toasts use the activity as context. This is null when the
		// fragment is not attached.
		return getActivity();
	}

	@Override
	public boolean initBackPresstag() {
		// Returns false, consistent with setCanbackPress(false) in onCreate.
		return false;
	}

	@Override
	public void finish() {
		// The contract's finish removes only this fragment, not the host activity.
		FragmentUtils.removeFragment(this);
	}
	//============================================业务部分======================================================================

	@Override
	public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

	}

	//google登录回调
	@Override
	public void googleLoginSuccess(User user) {
		// Sends the Google account id, name and avatar to the presenter's third-party login with
		// source "2", then logs the Google success status. Facebook uses the same path with "5".
		String user_id = user.getUser_id();
		String user_name = user.getUser_name();
		String avatar = user.getAvatar();
		String source_from = "2";
		getPresenter().thirdLogin(user_id,user_name,avatar,source_from);
		//::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::埋点::::::::::::::::::::::::::::::::::::::::::::::
		SenceAnalyticsUtil.analytics("","","","",StatusArrays.THIRD_LOGIN_ENTER_GOOGLE_STATUS[0],StatusArrays.THIRD_LOGIN_ENTER_GOOGLE_STATUS[1]);
		//::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::埋点::::::::::::::::::::::::::::::::::::::::::::::

	}

	//google登录回调
	@Override
	public void googleLoginFail() {
		//隐藏
		cancelLoading();
		//::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::埋点::::::::::::::::::::::::::::::::::::::::::::::
		SenceAnalyticsUtil.analytics("","","","",StatusArrays.THIRD_LOGIN_ENTER_GOOGLE_STATUS[2],StatusArrays.THIRD_LOGIN_ENTER_GOOGLE_STATUS[3]);
		//::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::埋点::::::::::::::::::::::::::::::::::::::::::::::
	}

	//google退出回调
	@Override
	public void googleLogoutSuccess() {
		//退出成功
		Toast.makeText(getActivity(),"已登出",Toast.LENGTH_SHORT).show();

	}

	//google退出回调
	@Override
	public void googleLogoutFail() {
		//退出失败
	}


	/**
	 * Creates the adapter and popup. The popup's constructor replaces nickname_listview with the
	 * ListView inside its inflated layout, so the divider, scrollbar and adapter settings below
	 * apply to that list, not the one created on the first line.
	 */
	private void initListView() {
		nickname_listview = new ListView(getActivity());//listview 为自定义popupwindow显示的listview
		nickname_popwindow = new Nickname_Popwindow(getActivity());

		myListAdapter = new MyListAdapter();
		nickname_listview.setDivider(null);
		nickname_listview.setVerticalScrollBarEnabled(false);
		nickname_listview.setAdapter(myListAdapter);

	}

	/**
	 * Rows come from the remembered accounts. Clicking a row copies it into the email field and
	 * closes the dropdown.
	 */
	public class MyListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Counts list, while getView reads more_nickname. The two match only because
			// more_nickname is a copy made in onLoadedLayout.
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return list.size();
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Inflates a row only when there is no recycled view, and stores its TextView in a
			// ViewHolder tag so reused rows skip the lookup.
			ViewHolder houder;
			if (convertView == null) {
				convertView = View.inflate(getActivity(), IdentifierUtil.getLayoutId("robust_foreign_login_mailbox_item"), null);
				houder = new ViewHolder();
				houder.tv_msgTextView = (TextView) convertView.findViewById(IdentifierUtil.getId("robust_foreign_login_nickname_item_text"));
				convertView.setTag(houder);
			} else {
				houder = (ViewHolder) convertView.getTag();
			}

			houder.tv_msgTextView.setText(more_nickname.get(position));
			// A new listener is attached each time the row is bound, so a recycled row fills in
			// the account for its current position.
			convertView.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v) {
					Mailbox.setText(more_nickname.get(position));
					nickname_popwindow.dismiss();
					MailboxMore.setBackgroundResource(IdentifierUtil.getDrawableId("robust_foreign_combo_normal"));
					moreMailbox = true;
				}
			});

			return convertView;
		}

	}

	/**
	 * Caches the row's TextView on the recycled view.
	 */
	private class ViewHolder {
		TextView tv_msgTextView;
	}

	//******************************PopupWindow主体内容************************************************************\//
	class Nickname_Popwindow extends PopupWindow {
		private View mainView;

		/**
		 * Inflates the popup layout, makes it the content, and resets the combo state when the
		 * popup closes, whatever closed it.
		 */
		public Nickname_Popwindow(Activity context) {
			super(context);
			LayoutInflater inflater = LayoutInflater.from(context);
			mainView = inflater.inflate(IdentifierUtil.getLayoutId("robust_foreign_login_mailbox"), null);
			// Assigns the outer fragment's field, so initListView sets its adapter on this list.
			nickname_listview = (ListView) mainView.findViewById(IdentifierUtil.getId("robust_foreign_listview_nickname"));
			setContentView(mainView);
			// Without this reset, closing the popup by touching outside would leave moreMailbox
			// false, and the next combo click would only reset the flag instead of opening the
			// list.
			setOnDismissListener(new OnDismissListener() {
				@Override
				public void onDismiss() {
					MailboxMore.setBackgroundResource(IdentifierUtil.getDrawableId("robust_foreign_combo_normal"));
					moreMailbox = true;
				}
			});
			// A non-null transparent background lets the popup close on an outside touch without
			// drawing a frame.
			setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		}
	}
	//******************************PopupWindow主体内容************************************************************\//

	//******************************text监听器************************************************************\//
	class textChange implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			boolean Sign1 = Mailbox.getText().length() > 0;
			boolean Sign2 = Password.getText().length() > 7;


			if (Sign1 & Sign2) {
				login.setEnabled(true);
			} else {
				login.setEnabled(false);
			}
		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	}
	//******************************text监听器************************************************************\//


	/**
	 * 处理回调
	 *
	 * @param requestCode 请求号
	 * @param resultCode  结果码
	 * @param data        返回数据
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Three separate checks route a result by request code: 140 goes to the Twitter button,
		// LOGIN_REQUEST_GOOGLE_CODE to GoogleLogin, and 64206 to FacebookLogin. Other codes only
		// reach super.
		super.onActivityResult(requestCode, resultCode, data);

		// twitter 登录回调
		if (requestCode == 140) {
			// The Twitter button finishes sign-in and calls the presenter's callback set in
			// onLoadedLayout.
			twitterOriginButton.onActivityResult(requestCode, resultCode, data);
		}

		//google登陆结果回调
		if (requestCode == LOGIN_REQUEST_GOOGLE_CODE) {
			//获取google登陆结果
			GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
			//处理结果
			GoogleLogin.getInstance().handleSignInResult(result);
		}

		// facebook 登录回调
		if (requestCode == 64206)
		{
			// FacebookLogin receives the full result and reports to the listener set when the
			// Facebook button was clicked.
			FacebookLogin.getInstance().facebookResult(requestCode,resultCode,data);
		}
	}

	//facebokk登陆成功回调
	@Override
	public void FacebookLoginSuccess(User user) {
		// Same path as googleLoginSuccess but with source "5", followed by the Facebook success
		// status.
		String user_id = user.getUser_id();
		String user_name = user.getUser_name();
		String avatar = user.getAvatar();
		String source_from = "5";
		getPresenter().thirdLogin(user_id,user_name,avatar,source_from);
		//::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::埋点::::::::::::::::::::::::::::::::::::::::::::::
		SenceAnalyticsUtil.analytics("","","","",StatusArrays.THIRD_LOGIN_ENTER_FACEBOOK_STATUS[0],StatusArrays.THIRD_LOGIN_ENTER_FACEBOOK_STATUS[1]);
		//::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::埋点::::::::::::::::::::::::::::::::::::::::::::::
	}


	@Override
	public void onPause() {
		super.onPause();
		// Stops GoogleLogin on every pause, so a Google sign-in started from this screen is set up
		// again on the next click.
		Log.e("flife", "onPause");

		//google
		GoogleLogin.getInstance().stop(getActivity());
	}

	/**
	 * Returns at most HISTORY_MAX stored values, taken from the largest keys downward. An empty
	 * store gives an empty list.
	 */
	public List<String> showHistroyUser(Context context) {
		List<String> mResults = new ArrayList<>();
		Map<String, String> allHistory = (Map<String, String>) HistoryUserUtils.getAll(context);
		Object[] keys = allHistory.keySet().toArray();
		// Keys are sorted in string order, so they compare character by character, not by numeric
		// value.
		Arrays.sort(keys);
		int keyLeng = keys.length;
		// Caps the count. With 7 keys, hisLeng is 5 and the loop reads keys[6] down to keys[2];
		// with 3 keys it reads all three, largest first.
		int hisLeng = keyLeng > HISTORY_MAX ? HISTORY_MAX : keyLeng;
		// The loop runs from 1 because keys[keyLeng - i] starts at the last index when i is 1.
		for (int i = 1; i <= hisLeng; i++) {
			mResults.add(allHistory.get(keys[keyLeng - i]));
		}
		return mResults;
	}

	@Override
	public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);
	}


	/**
	 * Removes this fragment in the same way as finish().
	 */
	public void closeLoginFragment() {
		//取消Fragment（不再存在于栈中）
		FragmentUtils.removeFragment(this);
	}

	//**************************************************************生命周期方法************************************************************************************
	@Override
	public void onStop() {
		// This and the lifecycle methods below only call super and log under the tag "flife", so
		// the order of lifecycle calls can be traced in logcat.
		super.onStop();
		Log.e("flife", "onStop");
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		Log.e("flife", "onDestroyView");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.e("flife", "onDestroy");
	}

	@Override
	public void onDetach() {
		super.onDetach();
		Log.e("flife", "onDetach");
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		Log.e("flife", "onHiddenChanged");
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		Log.e("flife", "onAttach");
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Log.e("flife", "onActivityCreated");
	}

	@Override
	public void onStart() {
		super.onStart();
		Log.e("flife", "onStart");
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.e("flife", "onResume");
	}

	}
