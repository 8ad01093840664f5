/*
 * Shows the about page full-screen without a title bar by loading MORE_URL into a WebView.
 */
package com.valletro.read;

import android.app.Activity;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.valletro.tools.AppConstans;
import com.renmelin.kxx.single7108.R;

public class SettingAboutActivity extends Activity {
	private TextView top_head_title;
	private ImageView back;
	private TextView text;
	private SpannableString sp;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, or Android throws when the feature is requested.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.about);
		WebView myWebView = (WebView) findViewById(R.id.about_webview);
		// The dt parameter carries the current milliseconds, so no two loads request the same URL.
		String url = AppConstans.MORE_URL+"?dt="+System.currentTimeMillis();
		myWebView.loadUrl(url);
	
	}

}
