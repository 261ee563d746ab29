package com.briraria.app.xflow.qms.base.util;

/**
 * 表单模板的版本号
 */
public class VersionNumberUtil {

	/**
	 * 版本号为三位数字串，不足三位前补零，例如 4 为 "004"，1000 为 "1000"。
	 * 结果可由 Integer.parseInt 读回原值。
	 */
	public static String getVersionNumber(Integer ver) {
		return String.format("%03d", ver);
	}
}
