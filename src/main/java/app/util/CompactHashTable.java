package app.util;

import app.hashing.HashMixer;
import app.registry.InstanceCache;
import app.shared.ChainBuilder;

public abstract class CompactHashTable {
    public static InstanceCache cache;

    public static int findSlot(Object key, Object value, int mask, Object table, int[] entries, Object[] keys, Object[] values) {
        int hash = HashMixer.smear(key);
        int bucket = mask & hash;
        int next = getPackedValue(bucket, table);
        int previous = -1;
        if (next == 0) {
            return -1;
        }
        int hashPrefix = hash & (~mask);
        while (true) {
            int index = next - 1;
            int entry = entries[index];
            int following = entry & mask;
            if ((entry & (~mask)) == hashPrefix && Comparisons.equal(key, keys[index]) && (values == null || Comparisons.equal(value, values[index]))) {
                if (previous == -1) {
                    setPackedValue(bucket, following, table);
                } else {
                    entries[previous] = (following & mask) | (entries[previous] & (~mask));
                }
                return index;
            }
            next = following;
            if (next == 0) {
                return -1;
            }
            previous = index;
        }
    }

    public static synchronized EventChannel createFirelogEvent(String str) {
        byte present;
        present = (byte) ((byte) (0 | 1) | 2);
        if (present == 3) {
            EventConfig config = new EventConfig(str, 1);
            EventChannel channel;
            synchronized (CompactHashTable.class) {
                if (cache == null) {
                    cache = new InstanceCache(1);
                }
                channel = (EventChannel) cache.obtain(config);
            }
            return channel;
        }
        StringBuilder sb = new StringBuilder();
        if ((present & 1) == 0) {
            sb.append(" enableFirelog");
        }
        if ((present & 2) == 0) {
            sb.append(" firelogEventType");
        }
        throw new IllegalStateException("Missing required properties:".concat(sb.toString()));
    }

    public static int getPackedValue(int index, Object table) {
        if (table instanceof byte[]) {
            return ((byte[]) table)[index] & 255;
        }
        if (table instanceof short[]) {
            return ((short[]) table)[index] & 65535;
        }
        return ((int[]) table)[index];
    }

    public static Object newPackedArray(int size) {
        if (size < 2 || size > 1073741824 || Integer.highestOneBit(size) != size) {
            throw new IllegalArgumentException(ChainBuilder.describe(size, "must be power of 2 between 2^1 and 2^30: "));
        }
        if (size <= 256) {
            return new byte[size];
        }
        if (size <= 65536) {
            return new short[size];
        }
        return new int[size];
    }

    public static void setPackedValue(int index, int value, Object table) {
        if (table instanceof byte[]) {
            ((byte[]) table)[index] = (byte) value;
        } else if (table instanceof short[]) {
            ((short[]) table)[index] = (short) value;
        } else {
            ((int[]) table)[index] = value;
        }
    }
}
