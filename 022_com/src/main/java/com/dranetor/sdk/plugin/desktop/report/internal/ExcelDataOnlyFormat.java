/*
 * Reads and writes Excel data-only export options stored in a PropertyBag shared with the caller.
 * Each setter writes into the bag with addItem, and the width, base area type and group number
 * setters validate their input first. Getters go through getProp, which throws PropertyNotFound
 * when an item is absent. The exception is isShowGroupOutlines, which returns false instead.
 */
package com.dranetor.sdk.plugin.desktop.report.internal;

import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.SDKRuntimeException;
import com.dranetor.sdk.plugin.desktop.common.IExcelDataOnlyFormat;
import com.dranetor.sdk.properties.internal.PropertyIDs;

class ExcelDataOnlyFormat implements IExcelDataOnlyFormat {
  /**
   * Bag passed in by the constructor; writes land directly in it, so the caller sees every change.
   */
  private PropertyBag m_ExcelDataOnlyBag;

  /**
   * Keeps the reference it is given; it does not copy the bag.
   */
  ExcelDataOnlyFormat(PropertyBag ExcelDataOnlyBag) {
    this.m_ExcelDataOnlyBag = ExcelDataOnlyBag;
  }

  /**
   * Looks up the item by property ID. When it is missing, the ID is turned into its name for the
   * PropertyNotFound message, so callers learn which option is unset.
   */
  private Object getProp(Integer propid) throws SDKException {
    Property prop = this.m_ExcelDataOnlyBag.getItem(propid);
    if (prop != null) {
      return prop.getValue();
    } else {
      throw new SDKException.PropertyNotFound(new String(PropertyIDs.idToName(propid)));
    }
  }

  /**
   * The cast and unboxing assume the item holds a Boolean; any other type raises
   * ClassCastException.
   */
  public boolean isConstColWidthUsed() throws SDKException {
    return (Boolean)this.getProp(PropertyIDs.SI_FORMAT_XLS_USECONSTCOLWIDTH);
  }

  /**
   * Property values are stored as Boolean objects, so the getters' casts match what these setters
   * write.
   */
  public void setConstColWidthUsed(boolean UseConstColWidth) {
    this.m_ExcelDataOnlyBag.addItem(PropertyIDs.SI_FORMAT_XLS_USECONSTCOLWIDTH, UseConstColWidth ? Boolean.TRUE : Boolean.FALSE, (byte)0);
  }

  public double getConstColWidth() throws SDKException {
    return (Double)this.getProp(PropertyIDs.SI_FORMAT_XLS_CONSTCOLWIDTH);
  }

  public void setConstColWidth(double ConstColWidth) {
    // The range check runs before addItem, so if it throws, for example on 5.0, the bag keeps its
    // previous width.
    SDKRuntimeException.checkRange(PropertyIDs.SI_FORMAT_XLS_CONSTCOLWIDTH, ConstColWidth, 10.0D, 288.0D);
    this.m_ExcelDataOnlyBag.addItem(PropertyIDs.SI_FORMAT_XLS_CONSTCOLWIDTH, new Double(ConstColWidth), (byte)0);
  }

  public int getBaseAreaType() throws SDKException {
    return (Integer)this.getProp(PropertyIDs.SI_FORMAT_XLS_BASEAREATYPE);
  }

  public void setBaseAreaType(int BaseAreaType) {
    // Accepts 1 to 5, 7, 8 and 255. Rejects 0, 6, 9 and 254 with UndefinedValue, leaving the bag
    // unchanged.
    if (BaseAreaType >= 1 && (BaseAreaType <= 8 || BaseAreaType == 255) && BaseAreaType != 6) {
      this.m_ExcelDataOnlyBag.addItem(PropertyIDs.SI_FORMAT_XLS_BASEAREATYPE, new Integer(BaseAreaType), (byte)0);
    } else {
      throw new SDKRuntimeException.UndefinedValue(BaseAreaType, "IExcelFormat.SectionType");
    }
  }

  public short getBaseAreaGroupNum() throws SDKException {
    // Stored as an Integer by the setter, then narrowed back to short.
    Integer groupNum = (Integer)this.getProp(PropertyIDs.SI_FORMAT_XLS_BASEAREAGROUPNUM);
    return groupNum.shortValue();
  }

  public void setBaseAreaGroupNum(short BaseAreaGroupNum) {
    // Validated as positive before the short is widened to an Integer for storage.
    SDKRuntimeException.checkPositive(PropertyIDs.SI_FORMAT_XLS_BASEAREAGROUPNUM, BaseAreaGroupNum);
    this.m_ExcelDataOnlyBag.addItem(PropertyIDs.SI_FORMAT_XLS_BASEAREAGROUPNUM, new Integer(BaseAreaGroupNum), (byte)0);
  }

  public boolean isPageHeaderExported() throws SDKException {
    return (Boolean)this.getProp(PropertyIDs.SI_FORMAT_XLS_EXPORT_PAGEHEADER);
  }

  public void setPageHeaderExported(boolean exportPageHeader) {
    this.m_ExcelDataOnlyBag.addItem(PropertyIDs.SI_FORMAT_XLS_EXPORT_PAGEHEADER, exportPageHeader ? Boolean.TRUE : Boolean.FALSE, (byte)0);
  }

  public boolean isPageHeaderSimplified() throws SDKException {
    return (Boolean)this.getProp(PropertyIDs.SI_FORMAT_XLS_SIMPLIFY_PAGEHEADER);
  }

  public void setPageHeaderSimplified(boolean simplifyPageHeader) {
    this.m_ExcelDataOnlyBag.addItem(PropertyIDs.SI_FORMAT_XLS_SIMPLIFY_PAGEHEADER, simplifyPageHeader ? Boolean.TRUE : Boolean.FALSE, (byte)0);
  }

  public boolean isWorksheetFuncUsed() throws SDKException {
    return (Boolean)this.getProp(PropertyIDs.SI_FORMAT_XLS_USE_WORKSHEETFUNC);
  }

  public void setWorksheetFuncUsed(boolean useWorksheetFunc) {
    this.m_ExcelDataOnlyBag.addItem(PropertyIDs.SI_FORMAT_XLS_USE_WORKSHEETFUNC, useWorksheetFunc ? Boolean.TRUE : Boolean.FALSE, (byte)0);
  }

  public boolean isImageExported() throws SDKException {
    return (Boolean)this.getProp(PropertyIDs.SI_FORMAT_XLS_EXPORT_IMAGE);
  }

  public void setImageExported(boolean exportImage) {
    this.m_ExcelDataOnlyBag.addItem(PropertyIDs.SI_FORMAT_XLS_EXPORT_IMAGE, exportImage ? Boolean.TRUE : Boolean.FALSE, (byte)0);
  }

  public boolean isFormatUsed() throws SDKException {
    return (Boolean)this.getProp(PropertyIDs.SI_FORMAT_XLS_USE_FORMAT);
  }

  public void setFormatUsed(boolean useFormat) {
    this.m_ExcelDataOnlyBag.addItem(PropertyIDs.SI_FORMAT_XLS_USE_FORMAT, useFormat ? Boolean.TRUE : Boolean.FALSE, (byte)0);
  }

  public boolean isColAlignmentMaintained() throws SDKException {
    return (Boolean)this.getProp(PropertyIDs.SI_FORMAT_XLS_MAINTAIN_COLALIGNMENT);
  }

  public void setColAlignmentMaintained(boolean maintainColAlignment) {
    this.m_ExcelDataOnlyBag.addItem(PropertyIDs.SI_FORMAT_XLS_MAINTAIN_COLALIGNMENT, maintainColAlignment ? Boolean.TRUE : Boolean.FALSE, (byte)0);
  }

  public boolean isRelativeObjPositionMaintained() throws SDKException {
    return (Boolean)this.getProp(PropertyIDs.SI_FORMAT_XLS_MAINTAIN_RELATIVE_OBJ_POSITION);
  }

  /**
   * The parameter name differs from the property, but the value is stored unchanged.
   */
  public void setRelativeObjPositionMaintained(boolean placeInOneRow) {
    this.m_ExcelDataOnlyBag.addItem(PropertyIDs.SI_FORMAT_XLS_MAINTAIN_RELATIVE_OBJ_POSITION, placeInOneRow ? Boolean.TRUE : Boolean.FALSE, (byte)0);
  }

  /**
   * Unlike the other getters, a missing item yields false rather than PropertyNotFound.
   */
  public boolean isShowGroupOutlines() throws SDKException {
    Property prop = this.m_ExcelDataOnlyBag.getItem(PropertyIDs.SI_FORMAT_XLS_SHOW_GROUP_OUTLINES);
    return prop == null ? false : (Boolean)prop.getValue();
  }

  public void setShowGroupOutlines(boolean shown) {
    this.m_ExcelDataOnlyBag.addItem(PropertyIDs.SI_FORMAT_XLS_SHOW_GROUP_OUTLINES, shown ? Boolean.TRUE : Boolean.FALSE, (byte)0);
  }
}
