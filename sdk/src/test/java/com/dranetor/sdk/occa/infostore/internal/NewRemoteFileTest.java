/*
 * Checks NewRemoteFile, which stands for a copy of an existing repository file at a new path and
 * makes the copy only on commit. The original is a proxy that allows only copy, and each
 * transaction it returns logs its calls with the destination, so the log shows whether a copy was
 * committed and where. If the file is overwritten or aborted, nothing is copied.
 */
package com.dranetor.sdk.occa.infostore.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dranetor.sdk.occa.filerepository.internal.IFileRepositoryObject;
import com.dranetor.sdk.occa.filerepository.internal.IFileTx;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class NewRemoteFileTest
{
    private final List<String> log = new ArrayList<>();

    private IFileRepositoryObject original()
    {
        return (IFileRepositoryObject) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class[] { IFileRepositoryObject.class }, (p, m, args) -> {
                // Any other call on the original throws, so a test fails if NewRemoteFile calls
                // anything else on it.
                if (!m.getName().equals("copy")) throw new UnsupportedOperationException(m.getName());
                String dest = (String) args[0];
                return Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { IFileTx.class },
                    (p2, m2, a2) -> { log.add(m2.getName() + " " + dest); return null; });
            });
    }

    @Test
    void commitCopiesTheOriginalToTheNewPathOnce() throws Exception
    {
        NewRemoteFile file = new NewRemoteFile();
        // 120 is the size getSize reports; the original is not called yet.
        file.initialize(original(), "/objs/42/report.rpt", 120);

        file.commit();
        file.commit();

        // Commit ran twice but produced only one copy, and that copy transaction received only its
        // commit call.
        assertEquals(List.of("commit /objs/42/report.rpt"), log);
        // The name is the last segment of the path.
        assertEquals("report.rpt", file.getName());
        assertEquals(120, file.getSize());
    }

    @Test
    void overwrittenFileIsNotCopied() throws Exception
    {
        NewRemoteFile file = new NewRemoteFile();
        file.initialize(original(), "/objs/42/report.rpt", 120);

        assertTrue(file.overwrite(new byte[] { 1 }));
        // Overwriting with bytes returns true and overwriting with a path returns false; after the
        // overwrite, commit copies nothing.
        assertFalse(file.overwrite("/tmp/other.rpt"));
        file.commit();

        assertEquals(List.of(), log);
    }

    @Test
    void abortedFileIsNotCopied() throws Exception
    {
        NewRemoteFile file = new NewRemoteFile();
        file.initialize(original(), "report.rpt", 0);
        file.abort();
        file.commit();

        assertEquals(List.of(), log);
        // A path with no slashes is its own name.
        assertEquals("report.rpt", file.getName());
    }
}
