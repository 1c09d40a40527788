/*
 * Turns a Volley request error into a short toast. No-connection errors get one message, while
 * network, server and timeout errors share another. Any other error type, and a null context,
 * shows nothing.
 */
package com.quanera.app.util;

import android.content.Context;

import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.quanera.app.R;

public class ShowVolleyError {

	/** 网络请求显示错误信息 */
	public static void showVolleyError(Context context, VolleyError error) {
		if (context == null) {
			return;
		}
		// NoConnectionError extends NetworkError in Volley, so it must be tested first or it would
		// get the generic message.
		if (error instanceof NoConnectionError) {
			ToastUtil.showShortToast(context, context.getResources().getString(R.string.error_network_noconnect));
		} else if (error instanceof NetworkError) {
			ToastUtil.showShortToast(context, context.getResources().getString(R.string.error_network_exception));
		} else if (error instanceof ServerError) {
			ToastUtil.showShortToast(context, context.getResources().getString(R.string.error_network_exception));
		} else if (error instanceof TimeoutError) {
			ToastUtil.showShortToast(context, context.getResources().getString(R.string.error_network_exception));
		}
	}
}
