package com.quanera.app.ui.base;

import android.support.v4.app.Fragment;

import com.android.volley.VolleyError;
import com.quanera.app.business.manage.eventmanage.GLEvent;
import com.quanera.app.util.ShowVolleyError;
import com.quanera.app.util.ToastUtil;

/**
 * Base of the app's fragments. The loading dialog is the host activity's. A fragment that handles
 * events overrides onEventMainThread and registers itself with EventBus; the base never registers.
 */
public abstract class BaseFragment extends Fragment {

    public void onEventMainThread(GLEvent event) {
    }

    public void showLoading() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showLoading();
        }
    }

    public void hideLoading() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).hideLoading();
        }
    }

    public void showMessage(String msg) {
        ToastUtil.showShortToast(getActivity(), msg);
    }

    public void handleVolleyError(VolleyError error) {
        ShowVolleyError.showVolleyError(getActivity(), error);
    }
}
