/*
 * Checks LocalStreamingUploadFile, which opens a put on the repository at construction and sends
 * each chunk through that open transaction. After each non-empty chunk, the running total goes to
 * the IFileSizeListener. Commit finishes the put, then removes the replaced file and commits that
 * removal; after commit, no more chunks are taken. Abort destroys the upload instead.
 */
package com.dranetor.sdk.occa.infostore.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dranetor.sdk.occa.filerepository.internal.IFileRepository;
import com.dranetor.sdk.occa.filerepository.internal.IPutStreamTx;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class LocalStreamingUploadFileTest
{
    private final List<String> log = new ArrayList<>();
    private final List<Long> reported = new ArrayList<>();

    /** A repository whose transactions record their calls; put and remove are recorded too. */
    private IFileRepository repository()
    {
        return (IFileRepository) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class[] { IFileRepository.class }, (p, m, args) -> {
                // put and remove both take the destination as their last argument.
                String dest = (String) args[args.length - 1];
                log.add(m.getName() + " " + dest);
                return Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { IPutStreamTx.class },
                    (p2, m2, a2) -> {
                        if (m2.getName().equals("getDestination")) return dest;
                        // putContent is logged with its third argument, the byte count sent.
                        log.add(m2.getName() + (m2.getName().equals("putContent") ? " " + a2[2] : ""));
                        return null;
                    });
            });
    }

    @Test
    void chunksGoToTheOpenUploadAndTheSizeIsReported() throws Exception
    {
        // Records each reported size and returns the index unchanged.
        IFileSizeListener listener = (index, file, size) -> { reported.add(size); return index; };
        LocalStreamingUploadFile file = new LocalStreamingUploadFile(repository(), 100, "docs/big.bin", null, null,
            "docs", listener, 0, false, "docs/old.bin");

        assertTrue(file.putContent(new byte[10]));
        // Only the 5 bytes from offset 2 are sent.
        assertTrue(file.putContent(new byte[10], 2, 5));
        // A null chunk is accepted and sends nothing.
        assertTrue(file.putContent((byte[]) null));
        file.commit();

        assertEquals(List.of("put docs/big.bin", "putContent 10", "putContent 5", "commit", "remove docs/old.bin", "commit"), log);
        // Running totals: 10, then 10 + 5 = 15.
        assertEquals(List.of(10L, 15L), reported);
        assertEquals(15, file.getSize());
        assertEquals("docs/big.bin", file.getName());
        // Once the file is committed, it refuses further content.
        assertFalse(file.putContent(new byte[1]));
    }

    @Test
    void abortedUploadIsDestroyedAndNotCommitted() throws Exception
    {
        LocalStreamingUploadFile file = new LocalStreamingUploadFile(repository(), 0, "a.bin", null, null, null,
            (index, f, size) -> index, 3, false);
        file.abort();
        file.commit();

        // The put opened at construction is destroyed, and commit after abort sends nothing.
        assertEquals(List.of("put a.bin", "destroy"), log);
    }
}
