/*
 * Wraps one report parameter's property set and exposes it as typed values: option bits, edit
 * mask, bounds, prompt text, and the current and default value lists. The constructor reads
 * SI_PROMPT_TYPE once, maps it to a value type, and builds both value lists with that type. Every
 * other getter reads the property set again on each call. The option getters all test a bit of
 * SI_OPTIONS through hasOption. getParameterField assembles these getters into a ParameterField,
 * and applyRefreshOptions prunes a refreshed property bag.
 */
package com.dranetor.sdk.plugin.desktop.report.internal;

import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.SDKRuntimeException;
import com.dranetor.sdk.occa.report.data.FieldValueType;
import com.dranetor.sdk.occa.report.data.ParameterDefaultValueDisplayType;
import com.dranetor.sdk.occa.report.data.ParameterField;
import com.dranetor.sdk.occa.report.data.ParameterFieldDiscreteValue;
import com.dranetor.sdk.occa.report.data.ParameterFieldType;
import com.dranetor.sdk.occa.report.data.ParameterSortMethod;
import com.dranetor.sdk.occa.report.data.ParameterSortOrder;
import com.dranetor.sdk.plugin.desktop.common.IReportParameter;
import com.dranetor.sdk.plugin.desktop.common.IReportParameterValue;
import com.dranetor.sdk.plugin.desktop.common.IReportParameterValues;
import com.dranetor.sdk.plugin.desktop.common.IReportRefreshOptions;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.IProperty;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.util.Locale;

class ReportParameter implements IReportParameter, RefreshOptionsApplier, IUpdateable {
   /**
    * Bit masks tested against the Integer in SI_OPTIONS. For example, SI_OPTIONS of 0x005 makes
    * isNullValueEnabled and isMultipleValuesEnabled true and every other flag test false.
    */
   private static final int nullValueFlag             = 0x001;
   private static final int editingDisallowedFlag     = 0x002;
   private static final int multipleValuesFlag        = 0x004;
   private static final int discreteValueFlag         = 0x008;
   private static final int partOfGroupFlag           = 0x010;
   private static final int exclusiveGroupFlag        = 0x020;
   private static final int rangeLimitFlag            = 0x040;
   private static final int rangeValueFlag            = 0x080;
   private static final int showDescriptionOnlyFlag   = 0x100;
   private static final int sortBasedOnDescFlag       = 0x200;
   private static final int inUseFlag                 = 0x400;
   private static final int optionalPromptFlag        = 0x800;
   private static final int conditionRangeValueFlag   = 0x1000;

   /**
    * Both value lists are built once in the constructor and typed by getValueType. defaultValues
    * wraps the caller's defaults when they are given, and otherwise SI_DEFAULT_VALUES.
    */
   private final IReportParameterValues defaultValues;
   private final IProperties parameterProperties;
   private final IReportParameterValues currentValues;
   /**
    * Raw SI_PROMPT_TYPE code, captured at construction. getValueType translates this copy, so a
    * later change to SI_PROMPT_TYPE is not seen.
    */
   private final int promptType;
   /** The locales of the multilingual prompt; null when the parameter was made without them. */
   private Locale pvl;
   /**
    * Second locale tried by getPrompt when pvl gives no prompt; it stays null when the parameter
    * is built by the shorter constructors.
    */
   private Locale fallbackLocale;

   /**
    * Codes as stored in SI_PROMPT_TYPE. Their numbering differs from the value-type codes:
    * timeType is 6 here but maps to value type 4.
    */
   private interface PromptType {
      int numberType    = 0;
      int currencyType  = 1;
      int booleanType   = 2;
      int dateType      = 3;
      int stringType    = 4;
      int textType      = 5;
      int timeType      = 6;
      int dateTimeType  = 7;
   }

   ReportParameter(IProperties parameterProperties) {
      // With no defaults and both locales null, default values come from SI_DEFAULT_VALUES and
      // getPrompt goes straight to SI_PROMPT.
      this(parameterProperties, null);
   }

   /**
    * Constructor
    *
    * @param defaults the defaults that need to be used,
    * if null the defaults from the parameterProperties are used.
    */
   /**
    * As the two-argument constructor; the prompt text is then taken from the multilingual prompts
    * for the preferred viewing locale, else for the fallback locale, else from SI_PROMPT.
    */
   ReportParameter(IProperties parameterProperties, IProperties defaults, Locale pvl, Locale fallbackLocale) {
      // The locales are set after the two-argument constructor has built both value lists, and
      // only getPrompt uses them.
      this(parameterProperties, defaults);
      this.pvl = pvl;
      this.fallbackLocale = fallbackLocale;
   }

   ReportParameter(IProperties parameterProperties, IProperties defaults) {
      this.parameterProperties = parameterProperties;
      // SI_PROMPT_TYPE and SI_CURRENT_VALUES must be present, holding an Integer and a property
      // set. Because getValueType throws UnexpectedValue for a code outside 0 to 7, such a
      // parameter cannot be constructed.
      IProperty property = this.parameterProperties.getProperty(PropertyIDs.SI_PROMPT_TYPE);
      this.promptType = ((Integer)property.getValue()).intValue();
      // Called only after promptType is assigned, since getValueType reads that field.
      int valueType = getValueType();
      property = parameterProperties.getProperty(PropertyIDs.SI_CURRENT_VALUES);
      IProperties currentValueProps = (IProperties)property.getValue();
      currentValues = new ReportParameterValueList(currentValueProps, valueType);
      IProperties defaultProperties = defaults;
      // Caller-supplied defaults take precedence; SI_DEFAULT_VALUES is read only when defaults is
      // null.
      if (defaultProperties == null) {
         property = parameterProperties.getProperty(PropertyIDs.SI_DEFAULT_VALUES);
         defaultProperties = (IProperties)property.getValue();
      }
      defaultValues = new ReportParameterValueList(defaultProperties, valueType);
   }

   /**
    * @see com.dranetor.sdk.plugin.desktop.common.IReportParameter#getCurrentValues()
    */
   public IReportParameterValues getCurrentValues() {
      return this.currentValues;
   }

   /**
    * @return IReportParameterValues
    * @see com.dranetor.sdk.plugin.desktop.common.IReportParameter#getDefaultValues()
    */
   public IReportParameterValues getDefaultValues() {
      return this.defaultValues;
   }

   /**
    * @see com.dranetor.sdk.plugin.desktop.common.IReportParameter#isEditingDisallowed()
    */
   public boolean isEditingDisallowed() {
      return hasOption(editingDisallowedFlag);
   }

   /**
    * @return String
    * @see com.dranetor.sdk.plugin.desktop.common.IReportParameter#getEditMask()
    */
   public String getEditMask() {
      // The required-property getters here throw the unchecked
      // SDKRuntimeException.PropertyNotFound with the property's name, whereas the dynamic-cascade
      // getters below throw the checked SDKException.
      IProperty property = parameterProperties.getProperty(PropertyIDs.SI_EDIT_MASK);
      if (property == null) {
         throw new SDKRuntimeException.PropertyNotFound("SI_EDIT_MASK");
      }
      return (String)property.getValue();
   }

   /**
    * Reports as having group options for the parameter.
    *
    * @return boolean
    * @see com.dranetor.sdk.plugin.desktop.common.IReportParameter#isExclusiveGroupEnabled()
    */
   public boolean isExclusiveGroupEnabled() {
      return hasOption(exclusiveGroupFlag);
   }

   /**
    * @return boolean
    * @see com.dranetor.sdk.plugin.desktop.common.IReportParameter#isMultipleValuesEnabled()
    */
   public boolean isMultipleValuesEnabled() {
      return hasOption(multipleValuesFlag);
   }

   /**
    * @return boolean
    * @see com.dranetor.sdk.plugin.desktop.common.IReportParameter#isNullValueEnabled()
    */
   public boolean isNullValueEnabled() {
      return hasOption(nullValueFlag);
   }

   /**
    * @return boolean
    * @see com.dranetor.sdk.plugin.desktop.common.IReportParameter#isRangeLimitEnabled()
    */
   public boolean isRangeLimitEnabled() {
      return hasOption(rangeLimitFlag);
   }

   /**
    * @return boolean
    * @see com.dranetor.sdk.plugin.desktop.common.IReportParameter#isShowDescriptionOnlyEnabled()
    */
   public boolean isShowDescriptionOnlyEnabled() {
      return hasOption(showDescriptionOnlyFlag);
   }

   /**
    * If true, the default values will be sorted based on the description otherwise they will be
    * sorted based on the discrete value.
    *
    * @return boolean
    * @see com.dranetor.sdk.plugin.desktop.common.IReportParameter#isSortBasedOnDescEnabled()
    */
   public boolean isSortBasedOnDescEnabled() {
      return hasOption(sortBasedOnDescFlag);
   }

   /**
    * @return int
    * @see com.dranetor.sdk.plugin.desktop.common.IReportParameter#getGroupNumber()
    */
   public int getGroupNumber() {
      IProperty property = parameterProperties.getProperty(PropertyIDs.SI_NUM_GROUP);
      if (property != null) {
         return ((Integer)property.getValue()).intValue();
      }
      throw new SDKRuntimeException.PropertyNotFound("SI_NUM_GROUP");
   }

   /**
    * @return boolean
    * @see com.dranetor.sdk.plugin.desktop.common.IReportParameter#isCurrentValueSet()
    */
   public boolean isCurrentValueSet() {
      // An explicit no-value marker counts as set even with zero entries. That is why
      // getValueDisplayString tests isNoValue before reading index 0.
      return this.currentValues.isNoValue() || this.currentValues.size() > 0;
   }

   /**
    * @return boolean
    * @see com.dranetor.sdk.plugin.desktop.common.IReportParameter#isDefaultValueSet()
    */
   public boolean isDefaultValueSet() {
      // Only the number of default entries matters; a no-value marker does not count here.
      return this.defaultValues.size() > 0;
   }

   /** @return Object */
   public Object getMaximumValue() {
      IProperty property = parameterProperties.getProperty(PropertyIDs.SI_MAX);
      if (property != null) {
         return property.getValue();
      }
      throw new SDKRuntimeException.PropertyNotFound("SI_MAX");
   }

   /** @return Object */
   public Object getMinimumValue() {
      IProperty property = parameterProperties.getProperty(PropertyIDs.SI_MIN);
      if (property != null) {
         return property.getValue();
      }
      throw new SDKRuntimeException.PropertyNotFound("SI_MIN");
   }

   /** @return ParameterField */
   public ParameterField getParameterField() {
      // Builds a fresh ParameterField on each call. getEditMask, getParameterName, getPrompt,
      // getReportName and isPromptOnDemandViewing throw when their property is missing, and none
      // of them is caught here. Those properties are therefore required, and only the bounds are
      // optional.
      ParameterField pfield = new ParameterField();
      pfield.setCurrentValues(
         this.getCurrentValues().getValues(getValueType()));
      pfield.setDefaultValues(
         this.getDefaultValues().getValues(getValueType()));
      pfield.setEditMask(getEditMask());
      // An SDKRuntimeException from reading or setting the maximum is swallowed, so the field is
      // then built without a maximum. The minimum below is handled the same way.
      try {
         ParameterFieldDiscreteValue maxVal = new ParameterFieldDiscreteValue();
         maxVal.setValue(this.getMaximumValue());
         pfield.setMaximumValue(maxVal);
      } catch (SDKRuntimeException E) {
      }
      try {
         ParameterFieldDiscreteValue minVal = new ParameterFieldDiscreteValue();
         minVal.setValue(this.getMinimumValue());
         pfield.setMinimumValue(minVal);
      } catch (SDKRuntimeException E) {
      }
      pfield.setName(this.getParameterName());
      pfield.setDescription(this.getPrompt());
      String subreportName = this.getReportName();
      // A null or empty subreport name leaves the field's report name unset.
      if (subreportName != null && subreportName.length() > 0) {
         pfield.setReportName(subreportName);
      }
      // Switches on the value type, not the raw prompt type. A prompt type of 6 gives value type 4
      // and so a time field, while prompt types 4 and 5 both give 6 and a string field.
      // getValueType returns only 0 to 6 or throws, so the default branch is not reached from it.
      switch (getValueType()) {
         case 0:
            pfield.setType(FieldValueType.numberField);
            break;
         case 1:
            pfield.setType(FieldValueType.currencyField);
            break;
         case 2:
            pfield.setType(FieldValueType.booleanField);
            break;
         case 3:
            pfield.setType(FieldValueType.dateField);
            break;
         case 4:
            pfield.setType(FieldValueType.timeField);
            break;
         case 5:
            pfield.setType(FieldValueType.dateTimeField);
            break;
         case 6:
            pfield.setType(FieldValueType.stringField);
            break;
         default:
            pfield.setType(FieldValueType.unknownField);
            break;
      }
      // Custom current values are allowed exactly when the parameter prompts on demand viewing.
      pfield.setAllowCustomCurrentValues(this.isPromptOnDemandViewing());
      pfield.setAllowMultiValue(this.isMultipleValuesEnabled());
      pfield.setAllowNullValue(this.isNullValueEnabled());
      if (isShowDescriptionOnlyEnabled()) {
         pfield.setDefaultValueDisplayType(ParameterDefaultValueDisplayType.displayDescriptionOnly);
      } else {
         pfield.setDefaultValueDisplayType(ParameterDefaultValueDisplayType.displayDescriptionAndValue);
      }
      if (isSortBasedOnDescEnabled()) {
         pfield.setDefaultValueSortMethod(ParameterSortMethod.basedOnDescription);
      } else {
         pfield.setDefaultValueSortMethod(ParameterSortMethod.basedOnValue);
      }
      // The sort order is fixed at numerical ascending whatever the option bits say.
      pfield.setDefaultValueSortOrder(ParameterSortOrder.numericalAscending);
      pfield.setParameterType(ParameterFieldType.reportParameter);
      pfield.setIsOptionalPrompt(this.isOptionalPrompt());
      return pfield;
   }

   /** @return String */
   public String getParameterName() {
      IProperty property = parameterProperties.getProperty(PropertyIDs.SI_NAME);
      if (property != null) {
         return (String)property.getValue();
      }
      throw new SDKRuntimeException.PropertyNotFound("SI_NAME");
   }

   /** @return boolean */
   public boolean isPartOfGroup() {
      return hasOption(partOfGroupFlag);
   }

   /**
    * Determines if the viewer is prompted for values when it is displayed.
    *
    * @return boolean
    * @see com.dranetor.sdk.plugin.desktop.common.IReportParameter#isPromptOnDemandViewing()
    */
   public boolean isPromptOnDemandViewing() {
      IProperty property = parameterProperties.getProperty(PropertyIDs.SI_PROMPT_USER_VIEWING);
      if (property == null) {
         throw new SDKRuntimeException.PropertyNotFound("SI_PROMPT_USER_VIEWING");
      }
      return ((Boolean)property.getValue()).booleanValue();
   }

   /**
    * If true the viewer prompts the user for values when it is displayed
    *
    * @param propValue
    */
   public void setPromptOnDemandViewing(boolean propValue) {
      // applyRefreshOptions removes this key from every refreshed bag it is given.
      parameterProperties.setProperty(PropertyIDs.SI_PROMPT_USER_VIEWING, propValue ? Boolean.TRUE : Boolean.FALSE);
   }

   /** @return String */
   public String getPrompt() {
      // try multilingual first
      IProperty mlProperty = parameterProperties.getProperty(ReportPropertyIDs.SI_ML_PROMPT);
      // Multilingual prompts are used only when SI_ML_PROMPT holds a PropertyBag. Each locale is
      // looked up with getStringNoFallback: pvl first, then fallbackLocale. If both give null, the
      // plain SI_PROMPT is read.
      if (mlProperty != null && mlProperty.getValue() instanceof PropertyBag) {
         PropertyBag mlPrompts = (PropertyBag)mlProperty.getValue();
         String prompt = (pvl == null) ? null : mlPrompts.getStringNoFallback(pvl);
         // When pvl is null, only fallbackLocale is tried. When both are null, the multilingual
         // bag is skipped in effect.
         if (prompt == null && fallbackLocale != null) {
            prompt = mlPrompts.getStringNoFallback(fallbackLocale);
         }
         if (prompt != null) {
            return prompt;
         }
      }
      IProperty property = parameterProperties.getProperty(PropertyIDs.SI_PROMPT);
      if (property != null) {
         return (String)property.getValue();
      }
      throw new SDKRuntimeException.PropertyNotFound("SI_PROMPT");
   }

   /** @return String */
   public String getReportName() {
      // getParameterField calls this method, so a missing SI_SUBREPORT also makes that call fail.
      IProperty property = parameterProperties.getProperty(PropertyIDs.SI_SUBREPORT);
      if (property == null) {
         throw new SDKRuntimeException.PropertyNotFound("SI_SUBREPORT");
      }
      return (String)property.getValue();
   }

   /** @return boolean */
   public boolean isDiscreteValueSupported() {
      if (hasOption(discreteValueFlag)) {
         return true;
      }
      return false;
   }

   /** @return boolean */
   public boolean isRangeValueSupported() {
      return hasOption(rangeValueFlag);
   }

   /** @return boolean */
   public boolean isOptionalPrompt() {
      return hasOption(optionalPromptFlag);
   }

   /** The in-use bit is stored inverted: it marks a parameter that is not in use. */
   public boolean isInUse() {
      // With no SI_OPTIONS, hasOption returns false, so the parameter counts as in use.
      return !hasOption(inUseFlag);
   }

   /** @return boolean */
   public boolean isConditionRangeValueSupported() {
      return hasOption(conditionRangeValueFlag);
   }

   /** Only a stored Boolean.TRUE counts as hidden; a missing SI_HIDDEN_PROMPT is not hidden. */
   public boolean isHiddenPrompt() {
      IProperty property = parameterProperties.getProperty(PropertyIDs.SI_HIDDEN_PROMPT);
      return property != null && Boolean.TRUE.equals(property.getValue());
   }

   /** A missing SI_IS_DATA_PARAMETER counts as a data parameter. */
   public boolean isDataParameter() {
      IProperty property = parameterProperties.getProperty(PropertyIDs.SI_IS_DATA_PARAMETER);
      // Only a missing property defaults to true. A stored value is cast to Boolean, and the same
      // holds for the prerequisite check below.
      return property == null ? true : ((Boolean)property.getValue()).booleanValue();
   }

   /** A missing SI_PROMPT_IS_PREREQUISITE_INFO_AVAILABLE counts as available. */
   public boolean isPrerequisiteInfoAvailable() {
      IProperty property = parameterProperties.getProperty(PropertyIDs.SI_PROMPT_IS_PREREQUISITE_INFO_AVAILABLE);
      return property == null ? true : ((Boolean)property.getValue()).booleanValue();
   }

   public boolean isDynamicCascadePromptAvailable() {
      // A missing SI_HAS_BINARY_DATA means no dynamic cascade prompt. The data and group id are
      // read from SI_BINARY_DATA and SI_GROUP_ID by the next two methods.
      IProperty property = parameterProperties.getProperty(PropertyIDs.SI_HAS_BINARY_DATA);
      if (property == null) {
         return false;
      }
      return ((Boolean)property.getValue()).booleanValue();
   }

   /**
    * Unlike most getters here, a missing property raises the checked SDKException, which callers
    * must handle.
    */
   public byte[] getDynamicCascadePromptData() throws SDKException {
      IProperty property = parameterProperties.getProperty(PropertyIDs.SI_BINARY_DATA);
      if (property == null) {
         throw new SDKException.PropertyNotFound("SI_BINARY_DATA");
      }
      return (byte[])property.getValue();
   }

   public String getDynamicCascadePromptGroupID() throws SDKException {
      IProperty property = parameterProperties.getProperty(PropertyIDs.SI_GROUP_ID);
      if (property == null) {
         throw new SDKException.PropertyNotFound("SI_GROUP_ID");
      }
      return (String)property.getValue();
   }

   /** @return String */
   public String getValueDisplayString(Locale locale) {
      // If there are no values, because they are null, we need to reflect
      // that by returning nothing.
      String returnValue = "";
      // otherwise if there is a value, use it:
      if (isCurrentValueSet()) {
         // The no-value marker yields the empty string, even though isCurrentValueSet returned
         // true.
         if (this.currentValues.isNoValue()) {
            return returnValue;
         }
         // Only the first current value is shown; further values are summarised below.
         IReportParameterValue rpval = (IReportParameterValue)this.currentValues.get(0);
         // Password edit masks hide the displayed value.

         if (getEditMask().equalsIgnoreCase("Password")  || getEditMask().equals("*")) {
            // For a mask of Password in any case, or exactly *, the whole display string is
            // replaced by a single asterisk, which also hides its length: a value shown as 1234
            // becomes *. getEditMask throws if SI_EDIT_MASK is missing, so displaying a set value
            // needs that property.
            StringBuffer buffer = new StringBuffer(rpval.makeDisplayString(locale));
            buffer.replace(0, buffer.length(), "*");
            returnValue = buffer.toString();
         } else {
            returnValue = rpval.makeDisplayString(locale);
         }
         // With more than one value the text gets ", ..." appended; for example, values shown as
         // 10 and 20 give "10, ...".
         if (this.currentValues.size() > 1) {
            returnValue = returnValue + ", ...";
         }
      }
      return returnValue;
   }

   /** @return int */
   public int getValueType() {
      // value types: 0 number, 1 currency, 2 boolean, 3 date, 4 time, 5 date-time, 6 string
      int reportValueType;
      // Prompt types 4 and 5 both map to 6, and prompt types 6 and 7 map to 4 and 5. Any code
      // outside 0 to 7 throws UnexpectedValue.
      switch (this.promptType) {
         case PromptType.numberType:
            reportValueType = 0;
            break;
         case PromptType.currencyType:
            reportValueType = 1;
            break;
         case PromptType.booleanType:
            reportValueType = 2;
            break;
         case PromptType.dateType:
            reportValueType = 3;
            break;
         case PromptType.stringType:
            reportValueType = 6;
            break;
         case PromptType.textType:
            reportValueType = 6;
            break;
         case PromptType.timeType:
            reportValueType = 4;
            break;
         case PromptType.dateTimeType:
            reportValueType = 5;
            break;
         default:
            throw new SDKRuntimeException.UnexpectedValue("SI_PROMPT_TYPE", this.promptType);
      }
      return reportValueType;
   }

   private boolean hasOption(int flag) {
      IProperty property = this.parameterProperties.getProperty(PropertyIDs.SI_OPTIONS);
      if (property == null) {
         // no options present: treat every flag as unset
         return false;
      }
      // Masks the stored Integer with a single flag. For example, options 0x840 with flag 0x800
      // give 0x800, so isOptionalPrompt is true.
      return (((((Integer)parameterProperties.getProperty(PropertyIDs.SI_OPTIONS).getValue()).intValue()) & flag) != 0);
   }

   /**
    * @see com.dranetor.sdk.plugin.desktop.report.internal.RefreshOptionsApplier#applyRefreshOptions(com.dranetor.sdk.properties.IProperties, com.dranetor.sdk.plugin.desktop.common.IReportRefreshOptions)
    */
   /**
    * The same pruning as applyRefreshOptions, under the name the report's parameter list calls.
    */
   public void populate(IProperties dest, IReportRefreshOptions options) throws SDKException {
      applyRefreshOptions(dest, options);
   }

   public void applyRefreshOptions(IProperties properties, IReportRefreshOptions options) throws SDKException {
      // The given properties must be a PropertyBag; any other IProperties fails at this cast.
      PropertyBag bag = (PropertyBag)properties;
      // remove CURRENT_VALUES as appropriate
      if (!options.isOptionEnabled(4)) {
         bag.removeLocal(PropertyIDs.SI_CURRENT_VALUES);
         bag.removeLocal(PropertyIDs.SI_DEFAULT_VALUES);
      }
      // remove SI_PROMPT_USER_VIEWING as appropriate
      bag.removeLocal(PropertyIDs.SI_PROMPT_USER_VIEWING);
   }
}
