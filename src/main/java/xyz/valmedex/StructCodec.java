/*
 * Converts Transferable objects to and from JSON and a binary form. Reading creates the target
 * with the class's newInstance, then lets the object fill itself from a JSONObject or from a
 * BinaryProtocol over a StreamTransport on an in-memory stream; writing goes the other way. Each
 * method returns null for null input and also for any Throwable, after printing its trace, so a
 * caller can't tell a failure from absent data.
 */
package xyz.valmedex;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.json.JSONObject;

public class StructCodec {

	public static <T extends Transferable> T fromJson(String json, Class<T> type) {
		if (json == null) return null;
		JSONObject jo;
		T t = null;
		try {
			jo = new JSONObject(json);
			// newInstance needs an accessible no-argument constructor; if it fails, the error is
			// caught like a parse error.
			t = type.newInstance();
			t.fromJson(jo);
		} catch (Throwable e) {
			e.printStackTrace();
			return null;
		}
		return t;
	}

	public static <T extends Transferable> T fromJsonObject(JSONObject json, Class<T> type) {
		if (json == null) return null;
		T t = null;
		try {
			t = type.newInstance();
			t.fromJson(json);
		} catch (Throwable e) {
			e.printStackTrace();
			return null;
		}
		return t;
	}

    public static <T extends Transferable> T fromBytes(byte[] b, Class<T> type) {
		if (b == null) return null;
        StreamTransport st = null;
        T t = null;
        try {
			t = type.newInstance();
            // passThrough returns its argument unchanged, on the read path here and on the write
            // path in toBytes.
            ByteArrayInputStream bis = new ByteArrayInputStream(passThrough(b));
            st = new StreamTransport(bis);
            t.read(new BinaryProtocol(st));
            st.flush();
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
        return t;
    }

    public static byte[] toBytes(Transferable t) {
		if (t==null) return null;
        ByteArrayOutputStream bos;
        StreamTransport st;
        try {
            bos = new ByteArrayOutputStream();
            st = new StreamTransport(bos);
            t.write(new BinaryProtocol(st));
            st.flush();
            return passThrough(bos.toByteArray());
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

	static byte[] passThrough(byte[] b) {
		return b;
	}

	public static JSONObject toJson(Transferable t) {
		if (t==null) return null;
	    JSONObject jo = null;
        try {
			jo = new JSONObject();
            t.toJson(jo);
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
        return jo;
    }
}
