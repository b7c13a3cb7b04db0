/*
 * Holds a record of boolean flags, numbers and strings, plus nested groups of AdRequestConfig
 * entries. It converts that record to and from a JSON object, and to and from a field-tagged
 * Protocol stream. Each FieldInfo constant ties one member to a JSON key, a type code and a
 * numeric id: fromJson and toJson use the key, while read and write use the id and type. Both
 * readers overwrite only the members present in the input, so other members keep their defaults or
 * earlier values, and each primitive they assign also sets its entry in setFlags. String members
 * and groups use null for absent and are written only when non-null; boolean and numeric members
 * are always written.
 */
package xyz.valmedex;

import java.util.Enumeration;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecordBundle implements Transferable {
    private static final StructDesc EMPTY_TAG = new StructDesc("");
    /**
     * Each key pairs a name from getName() with a type code and a field id. The type codes match
     * the checks in read: 2 boolean, 11 string, 10 64-bit integer, 8 32-bit integer and 15 list.
     * Changing an id or type here without changing the matching case in read means values written
     * by write are skipped on the way back in.
     */
    public static final FieldInfo ENABLED_KEY = new FieldInfo("B74DE2787752B8A4E3565822EC23CC78", (byte) 2, (short) 1, DecryptKeys.get());
    public static final FieldInfo VISIBLE_KEY = new FieldInfo("9944DE5EE87BCF0ED416EA7BA9937E6CD891CE02AB466F5B959648B660FCA12F", (byte) 2, (short) 2, DecryptKeys.get());
    public static final FieldInfo TITLE_KEY = new FieldInfo("2081296B7205D463E98D0C5B77A64DF31C7FB31CEAD3609197CFBEA0D91DD165", (byte) 11, (short) 3, DecryptKeys.get());
    public static final FieldInfo RELAX_KEY = new FieldInfo("CFEC0965BD5853DBC68BC8F2292AA0C9", (byte) 10, (short) 30, DecryptKeys.get());
    public static final FieldInfo SIZE_KEY = new FieldInfo("449A87F669390F7FB50CB64862AF02C3A42318DBEB3A080DEDA77D073E288DB7", (byte) 8, (short) 31, DecryptKeys.get());
    public static final FieldInfo LOAD_TIMEOUT_KEY = new FieldInfo("70ED04D931FF0A1DD3EA9935B5775AE1", (byte) 10, (short) 32, DecryptKeys.get());
    public static final FieldInfo SHOW_PERCENT_KEY = new FieldInfo("6A604F64D8A20692AAC415441551BEAA5736716EA5E02BC1F03119335B7652CA", (byte) 8, (short) 33, DecryptKeys.get());
    public static final FieldInfo DAILY_SHOW_LIMIT_KEY = new FieldInfo("4A1067F5F895E988F75FDC2A2143B3C1AB917DE7C0E63C649514EF9167E8EB07", (byte) 8, (short) 34, DecryptKeys.get());
    public static final FieldInfo SHOW_INTERVAL_KEY = new FieldInfo("69707F922653AAF4D0F44E8FBEA070B8", (byte) 10, (short) 35, DecryptKeys.get());
    public static final FieldInfo PRIORITY_KEY = new FieldInfo("4D6825EF6D34748F25315142C6BE7950", (byte) 8, (short) 36, DecryptKeys.get());
    public static final FieldInfo LEVEL_KEY = new FieldInfo("F3163EB641869E9DECAF48D5CF24CD31", (byte) 8, (short) 60, DecryptKeys.get());
    public static final FieldInfo LABEL_KEY = new FieldInfo("D7C645EF818BFE034C183D63A5D553EB", (byte) 11, (short) 61, DecryptKeys.get());
    public static final FieldInfo AUTHOR_KEY = new FieldInfo("BA63A20564B9381F84ACB714B3867B2A", (byte) 11, (short) 62, DecryptKeys.get());
    public static final FieldInfo NOTE_KEY = new FieldInfo("8DEDB1130C7139EA71116BE16E3ECF07", (byte) 11, (short) 63, DecryptKeys.get());
    public static final FieldInfo GROUPS_KEY = new FieldInfo("327B75D5F0CD7D0630800EE06D548E4B", (byte) 15, (short) 100, DecryptKeys.get());
    /**
     * Each element is itself a Vector whose elements are AdRequestConfig objects. write and toJson
     * cast every element to these types. null means absent, while an empty Vector is present and
     * is still written as an empty list.
     */
    private Vector groups;
    private String author;
    private String title;
    private String note;
    private String label;
    // Tracks which primitive fields have been explicitly assigned
    private boolean[] setFlags = new boolean[10];
    /**
     * Flag indexes are 0 enabled, 1 visible, 2 relaxMs, 3 size, 4 loadTimeoutMs, 5 showPercent, 6 dailyShowLimit,
     * 7 showIntervalMs, 8 priority and 9 level. String fields and groups have no flag; for them null
     * means absent.
     */
    private boolean enabled = true;
    private boolean visible = true;
    /**
     * -1 marks a numeric field not yet given a value, but write and toJson still emit it as-is.
     * Only level defaults to 1.
     */
    private long relaxMs = -1;
    private int size = -1;
    private long loadTimeoutMs = -1;
    private int showPercent = -1;
    private int dailyShowLimit = -1;
    private long showIntervalMs = -1;
    private int priority = -1;
    private int level = 1;

    public int getShowPercent() {
        return showPercent;
    }

    /**
     * Sets flag 7 only; showIntervalMs keeps whatever value it has, so marking it unset does not
     * bring back the -1 default.
     */
    public void markShowIntervalMsSet(boolean set) {
        setFlags[7] = set;
    }

    public long getRelaxMs() {
        return relaxMs;
    }

    public void markLoadTimeoutMsSet(boolean set) {
        setFlags[4] = set;
    }

    public int getPriority() {
        return priority;
    }

    /**
     * Reads only the keys present in the JSON object and leaves every other member at its current
     * value, so calling this on a reused instance merges the new data into the old. The org.json
     * opt getters turn a value of the wrong type into a fallback rather than failing: optInt gives
     * 0 and optBoolean gives false. Any exception raised inside the try block reaches the caller
     * as a ProtocolException.
     */
    @Override
    public void fromJson(JSONObject in) throws ProtocolException {
        prepare();
        try {
            if (in.has(ENABLED_KEY.getName())) {
                enabled = in.optBoolean(ENABLED_KEY.getName());
                markEnabledSet(true);
            }
            if (in.has(VISIBLE_KEY.getName())) {
                visible = in.optBoolean(VISIBLE_KEY.getName());
                markVisibleSet(true);
            }
            if (in.has(TITLE_KEY.getName())) {
                title = in.optString(TITLE_KEY.getName());
            }
            if (in.has(RELAX_KEY.getName())) {
                relaxMs = in.optLong(RELAX_KEY.getName());
                markRelaxMsSet(true);
            }
            if (in.has(SIZE_KEY.getName())) {
                size = in.optInt(SIZE_KEY.getName());
                markSizeSet(true);
            }
            if (in.has(LOAD_TIMEOUT_KEY.getName())) {
                loadTimeoutMs = in.optLong(LOAD_TIMEOUT_KEY.getName());
                markLoadTimeoutMsSet(true);
            }
            if (in.has(SHOW_PERCENT_KEY.getName())) {
                showPercent = in.optInt(SHOW_PERCENT_KEY.getName());
                markShowPercentSet(true);
            }
            if (in.has(DAILY_SHOW_LIMIT_KEY.getName())) {
                dailyShowLimit = in.optInt(DAILY_SHOW_LIMIT_KEY.getName());
                markDailyShowLimitSet(true);
            }
            if (in.has(SHOW_INTERVAL_KEY.getName())) {
                showIntervalMs = in.optLong(SHOW_INTERVAL_KEY.getName());
                markShowIntervalMsSet(true);
            }
            if (in.has(PRIORITY_KEY.getName())) {
                priority = in.optInt(PRIORITY_KEY.getName());
                markPrioritySet(true);
            }
            if (in.has(LEVEL_KEY.getName())) {
                level = in.optInt(LEVEL_KEY.getName());
                markLevelSet(true);
            }
            if (in.has(LABEL_KEY.getName())) {
                label = in.optString(LABEL_KEY.getName());
            }
            if (in.has(AUTHOR_KEY.getName())) {
                author = in.optString(AUTHOR_KEY.getName());
            }
            if (in.has(NOTE_KEY.getName())) {
                note = in.optString(NOTE_KEY.getName());
            }
            if (in.has(GROUPS_KEY.getName())) {
                // If the groups value is not an array, or an inner entry is not an array,
                // optJSONArray returns null and the length call throws. The catch below then wraps
                // that exception. Any earlier groups Vector is replaced whole, never appended to.
                JSONArray groupsArray = in.optJSONArray(GROUPS_KEY.getName());
                groups = new Vector(groupsArray.length());
                for (int i = 0; i < groupsArray.length(); i++) {
                    JSONArray item = groupsArray.optJSONArray(i);
                    Vector group = new Vector(item.length());
                    for (int j = 0; j < item.length(); j++) {
                        AdRequestConfig value = new AdRequestConfig();
                        // A non-object entry yields null from optJSONObject, and what
                        // AdRequestConfig.fromJson does with null decides whether this step fails.
                        value.fromJson(item.optJSONObject(j));
                        group.addElement(value);
                    }
                    groups.addElement(group);
                }
            }
        } catch (Exception e) {
            throw new ProtocolException(e);
        }
    }

    /**
     * Loops over tagged fields until a field with type 0 arrives. A known id whose type code does
     * not match the expected one is skipped with ProtocolUtil.skip, and so is an unknown id. For
     * example, id 31 arriving with type 11 is skipped, so size keeps -1 and flag 3 stays unset. If
     * the same id appears twice, the later value wins.
     */
    @Override
    public void read(Protocol in) throws ProtocolException {
        in.readStructBegin();
        while (true) {
            FieldInfo field = in.readFieldBegin();
            // type 0 marks the end of the struct
            if (field.type == 0) {
                break;
            }
            // Every branch, including skip and default, falls through to readFieldEnd below, so
            // each readFieldBegin is paired with exactly one readFieldEnd.
            switch (field.id) {
                case 1:
                    if (field.type == 2) {
                        enabled = in.readBool();
                        markEnabledSet(true);
                    } else {
                        ProtocolUtil.skip(in, field.type);
                    }
                    break;
                case 2:
                    if (field.type == 2) {
                        visible = in.readBool();
                        markVisibleSet(true);
                    } else {
                        ProtocolUtil.skip(in, field.type);
                    }
                    break;
                case 3:
                    if (field.type == 11) {
                        title = in.readString();
                    } else {
                        ProtocolUtil.skip(in, field.type);
                    }
                    break;
                case 30:
                    if (field.type == 10) {
                        relaxMs = in.readI64();
                        markRelaxMsSet(true);
                    } else {
                        ProtocolUtil.skip(in, field.type);
                    }
                    break;
                case 31:
                    if (field.type == 8) {
                        size = in.readI32();
                        markSizeSet(true);
                    } else {
                        ProtocolUtil.skip(in, field.type);
                    }
                    break;
                case 32:
                    if (field.type == 10) {
                        loadTimeoutMs = in.readI64();
                        markLoadTimeoutMsSet(true);
                    } else {
                        ProtocolUtil.skip(in, field.type);
                    }
                    break;
                case 33:
                    if (field.type == 8) {
                        showPercent = in.readI32();
                        markShowPercentSet(true);
                    } else {
                        ProtocolUtil.skip(in, field.type);
                    }
                    break;
                case 34:
                    if (field.type == 8) {
                        dailyShowLimit = in.readI32();
                        markDailyShowLimitSet(true);
                    } else {
                        ProtocolUtil.skip(in, field.type);
                    }
                    break;
                case 35:
                    if (field.type == 10) {
                        showIntervalMs = in.readI64();
                        markShowIntervalMsSet(true);
                    } else {
                        ProtocolUtil.skip(in, field.type);
                    }
                    break;
                case 36:
                    if (field.type == 8) {
                        priority = in.readI32();
                        markPrioritySet(true);
                    } else {
                        ProtocolUtil.skip(in, field.type);
                    }
                    break;
                case 60:
                    if (field.type == 8) {
                        level = in.readI32();
                        markLevelSet(true);
                    } else {
                        ProtocolUtil.skip(in, field.type);
                    }
                    break;
                case 61:
                    if (field.type == 11) {
                        label = in.readString();
                    } else {
                        ProtocolUtil.skip(in, field.type);
                    }
                    break;
                case 62:
                    if (field.type == 11) {
                        author = in.readString();
                    } else {
                        ProtocolUtil.skip(in, field.type);
                    }
                    break;
                case 63:
                    if (field.type == 11) {
                        note = in.readString();
                    } else {
                        ProtocolUtil.skip(in, field.type);
                    }
                    break;
                case 100:
                    if (field.type == 15) {
                        // Two levels of lists mirror write: an outer list of lists, and inner
                        // lists holding AdRequestConfig structs. The element type codes in the
                        // headers are not checked; only their sizes drive the loops. Each inner
                        // list is closed with readListEnd before the next one begins.
                        ListHeader outer = in.readListBegin();
                        groups = new Vector();
                        for (int i = 0; i < outer.size; i++) {
                            ListHeader inner = in.readListBegin();
                            Vector group = new Vector();
                            for (int j = 0; j < inner.size; j++) {
                                AdRequestConfig value = new AdRequestConfig();
                                value.read(in);
                                group.addElement(value);
                            }
                            in.readListEnd();
                            groups.addElement(group);
                        }
                        in.readListEnd();
                    } else {
                        ProtocolUtil.skip(in, field.type);
                    }
                    break;
                default:
                    ProtocolUtil.skip(in, field.type);
                    break;
            }
            in.readFieldEnd();
        }
        in.readStructEnd();
        prepare();
    }

    public void markEnabledSet(boolean set) {
        setFlags[0] = set;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Compares every value member, with boolean and numeric members compared directly. Strings and
     * groups count as equal when both are absent, or when both are present and equals holds. If
     * one side is present and the other absent, the result is false: for example, a title of "a"
     * against a null title. setFlags takes no part, so a member set explicitly to -1 matches one
     * left at the -1 default.
     */
    public boolean sameAs(RecordBundle other) {
        if (other == null) {
            return false;
        }
        if (enabled != other.enabled) {
            return false;
        }
        if (visible != other.visible) {
            return false;
        }
        boolean some = hasTitle();
        boolean otherSome = other.hasTitle();
        if (some || otherSome) {
            if (!some || !otherSome || !title.equals(other.title)) {
                return false;
            }
        }
        if (relaxMs != other.relaxMs) {
            return false;
        }
        if (size != other.size) {
            return false;
        }
        if (loadTimeoutMs != other.loadTimeoutMs) {
            return false;
        }
        if (showPercent != other.showPercent) {
            return false;
        }
        if (dailyShowLimit != other.dailyShowLimit) {
            return false;
        }
        if (showIntervalMs != other.showIntervalMs) {
            return false;
        }
        if (priority != other.priority) {
            return false;
        }
        if (level != other.level) {
            return false;
        }
        some = hasLabel();
        otherSome = other.hasLabel();
        if (some || otherSome) {
            if (!some || !otherSome || !label.equals(other.label)) {
                return false;
            }
        }
        some = hasAuthor();
        otherSome = other.hasAuthor();
        if (some || otherSome) {
            if (!some || !otherSome || !author.equals(other.author)) {
                return false;
            }
        }
        some = hasNote();
        otherSome = other.hasNote();
        if (some || otherSome) {
            if (!some || !otherSome || !note.equals(other.note)) {
                return false;
            }
        }
        some = hasGroups();
        otherSome = other.hasGroups();
        if (some || otherSome) {
            // Vector.equals compares element by element in order, so the inner group Vectors are
            // compared the same way, down to AdRequestConfig's own equals. Equal groups must
            // therefore match in order and in count.
            if (!some || !otherSome || !groups.equals(other.groups)) {
                return false;
            }
        }
        return true;
    }

    public long getShowIntervalMs() {
        return showIntervalMs;
    }

    public void markLevelSet(boolean set) {
        setFlags[9] = set;
    }

    public int getSize() {
        return size;
    }

    public void markShowPercentSet(boolean set) {
        setFlags[5] = set;
    }

    /**
     * Called at the start of fromJson, toJson and write and at the end of read. Its body is empty,
     * so for now those calls change nothing.
     */
    public void prepare() {
    }

    public boolean hasAuthor() {
        return author != null;
    }

    public String getTitle() {
        return title;
    }

    public void markRelaxMsSet(boolean set) {
        setFlags[2] = set;
    }

    public void markSizeSet(boolean set) {
        setFlags[3] = set;
    }

    public boolean hasTitle() {
        return title != null;
    }

    public boolean hasNote() {
        return note != null;
    }

    /**
     * Delegates to sameAs for any RecordBundle, subclasses included, and returns false for null or
     * any other type.
     */
    @Override
    public boolean equals(Object other) {
        if (other == null) {
            return false;
        }
        if (other instanceof RecordBundle) {
            return sameAs((RecordBundle) other);
        }
        return false;
    }

    public boolean hasGroups() {
        return groups != null;
    }

    @Override
    public int hashCode() {
        return 0;
    }

    public String getLabel() {
        return label;
    }

    /**
     * Puts the values into the caller's object, replacing any entries already there under the same
     * keys. Numbers go out as-is, so an unset -1 is emitted like any real value. A
     * ClassCastException from a wrong element in groups, or any other failure, is rethrown as a
     * ProtocolException.
     */
    @Override
    public void toJson(JSONObject out) throws ProtocolException {
        prepare();
        try {
            out.put(ENABLED_KEY.getName(), enabled);
            out.put(VISIBLE_KEY.getName(), visible);
            if (title != null) {
                out.put(TITLE_KEY.getName(), title);
            }
            out.put(RELAX_KEY.getName(), relaxMs);
            out.put(SIZE_KEY.getName(), size);
            out.put(LOAD_TIMEOUT_KEY.getName(), loadTimeoutMs);
            out.put(SHOW_PERCENT_KEY.getName(), showPercent);
            out.put(DAILY_SHOW_LIMIT_KEY.getName(), dailyShowLimit);
            out.put(SHOW_INTERVAL_KEY.getName(), showIntervalMs);
            out.put(PRIORITY_KEY.getName(), priority);
            out.put(LEVEL_KEY.getName(), level);
            if (label != null) {
                out.put(LABEL_KEY.getName(), label);
            }
            if (author != null) {
                out.put(AUTHOR_KEY.getName(), author);
            }
            if (note != null) {
                out.put(NOTE_KEY.getName(), note);
            }
            // Builds a JSON array of arrays with the same nesting that fromJson expects. Each
            // config writes itself into a fresh JSONObject, which is then appended to its group's
            // array.
            if (groups != null) {
                JSONArray groupsJson = new JSONArray();
                Enumeration groupElements = groups.elements();
                while (groupElements.hasMoreElements()) {
                    Vector group = (Vector) groupElements.nextElement();
                    JSONArray groupJson = new JSONArray();
                    Enumeration configElements = group.elements();
                    while (configElements.hasMoreElements()) {
                        JSONObject configJson = new JSONObject();
                        AdRequestConfig config = (AdRequestConfig) configElements.nextElement();
                        config.toJson(configJson);
                        groupJson.put(configJson);
                    }
                    groupsJson.put(groupJson);
                }
                out.put(GROUPS_KEY.getName(), groupsJson);
            }
        } catch (Exception e) {
            throw new ProtocolException(e);
        }
    }

    /**
     * Fields go out in ascending id order, with the same presence rule as toJson. There is no
     * try block here, so a ClassCastException from a wrong element type in groups propagates
     * unwrapped, unlike in toJson.
     */
    @Override
    public void write(Protocol out) throws ProtocolException {
        prepare();
        // The enabled and visible fields are emitted before the optional title. Together with the
        // ordering below, this keeps the ids ascending: 1, 2, 3, 30 through 36, 60 through 63, and
        // then 100.
        out.writeStructBegin(EMPTY_TAG);
        out.writeFieldBegin(ENABLED_KEY);
        out.writeBool(enabled);
        out.writeFieldEnd();
        out.writeFieldBegin(VISIBLE_KEY);
        out.writeBool(visible);
        out.writeFieldEnd();
        if (title != null) {
            out.writeFieldBegin(TITLE_KEY);
            out.writeString(title);
            out.writeFieldEnd();
        }
        out.writeFieldBegin(RELAX_KEY);
        out.writeI64(relaxMs);
        out.writeFieldEnd();
        out.writeFieldBegin(SIZE_KEY);
        out.writeI32(size);
        out.writeFieldEnd();
        out.writeFieldBegin(LOAD_TIMEOUT_KEY);
        out.writeI64(loadTimeoutMs);
        out.writeFieldEnd();
        out.writeFieldBegin(SHOW_PERCENT_KEY);
        out.writeI32(showPercent);
        out.writeFieldEnd();
        out.writeFieldBegin(DAILY_SHOW_LIMIT_KEY);
        out.writeI32(dailyShowLimit);
        out.writeFieldEnd();
        out.writeFieldBegin(SHOW_INTERVAL_KEY);
        out.writeI64(showIntervalMs);
        out.writeFieldEnd();
        out.writeFieldBegin(PRIORITY_KEY);
        out.writeI32(priority);
        out.writeFieldEnd();
        out.writeFieldBegin(LEVEL_KEY);
        out.writeI32(level);
        out.writeFieldEnd();
        if (label != null) {
            out.writeFieldBegin(LABEL_KEY);
            out.writeString(label);
            out.writeFieldEnd();
        }
        if (author != null) {
            out.writeFieldBegin(AUTHOR_KEY);
            out.writeString(author);
            out.writeFieldEnd();
        }
        if (note != null) {
            out.writeFieldBegin(NOTE_KEY);
            out.writeString(note);
            out.writeFieldEnd();
        }
        if (groups != null) {
            out.writeFieldBegin(GROUPS_KEY);
            // outer list of lists (15), each inner list holding structs (12)
            out.writeListBegin(new ListHeader((byte) 15, groups.size()));
            Enumeration groupElements = groups.elements();
            while (groupElements.hasMoreElements()) {
                Vector group = (Vector) groupElements.nextElement();
                out.writeListBegin(new ListHeader((byte) 12, group.size()));
                Enumeration configElements = group.elements();
                while (configElements.hasMoreElements()) {
                    ((AdRequestConfig) configElements.nextElement()).write(out);
                }
                out.writeListEnd();
            }
            out.writeListEnd();
            out.writeFieldEnd();
        }
        // The stop marker is what ends the loop in read, which breaks on a field of type 0.
        // Leaving it out would make a reader run on into whatever follows the struct.
        out.writeFieldStop();
        out.writeStructEnd();
    }

    public void markVisibleSet(boolean set) {
        setFlags[1] = set;
    }

    public boolean isVisible() {
        return visible;
    }

    public Vector getGroups() {
        return groups;
    }

    public boolean hasLabel() {
        return label != null;
    }

    public int getLevel() {
        return level;
    }

    public int groupCount() {
        // Returns 0 both when groups is absent and when it is an empty Vector, so use hasGroups to
        // tell those cases apart.
        return groups == null ? 0 : groups.size();
    }

    public int getDailyShowLimit() {
        return dailyShowLimit;
    }

    public void markPrioritySet(boolean set) {
        setFlags[8] = set;
    }

    public long getLoadTimeoutMs() {
        return loadTimeoutMs;
    }

    public void markDailyShowLimitSet(boolean set) {
        setFlags[6] = set;
    }
}
