// Stand-in for Glide's RecyclableBufferedInputStream (reader name MarkableStream): its buffer and how
// far a mark may be read past.
package unnamed;

public class MarkableStream {
    public byte[] buffer;
    public int markLimit;

    public MarkableStream(int bufferSize) {
        buffer = new byte[bufferSize];
    }
}
