/*
 * Holds an optional SyncRecord header and an optional list of Span items, and converts them to and
 * from a JSONObject or a field-by-field Protocol stream. write emits the header as field 1, then
 * the items as field 20, then a stop marker. read loops over fields until that marker, so anything
 * written here reads back under the same ids. Each value encodes itself through SyncRecord or
 * Span. A null field means absent, and sameAs and equals compare both fields by the same
 * present-or-absent rule.
 */
package xyz.valmedex;

import java.util.Enumeration;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

public class Batch implements Transferable {
    /**
     * One descriptor is shared by every instance and passed to writeStructBegin at the start of
     * each write.
     */
    private static final StructDesc descriptor = new StructDesc("");
    /**
     * Field 1 with type 12 declares the header as a nested struct. read checks the same id and
     * type before calling SyncRecord.read, and its name is the JSON key used by toJson and
     * fromJson.
     */
    public static final FieldInfo headerKey = new FieldInfo("DEEB99C0E7EC6056A29155E47D31E2D6", (byte) 12, (short) 1,
                    SecureStore.getInstance());
    /**
     * Items use field id 20 with list type 15, and read checks the same id and type. Ids 2
     * to 19 are not used here.
     */
    public static final FieldInfo itemsKey = new FieldInfo("6AF4B4092536CE5AA3A4905C6275EF68", (byte) 15, (short) 20,
                    SecureStore.getInstance());

    private SyncRecord header;
    /**
     * Null means absent. hasItems, toJson and write all test only for null, so an empty Vector
     * still counts as present and is written as an empty list.
     */
    private Vector items;

    /**
     * Sets the items field for this object.
     */
    public void setItems(Vector items) {
        // The Vector is stored by reference, so the caller's later changes show in this batch. It
        // must hold only Span objects for toJson and write to succeed.
        this.items = items;
    }

    /** Read this object from JSON object */
    @Override
    public void fromJson(JSONObject jsonobject) throws ProtocolException {
        // validate runs before any key is parsed, so it sees the object as it was before this
        // call.
        validate();
        try {
            // A key missing from the JSON leaves the existing field untouched, so fromJson merges
            // into the object rather than resetting it.
            if (jsonobject.has(headerKey.getName())) {
                // The new SyncRecord is stored before it is filled, so if its fromJson throws, the
                // header keeps a partly filled record.
                this.header = new SyncRecord();
                this.header.fromJson(jsonobject.optJSONObject(headerKey.getName()));
            }
            if (jsonobject.has(itemsKey.getName())) {
                // optJSONArray returns null when the value is not an array. length then throws,
                // and the catch below wraps that as ProtocolException.
                JSONArray jsonarray = jsonobject.optJSONArray(itemsKey.getName());
                // The Vector is sized to the array length up front. For example, 3 JSON elements
                // give a capacity of 3 and 3 Span objects, one per element in order.
                this.items = new Vector(jsonarray.length());
                for (int i = 0; i < jsonarray.length(); i++) {
                    Span value = new Span();
                    value.fromJson(jsonarray.optJSONObject(i));
                    this.items.addElement(value);
                }
            }
        } catch (Exception ex) {
            // Any runtime failure during parsing, including a null sub-object or array, reaches
            // the caller as a ProtocolException.
            throw new ProtocolException(ex);
        }
    }

    /**
     * Deserialize fields from the protocol; unknown fields are skipped.
     */
    @Override
    public void read(Protocol iprot) throws ProtocolException {
        iprot.readStructBegin();
        // Each pass reads one field header. Type 0 is the stop marker that write emits last, and
        // it is the only way out of the loop.
        while (true) {
            FieldInfo field = iprot.readFieldBegin();
            if (field.type == 0) {
                break;
            }
            switch (field.id) {
            case 1: {
                if (field.type == 12) {
                    header = new SyncRecord();
                    header.read(iprot);
                } else {
                    // Skipping by the wire type consumes the value's bytes, so the stream stays
                    // aligned when id 1 arrives with an unexpected type.
                    ProtocolUtil.skip(iprot, field.type);
                }
            }
                break;
            case 20: {
                if (field.type == 15) {
                    ListHeader list = iprot.readListBegin();
                    // A fresh Vector replaces any earlier items, so if field 20 appears twice,
                    // only the last list is kept.
                    items = new Vector();
                    for (int i = 0; i < list.size; i++) {
                        Span value = new Span();
                        value.read(iprot);
                        items.addElement(value);
                    }
                    iprot.readListEnd();
                } else {
                    ProtocolUtil.skip(iprot, field.type);
                }
            }
                break;
            default: {
                // Ids other than 1 and 20 are skipped, so data from a writer with extra fields
                // still reads without error.
                ProtocolUtil.skip(iprot, field.type);
            }
            }
            // readFieldEnd runs after every field, whether it was read or skipped, keeping begin
            // and end calls paired.
            iprot.readFieldEnd();
        }
        iprot.readStructEnd();
        validate();
    }

    /**
     * Sets the header field for this object.
     */
    public void setHeader(SyncRecord header) {
        this.header = header;
    }

    /**
     * Returns true if header is present.
     * 
     */
    public boolean hasHeader() {
        return header != null;
    }

    /** Field specific comparison to determine object equivalence. **/
    public boolean sameAs(Batch right) {
        if (right == null) {
            return false;
        }
        boolean thisHas = this.hasHeader();
        boolean otherHas = right.hasHeader();
        // A field counts as equal when both sides lack it, or both have it and the values match.
        // If only one side has it, the batches differ. For example, two batches with null headers
        // and equal item lists are the same.
        if (thisHas || otherHas) {
            if (thisHas && otherHas) {
                if (!this.header.isSameAs(right.header)) {
                    return false;
                }
            } else {
                return false;
            }
        }
        thisHas = this.hasItems();
        otherHas = right.hasItems();
        if (thisHas || otherHas) {
            if (thisHas && otherHas) {
                // Vector.equals compares element by element in order, using Span.equals and so
                // Span.sameAs. The same spans in a different order therefore compare as different.
                if (!this.items.equals(right.items)) {
                    return false;
                }
            } else {
                return false;
            }
        }
        return true;
    }

    /** Validation hook; currently checks nothing. */
    public void validate() {
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (o instanceof Batch) {
            // Any Batch, subclasses included, is compared field by field through sameAs; every
            // other type is unequal.
            return sameAs((Batch) o);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Every instance returns the same value, so batches equal under sameAs always share a hash
        // code. Hash-based collections then place all batches in one bucket.
        return 0;
    }

    /** Serialize to JSON object */
    @Override
    public void toJson(JSONObject jsonobject) throws ProtocolException {
        validate();
        try {
            if (header != null) {
                JSONObject subobject = new JSONObject();
                header.toJson(subobject);
                jsonobject.put(headerKey.getName(), subobject);
            }
            if (items != null) {
                JSONArray jsonarray = new JSONArray();
                for (Enumeration e = items.elements(); e.hasMoreElements();) {
                    // The cast throws ClassCastException for a non-Span element. The catch below
                    // turns that into ProtocolException.
                    Span subdata = (Span) e.nextElement();
                    JSONObject subobject = new JSONObject();
                    subdata.toJson(subobject);
                    jsonarray.put(subobject);
                }
                jsonobject.put(itemsKey.getName(), jsonarray);
            }
        } catch (Exception ex) {
            throw new ProtocolException(ex);
        }
    }

    /** Serialize to the protocol */
    @Override
    public void write(Protocol oprot) throws ProtocolException {
        validate();
        oprot.writeStructBegin(descriptor);
        if (header != null) {
            // The header's field begin and end wrap its own struct, matching the nested
            // SyncRecord.read in read.
            oprot.writeFieldBegin(headerKey);
            header.write(oprot);
            oprot.writeFieldEnd();
        }
        if (items != null) {
            oprot.writeFieldBegin(itemsKey);
            // Element type 12 declares each list element as a struct, matching the Span.read
            // call used when reading.
            oprot.writeListBegin(new ListHeader((byte) 12, items.size()));
            for (Enumeration e = items.elements(); e.hasMoreElements();) {
                Span data = (Span) e.nextElement();
                data.write(oprot);
            }
            oprot.writeListEnd();
            oprot.writeFieldEnd();
        }
        // The stop marker is what read's loop waits for. Without it, a reader would take the next
        // bytes as another field header.
        oprot.writeFieldStop();
        oprot.writeStructEnd();
    }

    /**
     * Returns true if items is present.
     * 
     */
    public boolean hasItems() {
        return items != null;
    }

}
