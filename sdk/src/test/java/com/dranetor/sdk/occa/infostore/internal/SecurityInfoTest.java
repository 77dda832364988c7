/*
 * Checks how the security info of an InfoObject checks rights on object 77. A fake session
 * supplies a user with ID 12 and a rights service that answers 2 for rights 6 and 10 on #77 and 1
 * otherwise. Its security cache logs batch, each cacheBool with its right and object, commit and
 * rollback. The tests cover single and batched checks, rollback when one cache entry fails, and
 * refusal of bad arguments before any cache call.
 */
package com.dranetor.sdk.occa.infostore.internal;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.ObjectID_Ex;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.ISecurityInfo;
import com.dranetor.sdk.occa.security.ISecurityInfoMgr;
import com.dranetor.sdk.occa.security.IUserInfo;
import com.dranetor.sdk.occa.security.internal.ICacheController;
import com.dranetor.sdk.occa.security.internal.IRights;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

class SecurityInfoTest
{
    /** Calls made on the security cache, and the rights the CMS grants on object #77. */
    private final List<String> cache = new ArrayList<>();
    private final Set<Integer> granted = Set.of(6, 10);
    /**
     * The right whose cacheBool call throws Unexpected; -1 matches no right.
     */
    private int failOnRight = -1;

    private static <T> T fake(Class<T> type, InvocationHandler handler)
    {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class[] { type }, handler));
    }

    private ISecuritySession session()
    {
        // getUserID returns 12, and every other user method returns the string Administrator.
        IUserInfo user = fake(IUserInfo.class, (p, m, a) -> m.getName().equals("getUserID") ? (Object) Integer.valueOf(12) : "Administrator");
        // The first argument is the right and the second the object key; only granted rights on
        // #77 with an empty third argument get 2.
        IRights rights = fake(IRights.class, (p, m, a) ->
            "#77".equals(a[1]) && "".equals(a[2]) && granted.contains(a[0]) ? 2 : 1);
        ICacheController secCache = fake(ICacheController.class, (p, m, a) -> {
            cache.add(m.getName() + (m.getName().equals("cacheBool") ? " " + a[0] + " " + a[1] : ""));
            if (m.getName().equals("cacheBool") && a[0].equals(failOnRight)) throw new SDKException.Unexpected();
            // int-returning cache methods get 0 and all others null, so opening and committing a
            // batch succeed without doing anything.
            return m.getReturnType() == int.class ? (Object) 0 : null;
        });
        ISecurityInfoMgr infoMgr = fake(ISecurityInfoMgr.class, (p, m, a) -> null);
        // Any session method not listed throws UnsupportedOperationException, so a new session
        // dependency shows up as a test failure.
        return fake(ISecuritySession.class, (p, m, a) -> {
            switch (m.getName())
            {
            case "getUserInfo": return user;
            case "getRights": return rights;
            case "getSecCache": return secCache;
            case "getSecurityInfoMgr": return infoMgr;
            case "getRightsAdmin": case "getSecCacheAdmin": return null;
            default: throw new UnsupportedOperationException(m.getName());
            }
        });
    }

    private ISecurityInfo securityOfObject77() throws SDKException
    {
        InfoObject obj = new InfoObject();
        // The object with ID 77; the rights fake and the cache log both expect its rights to be
        // checked against #77.
        obj.initialize(session(), null, new ObjectID_Ex(77, "Aobject77"), (short) 1);
        obj.setProperty(PropertyIDs.SI_PROGID, "CrystalEnterprise.Folder");
        return obj.getSecurityInfo();
    }

    @Test
    void anObjectsRightsAreCheckedForThisObjectInOneCacheBatch() throws Exception
    {
        ISecurityInfo security = securityOfObject77();
        assertTrue(security.checkRight(6));
        assertFalse(security.checkRight(3));

        cache.clear();
        // Three rights checked together make one batch, one cacheBool per right in the order
        // given, and a single commit; 3 is refused and 6 and 10 are allowed.
        assertArrayEquals(new boolean[] { false, true, true }, security.checkRights(new int[] { 3, 6, 10 }));
        assertEquals(List.of("batch", "cacheBool 3 #77", "cacheBool 6 #77", "cacheBool 10 #77", "commit"), cache);
    }

    @Test
    void aFailedBatchIsRolledBackAndBadArgumentsAreRefusedBeforeAnyCacheWork() throws Exception
    {
        ISecurityInfo security = securityOfObject77();
        failOnRight = 6;
        // The failure at right 6 ends the batch: right 10 is never cached, and the batch is rolled
        // back instead of committed.
        assertThrows(SDKException.Unexpected.class, () -> security.checkRights(new int[] { 3, 6, 10 }));
        assertEquals(List.of("batch", "cacheBool 3 #77", "cacheBool 6 #77", "rollback"), cache);

        cache.clear();
        // An empty array is refused with InvalidArg.
        assertThrows(SDKException.InvalidArg.class, () -> security.checkRights(new int[0]));
        // a right of plug-in type 2 is no system right
        assertThrows(SDKException.InvalidRightKind.class, () -> security.checkSystemRights(new int[] { 6, 0x20006 }, false));
        assertThrows(SDKException.InvalidRightKind.class, () -> security.checkSystemRight(0x20006));
        // None of the refused calls reached the cache, so arguments are checked before a batch
        // opens.
        assertEquals(List.of(), cache);
    }
}
