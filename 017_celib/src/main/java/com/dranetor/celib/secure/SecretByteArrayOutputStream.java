package com.dranetor.celib.secure;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * A {@link java.io.ByteArrayOutputStream} that maintains secrecy of the
 * data written to it by overwriting the array backing the data with zeroes
 * when it is reset or closed.
 * <p/>
 * Note that the entire array length is overwritten up to the length of the
 * backing array, not just up to the count of valid bytes.
 */
public class SecretByteArrayOutputStream extends ByteArrayOutputStream
{
    /**
     * {@inheritDoc}
     */
    @Override
    public void reset()
    {
        ArrayHelper.clearMemory(buf);
        super.reset();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void close() throws IOException
    {
        reset();
    }
}
