/*
 * Holds the ad module's bundled ids and options and moves them to and from a JSON object and a
 * field-tagged Protocol stream. A value that is absent is left out when written, and it keeps its
 * current value when read, so reading into an object only overwrites what the input carries.
 * Strings mark absence with null, and the boolean uses presenceFlags.
 */
package xyz.valmedex;

import org.json.JSONObject;

/**
 * The ad module's part of the app's bundled config: the ids the ad config is loaded with, and
 * the optional reward key, test device and debug switch.
 */
public class AdSettings implements Transferable
{
    /**
     * Index 0 records that debugMode was read; the strings use null to mean absent instead.
     */
    private boolean[] presenceFlags = new boolean[1];
    /**
     * Passed to writeStructBegin; BinaryProtocol writes nothing for it.
     */
    private static final StructDesc EMPTY_NAME = new StructDesc("");
    /**
     * Each field pairs a JSON key with a type byte and an i16 id. read accepts a field only when
     * both the id and the type match, and it pairs type 11 with readString and type 2 with
     * readBool.
     */
    public static final FieldInfo APP_ID_FIELD = new FieldInfo("appId", (byte) 11, (short) 1);
    public static final FieldInfo CLIENT_ID_FIELD = new FieldInfo("clientId", (byte) 11, (short) 2);
    public static final FieldInfo REWARD_KEY_FIELD = new FieldInfo("rewardKey", (byte) 11, (short) 3);
    public static final FieldInfo TEST_DEVICE_ID_FIELD = new FieldInfo("testDeviceId", (byte) 11, (short) 4);
    public static final FieldInfo DEBUG_MODE_FIELD = new FieldInfo("debugMode", (byte) 2, (short) 5);
    private String appId;
    private String clientId;
    private String rewardKey;
    private String testDeviceId;
    /**
     * Defaults to false; hasDebugMode tells an unset value from an explicit false.
     */
    private boolean debugMode;

    public AdSettings()
    {
    }

    public String getAppId()
    {
        return appId;
    }

    public String getClientId()
    {
        return clientId;
    }

    public boolean hasRewardKey()
    {
        return rewardKey != null;
    }

    public String getRewardKey()
    {
        return rewardKey;
    }

    public boolean hasTestDeviceId()
    {
        return testDeviceId != null;
    }

    public String getTestDeviceId()
    {
        return testDeviceId;
    }

    public boolean hasDebugMode()
    {
        return presenceFlags[0];
    }

    public boolean isDebugMode()
    {
        return debugMode;
    }

    @Override
    public void toJson(JSONObject json)
            throws ProtocolException
    {
        try
        {
            // Absent values are left out, so a reader keeps its own value for them.
            if (appId != null) json.put(APP_ID_FIELD.getName(), appId);
            if (clientId != null) json.put(CLIENT_ID_FIELD.getName(), clientId);
            if (rewardKey != null) json.put(REWARD_KEY_FIELD.getName(), rewardKey);
            if (testDeviceId != null) json.put(TEST_DEVICE_ID_FIELD.getName(), testDeviceId);
            // debugMode is written only after fromJson or read has seen it, since nothing else
            // sets presenceFlags[0].
            if (presenceFlags[0]) json.put(DEBUG_MODE_FIELD.getName(), debugMode);
        }
        catch(Exception e)
        {
            // Any failure, such as a JSONException from put, is rethrown as ProtocolException.
            throw new ProtocolException(e);
        }
    }

    @Override
    public void fromJson(JSONObject json)
            throws ProtocolException
    {
        try
        {
            // has guards each read, so a missing key leaves the field as it was rather than
            // clearing it.
            if (json.has(APP_ID_FIELD.getName())) appId = json.optString(APP_ID_FIELD.getName());
            if (json.has(CLIENT_ID_FIELD.getName())) clientId = json.optString(CLIENT_ID_FIELD.getName());
            if (json.has(REWARD_KEY_FIELD.getName())) rewardKey = json.optString(REWARD_KEY_FIELD.getName());
            if (json.has(TEST_DEVICE_ID_FIELD.getName())) testDeviceId = json.optString(TEST_DEVICE_ID_FIELD.getName());
            if (json.has(DEBUG_MODE_FIELD.getName())) {
                debugMode = json.optBoolean(DEBUG_MODE_FIELD.getName());
                presenceFlags[0] = true;
            }
        }
        catch(Exception e)
        {
            throw new ProtocolException(e);
        }
    }

    private static void writeString(Protocol out, FieldInfo field, String value)
            throws ProtocolException
    {
        // A null string writes no field header at all, which is how absence reaches the stream.
        if (value == null) return;
        out.writeFieldBegin(field);
        out.writeString(value);
        out.writeFieldEnd();
    }

    @Override
    public void write(Protocol out)
            throws ProtocolException
    {
        out.writeStructBegin(EMPTY_NAME);
        writeString(out, APP_ID_FIELD, appId);
        writeString(out, CLIENT_ID_FIELD, clientId);
        writeString(out, REWARD_KEY_FIELD, rewardKey);
        writeString(out, TEST_DEVICE_ID_FIELD, testDeviceId);
        if (presenceFlags[0]) {
            out.writeFieldBegin(DEBUG_MODE_FIELD);
            out.writeBool(debugMode);
            out.writeFieldEnd();
        }
        // The stop byte ends the struct for read, which loops until it gets a field of type 0.
        out.writeFieldStop();
        out.writeStructEnd();
    }

    @Override
    public void read(Protocol in)
            throws ProtocolException
    {
        in.readStructBegin();
        do
        {
            FieldInfo f = in.readFieldBegin();
            // Type 0 is the stop that write puts last, so the loop ends there.
            if (f.type == 0)
                break;
            // A known id with an unexpected type, and an unknown id, is skipped.
            if (f.id == 1 && f.type == 11) appId = in.readString();
            else if (f.id == 2 && f.type == 11) clientId = in.readString();
            else if (f.id == 3 && f.type == 11) rewardKey = in.readString();
            else if (f.id == 4 && f.type == 11) testDeviceId = in.readString();
            else if (f.id == 5 && f.type == 2) {
                debugMode = in.readBool();
                presenceFlags[0] = true;
            }
            else ProtocolUtil.skip(in, f.type);
            in.readFieldEnd();
        } while(true);
        in.readStructEnd();
    }
}
