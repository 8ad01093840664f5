/*
 * Runs ReadPage on the bundled book. It checks the first section's text, goes through the
 * catalogue to the second section and hands the catalogue's result back. It also checks that the
 * about button opens SettingAboutActivity with a time-stamped address.
 */
package com.valletro.read;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valletro.Phone;
import com.valletro.tools.AppConstans;
import com.renmelin.kxx.single7108.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class ReadPageTest {

	/**
	 * Heading first, then each item's text, one per line; br tags in an item's HTML become line
	 * breaks, so a question shows one field per line.
	 */
	private static String shown(ReadPage page) {
		StringBuilder text = new StringBuilder(((TextView) page.findViewById(R.id.read_heading)).getText() + "\n");
		ViewGroup content = (ViewGroup) page.findViewById(R.id.read_content);
		for (int i = 0; i < content.getChildCount(); i++) {
			text.append(((TextView) content.getChildAt(i)).getText()).append("\n");
		}
		return text.toString();
	}

	@Test
	public void showsTheFirstSectionThenTheOneChosenInTheCatalogue() throws Exception {
		ReadPage page = Phone.openReader();
		String first = shown(page);
		assertTrue(first, first.startsWith("第一章 读书的方法 第1页\n通读的要点\n先看目录，再读正文。"));
		assertTrue(first, first.contains("练习一\n读一本书应先看什么？\nA. 目录 B. 结尾\nA\n目录给出全书的结构。"));
		// Section 1011 has a knowledge point and a question, hence two views.
		assertEquals(2, ((ViewGroup) page.findViewById(R.id.read_content)).getChildCount());

		page.findViewById(R.id.read_catalogue).performClick();
		ShadowActivity.IntentForResult opened = shadowOf(page).getNextStartedActivityForResult();
		assertEquals(ReadingExpansion.class.getName(), opened.intent.getComponent().getClassName());
		assertEquals("示例读本", opened.intent.getStringExtra("book_name"));
		ReadingExpansion catalogue = Robolectric.buildActivity(ReadingExpansion.class, opened.intent).setup().get();
		LinearLayout content = (LinearLayout) catalogue.findViewById(R.id.content);
		// The catalogue fills its list asynchronously, so the test waits until the first view
		// appears.
		Phone.waitFor(() -> content.getChildCount() > 0);
		ViewGroup chapter = (ViewGroup) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
		ViewGroup sections = (ViewGroup) chapter.findViewById(R.id.group_down);
		// The second section of the first chapter, 1012.
		sections.getChildAt(1).performClick();
		assertTrue(catalogue.isFinishing());
		assertEquals(100000001, shadowOf(catalogue).getResultCode());
		Intent chosen = shadowOf(catalogue).getResultIntent();
		assertEquals("7108/101/1012", chosen.getStringExtra("read_page"));

		// Delivers the catalogue's result as if it had returned, so onActivityResult shows section
		// 1012.
		shadowOf(page).receiveResult(opened.intent, 100000001, chosen);
		String second = shown(page);
		assertEquals("第一章 读书的方法 第7页\n综合练习\n说说笔记的三种写法。\n摘录、提纲、心得\n三种写法各有用处。\n", second);
		// Item fields stored as the text "null" must not appear.
		assertFalse(second.contains("null"));
	}

	@Test
	public void opensTheAboutPageWithItsStampedUrl() throws Exception {
		ReadPage page = Phone.openReader();
		page.findViewById(R.id.read_about).performClick();
		Intent about = shadowOf(page).getNextStartedActivity();
		SettingAboutActivity activity = Robolectric.buildActivity(SettingAboutActivity.class, about).setup().get();
		String url = shadowOf((android.webkit.WebView) activity.findViewById(R.id.about_webview)).getLastLoadedUrl();
		// Pattern.quote keeps the address's dots and question mark literal; only the trailing
		// timestamp digits vary.
		assertTrue(url, url.matches(java.util.regex.Pattern.quote(AppConstans.MORE_URL + "?dt=") + "\\d+"));
	}
}
