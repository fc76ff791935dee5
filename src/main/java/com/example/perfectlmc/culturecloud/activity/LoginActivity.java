/*
 * Collects a phone number and password, checks them locally, signs in through accountsService, and
 * stores the returned profile in sharedPreferencesManager. Clicks on the back image, the two clear
 * icons and the three buttons all go to onClick. It either clears a field, finishes, runs
 * validateAndLogin, or opens registration or password reset for a result. validateAndLogin checks
 * the phone number first and the password only after that, so at most one toast shows per tap.
 * After a successful login the screen either opens MainActivity on its third page or returns
 * RESULT_OK to its caller, depending on the isFromMine extra read at creation.
 */
package com.example.perfectlmc.culturecloud.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.example.perfectlmc.culturecloud.R;
import com.example.perfectlmc.culturecloud.common.IConstants;
import com.example.perfectlmc.culturecloud.model.account.LoginResult;
import com.example.perfectlmc.culturecloud.utils.HttpNetUtils;
import com.example.perfectlmc.culturecloud.utils.StringUtils;
import com.example.perfectlmc.culturecloud.utils.ToastUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LoginActivity extends BaseActivity implements View.OnClickListener{

    private EditText et_username,et_password;
    private ImageView iv_hv_left_image,iv_edit_username_righticon,iv_edit_pwd_righticon;
    private Button btn_register,btn_login,btn_forgetpsw;
    /**
     * Set only in onSuccess when the server reports success; onFinished reads it to decide whether
     * to leave the screen.
     */
    private boolean isLoginSuccess;
    /**
     * Taken from the launching intent; after a successful login it chooses between opening
     * MainActivity and returning RESULT_OK.
     */
    private boolean isFromMine;
    @Override
    protected void doOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_login);
        // Views must be bound before the username extra is written into et_username below; a
        // missing extra gives null, which setText shows as an empty field.
        setupViews();
        String name = getIntent().getStringExtra("username");
        isFromMine = getIntent().getBooleanExtra("isFromMine",false);
        et_username.setText(name);
    }

    private void setupViews() {
        iv_hv_left_image = (ImageView) findViewById(R.id.iv_hv_left_image);
        et_username = (EditText) findViewById(R.id.edit_username_input);
        iv_edit_username_righticon = (ImageView) findViewById(R.id.iv_edit_username_righticon);
        et_password = (EditText) findViewById(R.id.edit_psw_input);
        iv_edit_pwd_righticon = (ImageView) findViewById(R.id.iv_edit_pwd_righticon);
        // The 11-character limit and the length check in username_validate together mean only
        // exactly 11 characters reach the phone pattern; the number input type brings up a digit
        // keyboard.
        et_username.setFilters(new InputFilter[] { new InputFilter.LengthFilter(11) });
        et_username.setInputType(InputType.TYPE_CLASS_NUMBER);
        et_password.setFilters(new InputFilter[] { new InputFilter.LengthFilter(16) });
        et_password.setInputType(InputType.TYPE_NULL);
        et_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
        // Of the three input-type settings, this last call is the one that stays: text input with
        // the password variation, while the transformation method masks the typed characters.
        et_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        btn_register = (Button) findViewById(R.id.btn_register);
        btn_login = (Button) findViewById(R.id.btn_login);
        btn_forgetpsw = (Button) findViewById(R.id.btn_forgetpsw);
        iv_hv_left_image.setOnClickListener(this);
        iv_edit_username_righticon.setOnClickListener(this);
        iv_edit_pwd_righticon.setOnClickListener(this);
        btn_register.setOnClickListener(this);
        btn_login.setOnClickListener(this);
        btn_forgetpsw.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.iv_hv_left_image:
                finish();
                break;
            case R.id.iv_edit_username_righticon:
                et_username.setText("");
                break;
            case R.id.iv_edit_pwd_righticon:
                et_password.setText("");
                break;
            case R.id.btn_login:
                validateAndLogin();
                break;
            case R.id.btn_register:
                Intent i = new Intent(context,RegisterActivity.class);
                // Registration and reset are both started for a result so onActivityResult can
                // prefill the credentials they return.
                startActivityForResult(i,IConstants.RequestCode.REQUEST_REGISTER_ID);
                break;
            case R.id.btn_forgetpsw:
                Intent intent = new Intent(this, ResetPwdActivity.class);
                startActivityForResult(intent,IConstants.RequestCode.REQUEST_RESET_PSW);
                break;
        }
    }

    private void validateAndLogin() {
        // && short-circuits, so the password is not checked, and no second toast appears, when the
        // phone number fails.
        if(username_validate() && psw_validate()){
            login(et_username.getText().toString(),et_password.getText().toString());
        }
    }

    /**
     * Checks in order: empty, shorter than 11 characters, then the phone pattern. Each failure
     * shows its own toast and leaves valid false.
     */
    private boolean username_validate() {
        boolean valid = false;
        if(StringUtils.isEmpty(et_username.getText().toString())){
            ToastUtils.showShort(context, "请输入手机号码");
        }else{
            if(et_username.getText().length() < 11){
                ToastUtils.showShort(context, "手机号位数不足");
            }else {
                if(isPhone(et_username.getText().toString())){
                     valid = true;
                }else{
                    ToastUtils.showShort(context, "您输入的是非法手机号码，请检查后重新输入");
                }
            }
        }
        return valid;
    }

    /**
     * The pattern needs one or more of the prefixes 13x, 15x, 17x or 18x followed by eight digits,
     * matched against the whole string. For example, 13812345678 is 138 plus 12345678 and matches,
     * while 12012345678 fails on its first three digits.
     */
    private boolean isPhone(String inputText) {
        Pattern p = Pattern.compile("^(((13[0-9]{1})|(15[0-9]{1})|(18[0-9]{1})|(17[0-9]{1}))+\\d{8})$");
        Matcher m = p.matcher(inputText);
        return m.matches();
    }

    /**
     * Same shape as username_validate: empty, then fewer than 6 characters, then the whole text
     * must match the class pattern of 6 to 16 characters. The 16-character input filter means
     * longer text never reaches this check.
     */
    private boolean psw_validate() {
        boolean valid = false;
        if(StringUtils.isEmpty(et_password.getText().toString())){
            ToastUtils.showShort(context, "请输入密码");
        }else {
            if (et_password.getText().length() < 6) {
                ToastUtils.showShort(context, "密码登录需为6-16位");
            }else {
                if(et_password.getText().toString().matches("^[0-9,a-z,A-Z,_]{6,16}$")){
                    valid = true;
                }else {
                    ToastUtils.showShort(context, "登录密码需为6-16位数字或密码");
                }
            }
        }
        return valid;
    }

    private void login(final String mobile, final String password){
        // The dialog opened here is closed in onFinished whatever the outcome.
        showProgressDialog();
        accountsService.login(mobile, password, new HttpNetUtils.HttpJsonRequest<LoginResult>() {
            @Override
            public void onSuccess(LoginResult result) {
                ToastUtils.showShort(LoginActivity.this,result.getMsg());
                // The server message is toasted even when the result is a failure; only a
                // successful result marks the login and saves the profile.
                if(isGetDataSuccess(result)){
                    isLoginSuccess = true;
                    loginSuccessSaveInfo(result);
                }
            }

            @Override
            public void onFailed() {
                // Marks the dialog as failed; onFinished still dismisses it.
                setProgressDialogIsSuccess(false);
            }

            @Override
            public void onFinished() {
                dismissProgressDialog();
                if(isLoginSuccess){
                    // The Tofragment extra makes MainActivity.onResume jump to its third page.
                    if(isFromMine){
                        Intent i = new Intent(context,MainActivity.class);
                        i.putExtra("Tofragment", true);
                        startActivity(i);
                    }else {
                        // Tells the activity that started this one for a result that the user is
                        // now signed in.
                        setResult(Activity.RESULT_OK);
                    }
                    delayedFinish();
                }
            }
        });
    }

    /**
     * Copies the returned user data into sharedPreferencesManager and sets the login flag to 1;
     * the password comes from the input field, not from the result. MainActivity and
     * MyActAppointedActivity later read the stored mobile and password to sign in again.
     */
    protected void loginSuccessSaveInfo(LoginResult result) {
        sharedPreferencesManager.setUserId(result.getData().getId());
        sharedPreferencesManager.setMobile(result.getData().getMobile());
        sharedPreferencesManager.setPwd(et_password.getText().toString());
        sharedPreferencesManager.setNickname(result.getData().getNickname());
        sharedPreferencesManager.setSex(result.getData().getSex());
        sharedPreferencesManager.setProvince(result.getData().getProvince());
        sharedPreferencesManager.setCity(result.getData().getCity());
        sharedPreferencesManager.setHeadpic(result.getData().getHeadpic());
        sharedPreferencesManager.setIsLogin("1");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK fills the fields. Each screen returns its credentials under its own extra
        // keys, so the user can tap login straight away.
        switch (requestCode){
            case IConstants.RequestCode.REQUEST_REGISTER_ID:
                if(resultCode == Activity.RESULT_OK){
                    et_username.setText(data.getStringExtra("username"));
                    et_password.setText(data.getStringExtra("password"));
                }
                break;
            case IConstants.RequestCode.REQUEST_RESET_PSW:
                if(resultCode == Activity.RESULT_OK){
                    et_username.setText(data.getStringExtra("reset_username"));
                    et_password.setText(data.getStringExtra("reset_password"));
                }
                break;
        }
    }
}
