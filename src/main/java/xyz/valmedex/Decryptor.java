/*
 * Turns an encoded string back into text; AesCipher implements it and FieldInfo calls it for
 * names.
 */
package xyz.valmedex;

import java.io.UnsupportedEncodingException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;

public interface Decryptor {
	String decrypt(String text) throws UnsupportedEncodingException, BadPaddingException, IllegalBlockSizeException;
}
