/*
 * Holds one shared AesCipher with its own fixed constructor arguments, created on first request.
 * AnalyticsKeys passes it to FieldInfo for every name it holds.
 */
package xyz.valmedex;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.NoSuchPaddingException;

public class SecondKeyStore extends AesCipher {
    
    private static SecondKeyStore instance = null;
    public SecondKeyStore() throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException {
        super("3D91016E136009D3DE56DEBADD23C94C", "B47FDFCC0CD8616A9C6EAED4ECE71B4E");
    }
    
    /**
     * If construction throws, the stack trace is printed and null is returned, and a later call
     * tries again.
     */
    public static SecondKeyStore getInstance(){
        if (instance != null) return instance;
        synchronized (SecondKeyStore.class) {
            if (instance != null) return instance;
            try {
                instance = new SecondKeyStore();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return instance;
        }
    }
    
}
