/*
 * Abstract codec that RecorderSettings and ProtocolUtil drive call by call: a struct is written as
 * writeStructBegin, then for each field writeFieldBegin, one value write and writeFieldEnd, then
 * writeFieldStop and writeStructEnd. Reading mirrors this, looping on readFieldBegin until a
 * type-0 field and calling readFieldEnd only after real fields. Write methods throw
 * ProtocolWriteException and read methods ProtocolReadException, so a caller can catch
 * ProtocolException for both.
 */
package xyz.valmedex;

/**
 * Reads and writes the values of a struct in a field-tagged stream. Type codes: 0 stop, 2 bool,
 * 3 byte, 4 double, 6 i16, 8 i32, 10 i64, 11 string, 12 struct, 13 map, 14 set, 15 list.
 */
public abstract class Protocol {
    public abstract void writeStructBegin(StructDesc struct) throws ProtocolWriteException;

    public abstract void writeStructEnd() throws ProtocolWriteException;

    public abstract void writeFieldBegin(FieldInfo field) throws ProtocolWriteException;

    public abstract void writeFieldEnd() throws ProtocolWriteException;

    /**
     * Emits the type-0 marker that ends the fields; readers stop their field loop on it, so
     * without it a reader's loop has no end marker.
     */
    public abstract void writeFieldStop() throws ProtocolWriteException;

    public abstract void writeListBegin(ListHeader list) throws ProtocolWriteException;

    public abstract void writeListEnd() throws ProtocolWriteException;

    public abstract void writeMapBegin(MapHeader map) throws ProtocolWriteException;

    public abstract void writeMapEnd() throws ProtocolWriteException;

    public abstract void writeBool(boolean value) throws ProtocolWriteException;

    public abstract void writeI32(int value) throws ProtocolWriteException;

    public abstract void writeI64(long value) throws ProtocolWriteException;

    public abstract void writeDouble(double value) throws ProtocolWriteException;

    public abstract void writeString(String value) throws ProtocolWriteException;

    public abstract void readStructBegin() throws ProtocolReadException;

    public abstract void readStructEnd() throws ProtocolReadException;

    /** Returns the next field's type and id; type 0 ends the struct. */
    public abstract FieldInfo readFieldBegin() throws ProtocolReadException;

    public abstract void readFieldEnd() throws ProtocolReadException;

    /**
     * Sets (type 14) are read through this too, as ProtocolUtil.skip does.
     */
    public abstract ListHeader readListBegin() throws ProtocolReadException;

    public abstract void readListEnd() throws ProtocolReadException;

    public abstract MapHeader readMapBegin() throws ProtocolReadException;

    public abstract void readMapEnd() throws ProtocolReadException;

    public abstract boolean readBool() throws ProtocolReadException;

    /**
     * ProtocolUtil.skip calls this for type 3, and readI16 for type 6.
     */
    public abstract byte readByte() throws ProtocolReadException;

    public abstract short readI16() throws ProtocolReadException;

    public abstract int readI32() throws ProtocolReadException;

    public abstract long readI64() throws ProtocolReadException;

    public abstract double readDouble() throws ProtocolReadException;

    public abstract String readString() throws ProtocolReadException;
}
