/*
 * Declares a cloneable holder for a set of StyleOverrideEnum values, read and replaced as one
 * whole EnumSet.
 */
package com.dranetor.sdk.occa.report.styles;

import com.dranetor.sdk.occa.report.lib.IClone;

import java.util.EnumSet;

public interface IStyleOverrides extends IClone {
  
  IStyleOverrides clone(boolean deepClone);
  
  EnumSet<StyleOverrideEnum> getOverrides();
  void setOverrides(EnumSet<StyleOverrideEnum> newOverrides);
}
