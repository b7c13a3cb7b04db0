/*
 * Holds a string recovered once at construction by Base64-decoding the given characters, reversing
 * them first when the flag is set.
 */
package xyz.valmedex;

import android.util.Base64;

public class EncodedText {
	private final String text;

	public EncodedText(char[] pieces, boolean reversed) {
		if (reversed)
			text = new String(Base64.decode(new StringBuffer().append(pieces).reverse().toString(), Base64.DEFAULT));
		else
			text = new String(Base64.decode(new String(pieces), Base64.DEFAULT));
	}

	public String getText() {
		return text;
	}
}
