package com.obvovik.yfl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.obvovik.yfl.config.BasicSetting;
import com.obvovik.yfl.ui.MainActivity;
import com.obvovik.yfl.ui.base.login.LoginActivity;
import com.obvovik.yfl.utils.NetAide;
import com.obvovik.yfl.widet.common.listview.PullToRefreshView;
import com.obvovik.yfl.widet.common.listview.XListView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import example.backend.BackendServer;

/**
 * Base of the app's tests: starts the backend stand-in, runs the app's background tasks on a
 * tracked pool so settle() can wait for them, and drives screens the way a user does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
	private static final ExecutorService POOL = Executors.newCachedThreadPool();
	private static final AtomicInteger RUNNING = new AtomicInteger();
	private static final AtomicInteger USERS = new AtomicInteger();
	private static final List<Runnable> SEEDED = new ArrayList<>();

	@Before
	public void startApp() {
		BackendServer.start();
		BasicSetting.basicSetting = null;
		ShadowPausedAsyncTask.overrideExecutor(command -> {
			RUNNING.incrementAndGet();
			POOL.execute(() -> {
				try {
					command.run();
				} finally {
					RUNNING.decrementAndGet();
				}
			});
		});
	}

	/** Takes out of the backend's store what the test seeded into it. */
	@After
	public void removeSeeded() {
		synchronized (BackendServer.store()) {
			SEEDED.forEach(Runnable::run);
			SEEDED.clear();
		}
	}

	/** Adds records to one of the backend's lists for this test alone: they are taken out after it. */
	public static void seed(List<JsonObject> into, JsonObject... records) {
		synchronized (BackendServer.store()) {
			for (JsonObject record : records) {
				into.add(record);
				SEEDED.add(() -> into.removeIf(o -> o == record));
			}
		}
	}

	/** Lets the background tasks and the main looper run until both are quiet. */
	public static void settle() {
		for (int i = 0; i < 1000; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (RUNNING.get() == 0) {
				shadowOf(Looper.getMainLooper()).idle();
				if (RUNNING.get() == 0) {
					return;
				}
			}
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		throw new AssertionError("background tasks did not finish");
	}

	/** Waits for what comes back on other threads (uploads, image loads), letting the app's tasks run meanwhile. */
	public static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			settle();
			Thread.sleep(20);
		}
		assertTrue(done.getAsBoolean());
	}

	public static <T extends Activity> T start(Class<T> screen, Intent intent) {
		T activity = Robolectric.buildActivity(screen, intent).setup().get();
		settle();
		return activity;
	}

	public static <T extends Activity> T start(Class<T> screen) {
		return start(screen, null);
	}

	/** Starts the screen that the given activity asked for, as the system would. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T next(Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null) {
			throw new AssertionError("no screen was started from " + from.getClass().getSimpleName());
		}
		try {
			return start((Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** The intent of the next screen the activity asked for, which must be the given one; not started. */
	public static Intent askedFor(Activity from, Class<? extends Activity> screen) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null || !intent.getComponent().getClassName().equals(screen.getName())) {
			throw new AssertionError(screen.getSimpleName() + " was not started from " + from.getClass().getSimpleName() + ": " + intent);
		}
		return intent;
	}

	/** Hands the finished screen's result back to the screen that started it, as the system does. */
	public static void returnTo(Activity caller, Activity finished) {
		if (!finished.isFinishing()) {
			throw new AssertionError(finished.getClass().getSimpleName() + " did not finish");
		}
		shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
		settle();
	}

	public static void click(View view) {
		view.performClick();
		settle();
	}

	public static void click(Activity activity, int id) {
		click(activity.findViewById(id));
	}

	public static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	public static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** Types into a page's search box (et_search) and presses the keyboard's send key. */
	public static void search(View page, String words) {
		TextView box = (TextView) page.findViewById(R.id.et_search);
		box.setText(words);
		box.onEditorAction(EditorInfo.IME_ACTION_SEND);
		settle();
	}

	/** The click refused what was typed: the screen says why and stays open. */
	public static void refused(View button, String message) {
		click(button);
		assertEquals(message, toast());
		assertFalse(((Activity) button.getContext()).isFinishing());
	}

	/** Opens the side drawer on the main screen, taps one of its rows and starts the screen it asked for. */
	public static <T extends Activity> T fromDrawer(MainActivity main, int row) {
		click(main, R.id.top_head_container);
		click(main, row);
		return next(main);
	}

	/** The fragment of this type among the manager's fragments. */
	@SuppressWarnings("unchecked")
	public static <T extends Fragment> T fragment(FragmentManager manager, Class<T> type) {
		for (Fragment f : manager.getFragments()) {
			if (type.isInstance(f)) {
				return (T) f;
			}
		}
		throw new AssertionError(type.getSimpleName() + " not shown");
	}

	/** The pull-to-refresh page that holds this view. */
	public static PullToRefreshView pullToRefresh(View inside) {
		View v = inside;
		while (!(v instanceof PullToRefreshView)) {
			v = (View) v.getParent();
		}
		return (PullToRefreshView) v;
	}

	/** Row i of the list, as its adapter shows it now. */
	public static View row(AbsListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	/** The data rows of an XListView, without its header and load-more footer. */
	public static int rows(XListView list) {
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
	}

	/** The drawable resource the view's background was made from. */
	public static int background(View view) {
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	/** The pop-up window shown last. */
	public static PopupWindow popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** A view of the pop-up window shown last (a share bar, a comment box, ...). */
	public static View popup(int id) {
		return popup().getContentView().findViewById(id);
	}

	/** Types the text into the open text pop-up (et_comment) and sends it (iv_confirm); returns the pop-up. */
	public static PopupWindow sendInPopup(String text) {
		PopupWindow pop = popup();
		((TextView) pop.getContentView().findViewById(R.id.et_comment)).setText(text);
		click(pop.getContentView().findViewById(R.id.iv_confirm));
		return pop;
	}

	/** Opens a screen's comment popup (rl_pinglun_text), types the text and sends it; returns the popup. */
	public static PopupWindow writeComment(Activity page, String text) {
		click(page, R.id.rl_pinglun_text);
		return sendInPopup(text);
	}

	public static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** All text the screen shows, in layout order, one piece per line. */
	public static String screenText(Activity screen) {
		return screenText(screen.getWindow().getDecorView());
	}

	/** All text the view shows, in layout order, one piece per line. */
	public static String screenText(View view) {
		StringBuilder sb = new StringBuilder();
		collect(view, sb);
		return sb.toString();
	}

	private static void collect(View view, StringBuilder sb) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence t = ((TextView) view).getText();
			if (t != null && t.length() > 0) {
				sb.append(t).append('\n');
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), sb);
			}
		}
	}

	/** Draws the screen into a PNG file (the test class needs @GraphicsMode(NATIVE)). */
	public static File shoot(Activity activity, String path) throws IOException {
		View screen = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		screen.layout(0, 0, 480, 800);
		screen.draw(new Canvas(bitmap));
		File png = new File(path);
		png.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return png;
	}

	/** Registers a new e-mail account with the backend and returns its login name. */
	public static String newAccount(String password) {
		String name = "user" + USERS.incrementAndGet() + "_" + System.nanoTime() + "@example.com";
		backend("account/registerUser", "loginName", name, "password", password);
		return name;
	}

	/** A phone number no account has yet. */
	public static String unusedPhone() {
		return "136" + String.format("%08d", System.nanoTime() % 100000000L);
	}

	/** Registers a new phone account with the backend, its SMS code asked for first, and returns the phone. */
	public static String newPhoneAccount(String password) {
		String phone = unusedPhone();
		try {
			new NetAide().postData(phone, "sms/getSmsVerificationCode");
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		backend("account/registerUser", "loginName", phone, "password", password, "verificationCode", BackendServer.lastSmsCode(phone));
		return phone;
	}

	/** The backend's record of the account with this login name (phone or e-mail), or null. */
	public static JsonObject account(String loginName) {
		synchronized (BackendServer.store()) {
			for (JsonObject a : BackendServer.store().accounts) {
				if (loginName.equals(a.get("mobilephone").getAsString()) || loginName.equals(a.get("email").getAsString())) {
					return a;
				}
			}
		}
		return null;
	}

	/** The backend's record of the logged-in account. */
	public static JsonObject myAccount() {
		int id = me().getAccountid();
		synchronized (BackendServer.store()) {
			for (JsonObject a : BackendServer.store().accounts) {
				if (a.get("accountid").getAsInt() == id) {
					return a;
				}
			}
		}
		throw new AssertionError("no account " + id);
	}

	/** The app's settings of the logged-in user. */
	public static BasicSetting me() {
		return BasicSetting.getInstance(RuntimeEnvironment.getApplication());
	}

	/** Whether the backend holds this relation of the logged-in account, such as ":follow:leader:1". */
	public static boolean related(String relation) {
		synchronized (BackendServer.store()) {
			return BackendServer.store().relations.contains(me().getAccountid() + relation);
		}
	}

	/** How many comments the backend holds for this host ("temple", "activity", ...). */
	public static long comments(String target, int hostid) {
		synchronized (BackendServer.store()) {
			return BackendServer.store().comments.stream()
					.filter(c -> c.get("commenthostid").getAsInt() == hostid && c.get("target").getAsString().equals(target)).count();
		}
	}

	/** Posts a body of key, value, key, value, ... to a backend module, as the app does; returns the answer. */
	public static String backend(String module, Object... keyValues) {
		try {
			JSONObject body = new JSONObject();
			for (int i = 0; i < keyValues.length; i += 2) {
				body.put((String) keyValues[i], keyValues[i + 1]);
			}
			return new NetAide().postData(body, module);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** Logs in through the login screen, as a user does. */
	public static void login(String name, String password) {
		login(start(LoginActivity.class), name, password);
	}

	/** Logs in on a login screen that is open. */
	public static void login(LoginActivity screen, String name, String password) {
		type(screen, R.id.et_zhanghao, name);
		type(screen, R.id.et_password, password);
		click(screen, R.id.btn_login);
		if (me().getAccountid() == 0) {
			throw new AssertionError("login failed: " + toast());
		}
	}

	/** A new ordinary user, logged in. */
	public static String loginNewUser() {
		String name = newAccount("secret123");
		login(name, "secret123");
		return name;
	}
}
