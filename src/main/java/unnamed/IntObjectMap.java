/*
 * Maps int keys to object values in an open-addressing table whose slot states are packed as
 * control bytes, eight per long. containsKey and get hash the key into a 7-bit tag and a start
 * index, then scan eight control bytes at a time. They check candidate slots against keys until
 * they find the key or reach an empty marker. equals, hashCode and toString walk every control
 * word and read keys and values only at slots whose byte is below 128.
 */
package unnamed;

public abstract class IntObjectMap {
    /**
     * Holds the slot count minus one and is applied with & to wrap every probe index into range.
     */
    public int capacityMask;
    public int[] keys;
    public Object[] values;
    /**
     * Holds one byte per slot, eight per long; the iteration loops treat a byte below 128 as a
     * full slot.
     */
    public long[] controlBytes;
    public int size;

    public final boolean containsKey(int key) {
        // Probes groups of 8 control bytes until the key or an empty slot is found
        int hash = Integer.hashCode(key) * -862048943;
        // Mixes the high bits into the low ones. Bits 0 to 6 become the tag, and the bits from 7
        // up give the start slot.
        hash = hash ^ hash << 16;
        int tag = hash & 0x7f;
        int mask = capacityMask;
        int index = hash >>> 7 & mask;
        int probeOffset = 0;
        while (true) {
            long[] metadata = controlBytes;
            int group = index >> 3;
            int shift = (index & 7) << 3;
            // Reads the eight control bytes starting at index, even when they straddle two longs.
            // For example, index 13 gives group 1 and shift 40, taking the top three bytes of word
            // 1 and the low five of word 2. The trailing mask drops the second word when shift is
            // 0, because a Java shift by 64 would leave it intact.
            long groupBits = metadata[group] >>> shift | metadata[group + 1] << 64 - shift & -(long) shift >> 63;
            long tagBits = tag * 72340172838076673L ^ groupBits;
            // Marks candidate bytes that may hold the tag. Each candidate is confirmed against
            // keys, so a false candidate costs only one comparison.
            long matches = tagBits - 72340172838076673L & ~tagBits & 0x8080808080808080L;
            while (true) {
                int slot;
                if (matches != 0L) {
                    // Takes the lowest candidate first: its trailing-zero count divided by 8 is
                    // its byte offset in the group, added to index and wrapped by mask.
                    slot = (Long.numberOfTrailingZeros(matches) >> 3) + index & mask;
                    if (keys[slot] != key) {
                        // Clears the lowest candidate bit and tries the next one.
                        matches &= matches - 1L;
                        continue;
                    }
                } else {
                    // An empty slot in the group ends the probe sequence
                    if ((groupBits & ~groupBits << 6 & 0x8080808080808080L) == 0L) {
                        // With no empty marker the key may lie further on. The step grows by 8
                        // each time, so the probe moves 8, then 16 more, then 24 more.
                        probeOffset += 8;
                        index = index + probeOffset & mask;
                        break;
                    }
                    slot = -1;
                }
                // slot is -1 only when an empty marker was reached without a match.
                return slot >= 0;
            }
        }
    }

    public final Object get(int key) {
        // Probes groups of 8 control bytes until the key or an empty slot is found
        int hash = Integer.hashCode(key) * -862048943;
        hash = hash ^ hash << 16;
        int tag = hash & 0x7f;
        int mask = capacityMask;
        int index = hash >>> 7 & mask;
        int probeOffset = 0;
        while (true) {
            long[] metadata = controlBytes;
            int group = index >> 3;
            int shift = (index & 7) << 3;
            long groupBits = metadata[group] >>> shift | metadata[group + 1] << 64 - shift & -(long) shift >> 63;
            long tagBits = tag * 72340172838076673L ^ groupBits;
            long matches = tagBits - 72340172838076673L & ~tagBits & 0x8080808080808080L;
            while (true) {
                int slot;
                if (matches != 0L) {
                    slot = (Long.numberOfTrailingZeros(matches) >> 3) + index & mask;
                    if (keys[slot] != key) {
                        matches &= matches - 1L;
                        continue;
                    }
                } else {
                    // An empty slot in the group ends the probe sequence
                    if ((groupBits & ~groupBits << 6 & 0x8080808080808080L) == 0L) {
                        probeOffset += 8;
                        index = index + probeOffset & mask;
                        break;
                    }
                    slot = -1;
                }
                if (slot >= 0) {
                    return values[slot];
                }
                // Returns null both when the key is absent and when it maps to null; containsKey
                // tells the two apart.
                return null;
            }
        }
    }

    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof IntObjectMap otherMap)) {
            return false;
        }

        // Equal sizes, plus every entry here being found in otherMap, means both maps hold the
        // same key set.
        if (otherMap.size != size) {
            return false;
        }

        int[] k = keys;
        Object[] v = values;
        long[] m = controlBytes;

        for (int i = 0, lastIndex = m.length - 2; i <= lastIndex; i++) {
            long slot = m[i];
            if ((~slot << 7 & slot & 0x8080808080808080L) != 0x8080808080808080L) {
                // Gives 8 for every word but the last, which gives 7: when i equals lastIndex, ~0
                // >>> 31 is 1.
                final int misfilledCount = 8 - (~(i - lastIndex) >>> 31);
                for (int j = 0; j < misfilledCount; j++) {
                    if ((slot & 0xFF) < 128) {
                        int index = (i << 3) + j;
                        int key = k[index];
                        Object value = v[index];
                        if (value == null) {
                            // A null value matches only if otherMap maps the key to null, hence
                            // the containsKey check after get.
                            if (otherMap.get(key) != null || !otherMap.containsKey(key)) {
                                return false;
                            }
                        } else if (!value.equals(otherMap.get(key))) {
                            return false;
                        }
                    }
                    slot >>= 8;
                }
                // This is true only for the last word, so the scan is finished.
                if (misfilledCount != 8) {
                    return true;
                }
            }
        }
        return true;
    }

    public final int hashCode() {
        int result = 0;
        int[] k = keys;
        Object[] v = values;
        long[] m = controlBytes;

        for (int i = 0, lastIndex = m.length - 2; i <= lastIndex; i++) {
            long slot = m[i];
            if ((~slot << 7 & slot & 0x8080808080808080L) != 0x8080808080808080L) {
                final int misfilledCount = 8 - (~(i - lastIndex) >>> 31);
                for (int j = 0; j < misfilledCount; j++) {
                    if ((slot & 0xFF) < 128) {
                        int index = (i << 3) + j;
                        int key = k[index];
                        Object value = v[index];
                        // Sums the per-entry hashes, so the result does not depend on slot layout
                        // and equal maps hash alike.
                        result += Integer.hashCode(key) ^ (value != null ? value.hashCode() : 0);
                    }
                    slot >>= 8;
                }
                if (misfilledCount != 8) {
                    return result;
                }
            }
        }
        return result;
    }

    public final String toString() {
        if (size == 0) {
            return "{}";
        }

        StringBuilder s = new StringBuilder();
        s.append('{');

        int[] k = keys;
        Object[] v = values;
        long[] m = controlBytes;
        int count = 0;

        for (int i = 0, lastIndex = m.length - 2; i <= lastIndex; i++) {
            long slot = m[i];
            if ((~slot << 7 & slot & 0x8080808080808080L) != 0x8080808080808080L) {
                final int misfilledCount = 8 - (~(i - lastIndex) >>> 31);
                for (int j = 0; j < misfilledCount; j++) {
                    if ((slot & 0xFF) < 128) {
                        int index = (i << 3) + j;
                        int key = k[index];
                        Object value = v[index];
                        s.append(key).append("=");
                        // A value that is this map is printed as (this) to avoid endless
                        // recursion.
                        s.append(value == this ? "(this)" : value);
                        // Counting against size places a separator between entries but not after
                        // the last one.
                        if (++count < size) {
                            s.append(", ");
                        }
                    }
                    slot >>= 8;
                }
                if (misfilledCount != 8) {
                    break;
                }
            }
        }
        return s.append('}').toString();
    }
}
