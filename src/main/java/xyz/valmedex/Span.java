/*
 * Holds a span made of an optional title and tag and four long values, begin, end, lower and
 * upper, and converts it to and from a JSONObject or a Protocol stream. The strings are written
 * only when non-null. The four longs are always emitted, and setting one through a setter or a
 * reader raises its flag in the presence array. read dispatches on the ids 1 to 6 declared by the
 * six keys. sameAs, which equals uses, compares all six fields. Batch stores these objects in its
 * items list.
 */
package xyz.valmedex;

import org.json.JSONObject;

public class Span implements Transferable {
    /**
     * One descriptor is shared by all instances and opens each struct in write.
     */
    private static final StructDesc descriptor = new StructDesc("");
    /**
     * Type 11 marks title and tag as strings, and type 10 marks the four longs. Ids 1 to 6 must
     * match the cases in read, and write emits them in that order.
     */
    public static final FieldInfo titleKey = new FieldInfo("22A824CE38D1932A9FC7827FB16168F1", (byte) 11, (short) 1,
                    SecureStore.getInstance());
    public static final FieldInfo tagKey = new FieldInfo("0ACC1FC53430CFB542A36D5E89C92478", (byte) 11, (short) 2,
                    SecureStore.getInstance());
    public static final FieldInfo beginKey = new FieldInfo("A97C719869F1D21B0177490EDFC45BAE", (byte) 10, (short) 3,
                    SecureStore.getInstance());
    public static final FieldInfo endKey = new FieldInfo("1A4CA489D3C0540944A1F60ECA2E9035", (byte) 10, (short) 4,
                    SecureStore.getInstance());
    public static final FieldInfo lowerKey = new FieldInfo("203C42C53D99504ECAF4BE2A1192E3C7", (byte) 10, (short) 5,
                    SecureStore.getInstance());
    public static final FieldInfo upperKey = new FieldInfo("6417C9DAD6C4D7B48F65E7F8AF64F9BF", (byte) 10, (short) 6,
                    SecureStore.getInstance());

    private String title;
    private String tag;
    private long begin;
    private long end;
    private long lower;
    private long upper;
    /**
     * One flag per long: index 0 for begin, 1 for end, 2 for lower, 3 for upper. sameAs, toJson
     * and write use the raw values and do not read these flags.
     */
    private boolean[] presence = new boolean[4];

    /** Default constructor */
    public Span() {
    }

    /**
     * Constructor setting all fields.
     * 
     */
    public Span(String title, String tag, long begin, long end, long lower, long upper) {
        // this() runs the empty default constructor, so only the assignments below set state.
        // title and tag are stored as given, so null leaves them absent. All four longs are marked
        // set whatever their value, 0 included.
        this();
        this.title = title;
        this.tag = tag;
        this.begin = begin;
        setBeginSet(true);
        this.end = end;
        setEndSet(true);
        this.lower = lower;
        setLowerSet(true);
        this.upper = upper;
        setUpperSet(true);
    }

    /**
     * Sets the end field for this object and marks it as set.
     */
    public void setEnd(long end) {
        this.end = end;
        // The value and its flag are set together, the same pair of steps fromJson and read
        // perform for end.
        setEndSet(true);
    }

    /** Read this object from JSON object */
    @Override
    public void fromJson(JSONObject jsonobject) throws ProtocolException {
        // validate runs before parsing, so it sees the object's earlier state.
        validate();
        try {
            if (jsonobject.has(titleKey.getName())) {
                // has is checked first, so a present key always overwrites title and a missing key
                // leaves it as it was.
                this.title = jsonobject.optString(titleKey.getName());
            }
            if (jsonobject.has(tagKey.getName())) {
                this.tag = jsonobject.optString(tagKey.getName());
            }
            if (jsonobject.has(beginKey.getName())) {
                // optLong yields 0 for a non-numeric value, and the flag is still raised. Such a
                // begin therefore reads as a set value of 0.
                this.begin = jsonobject.optLong(beginKey.getName());
                setBeginSet(true);
            }
            if (jsonobject.has(endKey.getName())) {
                this.end = jsonobject.optLong(endKey.getName());
                setEndSet(true);
            }
            if (jsonobject.has(lowerKey.getName())) {
                this.lower = jsonobject.optLong(lowerKey.getName());
                setLowerSet(true);
            }
            if (jsonobject.has(upperKey.getName())) {
                this.upper = jsonobject.optLong(upperKey.getName());
                setUpperSet(true);
            }
        } catch (Exception ex) {
            // Any runtime failure while parsing, such as a null JSONObject passed in from Batch,
            // reaches the caller as ProtocolException.
            throw new ProtocolException(ex);
        }
    }

    /**
     * Deserialize fields from the protocol; unknown fields are skipped.
     */
    @Override
    public void read(Protocol iprot) throws ProtocolException {
        iprot.readStructBegin();
        // Fields may arrive in any order. Each pass handles one field until readFieldBegin returns
        // type 0, the stop marker that write emits last.
        while (true) {
            FieldInfo field = iprot.readFieldBegin();
            if (field.type == 0) {
                break;
            }
            // An id arriving with a type other than its key's declared type is skipped, and that
            // field stays unchanged.
            switch (field.id) {
            case 1: {
                if (field.type == 11) {
                    title = iprot.readString();
                } else {
                    ProtocolUtil.skip(iprot, field.type);
                }
            }
                break;
            case 2: {
                if (field.type == 11) {
                    tag = iprot.readString();
                } else {
                    ProtocolUtil.skip(iprot, field.type);
                }
            }
                break;
            case 3: {
                if (field.type == 10) {
                    // Type 10 is read as a 64-bit long, matching the writeI64 calls in write.
                    begin = iprot.readI64();
                    setBeginSet(true);
                } else {
                    ProtocolUtil.skip(iprot, field.type);
                }
            }
                break;
            case 4: {
                if (field.type == 10) {
                    end = iprot.readI64();
                    setEndSet(true);
                } else {
                    ProtocolUtil.skip(iprot, field.type);
                }
            }
                break;
            case 5: {
                if (field.type == 10) {
                    lower = iprot.readI64();
                    setLowerSet(true);
                } else {
                    ProtocolUtil.skip(iprot, field.type);
                }
            }
                break;
            case 6: {
                if (field.type == 10) {
                    upper = iprot.readI64();
                    setUpperSet(true);
                } else {
                    ProtocolUtil.skip(iprot, field.type);
                }
            }
                break;
            default: {
                // Unknown ids are skipped, so spans with extra fields still read.
                ProtocolUtil.skip(iprot, field.type);
            }
            }
            // readFieldEnd follows every field, read or skipped, keeping begin and end calls
            // paired.
            iprot.readFieldEnd();
        }
        iprot.readStructEnd();
        // validate runs after the struct end has been consumed, so the stream is already
        // positioned past this span, for example at the next item in Batch's list.
        validate();
    }

    /** Marks whether the begin field has been set */
    public void setBeginSet(boolean beginSet) {
        this.presence[0] = beginSet;
    }

    /**
     * Returns true if title is present.
     * 
     */
    public boolean hasTitle() {
        return title != null;
    }

    /** Field specific comparison to determine object equivalence. **/
    public boolean sameAs(Span right) {
        if (right == null) {
            return false;
        }
        boolean thisHas = this.hasTitle();
        boolean otherHas = right.hasTitle();
        // A string is equal when both sides are null, or both are non-null and equal. If only one
        // side is null, the spans differ.
        if (thisHas || otherHas) {
            if (thisHas && otherHas) {
                if (!this.title.equals(right.title)) {
                    return false;
                }
            } else {
                return false;
            }
        }
        thisHas = this.hasTag();
        otherHas = right.hasTag();
        if (thisHas || otherHas) {
            if (thisHas && otherHas) {
                if (!this.tag.equals(right.tag)) {
                    return false;
                }
            } else {
                return false;
            }
        }
        // The longs are compared by value alone. A span whose begin was never set equals one whose
        // begin was set to 0.
        if (this.begin != right.begin) {
            return false;
        }
        if (this.end != right.end) {
            return false;
        }
        if (this.lower != right.lower) {
            return false;
        }
        if (this.upper != right.upper) {
            return false;
        }
        return true;
    }

    /**
     * Sets the upper field for this object and marks it as set.
     */
    public void setUpper(long upper) {
        this.upper = upper;
        setUpperSet(true);
    }

    /** Validation hook; currently checks nothing. */
    public void validate() {
    }

    /** Serialize to JSON object */
    @Override
    public void toJson(JSONObject jsonobject) throws ProtocolException {
        // validate runs before any key is put, so it sees the values being serialized.
        validate();
        try {
            if (title != null) {
                jsonobject.put(titleKey.getName(), title);
            }
            if (tag != null) {
                jsonobject.put(tagKey.getName(), tag);
            }
            // The four longs are put even when never set, so fromJson on this output marks all
            // four as set.
            jsonobject.put(beginKey.getName(), begin);
            jsonobject.put(endKey.getName(), end);
            jsonobject.put(lowerKey.getName(), lower);
            jsonobject.put(upperKey.getName(), upper);
        } catch (Exception ex) {
            throw new ProtocolException(ex);
        }
    }

    /** Serialize to the protocol */
    @Override
    public void write(Protocol oprot) throws ProtocolException {
        validate();
        oprot.writeStructBegin(descriptor);
        // Absent strings are left out of the stream. read on the other side then leaves those
        // fields as they were.
        if (title != null) {
            oprot.writeFieldBegin(titleKey);
            oprot.writeString(title);
            oprot.writeFieldEnd();
        }
        if (tag != null) {
            oprot.writeFieldBegin(tagKey);
            oprot.writeString(tag);
            oprot.writeFieldEnd();
        }
        // begin, end, lower and upper follow the strings unconditionally, in id order 3 to 6.
        oprot.writeFieldBegin(beginKey);
        oprot.writeI64(begin);
        oprot.writeFieldEnd();
        oprot.writeFieldBegin(endKey);
        oprot.writeI64(end);
        oprot.writeFieldEnd();
        oprot.writeFieldBegin(lowerKey);
        oprot.writeI64(lower);
        oprot.writeFieldEnd();
        oprot.writeFieldBegin(upperKey);
        oprot.writeI64(upper);
        oprot.writeFieldEnd();
        // The stop marker ends read's loop. Without it, the reader would treat the bytes of the
        // next span or field as another field header.
        oprot.writeFieldStop();
        oprot.writeStructEnd();
    }

    /** Marks whether the end field has been set */
    public void setEndSet(boolean endSet) {
        this.presence[1] = endSet;
    }

    /**
     * Returns true if tag is present.
     * 
     */
    public boolean hasTag() {
        return tag != null;
    }

    /** Marks whether the lower field has been set */
    public void setLowerSet(boolean lowerSet) {
        // Index 2 belongs to lower; index 3, set below, belongs to upper.
        this.presence[2] = lowerSet;
    }

    /** Marks whether the upper field has been set */
    public void setUpperSet(boolean upperSet) {
        this.presence[3] = upperSet;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (o instanceof Span) {
            // Any Span is compared through sameAs. This is also what Vector.equals in Batch relies
            // on for element comparison.
            return sameAs((Span) o);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Every instance returns the same value, so spans equal under sameAs always share a hash
        // code. Hash-based collections then place all spans in one bucket.
        return 0;
    }

}
