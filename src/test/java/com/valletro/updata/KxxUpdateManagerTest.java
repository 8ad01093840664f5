/*
 * Tests the update check started from ReadingExpansion's top_right button against a local HTTPS
 * server, run from stubs/UpdateServer.java in a separate process. That process serves a
 * certificate made once per class, and the test JVM trusts it. The app's HTTPS requests are routed
 * to the process as a proxy, so the app fetches the version XML and the APK from the temporary
 * site folder. The cases cover a newer version downloaded and offered for install, a failed
 * download, the same version and no network.
 */
package com.valletro.updata;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.widget.TextView;

import com.valletro.Phone;
import com.valletro.read.ReadingExpansion;
import com.valletro.tools.dialog.HintDialog;
import com.renmelin.kxx.single7108.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The update check from the catalogue, against the update server's stand-in in stubs/. */
@RunWith(RobolectricTestRunner.class)
public class KxxUpdateManagerTest {

	/**
	 * Lives for the whole class, so the keystore made in makeCertificate survives between cases.
	 */
	@ClassRule
	public static TemporaryFolder tls = new TemporaryFolder();

	/** The server's key and certificate for update.example, made once for all the cases. */
	private static File keyStore;

	/**
	 * A fresh site per case, so files one case writes or deletes do not affect the next.
	 */
	@Rule
	public TemporaryFolder site = new TemporaryFolder();

	private Process server;

	private final byte[] apk = "a newer app".getBytes(StandardCharsets.UTF_8);

	/**
	 * Saved before any case replaces the default factory, so stopServer can put it back.
	 */
	private final SSLSocketFactory systemTls = HttpsURLConnection.getDefaultSSLSocketFactory();

	private static final String BIN = System.getProperty("java.home") + "/bin/";

	@BeforeClass
	public static void makeCertificate() throws Exception {
		keyStore = new File(tls.getRoot(), "update.p12");
		// keytool creates an RSA key and a self-signed certificate whose name and subject
		// alternative name match the host in the download address; the test fails if keytool exits
		// with anything but 0.
		assertEquals(0, new ProcessBuilder(BIN + "keytool", "-genkeypair", "-keystore", keyStore.getPath(), "-storetype",
				"PKCS12", "-storepass", "stand-in", "-alias", "update", "-keyalg", "RSA", "-dname", "CN=update.example",
				"-ext", "SAN=dns:update.example", "-validity", "2").inheritIO().start().waitFor());
	}

	/** Starts the server with its certificate, trusts it and sends the app's HTTPS requests through it. */
	@Before
	public void startServer() throws Exception {
		File mobile = site.newFolder("app", "mobile");
		Files.write(new File(mobile, "7108.apk").toPath(), apk);
		// Runs the server with the java source launcher, using the keystore as its TLS identity,
		// serving the site folder on port 0 so the system picks a free port.
		server = new ProcessBuilder(BIN + "java", "-Djavax.net.ssl.keyStore=" + keyStore,
				"-Djavax.net.ssl.keyStorePassword=stand-in", "stubs/UpdateServer.java", site.getRoot().getPath(), "0")
				.redirectErrorStream(true).start();
		// The last space-separated word of the server's first output line is taken as the port;
		// stderr is merged in, so the line arrives on this stream whichever one the server writes
		// to.
		String started = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
		KeyStore trusted = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(keyStore)) {
			trusted.load(in, "stand-in".toCharArray());
		}
		TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		// Connections made with the default factory then trust the generated certificate and
		// nothing else.
		trust.init(trusted);
		SSLContext tls = SSLContext.getInstance("TLS");
		tls.init(null, trust.getTrustManagers(), null);
		HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
		// Using the server as the HTTPS proxy makes the download address's host reach the local
		// process without any name lookup.
		System.setProperty("https.proxyHost", "127.0.0.1");
		System.setProperty("https.proxyPort", started.substring(started.lastIndexOf(' ') + 1));
	}

	@After
	public void stopServer() {
		// Restores the trust and proxy settings changed in startServer, since they are JVM-wide
		// and would leak into later tests.
		server.destroy();
		HttpsURLConnection.setDefaultSSLSocketFactory(systemTls);
		System.clearProperty("https.proxyHost");
		System.clearProperty("https.proxyPort");
	}

	private void serveVersion(String versionCode) throws Exception {
		// Only the version code varies: the tests treat 2 as newer than the installed app and 1 as
		// the same; the APK name and download address point at the file written in startServer.
		Files.write(new File(site.getRoot(), "app/mobile/MobileAppVersiondxb.xml").toPath(), ("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<info><versionCode>"
				+ versionCode + "</versionCode><versionName>1.1</versionName><upDateLog>修正了目录</upDateLog>"
				+ "<apkName>7108.apk</apkName><downloadURL>https://update.example/app/mobile/7108.apk</downloadURL></info>")
				.getBytes(StandardCharsets.UTF_8));
	}

	private void checkUpdate() {
		// Clicking top_right runs the update check.
		Robolectric.buildActivity(ReadingExpansion.class).setup().get().findViewById(R.id.top_right).performClick();
	}

	/** Checks for an update that the server has, accepts it and starts the download service. */
	private KxxUpdateService acceptUpdate() throws Exception {
		Phone.mountSdCard();
		serveVersion("2");
		checkUpdate();
		// The dialog appears only after the server answers, so the test idles the looper until it
		// shows up.
		Phone.waitFor(() -> ShadowDialog.getLatestDialog() != null);
		Dialog hint = ShadowDialog.getLatestDialog();
		assertTrue(hint instanceof HintDialog);
		assertEquals("修正了目录", ((TextView) hint.findViewById(R.id.hint_text)).getText().toString());
		// OK has to close the dialog and start KxxUpdateService.
		hint.findViewById(R.id.hint_ok).performClick();
		assertFalse(hint.isShowing());
		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(KxxUpdateService.class.getName(), service.getComponent().getClassName());
		// Robolectric does not run started services by itself, so the test builds the service from
		// the recorded intent and calls onStartCommand.
		KxxUpdateService running = Robolectric.buildService(KxxUpdateService.class, service).create().startCommand(0, 1).get();
		// stopSelf runs from the main-thread post after the download, so once it has run the
		// download and any install request are done.
		Phone.waitFor(() -> shadowOf(running).isStoppedBySelf());
		return running;
	}

	@Test
	public void newerVersionDownloadsAndAsksToInstall() throws Exception {
		acceptUpdate();
		Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		File saved = new File(Environment.getExternalStorageDirectory(), "KXX_7108/updata/7108.apk");
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The install request points at the file saved under the card's update folder, and its
		// bytes must equal those served.
		assertEquals(saved.getPath(), install.getData().getPath());
		assertArrayEquals(apk, Files.readAllBytes(saved.toPath()));
	}

	@Test
	public void failedDownloadAsksNothing() throws Exception {
		// Without the file the download fails, and the service stops without asking to install.
		assertTrue(new File(site.getRoot(), "app/mobile/7108.apk").delete());
		acceptUpdate();
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void sameVersionShowsNothing() throws Exception {
		serveVersion("1");
		checkUpdate();
		long end = System.currentTimeMillis() + 2000;
		// Nothing marks the end of a check that finds no update, so the test idles for two seconds
		// before asserting that no dialog appeared.
		Phone.waitFor(() -> System.currentTimeMillis() > end);
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void withoutNetworkTheUserIsTold() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// A null active network makes isNetworkConnected false, so the check shows a toast without
		// contacting the server.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		checkUpdate();
		assertEquals("连接网络失败，请检查网络设置", ShadowToast.getTextOfLatestToast());
	}
}
