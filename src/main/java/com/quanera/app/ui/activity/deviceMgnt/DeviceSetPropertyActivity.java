/*
 * Lets the user pick health tags for a device that was just bound. onCreate looks the device up in
 * the local database by the DEVICE_ID extra and leaves if it is missing; otherwise it creates the
 * grid adapter and then requests the tag list, whose reply fills the adapter. The add button sends
 * the checked tags as JSON with the device's id and type, and a success code closes the screen.
 */
package com.quanera.app.ui.activity.deviceMgnt;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.quanera.app.R;
import com.quanera.app.business.GLRequestApi;
import com.quanera.app.business.dataapi.APIHealthTagList;
import com.quanera.app.business.dataapi.ResponseData;
import com.quanera.app.business.datamaster.HealthTagItem;
import com.quanera.app.database.DbMgnt;
import com.quanera.app.database.DeviceModel;
import com.quanera.app.ui.adapters.HealthGridAdapter;
import com.quanera.app.ui.base.BaseActivity;
import com.quanera.app.ui.views.ScrollGridView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

public class DeviceSetPropertyActivity extends BaseActivity {
    public static final String TAG = DeviceSetPropertyActivity.class.getSimpleName();
    TextView mMidText;
    ScrollGridView mTagGridView;

    /**
     * Created in initAdapter; both the tag-list callback and onClickAddTagBtn rely on it, so it
     * must exist before loadHealthTags runs.
     */
    HealthGridAdapter tagAdapter;
    private String deviceId;
    /**
     * Resolved once in onCreate; submitTags takes the id and type from it rather than from the
     * extra.
     */
    private DeviceModel device;

    void onClickLeft() {
        finish();
    }

    void onClickAddTagBtn() {
        ArrayList<HealthTagItem> tags = tagAdapter.getCheckedTags();
        // A null or empty selection never reaches the server.
        if (tags == null || tags.size() == 0) {
            showToast("请选择至少一个属性");
        } else {
            submitTags(tags);
        }
    }

    private void submitTags(ArrayList<HealthTagItem> tags) {
        showLoading();
        HashMap<String, String> params = new HashMap<>();
        params.put("user_device_id", device.devId);
        params.put("user_device_type", device.type);
        Gson gson = new Gson();
        // The whole list becomes one JSON array string in the healthy_tag field.
        String jsonStr = gson.toJson(tags);
        params.put("healthy_tag", jsonStr);

        GLRequestApi.getInstance().setHealthyTag(new Response.Listener<ResponseData>() {
            @Override
            public void onResponse(ResponseData response) {
                hideLoading();
                showToast(response.message);
                // The message is shown for every reply; only code 0 closes the screen, so on any
                // other code the user stays and can resubmit.
                if (response.code == 0) {
                    finish();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideLoading();
                handleVolleyError(error);
            }
        }, params);
    }

    private void initAdapter() {
        tagAdapter = new HealthGridAdapter(getApplicationContext());
        mTagGridView.setAdapter(tagAdapter);
    }

    private void loadHealthTags() {
        showLoading();
        // The tag list request carries no parameters.
        HashMap<String, String> params = new HashMap<>();
        GLRequestApi.getInstance().getHealthyTagList(new Response.Listener<ResponseData>() {
            @Override
            public void onResponse(ResponseData response) {
                hideLoading();
                if (response.code == 0) {
                    response.parseData(APIHealthTagList.class);
                    APIHealthTagList tagList = (APIHealthTagList) response.parsedData;
                    // A successful reply without parsed data leaves the grid as it was.
                    if (tagList != null) {
                        tagAdapter.setTags(tagList.healthy_tag_list);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideLoading();
                handleVolleyError(error);
            }
        }, params);
    }

    @Override
    public void initView() {
        mMidText.setText("绑定成功");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        hasCustomTitleBar = true;
        setContentView(R.layout.activity_device_set_property);
        ButterKnife.inject(this);
        super.onCreate(savedInstanceState);
        deviceId = getIntent().getExtras().getString("DEVICE_ID");
        device = DbMgnt.getInstance().device_get(deviceId);

        // An empty devId counts as missing, since it would be sent as user_device_id.
        if (device == null || TextUtils.isEmpty(device.devId)) {
            showToast("参数为空");
            finish();
        } else {
            // The adapter is set before loading so the reply has a grid to fill.
            initAdapter();
            loadHealthTags();
        }
    }
}
