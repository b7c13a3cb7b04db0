/*
 * Holds one shared AesCipher built from two fixed constructor arguments, created on first request.
 * KeyNames and SessionToken pass it to FieldInfo to get their names.
 */
package xyz.valmedex;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.NoSuchPaddingException;

public class FirstKeyStore extends AesCipher {
    
    private static FirstKeyStore instance = null;
    public FirstKeyStore() throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException {
        super("7ECD3F19B3BF4A5B407F9F194E6ECEE3", "8CA6FBF880836FF78277DD0B705C3213");
    }
    
    /**
     * If the constructor throws, the stack trace is printed and null is returned, and the next
     * call tries to construct it again.
     */
    public static FirstKeyStore getInstance(){
        if (instance != null) return instance;
        synchronized (FirstKeyStore.class) {
            if (instance != null) return instance;
            try {
                instance = new FirstKeyStore();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return instance;
        }
    }
    
}
