/*
 * Shows a login form inside LoginAct's content container, sizes it from the screen, and sends
 * login or phone one-key registration requests through LoginUtil. onAttach keeps the host activity
 * and data store, and onCreateView finds the views and runs init. init sizes each region, picks
 * the register button's behaviour from the device phone number, wires listeners and fills in the
 * last stored user. Replies come back as messages to this fragment's handler, which dismisses the
 * progress dialog, parses the reply, stores the account in SoldadorDatas and swaps in
 * LoginSuccessFragment. On success it also posts a delayed message that closes LoginAct. The click
 * handlers and the handler share the dialog, loginName, loginPassword and phoneNumber fields, so a
 * reply is matched against the values from the most recent click.
 */
package com.soldador.sdk.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.soldador.sdk.activity.LoginAct;
import com.soldador.sdk.datas.SoldadorDatas;
import com.soldador.sdk.interfaces.LoginCallback;
import com.soldador.sdk.manager.CallBackManager;
import com.soldador.sdk.popupwindow.UsersPopupWindow;
import com.soldador.sdk.util.DataUtil;
import com.soldador.sdk.util.JsonUtil;
import com.soldador.sdk.util.LoginUtil;
import com.soldador.sdk.util.MyResource;
import com.soldador.sdk.util.TextUtil;
import com.soldador.sdk.view.MyToast;
import com.soldador.sdk.view.ProgressDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click, focus and popup-item listener, so each callback tells its source apart by
 * comparing the view passed in with the stored fields.
 */
public class LoginFragment extends Fragment implements OnClickListener, OnFocusChangeListener, OnItemClickListener {
	/**
	 * The handler posts this code to itself 2000 ms after a successful password login, and after a
	 * phone registration whose reply carries both uname and uid.
	 */
	public final static int loginSuccess = 9000;// 登录成功，此时可以关闭登录界面了。

	private View view;
	private View contentView; // 中间部分view
	private TextView findPasswordTextView;// 找回密码
	private EditText usernameEditText;// 用户名输入框
	private View usernameDeleteView;// 用户名输入框的删除按钮图标
	private ImageView usernamePullDownView;// 用户名输入框右侧的下拉菜单按钮
	private EditText passwordEditText;// 密码输入框
	private View passwordDeleteView;// 密码输入框的删除按钮图标
	private Button registerButton; // 快速注册或者手机号注册
	private Button loginButton; // 登录按钮
	private RelativeLayout findPassLayout; // 找回密码父layout
	private RelativeLayout registTipLayout; // 手机注册提示父layout
	private TextView promptTextView;// 提示用户名或密码错误//底部提示文字
	private View usernameLinearLayout; // 用户名编辑框的父类的布局。
	private UsersPopupWindow usersPopupWindow; // 下拉列表
	private FrameLayout pulldownFrameLayout;// usernamePullDownView的parent,当没有用户的时候，让他消失

	FragmentManager fragmentManager;
	FragmentTransaction transaction;
	private FragmentActivity parentActivity;
	private int contentWidth; // 内容区域的宽
	private int contentHeight; // 内容区域的高
	private String loginName = null;
	private String loginPassword = null;
	/**
	 * Set only by setViewByPhonenumber, after any leading country code is removed; it stays null
	 * when the device reports no number.
	 */
	private String phoneNumber = null;// 手机注册时使用
	private SoldadorDatas datas;
	/**
	 * A new dialog is created for each login or registration request, and the matching handler
	 * case dismisses it.
	 */
	ProgressDialog dialog;

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case loginSuccess:
				LoginAct.close();
				break;

			case LoginUtil.LOGINDATA:// 登陆服务器成功
				if (dialog != null) {
					dialog.dismiss();
				}

				if (msg.obj != null) {

					String data = msg.obj.toString();

					// parseLogin reduces the reply to a status string, and the branches below
					// compare it with exact literals; any other text falls through to the generic
					// failure prompt.
					String loginString = JsonUtil.parseLogin(data);

					logD("login data :" + loginString);
					if ("success".equals(loginString)) {
						logD("登录成功!");
						// The raw reply, not the parsed status, is handed to LoginAct.
						LoginAct.loginUserinfo(data);
						// 跳到登陆成功界面，并且关闭登陆界面。

						replaceFragment(new LoginSuccessFragment(loginName));

						// 延迟2s，返回初始界面
						handler.sendEmptyMessageDelayed(loginSuccess, 2000);

						// Records the name and password from the click with the current time in
						// milliseconds; initUsername reads the last user back from this store the
						// next time the form opens.
						datas.insertOrUpdate(loginName, loginPassword, 1, System.currentTimeMillis());

					} else {
						if ("user name is not exist!".equals(loginString)) {
							showPromptText("用户名不存在");
						} else if ("user name or password is not correct!".equals(loginString)) {

							showPromptText("账号或密码不正确");
						} else {
							showPromptText("登录失败");
						}
					}

				} else {
					// A null obj means the request produced no body. The form is put back in the
					// container by replacing it with this same instance, and a toast reports the
					// network error.
					showPromptText("登录失败");
					// 重新显示登录界面，并且提示网络异常
					replaceFragment(LoginFragment.this);
					MyToast.makeToast(parentActivity, "网络请求异常，请稍后再试~", Toast.LENGTH_SHORT).show();

					logD("登录失败，请检查网络设置!");
				}

				break;
			case LoginUtil.PHONEREGISTER:// 手机号注册登陆成功
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}

				if (msg.obj != null) {

					logD("phone register response received");

					String result = msg.obj.toString();
					// A body containing '{', '}' and '<' together is treated as an error page
					// rather than JSON; for example "<p>{}</p>" takes this path, and the return
					// leaves handleMessage without reaching the break.
					if (result.contains("{") && result.contains("}") && result.contains("<")) {// 服务器返回错误，没有数据
						MyToast.makeToast(parentActivity, "网络请求异常，请稍后再试~", Toast.LENGTH_SHORT).show();
						return;
					}

					try {
						JSONObject object = new JSONObject(result);

						// A reply without an exe-status key matches no branch and is dropped
						// silently after the dialog has closed.
						if (object.has("exe-status")) {
							String resultStr = object.getString("exe-status");

							if (resultStr.equals("success")) {
								LoginUtil.setUserinfo(object);

								// phoneNumber is non-null here whenever this request came from the
								// one-key button, because that button is wired up only after the
								// field is set.
								if (phoneNumber != null) {
									replaceFragment(new LoginSuccessFragment(phoneNumber));
								}

								String username = null;
								String userid = null;
								String pass = null;

								if (object.has("uname")) {
									username = object.getString("uname");
								}

								if (object.has("uid")) {
									userid = object.getString("uid");
								}

								if (object.has("pwd")) {
									pass = object.getString("pwd");
								}

								// Credentials are stored only when the reply holds both uname and
								// pwd; without either, nothing is saved and the follow-up login
								// below is skipped.
								if (username != null && pass != null) {
									SoldadorDatas.getInstance(parentActivity).insertOrUpdate(username, pass, 1, System.currentTimeMillis());
								}

								// 用户登录
								if (username != null && pass != null) {
									// Uses the login overload without this fragment's handler, so
									// its reply does not arrive in the LOGINDATA case.
									LoginUtil.login(parentActivity, username, pass);
								}
								// 回调
								if (username != null && userid != null) {

									LoginCallback loginCallback = CallBackManager.getLoginCallback();

									String loginuser = DataUtil.getLogincallbackData(userid, username);

									if (loginCallback != null) {
										loginCallback.login(loginuser);
									}

									// 延迟2s，返回初始界面
									handler.sendEmptyMessageDelayed(loginSuccess, 2000);
								}
								// Leaves the whole switch right after success, so the later steps
								// of this case are skipped.
								break;
							} else {
								// On a non-success status the registration screen is added on top
								// with a back-stack entry, so Back returns to this form.
								MyToast.makeToast(parentActivity, "创建账号失败~", Toast.LENGTH_SHORT).show();
								showFragment(new RegisterByPhoneFragment());
							}
						}

					} catch (JSONException e) {
						// Raised when the body is not valid JSON or a key read fails; the user
						// sees the same network toast as for an empty reply.
						e.printStackTrace();
						MyToast.makeToast(parentActivity, "网络请求异常，请稍后再试~", Toast.LENGTH_SHORT).show();
					}// 服务器返回查询结果，都是是json格式的

				} else {
					MyToast.makeToast(parentActivity, "网络请求异常，请稍后再试~", Toast.LENGTH_SHORT).show();
				}
				break;

			// Hides the user pull-down and empties and focuses the name box. Clearing the text
			// also fires NameTextWatcher, which clears the password.
			case 70001:
				pulldownFrameLayout.setVisibility(View.GONE);// 让这个下拉view不可见

				usernameEditText.setText("");
				usernameEditText.requestFocus();
				break;
			default:
				break;
			}

		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Resources are looked up by name at run time through MyResource, so each string here must
		// match a resource name exactly, or the lookups and the casts that follow will fail.
		int layoutid = MyResource.getIdByName(getActivity(), "layout", "soldador_sdk_fragment_login");
		// Inflating with no parent means the root's layout_ attributes are ignored; the content
		// area's size is set in code by setContentSize instead.
		view = inflater.inflate(layoutid, null);
		contentView = view.findViewById(MyResource.getIdByName(getActivity(), "id", "soldador_login_content"));

		usernameEditText = (EditText) view.findViewById(MyResource.getIdByName(getActivity(), "id", "soldador_login_username_edittext"));
		usernameDeleteView = view.findViewById(MyResource.getIdByName(getActivity(), "id", "soldador_login_username_delete"));
		usernamePullDownView = (ImageView) view.findViewById(MyResource.getIdByName(getActivity(), "id", "chujiansdk_login_username_pulldown"));

		passwordEditText = (EditText) view.findViewById(MyResource.getIdByName(getActivity(), "id", "chujiansdk_login_password_edittext"));

		registerButton = (Button) view.findViewById(MyResource.getIdByName(getActivity(), "id", "chujiansdk_login_register_button"));
		loginButton = (Button) view.findViewById(MyResource.getIdByName(getActivity(), "id", "chujiansdk_login_login_button"));

		findPasswordTextView = (TextView) view.findViewById(MyResource.getIdByName(getActivity(), "id", "soldador_login_find_password_textview"));
		// Html.fromHtml renders the label underlined, so it looks like a link.
		findPasswordTextView.setText(Html.fromHtml("<u>找回密码</u>"));

		promptTextView = (TextView) view.findViewById(MyResource.getIdByName(getActivity(), "id", "soldador_login_prompt_textview"));

		passwordDeleteView = view.findViewById(MyResource.getIdByName(getActivity(), "id", "soldador_login_password_delete"));

		// Must run after every findViewById above, because the sizing and listener methods read
		// these fields.
		init();

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onResume() {
		// Pairs with onPause: each resume commits a transaction that shows this fragment, and each
		// pause commits one that hides it.
		fragmentManager = parentActivity.getSupportFragmentManager();
		transaction = fragmentManager.beginTransaction();
		transaction.show(this);
		transaction.commit();

		logD("onResume");
		super.onResume();
	}

	@Override
	public void onPause() {
		fragmentManager = parentActivity.getSupportFragmentManager();
		transaction = fragmentManager.beginTransaction();
		transaction.hide(this);
		transaction.commit();
		logD("onPause");
		super.onPause();
	}

	@Override
	public void onStop() {
		logD("onStop");
		super.onStop();
	}

	@Override
	public void onDestroyView() {

		logD("onDestroyView");
		super.onDestroyView();
	}

	@Override
	public void onDetach() {
		logD("onDetach");
		super.onDetach();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// onAttach runs before onCreateView, so parentActivity and datas are ready when init and
		// initUsername need them; the host must be a FragmentActivity or this cast throws.
		parentActivity = (FragmentActivity) activity;
		fragmentManager = parentActivity.getSupportFragmentManager();
		datas = SoldadorDatas.getInstance(parentActivity);
	}

	public void onClick(View v) {
		if (v.equals(loginButton)) {// 登陆按钮
			// 获取用户名和密码
			loginName = usernameEditText.getEditableText().toString();
			loginPassword = passwordEditText.getEditableText().toString();

			// Checks run in order: empty name, empty password, Chinese characters in the name,
			// then login. For example, name "abc" with an empty password stops at the "请输入密码"
			// prompt.
			if (loginName.equals("")) {
				showPromptText("请输入用户名");
			} else if (loginPassword.equals("")) {

				showPromptText("请输入密码");

			} else if (TextUtil.isContainChinese(loginName)) {// 用户名中不能包含中文
				showPromptText("用户名中不能包含中文");
			} else {
				// A password shorter than 6 characters only makes the prompt visible with empty
				// text; the login request still goes out.
				if (loginPassword.length() < 6) {

					showPromptText("");

				}

				// 登陆操作
				loginNow();
			}

		}

		else if (v.equals(usernameDeleteView)) {// 点击删除用户名
			usernameEditText.getText().clear();// 清空登录名输入框
		} else if (v.equals(passwordDeleteView)) {// 点击删除密码
			passwordEditText.getText().clear();// 清空密码输入框
		}

		else if (v.equals(usernamePullDownView)) {// 弹出用户名列表窗口

			logD("pop show");

			// 设置背景按钮
			int id = MyResource.getIdByName(getActivity(), "drawable", "chujiansdk_login_pull_down_yes");
			// Shows the open-arrow image while the list is up; the dismiss listener below switches
			// back to the closed one.
			usernamePullDownView.setImageResource(id);

			// 弹出
			usersPopupWindow = new UsersPopupWindow(parentActivity, usernameLinearLayout.getMeasuredWidth(), usernameLinearLayout.getMeasuredHeight(),
					this, handler);

			// The popup takes the measured size of the username row, this fragment as its item
			// listener, and the handler, so it lines up exactly under the row.
			usersPopupWindow.showAsDropDown(usernameLinearLayout);// 弹出框大小位置和用户名输入框一致

			usersPopupWindow.setOnDismissListener(new OnDismissListener() {

				public void onDismiss() {
					// 恢复箭头状态（收缩）
					int id = MyResource.getIdByName(getActivity(), "drawable", "chujiansdk_login_pull_down");
					usernamePullDownView.setImageResource(id);

				}
			});

		}

	}

	/**
	 * Fired by the popup's list; position indexes straight into the static
	 * UsersPopupWindow.userNames array.
	 */
	public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {

		logD("onitemclicklistener" + position);
		if (usersPopupWindow != null) {
			usersPopupWindow.dismiss();// 关窗口

		}
		String username = UsersPopupWindow.userNames[position];
		// setText fires NameTextWatcher, which shows the delete icon and clears the password when
		// the name actually changes.
		usernameEditText.setText(username);
		passwordEditText.requestFocus();// 密码输入框获取焦点，已保存好的密码会自动填充。
		// Runs after setText on purpose, to hide the delete icon that the watcher has just made
		// visible.
		usernameDeleteView.setVisibility(View.GONE);// 用户名输入框删除按钮不可见

	}

	/**
	 * 输入框获取焦点的时候，显示对应的图标。
	 * 
	 */
	public void onFocusChange(View v, boolean hasFocus) {
		// Only the focused box's delete icon can show; the other one is hidden, and a focused box
		// shows its icon only when it holds text.
		if (v.equals(usernameEditText)) {

			if (hasFocus) {
				passwordDeleteView.setVisibility(View.GONE);

				if (usernameEditText.getEditableText().toString().equals("")) {
					usernameDeleteView.setVisibility(View.GONE);
				} else {
					usernameDeleteView.setVisibility(View.VISIBLE);
				}

			} else {
				usernameDeleteView.setVisibility(View.GONE);
			}

		} else if (v.equals(passwordEditText)) {

			if (hasFocus) {
				logD("passwordEditText" + hasFocus);
				usernameDeleteView.setVisibility(View.GONE);
				if (passwordEditText.getEditableText().toString().equals("")) {
					passwordDeleteView.setVisibility(View.GONE);
				} else {
					passwordDeleteView.setVisibility(View.VISIBLE);
				}
			} else {
				passwordDeleteView.setVisibility(View.GONE);
			}
		}

	}

	/**
	 * 获取窗口大小
	 */
	private void getWindowSize() {
		// 获取窗口大小
		Display mDisplay = getActivity().getWindowManager().getDefaultDisplay();
		// The display size is used as given, before the orientation scaling below.
		contentWidth = mDisplay.getWidth();
		contentHeight = mDisplay.getHeight();
		// Portrait example: 1080x1920 gives width 1080*0.8=864 and height (int)(864*0.9)=777.
		// Landscape 1920x1080 gives width (int)(1920*0.47)=902 and height (int)(902*0.9)=811.
		if (contentWidth < contentHeight) {// 如果是竖屏
			contentWidth = (int) (contentWidth * 0.8);// 0.8是竖屏时屏幕宽度的系数
			contentHeight = (int) (contentWidth * 0.9);// 高度取内容宽度的0.9
		} else {
			contentWidth = (int) (contentWidth * 0.47);
			contentHeight = (int) (contentWidth * 0.9);
		}
	}

	/**
	 * 获取自己的手机号
	 * 
	 * @return
	 */
	private String getPhoneNumber() {
		TelephonyManager telephonyManager = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
		// getLine1Number can return null or an empty string; setViewByPhonenumber treats both as
		// "no number".
		return telephonyManager.getLine1Number();
	}

	/**
	 * 初始化View
	 */
	private void init() {

		// Must come first, because every size method below scales from contentWidth and
		// contentHeight.
		getWindowSize();

		setContentSize(); // 设置内容区域的大小和位置

		setTitleSize();// 设置标题的大小

		setPromptSize(); // 设置底部提示区域的大小

		// Also assigns usernameLinearLayout and pulldownFrameLayout, which the pull-down click and
		// initUsername use later.
		setUsernameSize(); // 设置用户名输入框的大小

		setPasswordSize(); // 设置密码输入框的大小

		setButtonSize(); // 设置登录、注册按钮的大小

		// Also assigns registTipLayout, which setViewByPhonenumber on the next line shows or
		// hides, so this order must hold.
		setFindPasswordSize(); // 设置找回密码区域的大小

		setViewByPhonenumber();// 查询手机号，并根据状态设置相应的view

		setListener(); // 设置监听器

		// Runs last, so a stored user name replaces the phone number that setViewByPhonenumber may
		// have put in the name box.
		initUsername();// 初始化用户名框。

	}

	/**
	 * 初始化用户名框。
	 */
	private void initUsername() {

		// 判断是否有存储的用户。
		String lastUser = datas.queryLastUserName();
		// queryLastUserName returns null when nothing is stored; in that case the pull-down is
		// hidden because there is no list to show.
		if (lastUser != null) {
			usernameEditText.setText(lastUser);

			passwordEditText.requestFocus();// 密码输入框获取焦点，已保存好的密码会自动填充。

			usernameDeleteView.setVisibility(View.GONE);// 用户名输入框删除按钮不可见
		} else {
			pulldownFrameLayout.setVisibility(View.GONE);// 让这个下拉view不可见
		}

	}

	/**
	 * 根据手机号设置界面的状态。
	 */
	private void setViewByPhonenumber() {
		final String phoneNumber = getPhoneNumber();

		// A usable number turns the button into one-key registration; otherwise it opens the phone
		// registration screen.
		if (phoneNumber != null && !phoneNumber.equals("")) {
			String phoneNumberEdit = phoneNumber;

			registerButton.setText("手机一键注册");
			// Removes the first three characters when "+86" appears, for example "+86123" becomes
			// "123".
			if (phoneNumberEdit.contains("+86")) {
				phoneNumberEdit = phoneNumberEdit.substring(3);
			}

			final String number = phoneNumberEdit;

			// Saved on the field so the PHONEREGISTER case can show the success screen with this
			// number.
			this.phoneNumber = number;

			usernameEditText.setText(phoneNumberEdit);
			usernameEditText.requestFocus();
			registerButton.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {
					DataUtil.onSomeKey(parentActivity, "手机号一键注册", "10011");

					// The dialog is shown before the request starts, and the PHONEREGISTER case
					// dismisses it when the reply arrives.
					dialog = new ProgressDialog(getActivity(), "正在创建账号...", true);
					dialog.show();

					LoginUtil.phoneRegister(getActivity(), number, handler);
				}
			});

			registTipLayout.setVisibility(View.VISIBLE);

		} else {
			registerButton.setText("快速注册");
			registTipLayout.setVisibility(View.GONE);
			registerButton.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {
					showFragment(new RegisterByPhoneFragment());
					DataUtil.onSomeKey(parentActivity, "快速注册", "10012");
				}
			});
		}

	}

	/**
	 * 设置底部提示的大小
	 */
	private void setPromptSize() {
		LinearLayout linearLayout = (LinearLayout) contentView.findViewById(MyResource.getIdByName(getActivity(), "id",
				"soldador_login_prompt_linearlayout"));

		ViewGroup.MarginLayoutParams linearLayoutParams = (ViewGroup.MarginLayoutParams) linearLayout.getLayoutParams();

		// Keeps the prompt at 0.889 of the content width so long messages wrap; with a width of
		// 864 this is 768.
		linearLayoutParams.width = (int) (contentWidth * 0.889);// 控制宽度，从而控制文字的多行显示。
	}

	/**
	 * 设置找回密码区域的大小
	 */
	private void setFindPasswordSize() {
		findPassLayout = (RelativeLayout) contentView.findViewById(MyResource.getIdByName(getActivity(), "id",
				"soldador_login_find_password_layout"));

		ViewGroup.MarginLayoutParams linearLayoutParams = (ViewGroup.MarginLayoutParams) findPassLayout.getLayoutParams();
		linearLayoutParams.width = (int) (contentWidth * 0.889);
		registTipLayout = (RelativeLayout) contentView.findViewById(MyResource.getIdByName(getActivity(), "id",
				"soldador_login_register_tips_layout"));
	}

	/**
	 * 设置登录、注册按钮的大小
	 */
	private void setButtonSize() {

		RelativeLayout buttonRelativeLayout = (RelativeLayout) contentView.findViewById(MyResource.getIdByName(getActivity(), "id",
				"chujiansdk_login_button_relativelayout"));
		// The cast requires this layout's parent to be a LinearLayout. The row is 0.889 of the
		// width and 0.186 of the height, for example 768x144 for 864x777.
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) buttonRelativeLayout.getLayoutParams();

		layoutParams.width = (int) (contentWidth * 0.889);
		layoutParams.height = (int) (contentHeight * 0.186);
		buttonRelativeLayout.setLayoutParams(layoutParams);

		ViewGroup.LayoutParams registerLayoutParams = registerButton.getLayoutParams();
		// Each of the two buttons is 0.422 of the width, for example 364 px of 864, so both fit
		// side by side in the 0.889-wide row.
		registerLayoutParams.width = (int) (contentWidth * 0.422);
		registerLayoutParams.height = (int) (contentHeight * 0.181);

		ViewGroup.LayoutParams loginLayoutParams = loginButton.getLayoutParams();
		loginLayoutParams.width = (int) (contentWidth * 0.422);
		loginLayoutParams.height = (int) (contentHeight * 0.181);

	}

	/**
	 * 设置输入密码的大小
	 */
	private void setPasswordSize() {
		View passwordLinearLayout = contentView
				.findViewById(MyResource.getIdByName(getActivity(), "id", "soldador_login_password_linearlayout"));

		// These new params replace the ones from XML. The 0.175 row height matches the username
		// row so the two boxes stay the same size.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) (contentWidth * 0.889), (int) (contentHeight * 0.175));
		layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
		layoutParams.setMargins(0, 0, 0, (int) (contentHeight * 0.035));// 从此控制密码和用户名之间的距离。

		passwordLinearLayout.setLayoutParams(layoutParams);

		TextView passwordTextView = (TextView) contentView.findViewById(MyResource.getIdByName(getActivity(), "id", "soldador_login_password_textview"));
		passwordTextView.setPadding((int) (contentWidth * 0.03), (int) (contentWidth * 0.03), (int) (contentWidth * 0.03), (int) (contentWidth * 0.03));

		FrameLayout deleteFrameLayout = (FrameLayout) contentView.findViewById(MyResource.getIdByName(getActivity(), "id",
				"soldador_login_password_delete_framelayout"));
		ViewGroup.MarginLayoutParams deleteFrameLayoutParams = (ViewGroup.MarginLayoutParams) deleteFrameLayout.getLayoutParams();
		// The delete icon's frame gets 0.01 of the height on its left and 0.03 on its right, for
		// example 7 and 23 px when the height is 777.
		deleteFrameLayoutParams.setMargins((int) (contentHeight * 0.01), 0, (int) (contentHeight * 0.03), 0);

		FrameLayout.LayoutParams deleteViewLayoutParams = (FrameLayout.LayoutParams) passwordDeleteView.getLayoutParams();
		deleteViewLayoutParams.width = (int) (contentWidth * 0.06);
		// The delete icon is square, with its side set to 0.06 of the content width.
		deleteViewLayoutParams.height = deleteViewLayoutParams.width;

	}

	/**
	 * 设置用户名输入框大小
	 */
	private void setUsernameSize() {

		usernameLinearLayout = contentView.findViewById(getmid("soldador_login_username_linearlayout"));
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) (contentWidth * 0.889), (int) (contentHeight * 0.175));
		layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
		// A bottom margin of 0.04 of the height separates the name row from the password row; the
		// password row uses 0.035 below itself.
		layoutParams.setMargins(0, 0, 0, (int) (contentHeight * 0.04));
		usernameLinearLayout.setLayoutParams(layoutParams);

		TextView usernameTextView = (TextView) contentView.findViewById(getmid("soldador_login_username_textview"));
		usernameTextView.setPadding((int) (contentWidth * 0.03), (int) (contentWidth * 0.03), (int) (contentWidth * 0.03), (int) (contentWidth * 0.03));

		FrameLayout deleteFrameLayout = (FrameLayout) contentView.findViewById(getmid("soldador_login_username_delete_framelayout"));

		ViewGroup.MarginLayoutParams deleteFrameLayoutParams = (ViewGroup.MarginLayoutParams) deleteFrameLayout.getLayoutParams();
		deleteFrameLayoutParams.setMargins((int) (contentHeight * 0.01), 0, (int) (contentHeight * 0.03), 0);

		FrameLayout.LayoutParams deleteViewLayoutParams = (FrameLayout.LayoutParams) usernameDeleteView.getLayoutParams();
		deleteViewLayoutParams.width = (int) (contentWidth * 0.06);
		deleteViewLayoutParams.height = deleteViewLayoutParams.width;

		pulldownFrameLayout = (FrameLayout) contentView.findViewById(getmid("soldador_login_username_pulldown_framelayout"));
		ViewGroup.MarginLayoutParams pulldownFrameLayoutParams = (ViewGroup.MarginLayoutParams) pulldownFrameLayout.getLayoutParams();
		// The pull-down frame and its arrow share the 0.135 width, and the arrow is made square.
		pulldownFrameLayoutParams.width = (int) (contentWidth * 0.135);

		ViewGroup.MarginLayoutParams pulldownViewLayoutParams = (ViewGroup.MarginLayoutParams) usernamePullDownView.getLayoutParams();
		pulldownViewLayoutParams.width = (int) (contentWidth * 0.135);
		pulldownViewLayoutParams.height = pulldownViewLayoutParams.width;

	}

	/**
	 * 设置标题大小
	 */
	private void setTitleSize() {

		ImageView titleImageView = (ImageView) contentView.findViewById(getmid("soldador_login_title_imageview"));
		ViewGroup.MarginLayoutParams titleImageViewLayoutParams = (ViewGroup.MarginLayoutParams) titleImageView.getLayoutParams();
		titleImageViewLayoutParams.width = (int) (contentWidth * 0.45);
		// The title image keeps a 5:1 ratio: 864*0.45 gives 388 wide and 77 high.
		titleImageViewLayoutParams.height = titleImageViewLayoutParams.width / 5;
		titleImageViewLayoutParams.setMargins(0, (int) (contentWidth * 0.04), 0, (int) (contentWidth * 0.03));

	}

	/**
	 * 设置内容区域的大小和位置
	 */
	private void setContentSize() {

		// The content area is centred in its frame at the size computed in getWindowSize.
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(contentWidth, contentHeight, Gravity.CENTER);
		contentView.setLayoutParams(layoutParams);
	}

	/**
	 * 设置监听器
	 */
	private void setListener() {

		// 设置错误提示框不可见
		promptTextView.setVisibility(View.INVISIBLE);

		// 设置点击登陆按钮
		loginButton.setOnClickListener(this);

		// 点击用户名删除按钮
		usernameDeleteView.setOnClickListener(this);

		// 点击密码删除按钮
		passwordDeleteView.setOnClickListener(this);

		// 设置删除按钮默认不可见
		usernameDeleteView.setVisibility(View.GONE);
		passwordDeleteView.setVisibility(View.GONE);

		// Each watcher shows or hides its delete icon and hides the error prompt whenever the text
		// really changes.
		usernameEditText.addTextChangedListener(new NameTextWatcher());
		passwordEditText.addTextChangedListener(new PasswordTextwatcher());

		// 设置输入框获取焦点。
		usernameEditText.setOnFocusChangeListener(this);
		passwordEditText.setOnFocusChangeListener(this);

		// 设置展开按钮监听器
		usernamePullDownView.setOnClickListener(this);

		// 点击设置找回密码监听器
		findPasswordTextView.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				showFragment(new FindPasswordFragment());
			}
		});

		// 添加密码输入框回车监听器
		passwordEditText.setOnEditorActionListener(new OnEditorActionListener() {

			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// The keyboard action goes through the same validation as a tap on the login
				// button. Returning false lets the default editor handling continue.
				LoginFragment.this.onClick(loginButton);// 登陆，先检查输入。
				logD("得到entry 事件");
				return false;
			}
		});

	}

	/**
	 * fragment的显示用添加的方式
	 * 
	 * @param fragment
	 */
	private void showFragment(Fragment fragment) {
		fragmentManager = parentActivity.getSupportFragmentManager();
		transaction = fragmentManager.beginTransaction();
		// add keeps this form underneath, and the back-stack entry lets Back close the added
		// screen.
		transaction.add(LoginAct.contentLayoutId, fragment);
		transaction.addToBackStack(null);
		transaction.commit();

	}

	/**
	 * fragment的显示用替换的方式
	 * 
	 * @param fragment
	 */
	private void replaceFragment(Fragment fragment) {
		fragmentManager = parentActivity.getSupportFragmentManager();
		transaction = fragmentManager.beginTransaction();
		// replace removes whatever is in the container, with no back-stack entry, so Back cannot
		// return to it.
		transaction.replace(LoginAct.contentLayoutId, fragment);
		transaction.commit();
	}

	/**
	 * 登陆
	 */
	private void loginNow() {
		// 获取用户名和密码
		loginName = usernameEditText.getEditableText().toString();
		loginPassword = passwordEditText.getEditableText().toString();

		// The request is sent before the dialog appears; the LOGINDATA case dismisses the dialog
		// when the reply arrives.
		LoginUtil.login(getActivity(), loginName, loginPassword, handler);

		dialog = new ProgressDialog(parentActivity, "正在登录...", true);
		dialog.show();
	}

	/**
	 * 显示底部提示文字
	 * 
	 * @param msg
	 *            显示的文字
	 */
	private void showPromptText(String msg) {
		// The prompt starts INVISIBLE from setListener, and the watchers hide it again on the next
		// real edit.
		promptTextView.setVisibility(View.VISIBLE);
		promptTextView.setText(msg);
	}

	/**
	 * log
	 * 
	 * @param msg
	 */
	private void logD(String msg) {
		Log.d("mao", msg);
	}

	/**
	 * log
	 * 
	 * @param throwable
	 */
	private void logE(Throwable throwable) {
		Log.e("soldador", throwable.getMessage() + "/r/n" + throwable.getCause());

	}

	class PasswordTextwatcher implements TextWatcher {
		/**
		 * Holds the text from the previous afterTextChanged. Because onTextChanged runs before
		 * afterTextChanged for the same edit, the comparison below sees the old and new text.
		 */
		private String lastContent = "";

		public void afterTextChanged(Editable s) {

			lastContent = s.toString();
			if (s.toString().equals("")) {// 如果输入框为空

				passwordDeleteView.setVisibility(View.GONE);
			} else {// 如果输入框不空
				passwordDeleteView.setVisibility(View.VISIBLE);
			}
		}

		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// 如果改了输入框，就隐藏错误提示框
			String change = s.toString();
			// Setting identical text leaves the prompt as it is; any real change hides it.
			if (!change.equals(lastContent)) {
				promptTextView.setVisibility(View.INVISIBLE);
			}

		}

	}

	/**
	 * 用户名输入框
	 * 
	 */
	class NameTextWatcher implements TextWatcher {

		/**
		 * Same role as in PasswordTextwatcher: the previous text, used to detect a real change.
		 */
		String lastContent = "";

		public void afterTextChanged(Editable s) {
			logD("afterTextChanged--" + s.toString());

			lastContent = s.toString();

			String aftertext = s.toString();

			if (aftertext.equals("")) {

				logD("输入框中没有内容");
				usernameDeleteView.setVisibility(View.GONE);
			} else {

				logD("输入框中内容:" + aftertext);
				usernameDeleteView.setVisibility(View.VISIBLE);
			}

		}

		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			logD("beforeTextChanged--" + s + "===" + start + "===" + count);

		}

		public void onTextChanged(CharSequence s, int start, int before, int count) {

			logD("onTextChanged--" + s + "***" + start + "***" + before);
			// 如果输入框有变化，就隐藏错误框，并且清空密码框
			String changeString = s.toString();
			if (!changeString.equals(lastContent)) {
				promptTextView.setVisibility(View.INVISIBLE);
				// Editing the name wipes the password box. For example, typing one letter after a
				// stored name was filled in clears the password, and PasswordTextwatcher then
				// hides its delete icon.
				passwordEditText.getText().clear();// 清空密码框
			}

		}

	}

	/**
	 * Shorthand for looking up a view id by name in the host activity's resources.
	 */
	private int getmid(String name) {
		return MyResource.getIdByName(getActivity(), "id", name);
	}

}
