/*
 * Checks the cache server admin built with PageServerAdminTest's helpers. Metrics supply the live
 * values, and the cache service's configuration supplies the update values, which the setters
 * write back. Each test hosts both the page and the cache configuration.
 */
package com.dranetor.sdk.plugin.admin.cachepageserveradmin.internal;

import static com.dranetor.sdk.plugin.admin.cachepageserveradmin.internal.PageServerAdminTest.adminOf;
import static com.dranetor.sdk.plugin.admin.cachepageserveradmin.internal.PageServerAdminTest.hosted;
import static com.dranetor.sdk.plugin.admin.cachepageserveradmin.internal.PageServerAdminTest.metrics;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.plugin.admin.cachepageserveradmin.ICacheServerAdmin;
import com.torvevia.sdk.plugin.desktop.common.internal.ConfiguredService;

import org.junit.jupiter.api.Test;

class CacheServerAdminTest
{
    private static final String CACHE_CUID = "AXPgzfTXG45JhO4CX4BS.4s";
    /** The page server settings, which the cache admin reads as well (the server hosts both here). */
    private static final String PAGE_CUID = "Ab3MmM3LsHlBpUBEcOKp7hI";

    @Test
    void readsAndChangesTheCacheSettings() throws Exception
    {
        // The cache service is kept in a variable so the test can read its configuration back
        // after a setter writes to it.
        ConfiguredService cacheService = hosted(CACHE_CUID, "CacheSizeKB", Integer.valueOf(5000), "RefreshAlwaysHitsDb", "false");
        ICacheServerAdmin admin = (ICacheServerAdmin) adminOf("CrystalEnterprise.CacheServerAdmin",
            metrics("CacheServerAdmin", "CacheSize", Integer.valueOf(4096), "HitRt", Double.valueOf(0.75),
                "RefreshAlwaysHitsDb", "TRUE"),
            hosted(PAGE_CUID), cacheService);

        // The update value 5000 comes from the CacheSizeKB configuration, while getCacheSize gives
        // the 4096 metric, so the two getters read separate sources.
        assertEquals(5000, admin.getCacheSizeUpdate());
        assertEquals(4096, admin.getCacheSize());
        assertEquals(0.75, admin.getHitRate());
        admin.setCacheSizeUpdate(8000);
        // setCacheSizeUpdate writes the CacheSizeKB configuration property itself, stored as an
        // Integer.
        assertEquals(Integer.valueOf(8000), cacheService.getConfigProps().getProp("CacheSizeKB").getValue());
        admin.setDbAlwaysHitOnRefreshUpdate(true);
        assertTrue(admin.isDbAlwaysHitOnRefreshUpdate());
        // The metric holds the text TRUE and reads as true.
        assertTrue(admin.isDbAlwaysHitOnRefresh());
    }

    @Test
    void anUnreadablePageServerDescriptionIsAFormatError() throws Exception
    {
        ICacheServerAdmin admin = (ICacheServerAdmin) adminOf("CrystalEnterprise.CacheServerAdmin",
            metrics("CacheServerAdmin", "PgSvrDesc", "://LstPS"), hosted(PAGE_CUID), hosted(CACHE_CUID));
        SDKException.URIFormat e = assertThrows(SDKException.URIFormat.class, () -> admin.getPageServerConnection());
        // The message must contain the unparseable text itself.
        assertTrue(e.getMessage().contains("://LstPS"), e.getMessage());
    }

    @Test
    void aMissingRefreshMetricReadsAsFalse() throws Exception
    {
        ICacheServerAdmin admin = (ICacheServerAdmin) adminOf("CrystalEnterprise.CacheServerAdmin",
            metrics("CacheServerAdmin", "CacheSize", Integer.valueOf(4096)), hosted(PAGE_CUID), hosted(CACHE_CUID));
        assertFalse(admin.isDbAlwaysHitOnRefresh());
    }
}
