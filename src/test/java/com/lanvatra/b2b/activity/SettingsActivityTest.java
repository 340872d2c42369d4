/*
 * Walks the settings screen after login: the version and cache size it shows, clearing the cache,
 * the about and help screens, the update check and logging out. A 3072-byte file is written into
 * the app cache directory before the screen opens, so the cache size is known in advance. The
 * update check runs twice, first against the shop's current version and then after the shop's
 * versioncode is raised to 1.1, when a dialog with the release notes must appear.
 */
package com.lanvatra.b2b.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.TextView;

import com.lanvatra.b2b.AppTest;
import com.lanvatra.b2b.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;

public class SettingsActivityTest extends AppTest {

	private static String text(SettingsActivity settings, int id) {
		return ((TextView) settings.findViewById(id)).getText().toString();
	}

	@Test
	public void settingsShowVersionAndCacheClearItOpenAboutAndHelpCheckForUpdatesAndLogOut() throws Exception {
		// 3072 bytes divided by 1024 is exactly 3 KB, the size expected next; clearing must bring
		// it to 0KB and delete the file.
		FileOutputStream cached = new FileOutputStream(new File(app.getCacheDir(), "picture.cache"));
		cached.write(new byte[3072]);
		cached.close();
		login();
		SettingsActivity settings = open(SettingsActivity.class);
		assertEquals("V1.0", text(settings, R.id.textview_version));
		assertEquals("3KB", text(settings, R.id.textview_cache));
		click(settings, R.id.layout_clearcache);
		assertEquals("0KB", text(settings, R.id.textview_cache));
		assertFalse(new File(app.getCacheDir(), "picture.cache").exists());

		click(settings, R.id.layout_about);
		assertEquals("V1.0", started(settings, AboutActivity.class).getStringExtra("version"));
		click(settings, R.id.textview_help);
		started(settings, HelpActivity.class);

		click(settings, R.id.layout_versionupdate);
		waitUntil(() -> toasted("当前已是最新版本"));
		// When the version is already current, the toast must be the only outcome and no dialog
		// may appear.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		shop.data().getJSONObject("appVersion").put("versioncode", "1.1");
		click(settings, R.id.layout_versionupdate);
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("修复已知问题，提升稳定性", shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		assertTrue(shown(settings.findViewById(R.id.btn_quitlogin)));
		click(settings, R.id.btn_quitlogin);
		// Logging out finishes the screen and clears the login state and user info, and a freshly
		// opened settings screen then hides the logout button.
		assertTrue(settings.isFinishing());
		assertFalse(app.isLogin());
		assertNull(app.getUserInfo());
		assertFalse(shown(open(SettingsActivity.class).findViewById(R.id.btn_quitlogin)));
	}
}
