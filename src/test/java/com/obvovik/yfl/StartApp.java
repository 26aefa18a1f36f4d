package com.obvovik.yfl;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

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
		View screen = main.getWindow().getDecorView();
		System.out.println("---- " + main.getClass().getSimpleName() + " ----");
		System.out.print(screenText(screen));
		File png = shoot(main, "target/start-main.png");
		System.out.println("---- screenshot: " + png.getAbsolutePath() + " ----");
	}
}
