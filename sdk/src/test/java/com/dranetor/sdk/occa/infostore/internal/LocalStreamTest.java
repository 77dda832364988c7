/*
 * Checks LocalStream, a file whose content is held in memory and sent to a file repository only on
 * commit. The fake repository returns a transaction proxy for each put, putUnique or remove. Both
 * the repository and its transactions append to log, so each check on log shows the exact order of
 * repository and transaction calls. With a unique name, the repository is asked for the name at
 * construction, and that reservation is destroyed when the content changes or the file is aborted.
 */
package com.dranetor.sdk.occa.infostore.internal;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.dranetor.sdk.occa.filerepository.internal.IFileRepository;
import com.dranetor.sdk.occa.filerepository.internal.IFileTx;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class LocalStreamTest
{
    /**
     * Repository calls are logged as "method destination" and transaction calls by method name.
     */
    private final List<String> log = new ArrayList<>();
    /**
     * The last byte array handed to the repository, checked against what the stream held.
     */
    private byte[] uploaded;

    /** A repository that records its calls; a unique name gets "_1" before the extension. */
    private IFileRepository repository()
    {
        return (IFileRepository) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class[] { IFileRepository.class }, (p, m, args) -> {
                // remove passes the destination as its only argument; put passes it second, and
                // putUnique passes its directory second.
                String dest = (String) args[args.length == 1 ? 0 : 1];
                if (m.getName().equals("putUnique"))
                    dest = dest + "/" + args[2] + "_1." + args[3];
                if (args[0] instanceof byte[])
                    uploaded = (byte[]) args[0];
                log.add(m.getName() + " " + dest);
                // An effectively final copy for the transaction lambda.
                String target = dest;
                return Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { IFileTx.class },
                    (p2, m2, a2) -> {
                        // getDestination is answered and not logged; every other transaction call
                        // is logged and returns null.
                        if (m2.getName().equals("getDestination")) return target;
                        log.add(m2.getName());
                        return null;
                    });
            });
    }

    @Test
    void commitUploadsTheBufferThenRemovesTheReplacedFile() throws Exception
    {
        LocalStream file = new LocalStream(repository(), new byte[] { 1, 2, 3 }, "frs://in/7/docs/a.txt",
            null, null, "Docs", false, "frs://in/7/docs/old.txt", false);

        // Construction alone makes no repository call.
        assertEquals(List.of(), log);
        file.commit();
        // The second commit adds no calls.
        file.commit();

        // The new content is put and committed first; only then is the replaced file removed and
        // that removal committed.
        assertEquals(List.of("put frs://in/7/docs/a.txt", "commit", "remove frs://in/7/docs/old.txt", "commit"), log);
        assertArrayEquals(new byte[] { 1, 2, 3 }, uploaded);
        // The name keeps its docs/ part, and getDestSubDir gives docs although Docs was passed.
        assertEquals("docs/a.txt", file.getName());
        assertEquals("docs", file.getDestSubDir());
        assertEquals(3, file.getSize());
    }

    @Test
    void writtenContentReplacesTheBuffer() throws Exception
    {
        LocalStream file = new LocalStream(repository(), new byte[] { 1 }, "a.txt", null, null, null, false, false);
        // The written bytes replace the constructor's buffer instead of being appended to it, so
        // the size is 2, not 3.
        file.getOutputStream().write(new byte[] { 9, 8 });

        assertEquals(2, file.getSize());
        file.commit();
        assertArrayEquals(new byte[] { 9, 8 }, uploaded);
        // No local file backs this stream.
        assertNull(file.getFile());
    }

    @Test
    void uniqueNameIsTakenFromTheRepositoryAtOnce() throws Exception
    {
        LocalStream file = new LocalStream(repository(), new byte[] { 5 }, "frs://in/7", "Rpt", "pdf", null, true, false);

        // The unique name is reserved while the object is being built, before any commit.
        assertEquals(List.of("putUnique frs://in/7/Rpt_1.pdf"), log);
        assertEquals("Rpt_1.pdf", file.getName());
        file.abort();
        // After abort, the reservation is destroyed and commit sends nothing.
        file.commit();
        assertEquals(List.of("putUnique frs://in/7/Rpt_1.pdf", "destroy"), log);
    }

    @Test
    void contentWrittenAfterTheUniqueNameIsTheContentUploaded() throws Exception
    {
        LocalStream file = new LocalStream(repository(), new byte[] { 5 }, "frs://in/7", "Rpt", "pdf", null, true, false);
        file.getOutputStream().write(new byte[] { 7, 7 });
        file.commit();

        assertArrayEquals(new byte[] { 7, 7 }, uploaded);
        // Writing drops the reservation, and the commit puts the new bytes under the reserved
        // name.
        assertEquals(List.of("putUnique frs://in/7/Rpt_1.pdf", "destroy", "put frs://in/7/Rpt_1.pdf", "commit"), log);
    }
}
