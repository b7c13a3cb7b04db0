package xyz.valmedex;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * The timing part of the ad config: the delays of AdManager's two timers, the mediation SDK's app
 * key, the Vungle app id, and how long each network's cached ads live.
 */
public class SyncConfig implements Transferable
{
    /**
     * A network's time-to-live is written as the JSON key of the network plus this suffix, which
     * is how AdUnit looks it up in the JSON that applyTo fills.
     */
    public static final String TTL_SUFFIX = StringConstants.TTL_SUFFIX;

    /**
     * Index 0 to 3 record that initialDelayMs, maxDelayMs, retryDelayMs and idleTimeoutMs were
     * read; the strings and the time-to-live table use null to mean absent instead.
     */
    private boolean[] presenceFlags = new boolean[4];
    private static final StructDesc EMPTY_NAME = new StructDesc("");
    public static final FieldInfo INITIAL_DELAY_FIELD
            = new FieldInfo("initialDelayMs", (byte) 10, (short) 1);
    public static final FieldInfo MAX_DELAY_FIELD
            = new FieldInfo("maxDelayMs", (byte) 10, (short) 2);
    public static final FieldInfo RETRY_DELAY_FIELD
            = new FieldInfo("retryDelayMs", (byte) 10, (short) 3);
    public static final FieldInfo IDLE_TIMEOUT_FIELD
            = new FieldInfo("idleTimeoutMs", (byte) 10, (short) 4);
    public static final FieldInfo APP_ID_FIELD
            = new FieldInfo("appId", (byte) 11, (short) 5);
    public static final FieldInfo VUNGLE_APP_ID_FIELD
            = new FieldInfo("language", (byte) 11, (short) 6);
    /**
     * A map from network key to milliseconds; in JSON each entry is a key of its own, ending in
     * TTL_SUFFIX.
     */
    public static final FieldInfo TTLS_FIELD
            = new FieldInfo("ttls", (byte) 13, (short) 7);

    // The fill timer's defaults are 30 s and 2 min, and the idle timer's the same.
    private long initialDelayMs = 30000L;
    private long maxDelayMs = 120000L;
    private long retryDelayMs = 30000L;
    private long idleTimeoutMs = 120000L;
    private String appId;
    private String vungleAppId;
    private Hashtable ttls;

    public SyncConfig()
    {
    }

    public SyncConfig(SyncConfig other)
    {
        System.arraycopy(other.presenceFlags, 0, presenceFlags, 0, presenceFlags.length);
        initialDelayMs = other.initialDelayMs;
        maxDelayMs = other.maxDelayMs;
        retryDelayMs = other.retryDelayMs;
        idleTimeoutMs = other.idleTimeoutMs;
        appId = other.appId;
        vungleAppId = other.vungleAppId;
        if (other.ttls != null)
            ttls = new Hashtable(other.ttls);
    }

    public long getInitialDelayMs()
    {
        return initialDelayMs;
    }

    public long getMaxDelayMs()
    {
        return maxDelayMs;
    }

    public long getRetryDelayMs()
    {
        return retryDelayMs;
    }

    public long getIdleTimeoutMs()
    {
        return idleTimeoutMs;
    }

    /** The mediation SDK's app key; empty when it is not set up. */
    public String getAppId()
    {
        return appId;
    }

    /** The Vungle app id. */
    public String getVungleAppId()
    {
        return vungleAppId;
    }

    private static boolean same(Object a, Object b)
    {
        return a == null ? b == null : a.equals(b);
    }

    public boolean sameAs(SyncConfig o)
    {
        if (o == null)
            return false;
        return initialDelayMs == o.initialDelayMs && maxDelayMs == o.maxDelayMs
                && retryDelayMs == o.retryDelayMs && idleTimeoutMs == o.idleTimeoutMs
                && same(appId, o.appId) && same(vungleAppId, o.vungleAppId) && same(ttls, o.ttls);
    }

    /**
     * Puts this config's JSON form into settings, the time-to-live of each network included.
     */
    public void applyTo(JSONObject settings)
            throws ProtocolException
    {
        toJson(settings);
    }

    @Override
    public void toJson(JSONObject json)
            throws ProtocolException
    {
        try
        {
            json.put(INITIAL_DELAY_FIELD.getName(), initialDelayMs);
            json.put(MAX_DELAY_FIELD.getName(), maxDelayMs);
            json.put(RETRY_DELAY_FIELD.getName(), retryDelayMs);
            json.put(IDLE_TIMEOUT_FIELD.getName(), idleTimeoutMs);
            if (appId != null)
                json.put(APP_ID_FIELD.getName(), appId);
            if (vungleAppId != null)
                json.put(VUNGLE_APP_ID_FIELD.getName(), vungleAppId);
            if (ttls != null) {
                Enumeration keys = ttls.keys();
                while (keys.hasMoreElements()) {
                    String key = (String) keys.nextElement();
                    json.put(key + TTL_SUFFIX, ttls.get(key));
                }
            }
        }
        catch(Exception e)
        {
            throw new ProtocolException(e);
        }
    }

    @Override
    public void fromJson(JSONObject json)
            throws ProtocolException
    {
        try
        {
            // A missing key leaves the field as it was, so a fresh instance keeps its defaults.
            if (json.has(INITIAL_DELAY_FIELD.getName())) {
                initialDelayMs = json.optLong(INITIAL_DELAY_FIELD.getName());
                presenceFlags[0] = true;
            }
            if (json.has(MAX_DELAY_FIELD.getName())) {
                maxDelayMs = json.optLong(MAX_DELAY_FIELD.getName());
                presenceFlags[1] = true;
            }
            if (json.has(RETRY_DELAY_FIELD.getName())) {
                retryDelayMs = json.optLong(RETRY_DELAY_FIELD.getName());
                presenceFlags[2] = true;
            }
            if (json.has(IDLE_TIMEOUT_FIELD.getName())) {
                idleTimeoutMs = json.optLong(IDLE_TIMEOUT_FIELD.getName());
                presenceFlags[3] = true;
            }
            if (json.has(APP_ID_FIELD.getName()))
                appId = json.optString(APP_ID_FIELD.getName());
            if (json.has(VUNGLE_APP_ID_FIELD.getName()))
                vungleAppId = json.optString(VUNGLE_APP_ID_FIELD.getName());
            Iterator keys = json.keys();
            while (keys.hasNext()) {
                String key = (String) keys.next();
                if (key.endsWith(TTL_SUFFIX)) {
                    if (ttls == null)
                        ttls = new Hashtable();
                    ttls.put(key.substring(0, key.length() - TTL_SUFFIX.length()), json.optLong(key));
                }
            }
        }
        catch(Exception e)
        {
            throw new ProtocolException(e);
        }
    }

    @Override
    public void write(Protocol out)
            throws ProtocolException
    {
        out.writeStructBegin(EMPTY_NAME);
        out.writeFieldBegin(INITIAL_DELAY_FIELD);
        out.writeI64(initialDelayMs);
        out.writeFieldEnd();
        out.writeFieldBegin(MAX_DELAY_FIELD);
        out.writeI64(maxDelayMs);
        out.writeFieldEnd();
        out.writeFieldBegin(RETRY_DELAY_FIELD);
        out.writeI64(retryDelayMs);
        out.writeFieldEnd();
        out.writeFieldBegin(IDLE_TIMEOUT_FIELD);
        out.writeI64(idleTimeoutMs);
        out.writeFieldEnd();
        if (appId != null) {
            out.writeFieldBegin(APP_ID_FIELD);
            out.writeString(appId);
            out.writeFieldEnd();
        }
        if (vungleAppId != null) {
            out.writeFieldBegin(VUNGLE_APP_ID_FIELD);
            out.writeString(vungleAppId);
            out.writeFieldEnd();
        }
        if (ttls != null) {
            out.writeFieldBegin(TTLS_FIELD);
            out.writeMapBegin(new MapHeader((byte) 11, (byte) 10, ttls.size()));
            Enumeration keys = ttls.keys();
            while (keys.hasMoreElements()) {
                String key = (String) keys.nextElement();
                out.writeString(key);
                out.writeI64((Long) ttls.get(key));
            }
            out.writeMapEnd();
            out.writeFieldEnd();
        }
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
            if (f.type == 0)
                break;
            // A known id with an unexpected type, and an unknown id, is skipped.
            if (f.id >= 1 && f.id <= 4 && f.type == 10) {
                long value = in.readI64();
                if (f.id == 1) initialDelayMs = value;
                else if (f.id == 2) maxDelayMs = value;
                else if (f.id == 3) retryDelayMs = value;
                else idleTimeoutMs = value;
                presenceFlags[f.id - 1] = true;
            } else if (f.id == 5 && f.type == 11) {
                appId = in.readString();
            } else if (f.id == 6 && f.type == 11) {
                vungleAppId = in.readString();
            } else if (f.id == 7 && f.type == 13) {
                MapHeader map = in.readMapBegin();
                ttls = new Hashtable(map.size * 2);
                for (int i = 0; i < map.size; i++) {
                    String key = in.readString();
                    ttls.put(key, in.readI64());
                }
                in.readMapEnd();
            } else {
                ProtocolUtil.skip(in, f.type);
            }
            in.readFieldEnd();
        } while(true);
        in.readStructEnd();
    }
}
