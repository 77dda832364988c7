/*
 * Checks that ChunkedInputStreamImpl.readChunk copies bytes from a local InputStream into the
 * holder without trusting available(). One body claims more bytes than it holds, and the other
 * reports none at all.
 */
package com.dranetor.sdk.occa.transport.internal;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;

import com.dranetor.enterprise.ocaframework.idl.OCA.SeqOctetHolder;
import com.dranetor.thirdparty.org.omg.CORBA.StringHolder;

import java.io.ByteArrayInputStream;
import java.time.Duration;

import org.junit.jupiter.api.Test;

class ChunkedInputStreamImplTest
{
    @Test
    void aStreamThatEndsBeforeItsAvailableCountGivesWhatItHad()
    {
        // the body reports 5 bytes ready but holds only 3
        ByteArrayInputStream body = new ByteArrayInputStream(new byte[] {1, 2, 3})
        {
            // This claims two more bytes than the array holds, so a reader that waited for the
            // available() count would never get them.
            public synchronized int available()
            {
                return 5;
            }
        };
        ChunkedInputStreamImpl servant = new ChunkedInputStreamImpl(body);
        SeqOctetHolder chunk = new SeqOctetHolder();

        // The preemptive five-second limit turns a hang on the two missing bytes into a failure;
        // readChunk must stop at end of stream with the three bytes it got.
        assertTimeoutPreemptively(Duration.ofSeconds(5), () -> servant.readChunk(8, chunk, new StringHolder()));
        assertArrayEquals(new byte[] {1, 2, 3}, chunk.value);
    }

    @Test
    void aStreamThatReportsNothingAvailableStillGivesItsBytes() throws Exception
    {
        // like a network stream, the body cannot tell how much is ready
        ByteArrayInputStream body = new ByteArrayInputStream(new byte[] {1, 2, 3})
        {
            public synchronized int available()
            {
                return 0;
            }
        };
        ChunkedInputStreamImpl servant = new ChunkedInputStreamImpl(body);
        SeqOctetHolder chunk = new SeqOctetHolder();

        // With available() at 0, readChunk must still read up to the 2 bytes asked for. The second
        // call gets the single byte left, so the chunk's length is what was read, not what was
        // asked.
        servant.readChunk(2, chunk, new StringHolder());
        assertArrayEquals(new byte[] {1, 2}, chunk.value);
        servant.readChunk(2, chunk, new StringHolder());
        assertArrayEquals(new byte[] {3}, chunk.value);
    }
}
