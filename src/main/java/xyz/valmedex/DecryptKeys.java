/*
 * Lazily creates one shared DecryptKeys, built from two fixed hexadecimal strings; get, getDefault
 * and getKey all delegate to getInstance.
 */
package xyz.valmedex;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.NoSuchPaddingException;

public class DecryptKeys extends AesCipher{
	private static DecryptKeys instance = null;

	public DecryptKeys() throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException {
		super("C28E2D0045B08B1538048A3790127346", "B6D56ABBBFB2F3DEA53B0D25C6482D9F");
	}

	public static DecryptKeys getInstance(){
		if(instance != null){
			return instance;
		}else{
			// The null check is repeated under the class lock so racing callers build at most one
			// instance.
			synchronized (DecryptKeys.class) {
				if(instance == null){
					try {
						instance = new DecryptKeys();
					} catch (Exception e) {
						e.printStackTrace();
					}
					return instance;
				}else{
					return instance;
				}
			}
		}
	}

	public static DecryptKeys get() { return getInstance(); }

	public static DecryptKeys getDefault() { return getInstance(); }

	public static DecryptKeys getKey() { return getInstance(); }
}
