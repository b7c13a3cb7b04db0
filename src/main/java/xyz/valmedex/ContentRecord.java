/*
 * Carries one flat record of 34 string fields, 27 primitive fields and a list of Record entries,
 * and converts it to and from two encodings: a JSON object through fromJson and toJson, and a
 * tagged field stream on a Protocol through read and write. Each static FieldInfo constant serves
 * both paths, supplying the JSON key through getName() and the id and type code that write emits
 * and read dispatches on. Null strings and a null list count as absent and are left out of both
 * outputs, while primitives are always emitted except pageCount, which depends on its
 * presenceFlags slot. sameAs, reached through equals, compares all 62 fields.
 */
package xyz.valmedex;

import java.util.Enumeration;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every conversion method and every setter works on the same instance fields, and none of them
 * clears the fields it does not touch, so a record filled from one source and then from another
 * keeps any earlier values the second source left out. Nested entries are handled by handing each
 * element to Record's own fromJson, read, toJson or write, with this class only opening and
 * closing the surrounding list.
 */
public class ContentRecord implements Transferable {
    /**
     * Passed to writeStructBegin at the start of every write and shared by all instances. Its name
     * argument is empty; read calls readStructBegin without using any result, so nothing on the
     * decoding side depends on that name.
     */
    private static final StructDesc structDescriptor = new StructDesc("");
    /**
     * Each constant bundles a JSON key, obtained later through getName(), a type code and a
     * numeric field id. The id must equal a case label in read and the type must equal the code
     * that case checks, here 10 paired with readI64; if either drifts, a value that write emits is
     * skipped on the way back in and the field keeps its old value.
     */
    public static final FieldInfo timestampKey = new FieldInfo("F343F213A3B1957670F54DE00833209B", (byte) 10, (short) 1, SecureStore.getInstance());
    /**
     * Type code 11 marks a string field: read accepts it only through readString, and write and
     * toJson emit it only while name is non-null.
     */
    public static final FieldInfo nameKey = new FieldInfo("A916E720A720B05E2699B61C57AD4D94", (byte) 11, (short) 101, SecureStore.getInstance());
    public static final FieldInfo labelKey = new FieldInfo("03A3788AA04BC67311D25481C4E05503", (byte) 11, (short) 102, SecureStore.getInstance());
    public static final FieldInfo descriptionKey = new FieldInfo("EC5B8694F3F106CC4EE57DBA6FC74C67", (byte) 11, (short) 103, SecureStore.getInstance());
    /**
     * Type code 8 marks a 32-bit int, decoded with readI32 and encoded with writeI32.
     */
    public static final FieldInfo countKey = new FieldInfo("4F2EE6CCD59AFEA545E46126A8574627", (byte) 8, (short) 104, SecureStore.getInstance());
    public static final FieldInfo kindKey = new FieldInfo("10A616AAA27F2F50628AFAE0BFE18AD1", (byte) 11, (short) 105, SecureStore.getInstance());
    public static final FieldInfo levelKey = new FieldInfo("174A8B0ED29033A7EF45BF43DD983454", (byte) 8, (short) 106, SecureStore.getInstance());
    public static final FieldInfo titleKey = new FieldInfo("6D80F89384021F1B48A856596B031180", (byte) 11, (short) 107, SecureStore.getInstance());
    public static final FieldInfo startTimeKey = new FieldInfo("0311BC06405BC0D8B365F315F48DF9DF", (byte) 10, (short) 108, SecureStore.getInstance());
    public static final FieldInfo endTimeKey = new FieldInfo("A8A1292FA12FB61AEE62ECFE07A46E98", (byte) 10, (short) 109, SecureStore.getInstance());
    public static final FieldInfo sourceKey = new FieldInfo("F773068664D929EBCB0FFAB5861D285F", (byte) 11, (short) 110, SecureStore.getInstance());
    /**
     * Id 112 follows 110 directly; read has no case for 111, so a field arriving with that id
     * falls to the default branch and is skipped by its type.
     */
    public static final FieldInfo statusKey = new FieldInfo("F10F00DAFF2DE9A9E60FD2B2D7D34FE8", (byte) 8, (short) 112, SecureStore.getInstance());
    public static final FieldInfo messageKey = new FieldInfo("D582C29B8DDD0AFA4D0F2884683743F2729B0A0C54DE7E034D3846FEDD4F20AD", (byte) 11, (short) 113, SecureStore.getInstance());
    public static final FieldInfo updatedAtKey = new FieldInfo("A0C3C49B164197109564E860FBA399C3", (byte) 10, (short) 114, SecureStore.getInstance());
    public static final FieldInfo expiresAtKey = new FieldInfo("EE568F41DB16F0749FEA9A81F9A8B4DC", (byte) 10, (short) 115, SecureStore.getInstance());
    public static final FieldInfo urlKey = new FieldInfo("19B265A6E51F61528C62735F3BF613EF", (byte) 11, (short) 120, SecureStore.getInstance());
    public static final FieldInfo imageUrlKey = new FieldInfo("B7B58AFD43F463B8E80FD4D13E419C4F", (byte) 11, (short) 121, SecureStore.getInstance());
    public static final FieldInfo thumbUrlKey = new FieldInfo("59BA7DE53C848E818D493D28E975EC4D", (byte) 11, (short) 122, SecureStore.getInstance());
    public static final FieldInfo pathKey = new FieldInfo("A1BCE270A7F120148A3FFC077515B44E", (byte) 11, (short) 123, SecureStore.getInstance());
    public static final FieldInfo codeKey = new FieldInfo("D525E8166FA8B3E84FDD964F5C77EB24", (byte) 11, (short) 124, SecureStore.getInstance());
    public static final FieldInfo keyKey = new FieldInfo("D690EB225E3F4B72B5056813C94731D5", (byte) 11, (short) 125, SecureStore.getInstance());
    public static final FieldInfo versionKey = new FieldInfo("4B6C377F0DC9E69488E0F606FF680F59", (byte) 8, (short) 126, SecureStore.getInstance());
    public static final FieldInfo tokenKey = new FieldInfo("D3C996651700BC22FD08E16417242B75", (byte) 11, (short) 127, SecureStore.getInstance());
    public static final FieldInfo regionKey = new FieldInfo("CE27F711D198EC5F375ED78F39797EEC", (byte) 11, (short) 128, SecureStore.getInstance());
    public static final FieldInfo localeKey = new FieldInfo("0CCE99D6800CE2C8EA2B90925F932FB2", (byte) 11, (short) 129, SecureStore.getInstance());
    public static final FieldInfo tagKey = new FieldInfo("2DDF3525EB69B8E46C34CF68821D913D", (byte) 11, (short) 130, SecureStore.getInstance());
    public static final FieldInfo widthKey = new FieldInfo("C5AEFE0712CB429731EA510CA7D55F98", (byte) 8, (short) 131, SecureStore.getInstance());
    public static final FieldInfo heightKey = new FieldInfo("69B20534290B373BDE201868DE67D537", (byte) 8, (short) 132, SecureStore.getInstance());
    public static final FieldInfo extraKey = new FieldInfo("D8A8B66A46E60B76F44B521F12164585", (byte) 11, (short) 133, SecureStore.getInstance());
    public static final FieldInfo hashKey = new FieldInfo("460E3C690ADB1722C786ABC31B490235", (byte) 11, (short) 135, SecureStore.getInstance());
    public static final FieldInfo signatureKey = new FieldInfo("FA588367CEFBE718703011EADA3F2ABC", (byte) 11, (short) 136, SecureStore.getInstance());
    public static final FieldInfo emailKey = new FieldInfo("0259AF510ACB36747ED697413D90E9A3", (byte) 11, (short) 137, SecureStore.getInstance());
    public static final FieldInfo phoneKey = new FieldInfo("CF3A8F264C65CD01242A90E02F56A9C2", (byte) 11, (short) 138, SecureStore.getInstance());
    public static final FieldInfo addressKey = new FieldInfo("D0217CEC58FF1871A5B74870DF4E813A", (byte) 11, (short) 139, SecureStore.getInstance());
    /**
     * Declaration order does not follow id order: cursor (190), pageCount (191) and trace (192)
     * sit before website (140). Since read dispatches on the id in each header, neither this order
     * nor the order write emits fields affects decoding.
     */
    public static final FieldInfo cursorKey = new FieldInfo("F630510D13215BAFA79210123945BE7C", (byte) 11, (short) 190, SecureStore.getInstance());
    public static final FieldInfo pageCountKey = new FieldInfo("A6811488CF1474E80EB66AC7818A2F23", (byte) 8, (short) 191, SecureStore.getInstance());
    public static final FieldInfo traceKey = new FieldInfo("077DD9538567AA4DF6DA6ED705DC9B90", (byte) 11, (short) 192, SecureStore.getInstance());
    public static final FieldInfo websiteKey = new FieldInfo("773D6F79E1710B425DC5D46554CE1580", (byte) 11, (short) 140, SecureStore.getInstance());
    public static final FieldInfo ownerKey = new FieldInfo("34F9A735D30A593035C4A6DE53D82BCC", (byte) 11, (short) 141, SecureStore.getInstance());
    public static final FieldInfo authorKey = new FieldInfo("9AE35C167C424BEA20A8E58714F272EA", (byte) 11, (short) 142, SecureStore.getInstance());
    public static final FieldInfo categoryKey = new FieldInfo("851AE7E8A1750E50984C8BBB843ECAF6", (byte) 11, (short) 143, SecureStore.getInstance());
    public static final FieldInfo noteKey = new FieldInfo("CBAAE5F7B58A19DB5D6A3F495A4520DC", (byte) 11, (short) 144, SecureStore.getInstance());
    /**
     * Type code 4 marks a double; rating and score are the only fields using it, with readDouble
     * and writeDouble.
     */
    public static final FieldInfo ratingKey = new FieldInfo("4C2B6DEFD451904EB42F4395E1407746", (byte) 4, (short) 145, SecureStore.getInstance());
    public static final FieldInfo scoreKey = new FieldInfo("9681C04AEB6C3636DDF081B112366543", (byte) 4, (short) 146, SecureStore.getInstance());
    public static final FieldInfo commentKey = new FieldInfo("BCB5903E4CB3D7F3C92B19A7DA93165D", (byte) 11, (short) 147, SecureStore.getInstance());
    public static final FieldInfo priorityKey = new FieldInfo("10750430532C297A5DBDE2BFF9E543F8", (byte) 8, (short) 160, SecureStore.getInstance());
    public static final FieldInfo referenceKey = new FieldInfo("22D2BE1256ECEAF17702062CD47AC44E", (byte) 11, (short) 161, SecureStore.getInstance());
    public static final FieldInfo quantityKey = new FieldInfo("6ED3BAA7F3AF7655974FF4D8506FEBFC", (byte) 8, (short) 162, SecureStore.getInstance());
    public static final FieldInfo weightKey = new FieldInfo("68ED1BF5FBD4161509D66AFB27FC27BA", (byte) 8, (short) 163, SecureStore.getInstance());
    public static final FieldInfo discountKey = new FieldInfo("81D185949FC460416B2C98DCE52D2697", (byte) 8, (short) 164, SecureStore.getInstance());
    public static final FieldInfo taxKey = new FieldInfo("4E65D1599CB6F9BB261AE8174863E029", (byte) 8, (short) 165, SecureStore.getInstance());
    public static final FieldInfo totalKey = new FieldInfo("6F0DB73BBD47E355EA305B07D52C4D75", (byte) 8, (short) 166, SecureStore.getInstance());
    public static final FieldInfo rankKey = new FieldInfo("FCCF0DC78AF89729D101D6FC0B8D7D91", (byte) 8, (short) 167, SecureStore.getInstance());
    public static final FieldInfo positionKey = new FieldInfo("9307F48A9109780A5816A6C5EE393CFE", (byte) 8, (short) 168, SecureStore.getInstance());
    public static final FieldInfo offsetKey = new FieldInfo("575D1F782E0AD7E684550DCA077D5DD2", (byte) 8, (short) 169, SecureStore.getInstance());
    public static final FieldInfo limitKey = new FieldInfo("01CDB2C2CBD9F05B530C5A0AB99C656B", (byte) 8, (short) 170, SecureStore.getInstance());
    public static final FieldInfo maxSizeKey = new FieldInfo("F9782D9F26A7FA80295A06C4F72AEA18", (byte) 8, (short) 171, SecureStore.getInstance());
    public static final FieldInfo retriesKey = new FieldInfo("FEFAB31DA95F1AF22F5CF69759D7B344", (byte) 8, (short) 180, SecureStore.getInstance());
    public static final FieldInfo saltKey = new FieldInfo("46CB72B07BDED48694BA63FB587FFF38", (byte) 11, (short) 181, SecureStore.getInstance());
    public static final FieldInfo checksumKey = new FieldInfo("007064E495433389D3E5CDD5E57625DE", (byte) 11, (short) 182, SecureStore.getInstance());
    /**
     * flags carries id 200, the highest id in use. A new field needs an id not already taken by a
     * case in read, plus matching branches in fromJson, toJson, write and sameAs, or it silently
     * drops out of one of the paths.
     */
    public static final FieldInfo flagsKey = new FieldInfo("A4057FC436099591CDB43C843773C448", (byte) 8, (short) 200, SecureStore.getInstance());
    /**
     * Type code 15 marks a list. Its id, 21, is lower than every field except timestamp's 1, and
     * write emits it second, directly after timestamp and before the string fields.
     */
    public static final FieldInfo itemsKey = new FieldInfo("D1BE84FAAC44101AC9F1261C3A0B6120", (byte) 15, (short) 21, SecureStore.getInstance());
    /**
     * Primitive fields start at Java's default of zero and have no null state, so write and toJson
     * emit them even when nothing was ever assigned, with pageCount as the one exception gated by
     * its slot.
     */
    private long timestamp;
    /**
     * A null here keeps the name key out of both write and toJson output, and sameAs then requires
     * the other record's name to be null as well for the records to match.
     */
    private String name;
    private String label;
    private String description;
    private int count;
    private String kind;
    private int level;
    private String title;
    private long startTime;
    private long endTime;
    private String source;
    private int status;
    private String message;
    private long updatedAt;
    private long expiresAt;
    private String url;
    private String imageUrl;
    private String thumbUrl;
    private String path;
    private String code;
    private String key;
    private int version;
    private String token;
    private String region;
    private String locale;
    private String tag;
    private int width;
    private int height;
    private String extra;
    private String hash;
    private String signature;
    private String email;
    private String phone;
    private String address;
    private String cursor;
    /**
     * pageCount is the one primitive whose value alone does not decide what happens: write, toJson
     * and sameAs consult isPageCountSet first, so 0 with slot 11 set behaves differently from 0
     * with it clear.
     */
    private int pageCount;
    private String trace;
    private String website;
    private String owner;
    private String author;
    private String category;
    private String note;
    /**
     * Defaults to 0.0. fromJson can leave NaN here, because optDouble returns NaN when the value
     * under the rating key cannot be read as a number.
     */
    private double rating;
    private double score;
    private String comment;
    private int priority;
    private String reference;
    private int quantity;
    private int weight;
    private int discount;
    private int tax;
    private int total;
    private int rank;
    private int position;
    private int offset;
    private int limit;
    private int maxSize;
    private int retries;
    private String salt;
    private String checksum;
    /**
     * A plain int sent under flagsKey with id 200; unrelated to the presenceFlags array below
     * apart from owning slot 26 in it.
     */
    private int flags;
    /**
     * Raw Vector whose elements toJson and write cast to Record, so any other element type makes
     * those methods throw ClassCastException, which toJson wraps in ProtocolException and write
     * lets through. null means no list at all and is distinct from an empty Vector, which is still
     * emitted as an empty list.
     */
    private Vector items;
    // "value set" flags for the primitive fields
    private boolean[] presenceFlags = new boolean[27];

    /**
     * Slot 22 of presenceFlags belongs to offset. Like most slots it is written here but never read
     * back, so it does not change what is serialized or compared.
     */
    public void setOffsetFlag(boolean b) {
        // Reached from setOffset, from fromJson when the offset key exists, and from read on id
        // 169 with type 8.
        presenceFlags[22] = b;
    }

    /**
     * String fields count as present when non-null, and an empty string counts as present. No
     * presenceFlags slot exists for them.
     */
    public boolean hasAddress() {
        return address != null;
    }

    /**
     * Primitive setters store the value and then set the matching presenceFlags slot, here slot
     * 14. fromJson and read repeat the same two steps, so each of the three ways of assigning
     * priority leaves the slot true.
     */
    public void setPriority(int i) {
        priority = i;
        setPriorityFlag(true);
    }

    /**
     * String setters set no flag. Passing null makes code absent again, so write and toJson drop
     * it, hasCode() turns false, and sameAs then matches it only against another null code.
     */
    public void setCode(String s) {
        code = s;
    }

    /**
     * Slot 7 belongs to expiresAt. Passing false leaves expiresAt itself unchanged, and write and
     * toJson still emit it, since neither consults this slot.
     */
    public void setExpiresAtFlag(boolean b) {
        presenceFlags[7] = b;
    }

    /**
     * Used by sameAs, where both records' results must agree before url.equals is called; checking
     * presence first is what keeps equals from ever running on a null url.
     */
    public boolean hasUrl() {
        return url != null;
    }

    /**
     * A record parsed from JSON gets a non-null note whenever the note key exists, because
     * fromJson stores optString's result and optString returns a string rather than null.
     */
    public boolean hasNote() {
        return note != null;
    }

    /**
     * Stores width and sets slot 9, the same pair of steps as case 131 in read and the width
     * branch in fromJson.
     */
    public void setWidth(int i) {
        width = i;
        setWidthFlag(true);
    }

    /**
     * Takes a long because expiresAt travels as a 64-bit value with type code 10 in write and
     * read, and through optLong in fromJson.
     */
    public void setExpiresAt(long l) {
        expiresAt = l;
        setExpiresAtFlag(true);
    }

    public void setTitle(String s) {
        title = s;
    }

    /**
     * Slot 4. read sets it only when id 109 arrives with type 10; if that id arrives with another
     * type the value is skipped and both endTime and this slot stay as they were.
     */
    public void setEndTimeFlag(boolean b) {
        presenceFlags[4] = b;
    }

    public boolean hasTitle() {
        return title != null;
    }

    /**
     * Accepts any int, negative values included; nothing between this setter and write or toJson
     * inspects the value, so it is emitted exactly as stored.
     */
    public void setDiscount(int i) {
        discount = i;
        setDiscountFlag(true);
    }

    public void setRegion(String s) {
        region = s;
    }

    /**
     * Slot 10, right after width's slot 9. Slot indices follow the declaration order of the
     * primitive fields rather than their field ids, which is why pageCount (id 191) sits at slot
     * 11 between height and rating.
     */
    public void setHeightFlag(boolean b) {
        presenceFlags[10] = b;
    }

    public boolean hasPath() {
        return path != null;
    }

    /**
     * Slot 26 is the array's last index; any index past it throws ArrayIndexOutOfBoundsException
     * at the first call.
     */
    public void setFlagsFlag(boolean b) {
        presenceFlags[26] = b;
    }

    public boolean hasWebsite() {
        return website != null;
    }

    /**
     * count is emitted by write and toJson whether or not this setter ran, so calling setCount(0)
     * produces exactly the same output and the same sameAs result as never calling it.
     */
    public void setCount(int i) {
        count = i;
        setCountFlag(true);
    }

    /**
     * timestamp leads every output: write sends it first and toJson puts it first, always, even
     * when it is still 0.
     */
    public void setTimestamp(long l) {
        timestamp = l;
        setTimestampFlag(true);
    }

    /**
     * Accepts null, which removes name from both outputs and from the non-null side of sameAs's
     * presence check.
     */
    public void setName(String s) {
        name = s;
    }

    /**
     * Keeps the caller's Vector itself rather than a copy, so later changes made through the
     * caller's reference show up in the next write or toJson. Its elements must be Record
     * instances for those methods to succeed.
     */
    public void setItems(Vector v) {
        items = v;
    }

    /**
     * Fills fields from a JSON object keyed by the FieldInfo names: each key is tested with has()
     * and, when found, read with the opt getter for the field's type, and primitives also get
     * their presenceFlags slot set. Keys absent from the input leave the current field values
     * alone, and any Exception raised inside, including one from nested Record parsing, leaves as
     * a ProtocolException.
     */
    @Override
    public void fromJson(JSONObject jsonObject) throws ProtocolException {
        // reset() has an empty body, so this call leaves every field and slot as it was before
        // parsing starts.
        reset();
        try
        {
            // Only has() decides whether the slot is set. optLong yields 0 when the value is
            // present but not numeric, so a string such as "abc" under the timestamp key stores 0
            // and still sets slot 0.
            if (jsonObject.has(timestampKey.getName())) {
                timestamp = jsonObject.optLong(timestampKey.getName());
                setTimestampFlag(true);
            }
            // A present key whose value is not an array makes optJSONArray return null, so the
            // length() call below throws and the whole parse ends in ProtocolException, with
            // timestamp already assigned and every later field untouched.
            if (jsonObject.has(itemsKey.getName())) {
                JSONArray jsonArray = jsonObject.optJSONArray(itemsKey.getName());
                // A fresh Vector replaces any earlier items and is sized to the array; an empty
                // array gives an empty but non-null Vector, so hasItems() becomes true and write
                // later emits a list of size 0.
                items = new Vector(jsonArray.length());
                for(int i = 0; i < jsonArray.length(); i++)
                {
                    // Each element gets its own new Record filled by Record.fromJson, and items
                    // keeps the array's order, so index i of the array becomes element i of the
                    // Vector.
                    Record record = new Record();
                    // optJSONObject returns null for an element that is not a JSON object, and
                    // that null is passed straight on to Record.fromJson.
                    JSONObject jsonObjectRecord = jsonArray.optJSONObject(i);
                    record.fromJson(jsonObjectRecord);
                    items.addElement(record);
                }
            }
            // optString turns a non-string value into its text, so a number under this key is
            // stored as a string instead of being rejected.
            if (jsonObject.has(nameKey.getName())) {
                name = jsonObject.optString(nameKey.getName());
            }
            if (jsonObject.has(labelKey.getName())) {
                label = jsonObject.optString(labelKey.getName());
            }
            if (jsonObject.has(descriptionKey.getName())) {
                description = jsonObject.optString(descriptionKey.getName());
            }
            // optInt narrows a fractional number, so 3.7 under the count key is stored as 3, and a
            // value it cannot read as a number becomes 0; count's slot is set in both cases.
            if (jsonObject.has(countKey.getName())) {
                count = jsonObject.optInt(countKey.getName());
                setCountFlag(true);
            }
            if (jsonObject.has(kindKey.getName())) {
                kind = jsonObject.optString(kindKey.getName());
            }
            if (jsonObject.has(levelKey.getName())) {
                level = jsonObject.optInt(levelKey.getName());
                setLevelFlag(true);
            }
            if (jsonObject.has(titleKey.getName())) {
                title = jsonObject.optString(titleKey.getName());
            }
            if (jsonObject.has(startTimeKey.getName())) {
                startTime = jsonObject.optLong(startTimeKey.getName());
                setStartTimeFlag(true);
            }
            if (jsonObject.has(endTimeKey.getName())) {
                endTime = jsonObject.optLong(endTimeKey.getName());
                setEndTimeFlag(true);
            }
            if (jsonObject.has(sourceKey.getName())) {
                source = jsonObject.optString(sourceKey.getName());
            }
            if (jsonObject.has(statusKey.getName())) {
                status = jsonObject.optInt(statusKey.getName());
                setStatusFlag(true);
            }
            if (jsonObject.has(messageKey.getName())) {
                message = jsonObject.optString(messageKey.getName());
            }
            if (jsonObject.has(updatedAtKey.getName())) {
                updatedAt = jsonObject.optLong(updatedAtKey.getName());
                setUpdatedAtFlag(true);
            }
            if (jsonObject.has(expiresAtKey.getName())) {
                expiresAt = jsonObject.optLong(expiresAtKey.getName());
                setExpiresAtFlag(true);
            }
            if (jsonObject.has(urlKey.getName())) {
                url = jsonObject.optString(urlKey.getName());
            }
            if (jsonObject.has(imageUrlKey.getName())) {
                imageUrl = jsonObject.optString(imageUrlKey.getName());
            }
            if (jsonObject.has(thumbUrlKey.getName())) {
                thumbUrl = jsonObject.optString(thumbUrlKey.getName());
            }
            if (jsonObject.has(pathKey.getName())) {
                path = jsonObject.optString(pathKey.getName());
            }
            if (jsonObject.has(codeKey.getName())) {
                code = jsonObject.optString(codeKey.getName());
            }
            if (jsonObject.has(keyKey.getName())) {
                key = jsonObject.optString(keyKey.getName());
            }
            if (jsonObject.has(versionKey.getName())) {
                version = jsonObject.optInt(versionKey.getName());
                setVersionFlag(true);
            }
            if (jsonObject.has(tokenKey.getName())) {
                token = jsonObject.optString(tokenKey.getName());
            }
            if (jsonObject.has(regionKey.getName())) {
                region = jsonObject.optString(regionKey.getName());
            }
            if (jsonObject.has(localeKey.getName())) {
                locale = jsonObject.optString(localeKey.getName());
            }
            if (jsonObject.has(tagKey.getName())) {
                tag = jsonObject.optString(tagKey.getName());
            }
            if (jsonObject.has(widthKey.getName())) {
                width = jsonObject.optInt(widthKey.getName());
                setWidthFlag(true);
            }
            if (jsonObject.has(heightKey.getName())) {
                height = jsonObject.optInt(heightKey.getName());
                setHeightFlag(true);
            }
            if (jsonObject.has(extraKey.getName())) {
                extra = jsonObject.optString(extraKey.getName());
            }
            if (jsonObject.has(hashKey.getName())) {
                hash = jsonObject.optString(hashKey.getName());
            }
            if (jsonObject.has(signatureKey.getName())) {
                signature = jsonObject.optString(signatureKey.getName());
            }
            if (jsonObject.has(emailKey.getName())) {
                email = jsonObject.optString(emailKey.getName());
            }
            if (jsonObject.has(phoneKey.getName())) {
                phone = jsonObject.optString(phoneKey.getName());
            }
            if (jsonObject.has(addressKey.getName())) {
                address = jsonObject.optString(addressKey.getName());
            }
            if (jsonObject.has(websiteKey.getName())) {
                website = jsonObject.optString(websiteKey.getName());
            }
            if (jsonObject.has(ownerKey.getName())) {
                owner = jsonObject.optString(ownerKey.getName());
            }
            if (jsonObject.has(authorKey.getName())) {
                author = jsonObject.optString(authorKey.getName());
            }
            if (jsonObject.has(categoryKey.getName())) {
                category = jsonObject.optString(categoryKey.getName());
            }
            if (jsonObject.has(noteKey.getName())) {
                note = jsonObject.optString(noteKey.getName());
            }
            // optDouble returns NaN, not 0, when the value cannot be read as a number, and the
            // slot is set regardless. Such a NaN later makes toJson fail, because org.json's put
            // rejects non-finite numbers, and makes sameAs treat the record as unequal to every
            // record.
            if (jsonObject.has(ratingKey.getName())) {
                rating = jsonObject.optDouble(ratingKey.getName());

                setRatingFlag(true);
            }
            if (jsonObject.has(scoreKey.getName())) {
                score = jsonObject.optDouble(scoreKey.getName());

                setScoreFlag(true);
            }
            if (jsonObject.has(commentKey.getName())) {
                comment = jsonObject.optString(commentKey.getName());
            }
            if (jsonObject.has(priorityKey.getName())) {
                priority = jsonObject.optInt(priorityKey.getName());
                setPriorityFlag(true);
            }
            if (jsonObject.has(referenceKey.getName())) {
                reference = jsonObject.optString(referenceKey.getName());
            }
            if (jsonObject.has(quantityKey.getName())) {
                quantity = jsonObject.optInt(quantityKey.getName());
                setQuantityFlag(true);
            }
            if (jsonObject.has(weightKey.getName())) {
                weight = jsonObject.optInt(weightKey.getName());
                setWeightFlag(true);
            }
            if (jsonObject.has(discountKey.getName())) {
                discount = jsonObject.optInt(discountKey.getName());
                setDiscountFlag(true);
            }
            if (jsonObject.has(taxKey.getName())) {
                tax = jsonObject.optInt(taxKey.getName());
                setTaxFlag(true);
            }
            if (jsonObject.has(totalKey.getName())) {
                total = jsonObject.optInt(totalKey.getName());
                setTotalFlag(true);
            }
            if (jsonObject.has(rankKey.getName())) {
                rank = jsonObject.optInt(rankKey.getName());
                setRankFlag(true);
            }
            if (jsonObject.has(positionKey.getName())) {
                position = jsonObject.optInt(positionKey.getName());
                setPositionFlag(true);
            }
            // offset, limit and maxSize follow the same has-then-optInt pattern. Each check stands
            // alone, so their order here has no effect on the result.
            if (jsonObject.has(offsetKey.getName())) {
                offset = jsonObject.optInt(offsetKey.getName());
                setOffsetFlag(true);
            }
            if (jsonObject.has(limitKey.getName())) {
                limit = jsonObject.optInt(limitKey.getName());
                setLimitFlag(true);
            }
            if (jsonObject.has(maxSizeKey.getName())) {
                maxSize = jsonObject.optInt(maxSizeKey.getName());
                setMaxSizeFlag(true);
            }
            if (jsonObject.has(retriesKey.getName())) {
                retries = jsonObject.optInt(retriesKey.getName());
                setRetriesFlag(true);
            }
            if (jsonObject.has(saltKey.getName())) {
                salt = jsonObject.optString(saltKey.getName());
            }
            if (jsonObject.has(checksumKey.getName())) {
                checksum = jsonObject.optString(checksumKey.getName());
            }
            // cursor, pageCount and trace are read after checksum, the same order toJson writes
            // them. Each key is looked up by name, so this order does not matter for parsing.
            if (jsonObject.has(cursorKey.getName())) {
                cursor = jsonObject.optString(cursorKey.getName());
            }
            // The one branch whose flag changes later behaviour: setting slot 11 here is what
            // makes write and toJson emit pageCount and sameAs compare it. Input without this key
            // leaves the slot as it was, false on a fresh instance, so pageCount then stays out of
            // any output.
            if (jsonObject.has(pageCountKey.getName())) {
                pageCount = jsonObject.optInt(pageCountKey.getName());
                setPageCountFlag(true);
            }
            if (jsonObject.has(traceKey.getName())) {
                trace = jsonObject.optString(traceKey.getName());
            }
            // flags is read with optInt like the other ints; setting slot 26 does not affect how
            // it is emitted or compared afterwards.
            if (jsonObject.has(flagsKey.getName())) {
                flags = jsonObject.optInt(flagsKey.getName());
                setFlagsFlag(true);
            }
            return ;
        }
        catch(Exception e) {
            // Wrapping keeps the declared contract of throwing ProtocolException, so JSONException
            // and runtime exceptions alike reach the caller in that type, with the original
            // exception handed to its constructor.
            throw new ProtocolException(e);
        }
    }

    /**
     * Decodes fields from a Protocol stream until the end marker. Each header's id selects the
     * target field, and its type must equal the type that field is declared with, otherwise the
     * value goes to ProtocolUtil.skip instead of being stored; unknown ids go the same way, so a
     * stream with extra fields still decodes. Ids may arrive in any order, and fields that never
     * arrive keep their current values.
     */
    @Override
    public void read(Protocol input) throws ProtocolException {
        // Comes before the first readFieldBegin, matching the writeStructBegin that write emits
        // before its first field.
        input.readStructBegin();
        FieldInfo metaField;

        // Leaves only through the type 0 check or an exception from the Protocol; in the second
        // case the fields decoded so far stay assigned.
        while (true) {
            metaField = input.readFieldBegin();
            // type 0 marks the end of the struct
            if (metaField.type == 0) {
                break;
            }
            // Each case tests the type before reading, so a value is only decoded with the reader
            // for its declared type. A mismatch, say id 104 arriving with type 11, goes to skip
            // and leaves both count and slot 1 untouched.
            switch (metaField.id) {
                case 1:
                    if (metaField.type == 10) {
                        timestamp = input.readI64();
                        setTimestampFlag(true);
                    } else {
                        ProtocolUtil.skip(input, metaField.type);
                    }
                    break;
                // String cases assign whatever readString returns and set no flag, since strings
                // record presence through non-null alone.
                case 101:
                    if (metaField.type == 11) {
                        name = input.readString();
                    } else {
                        ProtocolUtil.skip(input, metaField.type);
                    }
                    break;
                case 102:
                    if (metaField.type == 11) {
                        label = input.readString();
                    } else {
                        ProtocolUtil.skip(input, metaField.type);
                    }
                    break;
                case 103:
                    if (metaField.type == 11) {
                        description = input.readString();
                    } else {
                        ProtocolUtil.skip(input, metaField.type);
                    }
                    break;
                case 104:
                    if (metaField.type == 8) {
                        count = input.readI32();
                        setCountFlag(true);
                    } else {
                        ProtocolUtil.skip(input, metaField.type);
                    }
                    break;
                case 105:
                    if (metaField.type == 11) {
                        kind = input.readString();
                    } else {
                        ProtocolUtil.skip(input, metaField.type);
                    }
                    break;
                case 106:
                    if (metaField.type == 8) {
                        level = input.readI32();
                        setLevelFlag(true);
                    } else {
                        ProtocolUtil.skip(input, metaField.type);
                    }
                    break;
                case 107:
                    if (metaField.type == 11) {
                        title = input.readString();
                    } else {
                        ProtocolUtil.skip(input, metaField.type);
                    }
                    break;
                case 108:
                    if (metaField.type == 10) {
                        startTime = input.readI64();
                        setStartTimeFlag(true);
                    } else {
                        ProtocolUtil.skip(input, metaField.type);
                    }
                    break;
                case 109:
                    if (metaField.type == 10) {
                        endTime = input.readI64();
                        setEndTimeFlag(true);
                    } else {
                        ProtocolUtil.skip(input, metaField.type);
                    }
                    break;
                case 110:
                    if (metaField.type == 11) {
                        source = input.readString();
                    } else {
                        ProtocolUtil.skip(input, metaField.type);
                    }
                    break;
                case 112:
                    if (metaField.type == 8) {
                        status = input.readI32();
                        setStatusFlag(true);
                    } else {
                        ProtocolUtil.skip(input, metaField.type);
                    }
                    break;
                case 113:
                    if (metaField.type == 11) {
                        message = input.readString();
                    } else {
                        ProtocolUtil.skip(input, metaField.type);
                    }
                    break;
                case 114:
                    if (metaField.type == 10) {
                        updatedAt = input.readI64();
                        setUpdatedAtFlag(true);
                    } else {
                        ProtocolUtil.skip(input, metaField.type);
                    }
                    break;
                case 115:
                    if (metaField.type == 10) {
                        expiresAt = input.readI64();
                        setExpiresAtFlag(true);
                    } else {
                        ProtocolUtil.skip(input, metaField.type);
                    }
                    break;
                case 120:
                    if (metaField.type == 11) {
                        url = input.readString();
                    } else {
                        ProtocolUtil.skip(input, metaField.type);
                    }
                    break;
                case 121:
                    if (metaField.type == 11) {
                        imageUrl = input.readString();
                    } else {
                        ProtocolUtil.skip(input, metaField.type);
                    }
                    break;
                case 122:
                    if (metaField.type == 11) {
                        thumbUrl = input.readString();
                    } else {
                        ProtocolUtil.skip(input, metaField.type);
                    }
                    break;
                case 123:
                    if (metaField.type == 11) {
                        path = input.readString();
                    } else {
                        ProtocolUtil.skip(input, metaField.type);
                    }
                    break;
                case 124:
                    if (metaField.type == 11) {
                        code = input.readString();
                    } else {
                        ProtocolUtil.skip(input, metaField.type);
                    }
                    break;
                case 125:
                    if (metaField.type == 11) {
                        key = input.readString();
                    } else {
                        ProtocolUtil.skip(input, metaField.type);
                    }
                    break;
                case 126:
                    if (metaField.type == 8) {
                        version = input.readI32();
                        setVersionFlag(true);
                    } else {
                        ProtocolUtil.skip(input, metaField.type);
                    }
                    break;
                case 127:
                    if (metaField.type == 11) {
                        token = input.readString();
                    } else {
                        ProtocolUtil.skip(input, metaField.type);
                    }
                    break;
                case 128:
                    if (metaField.type == 11) {
                        region = input.readString();
                    } else {
                        ProtocolUtil.skip(input, metaField.type);
                    }
                    break;
                case 129:
                    if (metaField.type == 11) {
                        locale = input.readString();
                    } else {
                        ProtocolUtil.skip(input, metaField.type);
                    }
                    break;
                case 130:
                    if (metaField.type == 11) {
                        tag = input.readString();
                    } else {
                        ProtocolUtil.skip(input, metaField.type);
                    }
                    break;
                case 131:
                    if (metaField.type == 8) {
                        width = input.readI32();
                        setWidthFlag(true);
                    } else {
                        ProtocolUtil.skip(input, metaField.type);
                    }
                    break;
                case 132:
                    if (metaField.type == 8) {
                        height = input.readI32();
                        setHeightFlag(true);
                    } else {
                        ProtocolUtil.skip(input, metaField.type);
                    }
                    break;
                case 133:
                    if (metaField.type == 11) {
                        extra = input.readString();
                    } else {
                        ProtocolUtil.skip(input, metaField.type);
                    }
                    break;
                case 135:
                    if (metaField.type == 11) {
                        hash = input.readString();
                    } else {
                        ProtocolUtil.skip(input, metaField.type);
                    }
                    break;
                case 136:
                    if (metaField.type == 11) {
                        signature = input.readString();
                    } else {
                        ProtocolUtil.skip(input, metaField.type);
                    }
                    break;
                case 137:
                    if (metaField.type == 11) {
                        email = input.readString();
                    } else {
                        ProtocolUtil.skip(input, metaField.type);
                    }
                    break;
                case 138:
                    if (metaField.type == 11) {
                        phone = input.readString();
                    } else {
                        ProtocolUtil.skip(input, metaField.type);
                    }
                    break;
                case 139:
                    if (metaField.type == 11) {
                        address = input.readString();
                    } else {
                        ProtocolUtil.skip(input, metaField.type);
                    }
                    break;
                case 140:
                    if (metaField.type == 11) {
                        website = input.readString();
                    } else {
                        ProtocolUtil.skip(input, metaField.type);
                    }
                    break;
                case 141:
                    if (metaField.type == 11) {
                        owner = input.readString();
                    } else {
                        ProtocolUtil.skip(input, metaField.type);
                    }
                    break;
                case 142:
                    if (metaField.type == 11) {
                        author = input.readString();
                    } else {
                        ProtocolUtil.skip(input, metaField.type);
                    }
                    break;
                case 143:
                    if (metaField.type == 11) {
                        category = input.readString();
                    } else {
                        ProtocolUtil.skip(input, metaField.type);
                    }
                    break;
                case 144:
                    if (metaField.type == 11) {
                        note = input.readString();
                    } else {
                        ProtocolUtil.skip(input, metaField.type);
                    }
                    break;
                // Ids 145 and 146 are the only double fields and are accepted only with type 4.
                case 145:
                    if (metaField.type == 4) {
                        rating = input.readDouble();
                        setRatingFlag(true);
                    } else {
                        ProtocolUtil.skip(input, metaField.type);
                    }
                    break;
                case 146:
                    if (metaField.type == 4) {
                        score = input.readDouble();
                        setScoreFlag(true);
                    } else {
                        ProtocolUtil.skip(input, metaField.type);
                    }
                    break;
                case 147:
                    if (metaField.type == 11) {
                        comment = input.readString();
                    } else {
                        ProtocolUtil.skip(input, metaField.type);
                    }
                    break;
                case 160:
                    if (metaField.type == 8) {
                        priority = input.readI32();
                        setPriorityFlag(true);
                    } else {
                        ProtocolUtil.skip(input, metaField.type);
                    }
                    break;
                case 161:
                    if (metaField.type == 11) {
                        reference = input.readString();
                    } else {
                        ProtocolUtil.skip(input, metaField.type);
                    }
                    break;
                case 162:
                    if (metaField.type == 8) {
                        quantity = input.readI32();
                        setQuantityFlag(true);
                    } else {
                        ProtocolUtil.skip(input, metaField.type);
                    }
                    break;
                case 163:
                    if (metaField.type == 8) {
                        weight = input.readI32();
                        setWeightFlag(true);
                    } else {
                        ProtocolUtil.skip(input, metaField.type);
                    }
                    break;
                case 164:
                    if (metaField.type == 8) {
                        discount = input.readI32();
                        setDiscountFlag(true);
                    } else {
                        ProtocolUtil.skip(input, metaField.type);
                    }
                    break;
                case 165:
                    if (metaField.type == 8) {
                        tax = input.readI32();
                        setTaxFlag(true);
                    } else {
                        ProtocolUtil.skip(input, metaField.type);
                    }
                    break;
                case 166:
                    if (metaField.type == 8) {
                        total = input.readI32();
                        setTotalFlag(true);
                    } else {
                        ProtocolUtil.skip(input, metaField.type);
                    }
                    break;
                case 167:
                    if (metaField.type == 8) {
                        rank = input.readI32();
                        setRankFlag(true);
                    } else {
                        ProtocolUtil.skip(input, metaField.type);
                    }
                    break;
                case 168:
                    if (metaField.type == 8) {
                        position = input.readI32();
                        setPositionFlag(true);
                    } else {
                        ProtocolUtil.skip(input, metaField.type);
                    }
                    break;
                case 169:
                    if (metaField.type == 8) {
                        offset = input.readI32();
                        setOffsetFlag(true);
                    } else {
                        ProtocolUtil.skip(input, metaField.type);
                    }
                    break;
                case 170:
                    if (metaField.type == 8) {
                        limit = input.readI32();
                        setLimitFlag(true);
                    } else {
                        ProtocolUtil.skip(input, metaField.type);
                    }
                    break;
                case 171:
                    if (metaField.type == 8) {
                        maxSize = input.readI32();
                        setMaxSizeFlag(true);
                    } else {
                        ProtocolUtil.skip(input, metaField.type);
                    }
                    break;
                case 180:
                    if (metaField.type == 8) {
                        retries = input.readI32();
                        setRetriesFlag(true);
                    } else {
                        ProtocolUtil.skip(input, metaField.type);
                    }
                    break;
                case 181:
                    if (metaField.type == 11) {
                        salt = input.readString();
                    } else {
                        ProtocolUtil.skip(input, metaField.type);
                    }
                    break;
                case 182:
                    if (metaField.type == 11) {
                        checksum = input.readString();
                    } else {
                        ProtocolUtil.skip(input, metaField.type);
                    }
                    break;
                case 190:
                    if (metaField.type == 11) {
                        cursor = input.readString();
                    } else {
                        ProtocolUtil.skip(input, metaField.type);
                    }
                    break;
                // Reading id 191 with type 8 is the only way a decoded stream turns slot 11 on; a
                // stream without it leaves the slot as it was, and on a fresh record write then
                // emits no pageCount.
                case 191:
                    if (metaField.type == 8) {
                        pageCount = input.readI32();
                        setPageCountFlag(true);
                    } else {
                        ProtocolUtil.skip(input, metaField.type);
                    }
                    break;
                case 192:
                    if (metaField.type == 11) {
                        trace = input.readString();
                    } else {
                        ProtocolUtil.skip(input, metaField.type);
                    }
                    break;
                case 200:
                    if (metaField.type == 8) {
                        flags = input.readI32();
                        setFlagsFlag(true);
                    } else {
                        ProtocolUtil.skip(input, metaField.type);
                    }
                    break;
                // The list case sits last, after id 200, but switch dispatch does not depend on
                // the order of its cases.
                case 21:
                    if (metaField.type == 15) {
                        // The header supplies the entry count; its element type is not checked,
                        // and every entry is decoded as a Record.
                        ListHeader listHeader = input.readListBegin();
                        // items is replaced rather than appended to, so a stream carrying id 21
                        // twice keeps only the second list.
                        items = new Vector(listHeader.size);
                        for (int i = 0; i < listHeader.size; i++) {
                            Record record = new Record();
                            // Each Record decodes its own entry from the same input before the
                            // next iteration starts.
                            record.read(input);
                            items.addElement(record);
                        }
                        // Also runs for a list of size 0, pairing with the readListBegin above.
                        input.readListEnd();
                    } else {
                        ProtocolUtil.skip(input, metaField.type);
                    }
                    break;
                // Ids with no case, such as 111 or 134, are passed to skip with their declared
                // type, so an unknown field does not end decoding.
                default:
                    ProtocolUtil.skip(input, metaField.type);
            }
            // Runs after every field, whether it was stored or skipped, so each header begun above
            // is closed before the next readFieldBegin.
            input.readFieldEnd();
        }

        // Reached only after a type 0 header has ended the loop.
        input.readStructEnd();
        // Here reset() runs after decoding, whereas fromJson, toJson and write call it first; with
        // its empty body the placement changes nothing.
        reset();
    }

    /**
     * presenceFlags holds one slot for each of the 27 primitive fields. 0 timestamp, 1 count, 2 level,
     * 3 startTime, 4 endTime, 5 status, 6 updatedAt, 7 expiresAt, 8 version, 9 width, 10 height,
     * 11 pageCount, 12 rating, 13 score, 14 priority, 15 quantity, 16 weight, 17 discount, 18 tax,
     * 19 total, 20 rank, 21 position, 22 offset, 23 limit, 24 maxSize, 25 retries, 26 flags. A new
     * primitive needs a new index and a larger array.
     */
    public void setTimestampFlag(boolean b) {
        presenceFlags[0] = b;
    }

    public boolean hasName() {
        return name != null;
    }

    /**
     * Compares field by field, returning false at the first difference and true only when all 62
     * fields match. Strings and items are equal when both are absent, or both present and equal;
     * primitives are compared by value alone, so their slots play no part except for pageCount.
     */
    public boolean sameAs(ContentRecord other) {
        boolean thisPresent = false;
        boolean otherPresent = false;
        // A null argument is simply unequal rather than an error.
        if (other == null) {
            return false;
        }
        // Primitive check by value only: timestamp 0 on a fresh record equals timestamp 0 assigned
        // through setTimestamp(0), even though only the second has slot 0 set.
        if (timestamp != other.timestamp)
            return false;
        // Presence pattern for strings: if either side has a value, both must, and then the values
        // must be equal. Example: name null on this record and "" on the other gives thisPresent
        // false and otherPresent true, so the method returns false.
        thisPresent = hasName();
        otherPresent = other.hasName();
        if (thisPresent || otherPresent) {
            if (!thisPresent || !otherPresent)
                return false;
            // Reached only when both names are non-null, so equals never runs on null here.
            if (!name.equals(other.name))
                return false;
        }
        thisPresent = hasLabel();
        otherPresent = other.hasLabel();
        if (thisPresent || otherPresent) {
            if (!thisPresent || !otherPresent)
                return false;
            if (!label.equals(other.label))
                return false;
        }
        thisPresent = hasDescription();
        otherPresent = other.hasDescription();
        if (thisPresent || otherPresent) {
            if (!thisPresent || !otherPresent)
                return false;
            if (!description.equals(other.description))
                return false;
        }
        if (count != other.count)
            return false;
        thisPresent = hasKind();
        otherPresent = other.hasKind();
        if (thisPresent || otherPresent) {
            if (!thisPresent || !otherPresent)
                return false;
            if (!kind.equals(other.kind))
                return false;
        }
        if (level != other.level)
            return false;
        thisPresent = hasTitle();
        otherPresent = other.hasTitle();
        if (thisPresent || otherPresent) {
            if (!thisPresent || !otherPresent)
                return false;
            if (!title.equals(other.title))
                return false;
        }
        if (startTime != other.startTime)
            return false;
        if (endTime != other.endTime)
            return false;
        thisPresent = hasSource();
        otherPresent = other.hasSource();
        if (thisPresent || otherPresent) {
            if (!thisPresent || !otherPresent)
                return false;
            if (!source.equals(other.source))
                return false;
        }
        if (status != other.status)
            return false;
        thisPresent = hasMessage();
        otherPresent = other.hasMessage();
        if (thisPresent || otherPresent) {
            if (!thisPresent || !otherPresent)
                return false;
            if (!message.equals(other.message))
                return false;
        }
        if (updatedAt != other.updatedAt)
            return false;
        if (expiresAt != other.expiresAt)
            return false;
        thisPresent = hasUrl();
        otherPresent = other.hasUrl();
        if (thisPresent || otherPresent) {
            if (!thisPresent || !otherPresent)
                return false;
            if (!url.equals(other.url))
                return false;
        }
        thisPresent = hasImageUrl();
        otherPresent = other.hasImageUrl();
        if (thisPresent || otherPresent) {
            if (!thisPresent || !otherPresent)
                return false;
            if (!imageUrl.equals(other.imageUrl))
                return false;
        }
        thisPresent = hasThumbUrl();
        otherPresent = other.hasThumbUrl();
        if (thisPresent || otherPresent) {
            if (!thisPresent || !otherPresent)
                return false;
            if (!thumbUrl.equals(other.thumbUrl))
                return false;
        }
        thisPresent = hasPath();
        otherPresent = other.hasPath();
        if (thisPresent || otherPresent) {
            if (!thisPresent || !otherPresent)
                return false;
            if (!path.equals(other.path))
                return false;
        }
        thisPresent = hasCode();
        otherPresent = other.hasCode();
        if (thisPresent || otherPresent) {
            if (!thisPresent || !otherPresent)
                return false;
            if (!code.equals(other.code))
                return false;
        }
        thisPresent = hasKey();
        otherPresent = other.hasKey();
        if (thisPresent || otherPresent) {
            if (!thisPresent || !otherPresent)
                return false;
            if (!key.equals(other.key))
                return false;
        }
        if (version != other.version)
            return false;
        thisPresent = hasToken();
        otherPresent = other.hasToken();
        if (thisPresent || otherPresent) {
            if (!thisPresent || !otherPresent)
                return false;
            if (!token.equals(other.token))
                return false;
        }
        thisPresent = hasRegion();
        otherPresent = other.hasRegion();
        if (thisPresent || otherPresent) {
            if (!thisPresent || !otherPresent)
                return false;
            if (!region.equals(other.region))
                return false;
        }
        thisPresent = hasLocale();
        otherPresent = other.hasLocale();
        if (thisPresent || otherPresent) {
            if (!thisPresent || !otherPresent)
                return false;
            if (!locale.equals(other.locale))
                return false;
        }
        thisPresent = hasTag();
        otherPresent = other.hasTag();
        if (thisPresent || otherPresent) {
            if (!thisPresent || !otherPresent)
                return false;
            if (!tag.equals(other.tag))
                return false;
        }
        if (width != other.width)
            return false;
        if (height != other.height)
            return false;
        thisPresent = hasExtra();
        otherPresent = other.hasExtra();
        if (thisPresent || otherPresent) {
            if (!thisPresent || !otherPresent)
                return false;
            if (!extra.equals(other.extra))
                return false;
        }
        thisPresent = hasHash();
        otherPresent = other.hasHash();
        if (thisPresent || otherPresent) {
            if (!thisPresent || !otherPresent)
                return false;
            if (!hash.equals(other.hash))
                return false;
        }
        thisPresent = hasSignature();
        otherPresent = other.hasSignature();
        if (thisPresent || otherPresent) {
            if (!thisPresent || !otherPresent)
                return false;
            if (!signature.equals(other.signature))
                return false;
        }
        thisPresent = hasEmail();
        otherPresent = other.hasEmail();
        if (thisPresent || otherPresent) {
            if (!thisPresent || !otherPresent)
                return false;
            if (!email.equals(other.email))
                return false;
        }
        thisPresent = hasPhone();
        otherPresent = other.hasPhone();
        if (thisPresent || otherPresent) {
            if (!thisPresent || !otherPresent)
                return false;
            if (!phone.equals(other.phone))
                return false;
        }
        thisPresent = hasAddress();
        otherPresent = other.hasAddress();
        if (thisPresent || otherPresent) {
            if (!thisPresent || !otherPresent)
                return false;
            if (!address.equals(other.address))
                return false;
        }
        thisPresent = hasCursor();
        otherPresent = other.hasCursor();
        if (thisPresent || otherPresent) {
            if (!thisPresent || !otherPresent)
                return false;
            if (!cursor.equals(other.cursor))
                return false;
        }
        // pageCount uses presence too, unlike the other primitives. A record after setPageCount(0)
        // and a fresh one both hold 0, yet their slots differ and sameAs returns false; two
        // records with slots set and values 5 and 5 pass this check.
        thisPresent = isPageCountSet();
        otherPresent = other.isPageCountSet();
        if (thisPresent || otherPresent) {
            if (!thisPresent || !otherPresent)
                return false;
            if (pageCount != other.pageCount)
                return false;
        }
        thisPresent = hasTrace();
        otherPresent = other.hasTrace();
        if (thisPresent || otherPresent) {
            if (!thisPresent || !otherPresent)
                return false;
            if (!trace.equals(other.trace))
                return false;
        }
        thisPresent = hasWebsite();
        otherPresent = other.hasWebsite();
        if (thisPresent || otherPresent) {
            if (!thisPresent || !otherPresent)
                return false;
            if (!website.equals(other.website))
                return false;
        }
        thisPresent = hasOwner();
        otherPresent = other.hasOwner();
        if (thisPresent || otherPresent) {
            if (!thisPresent || !otherPresent)
                return false;
            if (!owner.equals(other.owner))
                return false;
        }
        thisPresent = hasAuthor();
        otherPresent = other.hasAuthor();
        if (thisPresent || otherPresent) {
            if (!thisPresent || !otherPresent)
                return false;
            if (!author.equals(other.author))
                return false;
        }
        thisPresent = hasCategory();
        otherPresent = other.hasCategory();
        if (thisPresent || otherPresent) {
            if (!thisPresent || !otherPresent)
                return false;
            if (!category.equals(other.category))
                return false;
        }
        thisPresent = hasNote();
        otherPresent = other.hasNote();
        if (thisPresent || otherPresent) {
            if (!thisPresent || !otherPresent)
                return false;
            if (!note.equals(other.note))
                return false;
        }
        // Doubles compare with !=, so 0.0 and -0.0 count as equal here, while a NaN on either side
        // counts as different, even between a record and itself.
        if (rating != other.rating)
            return false;
        if (score != other.score)
            return false;
        thisPresent = hasComment();
        otherPresent = other.hasComment();
        if (thisPresent || otherPresent) {
            if (!thisPresent || !otherPresent)
                return false;
            if (!comment.equals(other.comment))
                return false;
        }
        if (priority != other.priority)
            return false;
        thisPresent = hasReference();
        otherPresent = other.hasReference();
        if (thisPresent || otherPresent) {
            if (!thisPresent || !otherPresent)
                return false;
            if (!reference.equals(other.reference))
                return false;
        }
        if (quantity != other.quantity)
            return false;
        if (weight != other.weight)
            return false;
        if (discount != other.discount)
            return false;
        if (tax != other.tax)
            return false;
        if (total != other.total)
            return false;
        if (rank != other.rank)
            return false;
        if (position != other.position)
            return false;
        if (offset != other.offset)
            return false;
        if (limit != other.limit)
            return false;
        if (maxSize != other.maxSize)
            return false;
        if (retries != other.retries)
            return false;
        thisPresent = hasSalt();
        otherPresent = other.hasSalt();
        if (thisPresent || otherPresent) {
            if (!thisPresent || !otherPresent)
                return false;
            if (!salt.equals(other.salt))
                return false;
        }
        thisPresent = hasChecksum();
        otherPresent = other.hasChecksum();
        if (thisPresent || otherPresent) {
            if (!thisPresent || !otherPresent)
                return false;
            if (!checksum.equals(other.checksum))
                return false;
        }
        if (flags != other.flags)
            return false;
        // items follows the string presence pattern: a null list against an empty Vector counts as
        // a difference.
        thisPresent = hasItems();
        otherPresent = other.hasItems();
        if (thisPresent || otherPresent) {
            if (!thisPresent || !otherPresent)
                return false;
            // Vector.equals compares sizes and then each pair of elements in order using the
            // elements' own equals, so the outcome depends on Record's equals.
            if (!items.equals(other.items))
                return false;
        }
        return true;
    }

    /**
     * Same store-and-flag pattern as the other int setters, touching slot 16.
     */
    public void setWeight(int i) {
        weight = i;
        setWeightFlag(true);
    }

    /**
     * Like the other string setters this only assigns; null removes token from write and toJson
     * output.
     */
    public void setToken(String s) {
        token = s;
    }

    /**
     * Clearing slot 9 leaves width in the output of write and toJson and in sameAs's comparison.
     */
    public void setWidthFlag(boolean b) {
        presenceFlags[9] = b;
    }

    public boolean hasThumbUrl() {
        return thumbUrl != null;
    }

    public void setHeight(int i) {
        height = i;
        setHeightFlag(true);
    }

    public void setSource(String s) {
        source = s;
    }

    /**
     * Slot 5, set from setStatus, from fromJson when the status key exists, and from read on id
     * 112 with type 8.
     */
    public void setStatusFlag(boolean b) {
        presenceFlags[5] = b;
    }

    public boolean hasSource() {
        return source != null;
    }

    /**
     * Slot 23, paired with setLimit and with the limit branches in fromJson and read.
     */
    public void setLimitFlag(boolean b) {
        presenceFlags[23] = b;
    }

    public boolean hasCursor() {
        return cursor != null;
    }

    /**
     * Stores the int field flags and sets slot 26; flags is emitted by write and toJson whether or
     * not this ran.
     */
    public void setFlags(int i) {
        flags = i;
        setFlagsFlag(true);
    }

    public void setReference(String s) {
        reference = s;
    }

    public void setTotalFlag(boolean b) {
        presenceFlags[19] = b;
    }

    public boolean hasSignature() {
        return signature != null;
    }

    public void setPosition(int i) {
        position = i;
        setPositionFlag(true);
    }

    public void setSignature(String s) {
        signature = s;
    }

    /**
     * Slot 14, reached from setPriority and from the priority branches of fromJson and read.
     */
    public void setPriorityFlag(boolean b) {
        presenceFlags[14] = b;
    }

    public boolean hasRegion() {
        return region != null;
    }

    /**
     * Stores status and sets slot 5; since status is always emitted, the call changes the emitted
     * value, not whether the key appears.
     */
    public void setStatus(int i) {
        status = i;
        setStatusFlag(true);
    }

    public void setLevel(int i) {
        level = i;
        setLevelFlag(true);
    }

    public void setEndTime(long l) {
        endTime = l;
        setEndTimeFlag(true);
    }

    public void setDescription(String s) {
        description = s;
    }

    public void setLevelFlag(boolean b) {
        presenceFlags[2] = b;
    }

    public boolean hasDescription() {
        return description != null;
    }

    /**
     * true for an empty Vector as well, so an empty list is still written with size 0 and is still
     * compared element-wise in sameAs.
     */
    public boolean hasItems() {
        return items != null;
    }

    /**
     * Stores version and sets slot 8; write sends it under id 126 with type 8.
     */
    public void setVersion(int i) {
        version = i;
        setVersionFlag(true);
    }

    public void setUpdatedAt(long l) {
        updatedAt = l;
        setUpdatedAtFlag(true);
    }

    public void setStartTime(long l) {
        startTime = l;
        setStartTimeFlag(true);
    }

    public void setKind(String s) {
        kind = s;
    }

    public void setStartTimeFlag(boolean b) {
        presenceFlags[3] = b;
    }

    public boolean hasKind() {
        return kind != null;
    }

    /**
     * offset is always emitted, so this setter changes only the emitted value, not whether offset
     * appears.
     */
    public void setOffset(int i) {
        offset = i;
        setOffsetFlag(true);
    }

    public void setAddress(String s) {
        address = s;
    }

    public void setQuantityFlag(boolean b) {
        presenceFlags[15] = b;
    }

    public boolean hasLocale() {
        return locale != null;
    }

    public void setRetriesFlag(boolean b) {
        presenceFlags[25] = b;
    }

    public boolean hasTrace() {
        return trace != null;
    }

    public boolean hasComment() {
        return comment != null;
    }

    public boolean hasSalt() {
        return salt != null;
    }

    public boolean hasAuthor() {
        return author != null;
    }

    public void setChecksum(String s) {
        checksum = s;
    }

    /**
     * Slot 21, paired with setPosition and with case 168 in read.
     */
    public void setPositionFlag(boolean b) {
        presenceFlags[21] = b;
    }

    public boolean hasPhone() {
        return phone != null;
    }

    public boolean hasCategory() {
        return category != null;
    }

    /**
     * Accepts any object: null and anything that is not a ContentRecord are unequal, while
     * instances of subclasses pass the instanceof test and are compared with sameAs.
     */
    @Override
    public boolean equals(Object thatObj) {
        if (thatObj == null) {
            return false;
        }
        if (thatObj instanceof ContentRecord) {
            return sameAs((ContentRecord)thatObj);
        } else {
            return false;
        }
    }

    public void setRetries(int i) {
        retries = i;
        setRetriesFlag(true);
    }

    public void setComment(String s) {
        comment = s;
    }

    public void setTaxFlag(boolean b) {
        presenceFlags[18] = b;
    }

    public boolean hasHash() {
        return hash != null;
    }

    public boolean hasChecksum() {
        return checksum != null;
    }

    /**
     * A constant keeps hashCode consistent with equals whichever fields sameAs compares, so
     * records that are equal always share a hash code.
     */
    @Override
    public int hashCode() {
        return 0;
    }

    public void setSalt(String s) {
        salt = s;
    }

    public void setRankFlag(boolean b) {
        presenceFlags[20] = b;
    }

    public boolean hasEmail() {
        return email != null;
    }

    public void setTotal(int i) {
        total = i;
        setTotalFlag(true);
    }

    public void setTag(String s) {
        tag = s;
    }

    /**
     * Slot 12; a NaN rating parsed from JSON still sets it, since fromJson sets the slot on the
     * key's presence alone.
     */
    public void setRatingFlag(boolean b) {
        presenceFlags[12] = b;
    }

    public boolean hasKey() {
        return key != null;
    }

    /**
     * Writes every field into the caller's JSONObject under its FieldInfo name: timestamp and the
     * primitives unconditionally, strings and items only when non-null, and pageCount only while
     * its slot is set. put overwrites keys already in the object, and keys this record omits are
     * left in place, so a reused JSONObject can carry entries from an earlier record.
     */
    @Override
    public void toJson(JSONObject jsonObject) throws ProtocolException  {
        // Empty method; nothing changes before the fields are read.
        reset() ;
        try
        {
            // Boxed as a Long so org.json receives the 64-bit value through put(String, Object).
            Long longValue = new Long(timestamp);
            jsonObject.put(timestampKey.getName(), longValue);
            // Each Record writes itself into a fresh JSONObject, and the objects go into the array
            // in Vector order; an empty Vector yields an empty array under the items key.
            if(items != null)
            {
                JSONArray jsonArray = new JSONArray();

                for (Enumeration e = items.elements(); e.hasMoreElements();) {
                    // The cast throws ClassCastException for a non-Record element, and the catch
                    // below turns it into ProtocolException.
                    Record record = (Record)e.nextElement();
                    JSONObject jsonObjectRecord = new JSONObject();
                    record.toJson(jsonObjectRecord);
                    jsonArray.put(jsonObjectRecord) ;
                }
                jsonObject.put(itemsKey.getName(), jsonArray);
            }
            if (name != null) {
                jsonObject.put(nameKey.getName(), name);
            }
            if (label != null) {
                jsonObject.put(labelKey.getName(), label);
            }
            if (description != null) {
                jsonObject.put(descriptionKey.getName(), description);
            }
            // count is put even when it is 0 and was never set, so a consumer of this JSON cannot
            // tell 0 from unset for this key.
            Integer integerValue = new Integer(count);
            jsonObject.put(countKey.getName(), integerValue);
            if (kind != null) {
                jsonObject.put(kindKey.getName(), kind);
            }
            integerValue = new Integer(level);
            jsonObject.put(levelKey.getName(), integerValue);
            if (title != null) {
                jsonObject.put(titleKey.getName(), title);
            }
            longValue = new Long(startTime);
            jsonObject.put(startTimeKey.getName(), longValue);
            longValue = new Long(endTime);
            jsonObject.put(endTimeKey.getName(), longValue);
            if (source != null) {
                jsonObject.put(sourceKey.getName(), source);
            }
            integerValue = new Integer(status);
            jsonObject.put(statusKey.getName(), integerValue);
            if (message != null) {
                jsonObject.put(messageKey.getName(), message);
            }
            longValue = new Long(updatedAt);
            jsonObject.put(updatedAtKey.getName(), longValue);
            longValue = new Long(expiresAt);
            jsonObject.put(expiresAtKey.getName(), longValue);
            if (url != null) {
                jsonObject.put(urlKey.getName(), url);
            }
            if (imageUrl != null) {
                jsonObject.put(imageUrlKey.getName(), imageUrl);
            }
            if (thumbUrl != null) {
                jsonObject.put(thumbUrlKey.getName(), thumbUrl);
            }
            if (path != null) {
                jsonObject.put(pathKey.getName(), path);
            }
            if (code != null) {
                jsonObject.put(codeKey.getName(), code);
            }
            if (key != null) {
                jsonObject.put(keyKey.getName(), key);
            }
            integerValue = new Integer(version);
            jsonObject.put(versionKey.getName(), integerValue);
            if (token != null) {
                jsonObject.put(tokenKey.getName(), token);
            }
            if (region != null) {
                jsonObject.put(regionKey.getName(), region);
            }
            if (locale != null) {
                jsonObject.put(localeKey.getName(), locale);
            }
            if (tag != null) {
                jsonObject.put(tagKey.getName(), tag);
            }
            integerValue = new Integer(width);
            jsonObject.put(widthKey.getName(), integerValue);
            integerValue = new Integer(height);
            jsonObject.put(heightKey.getName(), integerValue);
            if (extra != null) {
                jsonObject.put(extraKey.getName(), extra);
            }
            if (hash != null) {
                jsonObject.put(hashKey.getName(), hash);
            }
            if (signature != null) {
                jsonObject.put(signatureKey.getName(), signature);
            }
            if (email != null) {
                jsonObject.put(emailKey.getName(), email);
            }
            if (phone != null) {
                jsonObject.put(phoneKey.getName(), phone);
            }
            if (address != null) {
                jsonObject.put(addressKey.getName(), address);
            }
            if (website != null) {
                jsonObject.put(websiteKey.getName(), website);
            }
            if (owner != null) {
                jsonObject.put(ownerKey.getName(), owner);
            }
            if (author != null) {
                jsonObject.put(authorKey.getName(), author);
            }
            if (category != null) {
                jsonObject.put(categoryKey.getName(), category);
            }
            if (note != null) {
                jsonObject.put(noteKey.getName(), note);
            }
            // org.json's put rejects NaN and infinite doubles with a JSONException, which ends
            // this method as a ProtocolException with the keys put so far already in the object.
            Double doubleValue = new Double(rating);
            jsonObject.put(ratingKey.getName(), doubleValue);
            doubleValue = new Double(score);
            jsonObject.put(scoreKey.getName(), doubleValue);
            if (comment != null) {
                jsonObject.put(commentKey.getName(), comment);
            }
            integerValue = new Integer(priority);
            jsonObject.put(priorityKey.getName(), integerValue);
            if (reference != null) {
                jsonObject.put(referenceKey.getName(), reference);
            }
            integerValue = new Integer(quantity);
            jsonObject.put(quantityKey.getName(), integerValue);
            integerValue = new Integer(weight);
            jsonObject.put(weightKey.getName(), integerValue);
            integerValue = new Integer(discount);
            jsonObject.put(discountKey.getName(), integerValue);
            integerValue = new Integer(tax);
            jsonObject.put(taxKey.getName(), integerValue);
            integerValue = new Integer(total);
            jsonObject.put(totalKey.getName(), integerValue);
            integerValue = new Integer(rank);
            jsonObject.put(rankKey.getName(), integerValue);
            integerValue = new Integer(position);
            jsonObject.put(positionKey.getName(), integerValue);
            integerValue = new Integer(offset);
            jsonObject.put(offsetKey.getName(), integerValue);
            integerValue = new Integer(limit);
            jsonObject.put(limitKey.getName(), integerValue);
            integerValue = new Integer(maxSize);
            jsonObject.put(maxSizeKey.getName(), integerValue);
            integerValue = new Integer(retries);
            jsonObject.put(retriesKey.getName(), integerValue);
            if (salt != null) {
                jsonObject.put(saltKey.getName(), salt);
            }
            if (checksum != null) {
                jsonObject.put(checksumKey.getName(), checksum);
            }
            if (cursor != null) {
                jsonObject.put(cursorKey.getName(), cursor);
            }
            // pageCount is the only primitive gated by its slot: setPageCount(0) puts 0, while a
            // fresh record puts no pageCount key at all.
            if (isPageCountSet()) {
                integerValue = new Integer(pageCount);
                jsonObject.put(pageCountKey.getName(), integerValue);
            }
            if (trace != null) {
                jsonObject.put(traceKey.getName(), trace);
            }
            // flags comes last, as in write, and is put whatever slot 26 holds.
            integerValue = new Integer(flags);
            jsonObject.put(flagsKey.getName(), integerValue);
            return ;
        }
        catch(Exception e) {
            // Any failure, from put, from a nested Record or from a cast, surfaces as
            // ProtocolException; the JSONObject may already hold part of the output at that point.
            throw new ProtocolException(e);
        }
    }

    /**
     * Emits the record as a begin marker, a header, value and end for each emitted field, then a
     * stop marker and an end marker. Which fields appear follows the same rules as toJson. The
     * emit order, timestamp then items then strings and primitives interleaved, does not follow id
     * order, which is harmless because read dispatches by id.
     */
    @Override
    public void write(Protocol output) throws ProtocolException {
        reset();
        // Opens the record with the empty-named descriptor shared by all instances.
        output.writeStructBegin(structDescriptor);
        // timestamp is written unconditionally, so even a fresh record produces it with value 0.
        output.writeFieldBegin(timestampKey);
        output.writeI64(timestamp);
        output.writeFieldEnd();
        if (items != null) {
            output.writeFieldBegin(itemsKey);
            // Element type 12 and the Vector's current size go into the header, and the loop then
            // writes one entry per element, so the entry count matches the header only while the
            // Vector does not change size between these steps.
            output.writeListBegin(new ListHeader((byte) 12, items.size()));
            for (Enumeration e = items.elements(); e.hasMoreElements();) {
                Record record = (Record)e.nextElement();
                // Each Record writes its own nested entry into the same output.
                record.write(output);
            }
            output.writeListEnd();
            output.writeFieldEnd();
        }
        // Optional string: header, value and end are written only when name is non-null, so a null
        // field leaves nothing in the stream and a reader keeps its own value for it.
        if (name != null) {
            output.writeFieldBegin(nameKey);
            output.writeString(name);
            output.writeFieldEnd();
        }
        if (label != null) {
            output.writeFieldBegin(labelKey);
            output.writeString(label);
            output.writeFieldEnd();
        }
        if (description != null) {
            output.writeFieldBegin(descriptionKey);
            output.writeString(description);
            output.writeFieldEnd();
        }
        // Primitive fields have no null check; count goes out as a 32-bit value under the id and
        // type held by countKey.
        output.writeFieldBegin(countKey);
        output.writeI32(count);
        output.writeFieldEnd();
        if (kind != null) {
            output.writeFieldBegin(kindKey);
            output.writeString(kind);
            output.writeFieldEnd();
        }
        output.writeFieldBegin(levelKey);
        output.writeI32(level);
        output.writeFieldEnd();
        if (title != null) {
            output.writeFieldBegin(titleKey);
            output.writeString(title);
            output.writeFieldEnd();
        }
        output.writeFieldBegin(startTimeKey);
        output.writeI64(startTime);
        output.writeFieldEnd();
        output.writeFieldBegin(endTimeKey);
        output.writeI64(endTime);
        output.writeFieldEnd();
        if (source != null) {
            output.writeFieldBegin(sourceKey);
            output.writeString(source);
            output.writeFieldEnd();
        }
        output.writeFieldBegin(statusKey);
        output.writeI32(status);
        output.writeFieldEnd();
        if (message != null) {
            output.writeFieldBegin(messageKey);
            output.writeString(message);
            output.writeFieldEnd();
        }
        output.writeFieldBegin(updatedAtKey);
        output.writeI64(updatedAt);
        output.writeFieldEnd();
        output.writeFieldBegin(expiresAtKey);
        output.writeI64(expiresAt);
        output.writeFieldEnd();
        if (url != null) {
            output.writeFieldBegin(urlKey);
            output.writeString(url);
            output.writeFieldEnd();
        }
        if (imageUrl != null) {
            output.writeFieldBegin(imageUrlKey);
            output.writeString(imageUrl);
            output.writeFieldEnd();
        }
        if (thumbUrl != null) {
            output.writeFieldBegin(thumbUrlKey);
            output.writeString(thumbUrl);
            output.writeFieldEnd();
        }
        if (path != null) {
            output.writeFieldBegin(pathKey);
            output.writeString(path);
            output.writeFieldEnd();
        }
        if (code != null) {
            output.writeFieldBegin(codeKey);
            output.writeString(code);
            output.writeFieldEnd();
        }
        if (key != null) {
            output.writeFieldBegin(keyKey);
            output.writeString(key);
            output.writeFieldEnd();
        }
        output.writeFieldBegin(versionKey);
        output.writeI32(version);
        output.writeFieldEnd();
        if (token != null) {
            output.writeFieldBegin(tokenKey);
            output.writeString(token);
            output.writeFieldEnd();
        }
        if (region != null) {
            output.writeFieldBegin(regionKey);
            output.writeString(region);
            output.writeFieldEnd();
        }
        if (locale != null) {
            output.writeFieldBegin(localeKey);
            output.writeString(locale);
            output.writeFieldEnd();
        }
        if (tag != null) {
            output.writeFieldBegin(tagKey);
            output.writeString(tag);
            output.writeFieldEnd();
        }
        output.writeFieldBegin(widthKey);
        output.writeI32(width);
        output.writeFieldEnd();
        output.writeFieldBegin(heightKey);
        output.writeI32(height);
        output.writeFieldEnd();
        if (extra != null) {
            output.writeFieldBegin(extraKey);
            output.writeString(extra);
            output.writeFieldEnd();
        }
        if (hash != null) {
            output.writeFieldBegin(hashKey);
            output.writeString(hash);
            output.writeFieldEnd();
        }
        if (signature != null) {
            output.writeFieldBegin(signatureKey);
            output.writeString(signature);
            output.writeFieldEnd();
        }
        if (email != null) {
            output.writeFieldBegin(emailKey);
            output.writeString(email);
            output.writeFieldEnd();
        }
        if (phone != null) {
            output.writeFieldBegin(phoneKey);
            output.writeString(phone);
            output.writeFieldEnd();
        }
        if (address != null) {
            output.writeFieldBegin(addressKey);
            output.writeString(address);
            output.writeFieldEnd();
        }
        if (website != null) {
            output.writeFieldBegin(websiteKey);
            output.writeString(website);
            output.writeFieldEnd();
        }
        if (owner != null) {
            output.writeFieldBegin(ownerKey);
            output.writeString(owner);
            output.writeFieldEnd();
        }
        if (author != null) {
            output.writeFieldBegin(authorKey);
            output.writeString(author);
            output.writeFieldEnd();
        }
        if (category != null) {
            output.writeFieldBegin(categoryKey);
            output.writeString(category);
            output.writeFieldEnd();
        }
        if (note != null) {
            output.writeFieldBegin(noteKey);
            output.writeString(note);
            output.writeFieldEnd();
        }
        // rating and score go out with writeDouble, matching the type code 4 that read checks for
        // ids 145 and 146.
        output.writeFieldBegin(ratingKey);
        output.writeDouble(rating);
        output.writeFieldEnd();
        output.writeFieldBegin(scoreKey);
        output.writeDouble(score);
        output.writeFieldEnd();
        if (comment != null) {
            output.writeFieldBegin(commentKey);
            output.writeString(comment);
            output.writeFieldEnd();
        }
        output.writeFieldBegin(priorityKey);
        output.writeI32(priority);
        output.writeFieldEnd();
        if (reference != null) {
            output.writeFieldBegin(referenceKey);
            output.writeString(reference);
            output.writeFieldEnd();
        }
        output.writeFieldBegin(quantityKey);
        output.writeI32(quantity);
        output.writeFieldEnd();
        output.writeFieldBegin(weightKey);
        output.writeI32(weight);
        output.writeFieldEnd();
        output.writeFieldBegin(discountKey);
        output.writeI32(discount);
        output.writeFieldEnd();
        output.writeFieldBegin(taxKey);
        output.writeI32(tax);
        output.writeFieldEnd();
        output.writeFieldBegin(totalKey);
        output.writeI32(total);
        output.writeFieldEnd();
        output.writeFieldBegin(rankKey);
        output.writeI32(rank);
        output.writeFieldEnd();
        output.writeFieldBegin(positionKey);
        output.writeI32(position);
        output.writeFieldEnd();
        output.writeFieldBegin(offsetKey);
        output.writeI32(offset);
        output.writeFieldEnd();
        output.writeFieldBegin(limitKey);
        output.writeI32(limit);
        output.writeFieldEnd();
        output.writeFieldBegin(maxSizeKey);
        output.writeI32(maxSize);
        output.writeFieldEnd();
        output.writeFieldBegin(retriesKey);
        output.writeI32(retries);
        output.writeFieldEnd();
        if (salt != null) {
            output.writeFieldBegin(saltKey);
            output.writeString(salt);
            output.writeFieldEnd();
        }
        if (checksum != null) {
            output.writeFieldBegin(checksumKey);
            output.writeString(checksum);
            output.writeFieldEnd();
        }
        if (cursor != null) {
            output.writeFieldBegin(cursorKey);
            output.writeString(cursor);
            output.writeFieldEnd();
        }
        // The stream carries pageCount only when its slot is set; reading this output into a fresh
        // record reproduces that, because read sets the slot only when id 191 arrives.
        if (isPageCountSet()) {
            output.writeFieldBegin(pageCountKey);
            output.writeI32(pageCount);
            output.writeFieldEnd();
        }
        if (trace != null) {
            output.writeFieldBegin(traceKey);
            output.writeString(trace);
            output.writeFieldEnd();
        }
        output.writeFieldBegin(flagsKey);
        output.writeI32(flags);
        output.writeFieldEnd();
        // Ends the field sequence; it follows the last field and comes before writeStructEnd.
        output.writeFieldStop();
        output.writeStructEnd();
    }

    /**
     * This key is the record's own string field, unrelated to the static FieldInfo constants whose
     * names end in Key.
     */
    public void setKey(String s) {
        key = s;
    }

    public boolean hasLabel() {
        return label != null;
    }

    public boolean hasOwner() {
        return owner != null;
    }

    /**
     * Stores maxSize and sets slot 24; write emits it under id 171.
     */
    public void setMaxSize(int i) {
        maxSize = i;
        setMaxSizeFlag(true);
    }

    /**
     * Slot 1, written by setCount, by fromJson when the count key exists and by read on id 104
     * with type 8.
     */
    public void setCountFlag(boolean b) {
        presenceFlags[1] = b;
    }

    public boolean hasExtra() {
        return extra != null;
    }

    /**
     * Has an empty body, so the calls at the start of fromJson, toJson and write and at the end of
     * read leave all fields and presenceFlags unchanged.
     */
    public void reset() {
    }

    /**
     * Stores rank and sets slot 20; rank is emitted and compared by value whether or not this ran.
     */
    public void setRank(int i) {
        rank = i;
        setRankFlag(true);
    }

    public void setExtra(String s) {
        extra = s;
    }

    public void setScoreFlag(boolean b) {
        presenceFlags[13] = b;
    }

    public boolean hasToken() {
        return token != null;
    }

    public void setTax(int i) {
        tax = i;
        setTaxFlag(true);
    }

    public void setLocale(String s) {
        locale = s;
    }

    /**
     * Slot 11 is the slot that counts: setPageCountFlag(false) after setPageCount(7) keeps
     * pageCount at 7 but drops it from write, from toJson and from sameAs's comparison.
     */
    public void setPageCountFlag(boolean b) {
        presenceFlags[11] = b;
    }

    public boolean hasCode() {
        return code != null;
    }

    /**
     * Stores limit and sets slot 23; any int is accepted and emitted as stored.
     */
    public void setLimit(int i) {
        limit = i;
        setLimitFlag(true);
    }

    public void setTrace(String s) {
        trace = s;
    }

    public void setWeightFlag(boolean b) {
        presenceFlags[16] = b;
    }

    public void setDiscountFlag(boolean b) {
        presenceFlags[17] = b;
    }

    public boolean hasTag() {
        return tag != null;
    }

    /**
     * Stores quantity and sets slot 15; write sends it under id 162 with type 8.
     */
    public void setQuantity(int i) {
        quantity = i;
        setQuantityFlag(true);
    }

    public void setLabel(String s) {
        label = s;
    }

    public void setWebsite(String s) {
        website = s;
    }

    public void setVersionFlag(boolean b) {
        presenceFlags[8] = b;
    }

    public boolean hasImageUrl() {
        return imageUrl != null;
    }

    /**
     * Slot 24, paired with setMaxSize and with case 171 in read.
     */
    public void setMaxSizeFlag(boolean b) {
        presenceFlags[24] = b;
    }

    /**
     * The only reader of presenceFlags. The other 26 slots are written but do not change any output or
     * comparison.
     */
    public boolean isPageCountSet() {
        return presenceFlags[11];
    }

    public boolean hasReference() {
        return reference != null;
    }

    /**
     * Slot 6, paired with setUpdatedAt and with case 114 in read.
     */
    public void setUpdatedAtFlag(boolean b) {
        presenceFlags[6] = b;
    }

    /**
     * Unlike the other setters, this one changes the shape of the output: after it, write and
     * toJson include pageCount even for a value of 0, and sameAs starts comparing it.
     */
    public void setPageCount(int i) {
        pageCount = i;
        setPageCountFlag(true);
    }

    /**
     * Accepts null, which drops message from write and toJson and makes hasMessage() false.
     */
    public void setMessage(String s) {
        message = s;
    }

    /**
     * Checked by sameAs together with other.hasMessage(), so two records with null messages match,
     * while a null message and any string do not.
     */
    public boolean hasMessage() {
        return message != null;
    }
}
