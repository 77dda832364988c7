/*
 * Exposes a report's printer settings as getters and setters over one property bag, with some
 * setters guarded by a rights check against the security info given at construction. Getters go
 * through getRequiredValue and throw PropertyNotFound when a setting is missing. setPrinterName,
 * setCopies, setFromPage and setToPage always call checkPrintRight before writing, while
 * setEnabled calls it only when enabling. The page layout, size, width, height and landscape
 * setters write without any check, and setPageSize also fills in width and height for the sizes it
 * knows.
 */
package com.dranetor.sdk.plugin.desktop.common.internal;

import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.CeSecurityID;
import com.dranetor.sdk.occa.infostore.ISecurityInfo;
import com.dranetor.sdk.plugin.desktop.common.IReportPrinterOptions;
import com.dranetor.sdk.properties.internal.PropertyIDs;

class ReportPrinterOptions implements IReportPrinterOptions {

    private PropertyBag bag;

    /**
     * May be null; if so, every guarded setter throws Unexpected instead of writing.
     */
    private ISecurityInfo securityInfo;

    public ReportPrinterOptions(PropertyBag propertyBag, ISecurityInfo iSecurityInfo) {
        this.bag = propertyBag;
        this.securityInfo = iSecurityInfo;
    }

    // Returns the value of a property that must be present in the bag.
    private Object getRequiredValue(Integer num) throws SDKException {
        Property item = this.bag.getItem(num);
        if (item == null) {
            throw new SDKException.PropertyNotFound(new String(PropertyIDs.idToName(num)));
        }
        return item.getValue();
    }

    @Override // com.dranetor.sdk.plugin.desktop.common.IReportPrinterOptions
    public boolean isEnabled() throws SDKException {
        return ((Boolean) getRequiredValue(PropertyIDs.SI_ENABLED)).booleanValue();
    }

    @Override // com.dranetor.sdk.plugin.desktop.common.IReportPrinterOptions
    public void setEnabled(boolean z) throws SDKException {
        if (z) {
            // Disabling needs no right, so setEnabled(false) succeeds even without the right or
            // any security info.
            checkPrintRight();
        }
        this.bag.setProperty(PropertyIDs.SI_ENABLED, z);
    }

    @Override // com.dranetor.sdk.plugin.desktop.common.IReportPrinterOptions
    public String getPrinterName() throws SDKException {
        return (String) getRequiredValue(PropertyIDs.SI_NAME);
    }

    @Override // com.dranetor.sdk.plugin.desktop.common.IReportPrinterOptions
    public void setPrinterName(String str) throws SDKException {
        // The check runs before the write, so a refused call leaves the stored value unchanged;
        // the same holds for the other guarded setters.
        checkPrintRight();
        this.bag.addItem(PropertyIDs.SI_NAME, str, 0);
    }

    @Override // com.dranetor.sdk.plugin.desktop.common.IReportPrinterOptions
    public int getCopies() throws SDKException {
        return ((Integer) getRequiredValue(PropertyIDs.SI_COPIES)).intValue();
    }

    @Override // com.dranetor.sdk.plugin.desktop.common.IReportPrinterOptions
    public void setCopies(int i) throws SDKException {
        checkPrintRight();
        this.bag.addItem(PropertyIDs.SI_COPIES, new Integer(i), 0);
    }

    @Override // com.dranetor.sdk.plugin.desktop.common.IReportPrinterOptions
    public int getFromPage() throws SDKException {
        return ((Integer) getRequiredValue(PropertyIDs.SI_FROMPAGE)).intValue();
    }

    @Override // com.dranetor.sdk.plugin.desktop.common.IReportPrinterOptions
    public void setFromPage(int i) throws SDKException {
        checkPrintRight();
        this.bag.addItem(PropertyIDs.SI_FROMPAGE, new Integer(i), 0);
    }

    @Override // com.dranetor.sdk.plugin.desktop.common.IReportPrinterOptions
    public int getToPage() throws SDKException {
        return ((Integer) getRequiredValue(PropertyIDs.SI_TOPAGE)).intValue();
    }

    @Override // com.dranetor.sdk.plugin.desktop.common.IReportPrinterOptions
    public void setToPage(int i) throws SDKException {
        checkPrintRight();
        this.bag.addItem(PropertyIDs.SI_TOPAGE, new Integer(i), 0);
    }

    @Override // com.dranetor.sdk.plugin.desktop.common.IReportPrinterOptions
    public int getPageLayout() throws SDKException {
        return ((Integer) getRequiredValue(PropertyIDs.SI_PAGELAYOUT)).intValue();
    }

    @Override // com.dranetor.sdk.plugin.desktop.common.IReportPrinterOptions
    public void setPageLayout(int i) throws SDKException {
        // Accepts 0 through 4 inclusive; any other value throws before the bag changes.
        if (i < 0 || i > 4) {
            throw new SDKException.InvalidArg(i);
        }
        this.bag.setProperty(PropertyIDs.SI_PAGELAYOUT, i);
    }

    @Override // com.dranetor.sdk.plugin.desktop.common.IReportPrinterOptions
    public int getPageSize() throws SDKException {
        return ((Integer) getRequiredValue(PropertyIDs.SI_SIZE)).intValue();
    }

    @Override // com.dranetor.sdk.plugin.desktop.common.IReportPrinterOptions
    public void setPageSize(int i) throws SDKException {
        // Size 0 stores only SI_SIZE and leaves the stored width and height as they were.
        if (i != 0) {
            int i2 = 0;
            int i3 = 0;
            // Known page sizes also set their width and height
            switch (i) {
                // For example, setPageSize(9) stores size 9, width 2100 and height 2970. Any
                // nonzero value other than 1, 5, 9, 11 or 13 reaches default and throws InvalidArg
                // before anything is written.
                case 1:
                    i2 = 2160;
                    i3 = 2790;
                    break;
                case 5:
                    i2 = 2160;
                    i3 = 3560;
                    break;
                case 9:
                    i2 = 2100;
                    i3 = 2970;
                    break;
                case 11:
                    i2 = 1480;
                    i3 = 2100;
                    break;
                case 13:
                    i2 = 1820;
                    i3 = 2570;
                    break;
                default:
                    throw new SDKException.InvalidArg(i);
            }
            // Size, width and height are written together, and only after the switch has accepted
            // the value.
            this.bag.setProperty(PropertyIDs.SI_SIZE, i);
            this.bag.setProperty(PropertyIDs.SI_WIDTH, i2);
            this.bag.setProperty(PropertyIDs.SI_HEIGHT, i3);
            return;
        }
        this.bag.setProperty(PropertyIDs.SI_SIZE, i);
    }

    @Override // com.dranetor.sdk.plugin.desktop.common.IReportPrinterOptions
    public short getPageWidth() throws SDKException {
        // The Integer is narrowed with shortValue, so a stored value above 32767 wraps to a
        // negative number; the same applies to getPageHeight.
        return ((Integer) getRequiredValue(PropertyIDs.SI_WIDTH)).shortValue();
    }

    @Override // com.dranetor.sdk.plugin.desktop.common.IReportPrinterOptions
    public void setPageWidth(short s) {
        this.bag.setProperty(PropertyIDs.SI_WIDTH, s);
    }

    @Override // com.dranetor.sdk.plugin.desktop.common.IReportPrinterOptions
    public short getPageHeight() throws SDKException {
        return ((Integer) getRequiredValue(PropertyIDs.SI_HEIGHT)).shortValue();
    }

    @Override // com.dranetor.sdk.plugin.desktop.common.IReportPrinterOptions
    public void setPageHeight(short s) {
        this.bag.setProperty(PropertyIDs.SI_HEIGHT, s);
    }

    @Override // com.dranetor.sdk.plugin.desktop.common.IReportPrinterOptions
    public boolean isLandscapeMode() throws SDKException {
        return ((Boolean) getRequiredValue(PropertyIDs.SI_LANDSCAPE)).booleanValue();
    }

    @Override // com.dranetor.sdk.plugin.desktop.common.IReportPrinterOptions
    public void setLandscapeMode(boolean z) {
        this.bag.setProperty(PropertyIDs.SI_LANDSCAPE, z);
    }

    // Throws unless the security info grants right 62.
    private boolean checkPrintRight() throws SDKException {
        // A missing security info is reported as Unexpected, not as a missing right.
        if (this.securityInfo == null) {
            throw new SDKException.Unexpected();
        }
        // Checks the SET_DESTINATION right, and on refusal the NoRight exception names that right.
        // The true result is returned, but the callers in this class ignore it.
        boolean hasRight = this.securityInfo.checkRight(CeSecurityID.Right.SET_DESTINATION);
        if (!hasRight) {
            throw new SDKException.NoRight(CeSecurityID.Right.SET_DESTINATION);
        }
        return hasRight;
    }
}
