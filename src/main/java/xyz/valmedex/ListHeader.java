package xyz.valmedex;

/**
 * Starts a list (type 15) or a set (type 14): the type code of its elements and their count.
 */
public class ListHeader {
    public final byte elemType;
    public final int size;

    public ListHeader(byte elemType, int size) {
        this.elemType = elemType;
        this.size = size;
    }
}
