/*
 * Common base of protocol read and write failures, always wrapping a cause.
 */
package xyz.valmedex;

public class ProtocolException extends Exception {
    public ProtocolException(Throwable cause) {
        super(cause);
    }
}
