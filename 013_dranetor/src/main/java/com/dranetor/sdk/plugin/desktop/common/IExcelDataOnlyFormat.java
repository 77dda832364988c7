/*
 * Declares the settings of a data-only Excel export: a base area type and group number, a constant
 * column width with a flag for using it, and flags for page headers, worksheet functions, images,
 * formatting, column alignment and relative object positions. Each getter may throw SDKException,
 * while no setter declares it.
 */
package com.dranetor.sdk.plugin.desktop.common;

import com.dranetor.sdk.exception.SDKException;

public interface IExcelDataOnlyFormat {
   boolean isConstColWidthUsed() throws SDKException;

   void setConstColWidthUsed(boolean used);

   int getBaseAreaType() throws SDKException;

   void setBaseAreaType(int areaType);

   short getBaseAreaGroupNum() throws SDKException;

   void setBaseAreaGroupNum(short groupNum);

   double getConstColWidth() throws SDKException;

   void setConstColWidth(double width);

   boolean isPageHeaderExported() throws SDKException;

   void setPageHeaderExported(boolean exported);

   boolean isPageHeaderSimplified() throws SDKException;

   void setPageHeaderSimplified(boolean simplified);

   boolean isWorksheetFuncUsed() throws SDKException;

   void setWorksheetFuncUsed(boolean used);

   boolean isImageExported() throws SDKException;

   void setImageExported(boolean exported);

   boolean isFormatUsed() throws SDKException;

   void setFormatUsed(boolean used);

   boolean isColAlignmentMaintained() throws SDKException;

   void setColAlignmentMaintained(boolean maintained);

   boolean isRelativeObjPositionMaintained() throws SDKException;

   void setRelativeObjPositionMaintained(boolean maintained);
}
