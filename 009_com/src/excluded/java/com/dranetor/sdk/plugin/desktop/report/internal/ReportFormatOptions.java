/*
 * Maps a report's export format between CeReportFormat int codes and format strings stored in a
 * property bag under SI_FORMAT, and hands out a typed view over the same bag for the chosen
 * format. Two parallel tables are indexed by the format code: one gives the stored string, the
 * other gives the schedule ProgID written to the optional scheduling info. Tab-separated text is
 * stored as character-separated text plus a tab separator. Only this instance's tabSeparated field
 * remembers the difference, so getFormatInterface reflects it only after setFormat has been called
 * on the same object.
 */
package com.dranetor.sdk.plugin.desktop.report.internal;

import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.ISchedulingInfo;
import com.dranetor.sdk.plugin.desktop.common.IReportFormatOptions;
import com.dranetor.sdk.properties.internal.PropertyIDs;

public class ReportFormatOptions implements IReportFormatOptions {
    private PropertyBag bag = null;

    private ISchedulingInfo schedulingInfo = null;

    /**
     * The index equals the CeReportFormat code, 0 to 13. Entry 7 is never written by setFormat,
     * which stores entry 8 instead.
     */
    private static final String[] FORMAT_OPTIONS = { 
        "u2fcr:0", 
        "crxf_xls:9", 
        "u2fwordw:0", 
        "crxf_pdf:0", 
        "crxf_rtf:0",
        "u2ftext:0", 
        "u2ftext:2", 
        "u2fsepv:1",
        "u2fsepv:3", 
        "crxf_xls:10",
        "u2ftext:1", 
        "crxf_rtf:1", 
        "crxf_html:4",
        "u2fxml2:0" 
        };

    /**
     * Parallel to FORMAT_OPTIONS: entry i is the schedule ProgID for format code i, so both arrays
     * must keep the same length and order.
     */
    private static final String[] PROG_IDS = { 
        "CrystalEnterprise.Report",
        "CrystalEnterprise.Excel", 
        "CrystalEnterprise.Word", 
        "CrystalEnterprise.Pdf", 
        "CrystalEnterprise.Rtf", 
        "CrystalEnterprise.Txt",
        "CrystalEnterprise.Txt", 
        "CrystalEnterprise.Txt", 
        "CrystalEnterprise.Txt", 
        "CrystalEnterprise.Excel", 
        "CrystalEnterprise.Txt",   /* Text Tab Separated */
        "CrystalEnterprise.Rtf", 
        "CrystalEnterprise.Agnostic", 
        "CrystalEnterprise.Agnostic"
        };

    private boolean tabSeparated = false;

    public ReportFormatOptions(PropertyBag bag, ISchedulingInfo schedulingInfo) {
        this.bag = bag;
        this.schedulingInfo = schedulingInfo;
    }

    public int getFormat() {
        String format = bag.getString(PropertyIDs.SI_FORMAT);
        // A missing or empty format string counts as CRYSTAL_REPORT (0), while a string matching
        // no table entry gives USER_DEFINED (1000).
        if (format == null || format.length() == 0) { return CeReportFormat.CRYSTAL_REPORT; }

        int returnedValue = CeReportFormat.USER_DEFINED;
        boolean found = false;
        // Matching ignores case and stops at the first hit; a stored "u2fsepv:1" matches index 7
        // and is reported as 8.
        for (int i = 0; i < FORMAT_OPTIONS.length && !found; i++) {
            if (format.compareToIgnoreCase(FORMAT_OPTIONS[i]) == 0) {
                found = true;
                returnedValue = i;
                if (returnedValue == CeReportFormat.TEXT_TAB_SEPARATED) {
                    returnedValue = CeReportFormat.TEXT_CHARACTER_SEPARATED;
                }
            }
        }
        return returnedValue;
    }

    public void setFormat(int format) throws SDKException {
        // Codes outside 0 to 13, such as USER_DEFINED or 14 and above, throw InvalidArg before
        // anything is written.
        if (format < 0 || format >= FORMAT_OPTIONS.length) { throw new SDKException.InvalidArg(format); }

        tabSeparated = (format == CeReportFormat.TEXT_TAB_SEPARATED);
        if (tabSeparated) {
            format = CeReportFormat.TEXT_CHARACTER_SEPARATED;
        }

        bag.addItem(PropertyIDs.SI_FORMAT, FORMAT_OPTIONS[format], 0);
        if (schedulingInfo != null) {
            schedulingInfo.properties().setProperty(PropertyIDs.SI_PROGID_SCHEDULE, PROG_IDS[format]);
        }

        // Runs after SI_FORMAT is written. For setFormat(7) the bag ends up with "u2fsepv:3",
        // ProgID CrystalEnterprise.Txt and a tab separator set through a character-separated view.
        if (tabSeparated) {
            // We need to set the character separator to tab
            TextFormatCharacterSeparated txtFormat = new TextFormatCharacterSeparated(bag);
            txtFormat.setSeparator("\t");
        }
    }

    public Object getFormatInterface() throws SDKException {
        int format = getFormat();

        Object formatInterface = null;
        switch (format) {
        case CeReportFormat.CRYSTAL_REPORT:
            break;

        case CeReportFormat.EXCEL:
            formatInterface = new ExcelFormat(bag);
            break;

        case CeReportFormat.WORD:
            formatInterface = new WordFormat(bag);
            break;

        case CeReportFormat.PDF:
            formatInterface = new PDFFormat(bag);
            break;

        case CeReportFormat.RTF:
            formatInterface = new RichTextFormat(bag);
            break;

        case CeReportFormat.TEXT_PLAIN:
            formatInterface = new TextFormatPlain(bag);
            break;

        case CeReportFormat.TEXT_PAGINATED:
            formatInterface = new TextFormatPaginated(bag);
            break;

        // Both branches read the same bag; the choice rests only on the instance flag.
        case CeReportFormat.TEXT_CHARACTER_SEPARATED:
            if (tabSeparated) {
                formatInterface = new TextFormatTabSeparated(bag);
            } else {
                formatInterface = new TextFormatCharacterSeparated(bag);
            }
            break;

        case CeReportFormat.EXCEL_DATA_ONLY:
            formatInterface = new ExcelDataOnlyFormat(bag);
            break;

        case CeReportFormat.TEXT_TAB_SEPARATED_TEXT:
            formatInterface = new TextFormatTabSeparatedText(bag);
            break;

        case CeReportFormat.RTF_EDITABLE:
            formatInterface = new RichTextFormatEditable(bag);
            break;

        case CeReportFormat.XML:
            formatInterface = new XMLFormat(bag);
            break;

        // MHTML, USER_DEFINED and any other code without a case yield null, as CRYSTAL_REPORT
        // does.
        default:
            break;
        }
        // end switch.

        return formatInterface;
    }

    public boolean isUseExportOptionsInReport() throws SDKException {
        Property prop = bag.getItem(PropertyIDs.SI_USE_OPTION_IN_REPORT);
        // An absent property means the report's own export options are used (true).
        if (prop == null) { return true; }
        return prop.getBoolean();
    }

    public void setUseExportOptionsInReport(boolean flag) {
        bag.setProperty(PropertyIDs.SI_USE_OPTION_IN_REPORT, flag);
    }

}
