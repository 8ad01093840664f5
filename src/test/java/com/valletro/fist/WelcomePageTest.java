/*
 * Checks WelcomePage's first-launch work through Phone.launch. With a card, it unpacks the bundled
 * book into book_download, stores its bookcase row and items and moves on to ReadPage. Later
 * launches reuse what is stored, and a failed store or a missing card is reported by toast. Each
 * test reads the database back through ReadBookDBTools on the test application.
 */
package com.valletro.fist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;

import com.valletro.Phone;
import com.valletro.db.ReadBookDBTools;
import com.valletro.read.ReadPage;
import com.valletro.tools.AppConstans;
import com.valletro.tools.dialog.MyDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WelcomePageTest {

	/**
	 * The folder that WelcomePage unpacks into on the card.
	 */
	private final File folder = new File(Environment.getExternalStorageDirectory(), "KXX_7108/book_download");

	private static void assertDialogClosed() {
		// The progress dialog has to be the latest dialog and already closed, which shows the
		// launch dismissed it after its work.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof MyDialog);
		assertFalse(dialog.isShowing());
	}

	private ArrayList<Map<String, Object>> items() {
		// All items stored under the bundled book's id, in insertion order.
		return new ReadBookDBTools(RuntimeEnvironment.getApplication()).qureadAllArticle("7108");
	}

	@Test
	public void firstLaunchStoresTheBookAndOpensTheReader() throws Exception {
		Phone.mountSdCard();
		// A leftover folder shows that a first launch empties book_download before unpacking.
		assertTrue(new File(folder, "stale").mkdirs());
		Intent next = Phone.launch();
		assertEquals(ReadPage.class.getName(), next.getComponent().getClassName());
		assertEquals("7108", next.getStringExtra("book_id"));
		assertDialogClosed();
		assertFalse(new File(folder, "stale").exists());
		assertTrue(new File(folder, ".nomedia").exists());
		assertFalse(new File(folder, "7108.zip").exists());

		Cursor book = new ReadBookDBTools(RuntimeEnvironment.getApplication()).getReadableDatabase()
				.rawQuery("SELECT book_name, ico_path FROM book_case WHERE book_id = ?", new String[] { "7108" });
		assertTrue(book.moveToFirst());
		assertEquals("示例读本", book.getString(0));
		assertEquals(new File(folder, "7108/cover.png").getPath(), book.getString(1));
		book.close();

		ArrayList<Map<String, Object>> items = items();
		assertEquals(5, items.size());
		// Each row is tit_name, type, parent_name and page_size, in the order the items were
		// stored: sections 1011 and 1012 share the first chapter, and 1021 is in the second.
		String[][] expected = { { "1011", "1", "第一章 读书的方法", "1" }, { "1011", "0", "第一章 读书的方法", "1" },
				{ "1012", "3", "第一章 读书的方法", "7" }, { "1021", "1", "第二章 复习的方法", "15" },
				{ "1021", "0", "第二章 复习的方法", "15" } };
		for (int i = 0; i < expected.length; i++) {
			Map<String, Object> item = items.get(i);
			assertEquals(expected[i][0], item.get("tit_name"));
			assertEquals(expected[i][1], item.get("type"));
			assertEquals(expected[i][2], item.get("parent_name"));
			assertEquals(expected[i][3], item.get("page_size"));
		}
		assertEquals("先看目录，再读正文。", items.get(0).get("knowledge"));
		// A field an item lacks is stored as the text "null", which ReadPage leaves out when
		// showing it.
		assertEquals("null", items.get(0).get("subjectContent"));
		assertEquals("A", items.get(1).get("subjectAnswer"));
	}

	@Test
	public void laterLaunchSkipsTheExtraction() throws Exception {
		Phone.mountSdCard();
		Phone.launch();
		// The deleted file is still gone afterwards, so the second launch did not unpack again;
		// the item count shows nothing was stored twice.
		assertTrue(new File(folder, "7108/7108.clg").delete());
		Intent next = Phone.launch();
		assertEquals(ReadPage.class.getName(), next.getComponent().getClassName());
		assertFalse(new File(folder, "7108/7108.clg").exists());
		assertEquals(5, items().size());
	}

	@Test
	public void failedExtractionIsToldAndRunsAgainAtTheNextLaunch() throws Exception {
		Phone.mountSdCard();
		File database = RuntimeEnvironment.getApplication().getDatabasePath(AppConstans.BOOK_CASE_DB_NAME);
		// A folder at the database's path makes opening the database fail, so storing the items
		// fails after unpacking.
		assertTrue(database.mkdirs());
		Phone.launch();
		assertEquals("解压失败", ShadowToast.getTextOfLatestToast());
		// The unpacked folder is removed after the failure; once the database can be opened, the
		// next launch unpacks and stores everything.
		assertFalse(folder.exists());
		assertTrue(database.delete());
		Phone.launch();
		assertEquals(5, items().size());
	}

	@Test
	public void withoutSdCardTheUserIsToldAndThePageMovesOn() throws Exception {
		// There is no mountSdCard here, so the card reads as absent.
		Intent next = Phone.launch();
		assertEquals("解压失败,未找到没有sd卡", ShadowToast.getTextOfLatestToast());
		assertDialogClosed();
		assertEquals(ReadPage.class.getName(), next.getComponent().getClassName());
		assertTrue(items().isEmpty());
	}
}
