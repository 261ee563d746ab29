/*
 * Converts between files and byte arrays, copies a JDBC Blob's stream into a file, and extracts
 * the dotted suffix of a file name.
 */
package com.briraria.common.ui.util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.sql.Blob;
import java.sql.SQLException;

/**
 * 文件与字节、Blob之间的转换
 */
public class FileUtil {

	public static byte[] coverFile2ByteArray(File file) throws IOException {
		// Reads the whole file into memory; a missing file throws an IOException.
		return Files.readAllBytes(file.toPath());
	}

	/**
	 * 以字节覆盖文件的全部内容
	 */
	public static void coverByteArray2File(File file, byte[] bytes) throws IOException {
		Files.write(file.toPath(), bytes);
	}

	public static File coverBlob2File(File file, Blob blob) throws IOException, SQLException {
		InputStream in = blob.getBinaryStream();
		try {
			// An existing file is replaced. The Blob stream is closed in the finally block even
			// when the copy fails.
			Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
		} finally {
			in.close();
		}
		return file;
	}

	/**
	 * 带点的后缀，如".doc"；无后缀时为null
	 */
	public static String getSuffixFromFileName(String fileName) {
		if (fileName == null || fileName.lastIndexOf('.') < 0) {
			return null;
		}
		// The last dot is used, so "a.tar.gz" gives ".gz", and "readme." gives ".".
		return fileName.substring(fileName.lastIndexOf('.'));
	}
}
