/*
 * Writes and reads values in the layout the class comment gives, on the transport's out and in
 * streams. The end calls, and the struct begins, write nothing, so the form of a value comes only
 * from the headers, the stop byte and the order of calls, which a reader must repeat exactly as
 * the writer made them. Each I/O failure becomes a ProtocolWriteException or a
 * ProtocolReadException through the write and read helpers.
 */
package xyz.valmedex;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Big-endian binary form: a field is its type byte and an i16 id, a list its element type and an
 * i32 size, a map its key type, value type and an i32 size, and a string its UTF-8 bytes after an
 * i32 length. A struct ends with a stop byte (type 0).
 */
public class BinaryProtocol extends Protocol {
    private final StreamTransport transport;

    public BinaryProtocol(StreamTransport transport) {
        this.transport = transport;
    }

    private interface Write {
        void run() throws IOException;
    }

    /**
     * Wraps one write so that an IOException surfaces as ProtocolWriteException, the checked type
     * the overrides declare.
     */
    private void write(Write write) throws ProtocolWriteException {
        try {
            write.run();
        } catch (IOException e) {
            throw new ProtocolWriteException(e);
        }
    }

    private interface Read<T> {
        T run() throws IOException;
    }

    /**
     * Does the same for reads, returning the value and turning an IOException into
     * ProtocolReadException.
     */
    private <T> T read(Read<T> read) throws ProtocolReadException {
        try {
            return read.run();
        } catch (IOException e) {
            throw new ProtocolReadException(e);
        }
    }

    @Override
    public void writeStructBegin(StructDesc struct) {
    }

    @Override
    public void writeStructEnd() {
    }

    @Override
    public void writeFieldBegin(FieldInfo field) throws ProtocolWriteException {
        write(() -> {
            // Example: a field of type 11 and id 1 is the three bytes 0B 00 01.
            transport.out.writeByte(field.type);
            transport.out.writeShort(field.id);
        });
    }

    @Override
    public void writeFieldEnd() {
    }

    @Override
    public void writeFieldStop() throws ProtocolWriteException {
        // One zero byte; readFieldBegin reads no id after it.
        write(() -> transport.out.writeByte(0));
    }

    @Override
    public void writeListBegin(ListHeader list) throws ProtocolWriteException {
        write(() -> {
            transport.out.writeByte(list.elemType);
            transport.out.writeInt(list.size);
        });
    }

    @Override
    public void writeListEnd() {
    }

    @Override
    public void writeMapBegin(MapHeader map) throws ProtocolWriteException {
        write(() -> {
            transport.out.writeByte(map.keyType);
            transport.out.writeByte(map.valueType);
            transport.out.writeInt(map.size);
        });
    }

    @Override
    public void writeMapEnd() {
    }

    @Override
    public void writeBool(boolean value) throws ProtocolWriteException {
        // true is written as 1 and false as 0; readBool takes only 1 as true, so any other byte
        // reads back as false.
        write(() -> transport.out.writeByte(value ? 1 : 0));
    }

    @Override
    public void writeI32(int value) throws ProtocolWriteException {
        write(() -> transport.out.writeInt(value));
    }

    @Override
    public void writeI64(long value) throws ProtocolWriteException {
        write(() -> transport.out.writeLong(value));
    }

    @Override
    public void writeDouble(double value) throws ProtocolWriteException {
        write(() -> transport.out.writeDouble(value));
    }

    @Override
    public void writeString(String value) throws ProtocolWriteException {
        // The length is the UTF-8 byte count, not the char count: a two-char string whose second
        // char needs two bytes is written with length 3.
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        write(() -> {
            transport.out.writeInt(bytes.length);
            transport.out.write(bytes);
        });
    }

    @Override
    public void readStructBegin() {
    }

    @Override
    public void readStructEnd() {
    }

    @Override
    public FieldInfo readFieldBegin() throws ProtocolReadException {
        byte type = readByte();
        // The i16 id is read only for a type other than stop, which matches the single byte of
        // writeFieldStop; a stop yields id 0.
        return new FieldInfo("", type, type == 0 ? 0 : readI16());
    }

    @Override
    public void readFieldEnd() {
    }

    @Override
    public ListHeader readListBegin() throws ProtocolReadException {
        byte elemType = readByte();
        return new ListHeader(elemType, readI32());
    }

    @Override
    public void readListEnd() {
    }

    @Override
    public MapHeader readMapBegin() throws ProtocolReadException {
        byte keyType = readByte();
        byte valueType = readByte();
        return new MapHeader(keyType, valueType, readI32());
    }

    @Override
    public void readMapEnd() {
    }

    @Override
    public boolean readBool() throws ProtocolReadException {
        return readByte() == 1;
    }

    @Override
    public byte readByte() throws ProtocolReadException {
        return read(transport.in::readByte);
    }

    @Override
    public short readI16() throws ProtocolReadException {
        return read(transport.in::readShort);
    }

    @Override
    public int readI32() throws ProtocolReadException {
        return read(transport.in::readInt);
    }

    @Override
    public long readI64() throws ProtocolReadException {
        return read(transport.in::readLong);
    }

    @Override
    public double readDouble() throws ProtocolReadException {
        return read(transport.in::readDouble);
    }

    @Override
    public String readString() throws ProtocolReadException {
        // The i32 length sizes the buffer before any string byte is read; readFully then fills all
        // of it or fails.
        byte[] bytes = new byte[readI32()];
        read(() -> {
            transport.in.readFully(bytes);
            return null;
        });
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
