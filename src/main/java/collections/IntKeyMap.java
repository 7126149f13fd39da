package collections;

import app.notifications.NotificationScheduler;

/**
 * Keeps keys ascending in mKeys[0..mCount) with each value at the same index in mValues, so
 * lookups can binary search. A slot holding DELETED still counts toward mCount but reads as
 * absent.
 */
@SuppressWarnings("ALL")
public class IntKeyMap<E> implements Cloneable {

    public static final Object DELETED = new Object();
    public int[] mKeys;
    public Object[] mValues;
    public int mCount;


    public IntKeyMap() {
        // Both arrays always share one length; every resize below replaces them together.
        int initialCapacity = NotificationScheduler.idealIntArraySize(10);
        mKeys = new int[initialCapacity];
        mValues = new Object[initialCapacity];
    }

    /**
     * Puts a key/value pair into the array, optimizing for the case where
     * the key is greater than all existing keys in the array.
     */
    public void append(int key, E value) {
        // Only a key above the current last key may go at the end. Anything else goes through put,
        // so order stays sorted and an equal key is replaced rather than duplicated.
        if (mCount != 0 && key <= mKeys[mCount - 1]) {
            put(key, value);
            return;
        }

        // When full, the entries are copied into new arrays sized from mCount + 1 before slot
        // mCount is written.
        if (mCount >= mKeys.length) {
            int n = NotificationScheduler.idealIntArraySize(mCount + 1);
            int[] nkeys = new int[n];
            Object[] nvalues = new Object[n];

            System.arraycopy(mKeys, 0, nkeys, 0, mKeys.length);
            System.arraycopy(mValues, 0, nvalues, 0, mValues.length);
            mKeys = nkeys;
            mValues = nvalues;
        }

        mKeys[mCount] = key;
        mValues[mCount] = value;
        mCount++;
    }

    /**
     * Creates and returns a copy of this {@code IntKeyMap}. The copy references the same values
     * as the original map does, but operations on one
     * map will not affect the other.
     *
     * @return a copy of this {@code IntKeyMap}.
     */
    @Override
    @SuppressWarnings("unchecked")
    public IntKeyMap<E> clone() {
        IntKeyMap<E> clone = null;
        try {
            clone = (IntKeyMap<E>) super.clone();
            // The arrays are copied, so later puts on either map leave the other alone, but the
            // value objects themselves stay shared.
            clone.mKeys = mKeys.clone();
            clone.mValues = mValues.clone();
        } catch (CloneNotSupportedException cnse) {
            // Cannot happen while this class implements Cloneable.
            throw new AssertionError(cnse);
        }
        return clone;
    }

    /**
     * Gets the Object mapped from the specified key, or <code>null</code>
     * if no such mapping has been made.
     */
    public E get(int key) {
        return get(key, null);
    }

    /**
     * Gets the Object mapped from the specified key, or the specified Object
     * if no such mapping has been made.
     */
    public E get(int key, E valueIfKeyNotFound) {
        int i = NotificationScheduler.binarySearchInt(mKeys, mCount, key);

        // A negative index means the key is absent, and a DELETED slot is treated the same way.
        if (i < 0 || mValues[i] == DELETED) {
            return valueIfKeyNotFound;
        } else {
            return (E) mValues[i];
        }
    }

    /**
     * Returns the key from this map that is at a given index.
     *
     * @param index the index of the key to return
     * @return the key stored at the given index
     */
    public int keyAt(int index) {
        return mKeys[index];
    }

    /**
     * Adds a mapping from the specified key to the specified value,
     * replacing the previous mapping from the specified key if there
     * was one.
     */
    public void put(int key, E value) {
        int i = NotificationScheduler.binarySearchInt(mKeys, mCount, key);

        if (i >= 0) {
            mValues[i] = value;
        } else {
            // ~i turns the negative search result back into the insertion point; for example, -3
            // becomes 2.
            i = ~i;

            // The DELETED slot sits exactly where the key belongs, so writing into it keeps the
            // keys sorted without shifting or growing.
            if (i < mCount && mValues[i] == DELETED) {
                mKeys[i] = key;
                mValues[i] = value;
                return;
            }

            if (mCount >= mKeys.length) {
                int n = NotificationScheduler.idealIntArraySize(mCount + 1);

                int[] nkeys = new int[n];
                Object[] nvalues = new Object[n];

                System.arraycopy(mKeys, 0, nkeys, 0, mKeys.length);
                System.arraycopy(mValues, 0, nvalues, 0, mValues.length);

                mKeys = nkeys;
                mValues = nvalues;
            }

            // Moves entries i..mCount-1 one place right to open slot i. With keys {2, 5, 9} and
            // key 7, i is 2 and 9 moves to index 3. arraycopy handles the overlapping ranges.
            if (mCount - i != 0) {
                System.arraycopy(mKeys, i, mKeys, i + 1, mCount - i);
                System.arraycopy(mValues, i, mValues, i + 1, mCount - i);
            }

            mKeys[i] = key;
            mValues[i] = value;
            mCount++;
        }
    }

    /**
     * Returns the number of key-value mappings that this map
     * currently stores.
     */
    public int size() {
        return mCount;
    }

    /**
     * Returns the value from the {@code index}th key-value mapping that this
     * map stores.
     */
    public E valueAt(int index) {
        return (E) mValues[index];
    }

    /**
     * Returns a string of the key-value pairs.
     */
    @Override
    public String toString() {
        int count = size();
        if (count <= 0) {
            return "{}";
        }
        // 28 characters per entry is only a starting capacity; the builder grows as needed.
        StringBuilder buffer = new StringBuilder(count * 28);
        buffer.append('{');

        for (int i = 0; i < count; i++) {
            if (i > 0) {
                buffer.append(", ");
            }
            int key = keyAt(i);
            buffer.append(key);
            buffer.append('=');

            Object value = valueAt(i);
            // A map stored as its own value is printed as a marker instead of recursing without
            // end.
            if (value != this) {
                buffer.append(value);
            } else {
                buffer.append("(this Map)");
            }
        }

        buffer.append('}');
        return buffer.toString();
    }
}
