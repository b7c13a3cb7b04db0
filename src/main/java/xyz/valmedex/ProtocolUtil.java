/*
 * Lets a reader pass over a value it doesn't want by consuming a value of any listed type,
 * recursing into containers so the stream stays aligned on the next field.
 */
package xyz.valmedex;

public class ProtocolUtil {

    /**
     * Consumes one value of the given type code, nested structs, maps, sets and lists included.
     */
    public static void skip(Protocol in, byte type) throws ProtocolReadException {
        switch (type) {
            case 2: in.readBool(); break;
            case 3: in.readByte(); break;
            case 4: in.readDouble(); break;
            case 6: in.readI16(); break;
            case 8: in.readI32(); break;
            case 10: in.readI64(); break;
            case 11: in.readString(); break;
            // A struct is consumed field by field until the type-0 stop, which gets no
            // readFieldEnd.
            case 12:
                in.readStructBegin();
                for (FieldInfo field = in.readFieldBegin(); field.type != 0; field = in.readFieldBegin()) {
                    skip(in, field.type);
                    in.readFieldEnd();
                }
                in.readStructEnd();
                break;
            // Each entry is a key then a value: a map of 2 entries with i32 keys and string values
            // reads i32, string, i32, string.
            case 13:
                MapHeader map = in.readMapBegin();
                for (int i = 0; i < map.size; i++) {
                    skip(in, map.keyType);
                    skip(in, map.valueType);
                }
                in.readMapEnd();
                break;
            case 14:
            case 15:
                // A set's header and elements are laid out as a list's.
                ListHeader list = in.readListBegin();
                for (int i = 0; i < list.size; i++) {
                    skip(in, list.elemType);
                }
                in.readListEnd();
                break;
            // Type 0 and any code not listed fail here rather than leaving the stream misaligned.
            default:
                throw new ProtocolReadException(new IllegalArgumentException("unknown type " + type));
        }
    }
}
