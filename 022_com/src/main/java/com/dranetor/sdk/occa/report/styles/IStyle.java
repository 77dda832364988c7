/*
 * Declares a style's ID and its formatting values, each with a getter and a setter. The boxed
 * Boolean and Integer types let a value stay null when it is not set.
 */
package com.dranetor.sdk.occa.report.styles;

import com.dranetor.sdk.occa.report.lib.IClone;

public interface IStyle extends IClone {
  
  /**
   * Redeclares clone with an IStyle return type, so callers need no cast.
   */
  IStyle clone(boolean deepClone);
  
  String getStyleID();
  
  void setStyleID(String newStyleID);
  
  void setUnderlined(Boolean newUnderlined);
  Boolean getUnderlined();

  void setBolded(Boolean newBolded);
  Boolean getBolded();

  void setItalicized(Boolean newItalicized);
  Boolean getItalicized();

  void setFontFace(String newFontFace);
  String getFontFace();
  
  void setFontSize(Integer newFontSize);
  Integer getFontSize();
  
  void setFontColor(String newFontColor);
  String getFontColor();
  
  void setBackgroundColor(String newBackgroundColor);
  String getBackgroundColor();
}
