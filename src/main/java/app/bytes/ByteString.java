/*
 * Wraps a byte array and offers Base64 and UTF-8 text, range copies and content-based equality and
 * hashing. equals compares sizes, then asks the other object's rangeEquals to match this array, so
 * a subclass decides how its own stored bytes are compared. The hash is computed on first use and
 * kept in a field.
 */
package app.bytes;

import java.util.Arrays;
import java.util.Base64;

public class ByteString {
    final byte[] data;
    // Cached hash code; 0 means not computed yet.
    transient int hash;

    /**
     * The array is stored as given, not copied, so later writes to it by the caller show through
     * this object. Only toByteArray hands out a copy.
     */
    public ByteString(byte[] data) {
        this.data = data;
    }

    public String base64() {
        return Base64.getEncoder().encodeToString(this.data);
    }

    public String utf8() {
        return new String(this.data, ByteStrings.UTF_8);
    }

    public byte getByte(int pos) {
        return this.data[pos];
    }

    public int size() {
        return this.data.length;
    }

    public ByteString substring(int beginIndex, int endIndex) {
        // Rejects a negative start, an end past the size, or an end before the start. An equal
        // start and end is allowed and gives an empty copy.
        if(beginIndex < 0 || endIndex > this.data.length || endIndex < beginIndex) {
            throw new IndexOutOfBoundsException(String.format("size=%s beginIndex=%s endIndex=%s", this.data.length, beginIndex, endIndex));
        }
        // The full range returns this same object rather than a copy.
        if(beginIndex == 0 && endIndex == this.data.length) {
            return this;
        }
        return new ByteString(Arrays.copyOfRange(this.data, beginIndex, endIndex));
    }

    public byte[] toByteArray() {
        return this.data.clone();
    }

    public boolean rangeEquals(int offset, byte[] other, int otherOffset, int byteCount) {
        // Both ranges must fit before bytes are compared. For size 10, offset 8 and byteCount 3
        // this fails, because 8 > 10 - 3 = 7.
        return offset >= 0 && offset <= this.data.length - byteCount
                && otherOffset >= 0 && otherOffset <= other.length - byteCount
                && ByteStrings.arrayRangeEquals(this.data, offset, other, otherOffset, byteCount);
    }

    @Override
    public boolean equals(Object other) {
        if(other == this) {
            return true;
        } else if(!(other instanceof ByteString)) {
            return false;
        } else {
            ByteString that = (ByteString)other;
            // The size check comes first, so rangeEquals on the other object only runs for equal
            // lengths.
            return that.size() == this.data.length && that.rangeEquals(0, this.data, 0, this.data.length);
        }
    }

    @Override
    public int hashCode() {
        int result = this.hash;
        // A content whose real hash is 0 is recomputed on every call, since 0 also marks "not
        // computed".
        if(result == 0) {
            // Same formula as SegmentedByteString.hashCode: 1, then result * 31 + b for every byte.
            result = Arrays.hashCode(this.data);
            this.hash = result;
        }
        return result;
    }

    @Override
    public String toString() {
        // Prints the size and the full Base64 text.
        return "[size=" + this.data.length + " base64=" + this.base64() + "]";
    }
}
