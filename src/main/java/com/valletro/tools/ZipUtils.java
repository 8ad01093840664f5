/*
 * Copies each zip entry to a file at the same relative path under a folder, creating folders as
 * needed, and reports any failure as false instead of throwing.
 */
package com.valletro.tools;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipUtils {

	/**
	 * Unpacks zipFile into toFolder, keeping the entries' folders. Returns false when the zip
	 * cannot be read or a file cannot be written.
	 */
	public static boolean unZip(String zipFile, String toFolder) {
		try {
			ZipInputStream zis = new ZipInputStream(new FileInputStream(zipFile));
			try {
				byte[] buffer = new byte[4096];
				ZipEntry entry;
				while ((entry = zis.getNextEntry()) != null) {
					// An entry such as "7108/7108.clg" lands at toFolder/7108/7108.clg.
					File target = new File(toFolder, entry.getName());
					if (entry.isDirectory()) {
						target.mkdirs();
						continue;
					}
					// A zip may list a file before its folder or leave folder entries out, so the
					// parent is created for every file.
					target.getParentFile().mkdirs();
					OutputStream os = new FileOutputStream(target);
					int length;
					// read returns -1 at the end of the current entry, not of the whole zip, so
					// this loop copies just one file.
					while ((length = zis.read(buffer)) != -1) {
						os.write(buffer, 0, length);
					}
					os.close();
				}
			} finally {
				zis.close();
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
