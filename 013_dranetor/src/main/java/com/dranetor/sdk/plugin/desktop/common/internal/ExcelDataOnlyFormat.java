/*
 * Exposes Excel data-only export settings as typed getters and setters over one property bag
 * passed in at construction. Each getter looks up a fixed property ID through getRequiredValue and
 * unboxes what it finds, so it throws PropertyNotFound when that setting was never stored. Each
 * setter boxes its argument and writes it under the same ID with addItem. No state is kept outside
 * the bag, so anything else holding the same bag sees these writes, and these reads see writes
 * made elsewhere.
 */
package com.dranetor.sdk.plugin.desktop.common.internal;

import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.plugin.desktop.common.IExcelDataOnlyFormat;
import com.dranetor.sdk.properties.internal.PropertyIDs;

class ExcelDataOnlyFormat implements IExcelDataOnlyFormat {

    /**
     * The only store for every setting; nothing is cached, so each read reflects the bag's current
     * contents.
     */
    private PropertyBag bag;

    ExcelDataOnlyFormat(PropertyBag propertyBag) {
        this.bag = propertyBag;
    }

    // Returns the value of a property that must be present in the bag.
    private Object getRequiredValue(Integer num) throws SDKException {
        Property item = this.bag.getItem(num);
        if (item == null) {
            // The missing ID is turned into its property name for the exception, so the caller can
            // see which setting was absent.
            throw new SDKException.PropertyNotFound(new String(PropertyIDs.idToName(num)));
        }
        return item.getValue();
    }

    @Override // com.dranetor.sdk.plugin.desktop.common.IExcelDataOnlyFormat
    public boolean isConstColWidthUsed() throws SDKException {
        // The cast assumes the stored value is a Boolean; a value of another type under this ID
        // raises ClassCastException rather than PropertyNotFound.
        return ((Boolean) getRequiredValue(PropertyIDs.SI_FORMAT_XLS_USECONSTCOLWIDTH)).booleanValue();
    }

    @Override // com.dranetor.sdk.plugin.desktop.common.IExcelDataOnlyFormat
    public void setConstColWidthUsed(boolean z) {
        // Boolean.TRUE and Boolean.FALSE are shared constants, so no new Boolean is created; every
        // setter in this class passes 0 as the third argument.
        this.bag.addItem(PropertyIDs.SI_FORMAT_XLS_USECONSTCOLWIDTH, z ? Boolean.TRUE : Boolean.FALSE, 0);
    }

    @Override // com.dranetor.sdk.plugin.desktop.common.IExcelDataOnlyFormat
    public double getConstColWidth() throws SDKException {
        // The value is cast, not converted, so it must have been stored as a Double, as
        // setConstColWidth does.
        return ((Double) getRequiredValue(PropertyIDs.SI_FORMAT_XLS_CONSTCOLWIDTH)).doubleValue();
    }

    @Override // com.dranetor.sdk.plugin.desktop.common.IExcelDataOnlyFormat
    public void setConstColWidth(double d) {
        this.bag.addItem(PropertyIDs.SI_FORMAT_XLS_CONSTCOLWIDTH, new Double(d), 0);
    }

    @Override // com.dranetor.sdk.plugin.desktop.common.IExcelDataOnlyFormat
    public int getBaseAreaType() throws SDKException {
        // No range check is made here or in setBaseAreaType; whatever Integer is stored comes back
        // unchanged.
        return ((Integer) getRequiredValue(PropertyIDs.SI_FORMAT_XLS_BASEAREATYPE)).intValue();
    }

    @Override // com.dranetor.sdk.plugin.desktop.common.IExcelDataOnlyFormat
    public void setBaseAreaType(int type2) {
        this.bag.addItem(PropertyIDs.SI_FORMAT_XLS_BASEAREATYPE, new Integer(type2), 0);
    }

    @Override // com.dranetor.sdk.plugin.desktop.common.IExcelDataOnlyFormat
    public short getBaseAreaGroupNum() throws SDKException {
        // The stored Integer is narrowed with shortValue, so a value outside the short range
        // wraps: for example, a stored 40000 comes back as -25536 (40000 - 65536).
        return ((Integer) getRequiredValue(PropertyIDs.SI_FORMAT_XLS_BASEAREAGROUPNUM)).shortValue();
    }

    @Override // com.dranetor.sdk.plugin.desktop.common.IExcelDataOnlyFormat
    public void setBaseAreaGroupNum(short s) {
        // The short is widened to an Integer so the stored type matches the Integer cast in
        // getBaseAreaGroupNum.
        this.bag.addItem(PropertyIDs.SI_FORMAT_XLS_BASEAREAGROUPNUM, new Integer(s), 0);
    }

    @Override // com.dranetor.sdk.plugin.desktop.common.IExcelDataOnlyFormat
    public boolean isPageHeaderExported() throws SDKException {
        return ((Boolean) getRequiredValue(PropertyIDs.SI_FORMAT_XLS_EXPORT_PAGEHEADER)).booleanValue();
    }

    @Override // com.dranetor.sdk.plugin.desktop.common.IExcelDataOnlyFormat
    public void setPageHeaderExported(boolean z) {
        this.bag.addItem(PropertyIDs.SI_FORMAT_XLS_EXPORT_PAGEHEADER, z ? Boolean.TRUE : Boolean.FALSE, 0);
    }

    @Override // com.dranetor.sdk.plugin.desktop.common.IExcelDataOnlyFormat
    public boolean isPageHeaderSimplified() throws SDKException {
        return ((Boolean) getRequiredValue(PropertyIDs.SI_FORMAT_XLS_SIMPLIFY_PAGEHEADER)).booleanValue();
    }

    @Override // com.dranetor.sdk.plugin.desktop.common.IExcelDataOnlyFormat
    public void setPageHeaderSimplified(boolean z) {
        this.bag.addItem(PropertyIDs.SI_FORMAT_XLS_SIMPLIFY_PAGEHEADER, z ? Boolean.TRUE : Boolean.FALSE, 0);
    }

    @Override // com.dranetor.sdk.plugin.desktop.common.IExcelDataOnlyFormat
    public boolean isWorksheetFuncUsed() throws SDKException {
        return ((Boolean) getRequiredValue(PropertyIDs.SI_FORMAT_XLS_USE_WORKSHEETFUNC)).booleanValue();
    }

    @Override // com.dranetor.sdk.plugin.desktop.common.IExcelDataOnlyFormat
    public void setWorksheetFuncUsed(boolean z) {
        this.bag.addItem(PropertyIDs.SI_FORMAT_XLS_USE_WORKSHEETFUNC, z ? Boolean.TRUE : Boolean.FALSE, 0);
    }

    @Override // com.dranetor.sdk.plugin.desktop.common.IExcelDataOnlyFormat
    public boolean isImageExported() throws SDKException {
        return ((Boolean) getRequiredValue(PropertyIDs.SI_FORMAT_XLS_EXPORT_IMAGE)).booleanValue();
    }

    @Override // com.dranetor.sdk.plugin.desktop.common.IExcelDataOnlyFormat
    public void setImageExported(boolean z) {
        this.bag.addItem(PropertyIDs.SI_FORMAT_XLS_EXPORT_IMAGE, z ? Boolean.TRUE : Boolean.FALSE, 0);
    }

    @Override // com.dranetor.sdk.plugin.desktop.common.IExcelDataOnlyFormat
    public boolean isFormatUsed() throws SDKException {
        return ((Boolean) getRequiredValue(PropertyIDs.SI_FORMAT_XLS_USE_FORMAT)).booleanValue();
    }

    @Override // com.dranetor.sdk.plugin.desktop.common.IExcelDataOnlyFormat
    public void setFormatUsed(boolean z) {
        this.bag.addItem(PropertyIDs.SI_FORMAT_XLS_USE_FORMAT, z ? Boolean.TRUE : Boolean.FALSE, 0);
    }

    @Override // com.dranetor.sdk.plugin.desktop.common.IExcelDataOnlyFormat
    public boolean isColAlignmentMaintained() throws SDKException {
        return ((Boolean) getRequiredValue(PropertyIDs.SI_FORMAT_XLS_MAINTAIN_COLALIGNMENT)).booleanValue();
    }

    @Override // com.dranetor.sdk.plugin.desktop.common.IExcelDataOnlyFormat
    public void setColAlignmentMaintained(boolean z) {
        this.bag.addItem(PropertyIDs.SI_FORMAT_XLS_MAINTAIN_COLALIGNMENT, z ? Boolean.TRUE : Boolean.FALSE, 0);
    }

    @Override // com.dranetor.sdk.plugin.desktop.common.IExcelDataOnlyFormat
    public boolean isRelativeObjPositionMaintained() throws SDKException {
        return ((Boolean) getRequiredValue(PropertyIDs.SI_FORMAT_XLS_MAINTAIN_RELATIVE_OBJ_POSITION)).booleanValue();
    }

    @Override // com.dranetor.sdk.plugin.desktop.common.IExcelDataOnlyFormat
    public void setRelativeObjPositionMaintained(boolean z) {
        this.bag.addItem(PropertyIDs.SI_FORMAT_XLS_MAINTAIN_RELATIVE_OBJ_POSITION, z ? Boolean.TRUE : Boolean.FALSE, 0);
    }
}
