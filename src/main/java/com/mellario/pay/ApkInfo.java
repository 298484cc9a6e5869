/*
 * Holds the one value ApkFinder copies from a parsed archive, its version code.
 */
package com.mellario.pay;

public class ApkInfo {
	public int versionCode;
}
