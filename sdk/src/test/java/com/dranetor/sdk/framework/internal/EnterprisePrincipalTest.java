/*
 * Checks that two EnterprisePrincipal objects are equal when user and cluster match, ignoring case
 * and the token, and that the principal prints as user@cluster.
 */
package com.dranetor.sdk.framework.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import org.junit.jupiter.api.Test;

class EnterprisePrincipalTest
{
    @Test
    void identityIsUserAndClusterWithoutCase()
    {
        EnterprisePrincipal a = new EnterprisePrincipal("token1", "Bob", "@CMS1");
        EnterprisePrincipal b = new EnterprisePrincipal("token2", "bob", "@cms1");
        assertEquals(a, b);
        assertEquals(a.hashCode(), b.hashCode());
        // A different cluster breaks equality even when the token and user match.
        assertNotEquals(a, new EnterprisePrincipal("token1", "Bob", "@cms2"));
    }

    @Test
    void nameIsUserAtCluster()
    {
        assertEquals("bob@cms1", new EnterprisePrincipal("t", "bob", "@cms1").toString());
        // A cluster given without its leading @ prints the same as one given with it.
        assertEquals("bob@cms1", new EnterprisePrincipal("t", "bob", "cms1").toString());
    }
}
