package app.bytes;

import java.util.Arrays;

public final class SegmentedByteString extends ByteString {
    public final transient byte[][] segments;
    // First half: cumulative end offset of each segment; second half: start position inside each segment's array.
    public final transient int[] directory;

    @Override
    public String base64() {
        return this.toByteString().base64();
    }

    @Override
    public String utf8() {
        return this.toByteString().utf8();
    }

    @Override
    public byte getByte(int pos) {
        ByteStrings.checkOffsetAndCount(this.directory[this.segments.length - 1], pos, 1L);
        int segment = this.segmentIndex(pos);
        int segmentOffset = segment == 0?0:this.directory[segment - 1];
        int segmentPos = this.directory[this.segments.length + segment];
        return this.segments[segment][pos - segmentOffset + segmentPos];
    }

    @Override
    public int size() {
        return this.directory[this.segments.length - 1];
    }

    @Override
    public ByteString substring(int beginIndex, int endIndex) {
        return this.toByteString().substring(beginIndex, endIndex);
    }

    @Override
    public byte[] toByteArray() {
        return this.joinSegments();
    }

    @Override
    public String toString() {
        return this.toByteString().toString();
    }

    @Override
    public boolean equals(Object other) {
        if(other == this) {
            return true;
        } else if(!(other instanceof ByteString)) {
            return false;
        } else {
            ByteString that = (ByteString)other;
            if(that.size() != this.size()) {
                return false;
            }
            // Compare every segment of this string against the other string, starting at offset 0.
            int byteCount = this.size();
            if(this.size() - byteCount < 0) {
                return false;
            }
            int offset = 0;
            int otherOffset = 0;
            int segment = this.segmentIndex(0);

            while(byteCount > 0) {
                int segmentOffset;
                if(segment == 0) {
                    segmentOffset = 0;
                } else {
                    segmentOffset = this.directory[segment - 1];
                }

                int stepSize = Math.min(byteCount, this.directory[segment] - segmentOffset + segmentOffset - offset);
                int segmentPos = this.directory[this.segments.length + segment];
                if(!that.rangeEquals(otherOffset, this.segments[segment], offset - segmentOffset + segmentPos, stepSize)) {
                    return false;
                }

                offset += stepSize;
                otherOffset += stepSize;
                byteCount -= stepSize;
                ++segment;
            }

            return true;
        }
    }

    @Override
    public int hashCode() {
        int result = this.hash;
        if(result != 0) {
            return result;
        } else {
            result = 1;
            int segmentCount = this.segments.length;
            int segmentOffset = 0;

            for(int s = 0; s < segmentCount; ++s) {
                byte[] segment = this.segments[s];
                int segmentPos = this.directory[segmentCount + s];
                int nextSegmentOffset = this.directory[s];
                int limit = nextSegmentOffset - segmentOffset + segmentPos;

                for(int i = segmentPos; i < limit; ++i) {
                    result = result * 31 + segment[i];
                }

                segmentOffset = nextSegmentOffset;
            }

            this.hash = result;
            return result;
        }
    }

    @Override
    public boolean rangeEquals(int offset, byte[] other, int otherOffset, int byteCount) {
        if(offset >= 0 && offset <= this.size() - byteCount && otherOffset >= 0 && otherOffset <= other.length - byteCount) {
            int segment = this.segmentIndex(offset);

            while(byteCount > 0) {
                int segmentOffset;
                if(segment == 0) {
                    segmentOffset = 0;
                } else {
                    segmentOffset = this.directory[segment - 1];
                }

                int stepSize = Math.min(byteCount, this.directory[segment] - segmentOffset + segmentOffset - offset);
                int segmentPos = this.directory[this.segments.length + segment];
                if(!ByteStrings.arrayRangeEquals(this.segments[segment], offset - segmentOffset + segmentPos, other, otherOffset, stepSize)) {
                    return false;
                }

                offset += stepSize;
                otherOffset += stepSize;
                byteCount -= stepSize;
                ++segment;
            }

            return true;
        } else {
            return false;
        }
    }

    public SegmentedByteString(Buffer buffer, int byteCount) {
        super(null);
        ByteStrings.checkOffsetAndCount(buffer.size, 0L, byteCount);
        Segment segment = buffer.head;
        int offset = 0;

        int segmentCount;
        for(segmentCount = 0; offset < byteCount; ++segmentCount) {
            if(segment.limit == segment.pos) {
                throw new AssertionError("s.limit == s.pos");
            }

            offset += segment.limit - segment.pos;
            segment = segment.next;
        }

        this.segments = new byte[segmentCount][];
        this.directory = new int[segmentCount * 2];
        segment = buffer.head;
        offset = 0;

        for(int s = 0; offset < byteCount; segment = segment.next) {
            this.segments[s] = segment.data;
            offset += segment.limit - segment.pos;
            if(offset > byteCount) {
                offset = byteCount;
            }

            this.directory[s] = offset;
            this.directory[this.segments.length + s] = segment.pos;
            segment.shared = true;
            ++s;
        }

    }

    public final int segmentIndex(int pos) {
        int index = Arrays.binarySearch(this.directory, 0, this.segments.length, pos + 1);
        if(index < 0) {
            index = ~index;
        }

        return index;
    }

    public byte[] joinSegments() {
        byte[] result = new byte[this.directory[this.segments.length - 1]];
        int segmentCount = this.segments.length;
        int s = 0;

        for(int segmentOffset = 0; s < segmentCount; ++s) {
            int segmentPos = this.directory[segmentCount + s];
            int nextSegmentOffset = this.directory[s];
            System.arraycopy(this.segments[s], segmentPos, result, segmentOffset, nextSegmentOffset - segmentOffset);
            segmentOffset = nextSegmentOffset;
        }

        return result;
    }

    public final ByteString toByteString() {
        return new ByteString(this.joinSegments());
    }
}
