/*
 * Keeps ints first-in, first-out in an array used as a ring: head is the oldest item's slot and
 * item i lies at (head + i) mod length. add doubles a full array and copies the items to start at
 * slot 0, while removeFirst and discard only move head forward.
 */
package gov.rw;

/** A queue of ints on a growable ring buffer; get(i) counts from the head. */
public class IntQueue {
    private int[] items;
    private int head;
    private int size;

    public IntQueue(int capacity) {
        items = new int[Math.max(1, capacity)];
    }

    public int size() {
        return size;
    }

    public int get(int index) {
        if (index < 0 || index >= size) throw new IndexOutOfBoundsException("index " + index + ", size " + size);
        return items[(head + index) % items.length];
    }

    public void add(int value) {
        if (size == items.length) {
            int[] grown = new int[items.length * 2];
            for (int i = 0; i < size; i++) grown[i] = get(i);
            items = grown;
            head = 0;
        }
        // With length 4, head 3 and size 2, the new item goes to slot (3 + 2) % 4 = 1 and size
        // becomes 3.
        items[(head + size++) % items.length] = value;
    }

    public int removeFirst() {
        int value = get(0);
        discard(1);
        return value;
    }

    /** Drops count items from the head. */
    public void discard(int count) {
        if (count < 0 || count > size) throw new IndexOutOfBoundsException("discard " + count + ", size " + size);
        head = (head + count) % items.length;
        size -= count;
    }
}
