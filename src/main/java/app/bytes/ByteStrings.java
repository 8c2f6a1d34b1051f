package app.bytes;

import java.nio.charset.Charset;

public final class ByteStrings {
    public static final Charset UTF_8 = Charset.forName("UTF-8");

    public static void checkOffsetAndCount(long size, long offset, long byteCount) {
        if((offset | byteCount) < 0L || offset > size || size - offset < byteCount) {
            throw new ArrayIndexOutOfBoundsException(String.format("size=%s offset=%s byteCount=%s", size, offset, byteCount));
        }
    }

    public static boolean arrayRangeEquals(byte[] first, int firstOffset, byte[] second, int secondOffset, int byteCount) {
        for(int i = 0; i < byteCount; ++i) {
            if(first[i + firstOffset] != second[i + secondOffset]) {
                return false;
            }
        }

        return true;
    }
}
