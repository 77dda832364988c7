/*
 * Declares read access to one report parameter: its current and default values, prompt text, edit
 * mask, grouping and range flags, the value kinds it allows and the report it belongs to. The only
 * setter is for prompt-on-demand viewing. Two nested interfaces name int codes, one for pick-list
 * sorting and one for value types.
 */
package com.dranetor.sdk.plugin.desktop.common;

import com.dranetor.sdk.occa.report.data.ParameterField;

import java.util.Locale;

public interface IReportParameter {
   IReportParameterValues getCurrentValues();

   IReportParameterValues getDefaultValues();

   boolean isEditingDisallowed();

   String getEditMask();

   boolean isExclusiveGroupEnabled();

   boolean isMultipleValuesEnabled();

   boolean isNullValueEnabled();

   boolean isRangeLimitEnabled();

   boolean isShowDescriptionOnlyEnabled();

   boolean isSortBasedOnDescEnabled();

   int getGroupNumber();

   boolean isCurrentValueSet();

   boolean isDefaultValueSet();

   /**
    * Both limits come back as Object, so callers have to check the runtime type before using them.
    */
   Object getMaximumValue();

   Object getMinimumValue();

   ParameterField getParameterField();

   String getParameterName();

   boolean isPartOfGroup();

   boolean isPromptOnDemandViewing();

   void setPromptOnDemandViewing(boolean prompt);

   String getPrompt();

   String getReportName();

   boolean isDiscreteValueSupported();

   boolean isRangeValueSupported();

   String getValueDisplayString(Locale locale);

   int getValueType();

   /**
    * Codes run from 0 to 4, with 0 for no sorting.
    */
   public interface ParameterPickListSortMethod {
      int NoSort = 0;
      int AlphanumericAscending = 1;
      int AlphanumericDescending = 2;
      int NumericAscending = 3;
      int NumericDescending = 4;
   }

   /**
    * @return the id of the dynamic cascading prompt group the parameter belongs to, or null
    */
   String getDynamicCascadePromptGroupID() throws SDKException;

   /**
    * Codes run from 0 to 6, with distinct codes for date, time and date-time.
    */
   public interface ReportVariableValueType {
      int NUMBER = 0;
      int CURRENCY = 1;
      int BOOLEAN = 2;
      int DATE = 3;
      int TIME = 4;
      int DATE_TIME = 5;
      int STRING = 6;
   }
}
