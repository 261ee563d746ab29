/*
 * Downloads the resource at a URL into a local file, optionally sending the request to a port
 * given by a system property.
 */
package com.briraria.common.ui.util;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

/**
 * 通过 HTTP 下载文件
 */
public class DownFile {

	/** 备份服务器端口的设置，给出时代替地址中的端口 */
	public static final String PORT = "qms.backup.port";

	/**
	 * 把地址上的文件下载到本地路径，已有的文件被覆盖
	 */
	public void downFile(String url, String filePath) throws IOException {
		URL address = URI.create(url).toURL();
		// Integer.getInteger reads the JVM system property qms.backup.port. When the property is
		// unset or not a number it yields null, and the URL's own port is kept.
		Integer port = Integer.getInteger(PORT);
		if (port != null) {
			address = new URL(address.getProtocol(), address.getHost(), port, address.getFile());
		}
		try (InputStream in = address.openStream()) {
			Files.copy(in, Paths.get(filePath), StandardCopyOption.REPLACE_EXISTING);
		}
	}
}
