/*
 * Serves both the forgot-password and the change-password screen: a TYPE_KEY extra of 0 selects
 * the forgot wording, and any other value shows the change wording and prefills the cached phone.
 * The code button requests an SMS code and starts a countdown driven by handler messages through
 * handleMessage; resetCodeButton ends it early when the request fails. Submit validates phone,
 * code and new password, then sends a reset request when no user id is cached, or a change request
 * otherwise. Success stores the returned token and closes the screen.
 */
package com.quanera.app.ui.activity.settings;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.quanera.app.R;
import com.quanera.app.business.BuProcessor;
import com.quanera.app.business.GLRequestApi;
import com.quanera.app.business.dataapi.APIChangePasswd;
import com.quanera.app.business.dataapi.APIResetPasswd;
import com.quanera.app.business.dataapi.ResponseData;
import com.quanera.app.ui.base.BaseActivity;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class ChangePasswdActivity extends BaseActivity{
    public static final String TAG = ChangePasswdActivity.class.getSimpleName();

    /**
     * The key is TAG followed by "type_key". A missing extra reads as 1, which selects change
     * mode.
     */
    public static final String TYPE_KEY = TAG + "type_key";

    TextView middleText;

    EditText phoneEdit;
    EditText codeEdit;
    Button codeBtn;
    EditText mPassEdit;
    Button mChangePassBtn;

    /**
     * Start value of the countdown. The first tick decrements before displaying, so the button
     * shows 59(s) down to 1(s); the tick that reaches 0 calls resetCodeButton, about 59 seconds
     * after the click.
     */
    private final int COUNT_DOWN_SECONDS = 60;
    private final int MSG_COUNT_DOWN = 1;

    /**
     * Written by onClickCodeBtn and decremented on each handler tick.
     */
    private AtomicInteger mCountDown = new AtomicInteger();

    void onClickLeft(){
        finish();
    }

    // 获取验证码
    void onClickCodeBtn(){
        String input = phoneEdit.getText().toString().trim();
        boolean isLegal = checkPhone(input);

        if(isLegal){
            // The request is sent before the countdown starts; if it fails, its listeners call
            // resetCodeButton, which stops the countdown.
            requestVerifyCode(input);

            mCountDown.set(COUNT_DOWN_SECONDS);
            // Pending ticks are removed so a second click restarts a single countdown chain
            // instead of running two that both decrement mCountDown.
            if(handler.hasMessages(MSG_COUNT_DOWN)){
                handler.removeMessages(MSG_COUNT_DOWN);
            }
            handler.sendEmptyMessage(MSG_COUNT_DOWN);
        }
    }

    // 重置密码
    void onClickChangePassBtn(){
        String phone = phoneEdit.getText().toString().trim();
        boolean isLegal = checkPhone(phone);

        if(isLegal){
            // The code is not trimmed, unlike phone and password, so checkCode sees it as typed.
            String code = codeEdit.getText().toString();
            isLegal = checkCode(code);

            if(isLegal){
                String pass = mPassEdit.getText().toString().trim();
                if(TextUtils.isEmpty(pass)){
                    showToast("新密码不能为空!");
                }else if(pass.length() < 6){
                    showToast("新密码长度不能低于6位!");
                }else{
                    // 已登录的情况下只有修改密码的情况, phone_or_username 可以随意性
                    String account = BuProcessor.getInstance().getUserId();
                    // With no cached user id the phone, code and password go to the reset request.
                    // With a user id, only code and password go to the change request, although
                    // the phone is still validated above.
                    if(TextUtils.isEmpty(account)) {
                        requestResetPassword(phone, code, pass);
                    }else{
                        requestChangePassword(code, pass);
                    }
                }
            }
        }
    }

    private void requestChangePassword(String code, String pass){
        // Both listeners below call hideLoading, so the indicator ends on any outcome.
        showLoading();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("user_verification_code", code);
        params.put("user_new_password", pass);
        GLRequestApi.getInstance().changePassword(new Response.Listener<ResponseData>() {
            @Override
            public void onResponse(ResponseData response) {
                hideLoading();
                // The server message is shown for every response. The token is stored and the
                // screen closed only when code is 0 and the data parses.
                showToast(response.message);
                if(response.code == 0){
                    APIChangePasswd apiData = response.parseData(APIChangePasswd.class);
                    if(apiData != null) {
                        BuProcessor.getInstance().setUserToken(apiData.token);
                        finish();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                hideLoading();
                handleVolleyError(volleyError);
            }
        }, params);
    }

    private void requestResetPassword(String phone_or_username, String code, String pass){
        showLoading();
        HashMap<String, String> params = new HashMap<String, String>();
        // The same input is sent both as user_id and as user_mobile.
        params.put("user_id", phone_or_username);
        params.put("user_mobile", phone_or_username);
        params.put("user_verification_code", code);
        params.put("user_new_password", pass);
        GLRequestApi.getInstance().resetPassword(new Response.Listener<ResponseData>() {
            @Override
            public void onResponse(ResponseData response) {
                hideLoading();
                showToast(response.message);
                if(response.code == 0){
                    APIResetPasswd apiData = response.parseData(APIResetPasswd.class);
                    if(apiData != null){
                        BuProcessor.getInstance().setUserToken(apiData.token);
                        finish();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                hideLoading();
                handleVolleyError(volleyError);
            }
        }, params);
    }

    private void requestVerifyCode(String phone){
        showLoading();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("user_id", phone);
        params.put("user_mobile", phone);
        GLRequestApi.getInstance().verificationSms(new Response.Listener<ResponseData>() {
            @Override
            public void onResponse(ResponseData response) {
                hideLoading();
                showToast(response.message);
                // On success the countdown keeps running. A non-zero code resets the button so the
                // user can ask again at once.
                if(response.code != 0){
                    resetCodeButton();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                hideLoading();
                resetCodeButton();
                handleVolleyError(volleyError);
            }
        }, params);
    }

    /**
     * Shows a toast with the reason and returns false for empty input or a length other than 11.
     * Only the length is checked: "12345678901" passes and "1234567890" fails.
     */
    private boolean checkPhone(String phone){
        boolean result = false;
        if(TextUtils.isEmpty(phone)){
            showToast("请输入手机号!");
        }else if(phone.length() != 11){
            showToast("手机号长度非法!");
        }else{
            result = true;
        }
        return result;
    }

    /**
     * Accepts any non-empty string and shows a toast when the input is empty.
     */
    private boolean checkCode(String code){
        boolean result = false;
        if(TextUtils.isEmpty(code)){
            showToast("请输入验证码!");
        }else{
            result = true;
        }
        return result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set and the views injected before super.onCreate, so the fields below are
        // bound when they are used.
        setContentView(R.layout.act_change_passwd);
        ButterKnife.inject(this);

        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        int type = intent.getIntExtra(TYPE_KEY, 1);
        if(type == 0){
            middleText.setText("忘记密码");
            mChangePassBtn.setText("设置密码");
        }else{
            middleText.setText("修改密码");
            mChangePassBtn.setText("修改密码");

            phoneEdit.setText(BuProcessor.getInstance().getLoginPhone());
        }
    }

    @Override
    public void initViews() {

    }

    // 验证码按钮倒计时, 每秒一次
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what){
            case MSG_COUNT_DOWN:
                int value = mCountDown.decrementAndGet();
                if(value > 0){
                    phoneEdit.setEnabled(false);
                    codeBtn.setText("获取验证码"+value+"(s)");
                    codeBtn.setEnabled(false);
                    codeBtn.setBackgroundColor(getResources().getColor(R.color.gl_gray_80));
                    // Schedules the next tick one second later, which keeps the chain going until
                    // the count reaches 0.
                    handler.sendEmptyMessageDelayed(MSG_COUNT_DOWN, 1000);
                }else{
                    resetCodeButton();
                }
                break;
            default:
                break;
        }

        return super.handleMessage(msg);
    }

    /**
     * Removes any pending tick first, so a call from a failed request stops the countdown. It then
     * restores the phone input and the button's enabled state, text and green background.
     */
    private void resetCodeButton(){
        handler.removeMessages(MSG_COUNT_DOWN);
        phoneEdit.setEnabled(true);
        codeBtn.setText("重新获取");
        codeBtn.setEnabled(true);
        codeBtn.setBackgroundColor(getResources().getColor(R.color.green_action_bar));
    }


}
