/*
 * Collects a role, phone number and password, validates them on the login button, and submits them
 * through login, which maps the role label to a code and calls the remote login. On success it
 * copies the user's fields into FlyApplication statics, optionally saves credentials, registers a
 * push alias and tag, and opens MainActivity. autoLogin runs at startup and calls login directly
 * when the saved username, password and role are all non-empty, so initView must already have
 * built the views it fills.
 */
package com.pridenix.app.yixiaotong.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.pridenix.app.yixiaotong.R;
import com.pridenix.app.yixiaotong.beans.UserVo;
import com.pridenix.app.yixiaotong.service.imp.RemoteImpl;
import com.pridenix.app.yixiaotong.util.SharedPreferenceUtil;

import java.util.HashSet;
import java.util.Set;

public class LoginActivity extends AbstractActivity implements View.OnClickListener {
	private ImageButton ibBack;
	private TextView tvTitle;
	private Button btnLogin;
	private EditText etUsername, etPassword;
	private String  username, password,juese;
	private CheckBox cbRemeberUsername;
	private TextView tvForgotPw,tvJuese;
	private Button btnTeacher,btnTeacherBoss,btnJiazhang,btnStudent;
	private LinearLayout llJueseSelect;
	
	private Context mContext;
	/**
	 * Created on first use and reused on later forgot-password taps.
	 */
	private DialogOfSetting dialog1;//忘记密码的对话框

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		isTemplate=false;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		mContext = this;
		// initView runs before autoLogin, which writes into the views it looks up.
		initView();
		tvTitle.setText("登录");
		autoLogin();
	}

	private void initView() {
		ibBack = (ImageButton) findViewById(R.id.cehua);
		// The back button is hidden, so this screen offers no back control.
		ibBack.setVisibility(View.GONE);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		
		btnLogin = (Button) findViewById(R.id.btn_login);
		btnLogin.setOnClickListener(this);
		
		etUsername = (EditText) findViewById(R.id.et_username);
		etPassword = (EditText) findViewById(R.id.et_password);

		cbRemeberUsername = (CheckBox) findViewById(R.id.cb_remember_username);
		
		tvForgotPw = (TextView) findViewById(R.id.tv_forgot_pw);
		tvForgotPw.setOnClickListener(this);
		
		llJueseSelect = (LinearLayout) findViewById(R.id.ll_juese_selecte);
		
		tvJuese =  (TextView) findViewById(R.id.tv_juese);
		tvJuese.setOnClickListener(this);
		
		btnTeacher = (Button) findViewById(R.id.btn_teacher);
		btnTeacher.setOnClickListener(this);
		
		btnTeacherBoss = (Button) findViewById(R.id.btn_techer_boss);
		btnTeacherBoss.setOnClickListener(this);
		
		btnJiazhang = (Button) findViewById(R.id.btn_jiazhang);
		btnJiazhang.setOnClickListener(this);
		
		btnStudent = (Button) findViewById(R.id.btn_student);
		btnStudent.setOnClickListener(this);

	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.tv_juese:
			// Tapping the role label toggles the role panel between VISIBLE and INVISIBLE,
			// starting from whatever visibility the layout sets.
			if(llJueseSelect.getVisibility()==View.INVISIBLE){
				llJueseSelect.setVisibility(View.VISIBLE);
			}else{
				llJueseSelect.setVisibility(View.INVISIBLE);
			}
			break;
		case R.id.btn_techer_boss:
			if(llJueseSelect.getVisibility()==View.VISIBLE){
				llJueseSelect.setVisibility(View.INVISIBLE);
			}
			// The chosen button's text becomes the role label, which login later maps to a role
			// code.
			tvJuese.setText(((Button)arg0).getText());
			break;
		case R.id.btn_teacher:
			if(llJueseSelect.getVisibility()==View.VISIBLE){
				llJueseSelect.setVisibility(View.INVISIBLE);
			}
			tvJuese.setText(((Button)arg0).getText());
			break;
		case R.id.btn_jiazhang:
			if(llJueseSelect.getVisibility()==View.VISIBLE){
				llJueseSelect.setVisibility(View.INVISIBLE);
			}
			tvJuese.setText(((Button)arg0).getText());
			break;
		case R.id.btn_student:
			if(llJueseSelect.getVisibility()==View.VISIBLE){
				llJueseSelect.setVisibility(View.INVISIBLE);
			}
			tvJuese.setText(((Button)arg0).getText());
			break;
		case R.id.tv_forgot_pw:
			if(dialog1==null)
				dialog1=new DialogOfSetting(LoginActivity.this);
			dialog1.setmTitle("忘记密码");
			dialog1.setmMessage("请您电话联系班主任进行密码找回操作！");
			// A new confirm listener replaces the previous one on each tap, and it only dismisses
			// the dialog.
			dialog1.mConfirm.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					if(dialog1.isShowing()){
						dialog1.dismiss();
					}
				}
			});
			dialog1.show();
			break;
		case R.id.btn_login:
			juese = tvJuese.getText().toString();
			username = etUsername.getText().toString();
			password = etPassword.getText().toString();
			// Checks run in order and stop at the first failure: the placeholder role text, then
			// an empty username, then an empty password.
			if(juese.equals("请选择角色")){
				showShortToastMessage("请选择角色");
			}else if(username.equals("")){
				showShortToastMessage("请输入11位真实手机号码");
			}else if(password.equals("")){
				showShortToastMessage("请输入密码");
			}else{
				login(username,password,juese);
			}
			break;
		}

	}

	private void login(final String _username, final String _password,final String _rolerFlag) {
		new ItktAsyncTask<Void, Void, UserVo>("正在登录,请稍后...", false) {

			@Override
			public UserVo before(Void... params) throws Exception {
				// Labels are compared as shown text; a label matching none of the four leaves s
				// empty, and it is sent as is.
				String s = "";
				if (_rolerFlag.equals("老师")) {
					s = "2";
				}else if (_rolerFlag.equals("班主任")) {
					s = "4";
				} else if (_rolerFlag.equals("家长")) {
					s = "5";  //家长
				} else if (_rolerFlag.equals("学生")) {   
					s = "6";  //学生
				}
				return RemoteImpl.getInstance().doLogin(_username, _password, s);
			}

			@Override
			public void after(UserVo result) {
				if (result.getRescode().equals("0000")) {
					
					showShortToastMessage("登录成功");
					// Credentials are saved only when the box is checked, and these saved values
					// are what autoLogin reads on the next launch.
					if (cbRemeberUsername.isChecked()) {
						SharedPreferenceUtil.saveUserName(mContext, _username);
						SharedPreferenceUtil.saveUserPassword(mContext,_password);
						SharedPreferenceUtil.saveUserJuese(_rolerFlag);
					}
					// The user's data is copied into FlyApplication's static fields before
					// MainActivity is started.
					FlyApplication.userVo = result;
					FlyApplication.user_id = result.getUserId();
					FlyApplication.role = result.getRole();
					FlyApplication.user_name=result.getUserName();
					FlyApplication.school_id = result.getSchoolId();
					FlyApplication.grade_id = result.getGradeId();
					FlyApplication.class_id = result.getClassesId();
					FlyApplication.login_name=_username;
					//--------极光推送相关------------
					Set<String> tags = new HashSet<String>();
					tags.add(result.getSchoolId());
					// The push alias is the login name and the single tag is the school id.
					JPushInterface.setAliasAndTags(LoginActivity.this, _username, tags);
					Intent i = new Intent(mContext, MainActivity.class);
					startActivity(i);
					// finish removes the login screen so returning from MainActivity does not land
					// here.
					finish();
				} else if (result.getRescode().equals("1106")) {
					showShortToastMessage("密码不正确，请重新输入或找回密码");
				} else {
					showShortToastMessage(result.getResdesc());
				}
			}

			@Override
			public void exception() {

			}
		}.execute();
	}
	
	// 自动登录
	private void autoLogin() {
		String _username = SharedPreferenceUtil.getUserName(mContext);
		String _password = SharedPreferenceUtil.getUserPassword(mContext);
		String _juese = SharedPreferenceUtil.getUserJuese();
		// All three saved values must be non-empty; checking the box means the credentials are
		// saved again after the automatic login succeeds.
		if (!_username.equals("") && !_password.equals("") && !_juese.equals("")) {
			etUsername.setText(_username);
			etPassword.setText(_password);
			tvJuese.setText(_juese);
			cbRemeberUsername.setChecked(true);

			login(_username, _password,_juese);
		}
	}

}
