/*
 * Keeps longs first-in, first-out in an array treated as a ring, in the same way IntQueue keeps
 * ints: head marks the oldest item and get(i) reads slot (head + i) mod length. A full array is
 * doubled, with the items copied in queue order from slot 0.
 */
package gov.rw;

/** A queue of longs on a growable ring buffer; get(i) counts from the head. */
public class LongQueue {
    private long[] items;
    private int head;
    private int size;

    public LongQueue(int capacity) {
        items = new long[Math.max(1, capacity)];
    }

    public int size() {
        return size;
    }

    public long get(int index) {
        if (index < 0 || index >= size) throw new IndexOutOfBoundsException("index " + index + ", size " + size);
        return items[(head + index) % items.length];
    }

    public void add(long value) {
        if (size == items.length) {
            long[] grown = new long[items.length * 2];
            for (int i = 0; i < size; i++) grown[i] = get(i);
            items = grown;
            head = 0;
        }
        items[(head + size++) % items.length] = value;
    }

    public long removeFirst() {
        long value = get(0);
        discard(1);
        return value;
    }

    /** Drops count items from the head. */
    public void discard(int count) {
        if (count < 0 || count > size) throw new IndexOutOfBoundsException("discard " + count + ", size " + size);
        // Example: discarding the single item at head 3 of a length-4 array sets head to (3 + 1) %
        // 4 = 0 and size to 0; the slot keeps its old value.
        head = (head + count) % items.length;
        size -= count;
    }
}
