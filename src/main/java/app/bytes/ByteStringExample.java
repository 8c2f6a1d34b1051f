/*
 * Splits "Hello, segments!" into 5, 7 and 4 bytes across three segments joined in a ring, wraps
 * them in a SegmentedByteString, and prints its size, one byte, its text, its Base64 and whether
 * it equals a plain ByteString of the same bytes.
 */
package app.bytes;

import java.util.Arrays;

public final class ByteStringExample {
    public static void main(String[] args) {
        byte[] text = "Hello, segments!".getBytes(ByteStrings.UTF_8);

        // Three segments over separate arrays; the second starts at pos 2 of its array.
        Segment first = new Segment(Arrays.copyOfRange(text, 0, 5), 0, 5);
        byte[] middle = new byte[12];
        // Text bytes 5 to 11 land at middle[2..9), which matches the segment's pos 2 and limit 9.
        System.arraycopy(text, 5, middle, 2, 7);
        Segment second = new Segment(middle, 2, 9);
        Segment third = new Segment(Arrays.copyOfRange(text, 12, 16), 0, 4);
        first.next = second;
        second.next = third;
        // Pointing third back to first closes the ring that Buffer.head expects.
        third.next = first;

        Buffer buffer = new Buffer();
        buffer.head = first;
        buffer.size = text.length;

        SegmentedByteString segmented = new SegmentedByteString(buffer, (int)buffer.size);
        System.out.println("size:   " + segmented.size());
        // Index 7 lies in the second segment, two bytes past its start, which holds text[7].
        System.out.println("byte 7: " + (char)segmented.getByte(7));
        System.out.println("utf8:   " + segmented.utf8());
        System.out.println("base64: " + segmented.base64());
        System.out.println("equals: " + segmented.equals(new ByteString(text)));
    }
}
