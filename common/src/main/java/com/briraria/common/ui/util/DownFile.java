package com.briraria.common.ui.util;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

/**
 * 通过 HTTP 下载文件
 */
public class DownFile {

	/**
	 * 把地址上的文件下载到本地路径，已有的文件被覆盖
	 */
	public void downFile(String url, String filePath) throws IOException {
		try (InputStream in = URI.create(url).toURL().openStream()) {
			Files.copy(in, Paths.get(filePath), StandardCopyOption.REPLACE_EXISTING);
		}
	}
}
