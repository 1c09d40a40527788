/*
 * Keeps process-wide app state in one lazily created instance: the signed-in user's profile,
 * location and air readings, a countdown counter and a list of open activities. loadUserInfo fills
 * the user fields from SharePreferenceUtil. Each profile setter writes both the field and its
 * preference key, so memory and storage stay in step, and clearUserInfo blanks both. The token is
 * also passed to GLRequestApi whenever it is loaded, set or cleared, so later requests send it.
 * setContext must run before any method that reads or writes preferences, because they all use the
 * stored context; it also gives that context to BindCidMgnt.
 */
package com.quanera.app.business;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.ComponentName;
import android.content.Context;
import android.text.TextUtils;

import com.quanera.app.business.dataapi.APIServerList;
import com.quanera.app.business.datablue.BluePM25;
import com.quanera.app.business.datamaster.ForumInfo;
import com.quanera.app.business.datamaster.LocationInfo;
import com.quanera.app.business.datamaster.OutPm25;
import com.quanera.app.business.manage.bindmanage.BindCidMgnt;
import com.quanera.app.util.AppDeviceUtil;
import com.quanera.app.util.DLog;
import com.quanera.app.util.SharePreferenceUtil;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class BuProcessor {

	public static final String logTag = BuProcessor.class.getSimpleName();
	private Context context;

	private String userId = "";
	private String userToken = "";
	private String userName = "";
	private String loginPhone = "";
	private String avatar = "";
	/**
	 * Defaults to "1", and loadUserInfo replaces it only when a non-empty stored value exists.
	 */
	private String receiveGeMsg = "1";
	/**
	 * Fallback car type, which loadUserInfo restores whenever the stored value is empty.
	 */
	private String carType = "SUV";
	/**
	 * The default of 5 is also the fallback passed to getIntValue when cons_car_checktime has no
	 * stored value.
	 */
	private int checkTime = 5;
	private String tempValue = "";
	/**
	 * Held in memory only; updateCloudPushCid reads its previous id from preferences and never
	 * touches this field.
	 */
	private String lastCid;

	private Boolean enabled = true;

	private APIServerList serverList;

	private LocationInfo location = new LocationInfo();
	private BluePM25 bluePm25 = new BluePM25();
	private OutPm25 outPm25 = new OutPm25();

	private ForumInfo forumInfo;

	/**
	 * Starts at 120. getCountdown hands out the AtomicInteger itself, so callers change it
	 * directly, and resetCountdown puts it back to 120.
	 */
	private AtomicInteger countdown = new AtomicInteger(120);

	/**
	 * Volatile, so a thread that sees a non-null instance in getInstance also sees a fully built
	 * object.
	 */
	private static volatile BuProcessor instance;
	/**
	 * Static, so one list is shared across the process; the synchronized methods below lock on the
	 * singleton instance while using it.
	 */
	private static ArrayList<Activity> activities = new ArrayList<Activity>();

	private BuProcessor() {
	}

	public static BuProcessor getInstance() {
		// The outer check skips locking once the instance exists. The inner check stops two
		// threads that both saw null from each building one.
		if (instance == null) {
			synchronized (BuProcessor.class) {
				if (instance == null) {
					instance = new BuProcessor();
				}
			}
		}
		return instance;
	}

	public synchronized void addActivity(Activity act) {
		activities.add(act);
	}

	public synchronized void removeActivity(Activity act) {
		activities.remove(act);
	}

	public synchronized void finishAllActivities() {
		// Each activity is finished inside its own try, so one failure does not stop the rest. The
		// list is not cleared here; entries leave only through removeActivity.
		for (Activity act : activities) {
			try {
				act.finish();
				DLog.d(logTag, "---------->finish activity:" + act.getLocalClassName());
			} catch (Exception e) {
				DLog.d(logTag, "---------->finish activity list" + e.getMessage());
			}
		}
	}

	public void setContext(Context context) {
		this.context = context;
		// BindCidMgnt gets the same context, so a later updateCloudPushCid can bind through it.
		bindCid(this.context);
	}

	public void setEnabled(Boolean enabled) {
		this.enabled = enabled;
	}

	public Context getContext() {
		return context;
	}

	public Boolean getEnabled() {
		return enabled;
	}

	public APIServerList getServerList() {
		return serverList;
	}

	public void setServerList(APIServerList serverList) {
		this.serverList = serverList;
	}

	public LocationInfo getLocation() {
		return location;
	}

	public void setLocation(LocationInfo location) {
		this.location = location;
	}

	public BluePM25 getBluePm25() {
		return bluePm25;
	}

	public void setBluePm25(BluePM25 bluePm25) {
		this.bluePm25 = bluePm25;
	}

	public ForumInfo getForumInfo() {
		return forumInfo;
	}

	public void setForumInfo(ForumInfo forumInfo) {
		this.forumInfo = forumInfo;
	}

	public void setTempValue(String tempValue) {
		this.tempValue = tempValue;
	}

	public String getTempValue() {
		return tempValue;
	}

	public OutPm25 getOutPm25() {
		return outPm25;
	}

	public void setOutPm25(OutPm25 outPm25) {
		this.outPm25 = outPm25;
	}

	public boolean isAppForeground(Context context) {
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the top task is fetched. The app counts as foreground when that task's top activity
		// belongs to this package.
		RunningTaskInfo info = activityManager.getRunningTasks(1).get(0);
		ComponentName topActivity = info.topActivity;
		String pkgName = topActivity.getPackageName();

		if (!TextUtils.isEmpty(pkgName) && pkgName.equals(context.getPackageName()))
			return true;
		else
			return false;
	}

	public void loadUserInfo() {
		// The token is passed to GLRequestApi right after it is read, so requests made after
		// loading carry it.
		userToken = SharePreferenceUtil.getInstance().getStringValue(context, "login_user_token");
		GLRequestApi.getInstance().setUserToken(userToken);
		userId = SharePreferenceUtil.getInstance().getStringValue(context, "login_user_id");
		userName = SharePreferenceUtil.getInstance().getStringValue(context, "user_name");
		loginPhone = SharePreferenceUtil.getInstance().getStringValue(context, "login_phone");
		avatar = SharePreferenceUtil.getInstance().getStringValue(context, "login_avator");
		String rm = SharePreferenceUtil.getInstance().getStringValue(context, "receive_ge_msg");
		if (!TextUtils.isEmpty(rm))
			receiveGeMsg = rm;

		// The version is overridden only when a non-empty name is found; otherwise GLRequestApi
		// keeps its default.
		String curVersionName = AppDeviceUtil.getVersionName(context);
		if (!TextUtils.isEmpty(curVersionName)) {
			GLRequestApi.getInstance().setAppVersion(curVersionName);
		}
		carType = SharePreferenceUtil.getInstance().getStringValue(context, "cons_car_type");
		// An empty stored value, for example before setCarType has ever run, becomes SUV again.
		if (TextUtils.isEmpty(carType))
			carType = "SUV";
		checkTime = SharePreferenceUtil.getInstance().getIntValue(context, "cons_car_checktime", 5);
	}

	public void updateCloudPushCid(String cid) {
		if (!TextUtils.isEmpty(cid)) {
			String lastCid = SharePreferenceUtil.getInstance().getStringValue(context, "cloud_push_ci");
			// If no cid is stored, or the stored one differs, the bound flag is reset to false
			// before binding, so the new id is treated as not yet bound. An unchanged cid keeps
			// its flag.
			if (TextUtils.isEmpty(lastCid) || !lastCid.equals(cid)) {
				SharePreferenceUtil.getInstance().setBooleanValue(context, "cloud_push_ci_binded", false);
			}
			// Binding is requested for every non-empty cid, whether it changed or not.
			BindCidMgnt.getInstance().bindCid(cid);
		}
	}

	private void bindCid(Context context) {
		BindCidMgnt.getInstance().setContext(context);
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
		SharePreferenceUtil.getInstance().setStringValue(context, "login_user_id", userId);
	}

	public String getUserToken() {
		return userToken;
	}

	public void setUserToken(String userToken) {
		this.userToken = userToken;
		// Pushing the token to GLRequestApi means the next postWithToken call sends it.
		GLRequestApi.getInstance().setUserToken(this.userToken);
		SharePreferenceUtil.getInstance().setStringValue(context, "login_user_token", userToken);
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
		SharePreferenceUtil.getInstance().setStringValue(context, "user_name", userName);
	}

	public String getLoginPhone() {
		return loginPhone;
	}

	public void setLoginPhone(String loginPhone) {
		this.loginPhone = loginPhone;
		SharePreferenceUtil.getInstance().setStringValue(context, "login_phone", loginPhone);
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
		SharePreferenceUtil.getInstance().setStringValue(context, "login_avator", avatar);
	}

	public String getReceiveGeMsg() {
		return receiveGeMsg;
	}

	public void setReceiveGeMsg(String receiveGeMsg) {
		this.receiveGeMsg = receiveGeMsg;
		SharePreferenceUtil.getInstance().setStringValue(context, "receive_ge_msg", receiveGeMsg);
	}

	public AtomicInteger getCountdown() {
		return countdown;
	}

	public void resetCountdown() {
		countdown.set(120);
	}

	public String getLastCid() {
		return lastCid;
	}

	public void setLastCid(String lastCid) {
		this.lastCid = lastCid;
	}

	public void setCarType(String carType) {
		this.carType = carType;
		SharePreferenceUtil.getInstance().setStringValue(context, "cons_car_type", carType);
	}

	public String getCarType() {
		return carType;
	}

	public void setCheckTime(int time) {
		checkTime = time;
		SharePreferenceUtil.getInstance().setIntValue(context, "cons_car_checktime", time);
	}

	public int getCheckTime() {
		return checkTime;
	}

	/**
	 * Only the login fields are blanked. receiveGeMsg, carType, checkTime and the cached readings
	 * keep their values.
	 */
	public void clearUserInfo() {
		userToken = "";
		GLRequestApi.getInstance().setUserToken(userToken);
		SharePreferenceUtil.getInstance().setStringValue(context, "login_user_token", "");
		userId = "";
		SharePreferenceUtil.getInstance().setStringValue(context, "login_user_id", "");
		userName = "";
		SharePreferenceUtil.getInstance().setStringValue(context, "user_name", "");
		loginPhone = "";
		SharePreferenceUtil.getInstance().setStringValue(context, "login_phone", "");
		avatar = "";
		SharePreferenceUtil.getInstance().setStringValue(context, "login_avator", "");
	}
}
