/*
 * Checks SkyPayUtil's static helpers under Robolectric with the application context, a shadowed
 * storage state and shadowed StatFs figures. Across the tests, absent input is expected to give
 * null or 0 rather than an exception. Files come from a TemporaryFolder rule, so each test starts
 * from an empty folder.
 */
package com.mellario.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.os.Environment;

import com.stone.charge.R;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
public class SkyPayUtilTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private final Context ctx = RuntimeEnvironment.getApplication();

	@Test
	public void loadApkInfoTakesTheVersionFromTheFileName() throws Exception {
		File apk = tmp.newFile("skypay_v1.2.3.apk");
		// Copies the packaged build output in, so the file parses as a real package; only its name
		// carries the version.
		Files.copy(Paths.get("target/app.ap_"), apk.toPath(), StandardCopyOption.REPLACE_EXISTING);
		// The digits of v1.2.3 in the name join to 123, which is expected as the version code.
		assertEquals(123, SkyPayUtil.loadApkInfo(ctx, apk.getPath(), "skypay").versionCode);
		// An empty file is expected to give null even though its name carries a version.
		assertNull(SkyPayUtil.loadApkInfo(ctx, tmp.newFile("skypay_v2.apk").getPath(), "skypay"));
	}

	@Test
	public void findAssetFileByPrefix() {
		// Expects the asset named by the prefix, paycfg_1.txt; a prefix that no asset has gives
		// null.
		assertEquals("paycfg_1.txt", SkyPayUtil.findAssetFile(ctx, "paycfg"));
		assertNull(SkyPayUtil.findAssetFile(ctx, "nothing"));
	}

	@Test
	public void fileMd5InUpperCaseHex() throws Exception {
		File file = tmp.newFile("abc");
		Files.write(file.toPath(), "abc".getBytes(StandardCharsets.UTF_8));
		// Expects the MD5 of the three bytes "abc" as 32 upper-case hex digits; a file that does
		// not exist gives null.
		assertEquals("900150983CD24FB0D6963F7D28E17F72", SkyPayUtil.getFileMd5(file.getPath()));
		assertNull(SkyPayUtil.getFileMd5(new File(tmp.getRoot(), "missing").getPath()));
	}

	@Test
	public void storageOnlyWhileMounted() {
		// While unmounted, the path is expected as null and the available bytes as 0.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		assertNull(SkyPayUtil.getExternalStoragePath());
		assertEquals(0, SkyPayUtil.getExternalAvailableBytes());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File card = Environment.getExternalStorageDirectory();
		// The card gets 100 blocks, 20 free and 10 available; the expected result uses the
		// available count, 10 × BLOCK_SIZE, not the free one.
		ShadowStatFs.registerStats(card, 100, 20, 10);
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 100, 30, 25);
		// The path is expected with a trailing separator.
		assertEquals(card + File.separator, SkyPayUtil.getExternalStoragePath());
		assertEquals(10L * ShadowStatFs.BLOCK_SIZE, SkyPayUtil.getExternalAvailableBytes());
		assertEquals(25L * ShadowStatFs.BLOCK_SIZE, SkyPayUtil.getDataAvailableBytes());
	}

	@Test
	public void resourceIdOfTheApp() {
		// The name string resolves against the app's own R class; an unknown name gives 0.
		assertEquals(R.string.app_name, SkyPayUtil.getResourceId(ctx, "R.string.app_name"));
		assertEquals(0, SkyPayUtil.getResourceId(ctx, "R.string.none"));
	}
}
