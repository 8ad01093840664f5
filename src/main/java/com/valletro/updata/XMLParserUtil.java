/*
 * Pulls the update server's XML one event at a time and copies the text of the five known elements
 * into a new VersionInfo.
 */
package com.valletro.updata;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;

public class XMLParserUtil {

	/**
	 * Reads the server's version XML: each element named as a field of VersionInfo gives that
	 * field its text.
	 */
	public static VersionInfo getUpdateInfo(InputStream is) throws Exception {
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(is, "UTF-8");
		VersionInfo info = new VersionInfo();
		// Other elements, the root among them, are skipped, so the nesting does not matter; a
		// repeated element keeps its last text.
		for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
			if (event != XmlPullParser.START_TAG) {
				continue;
			}
			String name = parser.getName();
			if ("versionCode".equals(name)) {
				// nextText leaves the parser on the element's end tag, so the following next()
				// moves past it.
				info.versionCode = parser.nextText();
			} else if ("downloadURL".equals(name)) {
				info.downloadURL = parser.nextText();
			} else if ("upDateLog".equals(name)) {
				info.upDateLog = parser.nextText();
			} else if ("apkName".equals(name)) {
				info.apkName = parser.nextText();
			} else if ("versionName".equals(name)) {
				info.versionName = parser.nextText();
			}
		}
		return info;
	}
}
