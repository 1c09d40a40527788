/*
 * Signs a new user up by phone, SMS verification code and password. onGetCodeClick checks the
 * phone, asks the server to send a code, and starts a once-per-second countdown on the base
 * class's handler. The countdown locks the phone field and code button until it runs out or the
 * request fails. onRegisterClick checks phone, code and password and sends them. A zero response
 * code stores token, user id and phone in BuProcessor, posts an event and opens MainActivity, so
 * the new user is signed in without visiting the login screen.
 */
package com.quanera.app.ui.activity.startup;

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
import com.quanera.app.business.dataapi.APIRegister;
import com.quanera.app.business.dataapi.ResponseData;
import com.quanera.app.business.manage.eventmanage.GLEventFactory;
import com.quanera.app.ui.activity.main.MainActivity;
import com.quanera.app.ui.activity.mywebview.WebViewActivity;
import com.quanera.app.ui.base.BaseActivity;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class RegisterActivity extends BaseActivity {

    TextView titleText;
    EditText phoneEdit;
    EditText codeEdit;
    Button codeBtn;
    EditText passwordEdit;
    TextView toReadText;

    /**
     * Countdown length in ticks, one tick per second.
     */
    private final int countdownSeconds = 60;
    /**
     * The what value that marks a message on the handler as a countdown tick.
     */
    private final int countdownMessage = 1;

    /**
     * Remaining ticks; it is set to countdownSeconds on each code request and decremented once per
     * tick.
     */
    private AtomicInteger countdownCounter = new AtomicInteger();

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case countdownMessage:
                // The counter is decremented before it is shown. Starting from 60, the button
                // reads 59 down to 1, and the tick that reaches 0 resets the button, about 59
                // seconds after the request.
                int counter = countdownCounter.decrementAndGet();
                if (counter > 0) {
                    phoneEdit.setEnabled(false);
                    codeBtn.setText("获取验证码" + counter + "(s)");
                    codeBtn.setEnabled(false);
                    codeBtn.setBackgroundColor(getResources().getColor(R.color.gl_gray_80));

                    // Each tick schedules the next one a second later. The chain stops only when
                    // the counter reaches zero or resetCodeButton removes the pending tick.
                    handler.sendEmptyMessageDelayed(countdownMessage, 1000);
                } else {
                    resetCodeButton();
                }
                break;
        }
        // Countdown ticks are also passed on to the base class's handleMessage.
        return super.handleMessage(msg);
    }

    @Override
    public void initData() {
    }

    /**
     * 注册请求
     */
    private void requestRegister(final String phone, String code, String pass) {
        showLoading();

        HashMap<String, String> params = new HashMap();
        params.put("user_id", phone);
        // The phone goes in both user_id and user_mobile.
        params.put("user_mobile", phone);
        params.put("user_verification_code", code);
        params.put("user_password", pass);

        GLRequestApi.getInstance().register(new Response.Listener<ResponseData>() {
            @Override
            public void onResponse(ResponseData responseData) {
                hideLoading();
                // The server message is shown for every response, success or not.
                showToast(responseData.message);

                if (responseData.code == 0) {
                    // Here the return value of parseData is used directly as the parsed
                    // APIRegister.
                    APIRegister apiRegister = responseData.parseData(APIRegister.class);
                    //注册完后自动登录
                    BuProcessor.getInstance().setUserToken(apiRegister.token);
                    BuProcessor.getInstance().setUserId(apiRegister.user_mumber_id);
                    // The phone comes from the request argument, which is why that parameter is
                    // final, and not from the response.
                    BuProcessor.getInstance().setLoginPhone(phone);

                    // Unlike login, the event is posted before MainActivity is started, and no
                    // name or avatar is stored.
                    EventBus.getDefault().post(GLEventFactory.create(20311, 0));

                    navigateToMain();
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

    /**
     * Same rule as on the login screen: the phone must be non-empty and exactly 11 characters,
     * with no check on which characters.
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

    private boolean checkVerifyCode(String code) {
        boolean ready = true;
        if (TextUtils.isEmpty(code)) {
            showToast("请输入验证码!");
            ready = false;
        }
        return ready;
    }

    private void requestVerifyCode(String phone) {
        showLoading();

        HashMap<String, String> params = new HashMap();
        params.put("user_id", phone);
        params.put("user_mobile", phone);

        GLRequestApi.getInstance().verificationSms(new Response.Listener<ResponseData>() {
            @Override
            public void onResponse(ResponseData responseData) {
                hideLoading();
                showToast(responseData.message);

                // When the server refuses to send a code, the countdown stops at once so the user
                // can ask again without waiting out the seconds.
                if (responseData.code != 0) {
                    resetCodeButton();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                hideLoading();

                // A failed request also stops the countdown before the error is reported.
                resetCodeButton();

                handleVolleyError(volleyError);
            }
        }, params);

    }

    /**
     * The pending tick is removed first, so a queued message cannot decrement the counter and
     * disable the button again after the reset.
     */
    private void resetCodeButton() {
        handler.removeMessages(countdownMessage);
        phoneEdit.setEnabled(true);
        codeBtn.setText("重新获取");
        codeBtn.setEnabled(true);
        codeBtn.setBackgroundColor(getResources().getColor(R.color.green_action_bar));
    }

    private void navigateToMain() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("need_clear_activities", true);
        startActivity(intent);
    }

    void finishActivity() {
        finish();
    }

    void onGetCodeClick() {
        String phone = phoneEdit.getText().toString().trim();
        if (checkPhoneNumber(phone)) {
            requestVerifyCode(phone);

            // The countdown starts as soon as the request is sent, without waiting for a reply.
            // Resetting the counter and dropping any queued tick makes a repeated request restart
            // from 60 instead of running two chains.
            countdownCounter.set(countdownSeconds);
            if (handler.hasMessages(countdownMessage)) {
                handler.removeMessages(countdownMessage);
            }
            // The first tick runs immediately, so the button is disabled and shows 59 right away.
            handler.sendEmptyMessage(countdownMessage);
        }
    }

    void onRegisterClick() {
        String phone = phoneEdit.getText().toString().trim();
        if (checkPhoneNumber(phone)) {
            String code = codeEdit.getText().toString();
            if (checkVerifyCode(code)) {
                // Unlike the code, the password is trimmed, so one made only of spaces is rejected
                // as empty.
                String pass = passwordEdit.getText().toString().trim();
                if (TextUtils.isEmpty(pass)) {
                    showToast("密码不能为空!");
                } else {
                    requestRegister(phone, code, pass);
                }
            }
        }
    }

    void openUserAgreement() {
        Intent intent = new Intent(this, WebViewActivity.class);
        // The agreement page opens in WebViewActivity with a fixed address and title.
        intent.putExtra(WebViewActivity.URL_KEY, "http://copyright.example/");
        intent.putExtra(WebViewActivity.TITLE_KEY, "用户协议");
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are injected before super.onCreate, so the fields are filled when the base class's
        // onCreate runs.
        setContentView(R.layout.act_register);
        ButterKnife.inject(this);
        super.onCreate(savedInstanceState);

        titleText.setText("注册");
    }
}
