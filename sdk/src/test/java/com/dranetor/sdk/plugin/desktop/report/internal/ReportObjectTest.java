/*
 * Checks the report plug-in object made by ReportFactory: what it hands out from its processing
 * info (alerts, hyperlinks, logons, parameters, universes), what a fresh object lacks or creates
 * on demand, features that depend on the parent ID, and how a refresh from the report file merges
 * into a saved object. Test data is built as nested property bags under the processing info or the
 * object's own properties, in the numbered or SI_TOTAL-counted layouts the readers expect. The
 * private methods applyProperties and joinCommand are reached through reflection.
 */
package com.dranetor.sdk.plugin.desktop.report.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.enterprise.ocaframework.WireOb3Packer;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.info_wire_ob3;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.plugin.desktop.common.IReportAlert;
import com.dranetor.sdk.plugin.desktop.common.IReportHyperlink;
import com.dranetor.sdk.plugin.desktop.common.IReportLogon;
import com.dranetor.sdk.plugin.desktop.common.IReportParameter;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.ISDKList;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.dranetor.sdk.properties.internal.SDKPropertyBag;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.Set;

import org.junit.jupiter.api.Test;

class ReportObjectTest
{
    /**
     * Third argument passed to add each time the tests create a nested property bag.
     */
    private static final int BAG = 134217728;

    /** The report plug-in object as the plug-in manager makes it. */
    private static ReportObject report() throws Exception
    {
        // Cast to ReportObject, which the tests call directly and reach by reflection.
        return (ReportObject) new ReportFactory().makePlugin("desktop");
    }

    /** A list bag counted by SI_TOTAL whose entries are named, like the report's alert and hyperlink info. */
    private static IProperties list(IProperties parent, Integer id, Integer key, String... values)
    {
        // Adds a nested list bag with SI_TOTAL set to the count and entries keyed 1 to n, each
        // holding its value under the given key; "late", "low" gives entry 1 named late and entry
        // 2 named low.
        IProperties list = (IProperties) parent.add(id, null, BAG).getValue();
        list.setProperty(PropertyIDs.SI_TOTAL, values.length);
        for (int i = 0; i < values.length; i++)
            ((IProperties) list.add(Integer.valueOf(i + 1), null, BAG).getValue()).setProperty(key, values[i]);
        return list;
    }

    /** The viewing and scheduling code read a report's alerts, hyperlinks and logons from its processing info. */
    @Test
    void theReportHandsOutTheAlertsHyperlinksAndLogonsOfItsProcessingInfo() throws Exception
    {
        ReportObject report = report();
        IProperties proc = report.getProcessingInfo().properties();
        list(proc, PropertyIDs.SI_ALERT_INFO, PropertyIDs.SI_NAME, "late", "low");
        list(proc, PropertyIDs.SI_HYPERLINK_INFO, PropertyIDs.SI_HYPERLINK_STRING, "http://host/doc");
        IProperties logons = (IProperties) proc.add(PropertyIDs.SI_LOGON_INFO, null, BAG).getValue();
        logons.setProperty(PropertyIDs.SI_NUM_LOGONS, 1);
        ((IProperties) logons.add(Integer.valueOf(PropertyIDs.SI_LOGON0.intValue() + 1), null, BAG).getValue()).setProperty(PropertyIDs.SI_SERVER, "ora1");

        ISDKList alerts = report.getReportAlerts();
        assertEquals(2, alerts.size());
        // The alert list is zero-based over entries keyed from 1, so get(1) is the second alert,
        // low.
        assertEquals("low", ((IReportAlert) alerts.get(1)).getName());
        assertEquals("http://host/doc", ((IReportHyperlink) report.getReportHyperlinks().get(0)).getHyperlinkString());
        // The single logon was stored at SI_LOGON0 + 1 under SI_LOGON_INFO, with SI_NUM_LOGONS 1.
        assertEquals("ora1", ((IReportLogon) report.getReportLogons().get(0)).getServerName());
    }

    /** A parameter takes the default values the object keeps for it, by name, over those stored in the report. */
    @Test
    void parametersTakeTheirDefaultValuesFromTheObjectsExtendedProcessInfo() throws Exception
    {
        ReportObject report = report();
        IProperties prompts = (IProperties) report.getProcessingInfo().properties().add(PropertyIDs.SI_PROMPTS, null, BAG).getValue();
        prompts.setProperty(PropertyIDs.SI_NUM_PROMPTS, 1);
        IProperties prompt = (IProperties) prompts.add(Integer.valueOf(PropertyIDs.SI_PROMPT0.intValue() + 1), null, BAG).getValue();
        prompt.setProperty(PropertyIDs.SI_NAME, "Region");
        prompt.setProperty(PropertyIDs.SI_PROMPT_TYPE, 4);
        prompt.add(PropertyIDs.SI_CURRENT_VALUES, null, BAG);
        ((IProperties) prompt.add(PropertyIDs.SI_DEFAULT_VALUES, null, BAG).getValue()).setProperty(PropertyIDs.SI_NUM_VALUES, 0);
        // The report's own default value bag holds SI_NUM_VALUES 0, so before any extended info
        // exists the parameter has no defaults.
        assertEquals(0, ((IReportParameter) report.getReportParameters().get(0)).getDefaultValues().size());

        // The override lives in the object's own properties, not the processing info:
        // SI_EXTENDED_PROCESSINFO, then SI_PROMPT_DEFAULT_VALUES, then an entry keyed by the ID of
        // the parameter's name.
        IProperties extended = (IProperties) report.properties().add(PropertyIDs.SI_EXTENDED_PROCESSINFO, null, BAG).getValue();
        IProperties defaults = (IProperties) extended.add(PropertyIDs.SI_PROMPT_DEFAULT_VALUES, null, BAG).getValue();
        IProperties region = (IProperties) defaults.add(PropertyIDs.nameToID("Region"), null, BAG).getValue();
        region.setProperty(PropertyIDs.SI_NUM_VALUES, 2);
        // Asked again, the parameter now reports the 2 values counted in that entry.
        assertEquals(2, ((IReportParameter) report.getReportParameters().get(0)).getDefaultValues().size());
    }

    @Test
    void aReportWithoutTheseInfosSaysSoButGetsPrinterAndFormatOptionsMade() throws Exception
    {
        ReportObject report = report();
        // None of these infos were added, so each getter throws PropertyNotFound; the universe,
        // XML info and saved XML export getters instead return an empty set, null and -1.
        assertThrows(SDKException.PropertyNotFound.class, report::getReportAlerts);
        assertThrows(SDKException.PropertyNotFound.class, report::getReportHyperlinks);
        assertThrows(SDKException.PropertyNotFound.class, report::getReportLogons);
        assertThrows(SDKException.PropertyNotFound.class, report::getReportParameters);
        assertEquals(Collections.EMPTY_SET, report.getReferencedUniverses());
        assertNull(report.getReportXMLInfo());
        assertEquals(-1, report.getReportSavedXMLExportSelection());

        IProperties proc = report.getProcessingInfo().properties();
        // Asking for printer options adds SI_PRINTER_INFO to the processing info, and setting a
        // format through the format options adds SI_FORMAT_INFO.
        assertNotNull(report.getReportPrinterOptions());
        assertNotNull(proc.getProperty(PropertyIDs.SI_PRINTER_INFO));
        report.getReportFormatOptions().setFormat(0);
        assertNotNull(proc.getProperty(PropertyIDs.SI_FORMAT_INFO));
        assertEquals("CrystalEnterprise.Report", report.properties().getProperty(PropertyIDs.SI_PROGID_MACHINE).getValue());
    }

    /** The universes a report refers to are the ones listed in its processing info. */
    @Test
    void referencedUniversesComeFromTheUniverseInfo() throws Exception
    {
        ReportObject report = report();
        IProperties proc = report.getProcessingInfo().properties();
        // With no values the helper creates SI_UNIVERSE_INFO with SI_TOTAL 0; define yields the
        // same ID on both calls, and the entries are then written as plain strings keyed 1 and 2
        // rather than as nested bags.
        list(proc, PropertyIDs.define("SI_UNIVERSE_INFO"), PropertyIDs.SI_NAME);
        IProperties universes = (IProperties) proc.getProperty(PropertyIDs.define("SI_UNIVERSE_INFO")).getValue();
        universes.setProperty(PropertyIDs.SI_TOTAL, 2);
        universes.setProperty(Integer.valueOf(1), "AaU1");
        universes.setProperty(Integer.valueOf(2), "AaU2");

        Set referenced = report.getReferencedUniverses();
        assertEquals(2, referenced.size());
        assertTrue(referenced.contains("AaU1") && referenced.contains("AaU2"));
    }

    @Test
    void processingExtensionsAndEmbeddedLinksAreOnlyForObjectsUnderParent27() throws Exception
    {
        ReportObject report = report();
        // Before the parent ID is set both throw UnexpectedValue; after setParentID(27) the link
        // URL is empty and an extension added through one call is seen by the next.
        assertThrows(SDKException.UnexpectedValue.class, report::getProcessingExtensions);
        assertThrows(SDKException.UnexpectedValue.class, report::getEmbeddedLinkURL);
        report.setParentID(27);
        assertEquals("", report.getEmbeddedLinkURL());
        report.getProcessingExtensions().add("ext", "", "");
        assertEquals(1, report.getProcessingExtensions().size());
    }

    /**
     * Refreshing a saved report from its file merges what the report add step read: alerts the report no longer
     * has are dropped, the record formula stays when its option is off, and absent prompt defaults are cleared.
     */
    @Test
    void refreshFromTheReportFileMergesIntoTheSavedObject() throws Exception
    {
        ReportObject report = report();
        // Merging a wire object with a name and an empty packed property bag makes the report a
        // saved one, as isNew confirms.
        info_wire_ob3 wire = new info_wire_ob3();
        wire.name = "sales";
        wire.propBag = (String) new WireOb3Packer().pack(new SDKPropertyBag(), 0, 0, true);
        report.merge(wire);
        assertFalse(report.isNew());
        // An empty SI_EXTENDED_PROCESSINFO, checked at the end to be removed by the merge.
        report.properties().setProperty(PropertyIDs.SI_EXTENDED_PROCESSINFO, new SDKPropertyBag());
        IProperties proc = report.getProcessingInfo().properties();
        SDKPropertyBag fromFile = new SDKPropertyBag();
        proc.setProperty(PropertyIDs.SI_RECORD_FORMULA, "{a} = 1");
        // Both sides get zero-counted prompt and logon lists, so the merge sees those infos
        // present and empty.
        for (IProperties bag : new IProperties[] { proc, fromFile })
        {
            ((IProperties) bag.add(PropertyIDs.SI_PROMPTS, null, BAG).getValue()).setProperty(PropertyIDs.SI_NUM_PROMPTS, 0);
            ((IProperties) bag.add(PropertyIDs.SI_LOGON_INFO, null, BAG).getValue()).setProperty(PropertyIDs.SI_NUM_LOGONS, 0);
        }
        // The saved alerts are late and gone, with a list body of their own and a viewer URL of
        // their own on late.
        IProperties alertInfo = list(proc, PropertyIDs.SI_ALERT_INFO, PropertyIDs.SI_NAME, "late", "gone");
        alertInfo.setProperty(PropertyIDs.SI_BODY, "old body");
        alertInfo.getProperties(Integer.valueOf(1)).setProperty(PropertyIDs.SI_VIEWER_URL, "http://mine");

        fromFile.setProperty(PropertyIDs.SI_RECORD_FORMULA, "{a} = 2");
        fromFile.setProperty(PropertyIDs.SI_GROUP_FORMULA, "g");
        // The file keeps only late, with its own list body and viewer URL, so gone is the alert
        // the report no longer has.
        IProperties newAlerts = list(fromFile, PropertyIDs.SI_ALERT_INFO, PropertyIDs.SI_NAME, "late");
        newAlerts.setProperty(PropertyIDs.SI_BODY, "new body");
        newAlerts.getProperties(Integer.valueOf(1)).setProperty(PropertyIDs.SI_VIEWER_URL, "http://server");
        // Refresh options 16 reach applyProperties below through getReportRefreshOptions; under
        // them the saved record formula is kept and the file's group formula taken.
        report.properties().setProperty(PropertyIDs.SI_REFRESH_OPTIONS, 16);

        // applyProperties is private and takes the file's bag, the refresh options and a third
        // bag, passed here as null.
        Method apply = ReportObject.class.getDeclaredMethod("applyProperties", PropertyBag.class, RefreshOptions.class, IProperties.class);
        apply.setAccessible(true);
        apply.invoke(report, fromFile, report.getReportRefreshOptions(), null);

        assertEquals("{a} = 1", report.getRecordFormula());
        assertEquals("g", report.getGroupFormula());
        assertNull(report.properties().getProperty(PropertyIDs.SI_EXTENDED_PROCESSINFO));
        // the alerts of the saved object were merged with the report's: its body and the viewer URL of an alert the
        // object already had are not taken from the file
        assertNull(newAlerts.getProperty(PropertyIDs.SI_BODY));
        assertNull(newAlerts.getProperties(Integer.valueOf(1)).getProperty(PropertyIDs.SI_VIEWER_URL));
        assertEquals("late", ((IReportAlert) report.getReportAlerts().get(0)).getName());
    }

    /** The report add command line is logged with the logon token masked. */
    @Test
    void theLoggedReportAddCommandHidesTheLogonToken() throws Exception
    {
        Method join = ReportObject.class.getDeclaredMethod("joinCommand", String[].class);
        join.setAccessible(true);
        // The array is cast to Object so invoke takes it as the single argument rather than as its
        // argument list; the target is null because joinCommand is static.
        String logged = (String) join.invoke(null, (Object) new String[] { "reportadd", "-report", "a.rpt", "-token", "secret", "-outfile" });
        // Arguments are joined with commas; "-token" and the value after it each become ****,
        // while a trailing "-outfile" with nothing after it is kept.
        assertEquals("reportadd,-report,a.rpt,****,****,-outfile", logged);
    }
}
