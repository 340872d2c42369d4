/*
 * Covers the launch screen: the guide pages on first use, the timed splash on later launches, the
 * config sets it caches, and the upgrade offer. The first-time-use flag in the app's preferences
 * picks which path launch takes, so each later test sets it false before launching. Splash waits
 * loop over idleFor to advance time until the activity finishes.
 */
package com.lanvatra.b2b.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.lanvatra.b2b.AppTest;
import com.lanvatra.b2b.R;
import com.lanvatra.b2b.model.Indeximg;
import com.lanvatra.b2b.model.Searchhot;
import com.lanvatra.b2b.utils.DiskcacheEngine;
import com.lanvatra.b2b.utils.SharedPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;

public class GuideActivityTest extends AppTest {

	private final SharedPreferences sp = SharedPreferences.getInstance();

	private GuideActivity launch() {
		return Robolectric.buildActivity(GuideActivity.class).setup().get();
	}

	@Test
	public void firstLaunchShowsTheFourGuidePagesAndTheEnterButtonOpensTheMainScreen() {
		GuideActivity guide = launch();
		ViewPager pager = (ViewPager) guide.findViewById(R.id.pager);
		assertTrue(shown(pager));
		assertEquals(4, pager.getAdapter().getCount());
		assertTrue(shown(guide.findViewById(R.id.btnHome)));

		click(guide, R.id.btnHome);

		started(guide, MainActivity.class);
		assertTrue(guide.isFinishing());
		// Entering must clear the first-time-use flag; the read defaults to true, so a missing
		// flag would fail the check.
		assertFalse((Boolean) sp.get(app, "first-time-use", true));
	}

	@Test
	public void laterLaunchShowsTheSplashAndOpensTheMainScreenByItself() {
		sp.put(app, "first-time-use", false);
		GuideActivity guide = launch();
		assertTrue(shown(guide.findViewById(R.id.guideImage)));
		assertFalse(shown(guide.findViewById(R.id.pager)));
		assertFalse(shown(guide.findViewById(R.id.btnHome)));

		waitUntil(() -> {
			idleFor(200);
			return guide.isFinishing();
		});

		started(guide, MainActivity.class);
		// No dialog is shown because the shop's version is not newer than the app's.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void theSplashGoesOnAfterAPauseWhileItChecksAndAfterACheckThatSendsNoVersion() {
		sp.put(app, "first-time-use", false);
		// The paused launch checks that the splash still moves on when the version answer arrives
		// while it is paused.
		ActivityController<GuideActivity> paused = openPausedWhileLoading(GuideActivity.class, new Intent());
		waitUntil(() -> {
			idleFor(200);
			return paused.get().isFinishing();
		});
		started(paused.get(), MainActivity.class);

		// A version answer with a success code but no version fields must also let the splash
		// continue to the main screen.
		shop.answerNext("invk=versionup", 200, "{\"recode\":1,\"remes\":\"成功\"}");
		GuideActivity guide = launch();
		waitUntil(() -> {
			idleFor(200);
			return guide.isFinishing();
		});
		started(guide, MainActivity.class);
	}

	@Test
	public void configSyncCachesTheNineSetsAndNextStartGetsOnlyWhatChanged() {
		sp.put(app, "first-time-use", false);
		launch();
		// These are the nine cached sets, each saved in preferences under its own name; the wait
		// below ends only when every one reads back non-null.
		String[] sets = {"starturl", "indeximg", "indexclass", "indexlike", "searchhot", "selectbrand", "selectmodels", "brand", "models"};
		waitUntil(() -> {
			for (String set : sets) {
				if (sp.readObject(app, set) == null) {
					return false;
				}
			}
			return true;
		});
		assertEquals("冬季保养节", ((Indeximg) sp.readObject(app, "indeximg")).getData().getRelist().get(0).getAdvTitle());

		// Only indeximg gets a new set version, so the next start reloads it; searchhot changes in
		// the data but keeps its version, and the cache keeps the old first entry.
		shop.data().getJSONObject("setVersions").put("indeximg", "2");
		shop.data().getJSONArray("indeximg").getJSONObject(0).put("advTitle", "新春特惠");
		shop.data().getJSONArray("searchhot").set(0, "轮胎");
		launch();

		waitUntil(() -> "2".equals(((Indeximg) sp.readObject(app, "indeximg")).getVersioncode()));
		assertEquals("新春特惠", ((Indeximg) sp.readObject(app, "indeximg")).getData().getRelist().get(0).getAdvTitle());
		assertEquals("机油", ((Searchhot) sp.readObject(app, "searchhot")).getData().getRelist().get(0).getBrandId());
	}

	@Test
	public void aNewerVersionIsOfferedAndUpgradeDownloadsTheServersFileForTheInstaller() throws Exception {
		sp.put(app, "first-time-use", false);
		// A higher version code on the shop makes the app offer an upgrade.
		shop.data().getJSONObject("appVersion").put("versioncode", "2.0");
		shop.data().getJSONObject("appVersion").put("address", "https://www.shop.example/client/resources/down/app_v2.0.apk");
		GuideActivity guide = launch();

		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("新版本提示", shadowOf(dialog).getTitle().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

		waitUntil(() -> shadowOf(guide).peekNextStartedActivity() != null);
		Intent install = shadowOf(guide).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The download is saved under the download path with the file name taken from the end of
		// the address, and the install intent points at that file with the package archive type.
		File file = new File(DiskcacheEngine.getDownLoadPath(), "app_v2.0.apk");
		assertEquals(file.getAbsolutePath(), install.getData().getPath());
		assertEquals("update package /client/resources/down/app_v2.0.apk", new String(Files.readAllBytes(file.toPath()), "UTF-8"));
	}
}
