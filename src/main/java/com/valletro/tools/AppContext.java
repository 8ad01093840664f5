/*
 * Helpers shared by the pages, reached by casting getApplication(): the SD card root and its mount
 * state, whole-file reading of book files, the network state and short toasts. They keep no state
 * of their own, so each call asks the system again.
 */
package com.valletro.tools;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * The application: device helpers shared by the pages (SD card, book files, network, toasts).
 */
public class AppContext extends Application {

	/** The SD card's root folder. */
	public File getSdKardFile() {
		return Environment.getExternalStorageDirectory();
	}

	public boolean isHavdSdKard() {
		// True only in the MEDIA_MOUNTED state; a card mounted read-only reports another state and
		// counts as absent.
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/** Reads a book file (.clg, .tit) as UTF-8 text. */
	public String readBookContents(File file) throws Exception {
		// Reads the whole file into memory before decoding, so a multi-byte character split
		// between two buffers is still decoded correctly.
		InputStream is = new FileInputStream(file);
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int length;
			while ((length = is.read(buffer)) != -1) {
				out.write(buffer, 0, length);
			}
			return out.toString("UTF-8");
		} finally {
			// A missing file throws from the constructor above, before the try, so there is
			// nothing to close in that case.
			is.close();
		}
	}

	/** This single-book reader has no sign-in: its books belong to the one local reader, "". */
	public String getUserAccount() {
		return "";
	}

	public boolean isNetworkConnected() {
		ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// False when there is no active network at all; the update check relies on this to show
		// its toast.
		return info != null && info.isConnected();
	}

	public void showToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public static void sysOutMessage(String message) {
		System.out.println(message);
	}
}
