/*
 * Lets the signed-in user change their password. Three input fields are checked locally, and the
 * old password is compared with the password kept in sharedPreferencesManager before any request
 * is sent. The request carries the stored mobile number and both passwords. On success the stored
 * password is replaced and delayedFinish is called. On response code -100 the code logs in again
 * with the stored credentials and, if that works, repeats the same change request. A progress
 * dialog covers each request until its onFinished callback.
 */
package com.example.perfectlmc.culturecloud.activity.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.perfectlmc.culturecloud.R;
import com.example.perfectlmc.culturecloud.activity.BaseActivity;
import com.example.perfectlmc.culturecloud.core.model.BaseBean;
import com.example.perfectlmc.culturecloud.model.account.LoginResult;
import com.example.perfectlmc.culturecloud.utils.HttpNetUtils;
import com.example.perfectlmc.culturecloud.utils.StringUtils;
import com.example.perfectlmc.culturecloud.utils.ToastUtils;

public class ChangePswActivity extends BaseActivity implements View.OnClickListener {

    private EditText et_activity_change_pwd_old;
    private EditText et_activity_change_pwd_new;
    private EditText et_activity_change_pwd_new_again;
    private TextView btn_save;
    private ImageView iv_hv_left_image;

    @Override
    protected void doOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_changpsw);

        setupViews();
    }

    private void setupViews() {

        iv_hv_left_image = (ImageView) findViewById(R.id.iv_hv_left_image);
        et_activity_change_pwd_old = (EditText) findViewById(R.id.et_activity_change_pwd_old);
        et_activity_change_pwd_new = (EditText) findViewById(R.id.et_activity_change_pwd_new);
        et_activity_change_pwd_new_again = (EditText) findViewById(R.id.et_activity_change_pwd_new_again);
        btn_save = (TextView) findViewById(R.id.btn_save);

        iv_hv_left_image.setOnClickListener(this);
        btn_save.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_hv_left_image:
                finish();
                break;
            case R.id.btn_save:
                // The checks run left to right and && stops at the first failure, so each tap
                // shows at most one error toast and sends nothing unless all three pass.
                if (OldPswCheck() && NewPswCheck() && AgainPswCheck()) {
                    String phone = sharedPreferencesManager.getMobile();
                    changePWD(phone, et_activity_change_pwd_old.getText().toString(), et_activity_change_pwd_new.getText().toString());
                }
                break;
            default:
                break;
        }
    }

    /**
     * The parameters are final so the nested login callback can pass the same three values back
     * into changePWD for the retry.
     */
    private void changePWD(final String user, final String oldPsw, final String newPsw) {
        showProgressDialog();
        accountsService.changePwd(user, oldPsw, newPsw, new HttpNetUtils.HttpJsonRequest<BaseBean>() {
            @Override
            public void onFailed() {
                ToastUtils.showShort(ChangePswActivity.this, "未能连接上服务器,请稍后再试");
            }

            @Override
            public void onSuccess(BaseBean baseBean) {
                // The server message is toasted for every response, including the -100 case that
                // leads to a re-login.
                ToastUtils.showShort(ChangePswActivity.this, baseBean.getMsg());
                if(isGetDataSuccess(baseBean)){
                    // The stored password must be updated here because OldPswCheck and every
                    // re-login read it; without this, the next change would reject the new
                    // password as wrong.
                    sharedPreferencesManager.setPwd(et_activity_change_pwd_new.getText().toString());
                    delayedFinish();
                }else if(baseBean.getCode() == -100){
                    // This re-login uses the stored password, which is still the old one at this
                    // point; a failed or unsuccessful login ends silently with no further attempt.
                    accountsService.login(sharedPreferencesManager.getMobile(),
                            sharedPreferencesManager.getPwd(), new HttpNetUtils.HttpJsonRequest<LoginResult>() {
                        @Override
                        public void onFailed() {

                        }

                        @Override
                        public void onSuccess(LoginResult loginResult) {
                            if(isGetDataSuccess(loginResult)){
                                changePWD(user,oldPsw,newPsw);
                            }
                        }

                        @Override
                        public void onFinished() {

                        }
                    });
                }
            }

            @Override
            public void onFinished() {
                // Runs after success and failure alike, so the dialog opened at the start of this
                // request is always closed.
                dismissProgressDialog();
            }

        });
    }

    /**
     * Returns true only when the field is non-empty and exactly equals the stored password; each
     * failing case shows its own toast and returns false.
     */
    public boolean OldPswCheck() {
        boolean valid = false;
        String originPsw = sharedPreferencesManager.getPwd();
        if (StringUtils.isEmpty(et_activity_change_pwd_old.getText().toString())) {
            ToastUtils.showShort(context, "请输入旧密码");
        } else if (!et_activity_change_pwd_old.getText().toString().equals(originPsw)) {
            ToastUtils.showShort(context, "旧密码错误");
            valid = false;
        } else {
            valid = true;
        }
        return valid;
    }


    public boolean NewPswCheck() {
        boolean valid = false;
        if (StringUtils.isEmpty(et_activity_change_pwd_new.getText().toString())) {
            ToastUtils.showShort(context, "密码不能为空");
        } else if (et_activity_change_pwd_new.getText().length() < 6) {
            ToastUtils.showShort(context, "密码需为6-16位");
        } else if (!et_activity_change_pwd_new.getText().toString().matches("^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,16}$")) {
            ToastUtils.showShort(context, "密码需为6-16位的数字和字母");
        } else {
            valid = true;
        }
        return valid;
    }

    private boolean AgainPswCheck() {
        boolean valid = true;
        // The confirmation must be non-empty and match the new-password field character for
        // character.
        if (StringUtils.isEmpty(et_activity_change_pwd_new_again.getText().toString())) {
            ToastUtils.showShort(context, "密码不能为空");
            valid = false;
        } else if (!et_activity_change_pwd_new_again.getText().toString().equals(et_activity_change_pwd_new.getText().toString())) {
            ToastUtils.showShort(context, "两次输入的密码不一致");
            valid = false;
        } else {
            valid = true;
        }
        return valid;
    }

}
