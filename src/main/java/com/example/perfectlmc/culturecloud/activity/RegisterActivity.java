/*
 * Collects a phone number, SMS code and password, then registers the account through
 * accountsService. setupViews wires the fields and buttons, and onClick routes each tap. The code
 * button validates the phone and calls sendAuthCode, which starts AuthCodeTimer only after a
 * successful response. The register button runs the validators in order and then calls register.
 * Its onFinished callback reads the isRegistered flag set in onSuccess and either opens
 * LoginActivity or hands the credentials back to the caller. onDestroy cancels any running
 * countdown.
 */
package com.example.perfectlmc.culturecloud.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.perfectlmc.culturecloud.R;
import com.example.perfectlmc.culturecloud.core.model.BaseBean;
import com.example.perfectlmc.culturecloud.model.Agreement;
import com.example.perfectlmc.culturecloud.model.account.RegisterResult;
import com.example.perfectlmc.culturecloud.ui.view.AgreementView;
import com.example.perfectlmc.culturecloud.utils.HttpNetUtils;
import com.example.perfectlmc.culturecloud.utils.StringUtils;
import com.example.perfectlmc.culturecloud.utils.ToastUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_hv_left_image;
    private TextView tv_title;
    private EditText edit_username_input;
    private EditText edit_checkcode_input;
    private Button btn_edit_view_authCode;
    private EditText edit_new_psw_input;
    private EditText edit_again_psw_input;
    private AgreementView agreementView;
    private Button btn_register;

    /**
     * Read from the launching intent; after a successful registration it decides between starting
     * LoginActivity directly and returning the credentials through setResult.
     */
    private boolean isFromMine;
    /**
     * Set to true only in register's onSuccess when the response counts as successful, and never
     * reset here; register's onFinished checks it before navigating away.
     */
    private boolean isRegistered;
    /**
     * Null until a code has been sent successfully; kept so onDestroy can cancel the countdown.
     */
    private CountDownTimer authCodeTimer;

    @Override
    protected void doOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_register_reset);
        setupViews();
        isFromMine = getIntent().getBooleanExtra("isFromMine", false);
    }

    private void setupViews() {
        iv_hv_left_image = (ImageView) findViewById(R.id.iv_hv_left_image);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("手机注册");
        edit_username_input = (EditText) findViewById(R.id.edit_username_input);
        // The 11-character cap, together with username_validate's length check, means only exactly
        // 11 digits pass.
        edit_username_input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        edit_username_input.setInputType(android.text.InputType.TYPE_CLASS_NUMBER);
        edit_checkcode_input = (EditText) findViewById(R.id.edit_checkcode_input);
        btn_edit_view_authCode = (Button) findViewById(R.id.btn_edit_view_authCode);
        edit_new_psw_input = (EditText) findViewById(R.id.edit_new_psw_input);
        edit_again_psw_input = (EditText) findViewById(R.id.edit_again_psw_input);
        agreementView = (AgreementView) findViewById(R.id.av_register_id);
        agreementView.setVisibility(View.VISIBLE);
        agreementView.setAgreement(new Agreement("《服务协议》", ""));
        // The agreement link opens the service protocol screen; whether the box is accepted is
        // checked later through agreementView.validate().
        agreementView.setAgreementListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, ServiceProtocalActivity.class));
            }
        });
        btn_register = (Button) findViewById(R.id.btn_register);
        iv_hv_left_image.setOnClickListener(this);
        btn_edit_view_authCode.setOnClickListener(this);
        btn_register.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_hv_left_image:
                finish();
                break;
            case R.id.btn_register:
                // The checks short-circuit, so only the first failure shows a toast: phone,
                // password rules, password match, code, then agreement; register runs only when
                // all of them pass.
                if (username_validate() && psw_validate()) {
                    if (!StringUtils.equals(edit_new_psw_input.getText().toString(), edit_again_psw_input.getText().toString())) {
                        ToastUtils.showShort(context, "输入的密码不一致");
                        return;
                    }
                    if (checkcode_validate()) {
                        if (agreementView.validate()) {
                            register(edit_username_input.getText().toString(), edit_checkcode_input.getText().toString(), edit_new_psw_input.getText().toString());
                        }
                    }
                }
                break;
            case R.id.btn_edit_view_authCode:
                // The old code is cleared before validation, so it is emptied even when the phone
                // turns out to be invalid.
                edit_checkcode_input.setText("");
                if (username_validate()) {
                    sendAuthCode(edit_username_input.getText().toString());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Shows a progress dialog that onFinished dismisses; onFailed does nothing, so a failed
     * request only closes the dialog and leaves the form as it was.
     */
    private void register(final String phone, final String checkcode, final String psw) {
        showProgressDialog();
        accountsService.register(phone, checkcode, psw, new HttpNetUtils.HttpJsonRequest<BaseBean>() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                ToastUtils.showShort(RegisterActivity.this, baseBean.getMsg());
                if (isGetDataSuccess(baseBean)) {
                    isRegistered = true;
                }
            }

            @Override
            public void onFailed() {

            }

            @Override
            public void onFinished() {
                dismissProgressDialog();
                // On success, the path from the mine screen starts LoginActivity with username,
                // password and isFromMine. Any other caller gets the same username and password
                // back in a RESULT_OK intent. Both paths then call delayedFinish.
                if (isRegistered) {
                    if (isFromMine) {
                        Intent i = new Intent(context, LoginActivity.class);
                        i.putExtra("username", edit_username_input.getText().toString());
                        i.putExtra("password", edit_new_psw_input.getText().toString());
                        i.putExtra("isFromMine", isFromMine);
                        startActivity(i);
                    } else {
                        Intent i = new Intent(context, LoginActivity.class);
                        i.putExtra("username", edit_username_input.getText().toString());
                        i.putExtra("password", edit_new_psw_input.getText().toString());
                        setResult(RESULT_OK, i);
                    }
                    delayedFinish();
                }
            }
        });
    }

    private void sendAuthCode(String mobile) {
        accountsService.sendRegisterAuthCode(mobile, new HttpNetUtils.HttpJsonRequest<RegisterResult>() {
            @Override
            public void onSuccess(RegisterResult result) {
                ToastUtils.showShort(RegisterActivity.this, result.getMsg());
                // The countdown starts only when the response counts as successful, so a rejected
                // send leaves the code button clickable for a retry.
                if (isGetDataSuccess(result)) {
                    startCountDown();
                }
            }

            @Override
            public void onFailed() {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Shows a toast for the first failing rule: empty input, fewer than 11 characters, or no match
     * in isPhone.
     */
    private boolean username_validate() {
        boolean can;
        if (StringUtils.isEmpty(edit_username_input.getText().toString())) {

            ToastUtils.showShort(context, "请输入手机号码");
            can = false;
        } else if (edit_username_input.getText().length() < 11) {
            ToastUtils.showShort(context, "手机号位数不足");
            can = false;
        } else if (!isPhone(edit_username_input.getText().toString())) {
            ToastUtils.showShort(context, "您输入的是非法手机号码，请检查后重新输入");
            can = false;
        } else {
            can = true;
        }
        return can;
    }

    private boolean isPhone(String inputText) {
        // Accepts a 13, 15, 17 or 18 prefix followed by eight digits; for example "13812345678"
        // matches as "138" plus "12345678", while "12812345678" fails.
        Pattern p = Pattern.compile("^(((13[0-9]{1})|(15[0-9]{1})|(18[0-9]{1})|(17[0-9]{1}))+\\d{8})$");
        Matcher m = p.matcher(inputText);
        return m.matches();
    }

    /**
     * Requires 6 to 16 letters or digits mixing both kinds: "abc123" passes, "123456" and "abcdef"
     * fail the lookaheads, and "abc12!" fails the character class.
     */
    private boolean psw_validate() {
        boolean can;
        if (StringUtils.isEmpty(edit_new_psw_input.getText().toString())) {
            ToastUtils.showShort(context, "请输入密码");
            can = false;
        } else if (edit_new_psw_input.getText().length() < 6) {
            ToastUtils.showShort(context, "密码登录需为6-16位");
            can = false;
        } else if (!edit_new_psw_input.getText().toString().matches("^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,16}$")) {
            ToastUtils.showShort(context, "登录密码需为6-16位数字和字符");
            can = false;
        } else {
            can = true;
        }
        return can;
    }

    /**
     * Checks only that the code is present and at least six characters long; its content is left
     * to the server.
     */
    public boolean checkcode_validate() {
        boolean flag;
        if (StringUtils.isEmpty(edit_checkcode_input.getText().toString())) {
            ToastUtils.showShort(context, "请输入验证码");
            flag = false;
        } else if (edit_checkcode_input.getText().length() < 6) {
            ToastUtils.showShort(context, "验证码位数不足");
            flag = false;
        } else {
            flag = true;
        }
        return flag;
    }

    private void startCountDown() {
        // Sixty seconds with one-second ticks. The AuthCodeTimer constructor makes the code button
        // unclickable before start() runs.
        authCodeTimer = new AuthCodeTimer(60000, 1000).start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks that would otherwise touch the button after the screen is
        // gone.
        if (authCodeTimer != null) {
            authCodeTimer.cancel();
        }
    }

    /**
     * While running, it keeps the code button unclickable and pressed-looking, showing the seconds
     * left; onFinish restores the button so the user can request another code.
     */
    private class AuthCodeTimer extends CountDownTimer {

        public AuthCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            btn_edit_view_authCode.setClickable(false);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            btn_edit_view_authCode.setPressed(true);
            // Integer division truncates, so 59500 ms remaining shows "59s".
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
