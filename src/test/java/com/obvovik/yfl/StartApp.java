package com.obvovik.yfl;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obvovik.yfl.ui.base.StartPageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.time.Duration;

/**
 * The start command (README): runs the app in its host, Robolectric. Starts the backend
 * stand-in, launches the launcher activity, lets the splash hand over to the main screen, prints
 * the visible text and writes a screenshot to target/start-main.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestCase {
	@Test
	public void start() throws Exception {
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClassName("com.obvovik.yfl", StartPageActivity.class.getName());
		StartPageActivity splash = Robolectric.buildActivity(StartPageActivity.class, launch).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		Activity main = next(splash);
		// The pictures load on the image loader's own threads: give them a moment to arrive.
		for (int i = 0; i < 20; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		View screen = main.getWindow().getDecorView();
		System.out.println("---- " + main.getClass().getSimpleName() + " ----");
		File png = shoot(main, "target/start-main.png");
		print(screen);
		System.out.println("---- screenshot: " + png.getAbsolutePath() + " ----");
	}

	/** Prints the text of the views that are on the 480x800 screen, one piece per line. */
	private static void print(View view) {
		int[] at = new int[2];
		view.getLocationInWindow(at);
		if (view.getVisibility() != View.VISIBLE || view.getWidth() == 0 || view.getHeight() == 0
				|| at[0] >= 480 || at[1] >= 800 || at[0] + view.getWidth() <= 0 || at[1] + view.getHeight() <= 0) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
