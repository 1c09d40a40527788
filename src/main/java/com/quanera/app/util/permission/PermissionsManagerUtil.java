/*
 * Checks, requests and handles runtime permissions. checkPermission asks PackageManager about each
 * permission, and permissionAuthority starts a request through PermissionGen. The permissionResult
 * overloads pass the grant results back to PermissionGen. They then call onSuccess or onFail from
 * the first result only, and the second overload can also open a dialog that leads to the app's
 * settings screen.
 */
package com.quanera.app.util.permission;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v7.app.AlertDialog;

public class PermissionsManagerUtil {

	public interface ResultInterface {
		void onSuccess();

		void onFail();
	}

	/**
	 * 检测是否有权限
	 */
	public static boolean checkPermission(Activity activity, String... permissions) {
		// It returns false for a null activity, null permissions or an empty array. It is true
		// only if every permission is granted, and it stops at the first denial. Example:
		// {granted, denied, granted} gives false after the second.
		boolean result = false;
		if (activity == null) {
		} else if (permissions == null) {
		} else if (permissions.length == 0) {
		} else {
			PackageManager packageManager = activity.getPackageManager();
			if (packageManager != null) {
				result = true;
				for (String permission : permissions) {
					if (result && packageManager.checkPermission(permission, activity.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
						result = true;
					} else {
						result = false;
					}
					if (result == false) {
						break;
					}
				}
			} else {
				// With no PackageManager, it reports every permission as granted.
				result = true;
			}
		}
		return result;
	}

	/**
	 * 申请权限
	 */
	public static void permissionAuthority(Activity activity, int requestCode, String... permissions) {
		if (activity != null) {
			PermissionGen.with(activity).addRequestCode(requestCode).permissions(permissions).request();
		}
	}

	/**
	 * 权限申请回调结果
	 *
	 * @param requestCode 申请权限码
	 * @param permission  申请权限
	 * @param intList     授权回调值
	 */
	public static void permissionResult(Activity activity, int requestCode, String[] permission, int[] intList, ResultInterface resultInterface) {
		if (activity != null) {
			// Only intList[0] decides the callback. Example: [GRANTED, DENIED] calls onSuccess. An
			// empty array calls neither callback.
			PermissionGen.onRequestPermissionsResult(activity, requestCode, permission, intList);
			if (intList.length > 0) {
				if (intList[0] == PackageManager.PERMISSION_GRANTED) {
					if (resultInterface != null) {
						resultInterface.onSuccess();
					}
				} else {
					if (resultInterface != null) {
						resultInterface.onFail();
					}
				}
			}
		}
	}

	/**
	 * 权限申请回调结果
	 *
	 * @param requestCode 申请权限码
	 * @param permission  申请权限
	 * @param intList     授权回调值
	 */
	public static void permissionResult(Activity activity, int requestCode, String[] permission, int[] intList, boolean showDismissDialog, ResultInterface resultInterface) {
		if (activity != null) {
			PermissionGen.onRequestPermissionsResult(activity, requestCode, permission, intList);
			if (intList.length > 0) {
				if (intList[0] == PackageManager.PERMISSION_GRANTED) {
					if (resultInterface != null) {
						resultInterface.onSuccess();
					}
				} else {
					if (resultInterface != null) {
						resultInterface.onFail();
					}
					//拒绝权限后弹出权限的窗口
					if (showDismissDialog) {
						showMissingPermissionDialog(activity);
					}
				}
			}
		}
	}

	private static void showMissingPermissionDialog(final Activity activity) {
		if (activity != null) {
			final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle("提醒");
			builder.setMessage("如果禁用,将导致部分功能无法正常使用！");
			// The negative button only closes the dialog.
			builder.setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			});
			builder.setPositiveButton("设置", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					startAppSettings(activity);
				}
			});
			builder.show();
		}
	}

	/**
	 * 启动应用的设置
	 */
	private static void startAppSettings(Activity activity) {
		if (activity != null) {
			Intent intent = new Intent();
			// FLAG_ACTIVITY_NEW_TASK lets the settings screen start as its own task.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// From API 9 onward, it opens the app's details screen through a package: URI. Older
			// levels use the settings app's InstalledAppDetails with the package name as an extra.
			if (Build.VERSION.SDK_INT >= 9) {
				intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
				intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
			} else if (Build.VERSION.SDK_INT <= 8) {
				intent.setAction(Intent.ACTION_VIEW);
				intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
				intent.putExtra("com.android.settings.ApplicationPkgName", activity.getPackageName());
			}
			activity.startActivity(intent);
		}
	}
}
