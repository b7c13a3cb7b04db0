/*
 * Wraps two javax.crypto Cipher objects, one for encrypting and one for decrypting, built from the
 * same key and IV given as raw bytes or as hex strings. The algorithm, transformation and charset
 * names come from EncodedText constants resolved once when the class loads. decrypt turns hex
 * ciphertext into bytes, runs them through the shared decrypting Cipher under a lock, and builds a
 * String from the result.
 */
package xyz.valmedex;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher implements Decryptor {

	private static final EncodedText algorithmName = new EncodedText(new char[] {}, true);
	private static final EncodedText transformName = new EncodedText(new char[] {}, true);
	private static final EncodedText charsetName = new EncodedText(new char[] {}, true);
	private static final EncodedText invalidHexMessage = new EncodedText(new char[] {}, true);
	private static final EncodedText oddLengthMessage = new EncodedText(new char[] {}, true);
	
	private static final char[] lowerHexDigits = new char[] {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'}; 
	private static final char[] upperHexDigits = new char[] {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

	final Cipher encryptor;
	/**
	 * Shared by every decrypt call on this object, so its use is serialized by locking on it in
	 * decrypt.
	 */
	final Cipher decryptor;

	public AesCipher(String key, String iv) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException {
		// A null key or IV string becomes null here instead of failing inside hexToBytes.
		this(hexToBytes(key), hexToBytes(iv));
	}

	public AesCipher(byte[] key, byte[] iv) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException {
		SecretKeySpec skeySpec = new SecretKeySpec(key, algorithmName.getText());
		IvParameterSpec ivSpec = new IvParameterSpec(iv);
		
		encryptor = Cipher.getInstance(transformName.getText());
		encryptor.init(Cipher.ENCRYPT_MODE, skeySpec, ivSpec);
		
		decryptor = Cipher.getInstance(transformName.getText());
		decryptor.init(Cipher.DECRYPT_MODE, skeySpec, ivSpec);
	}

	/**
	 * Accepts either letter case, so 'c' and 'C' both give 12; any other character throws
	 * IllegalArgumentException.
	 */
	private static int hexDigitValue( char b) {
	    if ( b >= 'a' && b <= 'f') return b - 'a' + 10;
	    if ( b >= 'A' && b <= 'F') return b - 'A' + 10;		
	    if ( b >= '0' && b <= '9') return b - '0';
	    
	    throw new IllegalArgumentException(invalidHexMessage.getText());
	}

	/**
	 * Reads two characters per byte, high nibble first: "3F" gives (3 << 4) | 15 = 63, and "ff"
	 * gives 255, which the cast stores as -1. An empty string yields an empty array.
	 */
	private static byte[] hexToBytes(String hex) {
		if (hex==null) return null;
		if (hex.length() % 2 != 0) {
		    throw new IllegalArgumentException(oddLengthMessage.getText());			
		}
	    int length = hex.length() / 2;
	    byte[] bytes = new byte[length];
	    for (int i=0; i<length; i++) {
	        int offset = i*2;
	        bytes[i] = (byte)((hexDigitValue(hex.charAt(offset)) << 4) | hexDigitValue(hex.charAt(offset+1)));
	    }

	    return bytes;
	}

	@Override
	public String decrypt(String text) throws UnsupportedEncodingException, BadPaddingException, IllegalBlockSizeException {
		byte[] original;
		
		// A Cipher isn't thread-safe, and doFinal resets it to its initialized state, so each call
		// starts again from the same IV.
		synchronized (decryptor) {
			original = decryptor.doFinal(AesCipher.hexToBytes(text));
		}

		// An unsupported charset name surfaces as the declared UnsupportedEncodingException.
		return new String(original, charsetName.getText());
	}
}
