package com.lanvatra.b2b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.lanvatra.b2b.activity.GuideActivity;
import com.lanvatra.b2b.activity.LoginActivity;
import com.lanvatra.b2b.activity.OrdersActivity;
import com.lanvatra.b2b.common.AppContext;
import com.lanvatra.b2b.fragment.HomeFragment;
import com.lanvatra.b2b.ui.picselect.Bimp;
import com.lanvatra.b2b.ui.pulltorefresh.PullToRefreshListView;
import com.lanvatra.b2b.utils.SharedPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import shopserver.ShopServer;

/**
 * Runs the app under Robolectric against a fresh stand-in shop, which the JVM's proxy setting points
 * the app's requests at, trusting the stand-in's certificate. The app's static flags start cleared, as in
 * a new process.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	protected ShopServer shop;
	protected AppContext app;

	@Before
	public void startShop() throws Exception {
		shop = ShopServer.start(0);
		System.setProperty("https.proxyHost", "127.0.0.1");
		System.setProperty("https.proxyPort", String.valueOf(shop.port()));
		System.setProperty("javax.net.ssl.trustStore", ShopServer.keyStore());
		System.setProperty("javax.net.ssl.trustStorePassword", ShopServer.PASSWORD);
		app = AppContext.getInstance();
		AppContext.isShowCart = false;
		AppContext.isShowHome = false;
		HomeFragment.isGoTop = false;
		OrdersActivity.isRefresh = false;
		Bimp.tempSelectBitmap.clear();
		Bimp.needChangeSelectBitmap.clear();
	}

	@After
	public void stopShop() {
		shop.stop();
	}

	/** Lets the main looper run until condition holds, as the app's answers arrive. */
	protected static void waitUntil(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Runs steps while the shop holds back its answers, as a slow network does. */
	protected void whileShopWaits(Runnable steps) {
		synchronized (shop) {
			steps.run();
		}
	}

	/** Opens screen, pausing it while the shop holds back what it asked for at its start, then resumes it. */
	protected <T extends Activity> ActivityController<T> openPausedWhileLoading(Class<T> screen, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen));
		whileShopWaits(() -> controller.setup().pause());
		return controller.resume();
	}

	/** Runs the app's tasks that are due within the given time. */
	protected static void idleFor(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	protected static <T extends Activity> T open(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
	}

	protected static <T extends Activity> T open(Class<T> screen) {
		return open(screen, new Intent());
	}

	/** The next screen activity started, which must be of the given class. */
	protected static Intent started(Activity from, Class<?> screen) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no screen started", intent);
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	protected static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	protected static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}

	protected static boolean shown(View view) {
		return view.getVisibility() == View.VISIBLE;
	}

	protected static boolean toasted(String text) {
		return text.equals(ShadowToast.getTextOfLatestToast());
	}

	/** The list inside a pull-to-refresh view. */
	protected static ListView list(View pullToRefresh) {
		return (ListView) ((PullToRefreshListView) pullToRefresh).getChildAt(1);
	}

	/** The number of rows a list shows, its load-more footer left out. */
	protected static int rows(ListView list) {
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getFooterViewsCount();
	}

	/** Drags a pull-to-refresh view down from its top and lets go. */
	protected static void pullDown(View pullToRefresh) {
		long time = SystemClock.uptimeMillis();
		float[] ys = {10, 60, 200, 400, 400};
		int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
		for (int i = 0; i < ys.length; i++) {
			MotionEvent event = MotionEvent.obtain(time, time + i * 20, actions[i], 50, ys[i], 0);
			pullToRefresh.dispatchTouchEvent(event);
			event.recycle();
		}
	}

	/**
	 * Pulls the list to refresh while the page it asked for at its last row is still on its way, and lets
	 * both answers arrive.
	 */
	protected void refreshWhileTheNextPageLoads(View pullToRefresh) {
		ListView list = list(pullToRefresh);
		whileShopWaits(() -> {
			list.setSelection(rows(list) - 1);
			idleFor(100);
			list.setSelection(0);
			idleFor(100);
			pullDown(pullToRefresh);
		});
		View header = ((PullToRefreshListView) pullToRefresh).getChildAt(0);
		waitUntil(() -> !shown(header));
		settle();
	}

	/** Lets answers still on their way arrive for half a second. */
	protected static void settle() {
		long end = System.currentTimeMillis() + 500;
		waitUntil(() -> System.currentTimeMillis() > end);
	}

	/** A photo the camera hands back to the screen that asked for it. */
	protected static void takePhoto(Activity screen) {
		Intent camera = shadowOf(screen).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		shadowOf(screen).receiveResult(camera, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
	}

	/** Logs in through the login screen. */
	protected void login(String phone, String password) {
		LoginActivity login = open(LoginActivity.class);
		type(login, R.id.edit_login_username, phone);
		type(login, R.id.edit_login_password, password);
		click(login, R.id.btn_login);
		waitUntil(login::isFinishing);
	}

	/** Starts the app as a later launch does, until it has cached the shop's data sets. */
	protected void syncConfig() {
		SharedPreferences.getInstance().put(app, "first-time-use", false);
		Robolectric.buildActivity(GuideActivity.class).setup();
		waitUntil(() -> SharedPreferences.getInstance().readObject(app, "models") != null);
	}

	protected void login() {
		login("13800000001", "123456");
	}
}
