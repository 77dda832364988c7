/*
 * Exercises RemoteFile against dynamic-proxy fakes of the file repository, its objects and
 * transactions, a security check and a container. The fakes share state. The store map holds file
 * contents by URL. The calls log records each repository, object, transaction and security call in
 * order. A transaction changes the store only when its commit runs. The tests check the call order
 * of an overwrite, that only one transaction may be pending, that a pending append grows the size
 * until it is aborted, the first change of a shared file, and streaming upload size accounting.
 */
package com.dranetor.sdk.occa.infostore.internal;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.filerepository.internal.IFileRepository;
import com.dranetor.sdk.occa.filerepository.internal.IFileRepositoryObject;
import com.dranetor.sdk.occa.filerepository.internal.IFileTx;
import com.dranetor.sdk.occa.filerepository.internal.IPutFileTx;
import com.dranetor.sdk.occa.filerepository.internal.IPutStreamTx;
import com.dranetor.sdk.occa.infostore.IFiles;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class RemoteFileTest
{
    /**
     * Its last path segment, r.rpt, is the name the first test expects from getName.
     */
    private static final String URL = "frs://Input/a_005/000/000/5/r.rpt";

    /** The file store: contents by URL; what was asked of it; the sizes reported to the owner. */
    private final Map<String, byte[]> store = new HashMap<>();
    private final List<String> calls = new ArrayList<>();
    private final List<Long> sizes = new ArrayList<>();
    /**
     * Read by the security fake: while false, checkDownloadRight throws InvalidOperation.
     */
    private boolean mayDownload = true;

    /**
     * Turns a lambda handler into an instance of the given interface through a JDK dynamic proxy.
     * The repository, object, transaction, security and container fakes are all built this way.
     */
    private static <T> T fake(Class<T> type, InvocationHandler handler)
    {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class[] { type }, handler));
    }

    /**
     * Logs each call as tx.<method> and runs onCommit only on commit. It returns 0L from
     * long-returning methods and null otherwise, so commit is the only point where a transaction
     * touches the store.
     */
    private IFileTx tx(Class<? extends IFileTx> type, Runnable onCommit)
    {
        return fake(type, (p, m, a) -> {
            calls.add("tx." + m.getName());
            if (m.getName().equals("commit")) onCommit.run();
            return m.getReturnType() == long.class ? (Object) 0L : null;
        });
    }

    /**
     * isWritable reports the flag and getSize reads the stored length. A byte-array overwrite or
     * an append returns a transaction that writes the store on commit. An overwrite whose first
     * argument is a Long returns a stream transaction that changes nothing. Any method not listed
     * throws UnsupportedOperationException, so an unexpected call fails the test.
     */
    private IFileRepositoryObject object(String url, boolean writable)
    {
        return fake(IFileRepositoryObject.class, (p, m, a) -> {
            calls.add(m.getName());
            switch (m.getName())
            {
            case "isWritable": return writable;
            case "getSize": return (long) store.get(url).length;
            case "overwrite":
                if (a[0] instanceof Long) return tx(IPutStreamTx.class, () -> { });
                return tx(IPutFileTx.class, () -> store.put(url, (byte[]) a[0]));
            case "append": return tx(IPutFileTx.class, () -> {
                // Example: 100 stored bytes plus 50 appended give a 150-byte array, with the old
                // bytes first and the new ones copied in at offset 100.
                byte[] old = store.get(url), add = (byte[]) a[0], all = Arrays.copyOf(old, old.length + add.length);
                System.arraycopy(add, 0, all, old.length, add.length);
                store.put(url, all); });
            // Copies only as many bytes as the caller's buffer holds, so a 3-byte buffer gets the
            // first 3 stored bytes.
            case "download": return tx(IFileTx.class, () -> System.arraycopy(store.get(url), 0, (byte[]) a[0], 0, ((byte[]) a[0]).length));
            default: throw new UnsupportedOperationException(m.getName());
            }
        });
    }

    /**
     * The repository returns an object for the first argument of the call, writable only when
     * reached through checkout. The security fake logs each call with its first argument, e.g.
     * checkRight6. The owner records every reported size and returns the hint unchanged.
     */
    private RemoteFile file(boolean shared, List<String> containerCalls)
    {
        IFileRepository frs = fake(IFileRepository.class, (p, m, a) -> {
            calls.add(m.getName());
            return object((String) a[0], m.getName().equals("checkout"));
        });
        ISecurityFiles security = fake(ISecurityFiles.class, (p, m, a) -> {
            calls.add(m.getName() + (a != null ? a[0] : ""));
            if (m.getName().equals("checkDownloadRight") && !mayDownload) throw new SDKException.InvalidOperation();
            return null;
        });
        IFileSizeListener owner = (hint, f, size) -> { sizes.add(size); return hint; };
        // Logs the method name, the first argument, and then the fifth argument of a six-argument
        // call or the second argument otherwise.
        IFiles container = fake(IFiles.class, (p, m, a) -> { containerCalls.add(m.getName() + " " + a[0] + " " + a[a.length == 6 ? 4 : 1]); return null; });
        return new RemoteFile(frs, URL, owner, security, 0, 0, true, container, shared);
    }

    @Test
    void aFileIsOverwrittenAndReadBackThroughTheRepository() throws Exception
    {
        store.put(URL, new byte[] { 9 });
        RemoteFile file = file(false, new ArrayList<>());
        assertEquals("r.rpt", file.getName());
        assertTrue(file.overwrite(new byte[] { 1, 2, 3 }));
        // The right check, checkout, the object's overwrite and the transaction's uploadContent
        // all happen inside overwrite; the store is unchanged until commit.
        assertEquals(List.of("checkRight6", "checkout", "overwrite", "tx.uploadContent"), calls);
        file.commit();
        assertArrayEquals(new byte[] { 1, 2, 3 }, store.get(URL));
        // The commit reports the new size of 3 to the owner exactly once.
        assertEquals(List.of(3L), sizes);

        byte[] read = new byte[3];
        assertTrue(file.download(read));
        file.commit();
        assertArrayEquals(new byte[] { 1, 2, 3 }, read);
        assertEquals(3, file.getSize());
    }

    @Test
    void onePendingTransactionAtATimeAndAppendsGrowTheSize() throws Exception
    {
        store.put(URL, new byte[100]);
        RemoteFile file = file(false, new ArrayList<>());
        assertEquals(100, file.getSize());  // unknown size is asked of the repository
        assertTrue(file.append(new byte[50]));
        // While the append is pending, another overwrite or a download returns false instead of
        // opening a second transaction, and a streaming upload throws.
        assertFalse(file.overwrite(new byte[1]));
        assertFalse(file.download(new byte[1]));
        assertThrows(SDKException.InvalidOperation.class, () -> file.getStreamingUploadFile());
        // The size already counts the uncommitted append: 100 + 50 = 150.
        assertEquals(150, file.getSize());
        // Abort drops the transaction without running its commit action, so the store keeps its
        // 100 bytes.
        file.abort();
        assertEquals(100, store.get(URL).length);

        mayDownload = false;
        calls.clear();
        // A refused download right stops the download before any repository call, so the log holds
        // only the security check.
        assertThrows(SDKException.InvalidOperation.class, () -> file.download(new byte[1]));
        assertEquals(List.of("checkDownloadRight"), calls);
        // With the download right restored inside the lambda, an argument of -1 is refused with
        // OutOfRange.
        assertThrows(SDKException.OutOfRange.class, () -> { mayDownload = true; file.getStreamingDownloadFile(-1); });
    }

    @Test
    void theFirstChangeOfASharedFileGoesToItsContainer() throws Exception
    {
        store.put(URL, new byte[] { 7 });
        List<String> containerCalls = new ArrayList<>();
        RemoteFile file = file(true, containerCalls);
        // For a shared file the first overwrite is logged by the container as replace 0 r.rpt, and
        // the calls log stays empty.
        assertTrue(file.overwrite(new byte[] { 1 }));
        assertEquals(List.of("replace 0 r.rpt"), containerCalls);
        assertEquals(List.of(), calls);
        // The second overwrite is not sent to the container again; its commit writes the new
        // content to the store.
        assertTrue(file.overwrite(new byte[] { 2 }));
        file.commit();
        assertArrayEquals(new byte[] { 2 }, store.get(URL));
        assertEquals(1, containerCalls.size());
    }

    @Test
    void aStreamingUploadCountsWhatIsPut() throws Exception
    {
        RemoteFile file = file(false, new ArrayList<>());
        // A negative argument is refused with InvalidArg.
        assertThrows(SDKException.InvalidArg.class, () -> file.getStreamingUploadFile(-1));
        // putContent returns false while no streaming upload is open.
        assertFalse(file.putContent(new byte[4], 0, 4));
        assertSame(file, file.getStreamingUploadFile(40));
        // Opening again while an upload is open returns the same file object.
        assertSame(file, file.getStreamingUploadFile(40));
        // The size reported is 20, the third argument, rather than the array length of 30 or the
        // 40 given when the upload was opened.
        assertTrue(file.putContent(new byte[30], 10, 20));
        assertEquals(List.of(20L), sizes);
        assertEquals(20, file.getSize());
    }
}
