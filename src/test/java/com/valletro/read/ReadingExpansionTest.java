/*
 * Opens ReadingExpansion from ReadPage's catalogue intent and checks its list: one view per
 * chapter, in the book's order. Each chapter view has its title in group_item and its sections in
 * group_down. The test then clicks the second chapter's title twice, checking the sections'
 * visibility and the arrow's drawable after each click. It ends by clicking top_left, which
 * finishes the catalogue.
 */
package com.valletro.read;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valletro.Phone;
import com.renmelin.kxx.single7108.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReadingExpansionTest {

	private static String text(View view) {
		return ((TextView) view).getText().toString();
	}

	@Test
	public void listsChaptersAsGroupsThatOpenAndCloseAndGoesBack() throws Exception {
		ReadPage page = Phone.openReader();
		page.findViewById(R.id.read_catalogue).performClick();
		ReadingExpansion catalogue = Robolectric.buildActivity(ReadingExpansion.class,
				shadowOf(page).getNextStartedActivityForResult().intent).setup().get();
		LinearLayout content = (LinearLayout) catalogue.findViewById(R.id.content);
		// The chapters are added asynchronously, so the check waits for them.
		Phone.waitFor(() -> content.getChildCount() > 0);
		// All chapter views sit in the content's first child.
		ViewGroup chapters = (ViewGroup) content.getChildAt(0);
		assertEquals(2, chapters.getChildCount());
		String[][] expected = { { "第一章 读书的方法", "第一节 通读全书", "第二节 做好笔记" }, { "第二章 复习的方法", "第一节 定期回顾" } };
		for (int i = 0; i < expected.length; i++) {
			View chapter = chapters.getChildAt(i);
			assertEquals(expected[i][0], text(chapter.findViewById(R.id.group_item)));
			ViewGroup sections = (ViewGroup) chapter.findViewById(R.id.group_down);
			// One view per section; the first entry of each expected row is the chapter title,
			// hence the minus one.
			assertEquals(expected[i].length - 1, sections.getChildCount());
			for (int j = 1; j < expected[i].length; j++) {
				assertEquals(expected[i][j], text(sections.getChildAt(j - 1)));
			}
		}

		View chapter = chapters.getChildAt(1);
		View sections = chapter.findViewById(R.id.group_down);
		View arrow = chapter.findViewById(R.id.left_image);
		// Sections start hidden; the arrow shows w_group_up while they are open and w_group_down
		// while they are closed.
		assertEquals(View.GONE, sections.getVisibility());
		chapter.findViewById(R.id.group_item).performClick();
		assertEquals(View.VISIBLE, sections.getVisibility());
		assertEquals(R.drawable.w_group_up, shadowOf(arrow.getBackground()).getCreatedFromResId());
		chapter.findViewById(R.id.group_item).performClick();
		assertEquals(View.GONE, sections.getVisibility());
		assertEquals(R.drawable.w_group_down, shadowOf(arrow.getBackground()).getCreatedFromResId());

		catalogue.findViewById(R.id.top_left).performClick();
		// Clicking top_left only needs to finish the catalogue.
		assertTrue(catalogue.isFinishing());
	}
}
