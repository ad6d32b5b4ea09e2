/*
 * Joins two strings exactly as given, adding no slash; a null part becomes the text null.
 */
package util;

public final class UrlUtils {
	public static String concat(String first, String second) {
		return first + second;
	}
}
