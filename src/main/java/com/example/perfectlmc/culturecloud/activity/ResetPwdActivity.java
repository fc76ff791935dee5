/*
 * Resets an account password using a verification code sent to a phone number. The user enters an
 * 11-digit mobile number and asks for a code, which starts a 60-second countdown on the code
 * button and sends the request. The user then types the code and the new password twice. Pressing
 * the finish button runs the validators in a fixed order and only then calls
 * accountsService.resetpwd. On a reply judged successful, the number and new password are returned
 * as an activity result before the screen closes, and the isReseted flag carries that outcome from
 * the success callback to the finished callback.
 */
package com.example.perfectlmc.culturecloud.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.perfectlmc.culturecloud.R;
import com.example.perfectlmc.culturecloud.core.model.BaseBean;
import com.example.perfectlmc.culturecloud.model.account.ResetpwdResult;
import com.example.perfectlmc.culturecloud.utils.HttpNetUtils;
import com.example.perfectlmc.culturecloud.utils.StringUtils;
import com.example.perfectlmc.culturecloud.utils.ToastUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ResetPwdActivity extends BaseActivity implements View.OnClickListener {

	private ImageView iv_hv_left_image; 
	private TextView tv_title;
	
	
	private EditText edit_username_input;
	private EditText edit_checkcode_input;
	private Button btn_edit_view_authCode;
	private EditText edit_new_psw_input;
	private EditText edit_again_psw_input;
	private Button btn_finish;

	/**
	 * Set in onSuccess of the reset request and read in onFinished. Once true, nothing in this
	 * class clears it again.
	 */
	private boolean isReseted;
	/**
	 * Kept so onDestroy can cancel the running countdown. Each call to startCountDown replaces it.
	 */
	private CountDownTimer authCodeTimer;
	
	
	@Override
	protected void doOnCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_register_reset);
		
		setupViews();
	}

	private void setupViews() {
		this.iv_hv_left_image = (ImageView)findViewById(R.id.iv_hv_left_image);
		this.tv_title = (TextView)findViewById(R.id.tv_title);
		this.tv_title.setText("找回密码");
		
		this.edit_username_input = (EditText)findViewById(R.id.edit_username_input);
		// Caps input at 11 characters. Together with the minimum-length check in
		// username_validate, this means a valid number is exactly 11 digits.
		edit_username_input.setFilters(new InputFilter[] {new InputFilter.LengthFilter(11)});
		edit_username_input.setInputType(InputType.TYPE_CLASS_NUMBER);
		
		
		this.edit_checkcode_input =  (EditText)findViewById(R.id.edit_checkcode_input);
		this.btn_edit_view_authCode = (Button)findViewById(R.id.btn_edit_view_authCode);
		this.edit_new_psw_input =  (EditText)findViewById(R.id.edit_new_psw_input);
		this.edit_again_psw_input =  (EditText)findViewById(R.id.edit_again_psw_input);
		
		// The layout's button has the id btn_register, so onClick matches on that id for the
		// finish action.
		this.btn_finish = (Button)findViewById(R.id.btn_register);
		btn_finish.setText("完成");
		iv_hv_left_image.setOnClickListener(this);
		btn_edit_view_authCode.setOnClickListener(this);
		btn_finish.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_hv_left_image:
			this.finish();
			break;
			
		// Checks run in order: phone, password format, password match, then code. The first
		// failure shows its own toast and stops, so each press shows at most one message.
		case R.id.btn_register:
			if (!username_validate())
				break;
			
			if (!psw_validate())
				break;
			
			if(!StringUtils.equals(edit_new_psw_input.getText().toString(),edit_again_psw_input.getText().toString())){
				ToastUtils.showShort(context,"输入的密码不一致");
				break;
			}
			
			if(!checkcode_validate())
				break;
			
			resetPwd(edit_username_input.getText().toString(), edit_checkcode_input.getText().toString(), edit_new_psw_input.getText().toString());
			
			break;
			
		case R.id.btn_edit_view_authCode:
			// The code field is emptied even when the number then fails validation.
			this.edit_checkcode_input.setText("");
			if(username_validate()){
				// The countdown starts before the request is sent, so the button locks at once. It
				// stays locked for the full 60 s whatever the reply, since onFailed does nothing.
				startCountDown();
				sendAuthCode(edit_username_input.getText().toString());
			}
			break;
		}

	}
	
	/**
	 * The progress dialog shown here is dismissed in onFinished. The phone, code and password are
	 * sent as typed, after the checks in onClick have passed.
	 */
	private void resetPwd(final String phone,final String checkcode,final String psw){
		showProgressDialog();

		accountsService.resetpwd(phone,checkcode,psw,new HttpNetUtils.HttpJsonRequest<BaseBean>() {
	       
			@Override
			public void onSuccess(BaseBean result) {
				ToastUtils.showShort(ResetPwdActivity.this,result.getMsg());
				// Only a reply that isGetDataSuccess accepts marks the reset as done. The server
				// message is toasted either way.
				if(isGetDataSuccess(result)){
				    isReseted = true;
				}
			}

			@Override
			public void onFinished() {
				dismissProgressDialog();
				// Depends on onSuccess having set the flag before this callback runs. The extras
				// are read from the input fields at this moment.
				if(isReseted){
				    Intent resultIntent = new Intent();
				    resultIntent.putExtra("reset_username", edit_username_input.getText().toString());
				    resultIntent.putExtra("reset_password", edit_new_psw_input.getText().toString());
				    setResult(RESULT_OK,resultIntent);
				    
				    delayedFinish();
				}
			}

			@Override
			public void onFailed() {
			}
		});

	}
	
	/**
	 * Only the server message is shown for this request. The countdown started in onClick does not
	 * depend on the reply.
	 */
	private void sendAuthCode(final String mobile) {
		showProgressDialog();

		accountsService.sendAuthCode(mobile,new HttpNetUtils.HttpJsonRequest<ResetpwdResult>() {
	       
			@Override
			public void onSuccess(ResetpwdResult result) {
				ToastUtils.showShort(ResetPwdActivity.this,result.getMsg());
			}

			@Override
			public void onFinished() {
				dismissProgressDialog();
			}

			@Override
			public void onFailed() {
			}
		});

	}

	/**
	 * 验证手机号码
	 * 
	 * @return true / false
	 */
	private boolean username_validate() {
		boolean b_validate = false;

		// Checks run empty, then too short, then pattern, each with its own toast. With the
		// 11-character filter, reaching isPhone means the entry has exactly 11 characters.
		if (StringUtils.isEmpty(edit_username_input.getText().toString())) {
			ToastUtils.showShort(context, "请输入手机号码");
			// 不继续发送请求
		} else if (edit_username_input.getText().length() < 11) {
			
			ToastUtils.showShort(context, "手机号位数不足");

		} else if (!isPhone(edit_username_input.getText().toString())) {
			
			ToastUtils.showShort(context, "您输入的是非法手机号码，请检查后重新输入");
		} else {
			b_validate = true;
		}

		return b_validate;
	}
	
	/**
	 * Accepts 13, 15, 17 or 18 followed by nine digits. For example, 13812345678 matches as 138
	 * plus 12345678, while 12812345678 fails on its prefix.
	 */
	private boolean isPhone(String inputText) {
		Pattern p = Pattern
				.compile("^(((13[0-9]{1})|(15[0-9]{1})|(18[0-9]{1})|(17[0-9]{1}))+\\d{8})$");
		Matcher m = p.matcher(inputText);
		return m.matches();
	}
	
	
	private boolean psw_validate(){
		boolean b_validate = false;
		
		// The pattern needs 6 to 16 letters or digits that are neither all digits nor all letters:
		// abc123 passes, but 123456 and abcdef fail. This field has no length filter, so a
		// 17-character entry fails here with the format message.
		if (StringUtils.isEmpty(edit_new_psw_input.getText().toString())) {
			ToastUtils.showShort(context, "请输入密码");
		}	else if (edit_new_psw_input.getText().length() < 6) {
			
			ToastUtils.showShort(context, "密码登录需为6-16位");

		} 	else  if(!edit_new_psw_input.getText().toString().matches("^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,16}$")){
				ToastUtils.showShort(context, "登录密码需为6-16位数字和字母");
		}else{
			b_validate = true;
		}
		
		return b_validate;
		
	}
	
	
	public boolean checkcode_validate() {
		boolean b_validate = false;

		if (StringUtils.isEmpty(edit_checkcode_input.getText()
				.toString())) {
			ToastUtils.showShort(context, "请输入验证码");
			// 不继续发送请求
		}  else {
			// Only a minimum of 6 characters is enforced here; a longer code passes this check.
			if (edit_checkcode_input.getText().length() < 6) {
			
			ToastUtils.showShort(context, "验证码位数不足");

		} else {
			b_validate = true;
		}
		}
		

		return b_validate;
	}
	
	
	/**
	 * Counts down 60 000 ms in 1 000 ms steps. Constructing AuthCodeTimer already locks the button
	 * before start is called.
	 */
	private void startCountDown() {
		// 开始计时
		authCodeTimer = new AuthCodeTimer(60 * 1000, 1000).start();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling stops onTick and onFinish from touching the button once the activity is
		// destroyed.
		if (authCodeTimer != null) {
			authCodeTimer.cancel();
		}
	}

	// 验证码获取倒计时
	private class AuthCodeTimer extends CountDownTimer {
		public AuthCodeTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
			
			// Locking in the constructor keeps the button from being pressed again until onFinish
			// unlocks it.
			btn_edit_view_authCode.setClickable(false);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			btn_edit_view_authCode.setPressed(true);
			// Shows whole seconds left, truncated, so 59 400 ms remaining displays as 59s.
			btn_edit_view_authCode.setText(millisUntilFinished / 1000 + "s");

		}

		@Override
		public void onFinish() {
			btn_edit_view_authCode.setClickable(true);
			btn_edit_view_authCode.setPressed(false);
			btn_edit_view_authCode.setText("重新获取验证码");
		}
	}

}
