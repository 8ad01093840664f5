/*
 * Shows a book's catalogue as an indented, collapsible tree of titles and returns the chosen entry
 * to the calling screen. initContents reads the book id from the launching intent. Unless the
 * "type" extra is other than 1, it starts a worker thread that runs readBookCatch to fill a
 * vertical layout that is not yet on screen. When the worker ends it sends message 1, and the
 * main-thread handler attaches the finished layout. A leaf tap ends the activity with the entry's
 * "P" value; a group tap shows or hides its children.
 */
package com.valletro.read;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valletro.db.ReadBookDBTools;
import com.valletro.tools.AppConstans;
import com.valletro.tools.AppContext;
import com.valletro.updata.KxxUpdateManager;
import com.renmelin.kxx.single7108.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReadingExpansion extends Activity implements AppConstans,View.OnClickListener{
		
	/**
	 * Static, so shared by all instances of this activity; it gets a new empty list on each
	 * initContents call and is emptied when onActivityResult sees code 10000007 or 10000008.
	 */
	public static ArrayList<Map<String, Object>> allWrongTitleList; 
	
	private ReadBookDBTools dbTools;
	private AppContext appTools;
	private LayoutInflater layoutInflater;
	
	private ListView item_lis;
	private TextView top_right,top_left;
	private LinearLayout content,catalogue;
	private ScrollView scroll_view;
	private ArrayList<Map<String, Object>> article_contents;
	private String book_id ,book_name;
	private Handler mainHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.w_reading_expansion);		
		initContents();		
	}
	
	private void initContents() {
		allWrongTitleList=new ArrayList<Map<String,Object>>();
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		book_id="0";
		book_name="暂无";
		dbTools = new ReadBookDBTools(this);
		appTools = (AppContext) this.getApplication();
		layoutInflater=LayoutInflater.from(this);
		catalogue=new LinearLayout(this);
		catalogue.setOrientation(LinearLayout.VERTICAL);
		scroll_view=(ScrollView) findViewById(R.id.scroll_view);
		top_right=(TextView) findViewById(R.id.top_right);
		top_right.setOnClickListener(this);
		top_left=(TextView) findViewById(R.id.top_left);
		top_left.setOnClickListener(this);
		content = (LinearLayout) findViewById(R.id.content);
		// Created during onCreate, so it runs on the main thread; the catalogue reaches the screen
		// only here, after the worker has built all of it.
		mainHandler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					content.addView(catalogue);
					break;
				default:
					break;
				}
			}
		};
		Intent sendIntent = this.getIntent();
		if (sendIntent != null) {
			book_id=sendIntent.getStringExtra("book_id")==null?"0":sendIntent.getStringExtra("book_id");
			book_name=sendIntent.getStringExtra("book_name")==null?"暂无":sendIntent.getStringExtra("book_name");
			if (sendIntent.getIntExtra("type", 1)==1) {
				// For book id 7108 this is <storage root>/KXX_7108/book_download/7108, the
				// directory whose .clg file lists the top level.
				final File file=new File(appTools.getSdKardFile().getPath()
		                +BOOK_DOWNLOAD_PATH+book_id);
				// Build the catalogue off the UI thread, then attach it
				Thread thread = new Thread() {
					public void run() {
						// Starting at -20 gives top-level titles 10 px of left padding, since each
						// level adds 30: nested levels get 40, then 70.
						readBookCatch(file,
								catalogue, -20);
						mainHandler.sendEmptyMessage(1);
					}
				};
				thread.start();
			}	
		}
		article_contents=dbTools.qureadAllArticle(book_id);
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_left:
			ReadingExpansion.this.finish();
			break;
		case R.id.top_right:
			if(appTools.isNetworkConnected()){
				KxxUpdateManager updateManager=new KxxUpdateManager(ReadingExpansion.this);
				updateManager.checkUpdate();
			}else{
				appTools.showToast(ReadingExpansion.this, "连接网络失败，请检查网络设置");
			}
			break;
		default:
			break;
		}
		
	}
	// Recursively adds catalogue entries: items with a ".tit" file are leaves, others are expandable groups
	private void readBookCatch(File file,LinearLayout layout,final int pandding){
		// For a directory D it reads D/<name of D>.clg as a JSON array; a missing directory or
		// file adds nothing, so that level returns quietly.
		try {
			if (file.exists()) {
				File fistCatch = new File(file.getPath()
						+ File.separator + file.getName()
						+ ".clg");
				if (fistCatch.exists()) {
					String read_content = appTools
							.readBookContents(fistCatch);
					JSONArray arr = new JSONArray(read_content);
					for (int i = 0; i < arr.length(); i++) {
						// Each array element is itself a JSON string and is parsed a second time;
						// "T" holds the title HTML and "P" the entry's path under the download
						// directory.
						final JSONObject object = new JSONObject(arr.getString(i));
						File nextPath = new File(appTools.getSdKardFile().getPath()+BOOK_DOWNLOAD_PATH + File.separator + object.getString("P"));
						// An entry is a leaf when a file named "P" plus ".tit" exists under the
						// download directory; otherwise it is a group with its own .clg.
						File nextFile = new File(nextPath.getPath() + ".tit");
						if (nextFile.exists()) {
							View v = layoutInflater.inflate(R.layout.w_mulu_child_layout, null);
							TextView title = (TextView) v.findViewById(R.id.title);
							// This literal equals BOOK_IMAGE_PATH, so titles that refer to
							// "ClientGetPicPath" load images from the local download directory;
							// changing that constant means changing this too.
							String path="file://"+appTools.getSdKardFile().getPath()+"/KXX_7108/book_download";
							title.setText(Html.fromHtml(object.getString("T").replaceAll("ClientGetPicPath", path),new Html.ImageGetter() {
								@Override
								public Drawable getDrawable(String source) {
									Drawable drawable = null;
									try {										
										drawable = Drawable.createFromPath(source);										
						                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());										
									} catch (Exception e) {
										e.printStackTrace();
										drawable = null;
									}
									return drawable;
								}
							}, null));
							title.setPadding(pandding + 30, 0, 0, 0);
							LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.WRAP_CONTENT,
									LinearLayout.LayoutParams.WRAP_CONTENT);
							params.bottomMargin = 20;
							layout.addView(v, params);
							title.setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) {
									try {
										Intent intent = new Intent(ReadingExpansion.this,ReadPage.class);
										intent.putExtra("read_page", object.get("P").toString());
										intent.putExtra("temp", "1");
										// The intent is never started; it only carries "read_page"
										// (the entry's P) and "temp" back to the caller with
										// result code 100000001.
										ReadingExpansion.this.setResult(100000001, intent);
										ReadingExpansion.this.finish();
									} catch (Error e) {
										e.printStackTrace();
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							});
						} else {
							final View v = layoutInflater.inflate(R.layout.w_mulu_group_layout, null);
							String str_item = object.getString("T");
							TextView group_item = (TextView) v.findViewById(R.id.group_item);
							group_item.setText(str_item);
							group_item.setPadding(pandding + 30, 0, 0, 0);
							layout.addView(v);
							final LinearLayout group_down = (LinearLayout) v.findViewById(R.id.group_down);
							group_item.setOnClickListener(new View.OnClickListener() {
								public void onClick(View view) {
									TextView left_image = (TextView) v.findViewById(R.id.left_image);
									if (group_down.getVisibility() == View.VISIBLE) {
										left_image.setBackgroundResource(R.drawable.w_group_down);
										group_down.setVisibility(View.GONE);
									} else {
										group_down.setVisibility(View.VISIBLE);
										left_image.setBackgroundResource(R.drawable.w_group_up);
									}
								}
							});
							// BOOK_DOWNLOAD_PATH already ends in a slash, so P is appended
							// directly; for P "7108/2" the recursion reads
							// .../book_download/7108/2/2.clg.
							File nextfilepath = new File(appTools.getSdKardFile().getPath()+BOOK_DOWNLOAD_PATH
									+ object.getString("P"));
							readBookCatch(nextfilepath, group_down,group_item.getPaddingLeft());
						}
					}
				}
			}
		} catch (Error e) {
			// A failure ends only this level's loop: entries already added stay, and because each
			// recursive call has its own catch, an error in a subgroup lets the parent go on to
			// its next entry.
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try{
			// Codes 10000007 and 10000008 both just empty allWrongTitleList; other codes change
			// nothing.
			if(resultCode==10000007){
				allWrongTitleList.clear();
			}else if(resultCode==10000008){
				allWrongTitleList.clear();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

}
