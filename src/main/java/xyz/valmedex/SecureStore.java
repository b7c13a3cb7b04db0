package xyz.valmedex;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.NoSuchPaddingException;

/**
 * A key store like the others, whose key and IV the project doesn't hold: building it fails, and
 * the fields that name it keep their stored text.
 */
public class SecureStore extends AesCipher {

		private static SecureStore instance;

		public SecureStore() throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException {
			super("","");
		}
		
		public static SecureStore getInstance() {
			SecureStore result = instance;
			if (result != null) {
				return result;
			}

			synchronized(SecureStore.class) {
				if (instance == null) {
					try {
						instance = new SecureStore();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				return instance;
			}
		}
}
