/*
 * Tests CacheController against a dynamic proxy of IManagedService that answers the batch Process
 * call and records how many chunks each call carries. Single checks load on demand and are then
 * answered from the cache. Between batch and commit, cache requests are only queued and then go
 * out together, while rollback discards them. The asserted return codes tell granted, denied and
 * failed rights apart, and admin checks combine several levels under a mask.
 */
package com.dranetor.sdk.occa.security.internal;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.dranetor.enterprise.ocaframework.IManagedService;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.AdmLoadCacheBoolOutStruct;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.BatchInChunk;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.BatchInType;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.BatchOutChunk;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.BatchOutStreamHolder;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.CallFailureOutStruct;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.LoadCacheBoolOutStruct;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.LoadCacheDWordOutStruct;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.PrincipalsOutStruct;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.ProgIdsWithCustomRightsOutStruct;
import com.dranetor.enterprise.ocaframework.idl.OCA.nameValuePair;
import com.dranetor.sdk.holder.internal.ArrayHolder;
import com.dranetor.sdk.holder.internal.IntHolder;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

/**
 * The session's rights cache, with the CMS's batch call faked in the test: right 3 is granted,
 * right 4 denied, right 99 fails on the server; long rights range from 1 to 5; an admin bool load
 * answers own/parent object/parent group/both as granted/denied/granted/granted.
 */
class CacheControllerTest
{
    /** the number of chunks of each Process call */
    private final List<Integer> batches = new ArrayList<>();

    /**
     * Only invoke calls whose first argument is the Process method get an answer; any other call
     * returns null. Process's arguments are the array of input chunks and a holder that receives
     * the array of answers.
     */
    private final IManagedService handler = (IManagedService) Proxy.newProxyInstance(getClass().getClassLoader(),
        new Class<?>[] {IManagedService.class}, (p, m, a) -> {
            if (!m.getName().equals("invoke") || !((Method) a[0]).getName().equals("Process")) {
                return null;
            }
            Object[] args = (Object[]) a[1];
            BatchInChunk[] in = (BatchInChunk[]) args[0];
            batches.add(in.length);
            List<BatchOutChunk> out = new ArrayList<>();
            for (BatchInChunk chunk : in) {
                // Each chunk kind gets its own answer: 0 a bool right, 1 a long right, 3 an admin
                // bool, 10 principals and 11 prog ids. Any other kind fails the test, so
                // unexpected requests show up.
                switch (chunk.discriminator().value()) {
                case 0:
                    int right = chunk.LoadCacheBool().RightID;
                    BatchOutChunk c = new BatchOutChunk();
                    // Right 99 gets a call failure instead of a value; any other right is granted
                    // only if it is 3.
                    if (right == 99) {
                        c.CallFailure(new CallFailureOutStruct(5, 0, BatchInType.from_int(0)));
                    } else {
                        c.LoadCacheBool(new LoadCacheBoolOutStruct(right == 3));
                    }
                    out.add(c);
                    break;
                case 1:
                    c = new BatchOutChunk();
                    c.LoadCacheDWord(new LoadCacheDWordOutStruct(1, 5));
                    out.add(c);
                    break;
                case 3:
                    boolean[] granted = {true, false, true, true};
                    // One admin request gets four answer chunks, one for each combination of the
                    // two flags, and only i = 1 is denied.
                    for (int i = 0; i < 4; i++) {
                        c = new BatchOutChunk();
                        c.AdmLoadCacheBool(new AdmLoadCacheBoolOutStruct(granted[i], (i & 1) != 0, (i & 2) != 0));
                        out.add(c);
                    }
                    break;
                case 10:
                    c = new BatchOutChunk();
                    c.Principals(new PrincipalsOutStruct(new nameValuePair[0]));
                    out.add(c);
                    break;
                case 11:
                    c = new BatchOutChunk();
                    c.Progids(new ProgIdsWithCustomRightsOutStruct(new String[] {"CrystalEnterprise.Report"}));
                    out.add(c);
                    break;
                default:
                    throw new IllegalStateException("unexpected chunk " + chunk.discriminator().value());
                }
            }
            ((BatchOutStreamHolder) args[1]).value = out.toArray(new BatchOutChunk[0]);
            return null;
        });

    /**
     * JUnit creates a new instance for each test, so each test starts with a fresh controller and
     * an empty cache.
     */
    private final CacheController cache = newCache();

    private CacheController newCache()
    {
        try {
            return new CacheController(handler);
        }
        catch (Exception e) {
            // Checked exceptions from the constructor are rethrown unchecked, so that a field
            // initializer can call this method.
            throw new AssertionError(e);
        }
    }

    @Test
    void rightsAreLoadedOncePerObjectOrInOneBatchAndThenAnsweredFromTheCache() throws Exception
    {
        // Granted right 3 reads as 2. The second check is answered from the cache, so only one
        // Process call, with one chunk, is made.
        assertEquals(2, cache.checkBool(3, "#5", ""));
        assertEquals(2, cache.checkBool(3, "#5", ""));
        assertEquals(List.of(1), batches);

        // Inside a batch, cache requests are only queued; commit sends both of them in one call of
        // two chunks.
        cache.batch();
        cache.cacheBool(4, "#5", "");
        cache.cacheLong(7, "#5", "");
        assertEquals(List.of(1), batches);
        cache.commit();
        assertEquals(List.of(1, 2), batches);

        IntHolder min = new IntHolder();
        IntHolder max = new IntHolder();
        // Denied right 4 reads as 3. The long right returns 0 and puts its range, 1 to 5, into the
        // holders, and neither check makes a further server call.
        assertEquals(3, cache.checkBool(4, "#5", ""));
        assertEquals(0, cache.checkLong(7, "#5", "", min, max));
        assertEquals(1, min.get());
        assertEquals(5, max.get());
        assertEquals(List.of(1, 2), batches);
    }

    @Test
    void principalsAndProgIdsOfOneObjectAreCachedApart() throws Exception
    {
        ArrayHolder principals = new ArrayHolder();
        ArrayHolder progIds = new ArrayHolder();
        // Principals and prog ids of the same object are loaded separately, one chunk each, and
        // the second principals request is answered from the cache.
        assertEquals(0, cache.getPrincipals("#5", "", principals));
        assertEquals(0, cache.getProgIdsWithCustomRights("#5", "", progIds));
        assertArrayEquals(new Object[] {"CrystalEnterprise.Report"}, (Object[]) progIds.get());
        assertEquals(0, cache.getPrincipals("#5", "", principals));
        assertEquals(List.of(1, 1), batches);
    }

    @Test
    void failedServerCallIsCachedAsNoEntry() throws Exception
    {
        // A failed right reads as 4, and the failure itself is cached, so the repeated check makes
        // no call.
        assertEquals(4, cache.checkBool(99, "#5", ""));
        assertEquals(4, cache.checkBool(99, "#5", ""));
        assertEquals(List.of(1), batches);
    }

    @Test
    void adminCheckGrantsOnlyIfEverySelectedLevelGrants() throws Exception
    {
        // All four masks are answered from one load. Masks 1 and 5 select only granting levels and
        // read as 2. Mask 2 selects the denied level, and mask 3 mixes it with a granting level;
        // both read as 3.
        assertEquals(2, cache.checkBool(3, "#12", "#5", "", 1));
        assertEquals(3, cache.checkBool(3, "#12", "#5", "", 2));
        assertEquals(2, cache.checkBool(3, "#12", "#5", "", 5));
        assertEquals(3, cache.checkBool(3, "#12", "#5", "", 3));
        assertEquals(List.of(1), batches);
    }

    @Test
    void batchMustBeOpenedOnceAndRollbackSendsNothing() throws Exception
    {
        // Commit without an open batch, a second batch call, and rollback of a batch already
        // rolled back all throw BatchState, and the queued request is never sent.
        assertThrows(SecurityException.BatchState.class, cache::commit);
        cache.batch();
        assertThrows(SecurityException.BatchState.class, cache::batch);
        cache.cacheBool(3, "#5", "");
        cache.rollback();
        assertThrows(SecurityException.BatchState.class, cache::rollback);
        assertEquals(List.of(), batches);
    }
}
