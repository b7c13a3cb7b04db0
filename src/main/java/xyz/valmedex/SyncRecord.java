/*
 * Moves one flat record between three forms: the Java fields, a field-tagged Protocol stream
 * through write and read, and a JSONObject through toJson and fromJson. The static FieldInfo
 * descriptors tie these paths together. write sends each descriptor's id and type, the switch in
 * read matches on the same numbers, and both JSON methods key on the descriptor's name. A change
 * to a field therefore has to be made in the descriptor, in read's case, in write, in toJson, in
 * fromJson and in isSameAs together. read and fromJson only assign what arrives, so they merge
 * into whatever the record already holds. equals hands off to isSameAs, whose per-field rules
 * follow the same null and presence tests that decide what write emits.
 */
package xyz.valmedex;

import org.json.JSONObject;

/**
 * A record of optional fields, read and written both through a field-tagged Protocol (read,
 * write) and through JSON (fromJson, toJson). A string counts as absent when null.
 * Primitives track assignment in presenceBits, but only count's bit changes what gets written or
 * compared.
 */
public class SyncRecord implements Transferable {

    /**
     * Shared by every write call as the argument to writeStructBegin. read opens the struct with
     * readStructBegin, which takes no descriptor, so nothing on the reading side checks this
     * value.
     */
    private static final StructDesc rootDesc = new StructDesc("");
    /**
     * Each descriptor pairs a key string, a type code (4 double, 8 i32, 10 i64, 11 string) and a
     * field id. JSON uses getName() as the key; the binary protocol uses the id and type. If an id
     * or type changes here but the matching case in read does not, the reader skips that
     * field.
     */
    public static final FieldInfo titleDesc = new FieldInfo("A916E720A720B05E2699B61C57AD4D94", (byte) 11, (short) 1, SecureStore.getInstance());
    /**
     * id 2, type 11. write emits it only when subtitle is non-null, and read's case 2 accepts it
     * only as a string.
     */
    public static final FieldInfo subtitleDesc = new FieldInfo("03A3788AA04BC67311D25481C4E05503", (byte) 11, (short) 2, SecureStore.getInstance());
    /**
     * id 3, type 11. The JSON key for author comes from this descriptor's getName(), so toJson and
     * fromJson both depend on it.
     */
    public static final FieldInfo authorDesc = new FieldInfo("EC5B8694F3F106CC4EE57DBA6FC74C67", (byte) 11, (short) 3, SecureStore.getInstance());
    /**
     * id 4 with type 8 (i32). read's case 4 requires type 8, and write always emits this field
     * because version has no null state.
     */
    public static final FieldInfo versionDesc = new FieldInfo("4F2EE6CCD59AFEA545E46126A8574627", (byte) 8, (short) 4, SecureStore.getInstance());
    public static final FieldInfo summaryDesc = new FieldInfo("10A616AAA27F2F50628AFAE0BFE18AD1", (byte) 11, (short) 5, SecureStore.getInstance());
    /**
     * id 6, type 8. kind is written on every write call, so a fresh record still sends id 6 with
     * value 0.
     */
    public static final FieldInfo kindDesc = new FieldInfo("174A8B0ED29033A7EF45BF43DD983454", (byte) 8, (short) 6, SecureStore.getInstance());
    public static final FieldInfo urlDesc = new FieldInfo("6D80F89384021F1B48A856596B031180", (byte) 11, (short) 7, SecureStore.getInstance());
    /**
     * id 8 with type 10 (i64). write uses writeI64 for it, and read's case 8 skips any other width
     * rather than converting it.
     */
    public static final FieldInfo createdAtDesc = new FieldInfo("0311BC06405BC0D8B365F315F48DF9DF", (byte) 10, (short) 8, SecureStore.getInstance());
    /**
     * id 9, type 10, matched by case 9 in read. It is paired with setUpdatedAtValue and
     * markUpdatedAtSet on the setter side.
     */
    public static final FieldInfo updatedAtDesc = new FieldInfo("A8A1292FA12FB61AEE62ECFE07A46E98", (byte) 10, (short) 9, SecureStore.getInstance());
    public static final FieldInfo sourceDesc = new FieldInfo("F773068664D929EBCB0FFAB5861D285F", (byte) 11, (short) 10, SecureStore.getInstance());
    /**
     * Ids jump from 10 to 12 here. An incoming field with id 11 finds no case in read, falls to
     * default, and is skipped.
     */
    public static final FieldInfo statusDesc = new FieldInfo("F10F00DAFF2DE9A9E60FD2B2D7D34FE8", (byte) 8, (short) 12, SecureStore.getInstance());
    public static final FieldInfo ownerDesc = new FieldInfo("D582C29B8DDD0AFA4D0F2884683743F2729B0A0C54DE7E034D3846FEDD4F20AD", (byte) 11, (short) 13, SecureStore.getInstance());
    /**
     * id 14, type 10. sizeBytes is a long like createdAt, so it travels as i64 through write and
     * read and through optLong in fromJson.
     */
    public static final FieldInfo sizeBytesDesc = new FieldInfo("A0C3C49B164197109564E860FBA399C3", (byte) 10, (short) 14, SecureStore.getInstance());
    /**
     * id 15, type 10. It is the last id before the gap that ends at 20.
     */
    public static final FieldInfo lastSeenDesc = new FieldInfo("EE568F41DB16F0749FEA9A81F9A8B4DC", (byte) 10, (short) 15, SecureStore.getInstance());
    /**
     * Ids 16 to 19 are unused between lastSeenDesc and this descriptor. read skips them through
     * its default branch.
     */
    public static final FieldInfo regionDesc = new FieldInfo("19B265A6E51F61528C62735F3BF613EF", (byte) 11, (short) 20, SecureStore.getInstance());
    public static final FieldInfo channelDesc = new FieldInfo("B7B58AFD43F463B8E80FD4D13E419C4F", (byte) 11, (short) 21, SecureStore.getInstance());
    public static final FieldInfo labelDesc = new FieldInfo("59BA7DE53C848E818D493D28E975EC4D", (byte) 11, (short) 22, SecureStore.getInstance());
    public static final FieldInfo categoryDesc = new FieldInfo("A1BCE270A7F120148A3FFC077515B44E", (byte) 11, (short) 23, SecureStore.getInstance());
    public static final FieldInfo noteDesc = new FieldInfo("D525E8166FA8B3E84FDD964F5C77EB24", (byte) 11, (short) 24, SecureStore.getInstance());
    public static final FieldInfo tagDesc = new FieldInfo("D690EB225E3F4B72B5056813C94731D5", (byte) 11, (short) 25, SecureStore.getInstance());
    /**
     * id 26, type 8. rank is written unconditionally, so id 26 appears in every stream this class
     * writes, even for a record that never set it.
     */
    public static final FieldInfo rankDesc = new FieldInfo("4B6C377F0DC9E69488E0F606FF680F59", (byte) 8, (short) 26, SecureStore.getInstance());
    public static final FieldInfo deviceDesc = new FieldInfo("D3C996651700BC22FD08E16417242B75", (byte) 11, (short) 27, SecureStore.getInstance());
    public static final FieldInfo localeDesc = new FieldInfo("CE27F711D198EC5F375ED78F39797EEC", (byte) 11, (short) 28, SecureStore.getInstance());
    public static final FieldInfo themeDesc = new FieldInfo("0CCE99D6800CE2C8EA2B90925F932FB2", (byte) 11, (short) 29, SecureStore.getInstance());
    public static final FieldInfo formatDesc = new FieldInfo("2DDF3525EB69B8E46C34CF68821D913D", (byte) 11, (short) 30, SecureStore.getInstance());
    /**
     * id 31, type 8. widthDesc and heightDesc (id 32) are both unguarded ints in write, so both
     * are always present in the output.
     */
    public static final FieldInfo widthDesc = new FieldInfo("C5AEFE0712CB429731EA510CA7D55F98", (byte) 8, (short) 31, SecureStore.getInstance());
    public static final FieldInfo heightDesc = new FieldInfo("69B20534290B373BDE201868DE67D537", (byte) 8, (short) 32, SecureStore.getInstance());
    public static final FieldInfo hostDesc = new FieldInfo("D8A8B66A46E60B76F44B521F12164585", (byte) 11, (short) 33, SecureStore.getInstance());
    /**
     * id 35 follows host's 33, so id 34 has no case in read and is skipped there.
     */
    public static final FieldInfo pathDesc = new FieldInfo("460E3C690ADB1722C786ABC31B490235", (byte) 11, (short) 35, SecureStore.getInstance());
    public static final FieldInfo tokenDesc = new FieldInfo("FA588367CEFBE718703011EADA3F2ABC", (byte) 11, (short) 36, SecureStore.getInstance());
    public static final FieldInfo hashDesc = new FieldInfo("0259AF510ACB36747ED697413D90E9A3", (byte) 11, (short) 37, SecureStore.getInstance());
    public static final FieldInfo digestDesc = new FieldInfo("CF3A8F264C65CD01242A90E02F56A9C2", (byte) 11, (short) 38, SecureStore.getInstance());
    public static final FieldInfo signatureDesc = new FieldInfo("D0217CEC58FF1871A5B74870DF4E813A", (byte) 11, (short) 39, SecureStore.getInstance());
    /**
     * Declaration order here is not id order. write emits fields in ascending id order
     * regardless, and read does not depend on order.
     */
    public static final FieldInfo descriptionDesc = new FieldInfo("F630510D13215BAFA79210123945BE7C", (byte) 11, (short) 90, SecureStore.getInstance());
    /**
     * id 91, type 8. This is the only descriptor whose field write and toJson emit conditionally
     * on a presence bit rather than unconditionally or on a null test.
     */
    public static final FieldInfo countDesc = new FieldInfo("A6811488CF1474E80EB66AC7818A2F23", (byte) 8, (short) 91, SecureStore.getInstance());
    public static final FieldInfo nameDesc = new FieldInfo("077DD9538567AA4DF6DA6ED705DC9B90", (byte) 11, (short) 92, SecureStore.getInstance());
    /**
     * Declared after the ids in the 90s but carrying id 40. write places it between signature (39)
     * and secret (41), because write follows id order and not declaration order.
     */
    public static final FieldInfo endpointDesc = new FieldInfo("773D6F79E1710B425DC5D46554CE1580", (byte) 11, (short) 40, SecureStore.getInstance());
    public static final FieldInfo secretDesc = new FieldInfo("34442C9109ED7C21425AE108EB7401C1", (byte) 11, (short) 41, SecureStore.getInstance());
    public static final FieldInfo scopeDesc = new FieldInfo("9AE35C167C424BEA20A8E58714F272EA", (byte) 11, (short) 42, SecureStore.getInstance());
    public static final FieldInfo audienceDesc = new FieldInfo("851AE7E8A1750E50984C8BBB843ECAF6", (byte) 11, (short) 43, SecureStore.getInstance());
    public static final FieldInfo issuerDesc = new FieldInfo("CBAAE5F7B58A19DB5D6A3F495A4520DC", (byte) 11, (short) 44, SecureStore.getInstance());
    /**
     * id 45 with type 4 (double). write sends it through writeDouble, and read's case 45 takes
     * only type 4, so an integer-typed latitude is skipped.
     */
    public static final FieldInfo latitudeDesc = new FieldInfo("4C2B6DEFD451904EB42F4395E1407746", (byte) 4, (short) 45, SecureStore.getInstance());
    /**
     * id 46, type 4. It has the same rules as latitude: it is always written and is read only when
     * it arrives typed as a double.
     */
    public static final FieldInfo longitudeDesc = new FieldInfo("9681C04AEB6C3636DDF081B112366543", (byte) 4, (short) 46, SecureStore.getInstance());
    public static final FieldInfo cityDesc = new FieldInfo("BCB5903E4CB3D7F3C92B19A7DA93165D", (byte) 11, (short) 47, SecureStore.getInstance());
    /**
     * Ids jump from 47 to 60. Any field numbered 48 to 59 falls to read's default and is skipped.
     */
    public static final FieldInfo priorityDesc = new FieldInfo("10750430532C297A5DBDE2BFF9E543F8", (byte) 8, (short) 60, SecureStore.getInstance());
    public static final FieldInfo commentDesc = new FieldInfo("22D2BE1256ECEAF17702062CD47AC44E", (byte) 11, (short) 61, SecureStore.getInstance());
    public static final FieldInfo depthDesc = new FieldInfo("6ED3BAA7F3AF7655974FF4D8506FEBFC", (byte) 8, (short) 62, SecureStore.getInstance());
    public static final FieldInfo retriesDesc = new FieldInfo("68ED1BF5FBD4161509D66AFB27FC27BA", (byte) 8, (short) 63, SecureStore.getInstance());
    public static final FieldInfo timeoutDesc = new FieldInfo("81D185949FC460416B2C98DCE52D2697", (byte) 8, (short) 64, SecureStore.getInstance());
    public static final FieldInfo limitDesc = new FieldInfo("4E65D1599CB6F9BB261AE8174863E029", (byte) 8, (short) 65, SecureStore.getInstance());
    public static final FieldInfo offsetDesc = new FieldInfo("6F0DB73BBD47E355EA305B07D52C4D75", (byte) 8, (short) 66, SecureStore.getInstance());
    public static final FieldInfo batchDesc = new FieldInfo("FCCF0DC78AF89729D101D6FC0B8D7D91", (byte) 8, (short) 67, SecureStore.getInstance());
    public static final FieldInfo quotaDesc = new FieldInfo("9307F48A9109780A5816A6C5EE393CFE", (byte) 8, (short) 68, SecureStore.getInstance());
    public static final FieldInfo weightDesc = new FieldInfo("575D1F782E0AD7E684550DCA077D5DD2", (byte) 8, (short) 69, SecureStore.getInstance());
    public static final FieldInfo scoreDesc = new FieldInfo("01CDB2C2CBD9F05B530C5A0AB99C656B", (byte) 8, (short) 70, SecureStore.getInstance());
    public static final FieldInfo levelDesc = new FieldInfo("F9782D9F26A7FA80295A06C4F72AEA18", (byte) 8, (short) 71, SecureStore.getInstance());
    public static final FieldInfo aliasDesc = new FieldInfo("248E94C694A43CA33E4DE7CE01DCD485", (byte) 11, (short) 72, SecureStore.getInstance());
    public static final FieldInfo nicknameDesc = new FieldInfo("497F773F6CA46DC2EB4760774644B5E6", (byte) 11, (short) 73, SecureStore.getInstance());
    public static final FieldInfo avatarDesc = new FieldInfo("4B28C2801FF9D0E914B20AC963122F35", (byte) 11, (short) 74, SecureStore.getInstance());
    public static final FieldInfo bannerDesc = new FieldInfo("218C949DD4F1798253A23AF0F9684935", (byte) 11, (short) 75, SecureStore.getInstance());
    /**
     * id 80 comes after avatar's 75, so ids 76 to 79 are unknown to read.
     */
    public static final FieldInfo flagsDesc = new FieldInfo("FEFAB31DA95F1AF22F5CF69759D7B344", (byte) 8, (short) 80, SecureStore.getInstance());
    public static final FieldInfo referenceDesc = new FieldInfo("46CB72B07BDED48694BA63FB587FFF38", (byte) 11, (short) 81, SecureStore.getInstance());
    public static final FieldInfo extraDesc = new FieldInfo("007064E495433389D3E5CDD5E57625DE", (byte) 11, (short) 82, SecureStore.getInstance());
    /**
     * id 100 is the highest id. In write, mode is the last field before the stop marker, and it is
     * written every time.
     */
    public static final FieldInfo modeDesc = new FieldInfo("A4057FC436099591CDB43C843773C448", (byte) 8, (short) 100, SecureStore.getInstance());

    /**
     * The fields are declared in neither descriptor order nor id order. read, write, toJson,
     * fromJson and isSameAs each name every field explicitly, so this order affects none of them.
     */
    private long lastSeen;
    private String region;
    private String channel;
    private String label;
    private String category;
    private String note;
    private String tag;
    private int rank;
    private String device;
    private String locale;
    private String theme;
    private String format;
    private int width;
    private int height;
    private String host;
    private String path;
    private String token;
    private String hash;
    private String digest;
    private String signature;
    private String description;
    /**
     * Starts at 0 with its presence bit clear. A fresh record therefore writes no count at all,
     * while every other int field is written as 0.
     */
    private int count;
    private String name;
    private String endpoint;
    private String secret;
    private String scope;
    private String title;
    private String subtitle;
    private String author;
    private int version;
    private String summary;
    private int kind;
    private String url;
    private long createdAt;
    private long updatedAt;
    private String source;
    private int status;
    private String owner;
    private long sizeBytes;
    private String audience;
    private String issuer;
    /**
     * Starts at 0.0 and is written unconditionally. toJson passes it to JSONObject.put, which
     * rejects non-finite doubles.
     */
    private double latitude;
    private double longitude;
    private String city;
    private int priority;
    private String comment;
    private int depth;
    private int retries;
    private int timeout;
    private int limit;
    private int offset;
    private int batch;
    private int quota;
    private int weight;
    private int score;
    private int level;
    private String alias;
    private String nickname;
    private String avatar;
    private String banner;
    private int flags;
    private String reference;
    private String extra;
    private int mode;
    // One flag per primitive field, set when that field has been assigned
    private boolean[] presenceBits = new boolean[26];

    /**
     * String setters do not touch presenceBits; presence for strings is the null check in the
     * matching has method. Passing null removes the field from write and toJson, and
     * isSameAs treats it as absent.
     */
    public void setBanner(String v) {
        // Only the reference is stored. hasBanner, write (id 75) and toJson all read this field
        // directly.
        banner = v;
    }

    /**
     * Sets or clears score's presence bit without touching the value. Clearing it does not stop
     * score from being written, because write and toJson write score unconditionally.
     */
    public void markScoreSet(boolean v) {
        presenceBits[22] = v;
    }

    public boolean hasSignature() {
        // The same non-null test guards signature in write (id 39), toJson and isSameAs, so all
        // three agree on whether signature exists.
        return signature != null;
    }

    /**
     * Stores priority and marks slot 13. write and toJson emit priority whether or not that slot
     * is set.
     */
    public void setPriority(int v) {
        priority = v;
        markPrioritySet(true);
    }

    /**
     * A value stored here goes out as id 24 in write and comes back through read's case 24 when
     * typed as a string.
     */
    public void setNote(String v) {
        note = v;
    }

    /**
     * Clears or sets slot 7 only. rank's value stays in place and write still sends it, so a
     * cleared rank reaches the stream as its current number.
     */
    public void markRankSet(boolean v) {
        presenceBits[7] = v;
    }

    /**
     * isSameAs relies on this test. Two records with a null region match, while one null region
     * and one non-null region do not.
     */
    public boolean hasRegion() {
        return region != null;
    }

    public boolean hasIssuer() {
        return issuer != null;
    }

    /**
     * Any int is accepted, negatives included, because no range check runs here, in write or in
     * read. The call also sets slot 8.
     */
    public void setWidth(int v) {
        width = v;
        markWidthSet(true);
    }

    /**
     * setUrl(null) makes hasUrl false and drops url from write and toJson. isSameAs then treats it
     * as absent.
     */
    public void setUrl(String v) {
        url = v;
    }

    /**
     * Slot 4 belongs to status. setStatus, fromJson and read's case 12 all set it to true.
     */
    public void markStatusSet(boolean v) {
        presenceBits[4] = v;
    }

    /**
     * Used only by isSameAs. write and toJson repeat the same null test inline rather than calling
     * this method.
     */
    public boolean hasUrl() {
        return url != null;
    }

    /**
     * Marks slot 16. Like the other int setters, it has no effect on whether timeout is written.
     */
    public void setTimeout(int v) {
        timeout = v;
        markTimeoutSet(true);
    }

    /**
     * A value stored here goes out as id 28. read restores it only when the incoming field carries
     * type 11.
     */
    public void setLocale(String v) {
        locale = v;
    }

    /**
     * count is the one primitive whose presence bit gates output. Clearing it leaves count out of
     * write and toJson, and isSameAs then treats count as absent. Example: setCount(0)
     * writes count = 0, while a record that never set count writes nothing, and isSameAs tells the
     * two apart.
     */
    public void markCountSet(boolean v) {
        presenceBits[10] = v;
    }

    /**
     * isSameAs uses this to skip equals when both sides are null and to fail when only one side is
     * null.
     */
    public boolean hasCategory() {
        return category != null;
    }

    public boolean hasEndpoint() {
        return endpoint != null;
    }

    /**
     * version is written on every write even without this call, as 0. The slot 0 bit set here
     * changes nothing in write, toJson or isSameAs.
     */
    public void setVersion(int v) {
        version = v;
        markVersionSet(true);
    }

    /**
     * Stores the full long range. write sends it as i64, so no narrowing happens on the way out.
     */
    public void setCreatedAt(long v) {
        createdAt = v;
        markCreatedAtSet(true);
    }

    /**
     * Setting a title makes id 1 the first field write emits, because write follows ascending ids.
     */
    public void setTitle(String v) {
        title = v;
    }

    /**
     * Copies each key that json holds into the matching field and leaves fields whose keys are
     * absent untouched, so calling it on a populated record merges rather than replaces. The keys
     * are the descriptor names that toJson writes. Every primitive taken from JSON also gets its
     * presence bit set, which includes count and so lets count show up in a later write. Keys that
     * no descriptor names are ignored. Any exception inside, including one from a null json, comes
     * out as ProtocolException.
     */
    @Override
    public void fromJson(JSONObject json) throws ProtocolException {
        validate();

        try {
            // The has check, not optString's fallback, decides whether title changes. Without it,
            // every absent key would overwrite title with the fallback value.
            if (json.has(titleDesc.getName())) {
                title = json.optString(titleDesc.getName());
            }
            if (json.has(subtitleDesc.getName())) {
                subtitle = json.optString(subtitleDesc.getName());
            }
            if (json.has(authorDesc.getName())) {
                author = json.optString(authorDesc.getName());
            }
            if (json.has(versionDesc.getName())) {
                // optInt returns 0 for a value that is not numeric. The bit is still set on the
                // next line, so such an entry reads as a set version of 0.
                version = json.optInt(versionDesc.getName());
                markVersionSet(true);
            }
            if (json.has(summaryDesc.getName())) {
                summary = json.optString(summaryDesc.getName());
            }
            if (json.has(kindDesc.getName())) {
                kind = json.optInt(kindDesc.getName());
                markKindSet(true);
            }
            if (json.has(urlDesc.getName())) {
                url = json.optString(urlDesc.getName());
            }
            if (json.has(createdAtDesc.getName())) {
                // createdAt is an i64 in write, and optLong keeps the long that toJson put under
                // this key.
                createdAt = json.optLong(createdAtDesc.getName());
                markCreatedAtSet(true);
            }
            if (json.has(updatedAtDesc.getName())) {
                updatedAt = json.optLong(updatedAtDesc.getName());
                markUpdatedAtSet(true);
            }
            if (json.has(sourceDesc.getName())) {
                source = json.optString(sourceDesc.getName());
            }
            if (json.has(statusDesc.getName())) {
                // status uses the same pattern as every int here: assign the value, then mark its
                // slot (4 here).
                status = json.optInt(statusDesc.getName());
                markStatusSet(true);
            }
            if (json.has(ownerDesc.getName())) {
                owner = json.optString(ownerDesc.getName());
            }
            if (json.has(sizeBytesDesc.getName())) {
                sizeBytes = json.optLong(sizeBytesDesc.getName());
                markSizeBytesSet(true);
            }
            if (json.has(lastSeenDesc.getName())) {
                lastSeen = json.optLong(lastSeenDesc.getName());
                markLastSeenSet(true);
            }
            if (json.has(regionDesc.getName())) {
                region = json.optString(regionDesc.getName());
            }
            if (json.has(channelDesc.getName())) {
                channel = json.optString(channelDesc.getName());
            }
            if (json.has(labelDesc.getName())) {
                label = json.optString(labelDesc.getName());
            }
            if (json.has(categoryDesc.getName())) {
                category = json.optString(categoryDesc.getName());
            }
            if (json.has(noteDesc.getName())) {
                note = json.optString(noteDesc.getName());
            }
            if (json.has(tagDesc.getName())) {
                tag = json.optString(tagDesc.getName());
            }
            if (json.has(rankDesc.getName())) {
                // Example: a JSON value of 3 under rank's key sets rank to 3 and slot 7 to true. A
                // missing key leaves both unchanged.
                rank = json.optInt(rankDesc.getName());
                markRankSet(true);
            }
            if (json.has(deviceDesc.getName())) {
                device = json.optString(deviceDesc.getName());
            }
            if (json.has(localeDesc.getName())) {
                locale = json.optString(localeDesc.getName());
            }
            if (json.has(themeDesc.getName())) {
                theme = json.optString(themeDesc.getName());
            }
            if (json.has(formatDesc.getName())) {
                format = json.optString(formatDesc.getName());
            }
            if (json.has(widthDesc.getName())) {
                width = json.optInt(widthDesc.getName());
                markWidthSet(true);
            }
            if (json.has(heightDesc.getName())) {
                height = json.optInt(heightDesc.getName());
                markHeightSet(true);
            }
            if (json.has(hostDesc.getName())) {
                host = json.optString(hostDesc.getName());
            }
            if (json.has(pathDesc.getName())) {
                path = json.optString(pathDesc.getName());
            }
            if (json.has(tokenDesc.getName())) {
                token = json.optString(tokenDesc.getName());
            }
            if (json.has(hashDesc.getName())) {
                hash = json.optString(hashDesc.getName());
            }
            if (json.has(digestDesc.getName())) {
                digest = json.optString(digestDesc.getName());
            }
            if (json.has(signatureDesc.getName())) {
                signature = json.optString(signatureDesc.getName());
            }
            if (json.has(endpointDesc.getName())) {
                endpoint = json.optString(endpointDesc.getName());
            }
            if (json.has(secretDesc.getName())) {
                secret = json.optString(secretDesc.getName());
            }
            if (json.has(scopeDesc.getName())) {
                scope = json.optString(scopeDesc.getName());
            }
            if (json.has(audienceDesc.getName())) {
                audience = json.optString(audienceDesc.getName());
            }
            if (json.has(issuerDesc.getName())) {
                issuer = json.optString(issuerDesc.getName());
            }
            if (json.has(latitudeDesc.getName())) {
                // optDouble falls back to NaN, not 0, for a non-numeric value, and latitude's slot
                // 11 is set anyway.
                latitude = json.optDouble(latitudeDesc.getName());
                markLatitudeSet(true);
            }
            if (json.has(longitudeDesc.getName())) {
                longitude = json.optDouble(longitudeDesc.getName());
                markLongitudeSet(true);
            }
            if (json.has(cityDesc.getName())) {
                city = json.optString(cityDesc.getName());
            }
            if (json.has(priorityDesc.getName())) {
                priority = json.optInt(priorityDesc.getName());
                markPrioritySet(true);
            }
            if (json.has(commentDesc.getName())) {
                comment = json.optString(commentDesc.getName());
            }
            if (json.has(depthDesc.getName())) {
                depth = json.optInt(depthDesc.getName());
                markDepthSet(true);
            }
            if (json.has(retriesDesc.getName())) {
                retries = json.optInt(retriesDesc.getName());
                markRetriesSet(true);
            }
            if (json.has(timeoutDesc.getName())) {
                timeout = json.optInt(timeoutDesc.getName());
                markTimeoutSet(true);
            }
            if (json.has(limitDesc.getName())) {
                limit = json.optInt(limitDesc.getName());
                markLimitSet(true);
            }
            if (json.has(offsetDesc.getName())) {
                offset = json.optInt(offsetDesc.getName());
                markOffsetSet(true);
            }
            if (json.has(batchDesc.getName())) {
                batch = json.optInt(batchDesc.getName());
                markBatchSet(true);
            }
            if (json.has(quotaDesc.getName())) {
                quota = json.optInt(quotaDesc.getName());
                markQuotaSet(true);
            }
            if (json.has(weightDesc.getName())) {
                weight = json.optInt(weightDesc.getName());
                markWeightSet(true);
            }
            if (json.has(scoreDesc.getName())) {
                // Sets slot 22. As the markScoreSet comment notes, that bit does not gate output.
                score = json.optInt(scoreDesc.getName());
                markScoreSet(true);
            }
            if (json.has(levelDesc.getName())) {
                level = json.optInt(levelDesc.getName());
                markLevelSet(true);
            }
            if (json.has(aliasDesc.getName())) {
                alias = json.optString(aliasDesc.getName());
            }
            if (json.has(nicknameDesc.getName())) {
                nickname = json.optString(nicknameDesc.getName());
            }
            if (json.has(avatarDesc.getName())) {
                avatar = json.optString(avatarDesc.getName());
            }
            if (json.has(bannerDesc.getName())) {
                banner = json.optString(bannerDesc.getName());
            }
            if (json.has(flagsDesc.getName())) {
                flags = json.optInt(flagsDesc.getName());
                markFlagsSet(true);
            }
            if (json.has(referenceDesc.getName())) {
                reference = json.optString(referenceDesc.getName());
            }
            if (json.has(extraDesc.getName())) {
                extra = json.optString(extraDesc.getName());
            }
            if (json.has(descriptionDesc.getName())) {
                description = json.optString(descriptionDesc.getName());
            }
            if (json.has(countDesc.getName())) {
                // Reading count from JSON sets its bit, so a record built by fromJson writes count
                // back out. Of all the keys read here, this is the only one whose arrival changes
                // what write and toJson later emit.
                count = json.optInt(countDesc.getName());
                markCountSet(true);
            }
            if (json.has(nameDesc.getName())) {
                name = json.optString(nameDesc.getName());
            }
            if (json.has(modeDesc.getName())) {
                // The last key handled. The order of these blocks does not matter because each key
                // maps to its own field.
                mode = json.optInt(modeDesc.getName());
                markModeSet(true);
            }
        } catch (Exception ex) {
            // Every failure is wrapped, JSONException and NullPointerException included. Fields
            // assigned before the failure keep their new values.
            throw new ProtocolException(ex);
        }
    }

    /**
     * Pulls fields from p until a stop field, dispatching first on id and then, for a known id, on
     * the expected type code. Only fields that arrive are overwritten, so fields absent from the
     * stream keep their earlier values. A primitive's bit is set only when its field arrives with
     * the right type. A repeated id is applied again, so the later occurrence wins.
     */
    @Override
    public void read(Protocol p) throws ProtocolException {
        // Pairs with readStructEnd after the loop. The loop between them consumes exactly one
        // struct's fields.
        p.readStructBegin();
        while (true) {
            // Each pass reads one field header. The payload is then consumed by one typed read or
            // by skip, and readFieldEnd closes the field. Every branch must consume the payload,
            // or the next header read would start in the middle of a value.
            FieldInfo fieldDesc = p.readFieldBegin();
            // type 0 marks the end of the struct
            if (fieldDesc.type == 0) {
                break;
            }
            // type codes: 4 = double, 8 = i32, 10 = i64, 11 = string;
            // unknown ids and mismatched types are skipped
            switch (fieldDesc.id) {
                case 1:
                    // Example: title arriving as id 1 with type 8 takes the else branch, skip
                    // consumes the i32, and title keeps its previous value.
                    if (fieldDesc.type == 11) {
                        title = p.readString();
                    } else {
                        ProtocolUtil.skip(p, fieldDesc.type);
                    }
                    break;
                case 2:
                    if (fieldDesc.type == 11) {
                        subtitle = p.readString();
                    } else {
                        ProtocolUtil.skip(p, fieldDesc.type);
                    }
                    break;
                case 3:
                    if (fieldDesc.type == 11) {
                        author = p.readString();
                    } else {
                        ProtocolUtil.skip(p, fieldDesc.type);
                    }
                    break;
                case 4:
                    if (fieldDesc.type == 8) {
                        // readI32 matches the writeI32 that write uses for version, so a value
                        // written as 7 reads back as 7 with slot 0 set.
                        version = p.readI32();
                        markVersionSet(true);
                    } else {
                        ProtocolUtil.skip(p, fieldDesc.type);
                    }
                    break;
                case 5:
                    if (fieldDesc.type == 11) {
                        summary = p.readString();
                    } else {
                        ProtocolUtil.skip(p, fieldDesc.type);
                    }
                    break;
                case 6:
                    if (fieldDesc.type == 8) {
                        kind = p.readI32();
                        markKindSet(true);
                    } else {
                        ProtocolUtil.skip(p, fieldDesc.type);
                    }
                    break;
                case 7:
                    if (fieldDesc.type == 11) {
                        url = p.readString();
                    } else {
                        ProtocolUtil.skip(p, fieldDesc.type);
                    }
                    break;
                case 8:
                    // A createdAt sent as type 8 by a writer that disagrees on width is skipped
                    // rather than widened, and slot 2 keeps its old state.
                    if (fieldDesc.type == 10) {
                        createdAt = p.readI64();
                        markCreatedAtSet(true);
                    } else {
                        ProtocolUtil.skip(p, fieldDesc.type);
                    }
                    break;
                case 9:
                    if (fieldDesc.type == 10) {
                        updatedAt = p.readI64();
                        markUpdatedAtSet(true);
                    } else {
                        ProtocolUtil.skip(p, fieldDesc.type);
                    }
                    break;
                case 10:
                    if (fieldDesc.type == 11) {
                        source = p.readString();
                    } else {
                        ProtocolUtil.skip(p, fieldDesc.type);
                    }
                    break;
                case 12:
                    // Case 12 follows case 10 directly. No case exists for id 11, which goes to
                    // default.
                    if (fieldDesc.type == 8) {
                        status = p.readI32();
                        markStatusSet(true);
                    } else {
                        ProtocolUtil.skip(p, fieldDesc.type);
                    }
                    break;
                case 13:
                    if (fieldDesc.type == 11) {
                        owner = p.readString();
                    } else {
                        ProtocolUtil.skip(p, fieldDesc.type);
                    }
                    break;
                case 14:
                    if (fieldDesc.type == 10) {
                        sizeBytes = p.readI64();
                        markSizeBytesSet(true);
                    } else {
                        ProtocolUtil.skip(p, fieldDesc.type);
                    }
                    break;
                case 15:
                    if (fieldDesc.type == 10) {
                        lastSeen = p.readI64();
                        markLastSeenSet(true);
                    } else {
                        ProtocolUtil.skip(p, fieldDesc.type);
                    }
                    break;
                case 20:
                    // Ids 16 to 19 have no cases, so case 20 is the next one after 15.
                    if (fieldDesc.type == 11) {
                        region = p.readString();
                    } else {
                        ProtocolUtil.skip(p, fieldDesc.type);
                    }
                    break;
                case 21:
                    if (fieldDesc.type == 11) {
                        channel = p.readString();
                    } else {
                        ProtocolUtil.skip(p, fieldDesc.type);
                    }
                    break;
                case 22:
                    if (fieldDesc.type == 11) {
                        label = p.readString();
                    } else {
                        ProtocolUtil.skip(p, fieldDesc.type);
                    }
                    break;
                case 23:
                    if (fieldDesc.type == 11) {
                        category = p.readString();
                    } else {
                        ProtocolUtil.skip(p, fieldDesc.type);
                    }
                    break;
                case 24:
                    if (fieldDesc.type == 11) {
                        note = p.readString();
                    } else {
                        ProtocolUtil.skip(p, fieldDesc.type);
                    }
                    break;
                case 25:
                    if (fieldDesc.type == 11) {
                        tag = p.readString();
                    } else {
                        ProtocolUtil.skip(p, fieldDesc.type);
                    }
                    break;
                case 26:
                    if (fieldDesc.type == 8) {
                        rank = p.readI32();
                        markRankSet(true);
                    } else {
                        ProtocolUtil.skip(p, fieldDesc.type);
                    }
                    break;
                case 27:
                    if (fieldDesc.type == 11) {
                        device = p.readString();
                    } else {
                        ProtocolUtil.skip(p, fieldDesc.type);
                    }
                    break;
                case 28:
                    if (fieldDesc.type == 11) {
                        locale = p.readString();
                    } else {
                        ProtocolUtil.skip(p, fieldDesc.type);
                    }
                    break;
                case 29:
                    if (fieldDesc.type == 11) {
                        theme = p.readString();
                    } else {
                        ProtocolUtil.skip(p, fieldDesc.type);
                    }
                    break;
                case 30:
                    if (fieldDesc.type == 11) {
                        format = p.readString();
                    } else {
                        ProtocolUtil.skip(p, fieldDesc.type);
                    }
                    break;
                case 31:
                    if (fieldDesc.type == 8) {
                        width = p.readI32();
                        markWidthSet(true);
                    } else {
                        ProtocolUtil.skip(p, fieldDesc.type);
                    }
                    break;
                case 32:
                    if (fieldDesc.type == 8) {
                        height = p.readI32();
                        markHeightSet(true);
                    } else {
                        ProtocolUtil.skip(p, fieldDesc.type);
                    }
                    break;
                case 33:
                    if (fieldDesc.type == 11) {
                        host = p.readString();
                    } else {
                        ProtocolUtil.skip(p, fieldDesc.type);
                    }
                    break;
                case 35:
                    if (fieldDesc.type == 11) {
                        path = p.readString();
                    } else {
                        ProtocolUtil.skip(p, fieldDesc.type);
                    }
                    break;
                case 36:
                    if (fieldDesc.type == 11) {
                        token = p.readString();
                    } else {
                        ProtocolUtil.skip(p, fieldDesc.type);
                    }
                    break;
                case 37:
                    if (fieldDesc.type == 11) {
                        hash = p.readString();
                    } else {
                        ProtocolUtil.skip(p, fieldDesc.type);
                    }
                    break;
                case 38:
                    if (fieldDesc.type == 11) {
                        digest = p.readString();
                    } else {
                        ProtocolUtil.skip(p, fieldDesc.type);
                    }
                    break;
                case 39:
                    if (fieldDesc.type == 11) {
                        signature = p.readString();
                    } else {
                        ProtocolUtil.skip(p, fieldDesc.type);
                    }
                    break;
                case 40:
                    if (fieldDesc.type == 11) {
                        endpoint = p.readString();
                    } else {
                        ProtocolUtil.skip(p, fieldDesc.type);
                    }
                    break;
                case 41:
                    if (fieldDesc.type == 11) {
                        secret = p.readString();
                    } else {
                        ProtocolUtil.skip(p, fieldDesc.type);
                    }
                    break;
                case 42:
                    if (fieldDesc.type == 11) {
                        scope = p.readString();
                    } else {
                        ProtocolUtil.skip(p, fieldDesc.type);
                    }
                    break;
                case 43:
                    if (fieldDesc.type == 11) {
                        audience = p.readString();
                    } else {
                        ProtocolUtil.skip(p, fieldDesc.type);
                    }
                    break;
                case 44:
                    if (fieldDesc.type == 11) {
                        issuer = p.readString();
                    } else {
                        ProtocolUtil.skip(p, fieldDesc.type);
                    }
                    break;
                case 45:
                    // Only type 4 is accepted. An integer-typed latitude is skipped rather than
                    // converted, and slot 11 is left alone.
                    if (fieldDesc.type == 4) {
                        latitude = p.readDouble();
                        markLatitudeSet(true);
                    } else {
                        ProtocolUtil.skip(p, fieldDesc.type);
                    }
                    break;
                case 46:
                    if (fieldDesc.type == 4) {
                        longitude = p.readDouble();
                        markLongitudeSet(true);
                    } else {
                        ProtocolUtil.skip(p, fieldDesc.type);
                    }
                    break;
                case 47:
                    if (fieldDesc.type == 11) {
                        city = p.readString();
                    } else {
                        ProtocolUtil.skip(p, fieldDesc.type);
                    }
                    break;
                case 60:
                    if (fieldDesc.type == 8) {
                        priority = p.readI32();
                        markPrioritySet(true);
                    } else {
                        ProtocolUtil.skip(p, fieldDesc.type);
                    }
                    break;
                case 61:
                    if (fieldDesc.type == 11) {
                        comment = p.readString();
                    } else {
                        ProtocolUtil.skip(p, fieldDesc.type);
                    }
                    break;
                case 62:
                    if (fieldDesc.type == 8) {
                        depth = p.readI32();
                        markDepthSet(true);
                    } else {
                        ProtocolUtil.skip(p, fieldDesc.type);
                    }
                    break;
                case 63:
                    if (fieldDesc.type == 8) {
                        retries = p.readI32();
                        markRetriesSet(true);
                    } else {
                        ProtocolUtil.skip(p, fieldDesc.type);
                    }
                    break;
                case 64:
                    if (fieldDesc.type == 8) {
                        timeout = p.readI32();
                        markTimeoutSet(true);
                    } else {
                        ProtocolUtil.skip(p, fieldDesc.type);
                    }
                    break;
                case 65:
                    if (fieldDesc.type == 8) {
                        limit = p.readI32();
                        markLimitSet(true);
                    } else {
                        ProtocolUtil.skip(p, fieldDesc.type);
                    }
                    break;
                case 66:
                    if (fieldDesc.type == 8) {
                        offset = p.readI32();
                        markOffsetSet(true);
                    } else {
                        ProtocolUtil.skip(p, fieldDesc.type);
                    }
                    break;
                case 67:
                    if (fieldDesc.type == 8) {
                        batch = p.readI32();
                        markBatchSet(true);
                    } else {
                        ProtocolUtil.skip(p, fieldDesc.type);
                    }
                    break;
                case 68:
                    if (fieldDesc.type == 8) {
                        quota = p.readI32();
                        markQuotaSet(true);
                    } else {
                        ProtocolUtil.skip(p, fieldDesc.type);
                    }
                    break;
                case 69:
                    if (fieldDesc.type == 8) {
                        weight = p.readI32();
                        markWeightSet(true);
                    } else {
                        ProtocolUtil.skip(p, fieldDesc.type);
                    }
                    break;
                case 70:
                    if (fieldDesc.type == 8) {
                        score = p.readI32();
                        markScoreSet(true);
                    } else {
                        ProtocolUtil.skip(p, fieldDesc.type);
                    }
                    break;
                case 71:
                    if (fieldDesc.type == 8) {
                        level = p.readI32();
                        markLevelSet(true);
                    } else {
                        ProtocolUtil.skip(p, fieldDesc.type);
                    }
                    break;
                case 72:
                    if (fieldDesc.type == 11) {
                        alias = p.readString();
                    } else {
                        ProtocolUtil.skip(p, fieldDesc.type);
                    }
                    break;
                case 73:
                    if (fieldDesc.type == 11) {
                        nickname = p.readString();
                    } else {
                        ProtocolUtil.skip(p, fieldDesc.type);
                    }
                    break;
                case 74:
                    if (fieldDesc.type == 11) {
                        avatar = p.readString();
                    } else {
                        ProtocolUtil.skip(p, fieldDesc.type);
                    }
                    break;
                case 75:
                    if (fieldDesc.type == 11) {
                        banner = p.readString();
                    } else {
                        ProtocolUtil.skip(p, fieldDesc.type);
                    }
                    break;
                case 80:
                    if (fieldDesc.type == 8) {
                        flags = p.readI32();
                        markFlagsSet(true);
                    } else {
                        ProtocolUtil.skip(p, fieldDesc.type);
                    }
                    break;
                case 81:
                    if (fieldDesc.type == 11) {
                        reference = p.readString();
                    } else {
                        ProtocolUtil.skip(p, fieldDesc.type);
                    }
                    break;
                case 82:
                    if (fieldDesc.type == 11) {
                        extra = p.readString();
                    } else {
                        ProtocolUtil.skip(p, fieldDesc.type);
                    }
                    break;
                case 90:
                    // Case 90 starts the group of ids that are declared out of order among the
                    // descriptors. Matching is by id, so declaration order does not matter here.
                    if (fieldDesc.type == 11) {
                        description = p.readString();
                    } else {
                        ProtocolUtil.skip(p, fieldDesc.type);
                    }
                    break;
                case 91:
                    if (fieldDesc.type == 8) {
                        // A round trip preserves count's presence here. write omits an unset
                        // count, so this bit is set only when the writer had count set.
                        count = p.readI32();
                        markCountSet(true);
                    } else {
                        ProtocolUtil.skip(p, fieldDesc.type);
                    }
                    break;
                case 92:
                    if (fieldDesc.type == 11) {
                        name = p.readString();
                    } else {
                        ProtocolUtil.skip(p, fieldDesc.type);
                    }
                    break;
                case 100:
                    // mode is the highest id handled. Anything above 100 falls to default.
                    if (fieldDesc.type == 8) {
                        mode = p.readI32();
                        markModeSet(true);
                    } else {
                        ProtocolUtil.skip(p, fieldDesc.type);
                    }
                    break;
                // Ids this class does not know, such as 11, 16 to 19, 34 or anything above 100,
                // are consumed by skip so the stream stays aligned for the next header.
                default:
                    ProtocolUtil.skip(p, fieldDesc.type);
                    break;
            }
            // Called after every field, matched or skipped, to close the field opened by
            // readFieldBegin.
            p.readFieldEnd();
        }
        // Reached only after a type-0 header. A stream that ends without one leaves the loop
        // waiting on readFieldBegin.
        p.readStructEnd();
        validate();
    }

    /**
     * Slot 0 of presenceBits. The mark methods lay the array out as 0 version, 1 kind, 2
     * createdAt, 3 updatedAt, 4 status, 5 sizeBytes, 6 lastSeen, 7 rank, 8 width, 9 height, 10
     * count, 11 latitude, 12 longitude, 13 priority, 14 depth, 15 retries, 16 timeout, 17 limit,
     * 18 offset, 19 batch, 20 quota, 21 weight, 22 score, 23 level, 24 flags and 25 mode. Each
     * slot has one owner, and 25 is the highest index the array of 26 holds.
     */
    public void markVersionSet(boolean v) {
        presenceBits[0] = v;
    }

    /**
     * Used by isSameAs only. write and toJson test title against null inline.
     */
    public boolean hasTitle() {
        return title != null;
    }

    /**
     * Compares field by field and returns false at the first difference. Strings match when both
     * are null, or both are non-null and equal. Primitives other than count compare values alone
     * and ignore presence bits, so a record that called setRank(0) matches one that never touched
     * rank. A null argument yields false.
     */
    public boolean isSameAs(SyncRecord b) {
        if (b == null) {
            return false;
        }
        boolean thisIsSet = false;
        boolean bIsSet = false;
        thisIsSet = hasTitle();
        bIsSet = b.hasTitle();
        // If either side has title, both must have it and the values must be equal. When both are
        // null the check passes. The guard runs before equals, so title.equals is never called on
        // a null title.
        if ((thisIsSet || bIsSet)
                && !(thisIsSet && bIsSet
                && (title.equals(b.title))))
            return false;
        thisIsSet = hasSubtitle();
        bIsSet = b.hasSubtitle();
        if ((thisIsSet || bIsSet)
                && !(thisIsSet && bIsSet
                && (subtitle.equals(b.subtitle))))
            return false;
        thisIsSet = hasAuthor();
        bIsSet = b.hasAuthor();
        if ((thisIsSet || bIsSet)
                && !(thisIsSet && bIsSet
                && (author.equals(b.author))))
            return false;
        // A plain value comparison. A version of 0 that was never set equals a version of 0 that
        // was set, because slot 0 is not consulted.
        if (version != b.version) return false;
        thisIsSet = hasSummary();
        bIsSet = b.hasSummary();
        if ((thisIsSet || bIsSet)
                && !(thisIsSet && bIsSet
                && (summary.equals(b.summary))))
            return false;
        if (kind != b.kind) return false;
        thisIsSet = hasUrl();
        bIsSet = b.hasUrl();
        if ((thisIsSet || bIsSet)
                && !(thisIsSet && bIsSet
                && (url.equals(b.url))))
            return false;
        // longs compare with != directly. createdAt and updatedAt need identical values, with no
        // tolerance.
        if (createdAt != b.createdAt) return false;
        if (updatedAt != b.updatedAt) return false;
        thisIsSet = hasSource();
        bIsSet = b.hasSource();
        if ((thisIsSet || bIsSet)
                && !(thisIsSet && bIsSet
                && (source.equals(b.source))))
            return false;
        if (status != b.status) return false;
        thisIsSet = hasOwner();
        bIsSet = b.hasOwner();
        if ((thisIsSet || bIsSet)
                && !(thisIsSet && bIsSet
                && (owner.equals(b.owner))))
            return false;
        if (sizeBytes != b.sizeBytes) return false;
        if (lastSeen != b.lastSeen) return false;
        thisIsSet = hasRegion();
        bIsSet = b.hasRegion();
        if ((thisIsSet || bIsSet)
                && !(thisIsSet && bIsSet
                && (region.equals(b.region))))
            return false;
        thisIsSet = hasChannel();
        bIsSet = b.hasChannel();
        if ((thisIsSet || bIsSet)
                && !(thisIsSet && bIsSet
                && (channel.equals(b.channel))))
            return false;
        thisIsSet = hasLabel();
        bIsSet = b.hasLabel();
        if ((thisIsSet || bIsSet)
                && !(thisIsSet && bIsSet
                && (label.equals(b.label))))
            return false;
        thisIsSet = hasCategory();
        bIsSet = b.hasCategory();
        if ((thisIsSet || bIsSet)
                && !(thisIsSet && bIsSet
                && (category.equals(b.category))))
            return false;
        thisIsSet = hasNote();
        bIsSet = b.hasNote();
        if ((thisIsSet || bIsSet)
                && !(thisIsSet && bIsSet
                && (note.equals(b.note))))
            return false;
        thisIsSet = hasTag();
        bIsSet = b.hasTag();
        if ((thisIsSet || bIsSet)
                && !(thisIsSet && bIsSet
                && (tag.equals(b.tag))))
            return false;
        if (rank != b.rank) return false;
        thisIsSet = hasDevice();
        bIsSet = b.hasDevice();
        if ((thisIsSet || bIsSet)
                && !(thisIsSet && bIsSet
                && (device.equals(b.device))))
            return false;
        thisIsSet = hasLocale();
        bIsSet = b.hasLocale();
        if ((thisIsSet || bIsSet)
                && !(thisIsSet && bIsSet
                && (locale.equals(b.locale))))
            return false;
        thisIsSet = hasTheme();
        bIsSet = b.hasTheme();
        if ((thisIsSet || bIsSet)
                && !(thisIsSet && bIsSet
                && (theme.equals(b.theme))))
            return false;
        thisIsSet = hasFormat();
        bIsSet = b.hasFormat();
        if ((thisIsSet || bIsSet)
                && !(thisIsSet && bIsSet
                && (format.equals(b.format))))
            return false;
        if (width != b.width) return false;
        if (height != b.height) return false;
        thisIsSet = hasHost();
        bIsSet = b.hasHost();
        if ((thisIsSet || bIsSet)
                && !(thisIsSet && bIsSet
                && (host.equals(b.host))))
            return false;
        thisIsSet = hasPath();
        bIsSet = b.hasPath();
        if ((thisIsSet || bIsSet)
                && !(thisIsSet && bIsSet
                && (path.equals(b.path))))
            return false;
        thisIsSet = hasToken();
        bIsSet = b.hasToken();
        if ((thisIsSet || bIsSet)
                && !(thisIsSet && bIsSet
                && (token.equals(b.token))))
            return false;
        thisIsSet = hasHash();
        bIsSet = b.hasHash();
        if ((thisIsSet || bIsSet)
                && !(thisIsSet && bIsSet
                && (hash.equals(b.hash))))
            return false;
        thisIsSet = hasDigest();
        bIsSet = b.hasDigest();
        if ((thisIsSet || bIsSet)
                && !(thisIsSet && bIsSet
                && (digest.equals(b.digest))))
            return false;
        thisIsSet = hasSignature();
        bIsSet = b.hasSignature();
        if ((thisIsSet || bIsSet)
                && !(thisIsSet && bIsSet
                && (signature.equals(b.signature))))
            return false;
        thisIsSet = hasDescription();
        bIsSet = b.hasDescription();
        if ((thisIsSet || bIsSet)
                && !(thisIsSet && bIsSet
                && (description.equals(b.description))))
            return false;
        // count compares presence as well as value, matching how write treats it. A count
        // set to 0 on one side and unset on the other is a mismatch.
        thisIsSet = isCountSet();
        bIsSet = b.isCountSet();
        // Example: A calls setCount(5) then markCountSet(false), and B never sets count and holds
        // 0. Both flags are false, so the condition is skipped and the differing values 5 and 0
        // are never compared.
        if ((thisIsSet || bIsSet)
                && !(thisIsSet && bIsSet
                && (count == b.count)))
            return false;
        thisIsSet = hasName();
        bIsSet = b.hasName();
        if ((thisIsSet || bIsSet)
                && !(thisIsSet && bIsSet
                && (name.equals(b.name))))
            return false;
        thisIsSet = hasEndpoint();
        bIsSet = b.hasEndpoint();
        if ((thisIsSet || bIsSet)
                && !(thisIsSet && bIsSet
                && (endpoint.equals(b.endpoint))))
            return false;
        thisIsSet = hasSecret();
        bIsSet = b.hasSecret();
        if ((thisIsSet || bIsSet)
                && !(thisIsSet && bIsSet
                && (secret.equals(b.secret))))
            return false;
        thisIsSet = hasScope();
        bIsSet = b.hasScope();
        if ((thisIsSet || bIsSet)
                && !(thisIsSet && bIsSet
                && (scope.equals(b.scope))))
            return false;
        thisIsSet = hasAudience();
        bIsSet = b.hasAudience();
        if ((thisIsSet || bIsSet)
                && !(thisIsSet && bIsSet
                && (audience.equals(b.audience))))
            return false;
        thisIsSet = hasIssuer();
        bIsSet = b.hasIssuer();
        if ((thisIsSet || bIsSet)
                && !(thisIsSet && bIsSet
                && (issuer.equals(b.issuer))))
            return false;
        // != on doubles treats 0.0 and -0.0 as equal and NaN as unequal to everything. A record
        // with a NaN latitude or longitude is therefore not the same as itself or its copy.
        if (latitude != b.latitude) return false;
        if (longitude != b.longitude) return false;
        thisIsSet = hasCity();
        bIsSet = b.hasCity();
        if ((thisIsSet || bIsSet)
                && !(thisIsSet && bIsSet
                && (city.equals(b.city))))
            return false;
        if (priority != b.priority) return false;
        thisIsSet = hasComment();
        bIsSet = b.hasComment();
        if ((thisIsSet || bIsSet)
                && !(thisIsSet && bIsSet
                && (comment.equals(b.comment))))
            return false;
        // These ints are all compared by value alone. Their slots (14 through 23) play no part.
        if (depth != b.depth) return false;
        if (retries != b.retries) return false;
        if (timeout != b.timeout) return false;
        if (limit != b.limit) return false;
        if (offset != b.offset) return false;
        if (batch != b.batch) return false;
        if (quota != b.quota) return false;
        if (weight != b.weight) return false;
        if (score != b.score) return false;
        if (level != b.level) return false;
        thisIsSet = hasAlias();
        bIsSet = b.hasAlias();
        if ((thisIsSet || bIsSet)
                && !(thisIsSet && bIsSet
                && (alias.equals(b.alias))))
            return false;
        thisIsSet = hasNickname();
        bIsSet = b.hasNickname();
        if ((thisIsSet || bIsSet)
                && !(thisIsSet && bIsSet
                && (nickname.equals(b.nickname))))
            return false;
        thisIsSet = hasAvatar();
        bIsSet = b.hasAvatar();
        if ((thisIsSet || bIsSet)
                && !(thisIsSet && bIsSet
                && (avatar.equals(b.avatar))))
            return false;
        thisIsSet = hasBanner();
        bIsSet = b.hasBanner();
        if ((thisIsSet || bIsSet)
                && !(thisIsSet && bIsSet
                && (banner.equals(b.banner))))
            return false;
        if (flags != b.flags) return false;
        thisIsSet = hasReference();
        bIsSet = b.hasReference();
        if ((thisIsSet || bIsSet)
                && !(thisIsSet && bIsSet
                && (reference.equals(b.reference))))
            return false;
        thisIsSet = hasExtra();
        bIsSet = b.hasExtra();
        if ((thisIsSet || bIsSet)
                && !(thisIsSet && bIsSet
                && (extra.equals(b.extra))))
            return false;
        // mode is the last field checked. It compares by value like the other ints.
        if (mode != b.mode) return false;
        // Reached only when every field above matched.
        return true;
    }

    /**
     * Sets slot 14 through markDepthSet. write sends depth as id 62 either way.
     */
    public void setDepth(int v) {
        depth = v;
        markDepthSet(true);
    }

    /**
     * A value stored here goes out as id 27. setDevice(null) removes it from write and toJson.
     */
    public void setDevice(String v) {
        device = v;
    }

    /**
     * Slot 9 belongs to height. setHeight, fromJson and read's case 32 set it.
     */
    public void markHeightSet(boolean v) {
        presenceBits[9] = v;
    }

    public boolean hasLabel() {
        return label != null;
    }

    /**
     * Any int is stored. write always emits height as id 32, even before this call.
     */
    public void setHeight(int v) {
        height = v;
        markHeightSet(true);
    }

    public void setSource(String v) {
        source = v;
    }

    /**
     * Slot 5 belongs to sizeBytes. Like every slot except 10, it changes nothing in output or
     * comparison.
     */
    public void markSizeBytesSet(boolean v) {
        presenceBits[5] = v;
    }

    public boolean hasSource() {
        return source != null;
    }

    public void setReference(String v) {
        reference = v;
    }

    /**
     * Slot 23 belongs to level. Clearing it leaves level's value and its place in write unchanged.
     */
    public void markLevelSet(boolean v) {
        presenceBits[23] = v;
    }

    public boolean hasDescription() {
        return description != null;
    }

    /**
     * mode has the highest id, 100, and is the last field written before the stop marker.
     */
    public void setMode(int v) {
        mode = v;
        markModeSet(true);
    }

    public void setComment(String v) {
        comment = v;
    }

    /**
     * Slot 19 belongs to batch. It is set by setBatch, fromJson and read's case 67.
     */
    public void markBatchSet(boolean v) {
        presenceBits[19] = v;
    }

    public boolean hasToken() {
        return token != null;
    }

    /**
     * Marks slot 20. quota is written as id 68 on every write call regardless.
     */
    public void setQuota(int v) {
        quota = v;
        markQuotaSet(true);
    }

    public void setToken(String v) {
        token = v;
    }

    /**
     * Slot 14 belongs to depth. It is set by setDepth, fromJson and read's case 62.
     */
    public void markDepthSet(boolean v) {
        presenceBits[14] = v;
    }

    public boolean hasLocale() {
        return locale != null;
    }

    /**
     * status travels as id 12, after the unused id 11. The call also sets slot 4.
     */
    public void setStatus(int v) {
        status = v;
        markStatusSet(true);
    }

    /**
     * Stored as a long and written with writeI64 under id 14. read accepts it only as type 10.
     */
    public void setSizeBytes(long v) {
        sizeBytes = v;
        markSizeBytesSet(true);
    }

    public void setAuthor(String v) {
        author = v;
    }

    /**
     * Slot 2 belongs to createdAt. setCreatedAt, fromJson and read's case 8 set it.
     */
    public void markCreatedAtSet(boolean v) {
        presenceBits[2] = v;
    }

    public boolean hasAuthor() {
        return author != null;
    }

    public boolean hasAvatar() {
        return avatar != null;
    }

    /**
     * Marks slot 7. rank's value is written as id 26 whether or not this call happened.
     */
    public void setRank(int v) {
        rank = v;
        markRankSet(true);
    }

    /**
     * lastSeen is written as id 15 with writeI64, and toJson puts it under lastSeenDesc's name.
     */
    public void setLastSeen(long v) {
        lastSeen = v;
        markLastSeenSet(true);
    }

    public void setSummary(String v) {
        summary = v;
    }

    /**
     * Slot 3 belongs to updatedAt. setUpdatedAtValue is the setter that marks it.
     */
    public void markUpdatedAtSet(boolean v) {
        presenceBits[3] = v;
    }

    public boolean hasSummary() {
        return summary != null;
    }

    /**
     * Marks slot 21. weight goes out as id 69 every time.
     */
    public void setWeight(int v) {
        weight = v;
        markWeightSet(true);
    }

    public void setSignature(String v) {
        signature = v;
    }

    /**
     * Slot 15 belongs to retries. It is set by setRetries, fromJson and read's case 63.
     */
    public void markRetriesSet(boolean v) {
        presenceBits[15] = v;
    }

    public boolean hasTheme() {
        return theme != null;
    }

    /**
     * Slot 25 is the highest index in presenceBits. A call for a new primitive needs a new slot
     * and a larger array.
     */
    public void markModeSet(boolean v) {
        presenceBits[25] = v;
    }

    public boolean hasName() {
        return name != null;
    }

    public boolean hasCity() {
        return city != null;
    }

    public boolean hasAlias() {
        return alias != null;
    }

    public void validate() {

    }

    public void setNickname(String v) {
        nickname = v;
    }

    /**
     * Slot 21 belongs to weight. It is set by setWeight, fromJson and read's case 69.
     */
    public void markWeightSet(boolean v) {
        presenceBits[21] = v;
    }

    public boolean hasDigest() {
        return digest != null;
    }

    public boolean hasScope() {
        return scope != null;
    }

    /**
     * Any SyncRecord, subclass instances included, is passed to isSameAs. Objects of any other
     * type are never equal.
     */
    @Override
    public boolean equals(Object b) {
        if (b == null)
            return false;
        if (b instanceof SyncRecord)
            return isSameAs((SyncRecord) b);
        return false;
    }

    /**
     * Marks slot 24. flags goes out as id 80 on every write call, whatever this bit holds.
     */
    public void setFlags(int v) {
        flags = v;
        markFlagsSet(true);
    }

    public void setCity(String v) {
        city = v;
    }

    /**
     * Slot 18 belongs to offset. It is set by setOffset, fromJson and read's case 66.
     */
    public void markOffsetSet(boolean v) {
        presenceBits[18] = v;
    }

    public boolean hasPath() {
        return path != null;
    }

    public boolean hasNickname() {
        return nickname != null;
    }

    public boolean hasAudience() {
        return audience != null;
    }

    /**
     * The same value for every instance. Records that isSameAs reports as equal therefore always
     * share a hash code, whatever their fields hold.
     */
    @Override
    public int hashCode() {
        return 0;
    }

    public void setAlias(String v) {
        alias = v;
    }

    /**
     * Slot 20 belongs to quota. It is set by setQuota, fromJson and read's case 68.
     */
    public void markQuotaSet(boolean v) {
        presenceBits[20] = v;
    }

    public boolean hasHash() {
        return hash != null;
    }

    /**
     * Marks slot 18. offset goes out as id 66 every time.
     */
    public void setOffset(int v) {
        offset = v;
        markOffsetSet(true);
    }

    public void setFormat(String v) {
        format = v;
    }

    /**
     * Slot 12 belongs to longitude. It is set by fromJson and read's case 46; no setter for
     * longitude appears in this class.
     */
    public void markLongitudeSet(boolean v) {
        presenceBits[12] = v;
    }

    public boolean hasTag() {
        return tag != null;
    }

    /**
     * Marks slot 1. kind goes out as id 6 on every write call.
     */
    public void setKind(int v) {
        kind = v;
        markKindSet(true);
    }

    /**
     * Stores updatedAt and sets slot 3 through markUpdatedAtSet, as fromJson and read's case 9 do
     * for the same field.
     */
    public void setUpdatedAtValue(long v) {
        updatedAt = v;
        markUpdatedAtSet(true);
    }

    public void setSubtitle(String v) {
        subtitle = v;
    }

    /**
     * Adds this record's fields into the caller's json under the descriptor names. Keys of the
     * same name are overwritten and unrelated keys are left alone. A key whose string field is
     * null here is not removed if json already held it. Null strings are left out and primitives
     * are always put, except count. Fields are put in declaration order, which has no effect on
     * the JSON object's meaning.
     */
    @Override
    public void toJson(JSONObject json) throws ProtocolException {
        validate();

        try {
            if (title != null) {
                json.put(titleDesc.getName(), title);
            }
            if (subtitle != null) {
                json.put(subtitleDesc.getName(), subtitle);
            }
            if (author != null) {
                json.put(authorDesc.getName(), author);
            }
            // version goes in unconditionally, so a version that was never set appears as 0.
            // fromJson on this output then marks version as set.
            json.put(versionDesc.getName(), version);
            if (summary != null) {
                json.put(summaryDesc.getName(), summary);
            }
            json.put(kindDesc.getName(), kind);
            if (url != null) {
                json.put(urlDesc.getName(), url);
            }
            // A long goes into json as a long. fromJson reads it back with optLong under the same
            // key.
            json.put(createdAtDesc.getName(), createdAt);
            json.put(updatedAtDesc.getName(), updatedAt);
            if (source != null) {
                json.put(sourceDesc.getName(), source);
            }
            json.put(statusDesc.getName(), status);
            if (owner != null) {
                json.put(ownerDesc.getName(), owner);
            }
            json.put(sizeBytesDesc.getName(), sizeBytes);
            json.put(lastSeenDesc.getName(), lastSeen);
            if (region != null) {
                json.put(regionDesc.getName(), region);
            }
            if (channel != null) {
                json.put(channelDesc.getName(), channel);
            }
            if (label != null) {
                json.put(labelDesc.getName(), label);
            }
            if (category != null) {
                json.put(categoryDesc.getName(), category);
            }
            if (note != null) {
                json.put(noteDesc.getName(), note);
            }
            if (tag != null) {
                json.put(tagDesc.getName(), tag);
            }
            json.put(rankDesc.getName(), rank);
            if (device != null) {
                json.put(deviceDesc.getName(), device);
            }
            if (locale != null) {
                json.put(localeDesc.getName(), locale);
            }
            if (theme != null) {
                json.put(themeDesc.getName(), theme);
            }
            if (format != null) {
                json.put(formatDesc.getName(), format);
            }
            json.put(widthDesc.getName(), width);
            json.put(heightDesc.getName(), height);
            if (host != null) {
                json.put(hostDesc.getName(), host);
            }
            if (path != null) {
                json.put(pathDesc.getName(), path);
            }
            if (token != null) {
                json.put(tokenDesc.getName(), token);
            }
            if (hash != null) {
                json.put(hashDesc.getName(), hash);
            }
            if (digest != null) {
                json.put(digestDesc.getName(), digest);
            }
            if (signature != null) {
                json.put(signatureDesc.getName(), signature);
            }
            if (endpoint != null) {
                json.put(endpointDesc.getName(), endpoint);
            }
            if (secret != null) {
                json.put(secretDesc.getName(), secret);
            }
            if (scope != null) {
                json.put(scopeDesc.getName(), scope);
            }
            if (audience != null) {
                json.put(audienceDesc.getName(), audience);
            }
            if (issuer != null) {
                json.put(issuerDesc.getName(), issuer);
            }
            // JSONObject.put rejects NaN and infinite doubles with a JSONException, which the
            // catch below wraps. Keys put before this point stay in json.
            json.put(latitudeDesc.getName(), latitude);
            json.put(longitudeDesc.getName(), longitude);
            if (city != null) {
                json.put(cityDesc.getName(), city);
            }
            json.put(priorityDesc.getName(), priority);
            if (comment != null) {
                json.put(commentDesc.getName(), comment);
            }
            json.put(depthDesc.getName(), depth);
            json.put(retriesDesc.getName(), retries);
            json.put(timeoutDesc.getName(), timeout);
            json.put(limitDesc.getName(), limit);
            json.put(offsetDesc.getName(), offset);
            json.put(batchDesc.getName(), batch);
            json.put(quotaDesc.getName(), quota);
            json.put(weightDesc.getName(), weight);
            json.put(scoreDesc.getName(), score);
            json.put(levelDesc.getName(), level);
            if (alias != null) {
                json.put(aliasDesc.getName(), alias);
            }
            if (nickname != null) {
                json.put(nicknameDesc.getName(), nickname);
            }
            if (avatar != null) {
                json.put(avatarDesc.getName(), avatar);
            }
            if (banner != null) {
                json.put(bannerDesc.getName(), banner);
            }
            json.put(flagsDesc.getName(), flags);
            if (reference != null) {
                json.put(referenceDesc.getName(), reference);
            }
            if (extra != null) {
                json.put(extraDesc.getName(), extra);
            }
            if (description != null) {
                json.put(descriptionDesc.getName(), description);
            }
            // Only count is gated by its presence bit, mirroring write. A count that was
            // never set, or was cleared with markCountSet(false), is left out.
            if (isCountSet()) {
                json.put(countDesc.getName(), count);
            }
            if (name != null) {
                json.put(nameDesc.getName(), name);
            }
            // mode is the last key put. Like every int except count, it always appears.
            json.put(modeDesc.getName(), mode);
        } catch (Exception ex) {
            // Any failure partway, such as a non-finite latitude, leaves json holding the keys
            // already put before it.
            throw new ProtocolException(ex);
        }
    }

    /**
     * Writes the struct in ascending field-id order. Null strings are omitted. Primitives are
     * always written except count, which needs its presence bit. The struct ends with
     * writeFieldStop, which read sees as the type-0 field that ends its loop.
     */
    @Override
    public void write(Protocol _oprot) throws ProtocolException {
        validate();

        // Opens the struct with rootDesc. It must be matched by writeStructEnd after the stop
        // marker.
        _oprot.writeStructBegin(rootDesc);
        // A null title writes nothing at all, not an empty value, so a reader merging into an
        // existing record keeps the title it already had.
        if (title != null) {
            _oprot.writeFieldBegin(titleDesc);
            _oprot.writeString(title);
            _oprot.writeFieldEnd();
        }
        if (subtitle != null) {
            _oprot.writeFieldBegin(subtitleDesc);
            _oprot.writeString(subtitle);
            _oprot.writeFieldEnd();
        }
        if (author != null) {
            _oprot.writeFieldBegin(authorDesc);
            _oprot.writeString(author);
            _oprot.writeFieldEnd();
        }
        {
            // Primitive blocks have no guard, so version is written as 0 even if it was never set.
            // Example: a fresh record written and read into another fresh record leaves slot 0
            // true on the reader although the writer's slot 0 was false.
            _oprot.writeFieldBegin(versionDesc);
            _oprot.writeI32(version);
            _oprot.writeFieldEnd();
        }
        if (summary != null) {
            _oprot.writeFieldBegin(summaryDesc);
            _oprot.writeString(summary);
            _oprot.writeFieldEnd();
        }
        {
            _oprot.writeFieldBegin(kindDesc);
            _oprot.writeI32(kind);
            _oprot.writeFieldEnd();
        }
        if (url != null) {
            _oprot.writeFieldBegin(urlDesc);
            _oprot.writeString(url);
            _oprot.writeFieldEnd();
        }
        {
            _oprot.writeFieldBegin(createdAtDesc);
            _oprot.writeI64(createdAt);
            _oprot.writeFieldEnd();
        }
        {
            _oprot.writeFieldBegin(updatedAtDesc);
            _oprot.writeI64(updatedAt);
            _oprot.writeFieldEnd();
        }
        if (source != null) {
            _oprot.writeFieldBegin(sourceDesc);
            _oprot.writeString(source);
            _oprot.writeFieldEnd();
        }
        {
            _oprot.writeFieldBegin(statusDesc);
            _oprot.writeI32(status);
            _oprot.writeFieldEnd();
        }
        if (owner != null) {
            _oprot.writeFieldBegin(ownerDesc);
            _oprot.writeString(owner);
            _oprot.writeFieldEnd();
        }
        {
            // writeI64 here matches type 10 in sizeBytesDesc. read's case 14 accepts only type 10.
            _oprot.writeFieldBegin(sizeBytesDesc);
            _oprot.writeI64(sizeBytes);
            _oprot.writeFieldEnd();
        }
        {
            _oprot.writeFieldBegin(lastSeenDesc);
            _oprot.writeI64(lastSeen);
            _oprot.writeFieldEnd();
        }
        if (region != null) {
            _oprot.writeFieldBegin(regionDesc);
            _oprot.writeString(region);
            _oprot.writeFieldEnd();
        }
        if (channel != null) {
            _oprot.writeFieldBegin(channelDesc);
            _oprot.writeString(channel);
            _oprot.writeFieldEnd();
        }
        if (label != null) {
            _oprot.writeFieldBegin(labelDesc);
            _oprot.writeString(label);
            _oprot.writeFieldEnd();
        }
        if (category != null) {
            _oprot.writeFieldBegin(categoryDesc);
            _oprot.writeString(category);
            _oprot.writeFieldEnd();
        }
        if (note != null) {
            _oprot.writeFieldBegin(noteDesc);
            _oprot.writeString(note);
            _oprot.writeFieldEnd();
        }
        if (tag != null) {
            _oprot.writeFieldBegin(tagDesc);
            _oprot.writeString(tag);
            _oprot.writeFieldEnd();
        }
        {
            _oprot.writeFieldBegin(rankDesc);
            _oprot.writeI32(rank);
            _oprot.writeFieldEnd();
        }
        if (device != null) {
            _oprot.writeFieldBegin(deviceDesc);
            _oprot.writeString(device);
            _oprot.writeFieldEnd();
        }
        if (locale != null) {
            _oprot.writeFieldBegin(localeDesc);
            _oprot.writeString(locale);
            _oprot.writeFieldEnd();
        }
        if (theme != null) {
            _oprot.writeFieldBegin(themeDesc);
            _oprot.writeString(theme);
            _oprot.writeFieldEnd();
        }
        if (format != null) {
            _oprot.writeFieldBegin(formatDesc);
            _oprot.writeString(format);
            _oprot.writeFieldEnd();
        }
        {
            _oprot.writeFieldBegin(widthDesc);
            _oprot.writeI32(width);
            _oprot.writeFieldEnd();
        }
        {
            _oprot.writeFieldBegin(heightDesc);
            _oprot.writeI32(height);
            _oprot.writeFieldEnd();
        }
        if (host != null) {
            _oprot.writeFieldBegin(hostDesc);
            _oprot.writeString(host);
            _oprot.writeFieldEnd();
        }
        if (path != null) {
            _oprot.writeFieldBegin(pathDesc);
            _oprot.writeString(path);
            _oprot.writeFieldEnd();
        }
        if (token != null) {
            _oprot.writeFieldBegin(tokenDesc);
            _oprot.writeString(token);
            _oprot.writeFieldEnd();
        }
        if (hash != null) {
            _oprot.writeFieldBegin(hashDesc);
            _oprot.writeString(hash);
            _oprot.writeFieldEnd();
        }
        if (digest != null) {
            _oprot.writeFieldBegin(digestDesc);
            _oprot.writeString(digest);
            _oprot.writeFieldEnd();
        }
        if (signature != null) {
            _oprot.writeFieldBegin(signatureDesc);
            _oprot.writeString(signature);
            _oprot.writeFieldEnd();
        }
        // endpoint is written here, between ids 39 and 41, even though its descriptor is declared
        // after the ids in the 90s. This keeps the output in ascending id order.
        if (endpoint != null) {
            _oprot.writeFieldBegin(endpointDesc);
            _oprot.writeString(endpoint);
            _oprot.writeFieldEnd();
        }
        if (secret != null) {
            _oprot.writeFieldBegin(secretDesc);
            _oprot.writeString(secret);
            _oprot.writeFieldEnd();
        }
        if (scope != null) {
            _oprot.writeFieldBegin(scopeDesc);
            _oprot.writeString(scope);
            _oprot.writeFieldEnd();
        }
        if (audience != null) {
            _oprot.writeFieldBegin(audienceDesc);
            _oprot.writeString(audience);
            _oprot.writeFieldEnd();
        }
        if (issuer != null) {
            _oprot.writeFieldBegin(issuerDesc);
            _oprot.writeString(issuer);
            _oprot.writeFieldEnd();
        }
        {
            // writeDouble matches type 4 in latitudeDesc. Unlike toJson, this path places no limit
            // on NaN or infinite values.
            _oprot.writeFieldBegin(latitudeDesc);
            _oprot.writeDouble(latitude);
            _oprot.writeFieldEnd();
        }
        {
            _oprot.writeFieldBegin(longitudeDesc);
            _oprot.writeDouble(longitude);
            _oprot.writeFieldEnd();
        }
        if (city != null) {
            _oprot.writeFieldBegin(cityDesc);
            _oprot.writeString(city);
            _oprot.writeFieldEnd();
        }
        {
            _oprot.writeFieldBegin(priorityDesc);
            _oprot.writeI32(priority);
            _oprot.writeFieldEnd();
        }
        if (comment != null) {
            _oprot.writeFieldBegin(commentDesc);
            _oprot.writeString(comment);
            _oprot.writeFieldEnd();
        }
        {
            _oprot.writeFieldBegin(depthDesc);
            _oprot.writeI32(depth);
            _oprot.writeFieldEnd();
        }
        {
            _oprot.writeFieldBegin(retriesDesc);
            _oprot.writeI32(retries);
            _oprot.writeFieldEnd();
        }
        {
            _oprot.writeFieldBegin(timeoutDesc);
            _oprot.writeI32(timeout);
            _oprot.writeFieldEnd();
        }
        {
            _oprot.writeFieldBegin(limitDesc);
            _oprot.writeI32(limit);
            _oprot.writeFieldEnd();
        }
        {
            _oprot.writeFieldBegin(offsetDesc);
            _oprot.writeI32(offset);
            _oprot.writeFieldEnd();
        }
        {
            _oprot.writeFieldBegin(batchDesc);
            _oprot.writeI32(batch);
            _oprot.writeFieldEnd();
        }
        {
            _oprot.writeFieldBegin(quotaDesc);
            _oprot.writeI32(quota);
            _oprot.writeFieldEnd();
        }
        {
            _oprot.writeFieldBegin(weightDesc);
            _oprot.writeI32(weight);
            _oprot.writeFieldEnd();
        }
        {
            _oprot.writeFieldBegin(scoreDesc);
            _oprot.writeI32(score);
            _oprot.writeFieldEnd();
        }
        {
            _oprot.writeFieldBegin(levelDesc);
            _oprot.writeI32(level);
            _oprot.writeFieldEnd();
        }
        if (alias != null) {
            _oprot.writeFieldBegin(aliasDesc);
            _oprot.writeString(alias);
            _oprot.writeFieldEnd();
        }
        if (nickname != null) {
            _oprot.writeFieldBegin(nicknameDesc);
            _oprot.writeString(nickname);
            _oprot.writeFieldEnd();
        }
        if (avatar != null) {
            _oprot.writeFieldBegin(avatarDesc);
            _oprot.writeString(avatar);
            _oprot.writeFieldEnd();
        }
        if (banner != null) {
            _oprot.writeFieldBegin(bannerDesc);
            _oprot.writeString(banner);
            _oprot.writeFieldEnd();
        }
        {
            _oprot.writeFieldBegin(flagsDesc);
            _oprot.writeI32(flags);
            _oprot.writeFieldEnd();
        }
        if (reference != null) {
            _oprot.writeFieldBegin(referenceDesc);
            _oprot.writeString(reference);
            _oprot.writeFieldEnd();
        }
        if (extra != null) {
            _oprot.writeFieldBegin(extraDesc);
            _oprot.writeString(extra);
            _oprot.writeFieldEnd();
        }
        if (description != null) {
            _oprot.writeFieldBegin(descriptionDesc);
            _oprot.writeString(description);
            _oprot.writeFieldEnd();
        }
        // count's header and value are both inside the guard. An unset count leaves no trace in
        // the stream, and a reader's count keeps its earlier value and bit.
        if (isCountSet()) {
            _oprot.writeFieldBegin(countDesc);
            _oprot.writeI32(count);
            _oprot.writeFieldEnd();
        }
        if (name != null) {
            _oprot.writeFieldBegin(nameDesc);
            _oprot.writeString(name);
            _oprot.writeFieldEnd();
        }
        {
            // mode, id 100, closes the field list. Every call writes it, so the stream always
            // carries at least version, kind and the other unguarded primitives.
            _oprot.writeFieldBegin(modeDesc);
            _oprot.writeI32(mode);
            _oprot.writeFieldEnd();
        }
        // Without this marker, read would keep reading past the end of this struct.
        _oprot.writeFieldStop();
        // Pairs with writeStructBegin. It comes after writeFieldStop, matching read's order of the
        // stop header and then readStructEnd.
        _oprot.writeStructEnd();
    }

    /**
     * Slot 1 belongs to kind. It is set by setKind, fromJson and read's case 6.
     */
    public void markKindSet(boolean v) {
        presenceBits[1] = v;
    }

    public boolean hasSubtitle() {
        return subtitle != null;
    }

    public boolean hasSecret() {
        return secret != null;
    }

    /**
     * Marks slot 23. level goes out as id 71 every time.
     */
    public void setLevel(int v) {
        level = v;
        markLevelSet(true);
    }

    public void setEndpoint(String v) {
        endpoint = v;
    }

    /**
     * Slot 17 belongs to limit. It is set by setLimit, fromJson and read's case 65.
     */
    public void markLimitSet(boolean v) {
        presenceBits[17] = v;
    }

    public boolean hasHost() {
        return host != null;
    }

    public boolean hasBanner() {
        return banner != null;
    }

    public boolean hasReference() {
        return reference != null;
    }

    /**
     * Marks slot 19. batch goes out as id 67 every time.
     */
    public void setBatch(int v) {
        batch = v;
        markBatchSet(true);
    }

    public void setHost(String v) {
        host = v;
    }

    /**
     * Slot 13 belongs to priority. setPriority, fromJson and read's case 60 set it.
     */
    public void markPrioritySet(boolean v) {
        presenceBits[13] = v;
    }

    public boolean hasDevice() {
        return device != null;
    }

    /**
     * Marks slot 17. limit goes out as id 65 on every write call.
     */
    public void setLimit(int v) {
        limit = v;
        markLimitSet(true);
    }

    public void setTheme(String v) {
        theme = v;
    }

    /**
     * Slot 11 belongs to latitude. It is set by fromJson and read's case 45; no setter for
     * latitude appears in this class.
     */
    public void markLatitudeSet(boolean v) {
        presenceBits[11] = v;
    }

    public boolean hasNote() {
        return note != null;
    }

    /**
     * Marks slot 22. score is then written as id 70, as it would be without the call.
     */
    public void setScore(int v) {
        score = v;
        markScoreSet(true);
    }

    /**
     * name has id 92, so it is written after count and before mode.
     */
    public void setName(String v) {
        name = v;
    }

    /**
     * Slot 16 belongs to timeout. It is set by setTimeout, fromJson and read's case 64.
     */
    public void markTimeoutSet(boolean v) {
        presenceBits[16] = v;
    }

    public boolean hasFormat() {
        return format != null;
    }

    /**
     * Marks slot 15. retries goes out as id 63 every time.
     */
    public void setRetries(int v) {
        retries = v;
        markRetriesSet(true);
    }

    public void setTag(String v) {
        tag = v;
    }

    /**
     * Slot 8 belongs to width. It is set by setWidth, fromJson and read's case 31.
     */
    public void markWidthSet(boolean v) {
        presenceBits[8] = v;
    }

    public boolean hasChannel() {
        return channel != null;
    }

    public boolean hasExtra() {
        return extra != null;
    }

    public void setExtra(String v) {
        extra = v;
    }

    /**
     * Slot 24 belongs to flags. It is set by setFlags, fromJson and read's case 80.
     */
    public void markFlagsSet(boolean v) {
        presenceBits[24] = v;
    }

    /**
     * This is the only reader of presenceBits in the class. The other bits are kept up to date by
     * the setters, fromJson and read, but they change neither serialization nor isSameAs.
     */
    public boolean isCountSet() {
        return presenceBits[10];
    }

    public boolean hasComment() {
        return comment != null;
    }

    /**
     * The bit is what lets write, toJson and isSameAs see this value. The two steps do not depend
     * on each other, so their order does not matter.
     */
    public void setCount(int v) {
        count = v;
        markCountSet(true);
    }

    public void setOwner(String v) {
        owner = v;
    }

    /**
     * Slot 6 belongs to lastSeen. It is set by setLastSeen, fromJson and read's case 15.
     */
    public void markLastSeenSet(boolean v) {
        presenceBits[6] = v;
    }

    /**
     * isSameAs uses this null test for owner, which write repeats inline before emitting id 13.
     */
    public boolean hasOwner() {
        return owner != null;
    }
}
