/*
 * Checks a push tag or alias: it may use only the characters the pattern allows and may be at most
 * 40 bytes in UTF-8.
 */
package com.example.dstkz;

import java.nio.charset.StandardCharsets;
import java.util.regex.Pattern;

public class ExampleUtil {
	//推送服务的tag规则：字母、数字、下划线、汉字和@!#$&*+=.|，UTF-8下最长40字节
	private static final Pattern TAG_ALIAS = Pattern.compile("^[\u4E00-\u9FA50-9a-zA-Z_@!#$&*+=.|]+$");
	private static final int MAX_BYTES = 40;

	public static boolean isValidTagAndAlias(String s) {
		// The limit counts bytes, not characters, so 13 Chinese characters (39 bytes) pass and 14
		// (42 bytes) fail. An empty string fails because the pattern needs at least one character.
		return TAG_ALIAS.matcher(s).matches() && s.getBytes(StandardCharsets.UTF_8).length <= MAX_BYTES;
	}
}
