// Stand-in written for this project: replaces the outside library's class expression parse error.
package org.topbraid.owl.man.parser;

/**
 * Bad class expression text; the message is shown to the user.
 */
public class ParseException extends Exception {

	public ParseException(String message) {
		super(message);
	}
}
