package xyz.valmedex;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Hashing {
    /** The SHA-256 digest of the bytes, as lower-case hex. */
    public static String hexDigest(byte[] data) throws NoSuchAlgorithmException {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(data)) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
