package xyz.valmedex;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.NoSuchPaddingException;

/**
 * A key store like the others, whose key and IV the project doesn't hold: building it fails, and
 * the fields that name it keep their stored text.
 */
public class FieldMetadataFactory extends AesCipher {

		private static FieldMetadataFactory instance;

		public FieldMetadataFactory() throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException {
			super("","");
		}
		
		public static FieldMetadataFactory getMetadata() {
			FieldMetadataFactory result = instance;
			if (result != null) {
				return result;
			}

			synchronized(FieldMetadataFactory.class) {
				if (instance == null) {
					try {
						instance = new FieldMetadataFactory();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				return instance;
			}
		}

		public static FieldMetadataFactory create() {
			return getMetadata();
		}
}
