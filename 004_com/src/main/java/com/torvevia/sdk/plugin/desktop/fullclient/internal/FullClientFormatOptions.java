/*
 * Translates between an integer format code and the strings kept in two property bags: the format
 * bag holds a format name and the schedule bag holds a program ID. Codes 0 to 5 index two parallel
 * arrays, so the arrays' entry order must stay aligned. setFormat writes both bags, while
 * getFormat reads only the format bag.
 */
package com.torvevia.sdk.plugin.desktop.fullclient.internal;

import com.torvevia.sdk.plugin.desktop.fullclient.IFullClientFormatOptions;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.properties.internal.PropertyIDs;

public class FullClientFormatOptions implements IFullClientFormatOptions {
    private PropertyBag scheduleBag;
    private PropertyBag formatBag;
    /**
     * Parallel to FORMAT_NAMES by index; entry 5 is never read because setFormat substitutes the
     * full client ID for HTML.
     */
    private static final String[] SCHEDULE_PROG_IDS = {
        "CrystalEnterprise.FullClient", "CrystalEnterprise.Excel", "CrystalEnterprise.Pdf",
                                             "CrystalEnterprise.Txt", "CrystalEnterprise.Rtf",
                                             "HTML" };

    private static final String[] FORMAT_NAMES = {
        "FullClient", "Excel", "PDF", "TEXT", "RTF", "HTML" };

    public FullClientFormatOptions(PropertyBag formatBag, PropertyBag scheduleBag) {
        this.formatBag = formatBag;
        this.scheduleBag = scheduleBag;
    }

    public int getFormat() {
        String val = formatBag.getString(PropertyIDs.SI_FORMAT);
        if (val == null || val.length() == 0) {
            return 0;
        }
        // The match ignores case, so a stored "pdf" returns 2; an unknown name falls through to 0,
        // as null or empty does.
        for (int i = 0; i < FORMAT_NAMES.length; i++) {
            if (val.compareToIgnoreCase(FORMAT_NAMES[i]) == 0) {
                return i;
            }
        }

        return 0;
    }

    public void setFormat(int format) throws SDKException {
        // The range check runs before any array lookup, so -1 or 6 throws InvalidArg and leaves
        // both bags untouched.
        if (format < 0 || format >= FORMAT_NAMES.length) {
            throw (new SDKException.InvalidArg(format));
        }

        // HTML is scheduled through the full client
        if (format == 5) {
            scheduleBag.setProperty(PropertyIDs.SI_PROGID_SCHEDULE, "CrystalEnterprise.FullClient");
        } else {
            scheduleBag.setProperty(PropertyIDs.SI_PROGID_SCHEDULE, SCHEDULE_PROG_IDS[format]);
        }

        formatBag.setProperty(PropertyIDs.SI_FORMAT, FORMAT_NAMES[format]);

    }
}
