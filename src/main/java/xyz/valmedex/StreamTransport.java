package xyz.valmedex;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The stream under a BinaryProtocol: one to read from, or one to write to.
 */
public class StreamTransport {
    final DataInputStream in;
    final DataOutputStream out;

    public StreamTransport(InputStream in) {
        this.in = new DataInputStream(in);
        this.out = null;
    }

    public StreamTransport(OutputStream out) {
        this.in = null;
        this.out = new DataOutputStream(out);
    }

    public void flush() throws IOException {
        if (out != null) out.flush();
    }
}
