/*
 * Copies one file byte for byte through a 4 KB buffer, creating the target's parent folders first.
 * A read or write failure is only printed.
 */
package com.lormerel.cheguansuo.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

	/**
	 * 复制文件：源文件不存在时不做任何事；目标已存在且 rewrite 为 false 时保留目标。
	 */
	public static void copyfile(File fromFile, File toFile, boolean rewrite) {
		if (!fromFile.exists() || (toFile.exists() && !rewrite)) {
			return;
		}
		// toFile must have a parent path; a bare relative name has no parent file.
		toFile.getParentFile().mkdirs();
		try {
			InputStream in = new FileInputStream(fromFile);
			OutputStream out = new FileOutputStream(toFile);
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			in.close();
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
