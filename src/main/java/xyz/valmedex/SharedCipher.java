/*
 * Supplies one process-wide AesCipher, created lazily by getInstance with a check outside the lock
 * and a second check inside it.
 */
package xyz.valmedex;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.NoSuchPaddingException;

public class SharedCipher extends AesCipher {

		private static SharedCipher instance;

		public SharedCipher() throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException {
			super("","");
		}
		
		public static SharedCipher getInstance() {
			// Copying the field into a local lets the common path return without taking the lock.
			SharedCipher result = instance;
			if (result != null) {
				return result;
			}

			synchronized(SharedCipher.class) {
				if (instance == null) {
					try {
						instance = new SharedCipher();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				return instance;
			}
		}
}
