/*
 * Builds and queues the app's POST calls to a single endpoint through a lazily created instance.
 * Each public method writes a "method" name into the caller's map and passes it to postWithToken
 * or postWithoutToken. These add the shared app fields, plus the session token for the first, wrap
 * the map in a non-cacheable HttpRequest and queue it with RequestManager. Replies arrive later
 * through the given Listener or ErrorListener. After queuing, the last dot-separated part of the
 * method name is sent as an analytics event. BuProcessor sets the token and app version, and
 * whatever values they hold at call time are the ones sent.
 */
package com.quanera.app.business;

import com.android.volley.Request;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.quanera.app.business.dataapi.ResponseData;
import com.quanera.app.network.HttpRequest;
import com.quanera.app.network.RequestManager;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class GLRequestApi {

	/**
	 * Volatile, so a thread that sees a non-null instance in getInstance also sees a fully built
	 * object.
	 */
	private static volatile GLRequestApi instance;

	/**
	 * Set once in the constructor. Every request goes to this one address, and the method
	 * parameter tells the calls apart.
	 */
	private String baseUrl = "";
	private String userToken = "";
	private String appId = "1";
	/**
	 * The only field that cannot change; it is sent with every request.
	 */
	private final String appSystemType = "1";
	private String appVersion = "1.0.0.1";
	private String interfaceVersion = "1.0";
	private String sign = "123456";

	/**
	 * Writes into the caller's map instead of a copy. Keys with these names that the caller
	 * already set are overwritten, so callers cannot override the common fields.
	 */
	private void postWithToken(Listener<ResponseData> listener, ErrorListener errorListener,
			HashMap<String, String> pm) {
		pm.put("token", userToken);
		pm.put("app_id", appId);
		pm.put("app_version", appVersion);
		pm.put("interface_version", interfaceVersion);
		pm.put("app_system_type", appSystemType);
		pm.put("sign", sign);

		HttpRequest r = new HttpRequest(Request.Method.POST, baseUrl, pm, listener, errorListener);
		// Caching is turned off for every request these helpers build.
		r.setCacheable(false);
		RequestManager.getInstance().addRequest(r);

		// Reported after queuing, so the event counts calls made, not calls that succeeded.
		reportEvent(pm.get("method"));
	}

	/**
	 * Same as postWithToken but adds no token key; a token the caller put in pm is left as it is.
	 */
	private void postWithoutToken(Listener<ResponseData> listener, ErrorListener errorListener,
			HashMap<String, String> pm) {
		pm.put("app_id", appId);
		pm.put("app_version", appVersion);
		pm.put("interface_version", interfaceVersion);
		pm.put("app_system_type", appSystemType);
		pm.put("sign", sign);

		HttpRequest r = new HttpRequest(Request.Method.POST, baseUrl, pm, listener, errorListener);
		r.setCacheable(false);
		RequestManager.getInstance().addRequest(r);

		reportEvent(pm.get("method"));
	}

	/**
	 * setBaseUrl is private, so the endpoint chosen here cannot be changed from outside after
	 * construction.
	 */
	private GLRequestApi() {
		// 初始化baseurl
		setBaseUrl("https://api.service.example:3000/appapi");
	}

	public static GLRequestApi getInstance() {
		if (null == instance) {
			synchronized (GLRequestApi.class) {
				if (null == instance) {
					instance = new GLRequestApi();
				}
			}
		}
		return instance;
	}

	private void setBaseUrl(String baseUrl) {
		this.baseUrl = baseUrl;
	}

	/**
	 * Called by BuProcessor on load, set and clear. Requests already queued keep the token copied
	 * into their map when they were built.
	 */
	public void setUserToken(String token) {
		userToken = token;
	}

	public String getUserToken() {
		return userToken;
	}

	public String getSign() {
		return sign;
	}

	public String getAppId() {
		return appId;
	}

	public String getAppSystemType() {
		return appSystemType;
	}

	public String getAppVersion() {
		return appVersion;
	}

	/**
	 * Set by BuProcessor.loadUserInfo only when a non-empty version name is found; until then the
	 * default above is sent.
	 */
	public void setAppVersion(String version) {
		this.appVersion = version;
	}

	public String getInterfaceVersion() {
		return interfaceVersion;
	}

	// 以接口方法名的最后一段作为统计事件上报
	private void reportEvent(String flag) {
		// split takes a regex, so the dot is escaped. For example,
		// "bbair.user.device.get_user_devicelist" yields get_user_devicelist as the event id, and
		// a name with no dot is used whole.
		String[] array = flag.split("\\.");
		if (array.length >= 1)
			MobclickAgent.onEvent(BuProcessor.getInstance().getContext(), array[array.length - 1]);
	}

	/** 1.用户接口部分 */

	/*
	 * 用户登录接口
	 * 
	 * @param listener
	 * 
	 * @param errorListener
	 */
	public void login(Listener<ResponseData> listener, ErrorListener errorListener, HashMap<String, String> pm) {
		// Sent without a token; login, register and verificationSms are the only calls that use
		// postWithoutToken.
		pm.put("method", "bbair.user.login");
		postWithoutToken(listener, errorListener, pm);
	}

	/*
	 * 注册方法
	 * 
	 * @param listener
	 * 
	 * @param errorListener
	 */
	public void register(Listener<ResponseData> listener, ErrorListener errorListener, HashMap<String, String> pm) {
		// Like login, this carries only the common app fields plus whatever the caller put in pm.
		pm.put("method", "bbair.user.register");
		postWithoutToken(listener, errorListener, pm);
	}

	/*
	 * 退出登录
	 * 
	 * @param listener
	 * 
	 * @param errorListener
	 */
	public void logout(Listener<ResponseData> listener, ErrorListener errorListener, HashMap<String, String> pm) {
		// Sent with the current token; clearing local user data is left to callers such as
		// BuProcessor.clearUserInfo.
		pm.put("method", "bbair.user.logout");
		postWithToken(listener, errorListener, pm);
	}

	/**
	 * 重置密码
	 * 
	 * @param listener
	 * @param errorListener
	 */
	public void resetPassword(Listener<ResponseData> listener, ErrorListener errorListener, HashMap<String, String> pm) {
		// Unlike verificationSms, this goes through postWithToken, so the current token is
		// included.
		pm.put("method", "bbair.user.reset_password");
		postWithToken(listener, errorListener, pm);
	}

	/**
	 * 修改密码
	 * 
	 * @param listener
	 * @param errorListener
	 */
	public void changePassword(Listener<ResponseData> listener, ErrorListener errorListener, HashMap<String, String> pm) {
		// The event reported is change_password.
		pm.put("method", "bbair.user.change_password");
		postWithToken(listener, errorListener, pm);
	}

	/**
	 * 验证短信验证码
	 * 
	 * @param listener
	 * @param errorListener
	 */
	public void verificationSms(Listener<ResponseData> listener, ErrorListener errorListener, HashMap<String, String> pm) {
		pm.put("method", "bbair.user.verification_sms");
		// Sent without a token; the code to check must already be in pm.
		postWithoutToken(listener, errorListener, pm);
	}

	/**
	 * 获取个用户信息
	 * 
	 * @param listener
	 * @param errorListener
	 */
	public void getUserInfo(Listener<ResponseData> listener, ErrorListener errorListener, HashMap<String, String> pm) {
		// The event reported is get_user_info. Any query fields come from the caller's pm.
		pm.put("method", "bbair.user.info.get_user_info");
		postWithToken(listener, errorListener, pm);
	}

	/**
	 * 接口更新用户位置信息
	 * 
	 * @param listener
	 * @param errorListener
	 */
	public void updateUserLocation(Listener<ResponseData> listener, ErrorListener errorListener,
			HashMap<String, String> pm) {
		// The location values must already be in pm; only the method name and common fields are
		// added here.
		pm.put("method", "bbair.user.info.update_user_location");
		postWithToken(listener, errorListener, pm);
	}

	/**
	 * 接口获取_用户室外pm25信息
	 * 
	 * @param listener
	 * @param errorListener
	 */
	public void getUserOutdoorPm25(Listener<ResponseData> listener, ErrorListener errorListener,
			HashMap<String, String> pm) {
		pm.put("method", "bbair.user.info.get_user_outdoor_pm25");
		// The event reported is get_user_outdoor_pm25.
		postWithToken(listener, errorListener, pm);
	}

	/**
	 * 接口地址获取app版本信息
	 * 
	 * @param listener
	 * @param errorListener
	 */
	public void getAppVersionInfo(Listener<ResponseData> listener, ErrorListener errorListener,
			HashMap<String, String> pm) {
		pm.put("method", "bbair.user.util.get_app_version");
		// The app_version field added by postWithToken carries the running version alongside this
		// query.
		postWithToken(listener, errorListener, pm);
	}

	/**
	 * 接口地址获取 longzhu版本信息
	 * 
	 * @param listener
	 * @param errorListener
	 */
	public void getLongzhuVersion(Listener<ResponseData> listener, ErrorListener errorListener,
			HashMap<String, String> pm) {
		pm.put("method", "bbair.user.util.get_longzhu_version");
		postWithToken(listener, errorListener, pm);
	}

	/**
	 * 接口地址获取用户的远程设备信息
	 * 
	 * @param listener
	 * @param errorListener
	 */
	public void getRemoteUserDevice(Listener<ResponseData> listener, ErrorListener errorListener,
			HashMap<String, String> pm) {
		pm.put("method", "bbair.user.device.get_remote_user_device");
		// The event reported is get_remote_user_device.
		postWithToken(listener, errorListener, pm);
	}

	/**
	 * 接口地址获取,用户下的设备列表
	 * 
	 * @param listener
	 * @param errorListener
	 */
	public void getUserDeviceList(Listener<ResponseData> listener, ErrorListener errorListener,
			HashMap<String, String> pm) {
		pm.put("method", "bbair.user.device.get_user_devicelist");
		// The event reported is get_user_devicelist, the part after the last dot.
		postWithToken(listener, errorListener, pm);
	}

	/**
	 * 接口地址添加用户设备
	 * 
	 * @param listener
	 * @param errorListener
	 */
	public void addUserDevice(Listener<ResponseData> listener, ErrorListener errorListener, HashMap<String, String> pm) {
		pm.put("method", "bbair.user.device.add_user_device");
		// Add, delete and find differ only in the method string; the device details come from pm.
		postWithToken(listener, errorListener, pm);
	}

	/**
	 * 接口地址删除用户的设备
	 * 
	 * @param listener
	 * @param errorListener
	 */
	public void deleteUserDevice(Listener<ResponseData> listener, ErrorListener errorListener,
			HashMap<String, String> pm) {
		pm.put("method", "bbair.user.device.delete_user_device");
		postWithToken(listener, errorListener, pm);
	}

	/**
	 * 接口地址查询绑定设备接口
	 * 
	 * @param listener
	 * @param errorListener
	 */
	public void findBindUserDevice(Listener<ResponseData> listener, ErrorListener errorListener,
			HashMap<String, String> pm) {
		pm.put("method", "bbair.user.device.find_bind_user_device");
		postWithToken(listener, errorListener, pm);
	}

	/**
	 * 接口地址 设置设备，健康标签
	 * 
	 * @param listener
	 * @param errorListener
	 */
	public void setHealthyTag(Listener<ResponseData> listener, ErrorListener errorListener, HashMap<String, String> pm) {
		pm.put("method", "bbair.user.device.config.set_healthy_tag");
		// Setting and listing tags are separate calls, each reported under its own last segment.
		postWithToken(listener, errorListener, pm);
	}

	/**
	 * 接口地址，查看设备健康标签
	 * 
	 * @param listener
	 * @param errorListener
	 */
	public void getHealthyTagList(Listener<ResponseData> listener, ErrorListener errorListener,
			HashMap<String, String> pm) {
		pm.put("method", "bbair.user.device.config.get_healthy_tag_list");
		postWithToken(listener, errorListener, pm);
	}

	/**
	 * 接口地址，设备实时数据
	 * 
	 * @param listener
	 * @param errorListener
	 */
	public void addRealtimeData(Listener<ResponseData> listener, ErrorListener errorListener,
			HashMap<String, String> pm) {
		pm.put("method", "bbair.user.device.data.add_realtime_data");
		// Uploads whatever readings the caller put in pm; this class neither reads nor checks
		// them.
		postWithToken(listener, errorListener, pm);
	}

	/**
	 * 接口地址，获取设备实时数据
	 * 
	 * @param listener
	 * @param errorListener
	 */
	public void getRealtimeData(Listener<ResponseData> listener, ErrorListener errorListener,
			HashMap<String, String> pm) {
		pm.put("method", "bbair.user.device.data.get_realtime_data");
		postWithToken(listener, errorListener, pm);
	}

	/**
	 * 插入设备历史数据
	 * 
	 * @param listener
	 * @param errorListener
	 */
	public void addHistoryData(Listener<ResponseData> listener, ErrorListener errorListener, HashMap<String, String> pm) {
		pm.put("method", "bbair.user.device.data.add_history_data");
		postWithToken(listener, errorListener, pm);
	}

	/**
	 * 获取12小时设备历史数据
	 * 
	 * @param listener
	 * @param errorListener
	 */
	public void getLast12HoursData(Listener<ResponseData> listener, ErrorListener errorListener,
			HashMap<String, String> pm) {
		pm.put("method", "bbair.user.device.data.get_last_12_hours_data");
		// The 12-hour, 2-week and 2-month queries differ only in the method string; no range field
		// is added here.
		postWithToken(listener, errorListener, pm);
	}

	/**
	 * 获取两周内设备历史数据
	 * 
	 * @param listener
	 * @param errorListener
	 */
	public void getLast2WeeksData(Listener<ResponseData> listener, ErrorListener errorListener,
			HashMap<String, String> pm) {
		pm.put("method", "bbair.user.device.data.get_last_2_weeks_data");
		postWithToken(listener, errorListener, pm);
	}

	/**
	 * 获取两月内设备历史数据
	 * 
	 * @param listener
	 * @param errorListener
	 */
	public void getLast2MonthsData(Listener<ResponseData> listener, ErrorListener errorListener,
			HashMap<String, String> pm) {
		pm.put("method", "bbair.user.device.data.get_last_2_months_data");
		postWithToken(listener, errorListener, pm);
	}

	/**
	 * 获取专家建议
	 * 
	 * @param listener
	 * @param errorListener
	 */
	public void getExpertAdvice(Listener<ResponseData> listener, ErrorListener errorListener, HashMap<String, String> pm) {
		pm.put("method", "bbair.user.expert.get_expert_advice");
		// The event reported is get_expert_advice.
		postWithToken(listener, errorListener, pm);
	}

	/**
	 * 提交一键检测任务
	 * 
	 * @param listener
	 * @param errorListener
	 */
	public void addOneKeyDetectionTask(Listener<ResponseData> listener, ErrorListener errorListener,
			HashMap<String, String> pm) {
		pm.put("method", "bbair.user.detecte.add_one_key_detection_task");
		// Task and result are sent as separate calls, and nothing here links them; any id that
		// ties them together has to be in pm.
		postWithToken(listener, errorListener, pm);
	}

	/**
	 * 提交一键检测结果数据
	 * 
	 * @param listener
	 * @param errorListener
	 */
	public void addOneKeyDetectionData(Listener<ResponseData> listener, ErrorListener errorListener,
			HashMap<String, String> pm) {
		pm.put("method", "bbair.user.detecte.add_one_key_detection_data");
		postWithToken(listener, errorListener, pm);
	}

	/**
	 * 获取净化器品牌列表
	 * 
	 * @param listener
	 * @param errorListener
	 */
	public void getPurifierBrandList(Listener<ResponseData> listener, ErrorListener errorListener,
			HashMap<String, String> pm) {
		pm.put("method", "bbair.user.detecte.get_purifier_brand_list");
		// The event reported is get_purifier_brand_list.
		postWithToken(listener, errorListener, pm);
	}

	/**
	 * 设置报警阈值
	 * 
	 * @param listener
	 * @param errorListener
	 */
	public void setDeviceAlarmCondition(Listener<ResponseData> listener, ErrorListener errorListener,
			HashMap<String, String> pm) {
		pm.put("method", "bbair.user.alarm.set_device_alarm_condition");
		// Setting and reading the alarm condition use matching method names under
		// bbair.user.alarm.
		postWithToken(listener, errorListener, pm);
	}

	/**
	 * 获取报警阈值
	 * 
	 * @param listener
	 * @param errorListener
	 */
	public void getDeviceAlarmCondition(Listener<ResponseData> listener, ErrorListener errorListener,
			HashMap<String, String> pm) {
		pm.put("method", "bbair.user.alarm.get_device_alarm_condition");
		postWithToken(listener, errorListener, pm);
	}

	/**
	 * 更新个推CLIENTID
	 * 
	 * @param listener
	 * @param errorListener
	 */
	public void updateGetuiClientId(Listener<ResponseData> listener, ErrorListener errorListener,
			HashMap<String, String> pm) {
		pm.put("method", "bbair.user.util.getui_clientid_update");
		// The event reported is getui_clientid_update; the client id itself goes in pm.
		postWithToken(listener, errorListener, pm);
	}

	/**
	 * 获取建筑类型列表
	 * 
	 * @param listener
	 * @param errorListener
	 */
	public void getBuildingTypeList(Listener<ResponseData> listener, ErrorListener errorListener,
			HashMap<String, String> pm) {
		pm.put("method", "bbair.discovery.publish.get_building_type_list");
		// Uses a bbair.discovery prefix instead of bbair.user, but the event keeps only the last
		// part, get_building_type_list.
		postWithToken(listener, errorListener, pm);
	}

	/**
	 * 用户反馈
	 * 
	 * @param listener
	 * @param errorListener
	 */
	public void userFeedback(Listener<ResponseData> listener, ErrorListener errorListener, HashMap<String, String> pm) {
		pm.put("method", "bbair.user.util.user_feedback");
		// The feedback content goes in pm; the event reported is user_feedback.
		postWithToken(listener, errorListener, pm);
	}

	/**
	 * 获取api服务器列表
	 * 
	 * @param listener
	 * @param errorListener
	 */
	public void getServerList(Listener<ResponseData> listener, ErrorListener errorListener, HashMap<String, String> pm) {
		pm.put("method", "bbair.system.server.get_server_list");
		// Requested over the same fixed baseUrl. The reply is not applied here;
		// BuProcessor.setServerList is where a list can be kept.
		postWithToken(listener, errorListener, pm);
	}
}
