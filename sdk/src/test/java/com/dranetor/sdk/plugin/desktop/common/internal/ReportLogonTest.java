/*
 * Tests ReportLogon, a view over one logon bag. It builds ConnectionInfo from either the original
 * or the custom connection properties, maps server type strings to CeReportServerType codes, masks
 * passwords and merges a fresh bag during refresh. Each test builds its bag with logon(). The
 * customizable flag decides whether the custom setters are allowed. The refresh options are a bit
 * mask faked by options(), and they decide what the fresh bag keeps from the current one.
 */
package com.dranetor.sdk.plugin.desktop.common.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dranetor.celib.properties.PropertyArrayHelper;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.celib.stringhandler.SIStringHandler;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.report.data.ConnectionInfo;
import com.dranetor.sdk.plugin.desktop.common.IReportLogon;
import com.dranetor.sdk.plugin.desktop.common.IReportRefreshOptions;
import com.dranetor.sdk.plugin.desktop.common.IReportTablePrefix;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.dranetor.sdk.properties.internal.SDKPropertyBag;

import org.junit.jupiter.api.Test;

class ReportLogonTest
{
    /**
     * Item type code used when each nested table-prefix entry bag is added.
     */
    private static final int BAG = 134217728;

    /** A logon bag as the repository hands it: original connection, packed credential, table prefixes. */
    private static SDKPropertyBag logon(boolean customizable, String... prefixes)
    {
        SDKPropertyBag bag = new SDKPropertyBag();
        // The bag gets the same kind of string handler that packs the credential below, so the
        // packed value can be read back as plain text when ConnectionInfo is built.
        bag.setStringHandler(new SIStringHandler());
        bag.setProperty(PropertyIDs.SI_ISCUSTOMIZABLE, Boolean.valueOf(customizable));
        bag.setProperty(PropertyIDs.SI_SERVER, "orders-db");
        bag.setProperty(PropertyIDs.SI_DB, "orders");
        bag.setProperty(PropertyIDs.SI_USER, "report");
        bag.setProperty(PropertyIDs.SI_SERVER_TYPE, "crdb_oracle");
        bag.setProperty(PropertyIDs.SI_CUSTOM_SERVER_TYPE, "crdb_odbc");
        // The credential is stored packed, and getConnectionInfo returns it unpacked as the
        // password.
        bag.setProperty(PropertyIDs.SI_CRED_KEY, new SIStringHandler().pack("secret"));
        // While this flag is true, the original server, database and user feed the connection
        // info.
        bag.setProperty(PropertyIDs.SI_USE_ORIGINALDS, Boolean.TRUE);
        // Table prefixes live in their own array bag under SI_TABLEPREFIXES, counted by SI_TOTAL,
        // and each entry pairs a prefix with a mapped name built by appending "_mapped".
        PropertyArrayHelper items = new PropertyArrayHelper(bag.addArray(PropertyIDs.SI_TABLEPREFIXES).getPropertyBag(), PropertyIDs.SI_TOTAL);
        for (String prefix : prefixes)
        {
            PropertyBag entry = items.add(null, BAG).getPropertyBag();
            entry.setProperty(PropertyIDs.SI_TABLEPREFIX, prefix);
            entry.setProperty(PropertyIDs.SI_MAPPED_TABLEPREFIX, prefix + "_mapped");
        }
        return bag;
    }

    /**
     * An option counts as enabled when its bit is set in the given mask. addOption and
     * removeOption do nothing, so each test fixes the enabled set when it builds the options.
     */
    private static IReportRefreshOptions options(final int enabled)
    {
        return new IReportRefreshOptions()
        {
            public void addOption(int option) { }
            public void removeOption(int option) { }
            public boolean isOptionEnabled(int option) { return (enabled & option) != 0; }
        };
    }

    /** A scheduled report logs on to its database: first the original data source, then a custom one set by the user. */
    @Test
    void connectionInfoFollowsTheChosenDataSource() throws Exception
    {
        // The logon is customizable, so the custom setters further down are accepted.
        ReportLogon logon = new ReportLogon(logon(true));
        ConnectionInfo original = logon.getConnectionInfo();
        assertEquals("orders-db", original.getAttributes().get("Server Name"));
        assertEquals("orders", original.getAttributes().get("Database Name"));
        assertEquals("report", original.getUserName());
        assertEquals("secret", original.getPassword());

        // The original data source must be switched off for the custom values to reach the
        // connection info, since with the flag true the original values were used.
        logon.setOriginalDataSource(false);
        logon.setCustomServerName("backup-db");
        logon.setCustomDatabaseName("orders_copy");
        logon.setCustomUserName("reader");
        logon.setCustomPassword("other");
        ConnectionInfo custom = logon.getConnectionInfo();
        assertEquals("backup-db", custom.getAttributes().get("Server Name"));
        assertEquals("reader", custom.getUserName());
        assertEquals("other", custom.getPassword());
    }

    /** The original and the custom server types are read from their own properties. */
    @Test
    void serverTypesAreReadByTheirOwnNames() throws Exception
    {
        SDKPropertyBag bag = logon(true);
        ReportLogon logon = new ReportLogon(bag);
        // The original type is read from SI_SERVER_TYPE and the custom type from
        // SI_CUSTOM_SERVER_TYPE, so the two differ here.
        assertEquals(IReportLogon.CeReportServerType.ORACLE, logon.getServerType());
        assertEquals(IReportLogon.CeReportServerType.ODBC, logon.getCustomServerType());
        logon.setCustomServerType(IReportLogon.CeReportServerType.SYBASE);
        // Setting a custom type writes the matching driver name, which getCustomDatabaseDLLName
        // reads back, and it leaves the original type unchanged.
        assertEquals("crdb_p2ssyb10", logon.getCustomDatabaseDLLName());
        assertEquals(IReportLogon.CeReportServerType.ORACLE, logon.getServerType());
        // A driver string with no known mapping reads as USERSPECIFIED. The type is read from the
        // bag on each call, so this change made after construction is seen.
        bag.setProperty(PropertyIDs.SI_SERVER_TYPE, "crdb_somethingelse");
        assertEquals(IReportLogon.CeReportServerType.USERSPECIFIED, logon.getServerType());
    }

    @Test
    void aLogonThatIsNotCustomizableRefusesCustomSettingsAfterTheTypeCheck() throws Exception
    {
        // The logon is not customizable, so the custom setters fail with PropertyReadOnly.
        ReportLogon logon = new ReportLogon(logon(false));
        assertThrows(SDKException.PropertyReadOnly.class, () -> logon.setCustomServerName("x"));
        assertThrows(SDKException.PropertyReadOnly.class, () -> logon.setOriginalDataSource(false));
        // Type 6 is rejected as InvalidArg even on this read-only logon, which shows the argument
        // is checked before the customizable flag.
        assertThrows(SDKException.InvalidArg.class, () -> logon.setCustomServerType(6));
        // A valid type gets past the argument check and then fails as read-only.
        assertThrows(SDKException.PropertyReadOnly.class, () -> logon.setCustomServerType(1));
    }

    /** Passwords show only as a mask; an empty one stays empty, and a scrambled legacy one is looked into. */
    @Test
    void passwordsAreMaskedAndOnlyAnEmptyOneReadsEmpty() throws Exception
    {
        SDKPropertyBag bag = logon(true);
        ReportLogon logon = new ReportLogon(bag);
        // No SI_PASSWORD item exists yet, so the password counts as unset.
        assertFalse(logon.isPasswordSet());
        // An empty password still marks the password as set, but isPasswordNotEmpty stays false.
        logon.setPassword("");
        assertTrue(logon.isPasswordSet());
        assertFalse(logon.isPasswordNotEmpty());
        logon.setPassword("x");
        // Any non-empty password is stored as the fixed mask rather than as given.
        assertEquals("********", bag.getString(PropertyIDs.SI_PASSWORD));
        assertTrue(logon.isPasswordNotEmpty());

        // The custom password is written straight into the bag in packed form, and unpacking it
        // decides whether it counts as empty.
        bag.setProperty(PropertyIDs.SI_CUSTOM_PASSWORD, new SIStringHandler().pack(""));
        assertFalse(logon.isCustomPasswordNotEmpty());
        bag.setProperty(PropertyIDs.SI_CUSTOM_PASSWORD, new SIStringHandler().pack("y"));
        assertTrue(logon.isCustomPasswordNotEmpty());
    }

    /** Refreshing from the report file keeps the user, drops the custom settings, and drops prefixes the file lost. */
    @Test
    void refreshKeepsTheUserAndDropsCustomSettingsAndLostPrefixes() throws Exception
    {
        SDKPropertyBag bag = logon(true, "dbo", "old");
        ReportLogon logon = new ReportLogon(bag);
        SDKPropertyBag fresh = logon(true, "dbo");
        fresh.setProperty(PropertyIDs.SI_USER, "fileuser");
        fresh.setProperty(PropertyIDs.SI_PASSWORD, "********");
        fresh.setProperty(PropertyIDs.SI_CUSTOM_DB, "elsewhere");

        // Mask 0 enables no refresh option, so the fresh bag takes the current user and loses the
        // other settings checked below.
        logon.refresh(fresh, options(0));

        // The user from the current bag replaces "fileuser" in the fresh bag.
        assertEquals("report", fresh.getString(PropertyIDs.SI_USER));
        // The password, the custom database and the original-data-source flag are all removed from
        // the fresh bag.
        assertNull(fresh.getItem(PropertyIDs.SI_PASSWORD));
        assertNull(fresh.getItem(PropertyIDs.SI_CUSTOM_DB));
        assertNull(fresh.getItem(PropertyIDs.SI_USE_ORIGINALDS));
        // After refresh the logon reports one prefix: "old", which the fresh bag lacks, is gone,
        // and "dbo" remains.
        assertEquals(1, logon.getReportTablePrefixes().size());
        assertEquals("dbo", ((IReportTablePrefix) logon.getReportTablePrefixes().iterator().next()).getTablePrefix());

        SDKPropertyBag keep = logon(true);
        keep.setProperty(PropertyIDs.SI_USER, "fileuser");
        // With option bit 32 enabled, the fresh bag's own user is kept instead of being replaced
        // by the current one.
        new ReportLogon(logon(true)).refresh(keep, options(32));
        assertEquals("fileuser", keep.getString(PropertyIDs.SI_USER));
    }
}
