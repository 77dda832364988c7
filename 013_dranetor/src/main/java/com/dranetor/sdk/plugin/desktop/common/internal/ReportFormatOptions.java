/*
 * Maps a report's output format between an integer index and the format string stored in a format
 * property bag. It also keeps a second bag, the schedule bag, in step by writing the matching
 * schedule program ID whenever the format is set. getFormat resolves the stored string to its
 * index, setFormat writes both bags, and getFormatInterface uses the resolved index to wrap the
 * format bag in a format-specific options object. A flag for using the export options held in the
 * report is read and written on the format bag.
 */
package com.dranetor.sdk.plugin.desktop.common.internal;

import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.plugin.desktop.common.IReportFormatOptions;
import com.dranetor.sdk.properties.internal.PropertyIDs;

class ReportFormatOptions implements IReportFormatOptions {

    private PropertyBag formatBag;

    private PropertyBag scheduleBag;

    /**
     * The position in this array is the format index used by getFormat, setFormat and the switch
     * in getFormatInterface, so reordering entries changes what each index means in all three.
     */
    private static final String[] FORMAT_NAMES = {"u2fcr:0", "crxf_xls:9", "u2fwordw:0", "crxf_pdf:0", "crxf_rtf:0", "u2ftext:0", "u2ftext:2", "u2fsepv:1", "u2fsepv:3", "crxf_xls:10", "u2ftext:1"};

    /**
     * Parallel to FORMAT_NAMES: setFormat(i) writes the entry at index i to the schedule bag, so
     * both arrays must keep the same length and order.
     */
    private static final String[] SCHEDULE_PROG_IDS = {"CrystalEnterprise.Report", "CrystalEnterprise.Excel", "CrystalEnterprise.Word", "CrystalEnterprise.Pdf", "CrystalEnterprise.Rtf", "CrystalEnterprise.Txt", "CrystalEnterprise.Txt", "CrystalEnterprise.Txt", "CrystalEnterprise.Txt", "CrystalEnterprise.Excel", "CrystalEnterprise.Txt"};

    public ReportFormatOptions(PropertyBag propertyBag, PropertyBag propertyBag2) {
        this.formatBag = propertyBag;
        this.scheduleBag = propertyBag2;
    }

    @Override // com.dranetor.sdk.plugin.desktop.common.IReportFormatOptions
    public int getFormat() {
        String formatName = this.formatBag.getString(PropertyIDs.SI_FORMAT);
        // An unset or empty format counts as index 0.
        if (formatName == null || formatName.length() == 0) {
            return 0;
        }
        for (int i = 0; i < FORMAT_NAMES.length; i++) {
            // Matching ignores case, so a stored "U2FTEXT:2" still resolves to index 6.
            if (formatName.compareToIgnoreCase(FORMAT_NAMES[i]) == 0) {
                return i;
            }
        }
        // A non-empty name that is not in the table yields 1000, which is outside the range
        // setFormat accepts and matches no case in getFormatInterface.
        return 1000;
    }

    @Override // com.dranetor.sdk.plugin.desktop.common.IReportFormatOptions
    public void setFormat(int i) throws SDKException {
        // Only indexes 0 through 10 are accepted, and the check runs before either bag is touched,
        // so a rejected call leaves both bags unchanged.
        if (i < 0 || i >= FORMAT_NAMES.length) {
            throw new SDKException.InvalidArg(i);
        }
        this.formatBag.addItem(PropertyIDs.SI_FORMAT, FORMAT_NAMES[i], 0);
        this.scheduleBag.setProperty(PropertyIDs.SI_PROGID_SCHEDULE, SCHEDULE_PROG_IDS[i]);
    }

    @Override // com.dranetor.sdk.plugin.desktop.common.IReportFormatOptions
    public Object getFormatInterface() throws SDKException {
        int format = getFormat();
        Object obj = null;
        // Index 0 and the unknown result 1000 have no case, so for those formats null is returned.
        // Each wrapper shares this object's format bag, so its setters change the same stored
        // settings.
        switch (format) {
            case 1:
                obj = new ExcelFormat(this.formatBag);
                break;
            case 2:
                obj = new WordFormat(this.formatBag);
                break;
            case 3:
                obj = new PdfFormat(this.formatBag);
                break;
            case 4:
                obj = new RichTextFormat(this.formatBag);
                break;
            case 5:
                obj = new PlainTextFormat(this.formatBag);
                break;
            case 6:
                obj = new PaginatedTextFormat(this.formatBag);
                break;
            case 7:
                obj = new TabSeparatedTextFormat(this.formatBag);
                break;
            case 8:
                obj = new CharacterSeparatedTextFormat(this.formatBag);
                break;
            case 9:
                obj = new ExcelDataOnlyFormat(this.formatBag);
                break;
            case 10:
                obj = new TabSeparatedTextFormat2(this.formatBag);
                break;
        }
        return obj;
    }

    public boolean isUseExportOptionsInReport() throws SDKException {
        Property prop = this.formatBag.getItem(PropertyIDs.SI_USE_OPTION_IN_REPORT);
        // An absent flag is treated as true.
        if (prop == null) { return true; }
        return prop.getBoolean();
    }

    public void setUseExportOptionsInReport(boolean flag) {
        this.formatBag.setProperty(PropertyIDs.SI_USE_OPTION_IN_REPORT, flag);
    }
}
