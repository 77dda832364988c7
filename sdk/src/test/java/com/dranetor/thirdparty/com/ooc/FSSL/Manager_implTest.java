/*
 * Exercises Manager_impl through one ORB and one manager that all tests share; both are created
 * before the first test and the ORB is destroyed after the last. Contexts are named by int ids.
 * The tests create anonymous contexts from the ADH cipher list and destroy them, then check three
 * things: a freed id is handed out again, an id with no live context raises NoContext, and a
 * cipher list with an entry the call refuses raises BadCipher. Tests that create contexts destroy
 * them again, so the shared manager is left without them.
 */
package com.dranetor.thirdparty.com.ooc.FSSL;

import static org.junit.jupiter.api.Assertions.*;

import com.dranetor.thirdparty.com.ooc.FSSL.ManagerPackage.BadCipher;
import com.dranetor.thirdparty.com.ooc.FSSL.ManagerPackage.NoContext;
import com.dranetor.thirdparty.com.ooc.OBCORBA.ORB_impl;
import com.dranetor.thirdparty.org.omg.CORBA.INITIALIZE;
import com.dranetor.thirdparty.org.omg.CORBA.ORB;
import com.dranetor.thirdparty.org.omg.CORBA.Policy;
import com.dranetor.thirdparty.org.omg.CORBA.PolicyManager;
import com.dranetor.thirdparty.org.omg.CORBA.PolicyManagerHelper;

import java.util.Properties;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The SSL contexts of the FSSL manager: their slots, the ciphers they accept and the context policy.
 */
class Manager_implTest {
    private static ORB orb;
    private static Manager_impl manager;

    @BeforeAll
    static void initOrb() {
        System.setProperty("org.glassfish.gmbal.no.multipleUpperBoundsException", "true");
        orb = ORB_impl.init(new String[0], new Properties(), null);
        // The manager is built with an empty property set, and the rsa FSSLImpl is the SSL
        // provider whose absence the last test checks.
        manager = new Manager_impl(orb, new com.dranetor.thirdparty.com.ooc.FSSL.rsa.FSSLImpl(),
            ((ORB_impl) orb).logger(), new Properties());
    }

    @AfterAll
    static void shutdown() {
        orb.destroy();
    }

    @Test
    void aDestroyedContextFreesItsSlotForTheNextOne() throws Exception {
        int a = manager.create_anon_context(FSSL.get_ADH_ciphers());
        int b = manager.create_anon_context(FSSL.get_ADH_ciphers());
        ContextData first = manager._FSSL_getContextData(a);
        manager.destroy_context(a);
        assertTrue(first.destroyed());
        assertThrows(NoContext.class, () -> manager._FSSL_getContextData(a));
        assertThrows(NoContext.class, () -> manager.destroy_context(a));
        // Slot a was freed, so the next creation takes it again, yet the ContextData behind it is
        // a new object.
        assertEquals(a, manager.create_anon_context(FSSL.get_ADH_ciphers()));
        assertNotSame(first, manager._FSSL_getContextData(a));
        // Neither -1 nor b + 1 names a live context at this point, so every call that looks one up
        // is expected to throw NoContext.
        assertThrows(NoContext.class, () -> manager.set_context(-1));
        assertThrows(NoContext.class, () -> manager.create_context_policy(b + 1));
        manager.destroy_context(a);
        manager.destroy_context(b);
    }

    @Test
    void anonymousContextsTakeOnlyAnonymousCiphers() {
        // Each list holds at least one entry that the call should refuse, and one refused entry
        // makes the whole call throw BadCipher. This holds even for the full context built from an
        // empty certificate chain and null keys.
        assertThrows(BadCipher.class, () -> manager.create_anon_context(new int[] {17, RSA_WITH_RC4_128_MD5.value}));
        assertThrows(BadCipher.class, () -> manager.create_context(new Certificate[0], null, null, null,
            new int[] {RSA_WITH_RC4_128_MD5.value, 99}));
    }

    @Test
    void settingAContextOverridesTheOrbContextPolicy() throws Exception {
        int a = manager.create_anon_context(FSSL.get_ADH_ciphers());
        manager.set_context(a);
        PolicyManager pm = PolicyManagerHelper.narrow(orb.resolve_initial_references("ORBPolicyManager"));
        // set_context is expected to install an override of CONTEXT_POLICY in the ORB policy
        // manager, so asking for that one type returns exactly one policy.
        Policy[] overrides = pm.get_policy_overrides(new int[] {CONTEXT_POLICY.value});
        assertEquals(1, overrides.length);
        assertEquals(CONTEXT_POLICY.value, manager.create_context_policy(a).policy_type());
        manager.destroy_context(a);
    }

    @Test
    void aManagerNeedsAnSslProvider() {
        // A null provider is expected to fail in the constructor itself with INITIALIZE.
        assertThrows(INITIALIZE.class, () -> new Manager_impl(orb, null, ((ORB_impl) orb).logger(), new Properties()));
    }
}
