/*
 * Checks that the splash screen finishes after its delay and hands over to the main screen. The
 * main screen must show all six tab labels, and the resolved location must be set. A second test
 * recreates the main activity and counts its fragments, so a second set of tabs would be caught.
 */
package com.obvovik.yfl.ui.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.obvovik.yfl.AppTestCase;
import com.obvovik.yfl.ui.MainActivity;
import com.obvovik.yfl.utils.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

public class StartPageActivityTest extends AppTestCase {
	@Test
	public void splashLeadsToMainScreenWithItsTabs() {
		StartPageActivity splash = Robolectric.buildActivity(StartPageActivity.class).setup().get();
		// Idling the main looper for four seconds lets the splash screen's delayed handover run
		// before the test checks that the splash is finishing.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		assertTrue(splash.isFinishing());
		MainActivity main = next(splash);
		String shown = screenText(main);
		for (String tab : new String[] {"法讯", "丛林", "祈愿", "修行", "福田", "推荐"}) {
			assertTrue(tab + " in " + shown, shown.contains(tab));
		}
		assertEquals("浙江省杭州市西湖区", Utils.getLocationPlace());
	}

	@Test
	public void mainScreenKeepsOneSetOfTabsWhenRecreated() {
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		settle();
		main.recreate();
		settle();
		// Null slots are left out of the count. Exactly five fragments after recreate shows the
		// restored tabs were not added a second time.
		assertEquals(5, main.get().getSupportFragmentManager().getFragments().stream().filter(f -> f != null).count());
	}
}
