package xyz.valmedex;

import org.json.JSONObject;

/**
 * A struct that StructCodec reads and writes, as JSON and as a field-tagged Protocol stream.
 */
public interface Transferable {
    void fromJson(JSONObject json) throws ProtocolException;

    void toJson(JSONObject json) throws ProtocolException;

    void read(Protocol in) throws ProtocolException;

    void write(Protocol out) throws ProtocolException;
}
