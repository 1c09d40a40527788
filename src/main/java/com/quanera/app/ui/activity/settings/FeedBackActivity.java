/*
 * Lets the user type a question and send it to the server as user feedback. onClickFeedBack
 * rejects empty text, and requestFeedback wraps the text with a fixed subject and the current
 * time, serializes it with Gson and sends it. The screen shows a loading indicator while waiting
 * and closes only when the server returns a reply.
 */
package com.quanera.app.ui.activity.settings;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.quanera.app.R;
import com.quanera.app.business.GLRequestApi;
import com.quanera.app.business.dataapi.APIFeedback;
import com.quanera.app.business.dataapi.ResponseData;
import com.quanera.app.business.datamaster.UserFeedback;
import com.quanera.app.ui.base.BaseActivity;
import com.quanera.app.util.DateUtil;
import com.google.gson.Gson;

import java.util.HashMap;

public class FeedBackActivity extends BaseActivity{
    TextView mTitle;
    EditText mInputEdit;

    void onClickLeft(){
        finish();
    }

    void onClickFeedBack(){
        String content = mInputEdit.getText().toString();
        // The text is not trimmed, so input made only of spaces passes this check and is sent.
        if(TextUtils.isEmpty(content)){
            showToast("请输入您的问题!");
        }else{
            requestFeedback(content);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        initFlag = true;
        setContentView(R.layout.activity_feedback);
        ButterKnife.inject(this);

        super.onCreate(savedInstanceState);
    }

    @Override
    public void initViews() {
        mTitle.setText("反馈");
    }

    private void requestFeedback(String content){
        UserFeedback feedback = new UserFeedback();
        feedback.subject = "用户反馈";
        feedback.body = content;
        // The commit time comes from DateUtil at the moment of sending, not when typing started.
        feedback.commit_time = DateUtil.getCurrentDatatime();

        showLoading();
        HashMap<String, String> params = new HashMap<String, String>();
        Gson gson = new Gson();
        // The whole UserFeedback object goes as one JSON string under the single "user_feedback"
        // parameter.
        params.put("user_feedback", gson.toJson(feedback));
        GLRequestApi.getInstance().userFeedback(new Response.Listener<ResponseData>() {
            @Override
            public void onResponse(ResponseData response) {
                hideLoading();
                // With code 0 the screen closes only when a reply is parsed; it shows the reply as
                // a toast and finishes. If code is 0 but the reply is null, the screen stays open
                // with no message. Any other code shows the server message.
                if (response.code == 0){
                    response.parseData(APIFeedback.class);
                    APIFeedback apiData = (APIFeedback)response.parsedData;
                    if(apiData != null) {
                        if (apiData.reply != null) {
                            showToast(apiData.reply);
                            finish();
                        }
                    }
                }else{
                    showToast(response.message);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // The indicator is removed and the error shown; the typed text stays in the input
                // for another try.
                hideLoading();
                handleVolleyError(volleyError);
            }
        }, params);
    }
}
