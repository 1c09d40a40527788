/*
 * Signs a user in by phone and password. onLoginClick trims the phone, checks that it is non-empty
 * and eleven characters long, and checks that the password is non-empty. requestLogin then posts
 * both to the login endpoint. A zero response code stores token, user id, phone, name, optional
 * avatar and forum info in BuProcessor and moves to MainActivity; any other code just shows the
 * server message. The login button follows the agreement checkbox, and the screen links to
 * registration and to password recovery.
 */
package com.quanera.app.ui.activity.startup;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.quanera.app.R;
import com.quanera.app.business.BuProcessor;
import com.quanera.app.business.GLRequestApi;
import com.quanera.app.business.dataapi.APILogin;
import com.quanera.app.business.dataapi.ResponseData;
import com.quanera.app.business.manage.bindmanage.BindCidMgnt;
import com.quanera.app.business.manage.eventmanage.GLEventFactory;
import com.quanera.app.ui.activity.main.MainActivity;
import com.quanera.app.ui.activity.settings.ChangePasswdActivity;
import com.quanera.app.ui.base.BaseActivity;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

public class LoginActivity extends BaseActivity {

    TextView titleText;
    TextView rightText;
    EditText phoneEdit;
    EditText passwordEdit;
    CheckBox agreementCheck;
    Button loginBtn;

    @Override
    public void initData() {
    }

    /**
     * 登录请求
     */
    private void requestLogin(final String phone, String pass) {

        // Loading is hidden at the start of both listeners below.
        showLoading();

        HashMap<String, String> params = new HashMap();
        // The phone number is sent as user_id; unlike registration, no separate mobile field is
        // sent.
        params.put("user_id", phone);
        params.put("user_password", pass);

        GLRequestApi.getInstance().login(new Response.Listener<ResponseData>() {
            @Override
            public void onResponse(ResponseData responseData) {
                hideLoading();

                if (responseData.code == 0) {
                    //重置BIND_CID为false
                    BindCidMgnt.getInstance().setBound(false);

                    // parseData fills responseData.parsedData, so it has to run before parsedData
                    // is read and cast on the next line.
                    responseData.parseData(APILogin.class);
                    APILogin apiLogin = (APILogin) responseData.parsedData;

                    BuProcessor.getInstance().setUserToken(apiLogin.token);
                    BuProcessor.getInstance().setUserId(apiLogin.user_mumber_id);
                    BuProcessor.getInstance().setLoginPhone(apiLogin.user_info.user_mobile);

                    BuProcessor.getInstance().setUserName(apiLogin.user_info.user_name);
                    // The avatar is set only when the user record has an icon; without one the
                    // stored avatar is left as it was.
                    if (null != apiLogin.user_info.icon) {
                        BuProcessor.getInstance().setAvatar(apiLogin.user_info.icon.url);
                    }
                    // 设置社区信息
                    BuProcessor.getInstance().setForumInfo(apiLogin.forum_info);

                    showToast(responseData.message);

                    // MainActivity is started with need_clear_activities before the login event is
                    // posted.
                    navigateToMain();
                    EventBus.getDefault().post(GLEventFactory.create(20306, 0));
                } else {
                    // A non-zero code leaves the stored session untouched.
                    showToast(responseData.message);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                hideLoading();
                // Transport errors go to the base class's handleVolleyError instead of a toast
                // here.
                handleVolleyError(volleyError);
            }
        }, params);
    }

    /**
     * Only emptiness and length are checked, not the characters. "13800138000" passes with 11
     * characters, "1380013800" fails with 10, and 11 letters would pass too.
     */
    private boolean checkPhoneNumber(String phone) {
        boolean ready = false;
        if (TextUtils.isEmpty(phone)) {
            showToast("请输入手机号!");
        } else if (phone.length() != 11) {
            showToast("手机号长度非法!");
        } else {
            ready = true;
        }
        return ready;
    }

    /**
     * Any non-empty password passes, including one made only of spaces, because it is not trimmed.
     */
    private boolean checkPassword(String pass) {
        boolean ready = true;
        if (TextUtils.isEmpty(pass)) {
            showToast("请输入密码!");
            ready = false;
        }
        return ready;
    }

    private void navigateToMain() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("need_clear_activities", true);
        startActivity(intent);
    }

    void finishActivity() {
        finish();
    }

    /**
     * The login screen is not finished, so going back from registration returns here.
     */
    void openRegister() {
        Intent intent = new Intent(this, RegisterActivity.class);
        startActivity(intent);
    }

    void onAgreementChanged() {
        //没有选中时不允许点击 login
        if (agreementCheck.isChecked()) {
            // Enabled state and background change together, so the button looks disabled whenever
            // it cannot be pressed.
            loginBtn.setEnabled(true);
            loginBtn.setBackgroundResource(R.drawable.button_green_pressed);
        } else {
            loginBtn.setEnabled(false);
            loginBtn.setBackgroundResource(R.drawable.button_gray_no_press);
        }
    }

    void onLoginClick() {
        // The phone is trimmed but the password below is not, so surrounding spaces in the
        // password are sent as typed.
        String phone = phoneEdit.getText().toString().trim();
        // The checks are nested, so only the first failing check shows a toast and no request is
        // sent.
        if (checkPhoneNumber(phone)) {
            String pass = passwordEdit.getText().toString();
            if (checkPassword(pass)) {
                requestLogin(phone, pass);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are injected before super.onCreate, so the base class's onCreate and the title
        // texts set below find filled fields.
        setContentView(R.layout.act_login);
        ButterKnife.inject(this);
        super.onCreate(savedInstanceState);

        titleText.setText("登录");
        rightText.setText("注册");
    }

    void openForgetPassword() {
        Intent intent = new Intent(this, ChangePasswdActivity.class);
        intent.putExtra(ChangePasswdActivity.TYPE_KEY, 0);
        startActivity(intent);
    }
}
