/*
 * Screen where a signed-in user changes their password. The commit button reads the old, new and
 * confirmation fields, checks the new password's format with ValidUtil, and checks that the
 * confirmation matches. Only when both checks pass does edit send the user name, old password and
 * new password to the server on a background task. A result code of "0000" shows the server's
 * message and closes the screen; any other code shows the message and leaves the screen open.
 */
package com.pridenix.app.yixiaotong.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.pridenix.app.yixiaotong.R;
import com.pridenix.app.yixiaotong.beans.BaseVo;
import com.pridenix.app.yixiaotong.service.imp.RemoteImpl;
import com.pridenix.app.yixiaotong.util.MD5;
import com.pridenix.app.yixiaotong.util.ValidUtil;

/**
 * 修改密码
 *
 */
public class ChangePassword extends AbstractActivity{
    
    private TextView changeState;           //修改后的就的状态显示
    private EditText original;              //原始密码编辑框
    private EditText newPw;                 //用户新密码编辑框
    private EditText confirm;               //确认密码编辑框
    private Button   button;                //提交密钥按钮       
    
    private String originalPw;              //原始密码获取
    private String newPwText;               //新密码获取
    private String confirmPw;               //重复密码获取
    private MD5    md5;                     //md5的加密
    private String pw="";                   //对比密码比较

    /**
     * Both flags are worked out again on every click, and edit runs only when both are true.
     */
    private boolean passwordFalg;             //验证新密码格式flag
    private boolean ackPwdFlag;              //验证确认密码的flag

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.password_change);
	templateButtonRight0.setVisibility(View.GONE);
	titleView.setText("修改密码");
	md5=new MD5();
    init();
    addListener();

	
    }
    
    private void init(){
	changeState=(TextView) findViewById(R.id.changePwState);
	original=(EditText) findViewById(R.id.changePwOriginal);
	newPw=(EditText) findViewById(R.id.changePwNew);
	confirm=(EditText) findViewById(R.id.changePwConfirm);
	button=(Button) findViewById(R.id.chengePwCommit);
    }
    
    private void addListener(){
	button.setOnClickListener(new View.OnClickListener() {
	    
	    @Override
	    public void onClick(View arg0) {
	    // The three field values are captured at click time, and edit later sends these stored
	    // copies.
	    originalPw=original.getText().toString();//旧密码获取
		newPwText =newPw.getText().toString();//新密码获取
		confirmPw=confirm.getText().toString();//确认密码获取
		

        // ValidUtil returns an empty string for an acceptable password; any other text counts as a
        // format error.
        String validPassword = ValidUtil.validPassword(newPwText);
        Log.d("msg", validPassword);
        if(!validPassword.equals("")){
            passwordFalg = false;
            showShortToastMessage("请输入正确的密码格式");
        }else passwordFalg = true;
        
			// The confirmation check runs even when the format check has failed, so one click can
			// queue two toasts.
			if (confirmPw.equals("")) {
				ackPwdFlag = false;
				showShortToastMessage("请输入确认密码");
			} else if (!confirmPw.equals(newPwText)) {
				ackPwdFlag = false;
				showShortToastMessage("两次密码输入不一致");
			} else
				ackPwdFlag = true;
        
        if(ackPwdFlag&&passwordFalg){
        Log.d("press", "press");

		edit();
        }
	    }
	});
    }
    
    private void edit(){
		new ItktAsyncTask<Void, Void, BaseVo>() {
			@Override
			public BaseVo before(Void... params) throws Exception {
				Log.d("aaa", "afafagaege");
				// The user name comes from the application-wide FlyApplication state rather than
				// from this screen.
				return RemoteImpl.getInstance().EditPw(FlyApplication.user_name,
						originalPw,newPwText);
			}
			@Override
			public void after(BaseVo result) {
				if (result.getRescode().equals("0000")) {
					showShortToastMessage(result.getResdesc());
					finish();
				} else
					showShortToastMessage(result.getResdesc());
				}
			
			// A failed request reaches this empty handler, so the screen stays open and shows no
			// message.
			@Override
			public void exception() {
				
			}
		}.execute();
    }
    

}
