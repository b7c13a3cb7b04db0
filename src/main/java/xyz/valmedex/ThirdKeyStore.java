/*
 * Holds one shared AesCipher with its own fixed constructor arguments, created on first request.
 * NotificationKeys passes it to FieldInfo for each of its names.
 */
package xyz.valmedex;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.NoSuchPaddingException;

public class ThirdKeyStore extends AesCipher {
    
    private static ThirdKeyStore instance = null;
    public ThirdKeyStore() throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException {
        super("ABBAB5EC27F5AB2934040A725B1C6F74", "68F36E5BA5E4506C07603CFBB5D24E32");
    }
    
    /**
     * If the constructor throws, the stack trace is printed and null is returned, and another
     * attempt is made on the next call.
     */
    public static ThirdKeyStore getInstance(){
        if (instance != null) return instance;
        synchronized (ThirdKeyStore.class) {
            if (instance != null) return instance;
            try {
                instance = new ThirdKeyStore();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return instance;
        }
    }
    
}
