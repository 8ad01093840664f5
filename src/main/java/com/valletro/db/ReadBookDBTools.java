/*
 * Keeps the reader's SQLite data in two tables, built from the column arrays by createTable: each
 * has an autoincrement _id and otherwise only TEXT columns. The add methods turn their arguments
 * into one row through insert, which pairs the nth value with the nth column. qureadAllArticle
 * reads one book's rows back as maps, in the order they were stored. SQLiteOpenHelper runs
 * onCreate before the first use, so the tables exist before any insert or query. A version change
 * drops both tables and every stored row with them.
 */
package com.valletro.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.valletro.tools.AppConstans;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The reader's database: the bookcase (one row a book) and the book's items (one row an item of a
 * section's .tit file, with its chapter name and page).
 */
public class ReadBookDBTools extends SQLiteOpenHelper implements AppConstans {

	private static final String BOOK_CASE = "book_case";
	/**
	 * The order here must match the argument order of addBookCaseBook, because insert pairs values
	 * and columns by position.
	 */
	private static final String[] BOOK_CASE_COLUMNS = { "user_account", "book_id", "book_name",
			"ico_path", "read_position", "read_count", "download_progress", "download_state" };

	private static final String BOOK_CONTENT = "book_content";
	/**
	 * The same rule holds for addBookContenItem: its 23 arguments are stored in this order, so a
	 * new column has to be added here and there at the same place.
	 */
	private static final String[] BOOK_CONTENT_COLUMNS = { "tit_index", "tit_name", "book_id",
			"book_name", "type", "typeId", "title", "aId", "parent_name", "page_size", "knowledge",
			"body", "subjectType", "subjectContent", "subjectOpation", "subjectAnswer",
			"subjectAnalysis", "clientId", "subjectDirect", "parentID", "answerCount",
			"subjectKnowledge", "childSub" };

	public ReadBookDBTools(Context context) {
		super(context, BOOK_CASE_DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(createTable(BOOK_CASE, BOOK_CASE_COLUMNS));
		db.execSQL(createTable(BOOK_CONTENT, BOOK_CONTENT_COLUMNS));
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Drops rather than migrates, so an upgrade loses the bookcase and every stored item until
		// they are stored again.
		db.execSQL("DROP TABLE IF EXISTS " + BOOK_CASE);
		db.execSQL("DROP TABLE IF EXISTS " + BOOK_CONTENT);
		onCreate(db);
	}

	private static String createTable(String table, String[] columns) {
		// For example, createTable("t", {"a","b"}) gives "CREATE TABLE t (_id INTEGER PRIMARY KEY
		// AUTOINCREMENT, a TEXT, b TEXT)".
		StringBuilder sql = new StringBuilder("CREATE TABLE " + table
				+ " (_id INTEGER PRIMARY KEY AUTOINCREMENT");
		for (String column : columns) {
			sql.append(", ").append(column).append(" TEXT");
		}
		return sql.append(")").toString();
	}

	private void insert(String table, String[] columns, String[] values) {
		ContentValues row = new ContentValues();
		// Loops over columns, so values needs at least as many entries as columns; a null value is
		// stored as SQL NULL.
		for (int i = 0; i < columns.length; i++) {
			row.put(columns[i], values[i]);
		}
		// The returned row id is not checked, so a failed insert is not reported to the caller.
		getWritableDatabase().insert(table, null, row);
	}

	public void addBookCaseBook(String user_account, String book_id, String book_name,
			String ico_path, String read_position, String read_count, String download_progress,
			String download_state) {
		insert(BOOK_CASE, BOOK_CASE_COLUMNS, new String[] { user_account, book_id, book_name,
				ico_path, read_position, read_count, download_progress, download_state });
	}

	public void addBookContenItem(String tit_index, String tit_name, String book_id,
			String book_name, String type, String typeId, String title, String aId,
			String parent_name, String page_size, String knowledge, String body,
			String subjectType, String subjectContent, String subjectOpation,
			String subjectAnswer, String subjectAnalysis, String clientId, String subjectDirect,
			String parentID, String answerCount, String subjectKnowledge, String childSub) {
		insert(BOOK_CONTENT, BOOK_CONTENT_COLUMNS, new String[] { tit_index, tit_name, book_id,
				book_name, type, typeId, title, aId, parent_name, page_size, knowledge, body,
				subjectType, subjectContent, subjectOpation, subjectAnswer, subjectAnalysis,
				clientId, subjectDirect, parentID, answerCount, subjectKnowledge, childSub });
	}

	/** The book's stored items in the order they were stored, each as column name to value. */
	public ArrayList<Map<String, Object>> qureadAllArticle(String book_id) {
		ArrayList<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
		// A null column list selects every column, _id included; ordering by _id keeps insertion
		// order, since AUTOINCREMENT ids only grow.
		Cursor cursor = getReadableDatabase().query(BOOK_CONTENT, null, "book_id = ?",
				new String[] { book_id }, null, null, "_id");
		try {
			while (cursor.moveToNext()) {
				Map<String, Object> item = new HashMap<String, Object>();
				for (int i = 0; i < cursor.getColumnCount(); i++) {
					// Every value, _id too, is read as a string; a book_id with no rows yields an
					// empty list.
					item.put(cursor.getColumnName(i), cursor.getString(i));
				}
				items.add(item);
			}
		} finally {
			// Closed in finally so the cursor is released even when reading a row throws.
			cursor.close();
		}
		return items;
	}
}
