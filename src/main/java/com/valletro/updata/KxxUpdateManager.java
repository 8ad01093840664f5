/*
 * Checks a remote XML file for a newer app version and, if one is found, offers a dialog that
 * starts the download service. checkUpdate fetches and parses the file on a worker thread, stores
 * the result in the shared info field, then posts message 3. The handler then compares info with
 * the installed versionCode on its own thread and shows the dialog, whose button hands the same
 * info to KxxUpdateService.
 */
package com.valletro.updata;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.valletro.tools.AppConstans;
import com.valletro.tools.dialog.HintDialog;

import java.net.HttpURLConnection;
import java.net.URL;

public class KxxUpdateManager implements AppConstans {
	// 安卓的上下文
	private Context mContext;

	// 升级信息
	private VersionInfo info = null;

	// 升级提示框
	private HintDialog hintDialog;

	// 处理升级信号
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			// 版本信息获取完成
			case 3:
				// info is null when the fetch or parse failed, so no dialog appears.
				if (info != null) {

					// 获取版本号
					PackageInfo pi;
					try {
						pi = mContext.getPackageManager().getPackageInfo(
								mContext.getPackageName(),
								PackageManager.GET_CONFIGURATIONS);

						// A non-numeric server versionCode makes Integer.valueOf throw, and the
						// catch below hides it. For example, installed 5 and server "6" shows the
						// dialog, while "5" does not.
						int versionCode = pi.versionCode;

						// 服务器版本较新时弹出升级提示
						if (versionCode < Integer.valueOf(info.versionCode)) {
							showUpdateDialog();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
			default:
				break;
			}
		}
	};

	// 弹出升级请求框
	private void showUpdateDialog() {
		hintDialog = new HintDialog(mContext, "更新提示", info.upDateLog,
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Toast.makeText(mContext, "软件后台下载中",
								Toast.LENGTH_SHORT).show();
						toDownLoadService();
						hintDialog.dismiss();
					}
				});
		hintDialog.show();
	}

	public void checkUpdate() {
		Thread thread = new Thread() {
			@Override
			public void run() {
				super.run();
				info = getVersionInfoFromServer();

				// The no-argument Handler belongs to the thread that built this object, so the
				// dialog code runs there.
				handler.sendEmptyMessage(3);
			}
		};
		thread.start();
	}

	/**
	 * 版本升级的构造方法
	 * 
	 * @param context
	 */
	public KxxUpdateManager(Context context) {
		mContext = context;
	}

	// 从服务器中下载XML
	private VersionInfo getVersionInfoFromServer() {
		// Returns null on any network or parse failure, after disconnecting.
		VersionInfo info = null;
		HttpURLConnection urlConn = null;
		try {

			URL url = new URL("https://update.example/app/mobile/MobileAppVersiondxb.xml");
			urlConn = (HttpURLConnection) url
					.openConnection();
			urlConn.setConnectTimeout(TIME_OUT);

			// 解析下载好的xml文件
			info = XMLParserUtil.getUpdateInfo(urlConn.getInputStream());
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (urlConn != null) {
				urlConn.disconnect();
			}
		}
		return info;
	}

	/**
	 * 跳到下载服务
	 */
	private void toDownLoadService() {
		Intent intent = new Intent(mContext, KxxUpdateService.class);
		intent.putExtra("versioninfo", info);
		mContext.startService(intent);
	}
}
