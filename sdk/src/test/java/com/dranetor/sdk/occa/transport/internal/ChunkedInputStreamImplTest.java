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
            public synchronized int available()
            {
                return 5;
            }
        };
        ChunkedInputStreamImpl servant = new ChunkedInputStreamImpl(body);
        SeqOctetHolder chunk = new SeqOctetHolder();

        assertTimeoutPreemptively(Duration.ofSeconds(5), () -> servant.readChunk(8, chunk, new StringHolder()));
        assertArrayEquals(new byte[] {1, 2, 3}, chunk.value);
    }
}
