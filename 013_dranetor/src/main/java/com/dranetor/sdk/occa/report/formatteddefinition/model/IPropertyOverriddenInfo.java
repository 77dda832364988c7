package com.dranetor.sdk.occa.report.formatteddefinition.model;

import com.dranetor.sdk.occa.report.formatteddefinition.lib.OverriddenProperty;

/**
 * Formatted elements that know which of their properties were overridden from the report's
 * defaults.
 */
public interface IPropertyOverriddenInfo {
   boolean isOverridden (OverriddenProperty property);
   void setOverriddenInfo (int flag);
   }
