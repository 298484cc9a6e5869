/*
 * Static helpers for a payment module: lenient integer parsing, reading APK info with a version
 * number taken from the file name, finding bundled asset files by name prefix, uppercase hex MD5
 * of a file, resource id lookup from a dotted name, and free-space queries for the data and
 * external storage volumes. Most methods swallow exceptions and return null or 0 when something
 * fails. findAssetFile keeps a lazily created static map that is shared by all calls.
 */
package com.mellario.pay;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

public class SkyPayUtil {
	private static Logger log = Logger.getLogger("[SkyPayUtil]");

	private static Map<String, String> assetNameCache = null;

	/**
	 * Null or non-numeric input yields 0; for example "12a" gives 0 and "042" gives 42.
	 */
	public static int parseIntOrZero(String string) {
		int value = 0;
		if (string != null) {
			try {
				value = Integer.parseInt(string);
			} catch (NumberFormatException e) {

			}
		}
		return value;
	}

	/**
	 * 读取APK信息，并从文件名中解析版本号
	 */
	public static ApkInfo loadApkInfo(Context context, String filePath, String token) {
		ApkInfo apkInfo = null;
		if (null != context) {
			ApkFinder lookupApk = new ApkFinder(context);
			try {
				apkInfo = lookupApk.getApkInfo(filePath, PackageManager.GET_ACTIVITIES);
				if (apkInfo != null) {
					// The file name is taken from the first occurrence of token; if token is
					// absent, indexOf gives -1 and substring throws, which the catch below
					// absorbs, so apkInfo is returned with the versionCode set by getApkInfo.
					String fileName = filePath.substring(filePath.indexOf(token));
					if (null != fileName) {
						// The greedy ".*_" drops everything up to the last underscore; for example
						// "game_v1.2.3.apk" becomes "v1.2.3.apk", then "v1.2.3.", then "1.2.3.",
						// then "123", so versionCode becomes 123.
						String newVersionNameString = fileName.replaceAll(".*_", "").replaceAll("apk", "")
								.replaceAll("v|V", "").replaceAll("\\.", "");
						apkInfo.versionCode = parseIntOrZero(newVersionNameString);
					}
				}
			} catch (Exception e) {
			}
		}
		return apkInfo;
	}

	/**
	 * 外部存储根目录，存储卡不可用时返回null
	 */
	public static String getExternalStoragePath() {

		String state = Environment.getExternalStorageState();
		// Only a read-write mount counts, so a read-only card also yields null.
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			return Environment.getExternalStorageDirectory() + File.separator;
		}
		return null;
	}

	// 在assets中查找以name开头的文件名，找到的结果会被缓存
	public static String findAssetFile(Context ctx, String name) {
		if (assetNameCache == null) {
			assetNameCache = new HashMap<String, String>();
		}
		String findFileName = assetNameCache.get(name);
		if (findFileName == null) {
			String[] files = null;
			try {
				// The "skypayfile" asset folder is searched first, with the asset root as the
				// fallback when it is empty; an IOException leaves files null, so nothing is
				// cached.
				files = ctx.getAssets().list("skypayfile");
				if (files == null || files.length == 0) {
					files = ctx.getAssets().list("");
				}
			} catch (IOException e) {
			}
			// A listing with no match stores null, and because get then returns null the folder is
			// listed again on the next call for that name.
			if (files != null && files.length != 0) {
				String candidate = null;
				for (String f : files) {
					// The first entry in list order whose name starts with name wins.
					if (f.startsWith(name)) {
						candidate = f;
						break;
					}
				}
				findFileName = candidate;
				assetNameCache.put(name, findFileName);
			} else {
				findFileName = null;
			}
		}
		return findFileName;
	}

	public static boolean enabled = false;

	public static String toHexString(byte[] a) {
		StringBuilder sb = new StringBuilder(a.length * 2);
		for (byte b : a) {
			// The 0xf0 mask keeps only bits 4–7 of the sign-extended byte, so a negative byte
			// still maps to a single digit; for example 0x3F becomes "3F".
			sb.append(HEX_DIGITS[(b & 0xf0) >>> 4]);
			sb.append(HEX_DIGITS[b & 0x0f]);
		}
		return sb.toString();
	}

	private static final char[] HEX_DIGITS = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D',
			'E', 'F' };

	public static int getResourceId(Context context, String name) {
		Resources resources = context.getResources();
		String packageName = context.getPackageName();
		// The name needs at least three dot-separated parts; the second is the resource type and
		// the third the entry, so "R.drawable.icon" looks up "icon" of type "drawable". Fewer
		// parts throw ArrayIndexOutOfBoundsException.
		String[] tks = name.split("\\.");
		return resources.getIdentifier(tks[2], tks[1], packageName);
	}

	/**
	 * data 区域可用空间<br/>
	 * 「返回可用的data bytes」
	 */
	public static long getDataAvailableBytes() {
		File dataDir = Environment.getDataDirectory();
		StatFs stat = new StatFs(dataDir.getPath());
		long blockSize = stat.getBlockSize();
		long availableBlocks = stat.getAvailableBlocks();
		// Both factors are held in long variables before multiplying, so large volumes do not
		// overflow int.
		long availableSize = blockSize * availableBlocks;
		return availableSize;
	}

	public static String getFileMd5(String filepath) {
		String ret = null;
		// The file is read in 1 KB chunks; any exception (missing file, read error) returns null,
		// and success gives 32 uppercase hex characters.
		byte[] buff = new byte[1024];
		try {
			InputStream in = new FileInputStream(filepath);
			MessageDigest md = MessageDigest.getInstance("MD5");
			int n;
			while ((n = in.read(buff)) > 0) {
				md.update(buff, 0, n);
			}
			in.close();
			ret = toHexString(md.digest());
		} catch (Exception e) {
		}

		return ret;
	}

	/**
	 * 外部存储设备可用空间<br/>
	 * 「返回可用的bytes」
	 */
	public static long getExternalAvailableBytes() {
		long availableSize = 0;
		// When storage is not mounted, the result stays 0.
		String path = SkyPayUtil.getExternalStoragePath();
		// 判断外部设备是否可用
		if (path != null) {
			String state = Environment.getExternalStorageState();
			if (Environment.MEDIA_MOUNTED.equals(state)) {
				File dataDir = Environment.getExternalStorageDirectory();
				StatFs stat = new StatFs(dataDir.getPath());
				long blockSize = stat.getBlockSize();
				long availableBlocks = stat.getAvailableBlocks();
				availableSize = blockSize * availableBlocks;
			}
		}
		return availableSize;
	}
}
