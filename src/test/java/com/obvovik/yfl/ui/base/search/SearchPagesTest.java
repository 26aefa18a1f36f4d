/*
 * Goes from the main screen's search icon to the search page, and from there to global search. It
 * opens each of the three result pages in turn, checks its title, and closes it with back. Finally
 * it closes the search page itself.
 */
package com.obvovik.yfl.ui.base.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.obvovik.yfl.AppTestCase;
import com.obvovik.yfl.R;
import com.obvovik.yfl.ui.MainActivity;
import com.obvovik.yfl.ui.base.AllSearchActivity;

import org.junit.Test;

/** The search pages behind the main screen's search icon. */
public class SearchPagesTest extends AppTestCase {

	@Test
	public void searchOpensGlobalSearchWhoseEntriesOpenTheResultPages() {
		MainActivity main = start(MainActivity.class);
		click(main, R.id.top_shousuo);
		SearchActivity search = next(main);
		click(search, R.id.quanju_sousuo);
		AllSearchActivity all = next(search);
		assertEquals("全局搜索", text(all, R.id.titletext));
		// The entries and titles are paired by index, so both arrays must keep the same length and
		// order.
		int[] entries = { R.id.sousuo_siyuan, R.id.sousuo_fashi, R.id.sousuo_jigou };
		String[] titles = { "搜索寺院界面", "搜索法师界面结果", "搜索机构" };
		for (int i = 0; i < entries.length; i++) {
			click(all, entries[i]);
			Activity results = next(all);
			assertEquals(titles[i], text(results, R.id.titletext));
			click(results, R.id.back);
			assertTrue(titles[i] + " goes back", results.isFinishing());
		}
		click(search, R.id.back);
		assertTrue(search.isFinishing());
	}
}
