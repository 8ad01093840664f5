/*
 * Loads all of a book's items once in onCreate and shows one section at a time by filtering that
 * list on tit_name, starting with the section of the first stored item. Each item becomes one
 * TextView of HTML, built from its title and its non-empty texts, and getDrawable loads the images
 * from the SD card. The catalogue button opens ReadingExpansion for a result. onActivityResult
 * then takes the last path segment of its read_page extra as the next tit_name. The about button
 * opens SettingAboutActivity.
 */
package com.valletro.read;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valletro.db.ReadBookDBTools;
import com.valletro.tools.AppConstans;
import com.valletro.tools.AppContext;
import com.renmelin.kxx.single7108.R;

import java.util.ArrayList;
import java.util.Map;

/**
 * Shows the book's stored items one section (one .tit file) at a time, first the first one
 * stored; the catalogue hands back the section to show next.
 */
public class ReadPage extends Activity implements View.OnClickListener, Html.ImageGetter {

	private static final int REQUEST_CATALOGUE = 1;

	/** The texts of an item; a knowledge point fills the first two, a question the others. */
	private static final String[] TEXT_COLUMNS = { "knowledge", "body", "subjectContent",
			"subjectOpation", "subjectAnswer", "subjectAnalysis" };

	private String book_id, book_name;
	/**
	 * Filled once in onCreate and only filtered afterwards, so items stored later are not shown
	 * until the page is created again.
	 */
	private ArrayList<Map<String, Object>> articles;
	private TextView read_heading;
	private LinearLayout read_content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.w_read_page);
		read_heading = (TextView) findViewById(R.id.read_heading);
		read_content = (LinearLayout) findViewById(R.id.read_content);
		findViewById(R.id.read_catalogue).setOnClickListener(this);
		findViewById(R.id.read_about).setOnClickListener(this);
		book_id = getIntent().getStringExtra("book_id");
		articles = new ReadBookDBTools(this).qureadAllArticle(book_id);
		// With no stored items nothing is shown and book_name stays null, which is then also what
		// the catalogue receives.
		if (!articles.isEmpty()) {
			book_name = (String) articles.get(0).get("book_name");
			showSection((String) articles.get(0).get("tit_name"));
		}
	}

	/** Shows the items of the section whose .tit file is tit_name.tit, under its chapter and page. */
	private void showSection(String tit_name) {
		read_content.removeAllViews();
		String picPath = ((AppContext) getApplication()).getSdKardFile().getPath()
				+ AppConstans.BOOK_IMAGE_PATH;
		for (Map<String, Object> item : articles) {
			if (!tit_name.equals(item.get("tit_name"))) {
				continue;
			}
			// Only the first matching item sets the heading, so the section's chapter and page
			// come from that item.
			if (read_content.getChildCount() == 0) {
				read_heading.setText(getString(R.string.read_heading, item.get("parent_name"),
						item.get("page_size")));
			}
			StringBuilder html = new StringBuilder("<b>" + item.get("title") + "</b>");
			for (String column : TEXT_COLUMNS) {
				String text = (String) item.get(column);
				// Skips the literal text "null" as well as null and empty values, so fields an
				// item lacks leave no empty line.
				if (text != null && text.length() > 0 && !"null".equals(text)) {
					html.append("<br/>").append(text);
				}
			}
			TextView view = new TextView(this);
			// Every ClientGetPicPath marker in the item's HTML is replaced by the card's book
			// image folder before parsing, so image sources reach getDrawable as file paths.
			view.setText(Html.fromHtml(html.toString().replaceAll("ClientGetPicPath", picPath), this, null));
			read_content.addView(view);
		}
	}

	@Override
	public Drawable getDrawable(String source) {
		// Returns null when the file can't be decoded; the bounds are needed for the image to take
		// up any space in the text.
		Drawable drawable = Drawable.createFromPath(source);
		if (drawable != null) {
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		}
		return drawable;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.read_catalogue:
			Intent intent = new Intent(this, ReadingExpansion.class);
			intent.putExtra("book_id", book_id);
			intent.putExtra("book_name", book_name);
			startActivityForResult(intent, REQUEST_CATALOGUE);
			break;
		case R.id.read_about:
			startActivity(new Intent(this, SettingAboutActivity.class));
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the result code is checked. A read_page of "7108/101/1012" gives tit_name "1012"; a
		// value with no slash is used whole, because lastIndexOf returns -1.
		if (resultCode == 100000001) {
			String read_page = data.getStringExtra("read_page");
			showSection(read_page.substring(read_page.lastIndexOf('/') + 1));
		}
	}
}
