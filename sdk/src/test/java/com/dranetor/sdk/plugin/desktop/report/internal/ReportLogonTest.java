/*
 * Exercises report logons kept in a logon-info bag. LogonList reads each numbered logon entry and
 * hands out logon objects that read and write that bag, so a value set on a logon, or on its bag
 * directly, shows on the other side. The tests cover reading and redirecting a logon, a
 * non-customizable logon refusing changes, how the logon mode relates to the single sign-on and
 * prompting flags, and how applyRefreshOptions merges a refreshed logon-info bag into the list,
 * dropping logons, table prefixes and values according to the refresh options.
 */
package com.dranetor.sdk.plugin.desktop.report.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.report.data.ConnectionInfo;
import com.dranetor.sdk.plugin.desktop.common.IReportLogon;
import com.dranetor.sdk.plugin.desktop.common.IReportRefreshOptions;
import com.dranetor.sdk.plugin.desktop.common.IReportTablePrefix;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.dranetor.sdk.properties.internal.SDKPropertyBag;

import org.junit.jupiter.api.Test;

class ReportLogonTest
{
    /** A report's logon info: one logon per database server, each with its table prefixes. */
    private static SDKPropertyBag logonInfo(boolean customizable, String... serverDbPrefix)
    {
        SDKPropertyBag info = new SDKPropertyBag();
        info.setProperty(PropertyIDs.SI_NUM_LOGONS, 0);
        // Arguments come in triples of server, database and table prefix; "ora1", "sales", "dbo",
        // "ora9", "old", "x" gives two logons, stored at SI_LOGON0 + 1 and SI_LOGON0 + 2.
        for (int i = 0; i < serverDbPrefix.length; i += 3)
        {
            // The count is read before the entry is added and written after it, so the first logon
            // gets key SI_LOGON0 + 1 and SI_NUM_LOGONS ends equal to the number of triples.
            int n = info.getInt(PropertyIDs.SI_NUM_LOGONS) + 1;
            IProperties logon = (IProperties) info.add(Integer.valueOf(PropertyIDs.SI_LOGON0.intValue() + n), null, 134217728).getValue();
            info.setProperty(PropertyIDs.SI_NUM_LOGONS, n);
            logon.setProperty(PropertyIDs.SI_SERVER, serverDbPrefix[i]);
            logon.setProperty(PropertyIDs.SI_DB, serverDbPrefix[i + 1]);
            logon.setProperty(PropertyIDs.SI_USER, "reader");
            // Every logon built here has server type "crdb_oracle", which the logon reports as
            // type 2.
            logon.setProperty(PropertyIDs.SI_SERVER_TYPE, "crdb_oracle");
            logon.setProperty(PropertyIDs.SI_ISCUSTOMIZABLE, customizable);
            logon.setProperty(PropertyIDs.SI_USE_ORIGINALDS, Boolean.TRUE);
            // Each logon gets one table prefix entry, keyed 1 under SI_TOTAL 1, mapped to the
            // prefix plus "_test", so "dbo" maps to "dbo_test".
            IProperties prefixes = (IProperties) logon.add(PropertyIDs.SI_TABLEPREFIXES, null, 134217728).getValue();
            prefixes.setProperty(PropertyIDs.SI_TOTAL, 1);
            IProperties prefix = (IProperties) prefixes.add(Integer.valueOf(1), null, 134217728).getValue();
            prefix.setProperty(PropertyIDs.SI_TABLEPREFIX, serverDbPrefix[i + 2]);
            prefix.setProperty(PropertyIDs.SI_MAPPED_TABLEPREFIX, serverDbPrefix[i + 2] + "_test");
            prefix.setProperty(PropertyIDs.SI_USEMAPPED, Boolean.TRUE);
        }
        return info;
    }

    /**
     * Only isOptionEnabled answers anything: an option counts as enabled when its bits meet the
     * given mask, so options(0) enables nothing and options(32) enables just 32; adding and
     * removing do nothing.
     */
    private static IReportRefreshOptions options(int enabled)
    {
        return new IReportRefreshOptions()
        {
            public void addOption(int option) { }
            public void removeOption(int option) { }
            public boolean isOptionEnabled(int option) { return (enabled & option) != 0; }
        };
    }

    /** The report's logon list hands out logons read from and written to its bag. */
    @Test
    void aLogonOfTheReportIsReadAndPointedAtAnotherDatabase() throws Exception
    {
        IReportLogon logon = (IReportLogon) new LogonList(logonInfo(true, "ora1", "sales", "dbo")).get(0);

        assertEquals("ora1", logon.getServerName());
        assertEquals("sales", logon.getDatabaseName());
        assertEquals(2, logon.getServerType());
        logon.setOriginalDataSource(false);
        logon.setCustomServerName("ora2");
        logon.setCustomDatabaseName("sales_copy");
        logon.setCustomUserName("tester");
        // Custom server type 1 shows up below as "crdb_odbc" in the connection's attributes.
        logon.setCustomServerType(1);
        logon.setCustomPassword("pw");

        // The connection info is built from the custom server, database, user, type and password
        // just set, not from the logon's original values.
        ConnectionInfo info = logon.getConnectionInfo();
        assertEquals("ora2", info.getAttributes().getStringValue("Server Name"));
        assertEquals("sales_copy", info.getAttributes().getStringValue("Database Name"));
        assertEquals("crdb_odbc", info.getAttributes().getStringValue("Database DLL"));
        assertEquals("tester", info.getUserName());
        assertEquals("pw", info.getPassword());
        // The custom password and the logon's own password are tracked apart: setting the custom
        // one leaves isPasswordSet false, and setting the own password to an empty string marks it
        // set yet empty.
        assertTrue(logon.isCustomPasswordNotEmpty());
        assertFalse(logon.isPasswordSet());
        logon.setPassword("");
        assertTrue(logon.isPasswordSet());
        assertFalse(logon.isPasswordNotEmpty());
        IReportTablePrefix prefix = (IReportTablePrefix) logon.getReportTablePrefixes().iterator().next();
        assertEquals("dbo_test", prefix.getMappedTablePrefix());
    }

    @Test
    void aLogonThatIsNotCustomizableRefusesOtherConnectionsButKeepsItsOwn() throws Exception
    {
        // With SI_ISCUSTOMIZABLE false, changing the server or leaving the original data source
        // throws PropertyReadOnly, while server type 7 fails with InvalidArg.
        IReportLogon logon = (IReportLogon) new LogonList(logonInfo(false, "ora1", "sales", "dbo")).get(0);

        assertThrows(SDKException.PropertyReadOnly.class, () -> logon.setCustomServerName("ora2"));
        assertThrows(SDKException.PropertyReadOnly.class, () -> logon.setOriginalDataSource(false));
        assertThrows(SDKException.InvalidArg.class, () -> logon.setCustomServerType(7));
    }

    @Test
    void theLogonModeDecidesSingleSignOnAndPromptingOverTheOlderFlags() throws Exception
    {
        SDKPropertyBag info = logonInfo(true, "ora1", "sales", "dbo");
        ReportLogon logon = (ReportLogon) new LogonList(info).get(0);
        PropertyBag bag = (PropertyBag) info.getProperties(Integer.valueOf(PropertyIDs.SI_LOGON0.intValue() + 1));
        // Writing SI_SSO_ENABLED straight into the logon's bag, after the logon object was made,
        // turns on both single sign-on and prompting on viewing.
        bag.setProperty(PropertyIDs.SI_SSO_ENABLED, true);
        assertTrue(logon.isSSOEnabled());
        assertTrue(logon.isPromptOnDemandViewing());

        // Setting single sign-on through the logon turns prompting off; clearing it leaves logon
        // mode 1 with single sign-on off.
        logon.setSSOEnabled(true);
        assertFalse(logon.isPromptOnDemandViewing());
        logon.setSSOEnabled(false);
        assertEquals(1, logon.getReportLogonMode());
        assertFalse(logon.isSSOEnabled());

        // Turning prompting on and back off returns the logon mode to 1.
        logon.setPromptOnDemandViewing(true);
        logon.setPromptOnDemandViewing(false);
        assertEquals(1, logon.getReportLogonMode());
    }

    /**
     * After a refresh, logons of servers the report no longer uses are dropped, and so are table prefixes it no longer
     * has; kept logons hand their own user to the refreshed bag and point it back at the original data source.
     */
    @Test
    void refreshKeepsLogonsOfServersStillUsedWithTheirOwnUser() throws Exception
    {
        // The saved list has ora1/sales with prefix dbo and ora9/old with prefix x; the refreshed
        // info has only ora1/sales, with prefix other, user admin, a custom database and the
        // original data source off.
        LogonList logons = new LogonList(logonInfo(true, "ora1", "sales", "dbo", "ora9", "old", "x"));
        SDKPropertyBag refreshed = logonInfo(true, "ora1", "sales", "other");
        PropertyBag refreshedLogon = (PropertyBag) refreshed.getProperties(Integer.valueOf(PropertyIDs.SI_LOGON0.intValue() + 1));
        refreshedLogon.setProperty(PropertyIDs.SI_USER, "admin");
        refreshedLogon.setProperty(PropertyIDs.SI_CUSTOM_DB, "elsewhere");
        refreshedLogon.setProperty(PropertyIDs.SI_USE_ORIGINALDS, Boolean.FALSE);

        // With no options enabled, ora9 is dropped because the refreshed info lacks it, and dbo is
        // dropped because the refreshed logon's only prefix is other; the asserts also check the
        // refreshed bag itself, which is changed in place.
        logons.applyRefreshOptions(refreshed, options(0));

        assertEquals(1, logons.size());
        assertEquals("ora1", ((IReportLogon) logons.get(0)).getServerName());
        assertEquals("reader", refreshedLogon.getString(PropertyIDs.SI_USER));
        assertNull(refreshedLogon.getItem(PropertyIDs.SI_CUSTOM_DB));
        assertTrue(refreshedLogon.getBoolean(PropertyIDs.SI_USE_ORIGINALDS));
        assertEquals(0, ((IReportLogon) logons.get(0)).getReportTablePrefixes().size());
    }

    @Test
    void withOption32ALogonWhoseDatabaseChangedIsDroppedAndTheRefreshedUserKept() throws Exception
    {
        // Only ora2's database differs between the two infos, hr against hr2, so with option 32
        // that logon is dropped, and the refreshed user admin is not replaced by the saved reader
        // as it is with no options.
        LogonList logons = new LogonList(logonInfo(true, "ora1", "sales", "dbo", "ora2", "hr", "dbo"));
        SDKPropertyBag refreshed = logonInfo(true, "ora1", "sales", "dbo", "ora2", "hr2", "dbo");
        PropertyBag refreshedLogon = (PropertyBag) refreshed.getProperties(Integer.valueOf(PropertyIDs.SI_LOGON0.intValue() + 1));
        refreshedLogon.setProperty(PropertyIDs.SI_USER, "admin");

        logons.applyRefreshOptions(refreshed, options(32));

        assertEquals(1, logons.size());
        assertEquals("sales", ((IReportLogon) logons.get(0)).getDatabaseName());
        assertEquals("admin", refreshedLogon.getString(PropertyIDs.SI_USER));
    }
}
