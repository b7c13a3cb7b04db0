/*
 * Checks that StructCodec round-trips a RemoteConfig through its byte form and its JSON form, that
 * the binary reader skips fields it does not know, and that cut-off or mistyped input is rejected.
 * adConfig builds one sample config from JSON, and ttl reads a network's time to live back out of
 * the sync settings. The skip test writes raw bytes by hand: each field is a type byte and a
 * two-byte id followed by a value, and a 0 byte closes a struct.
 */
package xyz.valmedex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.Arrays;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

public class TransferableTest {

    private static JSONObject ad(String network, int priority) throws Exception {
        return new JSONObject().put(AdRequestConfig.networkKey.getName(), network)
                .put(AdRequestConfig.adTypeKey.getName(), "rewarded")
                .put(AdRequestConfig.priorityKey.getName(), priority);
    }

    /**
     * The sample has an expiry of 1000, sync settings with a 60000 ms time to live for one
     * network, a label, and one disabled unit named reward that holds two groups.
     */
    private static RemoteConfig adConfig() throws Exception {
        JSONObject sync = new JSONObject().put("appId", "mediation-key").put("language", "vungle-app")
                .put("initialDelayMs", 5000).put("vungle_ttl", 60000);
        JSONArray groups = new JSONArray()
                .put(new JSONArray().put(ad("vungle", 3)).put(ad("default", 2)))
                .put(new JSONArray().put(ad("default", 1)));
        JSONObject unit = new JSONObject().put(RecordBundle.ENABLED_KEY.getName(), false)
                .put(RecordBundle.TITLE_KEY.getName(), "rewarded").put(RecordBundle.GROUPS_KEY.getName(), groups);
        JSONObject json = new JSONObject().put(RemoteConfig.EXPIRY_FIELD.getName(), 1000)
                .put(RemoteConfig.SYNC_CONFIG_FIELD.getName(), sync)
                .put(RemoteConfig.RECORDS_FIELD.getName(), new JSONObject().put("reward", unit))
                .put(RemoteConfig.LABEL_FIELD.getName(), "v1");
        return StructCodec.fromJson(json.toString(), RemoteConfig.class);
    }

    /**
     * applyTo writes the sync settings into the JSON object. The time to live is read under the
     * network name plus TTL_SUFFIX, and optLong gives 0 if it is missing.
     */
    private static long ttl(RemoteConfig config) throws Exception {
        JSONObject settings = new JSONObject();
        config.getSyncConfig().applyTo(settings);
        return settings.optLong("vungle" + SyncConfig.TTL_SUFFIX);
    }

    @Test
    public void adConfigSurvivesBytesAndJson() throws Exception {
        RemoteConfig config = adConfig();
        Vector groups = ((RecordBundle) config.getUnits().get("reward")).getGroups();
        // Groups keep their order: the first item of the second group is the default network.
        assertEquals("default", ((AdRequestConfig) ((Vector) groups.get(1)).get(0)).getNetwork());

        byte[] bytes = StructCodec.toBytes(config);
        RemoteConfig fromBytes = StructCodec.fromBytes(bytes, RemoteConfig.class);
        // isSameAs compares content. Encoding the decoded copy again must give the same bytes, so
        // the byte form is stable.
        assertTrue(config.isSameAs(fromBytes));
        assertArrayEquals(bytes, StructCodec.toBytes(fromBytes));
        assertEquals(60000, ttl(fromBytes));

        // The same checks through JSON, including that encoding again gives identical text.
        String json = StructCodec.toJson(config).toString();
        RemoteConfig fromJson = StructCodec.fromJson(json, RemoteConfig.class);
        assertTrue(config.isSameAs(fromJson));
        assertEquals(json, StructCodec.toJson(fromJson).toString());
        assertEquals("vungle-app", fromJson.getSyncConfig().getVungleAppId());
        assertEquals(60000, ttl(fromJson));
    }

    /**
     * Writes a field header: one type byte, then a two-byte id in big-endian order as
     * DataOutputStream writes it.
     */
    private static void field(DataOutputStream out, int type, int id) throws Exception {
        out.writeByte(type);
        out.writeShort(id);
    }

    @Test
    public void readerSkipsUnknownFieldsOfEveryType() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // Field 1 is the access token: a four-byte length, then that many bytes.
        field(out, 11, 1); out.writeInt(2); out.writeBytes("at");
        // Ids 90 to 100 are fields SessionToken does not read, one for each type byte, each
        // followed by a value of the shape that type carries.
        field(out, 2, 90); out.writeByte(1);
        field(out, 3, 91); out.writeByte(7);
        field(out, 4, 92); out.writeDouble(1.5);
        field(out, 6, 93); out.writeShort(7);
        field(out, 8, 94); out.writeInt(7);
        field(out, 10, 95); out.writeLong(7);
        field(out, 11, 96); out.writeInt(1); out.writeBytes("x");
        // A nested struct holding an int field and a one-element list, whose header is an element
        // type byte and a count; it is closed by its own 0 byte.
        field(out, 12, 97); field(out, 8, 1); out.writeInt(7); field(out, 15, 2); out.writeByte(8); out.writeInt(1); out.writeInt(7); out.writeByte(0);
        // A map whose header is a key type, a value type and a count, then one string key and an
        // empty struct value.
        field(out, 13, 98); out.writeByte(11); out.writeByte(12); out.writeInt(1); out.writeInt(1); out.writeBytes("k"); out.writeByte(0);
        // An element type byte, a count of 2, then two longs.
        field(out, 14, 99); out.writeByte(10); out.writeInt(2); out.writeLong(1); out.writeLong(2);
        field(out, 15, 100); out.writeByte(11); out.writeInt(1); out.writeInt(1); out.writeBytes("y");
        // Known fields after the unknown ones: the reader must still reach these.
        field(out, 11, 3); out.writeInt(1); out.writeBytes("z");
        field(out, 10, 4); out.writeLong(42);
        // This 0 byte ends the top-level struct.
        out.writeByte(0);

        SessionToken token = StructCodec.fromBytes(bytes.toByteArray(), SessionToken.class);
        assertEquals("at", token.getAccessToken());
        assertEquals(0, token.getInitialDelayMillis());
        // 42 comes from field 4, which is read after all the skipped fields.
        assertEquals(42, token.getTtlMillis());
    }

    @Test
    public void cutOffStreamThrowsAndAFailedDecodeGivesNull() throws Exception {
        byte[] bytes = StructCodec.toBytes(adConfig());
        // Every proper prefix, from empty up to one byte short, must fail.
        for (int length = 0; length < bytes.length; length++) {
            StreamTransport cut = new StreamTransport(new ByteArrayInputStream(Arrays.copyOf(bytes, length)));
            try {
                // Reading directly throws ProtocolException on each prefix, while fromBytes on the
                // same prefix returns null instead.
                new RemoteConfig().read(new BinaryProtocol(cut));
                fail("read " + length + " of " + bytes.length + " bytes");
            } catch (ProtocolException expected) {
            }
            assertNull(StructCodec.fromBytes(Arrays.copyOf(bytes, length), RemoteConfig.class));
        }
        // JSON that parses but gives the records field a string where units are expected decodes
        // to null.
        JSONObject mistyped = new JSONObject().put(RemoteConfig.EXPIRY_FIELD.getName(), 1000)
                .put(RemoteConfig.RECORDS_FIELD.getName(), "none");
        assertNull(StructCodec.fromJsonObject(mistyped, RemoteConfig.class));
    }
}
