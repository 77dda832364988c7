/*
 * Reads and writes a report's export format, and the flag for reusing the export options saved in
 * the report, in a property bag shared with the caller. Integer codes from CeReportFormat index
 * three parallel static tables, so those tables must stay aligned entry by entry. setFormat stores
 * the name at the code's index and, when scheduling info is given, the matching program ID.
 * getFormat scans the names back into a code, and getFormatInterface, getCeKind and the
 * export-option methods all start from it. Tab-separated output is stored as character-separated
 * with a tab separator; only the m_bConverted flag on this instance remembers the difference.
 */
package com.dranetor.sdk.plugin.desktop.report.internal;

import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.ISchedulingInfo;
import com.dranetor.sdk.plugin.desktop.common.IReportFormatOptions;
import com.dranetor.sdk.plugin.desktop.report.IReport;
import com.dranetor.sdk.properties.internal.PropertyIDs;

/**
 * ReportFormatOptions implementation
 *
 *
 */
public class ReportFormatOptions implements IReportFormatOptions {
    /**
     * Bag that holds the stored format name and the reuse flag; every getter and setter here reads
     * or writes it directly, so changes are seen by whoever else holds the bag.
     */
    private PropertyBag m_FormatOptionsBag;
    /**
     * May be null, in which case setFormat updates only the bag and skips the program ID.
     */
    private ISchedulingInfo m_schedulingInfo;
    /**
     * Left null by the two-argument constructor; getFormat then cannot pick the RPTR default, and
     * XML options receive a null report.
     */
    private IReport m_report;

    /**
     * Builds the object without a report, so an empty format always reads back as CRYSTAL_REPORT.
     */
    public ReportFormatOptions(PropertyBag FormatOptionsBag,
            ISchedulingInfo schedulingInfo) {
        m_FormatOptionsBag = FormatOptionsBag;
        m_schedulingInfo = schedulingInfo;
    }

    /**
     * constructor
     * @param FormatOptionsBag
     * @param schedulingInfo
     * @param report associated report for this scheduling info
     */
    public ReportFormatOptions(PropertyBag FormatOptionsBag,
            ISchedulingInfo schedulingInfo, IReport report) {
        m_FormatOptionsBag = FormatOptionsBag;
        m_schedulingInfo = schedulingInfo;
        m_report = report;
    }

    /**
     * Maps the stored name back to a code by its position in s_exportNames.
     */
    public int getFormat() {
        String format = m_FormatOptionsBag.getString(PropertyIDs.SI_FORMAT);
        // An absent or empty name falls back to a default chosen from the report, not from the
        // bag.
        if (format == null || format.length() == 0) {
           // when its a rptr default export format should be Rptr export
            if(m_report != null && m_report.isRPTR()){
                return CeReportFormat.RPTR;
            }
            else{
                return CeReportFormat.CRYSTAL_REPORT;
            }
        }
        // Case-insensitive linear scan; the first matching index is the code, so a name listed
        // twice would always resolve to its first position.
        for (int i = 0; i < s_exportNames.length; ++i) {
            if (format.compareToIgnoreCase(s_exportNames[i]) == 0) {
                // A name found at index 7 is reported as 8, matching setFormat, which never writes
                // the index 7 name itself.
                if (i == CeReportFormat.TEXT_TAB_SEPARATED)
                {
                  i = CeReportFormat.TEXT_CHARACTER_SEPARATED;
                }
                return i;
            }
        }
        // Any name not in the table, such as one written by other code, yields USER_DEFINED
        // (1000), which lies outside every table.
        return CeReportFormat.USER_DEFINED;
    }

        /**
         * Accepts codes 0 to 17; USER_DEFINED and negative codes throw, since there is no name to
         * store for them.
         */
        public void setFormat(int FormatType) throws SDKException {
            if(FormatType < 0 || FormatType >= s_exportNames.length)
                throw new SDKException.InvalidArg(FormatType);


            // Example: setFormat(7) sets the flag, stores the index 8 name and program ID, then
            // writes a tab as the separator.
            m_bConverted = (FormatType == CeReportFormat.TEXT_TAB_SEPARATED);
            if(m_bConverted) {
                FormatType = CeReportFormat.TEXT_CHARACTER_SEPARATED;
            }
            // Writes the name with a flag argument of 0, replacing whatever format was stored
            // before.
            m_FormatOptionsBag.addItem(PropertyIDs.SI_FORMAT, s_exportNames[FormatType], 0);
            // the programID identifies the kind, so it is set
            // along with the format
            if (m_schedulingInfo != null) {
                // The program ID is taken from the same index as the name, so the two always
                // describe the same kind.
                m_schedulingInfo.properties().setProperty(PropertyIDs.SI_PROGID_SCHEDULE,
                        s_exportProgIDs[FormatType]);
            }
            // The separator is written only after the format name, through a wrapper over the same
            // bag.
            if(m_bConverted == true)
            {
                TextFormatCharacterSeparated textSep = new TextFormatCharacterSeparated(m_FormatOptionsBag);
                textSep.setSeparator("\t");
            }
        }

    /**
     * Returns the kind label for the current format, or null when getFormat gives a code past the
     * table, such as USER_DEFINED.
     */
    public String getCeKind() {
        int i;
        // guard against a format outside the known kinds
        if ((i = getFormat())>= 0 && i < s_exportCeKind.length)
        {
            return s_exportCeKind[i];
        }
        return null;
    }

    /**
     * Builds a wrapper over the shared bag for the current format; CRYSTAL_REPORT, RPTR, MHTML and
     * USER_DEFINED have no options object and return null.
     */
    public Object getFormatInterface() throws SDKException {
        Object opts = null;
        switch (getFormat())
        {
        case CeReportFormat.CRYSTAL_REPORT:
            break;
        case CeReportFormat.EXCEL:
            opts = new ExcelFormat(m_FormatOptionsBag);
            break;
        case CeReportFormat.EXCEL_2007_DATA_ONLY:
        case CeReportFormat.EXCEL_DATA_ONLY:
            opts = new ExcelDataOnlyFormat(m_FormatOptionsBag);
            break;
        case CeReportFormat.TEXT_CHARACTER_SEPARATED:
            // Both tab and character separated output are stored under code 8; only m_bConverted,
            // set by an earlier setFormat(7) on this instance, selects the tab separated wrapper.
            if(m_bConverted)
                opts = new TextFormatTabSeparated(m_FormatOptionsBag);
            else
              opts = new TextFormatCharacterSeparated(m_FormatOptionsBag);
            break;
        case CeReportFormat.TEXT_PLAIN:
            opts = new TextFormatPlain(m_FormatOptionsBag);
            break;
        case CeReportFormat.TEXT_TAB_SEPARATED_TEXT:
            opts = new TextFormatTabSeparatedText(m_FormatOptionsBag);
            break;
        case CeReportFormat.WORD:
            opts = new WordFormat(m_FormatOptionsBag);
            break;
        case CeReportFormat.RTF:
                opts = new RichTextFormat(m_FormatOptionsBag);
                break;
        case CeReportFormat.PDF:
            opts = new PDFFormat(m_FormatOptionsBag);
            break;
        case CeReportFormat.RTF_EDITABLE:
            opts = new RichTextFormatEditable(m_FormatOptionsBag);
            break;
        case CeReportFormat.TEXT_PAGINATED:
            opts = new TextFormatPaginated(m_FormatOptionsBag);
            break;
        case CeReportFormat.XML:
            // XML options also receive the report, which may be null here.
            opts = new XMLFormat(m_FormatOptionsBag, m_report);
            break;
        case CeReportFormat.NEXT_GEN_TEXT_PAGINATED:
        case CeReportFormat.NEXT_GEN_TEXT_TAB_SEPARATED_TEXT:
            opts = new PaginatedTextFormat(m_FormatOptionsBag);
            break;
        case CeReportFormat.RPTR:
            break;
        default:
        break;
        }

        return opts;
    }

    /*
     * (non-Javadoc)
     * @see com.dranetor.sdk.plugin.desktop.common.IReportFormatOptions#isUseExportOptionsInReport()
     */
    public boolean isUseExportOptionsInReport() throws SDKException {
        // An absent reuse flag counts as true, so saved export options apply until the flag is
        // explicitly set to false.
        Property prop = m_FormatOptionsBag.getItem(PropertyIDs.SI_USE_OPTION_IN_REPORT);
        if(prop == null){
            return true;
        }
        return prop.getBoolean();
    }

    /*
     * (non-Javadoc)
     * @see com.dranetor.sdk.plugin.desktop.common.IReportFormatOptions#setUseExportOptionsInReport(boolean)
     */
    public void setUseExportOptionsInReport(boolean value) throws SDKException {
      // The flag is written first, so the getFormat check below does not depend on it.
      m_FormatOptionsBag.setProperty(PropertyIDs.SI_USE_OPTION_IN_REPORT, value);
      // keep the saved xml format selections for further use
      if (value == true && getFormat() == CeReportFormat.XML) {
       // Only for XML with reuse enabled does the wrapper copy the saved export selection into the
       // bag.
       XMLFormat xmlFormatSelections = new XMLFormat(m_FormatOptionsBag, m_report); 
       xmlFormatSelections.setSavedExportSelection();
      }
	 
    }

    /*
    * (non-Javadoc)
    * @see com.dranetor.sdk.plugin.desktop.common.IReportFormatOptions#resetUseExportOptionsInReport()
    */
    public void resetUseExportOptionsInReport() throws SDKException {
        // Clears saved export options only when the stored file extension is "xml" and the current
        // format is not XML.
        String fileExtn = null;
        // XML keeps both the extension and the reuse flag untouched.
        if (getFormat() == CeReportFormat.XML) {
            return;
        }
        // Without a stored extension nothing is removed and the MIME type stays as it is.
        if (m_FormatOptionsBag.containsKey(PropertyIDs.SI_FILEEXTENSION)) {
            fileExtn = m_FormatOptionsBag.getString(PropertyIDs.SI_FILEEXTENSION);
            // Any other extension returns at once, leaving both properties in place.
            if (fileExtn.equals("xml")) {
                m_FormatOptionsBag.remove(PropertyIDs.SI_FILEEXTENSION);
                if (m_FormatOptionsBag.containsKey(PropertyIDs.SI_USE_OPTION_IN_REPORT)) {
                    m_FormatOptionsBag.remove(PropertyIDs.SI_USE_OPTION_IN_REPORT);
                }
            } else {
                return;
            }
            // The MIME type is set only when a report was supplied; the report is cast to
            // IInfoObject to reach its properties.
            if (m_report != null) {
                IInfoObject reportDoc = (IInfoObject) m_report;
                // Sets the report's MIME type to match the current format; CRYSTAL_REPORT, MHTML,
                // RPTR and USER_DEFINED leave it unchanged.
                switch (getFormat()) {
                case CeReportFormat.CRYSTAL_REPORT:
                    break;
                case CeReportFormat.EXCEL_DATA_ONLY:
                case CeReportFormat.EXCEL:
                    reportDoc.properties().setProperty(PropertyIDs.SI_MIMETYPE, "application/vnd.ms-excel");
                    break;
                case CeReportFormat.TEXT_PAGINATED:
                case CeReportFormat.TEXT_TAB_SEPARATED_TEXT:
                case CeReportFormat.TEXT_CHARACTER_SEPARATED:
                case CeReportFormat.TEXT_PLAIN:
                    reportDoc.properties().setProperty(PropertyIDs.SI_MIMETYPE, "text/plain");
                    break;
                case CeReportFormat.WORD:
                case CeReportFormat.RTF:
                case CeReportFormat.RTF_EDITABLE:
                    reportDoc.properties().setProperty(PropertyIDs.SI_MIMETYPE, "application/rtf");
                    break;
                case CeReportFormat.PDF:
                    reportDoc.properties().setProperty(PropertyIDs.SI_MIMETYPE, "application/pdf");
                    break;
                case CeReportFormat.XML:
                    reportDoc.properties().setProperty(PropertyIDs.SI_MIMETYPE, "text/xml");
                    break;
                case CeReportFormat.NEXT_GEN_TEXT_PAGINATED:
                case CeReportFormat.NEXT_GEN_TEXT_TAB_SEPARATED_TEXT:
                    reportDoc.properties().setProperty(PropertyIDs.SI_MIMETYPE, "text/plain");
                    break;
                case CeReportFormat.EXCEL_2007_DATA_ONLY:
                    reportDoc.properties().setProperty(PropertyIDs.SI_MIMETYPE,
                            "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
                    break;
                default:
                    break;
                }
            }
        }
    }

    /**
     * Stored format names indexed by CeReportFormat code; getFormat and setFormat both rely on
     * index equalling code, so new formats must be appended in code order.
     */
    private static final String[] s_exportNames =
    {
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
        "u2fxml2:0",
        "u2ftext:3",
        "u2ftext:4",
        "crxf_xls:11",
        "u2fcr:2"
    };

    /**
     * Program IDs, one per format code; must have the same length and order as s_exportNames,
     * since setFormat indexes both with one code.
     */
    private static final String[] s_exportProgIDs =
    {
        "CrystalEnterprise.Report",   // Report, Crystal Report
        "CrystalEnterprise.Excel",    // Excel
        "CrystalEnterprise.Word",
        "CrystalEnterprise.Pdf",
        "CrystalEnterprise.Rtf",      // Rich Text Format
        "CrystalEnterprise.Txt",      // Txt, Text, Plain Text
        "CrystalEnterprise.Txt",      // Paginated Text (*looks*, and feels like Txt)
        "CrystalEnterprise.Txt",      // Report, Tab-Separated Text (*looks*, and feels like Txt)
        "CrystalEnterprise.Txt",      // Report, Text, Character-Separated (*looks*, and feels like Txt)
        "CrystalEnterprise.Excel",    // Excel Data-Only
        "CrystalEnterprise.Txt",      // Tab-Separated Text ?
        "CrystalEnterprise.Rtf",
        "CrystalEnterprise.Agnostic",   //Mhtml
        "CrystalEnterprise.Agnostic",   //Xml
        "CrystalEnterprise.Txt",    //"Next Generation Paginated Text" == "next generation text"
        "CrystalEnterprise.Txt",    // NEXT_GEN_TEXT_TAB_SEPARATED_TEXT ?
        "CrystalEnterprise.Excel",  //Excel 2007 only data
        "CrystalEnterprise.Report"  // RPTR
    };

    /**
     * Kind labels per format code, read only by getCeKind; several codes share one label, such as
     * all the text variants.
     */
    private static final String[] s_exportCeKind =
    {
        "CrystalReport",
        "Excel",
        "Word",
        "Pdf",
        "Rtf",
        "Txt",
        "Txt", // Paginated text (*looks*, and feels like Txt)
        "Txt", // Report, Tab-Separated Text (*looks*, and feels like Txt)
        "Txt", // Report, Text, Character-Separated (*looks*, and feels like Txt)
        "Excel",
        "Txt", // Tab-Separated TEXT ?
        "Rtf",  // Rich Text Format (Editable)
        "Agnostic", // Mhtml
        "Agnostic", // xml
        "Txt", //"Next Generation Paginated Text" == "next generation text"
        "Txt", // NEXT_GEN_TEXT_TAB_SEPARATED_TEXT ?
        "Excel",  //excel 2007 only data
        "CrystalReport" // RPTR
        };
    // set when a tab separated format has been stored as character separated
    // with a tab separator, so that getFormatInterface() returns the
    // tab separated interface instead of the character separated one
    private boolean m_bConverted = false;


}
