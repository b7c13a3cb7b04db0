/*
 * Wraps an optional string-to-string Hashtable and converts it to and from a JSONObject, where the
 * entries form a nested object, or a Protocol stream, where they form one map field with id 1 and
 * string keys and values. The table is created lazily by putEntry or replaced by either reader. A
 * null table means absent. sameAs and equals compare the tables with Hashtable.equals, treating
 * two absent tables as equal.
 */
package xyz.valmedex;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;

import org.json.JSONObject;

public class StringMap implements Transferable {
    private static final StructDesc descriptor = new StructDesc("");
    /**
     * Field 1 with type 13 declares a map. read accepts the entries only under that id and type.
     */
    public static final FieldInfo entriesKey = new FieldInfo("5886322FA6A2A464CB1D7E14FD4BD083", (byte) 13, (short) 1,
                    SecureStore.getInstance());

    /**
     * Hashtable rejects null keys and values with NullPointerException, so every stored key and
     * value is non-null.
     */
    private Hashtable entries;

    /** Default constructor */
    public StringMap() {
    }

    /** Copy constructor */
    public StringMap(StringMap other) {
        // A null other throws NullPointerException here. The new table gets each key and value, so
        // later puts on either map do not reach the other, while the String objects themselves are
        // shared.
        if (other.hasEntries()) {
            Hashtable copy = new Hashtable();
            for (Enumeration e = other.entries.keys(); e.hasMoreElements();) {
                Object key = e.nextElement();
                copy.put(key, other.entries.get(key));
            }
            this.entries = copy;
        }
    }

    /** Returns the entries map */
    public Hashtable getEntries() {
        // This returns the live table, not a copy, so changes made through it show in this object.
        // Anything put there must be a String for write to succeed.
        return entries;
    }

    /** Adds an entry to the map, creating the map if needed */
    public void putEntry(String key, String entry) {
        // The table is created on the first put, which turns hasEntries from false to true even
        // for a single entry.
        if (entries == null) {
            entries = new Hashtable();
        }
        entries.put(key, entry);
    }

    /** Read this object from JSON object */
    @Override
    public void fromJson(JSONObject jsonobject) throws ProtocolException {
        validate();
        try {
            if (jsonobject.has(entriesKey.getName())) {
                // optJSONObject returns null when the value is not an object. length then throws,
                // and the catch wraps that as ProtocolException.
                JSONObject jsonmap = jsonobject.optJSONObject(entriesKey.getName());
                // The capacity is twice the key count. For example, 5 keys give a capacity of 10,
                // which the default load factor of 0.75 fills only past 7 entries, so the loop
                // never rehashes.
                this.entries = new Hashtable(jsonmap.length() * 2);
                for (Iterator iter = jsonmap.keys(); iter.hasNext();) {
                    String key = (String) iter.next();
                    // optString turns each value into its string form, so a non-string JSON value
                    // is stored as its text.
                    String value = jsonmap.optString(key);
                    this.entries.put(key, value);
                }
            }
        } catch (Exception ex) {
            throw new ProtocolException(ex);
        }
    }

    /**
     * Deserialize fields from the protocol; unknown fields are skipped.
     */
    @Override
    public void read(Protocol iprot) throws ProtocolException {
        iprot.readStructBegin();
        while (true) {
            FieldInfo field = iprot.readFieldBegin();
            if (field.type == 0) {
                break;
            }
            switch (field.id) {
            case 1: {
                if (field.type == 13) {
                    MapHeader map = iprot.readMapBegin();
                    // A fresh table replaces any earlier entries. Each key is followed by its
                    // value on the wire, so the two readString calls must stay in this order.
                    this.entries = new Hashtable();
                    for (int i = 0; i < map.size; i++) {
                        String key = iprot.readString();
                        String value = iprot.readString();
                        this.entries.put(key, value);
                    }
                    iprot.readMapEnd();
                } else {
                    ProtocolUtil.skip(iprot, field.type);
                }
            }
                break;
            default: {
                ProtocolUtil.skip(iprot, field.type);
            }
            }
            iprot.readFieldEnd();
        }
        iprot.readStructEnd();
        validate();
    }

    public boolean sameAs(StringMap other) {
        if (other == null) {
            return false;
        }
        boolean thisHas = this.hasEntries();
        boolean otherHas = other.hasEntries();
        if (thisHas || otherHas) {
            if (thisHas && otherHas) {
                // Hashtable.equals ignores enumeration order, so maps with the same pairs are
                // equal however they were built.
                if (!this.entries.equals(other.entries)) {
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
        if (o instanceof StringMap) {
            return sameAs((StringMap) o);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Every instance returns the same value, so maps equal under sameAs always share a hash
        // code. Hash-based collections then place all of them in one bucket.
        return 0;
    }

    /** Serialize to JSON object */
    @Override
    public void toJson(JSONObject jsonobject) throws ProtocolException {
        validate();
        try {
            if (entries != null) {
                JSONObject jsonmap = new JSONObject();
                // Hashtable enumeration order is unspecified, so the key order in the JSON may
                // differ between runs with the same contents.
                for (Enumeration e = entries.keys(); e.hasMoreElements();) {
                    Object key = e.nextElement();
                    jsonmap.put(key.toString(), entries.get(key));
                }
                jsonobject.put(entriesKey.getName(), jsonmap);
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
        if (entries != null) {
            oprot.writeFieldBegin(entriesKey);
            // Both key and value types are 11, the string type, matching read's pairs of
            // readString calls. The size tells the reader how many pairs follow.
            oprot.writeMapBegin(new MapHeader((byte) 11, (byte) 11, entries.size()));
            for (Enumeration e = entries.keys(); e.hasMoreElements();) {
                // The casts throw ClassCastException if a non-String key or value was added
                // through getEntries.
                String key = (String) e.nextElement();
                oprot.writeString(key);
                String value = (String) entries.get(key);
                oprot.writeString(value);
            }
            oprot.writeMapEnd();
            oprot.writeFieldEnd();
        }
        oprot.writeFieldStop();
        oprot.writeStructEnd();
    }

    /**
     * Returns true if entries is present.
     * 
     */
    public boolean hasEntries() {
        return entries != null;
    }

}
