/*
 * Declares a cloneable, described collection of styles held in a ClonableList, with lookup of a
 * single style by its ID.
 */
package com.dranetor.sdk.occa.report.styles;

import com.dranetor.sdk.occa.report.lib.ClonableList;
import com.dranetor.sdk.occa.report.lib.IClone;

public interface IStyleSet extends IClone {
  
  IStyleSet clone(boolean deepClone);
  
  ClonableList<IStyle> getStyles();

  IStyle getStyle(String styleID);
  
  String getDescription();
  void setDescription(String newDescription);
}
