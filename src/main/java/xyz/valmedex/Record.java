/*
 * Holds one record made of six optional strings, an int rank and two long timestamps, and converts
 * it to and from a JSONObject or a Protocol stream. Strings are absent when null and are written
 * only when present. rank, createdAt and updatedAt are always emitted. Their setters and both
 * readers also record a per-field flag in the presence array. read and write share the field ids
 * and type bytes declared in the nine keys, and sameAs, which equals uses, compares every field.
 */
package xyz.valmedex;

import org.json.JSONObject;

public class Record implements Transferable {
    /**
     * One descriptor is shared by all instances and opens each struct in write.
     */
    private static final StructDesc descriptor = new StructDesc("");
    /**
     * The type byte and id of each key must match the checks in read: 11 for the six
     * strings, 8 for rank and 10 for the two timestamps. Ids run from 1 to 9, and write
     * emits them in that order.
     */
    public static final FieldInfo nameKey = new FieldInfo("1C28B210965FBD20085B9545C2180B5E", (byte) 11, (short) 1,
                    SecureStore.getInstance());
    public static final FieldInfo kindKey = new FieldInfo("CF9B9865A623E388A2ACD2D5F0F064FD", (byte) 11, (short) 2,
                    SecureStore.getInstance());
    public static final FieldInfo sourceKey = new FieldInfo("3E04C922F5E7F06FA2C852E5039F64AE", (byte) 11, (short) 3,
                    SecureStore.getInstance());
    public static final FieldInfo targetKey = new FieldInfo("C1230C5F62316EF2A21BA6ED749AD2A9", (byte) 11, (short) 4,
                    SecureStore.getInstance());
    public static final FieldInfo noteKey = new FieldInfo("CF66BF6FA21F0CCC3B852739F4E20CDA", (byte) 11, (short) 5,
                    SecureStore.getInstance());
    public static final FieldInfo ownerKey = new FieldInfo("DC109BDD8620DF03514B80A5A4751B6B", (byte) 11, (short) 6,
                    SecureStore.getInstance());
    public static final FieldInfo rankKey = new FieldInfo("1DD6F3478CDE19FBA967AECD61A4AF7A6BB214BE4A78E1FF525E50F367AEE428", (byte) 8,
                    (short) 7, SecureStore.getInstance());
    public static final FieldInfo createdKey = new FieldInfo("77380AB8E13FFE21B42C9DAF34822369", (byte) 10, (short) 8,
                    SecureStore.getInstance());
    public static final FieldInfo updatedKey = new FieldInfo("B967D1090DA425DC8EA735B0A0E88495", (byte) 10, (short) 9,
                    SecureStore.getInstance());

    private String name;
    private String kind;
    private String source;
    private String target;
    private String note;
    private String owner;
    /**
     * The three primitives default to 0 when never set. That 0 is written, put into JSON and
     * compared like any other value.
     */
    private int rank;
    private long createdAt;
    private long updatedAt;
    /**
     * One flag per primitive: index 0 for rank, 1 for createdAt, 2 for updatedAt. The setters,
     * fromJson and read raise them. sameAs, toJson and write use the raw values and do not read
     * these flags.
     */
    private boolean[] presence = new boolean[3];

    /**
     * Sets the note field for this object.
     */
    public void setNote(String note) {
        this.note = note;
    }

    /**
     * Returns true if note is present.
     * 
     */
    public boolean hasNote() {
        return note != null;
    }

    /**
     * Sets the rank field for this object and marks it as set.
     */
    public void setRank(int rank) {
        this.rank = rank;
        // Marking the flag alongside the value keeps presence in step with the JSON and protocol
        // readers, which do the same pair of steps.
        setRankSet(true);
    }

    /**
     * Sets the createdAt field for this object and marks it as set.
     */
    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
        setCreatedSet(true);
    }

    /**
     * Sets the name field for this object.
     */
    public void setName(String name) {
        this.name = name;
    }

    /** Read this object from JSON object */
    @Override
    public void fromJson(JSONObject jsonobject) throws ProtocolException {
        // validate runs before any key is parsed, so it checks the object's earlier state.
        validate();
        try {
            if (jsonobject.has(nameKey.getName())) {
                // optString is reached only after has confirms the key. A present key always
                // overwrites name, and a missing key leaves the old value.
                this.name = jsonobject.optString(nameKey.getName());
            }
            if (jsonobject.has(kindKey.getName())) {
                this.kind = jsonobject.optString(kindKey.getName());
            }
            if (jsonobject.has(sourceKey.getName())) {
                this.source = jsonobject.optString(sourceKey.getName());
            }
            if (jsonobject.has(targetKey.getName())) {
                this.target = jsonobject.optString(targetKey.getName());
            }
            if (jsonobject.has(noteKey.getName())) {
                this.note = jsonobject.optString(noteKey.getName());
            }
            if (jsonobject.has(ownerKey.getName())) {
                this.owner = jsonobject.optString(ownerKey.getName());
            }
            if (jsonobject.has(rankKey.getName())) {
                // optInt yields 0 for a value that is not a number, and the flag is still raised.
                // A non-numeric rank therefore reads as a set rank of 0.
                this.rank = jsonobject.optInt(rankKey.getName());
                setRankSet(true);
            }
            if (jsonobject.has(createdKey.getName())) {
                // optLong behaves the same way: a non-numeric value becomes 0 and createdAt is
                // still marked set.
                this.createdAt = jsonobject.optLong(createdKey.getName());
                setCreatedSet(true);
            }
            if (jsonobject.has(updatedKey.getName())) {
                this.updatedAt = jsonobject.optLong(updatedKey.getName());
                setUpdatedSet(true);
            }
        } catch (Exception ex) {
            // Any runtime failure while parsing reaches the caller as ProtocolException.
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
            // Ids 1 to 9 map to the nine fields. An id that arrives with a type other than the one
            // its key declares is skipped, which leaves that field unchanged.
            switch (field.id) {
            case 1: {
                if (field.type == 11) {
                    name = iprot.readString();
                } else {
                    // Skipping by the wire type consumes the value, keeping the stream aligned for
                    // the next field header.
                    ProtocolUtil.skip(iprot, field.type);
                }
            }
                break;
            case 2: {
                if (field.type == 11) {
                    kind = iprot.readString();
                } else {
                    ProtocolUtil.skip(iprot, field.type);
                }
            }
                break;
            case 3: {
                if (field.type == 11) {
                    source = iprot.readString();
                } else {
                    ProtocolUtil.skip(iprot, field.type);
                }
            }
                break;
            case 4: {
                if (field.type == 11) {
                    target = iprot.readString();
                } else {
                    ProtocolUtil.skip(iprot, field.type);
                }
            }
                break;
            case 5: {
                if (field.type == 11) {
                    note = iprot.readString();
                } else {
                    ProtocolUtil.skip(iprot, field.type);
                }
            }
                break;
            case 6: {
                if (field.type == 11) {
                    owner = iprot.readString();
                } else {
                    ProtocolUtil.skip(iprot, field.type);
                }
            }
                break;
            case 7: {
                if (field.type == 8) {
                    // Type 8 is read as a 32-bit int, matching the writeI32 call in write.
                    rank = iprot.readI32();
                    setRankSet(true);
                } else {
                    ProtocolUtil.skip(iprot, field.type);
                }
            }
                break;
            case 8: {
                if (field.type == 10) {
                    // Type 10 is read as a 64-bit long, matching the writeI64 call in write.
                    createdAt = iprot.readI64();
                    setCreatedSet(true);
                } else {
                    ProtocolUtil.skip(iprot, field.type);
                }
            }
                break;
            case 9: {
                if (field.type == 10) {
                    updatedAt = iprot.readI64();
                    setUpdatedSet(true);
                } else {
                    ProtocolUtil.skip(iprot, field.type);
                }
            }
                break;
            default: {
                // Unknown ids are skipped, so a struct with extra fields still reads.
                ProtocolUtil.skip(iprot, field.type);
            }
            }
            // readFieldEnd follows every field, read or skipped, keeping begin and end calls
            // paired.
            iprot.readFieldEnd();
        }
        iprot.readStructEnd();
        // validate runs again once the stop marker and readStructEnd have been consumed.
        validate();
    }

    /** Marks whether the rank field has been set */
    public void setRankSet(boolean rankSet) {
        // Index 0 belongs to rank; createdAt and updatedAt use indexes 1 and 2.
        this.presence[0] = rankSet;
    }

    /**
     * Returns true if name is present.
     * 
     */
    public boolean hasName() {
        return name != null;
    }

    /** Field specific comparison to determine object equivalence. **/
    public boolean sameAs(Record right) {
        if (right == null) {
            return false;
        }
        boolean thisHas = this.hasName();
        boolean otherHas = right.hasName();
        // Each string is equal when both sides are null, or both are non-null and String.equals
        // holds. If only one side is null, the records differ. For example, two records that both
        // lack a name pass this check, while one named "a" and one without a name fail it.
        if (thisHas || otherHas) {
            if (thisHas && otherHas) {
                if (!this.name.equals(right.name)) {
                    return false;
                }
            } else {
                return false;
            }
        }
        thisHas = this.hasKind();
        otherHas = right.hasKind();
        if (thisHas || otherHas) {
            if (thisHas && otherHas) {
                if (!this.kind.equals(right.kind)) {
                    return false;
                }
            } else {
                return false;
            }
        }
        thisHas = this.hasSource();
        otherHas = right.hasSource();
        if (thisHas || otherHas) {
            if (thisHas && otherHas) {
                if (!this.source.equals(right.source)) {
                    return false;
                }
            } else {
                return false;
            }
        }
        thisHas = this.hasTarget();
        otherHas = right.hasTarget();
        if (thisHas || otherHas) {
            if (thisHas && otherHas) {
                if (!this.target.equals(right.target)) {
                    return false;
                }
            } else {
                return false;
            }
        }
        thisHas = this.hasNote();
        otherHas = right.hasNote();
        if (thisHas || otherHas) {
            if (thisHas && otherHas) {
                if (!this.note.equals(right.note)) {
                    return false;
                }
            } else {
                return false;
            }
        }
        thisHas = this.hasOwner();
        otherHas = right.hasOwner();
        if (thisHas || otherHas) {
            if (thisHas && otherHas) {
                if (!this.owner.equals(right.owner)) {
                    return false;
                }
            } else {
                return false;
            }
        }
        // Primitives are compared by value alone. A record whose rank was never set equals one
        // whose rank was set to 0.
        if (this.rank != right.rank) {
            return false;
        }
        if (this.createdAt != right.createdAt) {
            return false;
        }
        if (this.updatedAt != right.updatedAt) {
            return false;
        }
        return true;
    }

    /**
     * Sets the owner field for this object.
     */
    public void setOwner(String owner) {
        this.owner = owner;
    }

    /**
     * Returns true if owner is present.
     * 
     */
    public boolean hasOwner() {
        return owner != null;
    }

    /**
     * Sets the source field for this object.
     */
    public void setSource(String source) {
        this.source = source;
    }

    /** Marks whether the updatedAt field has been set */
    public void setUpdatedSet(boolean updatedSet) {
        this.presence[2] = updatedSet;
    }

    /**
     * Returns true if source is present.
     * 
     */
    public boolean hasSource() {
        return source != null;
    }

    /**
     * Sets the target field for this object.
     */
    public void setTarget(String target) {
        this.target = target;
    }

    /**
     * Returns true if target is present.
     * 
     */
    public boolean hasTarget() {
        return target != null;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (o instanceof Record) {
            // Any Record is compared field by field through sameAs; every other type is unequal.
            return sameAs((Record) o);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Every instance returns the same value, so records equal under sameAs always share a hash
        // code. Hash-based collections then place all records in one bucket.
        return 0;
    }

    /**
     * Sets the updatedAt field for this object and marks it as set.
     */
    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
        setUpdatedSet(true);
    }

    /**
     * Sets the kind field for this object.
     */
    public void setKind(String kind) {
        this.kind = kind;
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
            if (name != null) {
                // Null strings are left out of the JSON entirely. fromJson on that output then
                // leaves the matching fields as they were.
                jsonobject.put(nameKey.getName(), name);
            }
            if (kind != null) {
                jsonobject.put(kindKey.getName(), kind);
            }
            if (source != null) {
                jsonobject.put(sourceKey.getName(), source);
            }
            if (target != null) {
                jsonobject.put(targetKey.getName(), target);
            }
            if (note != null) {
                jsonobject.put(noteKey.getName(), note);
            }
            if (owner != null) {
                jsonobject.put(ownerKey.getName(), owner);
            }
            // rank and both timestamps are put even when never set, so fromJson on this output
            // marks all three as set.
            jsonobject.put(rankKey.getName(), rank);
            jsonobject.put(createdKey.getName(), createdAt);
            jsonobject.put(updatedKey.getName(), updatedAt);
        } catch (Exception ex) {
            throw new ProtocolException(ex);
        }
    }

    /** Serialize to the protocol */
    @Override
    public void write(Protocol oprot) throws ProtocolException {
        validate();
        // The struct is opened with the shared descriptor before any field is written.
        oprot.writeStructBegin(descriptor);
        if (name != null) {
            // Each present string is written as field begin, value, field end, in id order 1 to 6.
            oprot.writeFieldBegin(nameKey);
            oprot.writeString(name);
            oprot.writeFieldEnd();
        }
        if (kind != null) {
            oprot.writeFieldBegin(kindKey);
            oprot.writeString(kind);
            oprot.writeFieldEnd();
        }
        if (source != null) {
            oprot.writeFieldBegin(sourceKey);
            oprot.writeString(source);
            oprot.writeFieldEnd();
        }
        if (target != null) {
            oprot.writeFieldBegin(targetKey);
            oprot.writeString(target);
            oprot.writeFieldEnd();
        }
        if (note != null) {
            oprot.writeFieldBegin(noteKey);
            oprot.writeString(note);
            oprot.writeFieldEnd();
        }
        if (owner != null) {
            oprot.writeFieldBegin(ownerKey);
            oprot.writeString(owner);
            oprot.writeFieldEnd();
        }
        // Rank and both timestamps are written unconditionally, so read on the far side
        // always marks them as set.
        oprot.writeFieldBegin(rankKey);
        oprot.writeI32(rank);
        oprot.writeFieldEnd();
        oprot.writeFieldBegin(createdKey);
        oprot.writeI64(createdAt);
        oprot.writeFieldEnd();
        oprot.writeFieldBegin(updatedKey);
        oprot.writeI64(updatedAt);
        oprot.writeFieldEnd();
        // The stop marker ends read's loop on the receiving side. Without it, the reader would
        // treat the next bytes as another field header.
        oprot.writeFieldStop();
        oprot.writeStructEnd();
    }

    /** Marks whether the createdAt field has been set */
    public void setCreatedSet(boolean createdSet) {
        // Index 1 belongs to createdAt; rank and updatedAt use indexes 0 and 2.
        this.presence[1] = createdSet;
    }

    /**
     * Returns true if kind is present.
     * 
     */
    public boolean hasKind() {
        // kind counts as present only when it is non-null. That is the test sameAs uses for this
        // field.
        return kind != null;
    }

}
