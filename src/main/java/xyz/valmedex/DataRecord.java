package xyz.valmedex;

import org.json.JSONObject;

/**
 * A record of 33 fields that round-trips through a Protocol stream and through a JSONObject.
 * Primitive fields carry set flags. String fields count as present when non-null.
 */
public class DataRecord implements Transferable {
    private static final StructDesc STRUCT_DESC = new StructDesc("");
    /**
     * Each descriptor holds the JSON key (getName()), the wire type that read() expects (11
     * string, 8 i32, 10 i64) and the field id matched by the switch in read(). If a type or id
     * changes, data written earlier lands in the wrong field or gets skipped.
     */
    public static final FieldInfo NAME_FIELD_DESC =
            new FieldInfo("BD4F3999F20EA2B393903F6A1D78A059", (byte) 11, (short) 0x01, FieldMetadataFactory.create());
    public static final FieldInfo COUNT_FIELD_DESC =
            new FieldInfo("D4EB734F519DB0B174528F5043A95D1D", (byte) 8, (short) 0x02, FieldMetadataFactory.create());
    public static final FieldInfo TITLE_FIELD_DESC =
            new FieldInfo("87822EC8557FBEDA1A86E46325A383CE", (byte) 11, (short) 0x03, FieldMetadataFactory.create());
    public static final FieldInfo SUMMARY_FIELD_DESC =
            new FieldInfo("1A253970B3AB211C5CEFFB7229398337", (byte) 11, (short) 0x04, FieldMetadataFactory.create());
    public static final FieldInfo CREATED_AT_FIELD_DESC =
            new FieldInfo("7F80C4E004BE689F0C4826ADACAA7DD8", (byte) 10, (short) 0x05, FieldMetadataFactory.create());
    public static final FieldInfo UPDATED_AT_FIELD_DESC =
            new FieldInfo("F86B13D40B0394F35FF56DB26BB443F5", (byte) 10, (short) 0x06, FieldMetadataFactory.create());
    public static final FieldInfo KIND_FIELD_DESC =
            new FieldInfo("11EB79E8B2A102289C99F4B9433E60C6", (byte) 11, (short) 0x07, FieldMetadataFactory.create());
    public static final FieldInfo SOURCE_FIELD_DESC =
            new FieldInfo("BFF3F6C58052C3DFE6183D6AABCC2F9A", (byte) 11, (short) 0x08, FieldMetadataFactory.create());
    public static final FieldInfo OWNER_FIELD_DESC =
            new FieldInfo("7BE3D0FF52CD6821D1136ADA96097068BD812E5F9C5A2F80B9797EE94163254D", (byte) 11, (short) 0x09, FieldMetadataFactory.create());
    public static final FieldInfo TARGET_FIELD_DESC =
            new FieldInfo("AAE793288B38808140AA2E6188F9CED7", (byte) 11, (short) 0x0A, FieldMetadataFactory.create());
    public static final FieldInfo SIZE_FIELD_DESC =
            new FieldInfo("DE086BBE36F2ED5F7D4BA7E997D55F0E", (byte) 10, (short) 0x0B, FieldMetadataFactory.create());
    public static final FieldInfo LABEL_FIELD_DESC =
            new FieldInfo("91DC069E949EB7DCE580FD0D2A161556", (byte) 11, (short) 0x0C, FieldMetadataFactory.create());
    public static final FieldInfo TIMEOUT_FIELD_DESC =
            new FieldInfo("900A35C82D6478452CADC8436A0F725E", (byte) 10, (short) 0x0D, FieldMetadataFactory.create());
    public static final FieldInfo OFFSET_FIELD_DESC =
            new FieldInfo("E3630FF989B5BC016F890B33AF2094E9", (byte) 10, (short) 0x0E, FieldMetadataFactory.create());
    public static final FieldInfo LIMIT_FIELD_DESC =
            new FieldInfo("53D85F25F64404854CA68E3614CE8526", (byte) 10, (short) 0x0F, FieldMetadataFactory.create());
    public static final FieldInfo AUTHOR_FIELD_DESC =
            new FieldInfo("DA0B978ED99747F47B669A5ECFF33573", (byte) 11, (short) 0x10, FieldMetadataFactory.create());
    public static final FieldInfo LOCATION_FIELD_DESC =
            new FieldInfo("461CA3EFB7337A27EB0AC2DDF0E0C8C7", (byte) 11, (short) 0x11, FieldMetadataFactory.create());
    public static final FieldInfo PRIORITY_FIELD_DESC =
            new FieldInfo("8C4E06DBAC2322874DE7B0978E384F7C", (byte) 8, (short) 0x12, FieldMetadataFactory.create());
    public static final FieldInfo COLOR_FIELD_DESC =
            new FieldInfo("B5C4EF8891FE946C58061F90D28D2DF1", (byte) 11, (short) 0x13, FieldMetadataFactory.create());
    public static final FieldInfo TAG_FIELD_DESC =
            new FieldInfo("E822E822E033F460B4153ACB6FCD2B3A", (byte) 11, (short) 0x14, FieldMetadataFactory.create());
    public static final FieldInfo RANK_FIELD_DESC =
            new FieldInfo("6721D2ADB03E70669567ED0FE8948D96", (byte) 8, (short) 0x15, FieldMetadataFactory.create());
    public static final FieldInfo NOTE_FIELD_DESC =
            new FieldInfo("85F48692615D7DFCDDBDDA3743668954", (byte) 11, (short) 0x16, FieldMetadataFactory.create());
    public static final FieldInfo LEVEL_FIELD_DESC =
            new FieldInfo("3F97CD318E7BE850B2FD760D2EE105B0", (byte) 8, (short) 0x17, FieldMetadataFactory.create());
    public static final FieldInfo REGION_FIELD_DESC =
            new FieldInfo("F2D704222D5269F52B7EB3C369665A77", (byte) 11, (short) 0x18, FieldMetadataFactory.create());
    public static final FieldInfo CODE_FIELD_DESC =
            new FieldInfo("A4EED914E084C4014F2225BA88C79A11BC84623F0E6A44C9238694680DBFBD68", (byte) 11, (short) 0x19, FieldMetadataFactory.create());
    public static final FieldInfo VERSION_FIELD_DESC =
            new FieldInfo("73EDDCD9E41656CD8ED2AEC52D8CCC4A", (byte) 8, (short) 0x1A, FieldMetadataFactory.create());
    public static final FieldInfo COMMENT_FIELD_DESC =
            new FieldInfo("AB4FCCF40DBBE3B6AF73DB914F64B7CA", (byte) 11, (short) 0x1B, FieldMetadataFactory.create());
    public static final FieldInfo DEADLINE_FIELD_DESC =
            new FieldInfo("8817672AC962AFEDE34E3E87DD6F89E5", (byte) 10, (short) 0x1C, FieldMetadataFactory.create());
    public static final FieldInfo EXTRA_FIELD_DESC =
            new FieldInfo("90B4E02C215C88847EFD03B47A920616", (byte) 11, (short) 0x1D, FieldMetadataFactory.create());
    public static final FieldInfo WEIGHT_FIELD_DESC =
            new FieldInfo("CD38C9679F7D6126F888088CE685AC19", (byte) 8, (short) 0x1E, FieldMetadataFactory.create());
    public static final FieldInfo HINT_FIELD_DESC =
            new FieldInfo("C478113D61699CE3CBF0F24E7A4A5C60", (byte) 11, (short) 0x1F, FieldMetadataFactory.create());
    public static final FieldInfo SCORE_FIELD_DESC =
            new FieldInfo("4FC182494BAE945CA0E3F7A63933D04D", (byte) 8, (short) 0x20, FieldMetadataFactory.create());
    public static final FieldInfo DETAIL_FIELD_DESC =
            new FieldInfo("7A6B9F1BF88B0B3F66E26FED8D1629E3", (byte) 11, (short) 0x21, FieldMetadataFactory.create());
    /**
     * Each primitive field has a slot in issetFlags: count 0, createdAt 1, updatedAt 2, size 3,
     * timeout 4, offset 5, limit 6, priority 7, rank 8, level 9, version 10, deadline 11, weight
     * 12, score 13. String fields have no slot and count as present when non-null. A new primitive
     * field needs a new index and a longer array.
     */
    private String kind;
    private long offset;
    private long limit;
    private String author;
    private int count;
    private String location;
    private String source;
    private int priority;
    private long updatedAt;
    private String color;
    private String tag;
    private int rank;
    private String note;
    private int level;
    private String region;
    private String code;
    private int version;
    private String comment;
    private long deadline;
    private String extra;
    private int weight;
    private String hint;
    private int score;
    private String detail;
    private String owner;
    private String target;
    private String name;
    private String title;
    private String summary;
    private long createdAt;
    private long size;
    private String label;
    private long timeout;
    // Marks which primitive fields have been assigned.
    private boolean[] issetFlags = new boolean[14];
    /**
     * String setters only assign. Passing null makes hasAuthor() false and drops the field from
     * both write outputs.
     */
    public void setAuthor(String author) { this.author = author; }
    /**
     * Sets or clears the flag only. The priority value is left unchanged.
     */
    public void markPrioritySet(boolean value) { issetFlags[7] = value; }
    /**
     * Presence means non-null. An empty string counts as present and is written out.
     */
    public boolean hasLabel() { return label != null; }
    /**
     * Setters for primitive fields also mark the field as set. Clearing a flag afterwards does not
     * reset the value.
     */
    public void setVersion(int version) { this.version = version; markVersionSet(true); }
    public void setOffset(long offset) { this.offset = offset; markOffsetSet(true); }
    public void setOwner(String owner) { this.owner = owner; }
    public void markTimeoutSet(boolean value) { issetFlags[4] = value; }
    public boolean hasSource() { return source != null; }
    public void setTag(String tag) { this.tag = tag; }
    public void markVersionSet(boolean value) { issetFlags[10] = value; }
    public boolean hasColor() { return color != null; }
    public void setCount(int count) { this.count = count; markCountSet(true); }
    public void setCreatedAt(long createdAt) { this.createdAt = createdAt; markCreatedAtSet(true); }
    public void setTitle(String title) { this.title = title; }
    @Override
    public void fromJson(JSONObject object) throws ProtocolException {
        // Here validate() runs before any field is read, while read() calls it after. The body is
        // empty, so neither call can throw.
        validate();
        // Any exception raised while reading the JSON is wrapped in ProtocolException, so callers
        // deal with one checked type.
        try {
            // Keys are looked up by descriptor name. Changing a descriptor's name string changes
            // the JSON key, and documents written under the old key no longer match. A missing key
            // leaves the field and its flag as they were.
            if (object.has(NAME_FIELD_DESC.getName())) { this.name = object.optString(NAME_FIELD_DESC.getName()); }
            // has() is checked first, so an absent key never marks count as set.
            if (object.has(COUNT_FIELD_DESC.getName())) { this.count = object.optInt(COUNT_FIELD_DESC.getName()); markCountSet(true); }
            if (object.has(TITLE_FIELD_DESC.getName())) { this.title = object.optString(TITLE_FIELD_DESC.getName()); }
            if (object.has(SUMMARY_FIELD_DESC.getName())) { this.summary = object.optString(SUMMARY_FIELD_DESC.getName()); }
            if (object.has(CREATED_AT_FIELD_DESC.getName())) { this.createdAt = object.optLong(CREATED_AT_FIELD_DESC.getName()); markCreatedAtSet(true); }
            if (object.has(UPDATED_AT_FIELD_DESC.getName())) { this.updatedAt = object.optLong(UPDATED_AT_FIELD_DESC.getName()); markUpdatedAtSet(true); }
            if (object.has(KIND_FIELD_DESC.getName())) { this.kind = object.optString(KIND_FIELD_DESC.getName()); }
            if (object.has(SOURCE_FIELD_DESC.getName())) { this.source = object.optString(SOURCE_FIELD_DESC.getName()); }
            if (object.has(OWNER_FIELD_DESC.getName())) { this.owner = object.optString(OWNER_FIELD_DESC.getName()); }
            if (object.has(TARGET_FIELD_DESC.getName())) { this.target = object.optString(TARGET_FIELD_DESC.getName()); }
            if (object.has(SIZE_FIELD_DESC.getName())) { this.size = object.optLong(SIZE_FIELD_DESC.getName()); markSizeSet(true); }
            if (object.has(LABEL_FIELD_DESC.getName())) { this.label = object.optString(LABEL_FIELD_DESC.getName()); }
            if (object.has(TIMEOUT_FIELD_DESC.getName())) { this.timeout = object.optLong(TIMEOUT_FIELD_DESC.getName()); markTimeoutSet(true); }
            if (object.has(OFFSET_FIELD_DESC.getName())) { this.offset = object.optLong(OFFSET_FIELD_DESC.getName()); markOffsetSet(true); }
            if (object.has(LIMIT_FIELD_DESC.getName())) { this.limit = object.optLong(LIMIT_FIELD_DESC.getName()); markLimitSet(true); }
            if (object.has(AUTHOR_FIELD_DESC.getName())) { this.author = object.optString(AUTHOR_FIELD_DESC.getName()); }
            if (object.has(LOCATION_FIELD_DESC.getName())) { this.location = object.optString(LOCATION_FIELD_DESC.getName()); }
            if (object.has(PRIORITY_FIELD_DESC.getName())) { this.priority = object.optInt(PRIORITY_FIELD_DESC.getName()); markPrioritySet(true); }
            if (object.has(COLOR_FIELD_DESC.getName())) { this.color = object.optString(COLOR_FIELD_DESC.getName()); }
            if (object.has(TAG_FIELD_DESC.getName())) { this.tag = object.optString(TAG_FIELD_DESC.getName()); }
            if (object.has(RANK_FIELD_DESC.getName())) { this.rank = object.optInt(RANK_FIELD_DESC.getName()); markRankSet(true); }
            if (object.has(NOTE_FIELD_DESC.getName())) { this.note = object.optString(NOTE_FIELD_DESC.getName()); }
            if (object.has(LEVEL_FIELD_DESC.getName())) { this.level = object.optInt(LEVEL_FIELD_DESC.getName()); markLevelSet(true); }
            if (object.has(REGION_FIELD_DESC.getName())) { this.region = object.optString(REGION_FIELD_DESC.getName()); }
            if (object.has(CODE_FIELD_DESC.getName())) { this.code = object.optString(CODE_FIELD_DESC.getName()); }
            if (object.has(VERSION_FIELD_DESC.getName())) { this.version = object.optInt(VERSION_FIELD_DESC.getName()); markVersionSet(true); }
            if (object.has(COMMENT_FIELD_DESC.getName())) { this.comment = object.optString(COMMENT_FIELD_DESC.getName()); }
            if (object.has(DEADLINE_FIELD_DESC.getName())) { this.deadline = object.optLong(DEADLINE_FIELD_DESC.getName()); markDeadlineSet(true); }
            if (object.has(EXTRA_FIELD_DESC.getName())) { this.extra = object.optString(EXTRA_FIELD_DESC.getName()); }
            if (object.has(WEIGHT_FIELD_DESC.getName())) { this.weight = object.optInt(WEIGHT_FIELD_DESC.getName()); markWeightSet(true); }
            if (object.has(HINT_FIELD_DESC.getName())) { this.hint = object.optString(HINT_FIELD_DESC.getName()); }
            if (object.has(SCORE_FIELD_DESC.getName())) { this.score = object.optInt(SCORE_FIELD_DESC.getName()); markScoreSet(true); }
            if (object.has(DETAIL_FIELD_DESC.getName())) { this.detail = object.optString(DETAIL_FIELD_DESC.getName()); }
        } catch (Exception x) { throw new ProtocolException(x); }
    }
    @Override
    public void read(Protocol protocol) throws ProtocolException {
        protocol.readStructBegin();
        // Fields may arrive in any order. A repeated id overwrites the earlier value, so the last
        // one wins. Nothing is reset before reading, so fields missing from the stream keep
        // whatever this object already held, flags included.
        while (true) {
            FieldInfo field = protocol.readFieldBegin();
            // Type 0 is the stop marker that write() emits through writeFieldStop. It is the only
            // way out of this loop.
            if (field.type == 0) { break; }
            // Each case pairs a field id with the wire type it was written under: 11 is read as a
            // string, 8 as an i32, 10 as an i64. An id that arrives with any other type is
            // skipped, not rejected, so the field just keeps the value it already had.
            switch (field.id) {
            case 1:
                // A string read here replaces any earlier name. Reading never clears a string to
                // null.
                if (field.type == 11) { this.name = protocol.readString(); } else {
                    ProtocolUtil.skip(protocol, field.type);
                }
                break;
            case 2:
                if (field.type == 8) { this.count = protocol.readI32(); markCountSet(true); } else {
                    ProtocolUtil.skip(protocol, field.type);
                }
                break;
            case 3:
                if (field.type == 11) { this.title = protocol.readString(); } else {
                    ProtocolUtil.skip(protocol, field.type);
                }
                break;
            case 4:
                if (field.type == 11) { this.summary = protocol.readString(); } else {
                    ProtocolUtil.skip(protocol, field.type);
                }
                break;
            case 5:
                if (field.type == 10) { this.createdAt = protocol.readI64(); markCreatedAtSet(true); } else {
                    ProtocolUtil.skip(protocol, field.type);
                }
                break;
            case 6:
                if (field.type == 10) { this.updatedAt = protocol.readI64(); markUpdatedAtSet(true); } else {
                    ProtocolUtil.skip(protocol, field.type);
                }
                break;
            case 7:
                if (field.type == 11) { this.kind = protocol.readString(); } else {
                    ProtocolUtil.skip(protocol, field.type);
                }
                break;
            case 8:
                if (field.type == 11) { this.source = protocol.readString(); } else {
                    ProtocolUtil.skip(protocol, field.type);
                }
                break;
            case 9:
                if (field.type == 11) { this.owner = protocol.readString(); } else {
                    ProtocolUtil.skip(protocol, field.type);
                }
                break;
            case 10:
                if (field.type == 11) { this.target = protocol.readString(); } else {
                    ProtocolUtil.skip(protocol, field.type);
                }
                break;
            case 11:
                if (field.type == 10) { this.size = protocol.readI64(); markSizeSet(true); } else {
                    ProtocolUtil.skip(protocol, field.type);
                }
                break;
            case 12:
                if (field.type == 11) { this.label = protocol.readString(); } else {
                    ProtocolUtil.skip(protocol, field.type);
                }
                break;
            case 13:
                if (field.type == 10) { this.timeout = protocol.readI64(); markTimeoutSet(true); } else {
                    ProtocolUtil.skip(protocol, field.type);
                }
                break;
            case 14:
                if (field.type == 10) { this.offset = protocol.readI64(); markOffsetSet(true); } else {
                    ProtocolUtil.skip(protocol, field.type);
                }
                break;
            case 15:
                if (field.type == 10) { this.limit = protocol.readI64(); markLimitSet(true); } else {
                    ProtocolUtil.skip(protocol, field.type);
                }
                break;
            case 16:
                if (field.type == 11) { this.author = protocol.readString(); } else {
                    ProtocolUtil.skip(protocol, field.type);
                }
                break;
            case 17:
                if (field.type == 11) { this.location = protocol.readString(); } else {
                    ProtocolUtil.skip(protocol, field.type);
                }
                break;
            case 18:
                if (field.type == 8) { this.priority = protocol.readI32(); markPrioritySet(true); } else {
                    ProtocolUtil.skip(protocol, field.type);
                }
                break;
            case 19:
                if (field.type == 11) { this.color = protocol.readString(); } else {
                    ProtocolUtil.skip(protocol, field.type);
                }
                break;
            case 20:
                if (field.type == 11) { this.tag = protocol.readString(); } else {
                    ProtocolUtil.skip(protocol, field.type);
                }
                break;
            case 21:
                if (field.type == 8) { this.rank = protocol.readI32(); markRankSet(true); } else {
                    ProtocolUtil.skip(protocol, field.type);
                }
                break;
            case 22:
                if (field.type == 11) { this.note = protocol.readString(); } else {
                    ProtocolUtil.skip(protocol, field.type);
                }
                break;
            case 23:
                if (field.type == 8) { this.level = protocol.readI32(); markLevelSet(true); } else {
                    ProtocolUtil.skip(protocol, field.type);
                }
                break;
            case 24:
                if (field.type == 11) { this.region = protocol.readString(); } else {
                    ProtocolUtil.skip(protocol, field.type);
                }
                break;
            case 25:
                if (field.type == 11) { this.code = protocol.readString(); } else {
                    ProtocolUtil.skip(protocol, field.type);
                }
                break;
            case 26:
                if (field.type == 8) { this.version = protocol.readI32(); markVersionSet(true); } else {
                    ProtocolUtil.skip(protocol, field.type);
                }
                break;
            case 27:
                if (field.type == 11) { this.comment = protocol.readString(); } else {
                    ProtocolUtil.skip(protocol, field.type);
                }
                break;
            case 28:
                if (field.type == 10) { this.deadline = protocol.readI64(); markDeadlineSet(true); } else {
                    ProtocolUtil.skip(protocol, field.type);
                }
                break;
            case 29:
                if (field.type == 11) { this.extra = protocol.readString(); } else {
                    ProtocolUtil.skip(protocol, field.type);
                }
                break;
            case 30:
                if (field.type == 8) { this.weight = protocol.readI32(); markWeightSet(true); } else {
                    ProtocolUtil.skip(protocol, field.type);
                }
                break;
            case 31:
                if (field.type == 11) { this.hint = protocol.readString(); } else {
                    ProtocolUtil.skip(protocol, field.type);
                }
                break;
            case 32:
                if (field.type == 8) { this.score = protocol.readI32(); markScoreSet(true); } else {
                    ProtocolUtil.skip(protocol, field.type);
                }
                break;
            case 33:
                if (field.type == 11) { this.detail = protocol.readString(); } else {
                    ProtocolUtil.skip(protocol, field.type);
                }
                break;
            // Unknown ids are skipped whole, so a stream carrying fields this class does not know
            // still decodes. readFieldEnd below still runs for them.
            default: { ProtocolUtil.skip(protocol, field.type); }
            }
            // Runs once per field, skipped ones too, so each readFieldBegin above is matched by
            // exactly one readFieldEnd.
            protocol.readFieldEnd();
        }
        protocol.readStructEnd();
        // Runs after every field has been assigned and the struct end consumed.
        validate();
    }
    public void markCountSet(boolean value) { issetFlags[0] = value; }
    public boolean hasName() { return name != null; }
    /**
     * Two strings match when both are null, or both are non-null and equal. One null and one set
     * makes the records differ. Primitives are compared by value alone, and set flags play no
     * part. So a count that was never set equals a count explicitly set to 0.
     */
    public boolean isEqualTo(DataRecord rhs) {
        if (rhs == null) { return false; }
        boolean thisHasName = hasName();
        boolean otherHasName = rhs.hasName();
        // Entered when at least one side has a name. It passes only if both have one and the texts
        // are equal.
        if (thisHasName || otherHasName) {
            if (thisHasName == true && otherHasName == true) {
                if (!this.name.equals(rhs.name)) { return false; }
            } else { return false; }
        }
        if (this.count != rhs.count) { return false; }
        boolean thisHasTitle = hasTitle();
        boolean otherHasTitle = rhs.hasTitle();
        if (thisHasTitle || otherHasTitle) {
            if (thisHasTitle == true && otherHasTitle == true) {
                if (!this.title.equals(rhs.title)) { return false; }
            } else { return false; }
        }
        boolean thisHasSummary = hasSummary();
        boolean otherHasSummary = rhs.hasSummary();
        if (thisHasSummary || otherHasSummary) {
            if (thisHasSummary == true && otherHasSummary == true) {
                if (!this.summary.equals(rhs.summary)) { return false; }
            } else { return false; }
        }
        if (this.createdAt != rhs.createdAt) { return false; }
        if (this.updatedAt != rhs.updatedAt) { return false; }
        boolean thisHasKind = hasKind();
        boolean otherHasKind = rhs.hasKind();
        if (thisHasKind || otherHasKind) {
            if (thisHasKind == true && otherHasKind == true) {
                if (!this.kind.equals(rhs.kind)) { return false; }
            } else { return false; }
        }
        boolean thisHasSource = hasSource();
        boolean otherHasSource = rhs.hasSource();
        if (thisHasSource || otherHasSource) {
            if (thisHasSource == true && otherHasSource == true) {
                if (!this.source.equals(rhs.source)) { return false; }
            } else { return false; }
        }
        boolean thisHasOwner = hasOwner();
        boolean otherHasOwner = rhs.hasOwner();
        if (thisHasOwner || otherHasOwner) {
            if (thisHasOwner == true && otherHasOwner == true) {
                if (!this.owner.equals(rhs.owner)) { return false; }
            } else { return false; }
        }
        boolean thisHasTarget = hasTarget();
        boolean otherHasTarget = rhs.hasTarget();
        if (thisHasTarget || otherHasTarget) {
            if (thisHasTarget == true && otherHasTarget == true) {
                if (!this.target.equals(rhs.target)) { return false; }
            } else { return false; }
        }
        if (this.size != rhs.size) { return false; }
        boolean thisHasLabel = hasLabel();
        boolean otherHasLabel = rhs.hasLabel();
        if (thisHasLabel || otherHasLabel) {
            if (thisHasLabel == true && otherHasLabel == true) {
                if (!this.label.equals(rhs.label)) { return false; }
            } else { return false; }
        }
        if (this.timeout != rhs.timeout) { return false; }
        if (this.offset != rhs.offset) { return false; }
        if (this.limit != rhs.limit) { return false; }
        boolean thisHasAuthor = hasAuthor();
        boolean otherHasAuthor = rhs.hasAuthor();
        if (thisHasAuthor || otherHasAuthor) {
            if (thisHasAuthor == true && otherHasAuthor == true) {
                if (!this.author.equals(rhs.author)) { return false; }
            } else { return false; }
        }
        boolean thisHasLocation = hasLocation();
        boolean otherHasLocation = rhs.hasLocation();
        if (thisHasLocation || otherHasLocation) {
            if (thisHasLocation == true && otherHasLocation == true) {
                if (!this.location.equals(rhs.location)) { return false; }
            } else { return false; }
        }
        if (this.priority != rhs.priority) { return false; }
        boolean thisHasColor = hasColor();
        boolean otherHasColor = rhs.hasColor();
        if (thisHasColor || otherHasColor) {
            if (thisHasColor == true && otherHasColor == true) {
                if (!this.color.equals(rhs.color)) { return false; }
            } else { return false; }
        }
        boolean thisHasTag = hasTag();
        boolean otherHasTag = rhs.hasTag();
        if (thisHasTag || otherHasTag) {
            if (thisHasTag == true && otherHasTag == true) {
                if (!this.tag.equals(rhs.tag)) { return false; }
            } else { return false; }
        }
        if (this.rank != rhs.rank) { return false; }
        boolean thisHasNote = hasNote();
        boolean otherHasNote = rhs.hasNote();
        if (thisHasNote || otherHasNote) {
            if (thisHasNote == true && otherHasNote == true) {
                if (!this.note.equals(rhs.note)) { return false; }
            } else { return false; }
        }
        if (this.level != rhs.level) { return false; }
        boolean thisHasRegion = hasRegion();
        boolean otherHasRegion = rhs.hasRegion();
        if (thisHasRegion || otherHasRegion) {
            if (thisHasRegion == true && otherHasRegion == true) {
                if (!this.region.equals(rhs.region)) { return false; }
            } else { return false; }
        }
        boolean thisHasCode = hasCode();
        boolean otherHasCode = rhs.hasCode();
        if (thisHasCode || otherHasCode) {
            if (thisHasCode == true && otherHasCode == true) {
                if (!this.code.equals(rhs.code)) { return false; }
            } else { return false; }
        }
        if (this.version != rhs.version) { return false; }
        boolean thisHasComment = hasComment();
        boolean otherHasComment = rhs.hasComment();
        if (thisHasComment || otherHasComment) {
            if (thisHasComment == true && otherHasComment == true) {
                if (!this.comment.equals(rhs.comment)) { return false; }
            } else { return false; }
        }
        if (this.deadline != rhs.deadline) { return false; }
        boolean thisHasExtra = hasExtra();
        boolean otherHasExtra = rhs.hasExtra();
        if (thisHasExtra || otherHasExtra) {
            if (thisHasExtra == true && otherHasExtra == true) {
                if (!this.extra.equals(rhs.extra)) { return false; }
            } else { return false; }
        }
        if (this.weight != rhs.weight) { return false; }
        boolean thisHasHint = hasHint();
        boolean otherHasHint = rhs.hasHint();
        if (thisHasHint || otherHasHint) {
            if (thisHasHint == true && otherHasHint == true) {
                if (!this.hint.equals(rhs.hint)) { return false; }
            } else { return false; }
        }
        if (this.score != rhs.score) { return false; }
        boolean thisHasDetail = hasDetail();
        boolean otherHasDetail = rhs.hasDetail();
        if (thisHasDetail || otherHasDetail) {
            if (thisHasDetail == true && otherHasDetail == true) {
                if (!this.detail.equals(rhs.detail)) { return false; }
            } else { return false; }
        }
        return true;
    }
    public void setColor(String color) { this.color = color; }
    public void markLevelSet(boolean value) { issetFlags[9] = value; }
    public boolean hasLocation() { return location != null; }
    public void setWeight(int weight) { this.weight = weight; markWeightSet(true); }
    public void setLimit(long limit) { this.limit = limit; markLimitSet(true); }
    public void setTarget(String target) { this.target = target; }
    public void markOffsetSet(boolean value) { issetFlags[5] = value; }
    public boolean hasOwner() { return owner != null; }
    /**
     * Called from read, write, fromJson and toJson. With an empty body it never throws and
     * changes nothing.
     */
    public void validate() { }
    public void setHint(String hint) { this.hint = hint; }
    public boolean hasCode() { return code != null; }
    public void setRank(int rank) { this.rank = rank; markRankSet(true); }
    public void setSize(long size) { this.size = size; markSizeSet(true); }
    public void setKind(String kind) { this.kind = kind; }
    public void markUpdatedAtSet(boolean value) { issetFlags[2] = value; }
    public boolean hasSummary() { return summary != null; }
    public void setLevel(int level) { this.level = level; markLevelSet(true); }
    public void setTimeout(long timeout) { this.timeout = timeout; markTimeoutSet(true); }
    public void setSource(String source) { this.source = source; }
    public void markSizeSet(boolean value) { issetFlags[3] = value; }
    public boolean hasKind() { return kind != null; }
    public void setDetail(String detail) { this.detail = detail; }
    public boolean hasComment() { return comment != null; }
    @Override
    public boolean equals(Object obj) {
        if (obj == null) { return false; }
        // instanceof also accepts subclasses, which are then compared on these fields only.
        if (obj instanceof DataRecord) { return this.isEqualTo((DataRecord)obj);
        }
        return false;
    }
    public boolean hasDetail() { return detail != null; }
    @Override
    public int hashCode() { return 0; }
    public void setComment(String comment) { this.comment = comment; }
    public void markWeightSet(boolean value) { issetFlags[12] = value; }
    public boolean hasNote() { return note != null; }
    public void setPriority(int priority) { this.priority = priority; markPrioritySet(true); }
    public void setUpdatedAt(long updatedAt) { this.updatedAt = updatedAt; markUpdatedAtSet(true); }
    public void setSummary(String summary) { this.summary = summary; }
    public void markCreatedAtSet(boolean value) { issetFlags[1] = value; }
    public boolean hasTitle() { return title != null; }
    @Override
    public void toJson(JSONObject object) throws ProtocolException {
        // With validate() empty, nothing stops an all-default record from being written. Every
        // primitive would still go out as 0.
        validate();
        try {
            if (this.name != null) { String name = this.name; object.put(NAME_FIELD_DESC.getName(), name); }
            // Primitive fields are always written, even if never set, so an unset count comes out
            // as 0. Strings are written only when non-null. Because every primitive key is
            // present, fromJson on this output marks every primitive flag as set.
            Integer count = this.count; object.put(COUNT_FIELD_DESC.getName(), count);
            if (this.title != null) { String title = this.title; object.put(TITLE_FIELD_DESC.getName(), title); }
            if (this.summary != null) { String summary = this.summary; object.put(SUMMARY_FIELD_DESC.getName(), summary); }
            Long createdAt = this.createdAt; object.put(CREATED_AT_FIELD_DESC.getName(), createdAt);
            Long updatedAt = this.updatedAt; object.put(UPDATED_AT_FIELD_DESC.getName(), updatedAt);
            if (this.kind != null) { String kind = this.kind; object.put(KIND_FIELD_DESC.getName(), kind); }
            if (this.source != null) { String source = this.source; object.put(SOURCE_FIELD_DESC.getName(), source); }
            if (this.owner != null) { String owner = this.owner; object.put(OWNER_FIELD_DESC.getName(), owner); }
            if (this.target != null) { String target = this.target; object.put(TARGET_FIELD_DESC.getName(), target); }
            Long size = this.size; object.put(SIZE_FIELD_DESC.getName(), size);
            if (this.label != null) { String label = this.label; object.put(LABEL_FIELD_DESC.getName(), label); }
            Long timeout = this.timeout; object.put(TIMEOUT_FIELD_DESC.getName(), timeout);
            Long offset = this.offset; object.put(OFFSET_FIELD_DESC.getName(), offset);
            Long limit = this.limit; object.put(LIMIT_FIELD_DESC.getName(), limit);
            if (this.author != null) { String author = this.author; object.put(AUTHOR_FIELD_DESC.getName(), author); }
            if (this.location != null) { String location = this.location; object.put(LOCATION_FIELD_DESC.getName(), location); }
            Integer priority = this.priority; object.put(PRIORITY_FIELD_DESC.getName(), priority);
            if (this.color != null) { String color = this.color; object.put(COLOR_FIELD_DESC.getName(), color); }
            if (this.tag != null) { String tag = this.tag; object.put(TAG_FIELD_DESC.getName(), tag); }
            Integer rank = this.rank; object.put(RANK_FIELD_DESC.getName(), rank);
            if (this.note != null) { String note = this.note; object.put(NOTE_FIELD_DESC.getName(), note); }
            Integer level = this.level; object.put(LEVEL_FIELD_DESC.getName(), level);
            if (this.region != null) { String region = this.region; object.put(REGION_FIELD_DESC.getName(), region); }
            if (this.code != null) { String code = this.code; object.put(CODE_FIELD_DESC.getName(), code); }
            Integer version = this.version; object.put(VERSION_FIELD_DESC.getName(), version);
            if (this.comment != null) { String comment = this.comment; object.put(COMMENT_FIELD_DESC.getName(), comment); }
            Long deadline = this.deadline; object.put(DEADLINE_FIELD_DESC.getName(), deadline);
            if (this.extra != null) { String extra = this.extra; object.put(EXTRA_FIELD_DESC.getName(), extra); }
            Integer weight = this.weight; object.put(WEIGHT_FIELD_DESC.getName(), weight);
            if (this.hint != null) { String hint = this.hint; object.put(HINT_FIELD_DESC.getName(), hint); }
            Integer score = this.score; object.put(SCORE_FIELD_DESC.getName(), score);
            if (this.detail != null) { String detail = this.detail; object.put(DETAIL_FIELD_DESC.getName(), detail); }
        } catch (Exception x) {
            throw new ProtocolException(x);
        }
    }
    @Override
    public void write(Protocol protocol) throws ProtocolException {
        validate();
        protocol.writeStructBegin(STRUCT_DESC);
        if (this.name != null) {
            protocol.writeFieldBegin(NAME_FIELD_DESC);
            protocol.writeString(this.name);
            protocol.writeFieldEnd();
        }
        // Same rule as toJson: every primitive goes out on each call whether or not its flag is
        // set, and null strings are left out. Field ids are written in ascending order, 1 through
        // 33.
        protocol.writeFieldBegin(COUNT_FIELD_DESC);
        protocol.writeI32(this.count);
        protocol.writeFieldEnd();
        if (this.title != null) {
            protocol.writeFieldBegin(TITLE_FIELD_DESC);
            protocol.writeString(this.title);
            protocol.writeFieldEnd();
        }
        if (this.summary != null) {
            protocol.writeFieldBegin(SUMMARY_FIELD_DESC);
            protocol.writeString(this.summary);
            protocol.writeFieldEnd();
        }
        protocol.writeFieldBegin(CREATED_AT_FIELD_DESC);
        protocol.writeI64(this.createdAt);
        protocol.writeFieldEnd();
        protocol.writeFieldBegin(UPDATED_AT_FIELD_DESC);
        protocol.writeI64(this.updatedAt);
        protocol.writeFieldEnd();
        if (this.kind != null) {
            protocol.writeFieldBegin(KIND_FIELD_DESC);
            protocol.writeString(this.kind);
            protocol.writeFieldEnd();
        }
        if (this.source != null) {
            protocol.writeFieldBegin(SOURCE_FIELD_DESC);
            protocol.writeString(this.source);
            protocol.writeFieldEnd();
        }
        if (this.owner != null) {
            protocol.writeFieldBegin(OWNER_FIELD_DESC);
            protocol.writeString(this.owner);
            protocol.writeFieldEnd();
        }
        if (this.target != null) {
            protocol.writeFieldBegin(TARGET_FIELD_DESC);
            protocol.writeString(this.target);
            protocol.writeFieldEnd();
        }
        protocol.writeFieldBegin(SIZE_FIELD_DESC);
        protocol.writeI64(this.size);
        protocol.writeFieldEnd();
        if (this.label != null) {
            protocol.writeFieldBegin(LABEL_FIELD_DESC);
            protocol.writeString(this.label);
            protocol.writeFieldEnd();
        }
        protocol.writeFieldBegin(TIMEOUT_FIELD_DESC);
        protocol.writeI64(this.timeout);
        protocol.writeFieldEnd();
        protocol.writeFieldBegin(OFFSET_FIELD_DESC);
        protocol.writeI64(this.offset);
        protocol.writeFieldEnd();
        protocol.writeFieldBegin(LIMIT_FIELD_DESC);
        protocol.writeI64(this.limit);
        protocol.writeFieldEnd();
        if (this.author != null) {
            protocol.writeFieldBegin(AUTHOR_FIELD_DESC);
            protocol.writeString(this.author);
            protocol.writeFieldEnd();
        }
        if (this.location != null) {
            protocol.writeFieldBegin(LOCATION_FIELD_DESC);
            protocol.writeString(this.location);
            protocol.writeFieldEnd();
        }
        protocol.writeFieldBegin(PRIORITY_FIELD_DESC);
        protocol.writeI32(this.priority);
        protocol.writeFieldEnd();
        if (this.color != null) {
            protocol.writeFieldBegin(COLOR_FIELD_DESC);
            protocol.writeString(this.color);
            protocol.writeFieldEnd();
        }
        if (this.tag != null) {
            protocol.writeFieldBegin(TAG_FIELD_DESC);
            protocol.writeString(this.tag);
            protocol.writeFieldEnd();
        }
        protocol.writeFieldBegin(RANK_FIELD_DESC);
        protocol.writeI32(this.rank);
        protocol.writeFieldEnd();
        if (this.note != null) {
            protocol.writeFieldBegin(NOTE_FIELD_DESC);
            protocol.writeString(this.note);
            protocol.writeFieldEnd();
        }
        protocol.writeFieldBegin(LEVEL_FIELD_DESC);
        protocol.writeI32(this.level);
        protocol.writeFieldEnd();
        if (this.region != null) {
            protocol.writeFieldBegin(REGION_FIELD_DESC);
            protocol.writeString(this.region);
            protocol.writeFieldEnd();
        }
        if (this.code != null) {
            protocol.writeFieldBegin(CODE_FIELD_DESC);
            protocol.writeString(this.code);
            protocol.writeFieldEnd();
        }
        protocol.writeFieldBegin(VERSION_FIELD_DESC);
        protocol.writeI32(this.version);
        protocol.writeFieldEnd();
        if (this.comment != null) {
            protocol.writeFieldBegin(COMMENT_FIELD_DESC);
            protocol.writeString(this.comment);
            protocol.writeFieldEnd();
        }
        protocol.writeFieldBegin(DEADLINE_FIELD_DESC);
        protocol.writeI64(this.deadline);
        protocol.writeFieldEnd();
        if (this.extra != null) {
            protocol.writeFieldBegin(EXTRA_FIELD_DESC);
            protocol.writeString(this.extra);
            protocol.writeFieldEnd();
        }
        protocol.writeFieldBegin(WEIGHT_FIELD_DESC);
        protocol.writeI32(this.weight);
        protocol.writeFieldEnd();
        if (this.hint != null) {
            protocol.writeFieldBegin(HINT_FIELD_DESC);
            protocol.writeString(this.hint);
            protocol.writeFieldEnd();
        }
        protocol.writeFieldBegin(SCORE_FIELD_DESC);
        protocol.writeI32(this.score);
        protocol.writeFieldEnd();
        if (this.detail != null) {
            protocol.writeFieldBegin(DETAIL_FIELD_DESC);
            protocol.writeString(this.detail);
            protocol.writeFieldEnd();
        }
        // read() stops only when it meets this marker. Without it the receiver keeps asking for
        // more fields.
        protocol.writeFieldStop();
        protocol.writeStructEnd();
    }
    public void markRankSet(boolean value) { issetFlags[8] = value; }
    public boolean hasTag() { return tag != null; }
    public boolean hasHint() { return hint != null; }
    public void setExtra(String extra) { this.extra = extra; }
    public void markScoreSet(boolean value) { issetFlags[13] = value; }
    public boolean hasRegion() { return region != null; }
    public void setNote(String note) { this.note = note; }
    public void markDeadlineSet(boolean value) { issetFlags[11] = value; }
    public boolean hasExtra() { return extra != null; }
    public void setLocation(String location) { this.location = location; }
    public boolean hasAuthor() { return author != null; }
    public void setScore(int score) { this.score = score; markScoreSet(true); }
    public void setDeadline(long deadline) { this.deadline = deadline; markDeadlineSet(true); }
    public void setLabel(String label) { this.label = label; }
    public void markLimitSet(boolean value) { issetFlags[6] = value; }
    public boolean hasTarget() { return target != null; }
}
