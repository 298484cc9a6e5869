/*
 * Returns a new Logger for any tag; the tag is not kept.
 */
package com.mellario.pay;

public class Logger {

	public static Logger getLogger(String tag) {
		return new Logger();
	}
}
