/*
 * Thrown by Protocol's write methods, with the underlying failure as its cause.
 */
package xyz.valmedex;

public class ProtocolWriteException extends ProtocolException {
    public ProtocolWriteException(Throwable cause) {
        super(cause);
    }
}
