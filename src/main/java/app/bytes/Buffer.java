package app.bytes;

public final class Buffer {
    // First segment of a circular list linked through Segment.next.
    public Segment head;
    public long size;
}
