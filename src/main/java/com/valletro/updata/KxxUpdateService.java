/*
 * Runs one download per start: onStartCommand reads the VersionInfo extra and fetches its
 * downloadURL on a new thread into a file named apkName. It then posts back to the main thread,
 * which starts the installer only when the download succeeded and stops the service either way.
 * download does the network work and reports its outcome as a boolean for that main-thread step.
 */
package com.valletro.updata;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.valletro.tools.AppConstans;
import com.valletro.tools.AppContext;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the APK that the "versioninfo" extra names into the SD card's update folder, then asks
 * the system to install it and stops.
 */
public class KxxUpdateService extends Service implements AppConstans {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		final VersionInfo info = (VersionInfo) intent.getSerializableExtra("versioninfo");
		final File apk = new File(((AppContext) getApplication()).getSdKardFile().getPath()
				+ UPDATA_PATH, info.apkName);
		// Starting an activity and stopping the service happen on the main thread, so the worker
		// hands its result over through this handler.
		final Handler mainHandler = new Handler(Looper.getMainLooper());
		new Thread() {
			@Override
			public void run() {
				final boolean downloaded = download(info.downloadURL, apk);
				mainHandler.post(new Runnable() {
					public void run() {
						if (downloaded) {
							Intent install = new Intent(Intent.ACTION_VIEW);
							install.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
							install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(install);
						}
						// Also stops after a failed download, so the service never lingers waiting
						// for another try.
						stopSelf();
					}
				});
			}
		}.start();
		// The service is not restarted if the system kills it mid-download, so no intent is
		// delivered again to onStartCommand.
		return START_NOT_STICKY;
	}

	/** Saves downloadURL's file as apk; false when that fails. */
	private boolean download(String downloadURL, File apk) {
		HttpURLConnection urlConn = null;
		try {
			apk.getParentFile().mkdirs();
			urlConn = (HttpURLConnection) new URL(downloadURL).openConnection();
			// Only connecting is timed; a stalled read is not.
			urlConn.setConnectTimeout(TIME_OUT);
			// Throws for an error status such as 404 before the output file is opened, so a file
			// missing on the server leaves no partial APK.
			InputStream is = urlConn.getInputStream();
			try (OutputStream os = new FileOutputStream(apk)) {
				byte[] buffer = new byte[4096];
				int length;
				while ((length = is.read(buffer)) != -1) {
					os.write(buffer, 0, length);
				}
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			// On failure too; disconnecting closes the response.
			if (urlConn != null) {
				urlConn.disconnect();
			}
		}
	}
}
