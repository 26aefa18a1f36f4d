package com.obvovik.yfl;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obvovik.yfl.config.BasicSetting;
import com.obvovik.yfl.ui.base.login.LoginActivity;
import com.obvovik.yfl.utils.NetAide;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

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

	/** Opens a screen's comment popup (rl_pinglun_text), types the text and sends it; returns the popup. */
	public static PopupWindow writeComment(Activity page, String text) {
		click(page, R.id.rl_pinglun_text);
		PopupWindow pop = shadowOf(page.getApplication()).getLatestPopupWindow();
		((TextView) pop.getContentView().findViewById(R.id.et_comment)).setText(text);
		click(pop.getContentView().findViewById(R.id.iv_confirm));
		return pop;
	}

	public static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** All text the screen shows, in layout order, one piece per line. */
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
		LoginActivity login = start(LoginActivity.class);
		type(login, R.id.et_zhanghao, name);
		type(login, R.id.et_password, password);
		click(login, R.id.btn_login);
		if (BasicSetting.getInstance(login).getAccountid() == 0) {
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
