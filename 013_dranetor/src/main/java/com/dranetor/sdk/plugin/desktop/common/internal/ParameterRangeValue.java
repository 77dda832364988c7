package com.dranetor.sdk.plugin.desktop.common.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.SDKRuntimeException;
import com.dranetor.sdk.occa.report.data.ParameterFieldRangeValue;
import com.dranetor.sdk.occa.report.data.ParameterFieldValue;
import com.dranetor.sdk.occa.report.data.RangeValueBoundType;
import com.dranetor.sdk.plugin.desktop.common.IReportParameterRangeValue;
import com.dranetor.sdk.plugin.desktop.common.IReportParameterSingleValue;
import com.dranetor.sdk.plugin.desktop.common.IReportParameterValue;
import com.dranetor.sdk.plugin.desktop.report.internal.TypedObjectFactory;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.IProperty;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.util.Locale;

/**
 * A parameter range held in a property set. SI_MIN and SI_MAX are nested property sets for the two
 * ends. SI_OPTIONS holds bit flags, for example 6 means both bounds are exclusive.
 */
class ParameterRangeValue implements IReportParameterRangeValue, IReportParameterValue {

   // FLAG DEFINITIONS -
   // THESE DESCRIBE THE CHARACTERISTICS OF THE RANGEVALUE ITSELF
   private static final int FLAG_NULL = 1;
   /**
    * Each flag uses its own bit (1, 2, 4, 8, 16), so they combine with OR. An absent or zero
    * SI_OPTIONS means a non-null, bounded range that includes both ends.
    */
   private static final int FLAG_UPPER_EXCLUSIVE = 2;
   private static final int FLAG_LOWER_EXCLUSIVE = 4;
   private static final int FLAG_UPPER_UNBOUNDED = 8; // no upper bound
   private static final int FLAG_LOWER_UNBOUNDED = 16; // no lower bound

   private final IProperties properties;
   private final int valueType;

   private IReportParameterSingleValue fromValue;
   private IReportParameterSingleValue toValue;

   /** Initial value of the options property */
   private static final Integer defaultOptions= new Integer(0);

   /**
    * @param properties
    * @param valueType
    * @param createOptionalMembers
    */
   ParameterRangeValue(IProperties properties, int valueType, boolean createOptionalMembers) {
      this.properties = properties;
      this.valueType = valueType;
      if (createOptionalMembers) {
         // When createOptionalMembers is set, SI_OPTIONS is reset to 0 and SI_MIN/SI_MAX are added
         // before they are read below.
         initialize(properties);
      }

      // get min and max properties
      IProperty minProperty = properties.getProperty(PropertyIDs.SI_MIN);
      // If SI_MIN is present but empty, PropertyNotFound is thrown before SI_MAX is looked at.
      // Both ends are built with the same valueType and flag.
      IProperties minProperties = minProperty == null ? null : (IProperties) minProperty.getValue();
      if (minProperties != null) {
         fromValue = new SingleValueReportParameter(minProperties, valueType,createOptionalMembers);
      } else {
         throw new SDKRuntimeException.PropertyNotFound("SI_MIN");
      }
      IProperty maxProperty = properties.getProperty(PropertyIDs.SI_MAX);
      IProperties maxProperties = maxProperty == null ? null : (IProperties) maxProperty.getValue();
      if (maxProperties != null) {
         toValue = new SingleValueReportParameter(maxProperties, valueType, createOptionalMembers);
      } else {
         throw new SDKRuntimeException.PropertyNotFound("SI_MAX");
      }
   }

   public ParameterFieldValue getParameterFieldValue(int nativeDataType) {

      ParameterFieldRangeValue value = new ParameterFieldRangeValue();

      IReportParameterSingleValue begin = this.getFromValue();
      IReportParameterSingleValue end = this.getToValue();

      // This method declares no checked exception, so a conversion failure is rethrown unchecked,
      // carrying the native type.
      try {
         value.setBeginValue(TypedObjectFactory.createTypedObject(begin.getValue(), nativeDataType));
         value.setEndValue(TypedObjectFactory.createTypedObject(end.getValue(), nativeDataType));
      } catch (SDKException e) {
         throw new SDKRuntimeException.UnexpectedValue(e.getMessage(), nativeDataType);
      }

      // The range description comes from the lower end only.
      value.setDescription(begin.getDescription());

      // An unbounded side takes precedence, and its exclusive flag is then ignored.
      if (this.isLowerBoundNotAvailable()) {
         value.setLowerBoundType(RangeValueBoundType.noBound);
      } else {
         value.setLowerBoundType(this.isLowerBoundIncluded() ? RangeValueBoundType.inclusive : RangeValueBoundType.exclusive);

      }

      if (this.isUpperBoundNotAvailable()) {
         value.setUpperBoundType(RangeValueBoundType.noBound);
      } else {
         value.setUpperBoundType(this.isUpperBoundIncluded() ? RangeValueBoundType.inclusive : RangeValueBoundType.exclusive);
      }

      return value;
   }

   /**
    *
    * {@inheritDoc}
    */
   public IReportParameterSingleValue getFromValue() {
      return fromValue;
   }

   /**
    * @return true if lower bound not available
    */
   public boolean isLowerBoundNotAvailable() {
      return hasOption(FLAG_LOWER_UNBOUNDED);
   }

   /**
    * Designates whether or not the lower bound is available for this range
    * value.
    *
    * @param lowerBoundNotAvailable
    *           designates whether or not the lower bound is available for this
    *           range value.
    */
   public void setLowerBoundNotAvailable(boolean lowerBoundNotAvailable) {
      setOption(FLAG_LOWER_UNBOUNDED, lowerBoundNotAvailable);
   }

   /**
    * @return true if upper bound not available
    */
   public boolean isUpperBoundNotAvailable() {
      return hasOption(FLAG_UPPER_UNBOUNDED);
   }

   /**
    * Designates whether or not the upper bound is available for this range
    * value.
    *
    * @param upperBoundNotAvailable
    *           designates whether or not the upper bound is available for this
    *           range value.
    */
   public void setUpperBoundNotAvailable(boolean upperBoundNotAvailable) {
      setOption(FLAG_UPPER_UNBOUNDED, upperBoundNotAvailable);
   }

   /**
    * @return true if lower bound included
    */
   public boolean isLowerBoundIncluded() {
      // The flag records exclusion, so a cleared bit, or no SI_OPTIONS at all, means the bound is
      // included.
      return !hasOption(FLAG_LOWER_EXCLUSIVE);
   }

   /**
    * Designates whether or not the lower bound is included in this range value.
    *
    * @param lowerBoundIncluded
    *           designates whether or not the lower bound is included in this
    *           range value.
    */
   public void setLowerBoundIncluded(boolean lowerBoundIncluded) {
      setOption(FLAG_LOWER_EXCLUSIVE, !lowerBoundIncluded);
   }

   /**
    * @return true if upper bound included
    */
   public boolean isUpperBoundIncluded() {
      return !hasOption(FLAG_UPPER_EXCLUSIVE);
   }

   /**
    * Designates whether or not the upper bound is included in this range value.
    *
    * @param upperBoundIncluded
    *           designates whether or not the upper bound is included in this
    *           range value.
    */
   public void setUpperBoundIncluded(boolean upperBoundIncluded) {
      setOption(FLAG_UPPER_EXCLUSIVE, !upperBoundIncluded);
   }

   /**
    * @return true if isNull
    */
   public boolean isNull() {
      return hasOption(FLAG_NULL);
   }

   /**
    * @param isNull
    *           whether or not this range value is "null"
    */
   public void setNull(boolean isNull) {
      setOption(FLAG_NULL, isNull);
   }

   /**
    * @return to value
    */
   public IReportParameterSingleValue getToValue() {
      return toValue;
   }

   /**
    *
    * {@inheritDoc}
    */
   public String makeDisplayString(Locale locale) {
      StringBuffer displayString = new StringBuffer();
      // An unbounded side prints a parenthesis and no value. For example, a lower bound of 1
      // included and an upper bound of 5 excluded give "[1..5)", and no lower bound with 10
      // included gives "(..10]".
      if (isLowerBoundNotAvailable()) {
         displayString.append("(");
      } else {
         // presence of lower bound
         if (isLowerBoundIncluded()) {
            displayString.append("[");
         } else {
            displayString.append("(");
         }
         displayString.append(fromValue.makeDisplayString(locale));
      }

      displayString.append("..");

      if (isUpperBoundNotAvailable()) {
         displayString.append(")");
      } else {
         // presence of upper bound
         displayString.append(toValue.makeDisplayString(locale));
         if (isUpperBoundIncluded()) {
            displayString.append("]");
         } else {
            displayString.append(")");
         }
      }

      return displayString.toString();
   }

   /**
    * Add optional members to the properties
    *
    * @param properties
    *           IProperties to which the optional members will be added.
    */
   public static void initialize(IProperties properties) {
      // Replaces any existing options with 0, which clears every flag.
      properties.setProperty(PropertyIDs.SI_OPTIONS, defaultOptions);
      properties.add(PropertyIDs.SI_MIN, null, IProperty.BAG);
      properties.add(PropertyIDs.SI_MAX, null, IProperty.BAG);
   }

   /**
    * Writes the properties of a new range value: the options, and the SI_MIN and SI_MAX bags
    * each holding the defaults of a single value.
    *
    * @param properties
    *           IProperties of the new range value.
    */
   public static void setDefaultProperties(IProperties properties) {
      initialize(properties);
      SingleValueReportParameter.setDefaultProperties((IProperties) properties.getProperty(PropertyIDs.SI_MIN).getValue());
      SingleValueReportParameter.setDefaultProperties((IProperties) properties.getProperty(PropertyIDs.SI_MAX).getValue());
   }

   /**
    * Does this RangeValue object have the specified supplied option flag enabled?
    *
    * @param flag
    *           the flag to check (only consider the bit in this flag)
    * @return true if the RangeValue has the specified option flag enabled.
    */
   private boolean hasOption(int flag) {
      IProperty propOptions = properties.getProperty(PropertyIDs.SI_OPTIONS);
      // A missing SI_OPTIONS reads as every flag clear.
      if (propOptions == null) {
         return false;
      }
      int optionsValue = ((Integer) propOptions.getValue()).intValue();
      return (optionsValue & flag) != 0;
   }

   /**
    * Set the specified supplied option flag to the supplied value
    *
    * @param flag
    *           the flag to check (only consider the bit in this flag)
    * @param val
    *           the value of the flag.
    */
   private void setOption(int flag, boolean val) {
      IProperty propOptions = properties.getProperty(PropertyIDs.SI_OPTIONS);
      // SI_OPTIONS is created if it is absent. Only the given bit changes, so clearing 2 from 6
      // leaves 4.
      int optionsValue = 0;
      if (propOptions != null) {
         optionsValue = ((Integer) propOptions.getValue()).intValue();
      }
      if (val) {
         // add the flag
         optionsValue |= flag;
      } else {
         // remove the flag
         optionsValue &= ~flag;
      }
      properties.setProperty(PropertyIDs.SI_OPTIONS, new Integer(
            optionsValue));
   }

}
