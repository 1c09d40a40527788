/*
 * Binds a push client id to the server, remembering in shared preferences the last bound id and a
 * bound flag. bindCid clears the flag when the id differs from the stored one, then sends the
 * update request only while the flag is unset. The success listener stores the id and sets the
 * flag; the error listener clears the flag. setContext must be called before bindCid, since every
 * preference read and write uses the stored context.
 */
package com.quanera.app.business.manage.bindmanage;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.quanera.app.business.GLRequestApi;
import com.quanera.app.business.dataapi.ResponseData;
import com.quanera.app.util.DLog;
import com.quanera.app.util.SharePreferenceUtil;

import java.util.HashMap;

public class BindCidMgnt {

    public static final String TAG = BindCidMgnt.class.getSimpleName();

    private Context context;
    public static BindCidMgnt instance;

    /**
     * Lazily creates the shared instance; synchronized so two first calls cannot both construct
     * one.
     */
    public static synchronized BindCidMgnt getInstance() {
        if (instance == null) {
            instance = new BindCidMgnt();
        }
        return instance;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * A null or empty id returns at once and leaves the stored id and flag untouched.
     */
    public void bindCid(String cid) {
        if (TextUtils.isEmpty(cid)) {
            return;
        }

        String lastCid = SharePreferenceUtil.getInstance().getStringValue(context,
                "cloud_push_ci");

        // a new or changed client id has to be bound again
        if(TextUtils.isEmpty(lastCid) || !lastCid.equals(cid)){
            SharePreferenceUtil.getInstance().setBooleanValue(context,"cloud_push_ci_binded",false);
        }

        // Example: stored id "a" with the flag true. Calling with "b" clears the flag, so the
        // request is sent. Calling with "a" again sends nothing.
        if (!isBound()) {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("getui_clientid", cid);

            GLRequestApi.getInstance().updateGetuiClientId(createBindListener(cid),
                    createErrorListener(), params);
        }
    }

    public void setBound(boolean isBound) {
        SharePreferenceUtil.getInstance().setBooleanValue(context,
                "cloud_push_ci_binded", isBound);
    }

    private boolean isBound() {
        return SharePreferenceUtil.getInstance().getBooleanValue(context,
                "cloud_push_ci_binded");
    }

    private Response.Listener<ResponseData> createBindListener(final String cid){
        return new Response.Listener<ResponseData>() {
            @Override
            public void onResponse(ResponseData rd) {
                // Only code 0 stores the id and sets the flag. Any other code leaves the flag
                // unset, so the next bindCid with the same id sends the request again.
                if (rd.code == 0) {
                    SharePreferenceUtil.getInstance().setStringValue(context,
                            "cloud_push_ci", cid);
                    setBound(true);
                    DLog.d(TAG, "--------->bind cid success");
                }
            }
        };
    }

    private Response.ErrorListener createErrorListener(){
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // A transport failure clears the flag, so a later bindCid call retries the
                // request.
                setBound(false);
                DLog.d(TAG, "--------->bind cid error");
            }
        };
    }
}
