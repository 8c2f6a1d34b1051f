package app.bytes;

public final class Segment {
    public final byte[] data;
    // Readable bytes are data[pos .. limit).
    public int pos;
    public int limit;
    // True once data is referenced by another object (e.g. a SegmentedByteString) and must not be written.
    public boolean shared;
    public Segment next;

    public Segment(byte[] data, int pos, int limit) {
        this.data = data;
        this.pos = pos;
        this.limit = limit;
    }
}
