/*
 * Wraps a ByteBuffer either as a big-endian byte source for header parsing or as a four-byte
 * scratch buffer that turns an Integer into digest input.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.MessageDigest;

public final class ByteBufferStream implements KeyDigestUpdater, HeaderByteReader {
    public final ByteBuffer buffer;

    public ByteBufferStream() {
        this.buffer = ByteBuffer.allocate(4);
    }

    public ByteBufferStream(ByteBuffer byteBuffer) {
        this.buffer = byteBuffer;
        byteBuffer.order(ByteOrder.BIG_ENDIAN);
    }

    @Override // unnamed.HeaderByteReader
    public long skipBytes(long count) {
        ByteBuffer byteBuffer = this.buffer;
        // Skips at most the bytes left, so the result can be smaller than count.
        int skipped = (int) Math.min(byteBuffer.remaining(), count);
        byteBuffer.position(byteBuffer.position() + skipped);
        return skipped;
    }

    @Override // unnamed.KeyDigestUpdater
    public void updateDigest(byte[] keyBytes, Object obj, MessageDigest messageDigest) {
        Integer num = (Integer) obj;
        // A null value adds nothing to the digest, not even the key bytes.
        if (num != null) {
            messageDigest.update(keyBytes);
            // The scratch buffer is shared, so writing it and reading its array must not
            // interleave; position(0) makes putInt overwrite the same four bytes, e.g. 258 gives
            // 00 00 01 02.
            synchronized (this.buffer) {
                this.buffer.position(0);
                messageDigest.update(this.buffer.putInt(num.intValue()).array());
            }
        }
    }

    @Override // unnamed.HeaderByteReader
    public short readUnsignedByte() throws HeaderByteReader.EndOfFileException {
        ByteBuffer byteBuffer = this.buffer;
        if (byteBuffer.remaining() >= 1) {
            return (short) (byteBuffer.get() & 255);
        }
        throw new HeaderByteReader.EndOfFileException();
    }

    @Override // unnamed.HeaderByteReader
    public int readUnsignedShort() throws HeaderByteReader.EndOfFileException {
        // big-endian: the first byte read is the high byte
        return (readUnsignedByte() << 8) | readUnsignedByte();
    }
}
