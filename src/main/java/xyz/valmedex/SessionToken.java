/*
 * The token moves between two forms. fromJson and toJson key each value by its FieldInfo's
 * getName, and read and write tag each value with the FieldInfo's id and type on a Protocol
 * stream. Both writers leave out a null token but always emit both longs. Both readers assign only
 * the values they find, so anything absent keeps its current value, the constructor's default on a
 * new object. validate runs first in toJson, write and fromJson, and last in read.
 */
package xyz.valmedex;

import org.json.JSONObject;

/**
 * Holds an access token, a refresh token, the first load's delay and a lifetime, and serialises
 * them either to JSON or to a field-tagged Protocol stream.
 */
public class SessionToken implements Transferable{
    
    /**
     * Index 0 records that initialDelayMillis was read and index 1 that ttlMillis was read; the two
     * strings use null to mean absent instead.
     */
    private boolean[] presenceFlags = new boolean[2];
    /**
     * The empty struct name passed to writeStructBegin.
     */
    private static final StructDesc EMPTY_NAME = new StructDesc("");
    /**
     * Type 11 carries a string and type 10 a 64-bit integer, and ids 1 to 4 are the cases read
     * switches on; changing either here breaks reading.
     */
    public static final FieldInfo ACCESS_TOKEN_FIELD       //E403B637FA8B53EAD29705DB8ABFB0D3.1
            = new FieldInfo("E403B637FA8B53EAD29705DB8ABFB0D3", (byte) 11, (short) 1, FirstKeyStore.getInstance());
    /**
     * Ids and types must match on both sides: write tags each value with them, and read assigns a
     * value only when both the id and the type agree.
     */
    public static final FieldInfo REFRESH_TOKEN_FIELD       //5896EBD905A300135900EF4450B71456.2
            = new FieldInfo("5896EBD905A300135900EF4450B71456", (byte) 11, (short) 2, FirstKeyStore.getInstance());
    public static final FieldInfo INITIAL_DELAY_FIELD       //637C3E38DB4B782AF5F1AAD97879C3023E57B134E01E69DB294B568E64DD1BCE.3
            = new FieldInfo("637C3E38DB4B782AF5F1AAD97879C3023E57B134E01E69DB294B568E64DD1BCE", (byte) 10, (short) 3, FirstKeyStore.getInstance());
    public static final FieldInfo TTL_FIELD       //250734835A1EF428B87F59370504B1A3EAA254447709103773ADE5623D7586B9.4
            = new FieldInfo("250734835A1EF428B87F59370504B1A3EAA254447709103773ADE5623D7586B9", (byte) 10, (short) 4, FirstKeyStore.getInstance());
    private String accessToken;
    private String refreshToken;
    public long getInitialDelayMillis()     //637C3E38DB4B782AF5F1AAD97879C3023E57B134E01E69DB294B568E64DD1BCE/3
    {
        return (this.initialDelayMillis);
    }
    /**
     * 0 unless it is set by reading.
     */
    private long initialDelayMillis;
    
    
    /**
     * 3600000 ms is 60 minutes, the value a new token keeps until a read sets it.
     */
    private long ttlMillis;
    public long getTtlMillis()     //250734835A1EF428B87F59370504B1A3EAA254447709103773ADE5623D7586B9/4
    {
        return (this.ttlMillis);
    }

    // Called around every read and write; intentionally empty.
    public void validate()
    {
    }

    /**
     * Both tokens start null, which hasAccessToken and hasRefreshToken report as absent.
     */
    public SessionToken()
    {
        initialDelayMillis = 0L;
        ttlMillis = 3600000L;
    }

    /**
     * Compares the tokens by presence, then by content, and compares the longs directly.
     * presenceFlags is not compared, so a token read with an explicit ttl of 3600000 equals a new
     * one.
     */
    public boolean isEqualTo(SessionToken o)
    {
        if(o == null)
            return false;
        
        // A token counts as equal when it is null on both sides or non-null and equal on both. For
        // null against "x" the inner test fails and false is returned.
        if(hasAccessToken() || o.hasAccessToken())
        {
            if(!hasAccessToken() || !o.hasAccessToken()
                    || !accessToken.equals(o.accessToken))
                return false;
        }
        
        if(hasRefreshToken() || o.hasRefreshToken())
        {
            if(!hasRefreshToken() || !o.hasRefreshToken()
                    || !refreshToken.equals(o.refreshToken))
                return false;
        }
        
        if(this.initialDelayMillis != o.initialDelayMillis)
            return false;
        if(this.ttlMillis != o.ttlMillis)
            return false;
        
        return true;   
    }

    @Override
    public boolean equals(Object obj)
    {
        if(obj == null)
            return false;
        else if(obj instanceof SessionToken)
            return isEqualTo((SessionToken) obj);
        else
            return false;
    }

    @Override
    public int hashCode()
    {
        // A constant hash matches equals, whatever the fields hold.
        return 0;
    }

    @Override
    public void toJson(JSONObject json)
            throws ProtocolException
    {
        validate();
        try
        {
            // A null token leaves its key out of the JSON, so fromJson later keeps the object's
            // current value.
            if (accessToken != null) {
                String fieldValue_accessToken = accessToken;
                String keyCipher_accessToken = ACCESS_TOKEN_FIELD.getName();
                json.put(keyCipher_accessToken, fieldValue_accessToken);
            }
            if (refreshToken != null) {
                String fieldValue_refreshToken = refreshToken;
                String keyCipher_refreshToken = REFRESH_TOKEN_FIELD.getName();
                json.put(keyCipher_refreshToken, fieldValue_refreshToken);
            }
            // The longs are always put, so a round trip through JSON sets both presence flags on
            // the reader.
            long fieldValue_initialDelayMillis = initialDelayMillis;
            String keyCipher_initialDelayMillis = INITIAL_DELAY_FIELD.getName();
            json.put(keyCipher_initialDelayMillis, fieldValue_initialDelayMillis);
            
            long fieldValue_ttlMillis = ttlMillis;
            String keyCipher_ttlMillis = TTL_FIELD.getName();
            json.put(keyCipher_ttlMillis, fieldValue_ttlMillis);
            
        }
        catch(Exception e)
        {
            // Any failure, such as a JSONException from put, is rethrown wrapped in
            // ProtocolException.
            throw new ProtocolException(e);
        }
    }

    @Override
    public void write(Protocol out)
            throws ProtocolException
    {
        validate();
        out.writeStructBegin(EMPTY_NAME);
        if(accessToken != null)
        {
            out.writeFieldBegin(ACCESS_TOKEN_FIELD);
            out.writeString(accessToken);
            out.writeFieldEnd();
        }
        if(refreshToken != null)
        {
            out.writeFieldBegin(REFRESH_TOKEN_FIELD);
            out.writeString(refreshToken);
            out.writeFieldEnd();
        }
        // The longs are always written, unlike the tokens, so read always finds ids 3 and 4 in
        // output from this method.
        out.writeFieldBegin(INITIAL_DELAY_FIELD);
        out.writeI64(initialDelayMillis);
        out.writeFieldEnd();
        out.writeFieldBegin(TTL_FIELD);
        out.writeI64(ttlMillis);
        out.writeFieldEnd();
        // The stop marker ends the struct, and read loops until it sees it.
        out.writeFieldStop();
        out.writeStructEnd();
    }

    public boolean hasAccessToken()
    {
        return accessToken != null;
    }

    public boolean hasRefreshToken()
    {
        return refreshToken != null;
    }

    /**
     * Sets index 1 of presenceFlags, the ttl flag.
     */
    public void markTtlSet(boolean b)
    {
        presenceFlags[1] = b;
    }

    /**
     * Sets index 0 of presenceFlags, the initial delay flag.
     */
    public void markInitialDelaySet(boolean b)
    {
        presenceFlags[0] = b;
    }

    public String getAccessToken()     //E403B637FA8B53EAD29705DB8ABFB0D3/1
    {
        return (this.accessToken);
    }

    public String getRefreshToken()     //5896EBD905A300135900EF4450B71456/2
    {
        return (this.refreshToken);
    }



    @Override
    public void fromJson(JSONObject json)
            throws ProtocolException
    {
        validate();
        try
        {
            String keyCipher_accessToken = ACCESS_TOKEN_FIELD.getName();
            // A token is assigned only when its key exists, so a missing key keeps the current
            // value.
            if (json.has(keyCipher_accessToken)) {
                String fieldValue_accessToken = json.optString(keyCipher_accessToken);
                accessToken = fieldValue_accessToken;
            }
            String keyCipher_refreshToken = REFRESH_TOKEN_FIELD.getName();
            if (json.has(keyCipher_refreshToken)) {
                String fieldValue_refreshToken = json.optString(keyCipher_refreshToken);
                refreshToken = fieldValue_refreshToken;
            }
            String keyCipher_initialDelayMillis = INITIAL_DELAY_FIELD.getName();
            if (json.has(keyCipher_initialDelayMillis)) {
                // optLong gives 0 when the value cannot be read as a number, and the presence flag
                // is set all the same.
                long fieldValue_initialDelayMillis = json.optLong(keyCipher_initialDelayMillis);
                initialDelayMillis = fieldValue_initialDelayMillis;
                markInitialDelaySet(true);
            }
            String keyCipher_ttlMillis = TTL_FIELD.getName();
            if (json.has(keyCipher_ttlMillis)) {
                long fieldValue_ttlMillis = json.optLong(keyCipher_ttlMillis);
                ttlMillis = fieldValue_ttlMillis;
                markTtlSet(true);
            }
        }
        catch(Exception e)
        {
            throw new ProtocolException(e);
        }
    }

    @Override
    public void read(Protocol in)
            throws ProtocolException
    {
        in.readStructBegin();
         do
        {
            // Each pass reads one field header, and its type and id decide what is read next.
            FieldInfo f = in.readFieldBegin();
            if(f.type == 0)
                break;
            switch(f.id)
            {
            case 1:
                // A value is read only when the type matches the one write uses. Otherwise it is
                // skipped by its actual type, and the field keeps its old value.
                if(f.type == 11)
                {
                    String value = in.readString();
                    accessToken = value;
                } else
                {
                    ProtocolUtil.skip(in, f.type);
                }
                break;

            case 2:
                if(f.type == 11)
                {
                    String value = in.readString();
                    refreshToken = value;
                } else
                {
                    ProtocolUtil.skip(in, f.type);
                }
                break;

            case 3:
                if(f.type == 10)
                {
                    // Example: a field with id 3, type 10 and value 5000 sets initialDelayMillis
                    // to 5000 and marks index 0. ttlMillis stays 3600000 unless field 4 follows.
                    long value = in.readI64();
                    initialDelayMillis = value;
                    markInitialDelaySet(true);
                } else
                {
                    ProtocolUtil.skip(in, f.type);
                }
                break;

            case 4:
                if(f.type == 10)
                {
                    long value = in.readI64();
                    ttlMillis = value;
                    markTtlSet(true);
                } else
                {
                    ProtocolUtil.skip(in, f.type);
                }
                break;

            // Unknown ids are skipped by type, so extra fields from a newer writer do not stop the
            // read.
            default:
                ProtocolUtil.skip(in, f.type);
                break;
            }
            // Every field is closed before the loop reads the next header.
            in.readFieldEnd();
        } while(true);
        in.readStructEnd();
        validate();
    }
}
