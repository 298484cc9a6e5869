/*
 * Reads an archive's package info through the package manager and copies only its version code
 * into an ApkInfo, giving null when the file parses as no package.
 */
package com.mellario.pay;

import android.content.Context;
import android.content.pm.PackageInfo;

public class ApkFinder {
	private Context context;

	public ApkFinder(Context context) {
		this.context = context;
	}

	/**
	 * APK文件的包信息，不是APK时返回null
	 */
	public ApkInfo getApkInfo(String filePath, int flags) {
		PackageInfo info = context.getPackageManager().getPackageArchiveInfo(filePath, flags);
		if (info == null) {
			return null;
		}
		ApkInfo apkInfo = new ApkInfo();
		apkInfo.versionCode = info.versionCode;
		return apkInfo;
	}
}
