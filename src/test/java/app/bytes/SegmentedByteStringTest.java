/*
 * Checks that a byte string split over several linked segments behaves like one contiguous
 * ByteString: size, text, Base64, byte reads, equality, hashing, range comparison, copying and
 * substrings. Each test builds its value with the segmented helper, so every read has to honour
 * each segment's pos and limit and cross segment bounds correctly.
 */
package app.bytes;

import static org.junit.Assert.*;

import org.junit.Test;

public class SegmentedByteStringTest {
    /** Builds a segmented string over the given chunks; each segment's array has one junk byte before pos. */
    private static SegmentedByteString segmented(String... chunks) {
        Buffer buffer = new Buffer();
        Segment last = null;
        for(String chunk : chunks) {
            byte[] bytes = chunk.getBytes(ByteStrings.UTF_8);
            // Two extra bytes: the marker before pos and one zero byte after limit, so a read that
            // ignores either bound returns a wrong byte.
            byte[] data = new byte[bytes.length + 2];
            data[0] = '#';
            System.arraycopy(bytes, 0, data, 1, bytes.length);
            Segment s = new Segment(data, 1, 1 + bytes.length);
            if(last == null) buffer.head = s; else last.next = s;
            last = s;
            buffer.size += bytes.length;
        }
        // Links the last segment back to the head, so the chain is a ring rather than ending in
        // null.
        last.next = buffer.head;
        return new SegmentedByteString(buffer, (int)buffer.size);
    }

    private static ByteString plain(String s) {
        return new ByteString(s.getBytes(ByteStrings.UTF_8));
    }

    @Test
    public void exampleJob() {
        SegmentedByteString s = segmented("Hel", "lo, ", "world");
        assertEquals(12, s.size());
        assertEquals("Hello, world", s.utf8());
        // Twelve bytes are a multiple of three, so the encoding is sixteen characters with no
        // padding.
        assertEquals("SGVsbG8sIHdvcmxk", s.base64());
        assertEquals(plain("Hello, world"), s);
    }

    @Test
    public void getByteAcrossSegmentBoundsAndOutOfRange() {
        SegmentedByteString s = segmented("ab", "c", "de");
        assertEquals('b', s.getByte(1));
        // Here the segments are "ab", "c" and "de": index 2 is the only byte of the second
        // segment, and index 3 is the first byte of the third.
        assertEquals('c', s.getByte(2));
        assertEquals('d', s.getByte(3));
        assertEquals('e', s.getByte(4));
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> s.getByte(5));
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> s.getByte(-1));
    }

    @Test
    public void equalsAndHashCodeAgainstPlainByteString() {
        SegmentedByteString s = segmented("ab", "cd");
        assertTrue(s.equals(plain("abcd")));
        assertTrue(plain("abcd").equals(s));
        assertEquals(plain("abcd").hashCode(), s.hashCode());
        assertFalse(s.equals(plain("abce")));
        assertFalse(plain("abce").equals(s));
        assertFalse(s.equals(plain("abc")));
        assertFalse(s.equals("abcd"));
    }

    @Test
    public void rangeEqualsAcrossSegmentBound() {
        SegmentedByteString s = segmented("abc", "def");
        byte[] other = "xcdex".getBytes(ByteStrings.UTF_8);
        // Offset 2 of "abcdef" is 'c', so the three bytes "cde" span the bound after "abc" and
        // match other[1..4). From offset 4 only two bytes remain, so that call is false.
        assertTrue(s.rangeEquals(2, other, 1, 3));
        assertFalse(s.rangeEquals(2, other, 0, 3));
        assertFalse(s.rangeEquals(4, other, 1, 3));
    }

    @Test
    public void toByteArrayJoinsSegmentsAndSubstringSpansThem() {
        SegmentedByteString s = segmented("ab", "cde", "f");
        assertArrayEquals("abcdef".getBytes(ByteStrings.UTF_8), s.toByteArray());
        assertEquals(plain("bcdef"), s.substring(1, 6));
        assertEquals(plain(""), s.substring(3, 3));
    }
}
