package com.alibaba.druid;

/**
 * 版本号
 */
public final class VERSION {
	/**
	 * 主要版本号
	 */
	public static final int MajorVersion = 1;

	/**
	 * 次要版本号
	 */
	public static final int MinorVersion = 0;

	/**
	 * 修正版本号
	 */
	public static final int RevisionVersion = 8;

	/**
	 * Joins the three parts with dots, giving "1.0.8".
	 */
	public static String getVersionNumber() {
		return MajorVersion + "." + MinorVersion + "." + RevisionVersion;
	}
}
