/*
 * Thrown by Protocol's read methods and by ProtocolUtil.skip on an unknown type.
 */
package xyz.valmedex;

public class ProtocolReadException extends ProtocolException {
    public ProtocolReadException(Throwable cause) {
        super(cause);
    }
}
