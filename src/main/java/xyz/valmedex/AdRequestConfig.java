/*
 * Holds one ad request configuration (an enabled flag, several optional strings, and int and long
 * numbers with defaults) and converts it to and from a tagged field stream and a JSON object. The
 * static FieldInfo descriptors give each field its stream id, type code and JSON key name. read
 * and fromJson store each value they find and flag the primitive fields they found. write and
 * toJson always emit the primitives and emit the strings only when they are non-null. matches
 * compares two instances field by field, and equals delegates to it. Fields absent from the input
 * keep their current values rather than being cleared.
 */
package xyz.valmedex;

import org.json.JSONObject;

public class AdRequestConfig implements Transferable
{
    /**
     * Passed to writeStructBegin at the start of write; it carries an empty name.
     */
    private static final StructDesc structDesc = new StructDesc("");

    /**
     * Each descriptor pairs a name, a type code (the byte), a field id (the short) and the default
     * decrypt keys. write passes it to writeFieldBegin, and the JSON methods use its getName() as
     * the object key. The id and type here (1 and 2) must agree with case 1 in read, or the field
     * will be skipped on input.
     */
    public static final FieldInfo enabledKey =
            new FieldInfo("B74DE2787752B8A4E3565822EC23CC78", (byte) 2, (short) 1, DecryptKeys.getDefault());

    public static final FieldInfo networkKey =
            new FieldInfo("83F863A63FE23FD057A4CD090BF189FB", (byte) 11, (short) 2, DecryptKeys.getDefault());

    public static final FieldInfo adTypeKey =
            new FieldInfo("966AEA00CDF3E5474F03B81A7AAA6AAF", (byte) 11, (short) 3, DecryptKeys.getDefault());

    public static final FieldInfo descriptionKey =
            new FieldInfo("361CC43982ABBCFE3373D70FC93CA066", (byte) 11, (short) 4, DecryptKeys.getDefault());

    public static final FieldInfo userIdKey =
            new FieldInfo("28CE45F6945046DC1543DFAFB6354F17", (byte) 11, (short) 5, DecryptKeys.getDefault());

    public static final FieldInfo tokenKey =
            new FieldInfo("1DC2C008A63FCAAB34E51998D3889A13", (byte) 11, (short) 6, DecryptKeys.getDefault());

    public static final FieldInfo secretKey =
            new FieldInfo("D86BA24E186055A01A002DC971F5D58B", (byte) 11, (short) 7, DecryptKeys.getDefault());

    public static final FieldInfo refreshKey =
            new FieldInfo("0316F904582DC0FA923E510051D98341", (byte) 8, (short) 8, DecryptKeys.getDefault());

    /**
     * Ids jump from 8 to 20 here and from 26 to 40 further down. read matches on these exact
     * numbers, so changing an id means changing the matching switch case too.
     */
    public static final FieldInfo timeoutKey =
            new FieldInfo("70ED04D931FF0A1DD3EA9935B5775AE1", (byte) 10, (short) 20, DecryptKeys.getDefault());

    public static final FieldInfo weightKey =
            new FieldInfo("8996963E712FDA93C854E762EC8A2584", (byte) 8, (short) 21, DecryptKeys.getDefault());

    public static final FieldInfo chanceKey =
            new FieldInfo("6A604F64D8A20692AAC415441551BEAA5736716EA5E02BC1F03119335B7652CA", (byte) 8, (short) 22, DecryptKeys.getDefault());

    public static final FieldInfo extrasKey =
            new FieldInfo("C8FF65E674BED4884A8843652889BF47", (byte) 11, (short) 23, DecryptKeys.getDefault());

    public static final FieldInfo retryCountKey =
            new FieldInfo("4D6825EF6D34748F25315142C6BE7950", (byte) 8, (short) 24, DecryptKeys.getDefault());

    public static final FieldInfo expiryKey =
            new FieldInfo("8906713704CD600EE8263F35511D5B64", (byte) 10, (short) 25, DecryptKeys.getDefault());

    public static final FieldInfo placementKey =
            new FieldInfo("2D621C0BFA0DEF226FDC6707D73AC2E4", (byte) 11, (short) 26, DecryptKeys.getDefault());

    /**
     * Id 40 with type 8: read accepts it only as an i32, and write emits it after placement and
     * before payload.
     */
    public static final FieldInfo priorityKey =
            new FieldInfo("F3163EB641869E9DECAF48D5CF24CD31", (byte) 8, (short) 40, DecryptKeys.getDefault());

    public static final FieldInfo payloadKey =
            new FieldInfo("D7C645EF818BFE034C183D63A5D553EB", (byte) 11, (short) 41, DecryptKeys.getDefault());

    /**
     * Defaults stay in place for any field absent from the input: enabled true, refresh 1, timeout
     * 20000, weight and chance -1, retries 10, expiry -1 and priority 1.
     */
    private boolean enabled = true;

    /**
     * String fields start as null, and null means absent: write and toJson omit them, and the has*
     * methods return false for them.
     */
    private String network;
    private String adType;
    private String description;
    private String userId;
    private String token;
    private String secret;

    /**
     * Unlike the strings, these primitive fields are always written by write and toJson. A default
     * such as 1 here, or -1 below, therefore goes out as a real value even when no input supplied
     * it.
     */
    private int refreshInterval = 1;
    private long timeoutMillis = 20000;

    private int weight = -1;
    private int chance = -1;

    private String extras;

    private int retryCount = 10;
    private long expiryMillis = -1;

    private String placement;

    private int priority = 1;
    private String payload;

    /**
     * Records which primitive fields were read from input. Index 0 is enabled, 1 refresh, 2
     * timeout, 3 weight, 4 chance, 5 retry count, 6 expiry and 7 priority. String fields
     * have no flag. The array length must stay one above the highest index.
     */
    private boolean[] loadedFlags = new boolean[8];
    
    public String getToken()
    {
        return this.token;
    }

    public String getPlacement() {
        return placement;
    }

    public int getPriority() {
        return priority;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public String getExtras()
    {
        return this.extras;
    }

    public int getChance() {
        return chance;
    }

    /**
     * Consumes fields until the stop marker and stores each one whose id and type code both match.
     * A known id with another type code is skipped, as is any unknown id, so the target field
     * keeps its prior value. A repeated id overwrites the earlier value. Nothing is cleared first,
     * so reading into an object that already holds data merges the two.
     */
    @Override
    public void read(Protocol iprot) throws ProtocolException {
        iprot.readStructBegin();
        // Field type codes: 0 stop, 2 bool, 8 i32, 10 i64, 11 string.
        while (true) {
            FieldInfo field = iprot.readFieldBegin();
            // The stop marker ends the struct: readStructEnd is called and the method returns
            // without calling readFieldEnd for this marker.
            if (field.type == 0) {
                iprot.readStructEnd();
                reset();
                return;
            }
            // Cases run in descending id order, but order has no effect because each id maps to
            // exactly one case.
            switch (field.id) {
                case 40:
                    // The loaded flag is set only after a value of the right type was read, so a
                    // skipped field leaves its flag unchanged.
                    if (field.type == 8) {
                        priority = iprot.readI32();
                        setPriorityLoaded(true);
                    } else {
                        ProtocolUtil.skip(iprot, field.type);
                    }
                    break;
                case 41:
                    if (field.type == 11) {
                        payload = iprot.readString();
                    } else {
                        ProtocolUtil.skip(iprot, field.type);
                    }
                    break;
                case 26:
                    if (field.type == 11) {
                        placement = iprot.readString();
                    } else {
                        ProtocolUtil.skip(iprot, field.type);
                    }
                    break;
                case 25:
                    // Example: on a new object, id 25 with type 10 stores an i64 in expiryMillis
                    // and sets flag 6. Id 25 arriving with type 8 is skipped, and expiryMillis
                    // stays -1.
                    if (field.type == 10) {
                        expiryMillis = iprot.readI64();
                        setExpiryLoaded(true);
                    } else {
                        ProtocolUtil.skip(iprot, field.type);
                    }
                    break;
                case 24:
                    if (field.type == 8) {
                        retryCount = iprot.readI32();
                        setRetryCountLoaded(true);
                    } else {
                        ProtocolUtil.skip(iprot, field.type);
                    }
                    break;
                case 23:
                    if (field.type == 11) {
                        extras = iprot.readString();
                    } else {
                        ProtocolUtil.skip(iprot, field.type);
                    }
                    break;
                case 22:
                    if (field.type == 8) {
                        chance = iprot.readI32();
                        setChanceLoaded(true);
                    } else {
                        ProtocolUtil.skip(iprot, field.type);
                    }
                    break;
                case 21:
                    if (field.type == 8) {
                        weight = iprot.readI32();
                        setWeightLoaded(true);
                    } else {
                        ProtocolUtil.skip(iprot, field.type);
                    }
                    break;
                case 20:
                    if (field.type == 10) {
                        timeoutMillis = iprot.readI64();
                        setTimeoutLoaded(true);
                    } else {
                        ProtocolUtil.skip(iprot, field.type);
                    }
                    break;
                case 8:
                    if (field.type == 8) {
                        refreshInterval = iprot.readI32();
                        setRefreshLoaded(true);
                    } else {
                        ProtocolUtil.skip(iprot, field.type);
                    }
                    break;
                case 7:
                    if (field.type == 11) {
                        secret = iprot.readString();
                    } else {
                        ProtocolUtil.skip(iprot, field.type);
                    }
                    break;
                case 6:
                    if (field.type == 11) {
                        token = iprot.readString();
                    } else {
                        ProtocolUtil.skip(iprot, field.type);
                    }
                    break;
                case 5:
                    if (field.type == 11) {
                        userId = iprot.readString();
                    } else {
                        ProtocolUtil.skip(iprot, field.type);
                    }
                    break;
                case 4:
                    if (field.type == 11) {
                        description = iprot.readString();
                    } else {
                        ProtocolUtil.skip(iprot, field.type);
                    }
                    break;
                case 3:
                    if (field.type == 11) {
                        adType = iprot.readString();
                    } else {
                        ProtocolUtil.skip(iprot, field.type);
                    }
                    break;
                case 2:
                    if (field.type == 11) {
                        network = iprot.readString();
                    } else {
                        ProtocolUtil.skip(iprot, field.type);
                    }
                    break;
                case 1:
                    if (field.type == 2) {
                        enabled = iprot.readBool();
                        setEnabledLoaded(true);
                    } else {
                        ProtocolUtil.skip(iprot, field.type);
                    }
                    break;
                // Unknown ids are skipped using their type code, so the stream stays positioned at
                // the start of the next field.
                default:
                    ProtocolUtil.skip(iprot, field.type);
                    break;
            }
            // Runs after every non-stop field, whether it was stored or skipped.
            iprot.readFieldEnd();
        }
    }

    public String getAdType() {
        return adType;
    }

    public String getNetwork() {
        return network;
    }

    public String getDescription() {
        return description;
    }

    public long getTimeoutMillis() {
        return timeoutMillis;
    }

    public boolean hasPayload() {
        return payload != null;
    }

    public String getUserId() {
        return userId;
    }

    public String getPayload() {
        return payload;
    }

    /**
     * Each of these setters writes one fixed index of loadedFlags; weight uses index 3.
     */
    public void setWeightLoaded(boolean weightLoaded) {
        loadedFlags[3] = weightLoaded;
    }

    /**
     * Writes enabled first, then the fields in ascending id order: primitives always, strings only
     * when non-null, ending with a stop marker. Example: a new object with only token set writes
     * ids 1, 6, 8, 20, 21, 22, 24, 25 and 40, then the stop marker.
     */
    @Override
    public void write(Protocol oprot) throws ProtocolException
    {
        reset();
        oprot.writeStructBegin(structDesc);
        oprot.writeFieldBegin(enabledKey);
        oprot.writeBool(enabled);
        oprot.writeFieldEnd();
        if (this.network != null) {
            oprot.writeFieldBegin(networkKey);
            oprot.writeString(this.network);
            oprot.writeFieldEnd();
        }
        if (this.adType != null) {
            oprot.writeFieldBegin(adTypeKey);
            oprot.writeString(this.adType);
            oprot.writeFieldEnd();
        }
        if (this.description != null) {
            oprot.writeFieldBegin(descriptionKey);
            oprot.writeString(this.description);
            oprot.writeFieldEnd();
        }
        if (this.userId != null) {
            oprot.writeFieldBegin(userIdKey);
            oprot.writeString(this.userId);
            oprot.writeFieldEnd();
        }
        if (this.token != null) {
            oprot.writeFieldBegin(tokenKey);
            oprot.writeString(this.token);
            oprot.writeFieldEnd();
        }
        if (this.secret != null) {
            oprot.writeFieldBegin(secretKey);
            oprot.writeString(this.secret);
            oprot.writeFieldEnd();
        }
        oprot.writeFieldBegin(refreshKey);
        oprot.writeI32(this.refreshInterval);
        oprot.writeFieldEnd();
        oprot.writeFieldBegin(timeoutKey);
        oprot.writeI64(this.timeoutMillis);
        oprot.writeFieldEnd();
        oprot.writeFieldBegin(weightKey);
        oprot.writeI32(this.weight);
        oprot.writeFieldEnd();
        oprot.writeFieldBegin(chanceKey);
        oprot.writeI32(this.chance);
        oprot.writeFieldEnd();
        if (this.extras != null) {
            oprot.writeFieldBegin(extrasKey);
            oprot.writeString(this.extras);
            oprot.writeFieldEnd();
        }
        oprot.writeFieldBegin(retryCountKey);
        oprot.writeI32(this.retryCount);
        oprot.writeFieldEnd();
        oprot.writeFieldBegin(expiryKey);
        oprot.writeI64(this.expiryMillis);
        oprot.writeFieldEnd();
        if (this.placement != null) {
            oprot.writeFieldBegin(placementKey);
            oprot.writeString(this.placement);
            oprot.writeFieldEnd();
        }
        oprot.writeFieldBegin(priorityKey);
        oprot.writeI32(this.priority);
        oprot.writeFieldEnd();
        if (this.payload != null) {
            oprot.writeFieldBegin(payloadKey);
            oprot.writeString(this.payload);
            oprot.writeFieldEnd();
        }
        // The stop marker must come before writeStructEnd, because read ends its loop only on a
        // field with type code 0.
        oprot.writeFieldStop();
        oprot.writeStructEnd();
    }

    /**
     * Has an empty body, so the calls at the start of read, write, fromJson and toJson leave every
     * field and flag as they were.
     */
    public void reset() {}

    public void setExpiryLoaded(boolean expiryLoaded) {
        loadedFlags[6] = expiryLoaded;
    }

    /**
     * Copies only the keys present in the object, leaving all other fields at their current
     * values, and sets the loaded flag for each primitive it finds. The opt* getters do not throw
     * on a value they cannot convert; they return their fallback instead, for example 0 from
     * optInt.
     */
    @Override
    public void fromJson(JSONObject json) throws ProtocolException {
        reset();
        try {
            if (json.has(enabledKey.getName())) {
                enabled = json.optBoolean(enabledKey.getName());
                setEnabledLoaded(true);
            }
            if (json.has(networkKey.getName())) {
                network = json.optString(networkKey.getName());
            }
            if (json.has(adTypeKey.getName())) {
                adType = json.optString(adTypeKey.getName());
            }
            if (json.has(descriptionKey.getName())) {
                description = json.optString(descriptionKey.getName());
            }
            if (json.has(userIdKey.getName())) {
                userId = json.optString(userIdKey.getName());
            }
            if (json.has(tokenKey.getName())) {
                token = json.optString(tokenKey.getName());
            }
            if (json.has(secretKey.getName())) {
                secret = json.optString(secretKey.getName());
            }
            if (json.has(refreshKey.getName())) {
                refreshInterval = json.optInt(refreshKey.getName());
                setRefreshLoaded(true);
            }
            if (json.has(timeoutKey.getName())) {
                timeoutMillis = json.optLong(timeoutKey.getName());
                setTimeoutLoaded(true);
            }
            if (json.has(weightKey.getName())) {
                weight = json.optInt(weightKey.getName());
                setWeightLoaded(true);
            }
            if (json.has(chanceKey.getName())) {
                chance = json.optInt(chanceKey.getName());
                setChanceLoaded(true);
            }
            if (json.has(extrasKey.getName())) {
                extras = json.optString(extrasKey.getName());
            }
            if (json.has(retryCountKey.getName())) {
                retryCount = json.optInt(retryCountKey.getName());
                setRetryCountLoaded(true);
            }
            if (json.has(expiryKey.getName())) {
                expiryMillis = json.optLong(expiryKey.getName());
                setExpiryLoaded(true);
            }
            if (json.has(placementKey.getName())) {
                placement = json.optString(placementKey.getName());
            }
            if (json.has(priorityKey.getName())) {
                priority = json.optInt(priorityKey.getName());
                setPriorityLoaded(true);
            }
            if (json.has(payloadKey.getName())) {
                payload = json.optString(payloadKey.getName());
            }
        } catch (Exception e) {
            throw new ProtocolException(e);
        }
    }

    public void setTimeoutLoaded(boolean timeoutLoaded) {
        loadedFlags[2] = timeoutLoaded;
    }

    public void setChanceLoaded(boolean chanceLoaded) {
        loadedFlags[4] = chanceLoaded;
    }

    /**
     * Returns the same value for every instance, so objects that equals treats as equal always
     * share a hash code.
     */
    @Override
    public int hashCode() {
        return 0;
    }

    /**
     * Puts each primitive and each non-null string under its descriptor's name, overwriting any
     * key already present in the given object. Null strings are left out rather than written as
     * JSON null, so fromJson on the result leaves those fields at their previous values.
     */
    @Override
    public void toJson(JSONObject json) throws ProtocolException {
        reset();
        try {
            json.put(enabledKey.getName(), enabled);
            if (network != null) {
                json.put(networkKey.getName(), network);
            }
            if (adType != null) {
                json.put(adTypeKey.getName(), adType);
            }
            if (description != null) {
                json.put(descriptionKey.getName(), description);
            }
            if (userId != null) {
                json.put(userIdKey.getName(), userId);
            }
            if (token != null) {
                json.put(tokenKey.getName(), token);
            }
            if (secret != null) {
                json.put(secretKey.getName(), secret);
            }
            json.put(refreshKey.getName(), refreshInterval);
            json.put(timeoutKey.getName(), timeoutMillis);
            json.put(weightKey.getName(), weight);
            json.put(chanceKey.getName(), chance);
            if (extras != null) {
                json.put(extrasKey.getName(), extras);
            }
            json.put(retryCountKey.getName(), retryCount);
            json.put(expiryKey.getName(), expiryMillis);
            if (placement != null) {
                json.put(placementKey.getName(), placement);
            }
            json.put(priorityKey.getName(), priority);
            if (payload != null) {
                json.put(payloadKey.getName(), payload);
            }
        } catch (Exception e) {
            throw new ProtocolException(e);
        }
    }

    public long getExpiryMillis() {
        return expiryMillis;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setPriorityLoaded(boolean priorityLoaded) {
        loadedFlags[7] = priorityLoaded;
    }

    public boolean hasDescription() {
        return description != null;
    }

    public boolean hasUserId() {
        return userId != null;
    }

    public boolean hasNetwork() {
        return network != null;
    }

    /**
     * Primitive fields must be equal. Each string must be null on both sides or equal on both.
     * Example: adType null against "" gives false. Loaded flags are not compared.
     */
    public boolean matches(AdRequestConfig other)
    {
        // Fields are compared in id order, and the first difference returns false without checking
        // the rest.
        if (other == null) {
            return false;
        }
        if (enabled != other.enabled) {
            return false;
        }
        boolean networkSet = this.hasNetwork();
        boolean otherNetworkSet = other.hasNetwork();
        if (networkSet || otherNetworkSet) {
            // this.network is only dereferenced after networkSet and otherNetworkSet are both
            // confirmed true earlier in the && chain, so equals is never called on null. The same
            // pattern guards every string block below.
            if (!(networkSet && otherNetworkSet && this.network.equals(other.network))) {
                return false;
            }
        }
        boolean adTypeSet = this.hasAdType();
        boolean otherAdTypeSet = other.hasAdType();
        if (adTypeSet || otherAdTypeSet) {
            if (!(adTypeSet && otherAdTypeSet && this.adType.equals(other.adType))) {
                return false;
            }
        }
        boolean descriptionSet = this.hasDescription();
        boolean otherDescriptionSet = other.hasDescription();
        if (descriptionSet || otherDescriptionSet) {
            if (!(descriptionSet && otherDescriptionSet && this.description.equals(other.description))) {
                return false;
            }
        }
        boolean userIdSet = this.hasUserId();
        boolean otherUserIdSet = other.hasUserId();
        if (userIdSet || otherUserIdSet) {
            if (!(userIdSet && otherUserIdSet && this.userId.equals(other.userId))) {
                return false;
            }
        }
        boolean tokenSet = this.hasToken();
        boolean otherTokenSet = other.hasToken();
        if (tokenSet || otherTokenSet) {
            if (!(tokenSet && otherTokenSet && this.token.equals(other.token))) {
                return false;
            }
        }
        boolean secretSet = this.hasSecret();
        boolean otherSecretSet = other.hasSecret();
        if (secretSet || otherSecretSet) {
            if (!(secretSet && otherSecretSet && this.secret.equals(other.secret))) {
                return false;
            }
        }
        if (refreshInterval != other.refreshInterval) {
            return false;
        }
        // Example: two objects that differ only in timeoutMillis, 20000 against 15000, return
        // false here even though every string before it matched.
        if (timeoutMillis != other.timeoutMillis) {
            return false;
        }
        if (weight != other.weight) {
            return false;
        }
        if (chance != other.chance) {
            return false;
        }
        boolean extrasSet = this.hasExtras();
        boolean otherExtrasSet = other.hasExtras();
        if (extrasSet || otherExtrasSet) {
            if (!(extrasSet && otherExtrasSet && this.extras.equals(other.extras))) {
                return false;
            }
        }
        if (retryCount != other.retryCount){
            return false;
        }
        if (expiryMillis != other.expiryMillis){
            return false;
        }
        boolean placementSet = hasPlacement();
        boolean otherPlacementSet = other.hasPlacement();
        if (placementSet || otherPlacementSet) {
            if (!(placementSet && otherPlacementSet && this.placement.equals(other.placement))) {
                return false;
            }
        }
        if (priority != other.priority){
            return false;
        }
        // Last check: after payload passes, all sixteen fields have been compared.
        boolean payloadSet = hasPayload();
        boolean otherPayload = other.hasPayload();
        if (payloadSet || otherPayload) {
            if (!(payloadSet && otherPayload && this.payload.equals(other.payload))) {
                return false;
            }
        }
        return true;
    }

    public boolean hasAdType() {
        return adType != null;
    }

    public String getSecret() {
        return secret;
    }

    @Override
    public boolean equals(Object other) {
        if (other == null) {
            return false;
        }
        if (other instanceof AdRequestConfig)
        {
            AdRequestConfig ref = (AdRequestConfig) other;
            return this.matches(ref);
        }
        return false;
    }

    public boolean hasExtras() {
        return extras != null;
    }

    public boolean hasToken() {
        return token != null;
    }

    public void setRefreshLoaded(boolean refreshLoaded) {
        loadedFlags[1] = refreshLoaded;
    }

    public int getWeight() {
        return weight;
    }

    public void setEnabledLoaded(boolean enabledLoaded) {
        loadedFlags[0] = enabledLoaded;
    }

    public boolean hasSecret() {
        return secret != null;
    }

    public boolean hasPlacement() {
        return placement != null;
    }

    public int getRefreshInterval() {
        return refreshInterval;
    }

    public void setRetryCountLoaded(boolean retryCountLoaded) {
        loadedFlags[5] = retryCountLoaded;
    }
}
