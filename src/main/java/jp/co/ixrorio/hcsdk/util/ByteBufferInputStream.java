/*
 * Exposes a ByteBuffer as an InputStream: each read or skip advances the buffer's own position, so
 * the wrapped buffer and this stream share state, and close simply moves the position to the limit
 * so later reads report end of stream.
 */
package jp.co.ixrorio.hcsdk.util;

import java.io.IOException;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;

public class ByteBufferInputStream extends InputStream
{
    private final ByteBuffer buffer;

    public ByteBufferInputStream(ByteBuffer buffer)
    {
        if(null==buffer)
            throw new IllegalArgumentException("buffer");
        this.buffer = buffer;
    }

    @Override
    public int available()
    {
        return buffer.remaining();
    }

    @Override
    public void close()
    {
        ((Buffer) buffer).position(buffer.limit());
    }

    @Override
    public void mark(int readlimit)
    {
    }

    @Override
    public boolean markSupported()
    {
        // mark is ignored and reset throws IOException, matching this false.
        return false;
    }

    @Override
    public int read() throws IOException
    {
        // Masking maps bytes -128..-1 to 128..255, so only end of stream returns -1.
        if(buffer.remaining() > 0)
            return buffer.get() & 0xFF;
        else
            return -1;
    }

    @Override
    public int read(byte[] b)
    {
        return read(b, 0, b.length);
    }

    @Override
    public int read(byte[] b, int off, int len)
    {
        int result;
        // A zero length returns 0 before any bounds check or end-of-stream test.
        if(len == 0)
        {
            result = 0;
        }
        else if ((off < 0) || (len < 0) || (b.length-off < len))
        {
            throw new IndexOutOfBoundsException();
        }
        else
        {
            // E.g. 3 bytes left and len 10 copies 3 and returns 3; nothing left returns -1.
            result = Math.min(buffer.remaining(), len);
            // 残りが無い場合は終端を示す-1
            if(result==0)
                result=-1;
            else
                this.buffer.get(b, off, result);
        }
        return result;
    }

    @Override
    public void reset() throws IOException
    {
        throw new IOException("reset not supported");
    }

    @Override
    public long skip(long n)
    {
        long result;
        if(0 >= n)
        {
            result = 0;
        }
        else
        {
            // Clamped to remaining, which fits an int, so the cast cannot overflow; a zero or
            // negative n skips nothing.
            result = Math.min(this.buffer.remaining(), n);
            ((Buffer) buffer).position(buffer.position()+(int)result);
        }
        return result;
    }
}
