package com.quanera.app.ui.base;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.android.volley.VolleyError;
import com.quanera.app.business.BuProcessor;
import com.quanera.app.business.manage.eventmanage.GLEvent;
import com.quanera.app.ui.activity.startup.LoginActivity;
import com.quanera.app.util.DialogFactory;
import com.quanera.app.util.ShowVolleyError;
import com.quanera.app.util.ToastUtil;

import me.imid.swipebacklayout.lib.SwipeBackLayout;

/**
 * Base of the app's screens. The screens set their content view and inject their views before
 * calling super.onCreate, so the hooks run with the views in place. A screen that handles events
 * overrides onEventMainThread and registers itself with EventBus; the base never registers.
 */
public abstract class BaseActivity extends AppCompatActivity implements Handler.Callback {

    /** Main-looper handler; its messages reach handleMessage. */
    protected Handler handler = new Handler(Looper.getMainLooper(), this);
    /** Set before super.onCreate by a screen whose initViews fills its views. */
    protected boolean initFlag;
    /** Set before super.onCreate by a screen whose layout holds its own title bar, set up in initView. */
    protected boolean hasCustomTitleBar;
    /** Set before super.onCreate by a screen whose setupViews must run inside onCreate. */
    protected boolean contentViewSet;
    /** Set by WebViewActivity before super.onCreate; nothing in the base reads it. */
    protected boolean configBeforeCreate;

    private Dialog loadingDialog;
    private final SwipeBackLayout swipeBackLayout = new SwipeBackLayout(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screens below this one finish before it joins the list.
        if (getIntent().getBooleanExtra("need_clear_activities", false)) {
            BuProcessor.getInstance().finishAllActivities();
        }
        BuProcessor.getInstance().addActivity(this);
        if (contentViewSet) {
            setupViews();
        }
        if (hasCustomTitleBar) {
            initView();
        }
        if (initFlag) {
            initViews();
        }
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        hideLoading();
        handler.removeCallbacksAndMessages(null);
        BuProcessor.getInstance().removeActivity(this);
    }

    public void setupViews() {
    }

    public void initView() {
    }

    public void initViews() {
    }

    public void initData() {
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    public void onEventMainThread(GLEvent event) {
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return swipeBackLayout.onTouchEvent(event) || super.dispatchTouchEvent(event);
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return swipeBackLayout;
    }

    /** The theme has no action bar (the layouts draw their own title), so this hides the status bar. */
    public void setTitleBarVisible(boolean visible) {
        if (visible) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public void showToast(String text) {
        ToastUtil.showShortToast(this, text);
    }

    public void showLoading() {
        if (loadingDialog == null || !loadingDialog.isShowing()) {
            loadingDialog = DialogFactory.showCommonLoading(this);
        }
    }

    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
    }

    public void handleVolleyError(VolleyError error) {
        ShowVolleyError.showVolleyError(this, error);
    }

    public boolean isLoggedIn() {
        return !TextUtils.isEmpty(BuProcessor.getInstance().getUserToken());
    }

    public void showLogin() {
        startActivity(new Intent(this, LoginActivity.class));
    }

    public void promptLogin() {
        showToast("请先登录!");
    }

    /** Adds the fragments to containerId, each tagged with its class name; the one at showPosition shows. */
    public void loadMultipleRootFragment(int containerId, int showPosition, Fragment... fragments) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            transaction.add(containerId, fragments[i], fragments[i].getClass().getName());
            if (i != showPosition) {
                transaction.hide(fragments[i]);
            }
        }
        transaction.commit();
    }

    public void showHideFragment(Fragment show, Fragment hide) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction().show(show);
        if (hide != show) {
            transaction.hide(hide);
        }
        transaction.commit();
    }

    public <T extends Fragment> T findFragment(Class<T> fragmentClass) {
        return fragmentClass.cast(getSupportFragmentManager().findFragmentByTag(fragmentClass.getName()));
    }
}
