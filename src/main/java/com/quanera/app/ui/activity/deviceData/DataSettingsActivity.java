/*
 * Drives a device settings screen: alarm thresholds fetched from and saved to a server, a
 * measuring interval exchanged with the connected device, device unbinding, and a firmware upgrade
 * sent to the device in fixed-size packets. Server calls go through GLRequestApi with Volley
 * callbacks, while device replies arrive as GLEvent objects on the main thread and are dispatched
 * by command code in onEventMainThread. mAlarmCon holds the alarm settings shared by the switches,
 * the pickers and the text refresh, and it must be loaded by getAlarmCondition before any switch
 * or picker handler runs. The upgrade goes through download, MD5 check, a begin command, one
 * transfer per packet (each sent only after the previous reply succeeds), and an end command.
 * While it runs, mIsUpdating makes back navigation and most edits show a toast and do nothing.
 */
package com.quanera.app.ui.activity.deviceData;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.quanera.app.R;
import com.quanera.app.business.BuProcessor;
import com.quanera.app.business.GLRequestApi;
import com.quanera.app.business.dataapi.APIDeviceVersion;
import com.quanera.app.business.dataapi.APIGetAlarmCondition;
import com.quanera.app.business.dataapi.ResponseData;
import com.quanera.app.business.datablue.BlueAlarmSet;
import com.quanera.app.business.datablue.BlueFirmwareBegin;
import com.quanera.app.business.datablue.BlueFirmwareEnd;
import com.quanera.app.business.datablue.BlueFirmwareTransfer;
import com.quanera.app.business.datablue.BlueInfo;
import com.quanera.app.business.datablue.BlueIntervalGet;
import com.quanera.app.business.datablue.BlueIntervalSet;
import com.quanera.app.business.datamaster.AlarmCondition;
import com.quanera.app.business.datamaster.LongZhuFileInfo;
import com.quanera.app.business.manage.eventmanage.GLEvent;
import com.quanera.app.business.manage.eventmanage.GLEventFactory;
import com.quanera.app.business.manage.upgrademanage.UpgradeHardwareMgnt;
import com.quanera.app.database.DbMgnt;
import com.quanera.app.database.DeviceModel;
import com.quanera.app.globe.ProtocolEnum;
import com.quanera.app.ui.base.DevBaseActivity;
import com.quanera.app.ui.dialogFragments.Dialog_Yes_No;
import com.quanera.app.ui.fragments.PickerIntervalSetDialog;
import com.quanera.app.ui.fragments.PickerOneDialog;
import com.quanera.app.ui.fragments.PickerTwoDialog;
import com.quanera.app.util.DialogFactory;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Acts as the listener for firmware download callbacks and for all three picker dialogs; each
 * picker reports back through its matching confirm callback below.
 */
public class DataSettingsActivity extends DevBaseActivity implements UpgradeHardwareMgnt.DownLoadInterface,
        PickerIntervalSetDialog.PickerDialogListener,
        PickerOneDialog.PickerDialogListener,
        PickerTwoDialog.PickerDialogListener {
	public static final String TAG = DataSettingsActivity.class.getSimpleName();

	/**
	 * Intent extra key carrying the user device id that loadDevice reads; an empty value closes
	 * the screen.
	 */
	public static final String EXTRA_DEVICE_ID = TAG + "device_id";


	/**
	 * The view fields below are package-visible because the injector assigns them directly. They
	 * are null until ButterKnife.inject runs.
	 */
	TextView mTitle;
	LinearLayout mWaitingCon;
	Button mSwitchBtn;
	LinearLayout mWarningCon;
	Button mSwitchBtn2;
	TextView mPm25KeyTv;
	TextView mPm25ValueTv;
	TextView mHumiKeyTv;
	TextView mHumiValueTv;
	TextView mTempKeyTv;
	TextView mTempValueTv;
	TextView mNoiseKeyTv;
	TextView mNoiseValueTv;
	TextView mIntervalTv;
	TextView mHardwareTipTv;
	ProgressBar progressBar;
	TextView mIndicatorTv;
	/**
	 * Set in loadDevice. It is the key for database lookups and the user_device_id parameter of
	 * every server request here.
	 */
	private String mUserDevId;
	private AlarmCondition mAlarmCon;
	private BlueInfo blueInfo;
	private PowerManager pm;
	private PowerManager.WakeLock wakeLock;
	/*升级部分*/
	private APIDeviceVersion versionInfo;
	/**
	 * True only when the server's firmware differs from the device's and the model check passes;
	 * showUpgradeDialog does nothing while it is false.
	 */
	private AtomicBoolean mCanUpdate = new AtomicBoolean(false);
	/**
	 * Set during download, after a successful begin reply and during transfer; cleared by each
	 * failure branch. checkUpdating reads it to block navigation and edits.
	 */
	private AtomicBoolean mIsUpdating = new AtomicBoolean(false);
	/**
	 * The whole firmware file, read into memory after the MD5 check; sendSpecificPacket slices
	 * packets from it.
	 */
	private byte[] mFirmCache;
	//总包数
	private int mTotalPackCount;
	//当前要发送的第几个包
	private int mCurPack = 1;
	/**
	 * Bytes per firmware packet. Every packet except possibly the last has exactly this length.
	 */
	private final int PACK_SIZE = 256;
	/**
	 * Interval in seconds. The UI shows and picks minutes, so the default of 1200 displays as 20.
	 */
	private int mIntervalTime = 20 * 60;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The flag and the injected views are set up before super.onCreate, so they are already in
		// place when it runs.
		mNeedConnect = true;
		setContentView(R.layout.my_device_settings);
		ButterKnife.inject(this);
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
		setTempValue(BuProcessor.getInstance().getTempValue());
		// Three startup steps follow: fetch the alarm settings, fetch the server's firmware
		// version, and run a first upgrade check. The upgrade check reschedules itself until the
		// device info is cached.
		getAlarmCondition();
		fetchDeviceVersion();
		updateToUpgrade();
		pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// The wake lock is created here but acquired in onResume and released in onPause, so the
		// screen stays on only while this screen is in front.
		wakeLock =pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "DataSettings");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Posts command 20309 to other subscribers, then unregisters so that this activity
		// receives no further events.
		EventBus.getDefault().post(GLEventFactory.create(20309, 0));
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onEventMainThread(GLEvent event) {
		// Each branch casts event.data to the reply type for its command; commands not listed here
		// are ignored.
		int code = event.command;
		if (code == ProtocolEnum.AlarmSet.getCode()) {
			BlueAlarmSet backData = (BlueAlarmSet) event.data;
			// Alarm settings are saved to the server only after the device accepts them, so a
			// device refusal leaves the server copy unchanged.
			if (backData.result == 1) {
				saveAlarmCondition();
			}
		} else if (code == ProtocolEnum.IntervalGet.getCode()) {
			BlueIntervalGet backData = (BlueIntervalGet) event.data;
			// A zero or negative interval from the device is ignored and the stored value is kept.
			// For example, 900 seconds is stored and shown as 15 minutes.
			if (backData.interval > 0) {
				DbMgnt.getInstance().device_interval_set(mUserDevId, backData.interval);
				mIntervalTime = backData.interval;
				mIntervalTv.setText(backData.interval / 60 + "分钟");
			}
		} else if (code == ProtocolEnum.IntervalSet.getCode()) {
			BlueIntervalSet backData = (BlueIntervalSet) event.data;
			// mIntervalTime was already set by onIntervalPicked, so on success this branch only
			// persists and displays it.
			if (backData.result == 1) {
				DbMgnt.getInstance().device_interval_set(mUserDevId, mIntervalTime);
				int minutes = mIntervalTime / 60;
				mIntervalTv.setText(minutes + "分钟");
				showToast("设置监测间隔" + minutes + "分钟成功");
			}
		} else if (code == ProtocolEnum.FirmwareBegin.getCode()) {
			BlueFirmwareBegin backData = (BlueFirmwareBegin) event.data;
			// Only status 1 starts the transfer, beginning with packet mCurPack, which
			// onDownloadSuccess set to 1. Each other listed status clears mIsUpdating and shows
			// its own toast.
			if (backData.status == 0) {
				showToast("启动失败,请稍后再试");
				mIsUpdating.set(false);
			} else if (backData.status == 1) {
				mIsUpdating.set(true);
				sendSpecificPacket();
			} else if (backData.status == 0xF0) {
				mIsUpdating.set(false);
				showToast("启动失败,分配内存失败");
			} else if (backData.status == 0xF1) {
				mIsUpdating.set(false);
				showToast("当前固件已是最新版本");
			} else if (backData.status == 0xF2) {
				mIsUpdating.set(false);
				showToast("启动失败,电量不足");
			}
		} else if (code == ProtocolEnum.FirmwareTrans.getCode()) {
			BlueFirmwareTransfer backData = (BlueFirmwareTransfer) event.data;
			// Each success advances to the next packet. For example, with 4 packets the reply to
			// packet 4 makes mCurPack 5, which exceeds the count, so the end command is sent
			// instead of another packet.
			if (backData.status == 1) {//成功了
				++mCurPack;
				if (mCurPack > mTotalPackCount) {//全部发送了
					sendFirmwareEnd();
				} else {
					sendSpecificPacket();
				}
			} else {//失败了

				// Any failure status stops the upgrade; no packet is resent from here.
				mIsUpdating.set(false);
				if (backData.status == 0) {
					showToast("固件传输校验错误");
				} else if (backData.status == 0xFF) {
					showToast("固件传输写入错误");
				}
			}
		} else if (code == ProtocolEnum.FirmwareEnd.getCode()) {
			BlueFirmwareEnd backData = (BlueFirmwareEnd) event.data;
			if (backData.status == 1) {//成功
				updateUploadSuccess();
				showToast("升级成功，正在重启设备");
				EventBus.getDefault().post(GLEventFactory.create(20310, 0));
				// finish is called directly rather than backActivity, because mIsUpdating is still
				// true at this point and backActivity would refuse to close.
				finish();
			} else {//失败
				mIsUpdating.set(false);

				if (backData.status == 0) {
					showToast("固件结束校验错误");
				} else if (backData.status == 0xFF) {
					showToast("固件结束写入错误");
				} else {
					showToast("固件结束命令未知错误");
				}
			}
		}
	}

	/*暂停*/
	@Override
	protected void onPause() {
		super.onPause();
		wakeLock.release();
	}


	@Override
	protected void onResume() {
		super.onResume();
		wakeLock.acquire();
	}


	/**
	 * Reads the device id from the intent and closes the screen if the id is empty or no stored
	 * device with a devId matches it. Otherwise it shows the stored name and interval, then asks
	 * the device for its current interval.
	 */
	@Override
	public void loadDevice() {
		mUserDevId = getIntent().getStringExtra(EXTRA_DEVICE_ID);
		if (TextUtils.isEmpty(mUserDevId)) {
			showToast("id不能为空");
			backActivity();
			return;
		}

		final DeviceModel model = DbMgnt.getInstance().device_get(mUserDevId);
		if (model == null || TextUtils.isEmpty(model.devId)) {
			showToast("该设备不存在");
			backActivity();
			return;
		}
		mTitle.setText(model.name);
		mIntervalTime = DbMgnt.getInstance().device_interval_get(mUserDevId);
		// A stored interval of zero or less leaves the interval text unchanged.
		if (mIntervalTime > 0) {
			mIntervalTv.setText(mIntervalTime / 60 + "分钟");
		}
		requestInterval();
		// Registers this activity for download callbacks from the shared upgrade manager.
		UpgradeHardwareMgnt.getInstance().setListener(this);
	}

	/**
	 * Every exit path goes through here, so while an upgrade is in progress the screen stays open
	 * and a toast is shown instead.
	 */
	private void backActivity() {
		if (!checkUpdating()) {
			finish();
		}
	}

	void onClickLeft() {
		backActivity();
	}

	/**
	 * The switch row and the switch button behave the same way. Each flips the flag and redraws
	 * the switch at once, then sends the whole alarm condition to the server. The value texts
	 * refresh only when the server answers with code 0.
	 */
	void onClickSwitchCon() {
		changeAlarmSwitch();
		refreshAlarmStatus();
		saveAlarmCondition();
	}

	void onClickSwitch() {
		changeAlarmSwitch();
		refreshAlarmStatus();
		saveAlarmCondition();
	}

	/**
	 * The intelligent-alarm switch likewise flips locally, greys out or restores the threshold
	 * texts, then saves.
	 */
	void onClickSwitchCon2() {
		changeAlarmSwitch2();
		resetAlarmSwitch2Status();
		saveAlarmCondition();
	}

	void onClickSwitchBtn2() {
		changeAlarmSwitch2();
		resetAlarmSwitch2Status();
		saveAlarmCondition();
	}

	void onClickHardware() {
		showUpgradeDialog();
	}

	/**
	 * Threshold rows ignore taps while intelligent_alarm_flag is 1, matching the greyed-out texts.
	 * mPickerType tells initPickerData and the confirm callback which threshold is being edited: 0
	 * for PM2.5, 1 for humidity, 2 for temperature and 3 for noise.
	 */
	void onClickPM25Con() {
		if (mAlarmCon.intelligent_alarm_flag == 1) return;
		if (checkUpdating()) return;
		mPickerType = 0;
		showPickerOneDialog();
	}

	void onClickHumiCon() {
		if (mAlarmCon.intelligent_alarm_flag == 1) return;
		if (checkUpdating()) return;
		mPickerType = 1;
		showPickerTwoDialog();
	}

	void onClickTempCon() {
		if (mAlarmCon.intelligent_alarm_flag == 1) return;
		if (checkUpdating()) return;
		mPickerType = 2;
		showPickerTwoDialog();
	}

	void onClickNoiseCon() {
		if (mAlarmCon.intelligent_alarm_flag == 1) return;
		if (checkUpdating()) return;
		mPickerType = 3;
		showPickerOneDialog();
	}

	void onClickIntervalCon() {
		if (checkUpdating()) return;
		showIntervalPicker();
	}

	/**
	 * Does nothing unless updateToUpgrade set mCanUpdate. Confirming starts the download with the
	 * application context, and progress then returns through the DownLoadInterface callbacks.
	 */
	public void showUpgradeDialog() {
		if (mCanUpdate.get()) {
			Bundle bundle = new Bundle();
			bundle.putString("titleText", "提示");
			bundle.putString("leftText", "取消");
			bundle.putString("rightText", "更新");
			bundle.putString("content", versionInfo.longzhu_info.VersionDescription);
			final Dialog_Yes_No dialog = Dialog_Yes_No.newInstance(bundle);
			dialog.setRightListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					UpgradeHardwareMgnt.getInstance().setContext(DataSettingsActivity.this.getApplicationContext());
					UpgradeHardwareMgnt.getInstance().startDownload(versionInfo.longzhu_info);
					mHardwareTipTv.setVisibility(View.GONE);
				}
			});
			// Skips showing the dialog once the activity is finishing.
			if (!isFinishing()) {
				DialogFactory.showDialogFragment(this.getSupportFragmentManager(), dialog, Dialog_Yes_No.TAG);
			}
		}
	}

	/**
	 * A delete request is sent only when the device is still stored locally.
	 */
	void onClickDel() {
		if (checkUpdating()) return;
		showLoading();
		final DeviceModel deviceModel = DbMgnt.getInstance().device_get(mUserDevId);
		if (deviceModel != null) {
			HashMap<String, String> params = new HashMap<>();
			params.put("user_device_type", deviceModel.type);
			params.put("user_device_id", deviceModel.devId);
			GLRequestApi.getInstance().deleteUserDevice(new Response.Listener<ResponseData>() {
				@Override
				public void onResponse(ResponseData response) {
					hideLoading();
					showToast(response.message);
					// On code 0 the local record is deleted and two events are posted before
					// leaving; any other code only shows the server's message.
					if (response.code == 0) {
						DbMgnt.getInstance().device_delete(deviceModel);
						EventBus.getDefault().post(GLEventFactory.create(20301, 0));
						EventBus.getDefault().post(GLEventFactory.create(20201, 0));
						backActivity();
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
	}

	@Override
	public void onBackPressed() {
		backActivity();
	}

	/*固件升级部分*/
	private void updateToUpgrade() {
		// Polls once per second through mUpdateRunnable until the connected device info is cached.
		// After that it also needs the device firmware version and the server version info; if
		// either is missing it returns and waits for fetchDeviceVersion to call it again.
		blueInfo = ConnectedDevCache.getInstance().getBlueInfo();
		if (blueInfo == null) {
			uiHandler.postDelayed(mUpdateRunnable, 1000L);
			return;
		}

		if (TextUtils.isEmpty(blueInfo.firmwareVersion) || versionInfo == null || versionInfo.longzhu_info == null) {
			return;
		}

		mCanUpdate.set(false);
		// An upgrade is offered only when the server's ProductModel is "1" and its FirmwareVersion
		// differs from the device's. An equal version or a different model leaves mCanUpdate false
		// and sets a matching tip.
		if (!TextUtils.isEmpty(versionInfo.longzhu_info.ProductModel) && versionInfo.longzhu_info.ProductModel.equals("1")) {
			if (versionInfo.longzhu_info.FirmwareVersion.equals(blueInfo.firmwareVersion)) {
				mHardwareTipTv.setText("当前已是最新固件，不需要升级");
			} else {
				mCanUpdate.set(true);
				mHardwareTipTv.setText("固件升级");
			}
		} else {
			mHardwareTipTv.setText("产品型号不一致，不支持升级");
		}
	}

	private Runnable mUpdateRunnable = new Runnable() {
		@Override
		public void run() {
			updateToUpgrade();
		}
	};

	/**
	 * Selects which threshold the open picker edits. It is passed to the dialog as a string and
	 * parsed back in the confirm callbacks.
	 */
	private int mPickerType = 0;

	/**
	 * Builds one option list and uses it for both wheels, preset to the current minimum and
	 * maximum.
	 */
	private void showPickerTwoDialog() {
		initPickerData();
		PickerTwoDialog dialog = PickerTwoDialog.newInstance();
		dialog.init();
		dialog.setContext(getApplicationContext());
		dialog.setTitle(mPickerData.label);
		dialog.setType(mPickerType + "");
		dialog.setListener(this);
		ArrayList<String> list = buildPickData(mPickerData.rangeMin, mPickerData.rangeMax, mPickerData.step);
		dialog.setFirstData(String.valueOf(mPickerData.currentMin), list);
		dialog.setSecondData(String.valueOf(mPickerData.currentMax), list);
		DialogFactory.showDialogFragment(getSupportFragmentManager(), dialog, PickerTwoDialog.TAG);
	}

	@Override
	public void onTwoPickerConfirmed(String data1, String data2, String type) {
		int val1 = Integer.parseInt(data1);
		int val2 = Integer.parseInt(data2);

		// The minimum must be strictly below the maximum. For example, 20 and 20 is rejected with
		// a toast and nothing changes.
		if (!isLowerThan(val1, val2)) {
			showToast("值非法！");
			return;
		}

		int t = Integer.parseInt(type);
		switch (t) {
			case 0:
				mAlarmCon.alarm_pm25.min_value = val1;
				mAlarmCon.alarm_pm25.max_value = val2;
				break;
			case 1:
				mAlarmCon.alarm_humidity.min_value = val1;
				mAlarmCon.alarm_humidity.max_value = val2;
				break;
			case 2:
				mAlarmCon.alarm_temperature.min_value = val1;
				mAlarmCon.alarm_temperature.max_value = val2;
				break;
		}
		// Two-limit thresholds are saved straight to the server, without a device command.
		saveAlarmCondition();
	}

	private void showPickerOneDialog() {
		initPickerData();
		PickerOneDialog dialog = PickerOneDialog.newInstance();
		dialog.setContext(getApplicationContext());
		dialog.setTitle(mPickerData.label);
		dialog.setType(mPickerType + "");
		dialog.setListener(this);
		ArrayList<String> list = buildPickData(mPickerData.rangeMin, mPickerData.rangeMax, mPickerData.step);
		// The single wheel edits only the upper limit.
		dialog.setData(String.valueOf(mPickerData.currentMax), list);
		DialogFactory.showDialogFragment(getSupportFragmentManager(), dialog, PickerOneDialog.TAG);
	}

	private void showIntervalPicker() {
		PickerIntervalSetDialog dialog = PickerIntervalSetDialog.newInstance();
		dialog.setContext(getApplicationContext());
		dialog.setListener(this);
		// Offers 5 to 60 minutes in steps of 5 (twelve entries), preset to the current interval in
		// minutes.
		ArrayList<String> list = buildPickData(5, 60, 5);
		dialog.setData(String.valueOf(mIntervalTime / 60), list);
		DialogFactory.showDialogFragment(getSupportFragmentManager(), dialog, PickerIntervalSetDialog.TAG);
	}

	/*生成从start到end、间隔为step的选项*/
	private ArrayList<String> buildPickData(int start, int end, int step) {
		// Includes end only when it lies on a step from start; for example, (0, 100, 5) gives 21
		// entries, 0 through 100. Returns an empty list when start exceeds end. step must be
		// positive for the loop to end.
		ArrayList<String> list = new ArrayList<>();
		for (; start <= end; start += step) {
			list.add(String.valueOf(start));
		}
		return list;
	}

	@Override
	public void onOnePickerConfirmed(String value, String type) {
		int val = Integer.parseInt(value);
		int t = Integer.parseInt(type);
		switch (t) {
			// The PM2.5 limit is sent to the device first, and the server save follows from the
			// AlarmSet reply in onEventMainThread. Noise is saved directly. Both one-value
			// thresholds reset their minimum to 0.
			case 0:
				mAlarmCon.alarm_pm25.min_value = 0;
				mAlarmCon.alarm_pm25.max_value = val;
				sendAlarmSet(val);
				break;
			case 3:
				mAlarmCon.alarm_noise.min_value = 0;
				mAlarmCon.alarm_noise.max_value = val;
				saveAlarmCondition();
				break;
		}
	}

	@Override
	public void onIntervalPicked(String val) {
		// Stored before the device answers, so the IntervalSet success branch persists this value.
		// For example, picking 15 sends 900.
		mIntervalTime = Integer.parseInt(val) * 60;
		sendIntervalSet(mIntervalTime);
	}

	private boolean isLowerThan(int val1, int val2) {
		return val1 < val2;
	}

	/**
	 * Fills the shared mPickerData from mAlarmCon and fixed ranges: PM2.5 from 0 to 1000 by 10,
	 * humidity and noise from 0 to 100 by 5, and temperature from -50 to 50 by 1.
	 */
	private void initPickerData() {
		switch (mPickerType) {
			case 0:
				mPickerData.label = "PM2.5";
				mPickerData.currentMin = mAlarmCon.alarm_pm25.min_value;
				mPickerData.currentMax = mAlarmCon.alarm_pm25.max_value;
				mPickerData.rangeMin = 0;
				mPickerData.rangeMax = 1000;
				mPickerData.step = 10;
				break;
			case 1:
				mPickerData.label = "湿度";
				mPickerData.currentMin = mAlarmCon.alarm_humidity.min_value;
				mPickerData.currentMax = mAlarmCon.alarm_humidity.max_value;
				mPickerData.rangeMin = 0;
				mPickerData.rangeMax = 100;
				mPickerData.step = 5;
				break;
			case 2:
				mPickerData.label = "温度";
				mPickerData.currentMin = mAlarmCon.alarm_temperature.min_value;
				mPickerData.currentMax = mAlarmCon.alarm_temperature.max_value;
				mPickerData.rangeMin = -50;
				mPickerData.rangeMax = 50;
				mPickerData.step = 1;
				break;
			case 3:
				mPickerData.label = "噪音";
				mPickerData.currentMin = mAlarmCon.alarm_noise.min_value;
				mPickerData.currentMax = mAlarmCon.alarm_noise.max_value;
				mPickerData.rangeMin = 0;
				mPickerData.rangeMax = 100;
				mPickerData.step = 5;
				break;
		}
	}

	/**
	 * Any flag value other than 1, including 0, becomes 1.
	 */
	private void changeAlarmSwitch() {
		if (mAlarmCon.alarm_flag == 1) {
			mAlarmCon.alarm_flag = 0;
		} else {
			mAlarmCon.alarm_flag = 1;
		}
	}

	private void changeAlarmSwitch2() {
		if (mAlarmCon.intelligent_alarm_flag == 1) {
			mAlarmCon.intelligent_alarm_flag = 0;
		} else {
			mAlarmCon.intelligent_alarm_flag = 1;
		}
	}

	private void refreshAlarmStatus() {
		if (mAlarmCon.alarm_flag == 1) {
			mSwitchBtn.setBackgroundResource(R.drawable.booking_on);
			mWarningCon.setVisibility(View.VISIBLE);
		} else {
			mSwitchBtn.setBackgroundResource(R.drawable.booking_off);
			mWarningCon.setVisibility(View.GONE);
		}
	}

	private void resetAlarmSwitch2Status() {
		if (mAlarmCon.intelligent_alarm_flag == 1) {
			mSwitchBtn2.setBackgroundResource(R.drawable.booking_on);
			resetTextStatus(1);
		} else {
			resetTextStatus(0);
			mSwitchBtn2.setBackgroundResource(R.drawable.booking_off);
		}
	}

	private boolean checkUpdating() {
		if (mIsUpdating.get()) {
			showToast("正在升级中，请稍后");
			return true;
		}
		return false;
	}

	/**
	 * Redraws both switches and rewrites every threshold text from mAlarmCon. PM2.5 and noise show
	 * only the upper limit; humidity and temperature show both limits.
	 */
	private void refreshTextDate() {
		StringBuilder builder = new StringBuilder();
		refreshAlarmStatus();
		resetAlarmSwitch2Status();

		builder.append("高于").append(mAlarmCon.alarm_pm25.max_value);
		mPm25ValueTv.setText(builder.toString());
		builder.delete(0, builder.length());

		builder.append("低于").append(mAlarmCon.alarm_humidity.min_value)
				.append(" 高于").append(mAlarmCon.alarm_humidity.max_value);
		mHumiValueTv.setText(builder.toString());
		builder.delete(0, builder.length());

		builder.append("低于").append(mAlarmCon.alarm_temperature.min_value)
				.append(" 高于").append(mAlarmCon.alarm_temperature.max_value);
		mTempValueTv.setText(builder.toString());
		builder.delete(0, builder.length());

		builder.append("高于").append(mAlarmCon.alarm_noise.max_value);
		mNoiseValueTv.setText(builder.toString());
	}

	/**
	 * Sends the complete mAlarmCon object as JSON, not just the changed field, so every caller
	 * changes it before calling here.
	 */
	private void saveAlarmCondition() {
		HashMap<String, String> param = new HashMap<String, String>();
		Gson gson = new Gson();
		param.put("device_alarm_condition", gson.toJson(mAlarmCon));
		param.put("user_device_id", mUserDevId);
		GLRequestApi.getInstance().setDeviceAlarmCondition(new Response.Listener<ResponseData>() {
			@Override
			public void onResponse(ResponseData response) {
				hideLoading();
				showToast(response.message);
				if (response.code == 0) {
					refreshTextDate();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				hideLoading();
				handleVolleyError(error);
			}
		}, param);
	}

	/**
	 * Type 1 greys out every key and value text; any other value restores black keys and dark grey
	 * values.
	 */
	private void resetTextStatus(int type) {
		int black = Color.parseColor("#000000");
		int grey = Color.parseColor("#333333");
		if (type == 1) {
			int lightGrey = Color.parseColor("#bebebe");
			mPm25KeyTv.setTextColor(lightGrey);
			mPm25ValueTv.setTextColor(lightGrey);
			mHumiKeyTv.setTextColor(lightGrey);
			mHumiValueTv.setTextColor(lightGrey);
			mTempKeyTv.setTextColor(lightGrey);
			mTempValueTv.setTextColor(lightGrey);
			mNoiseKeyTv.setTextColor(lightGrey);
			mNoiseValueTv.setTextColor(lightGrey);
		} else {
			mPm25KeyTv.setTextColor(black);
			mPm25ValueTv.setTextColor(grey);
			mHumiKeyTv.setTextColor(black);
			mHumiValueTv.setTextColor(grey);
			mTempKeyTv.setTextColor(black);
			mTempValueTv.setTextColor(grey);
			mNoiseKeyTv.setTextColor(black);
			mNoiseValueTv.setTextColor(grey);
		}
	}

	/**
	 * 获取警报的设置
	 */
	private void getAlarmCondition() {
		// Only a code 0 reply with a non-null condition keeps the screen open. That reply hides
		// the waiting view, stores mAlarmCon, sends the PM2.5 limit to the device when alarms are
		// on, and fills the texts. Any other reply or an error closes the screen through
		// backActivity.
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("user_device_id", mUserDevId);
		GLRequestApi.getInstance().getDeviceAlarmCondition(new Response.Listener<ResponseData>() {
			@Override
			public void onResponse(ResponseData response) {
				int code = response.code;
				if (code == 0) {
					response.parseData(APIGetAlarmCondition.class);
					APIGetAlarmCondition data = (APIGetAlarmCondition) response.parsedData;
					if (data != null && data.device_alarm_condition != null) {
						mWaitingCon.setVisibility(View.GONE);
						mAlarmCon = data.device_alarm_condition;
						if (mAlarmCon != null && mAlarmCon.alarm_flag == 1) {
							if (mAlarmCon.alarm_pm25 != null) {
								sendAlarmSet(mAlarmCon.alarm_pm25.max_value);
							}
						}
						refreshTextDate();
						return;
					} else {
						showToast("报警参数为空");
					}
				}
				backActivity();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				handleVolleyError(error);
				backActivity();
			}
		}, param);
	}

	/**
	 * Slices packet mCurPack, counted from 1, out of mFirmCache. For example, in a 1000-byte file
	 * packet 4 starts at 768 and has 1000 - 768 = 232 bytes, because 768 + 256 would pass the end.
	 */
	private void sendSpecificPacket() {
		int from = (mCurPack - 1) * PACK_SIZE;
		byte[] content;
		if (mFirmCache.length - (from + PACK_SIZE) >= 0) {
			content = new byte[PACK_SIZE];
		} else {
			content = new byte[mFirmCache.length - from];
		}
		System.arraycopy(mFirmCache, from, content, 0, content.length);
		sendFirmwareData(content.length, mCurPack, content);
		updateUploadTips();
	}

	/*计算校验和*/
	private long computeChecksum(byte[] data) {
		// Adds every byte as an unsigned value. For example, bytes 0xFF and 0x01 sum to 256, where
		// signed bytes would give 0.
		long checksum = 0;
		for (byte b : data) {
			checksum += toUnsigned(b);
		}
		return checksum & 0xFFFFFFFF;
	}

	/**
	 * Masking with 0xFF maps the byte -1 to 255.
	 */
	private short toUnsigned(byte val) {
		return (short) (val & 0xFF);
	}

	@Override
	public void onDownloadSuccess(LongZhuFileInfo longZhuFileInfo) {
		//发送begin命令
		mIsUpdating.set(true);

		// The file path comes from the upgrade manager, and the MD5 is checked before the file is
		// read; a mismatch ends the upgrade.
		String downPath = UpgradeHardwareMgnt.getInstance().getFirmwarePath();
		File file = new File(downPath);
		if (!MD5.verifyMd5(longZhuFileInfo.MD5, file)) {//校验码不一致
			mIsUpdating.set(false);
			showToast("MD5 校验失败!");
		} else {//校验码一致
			mFirmCache = new byte[(int) file.length()];

			try {//读取固件信息
				FileInputStream fis = new FileInputStream(file);
				fis.read(mFirmCache);
				fis.close();
				//总长度；
				int totalLen = mFirmCache.length;
				//总校验和；
				long totalCheckSum = computeChecksum(mFirmCache);
				// Rounds the packet count up. For example, 1000 bytes gives 1000 / 256 = 3 whole
				// packets plus one for the 232 bytes left over, so 4.
				if ((totalLen % PACK_SIZE) == 0) {
					mTotalPackCount = totalLen / PACK_SIZE;
				} else {
					mTotalPackCount = (totalLen / PACK_SIZE) + 1;
				}
				// Restarts at packet 1 so that a second upgrade does not continue from the
				// previous one's position.
				mCurPack = 1;

				sendFirmwareBegin(versionInfo.longzhu_info.FirmwareVersion, totalLen, totalCheckSum, mTotalPackCount);
			} catch (Exception e) {//发现出错
				mIsUpdating.set(false);
				showToast("文件读取失败，请稍后再试");
			}
		}
	}

	@Override
	public void onDownloadError(LongZhuFileInfo longZhuFileInfo) {
		// A download failure clears the flag and re-enables swipe-back, undoing what
		// onDownloadProgress set.
		mIsUpdating.set(false);
		//打开操作
		getSwipeBackLayout().setEnableGesture(true);
	}

	@Override
	public void onDownloadProgress(LongZhuFileInfo file) {
		//下载中，标记为升级中
		mIsUpdating.set(true);

		//锁住
		getSwipeBackLayout().setEnableGesture(false);

		// Skips the update when there is no size to divide by or the position is negative. For
		// example, 512 of 2048 bytes gives 25%.
		if (file == null || file.totalSizeInbyte == 0 || file.currentSizeInbyte < 0) {
			return;
		}
		updateDownloadTips(file.currentSizeInbyte * 100 / file.totalSizeInbyte);
	}

	/**
	 * Update the downloading progress bar
	 */
	private void updateDownloadTips(int tips){
		// Values outside 0 to 100 are ignored.
		if(tips < 0 || tips > 100) return;
		progressBar.setProgress(tips);
		mIndicatorTv.setText("下载中" + tips + "%");
	}

	/**
	 *update the uploading progress bar
	 */
	private void updateUploadTips(){
		// Percentage of packets sent, counting the current one. For example, packet 2 of 4 shows
		// 50.
		progressBar.setProgress(mCurPack * 100/mTotalPackCount);
		mIndicatorTv.setText("正在上传第" + mCurPack + "个包，共计" + mTotalPackCount + "个");
	}

	private void fetchDeviceVersion() {
		HashMap<String, String> varList = new HashMap<>();
		// Sends the cached device model and versions when they are available, and an empty map
		// otherwise. A code 0 reply stores versionInfo and reruns updateToUpgrade.
		blueInfo = ConnectedDevCache.getInstance().getBlueInfo();
		if (blueInfo != null) {
			varList.put("ProductModel", blueInfo.productType);
			varList.put("HardwareVersion", blueInfo.hardVersion);
			varList.put("FirmwareVersion", blueInfo.firmwareVersion);
		}

		Response.Listener<ResponseData> listener = new Response.Listener<ResponseData>() {
			@Override
			public void onResponse(ResponseData response) {
				if (response.code == 0) {
					response.parseData(APIDeviceVersion.class);
					versionInfo = (APIDeviceVersion) response.parsedData;
					if (versionInfo != null) {
						updateToUpgrade();
					}
				}
			}
		};
		Response.ErrorListener errorListener = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				handleVolleyError(error);
			}
		};
		GLRequestApi.getInstance().getLongzhuVersion(listener, errorListener, varList);
	}


	/**
	 * A single shared instance, rewritten by initPickerData before each threshold picker opens. It
	 * carries the dialog title, the current limits, and the wheel range and step.
	 */
	class PickerData {
		public String label;
		public int currentMin;
		public int currentMax;
		public int rangeMin;
		public int rangeMax;
		public int step = 1;//滚动的间隔参数

	}

	private PickerData mPickerData = new PickerData();
}
