/*
 * Exposes a parameter's values as typed value objects; they are stored as nested bags counted by
 * SI_NUM_VALUES and numbered from SI_VALUE0. Each add method appends an empty nested bag, fills in
 * default properties for its kind, clears the no-value flag and wraps the new bag.
 * createCollectionObject picks the wrapper class from the properties a bag holds. The no-value
 * flag lives in the same properties as the values, and setting it to true clears them.
 */
package com.dranetor.sdk.plugin.desktop.report.internal;

import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.SDKRuntimeException;
import com.dranetor.sdk.occa.report.data.Values;
import com.dranetor.sdk.plugin.desktop.common.IReportParameterConditionRangeValue;
import com.dranetor.sdk.plugin.desktop.common.IReportParameterRangeValue;
import com.dranetor.sdk.plugin.desktop.common.IReportParameterSingleValue;
import com.dranetor.sdk.plugin.desktop.common.IReportParameterValue;
import com.dranetor.sdk.plugin.desktop.common.IReportParameterValues;
import com.dranetor.sdk.plugin.desktop.common.IReportRefreshOptions;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.IProperty;
import com.dranetor.sdk.properties.internal.AbstractSDKList;
import com.dranetor.sdk.properties.internal.PropertyIDs;

/**
 * The ReportParameterValueList class implements collection objects that are used to manage the prompt
 * values returned from the server
 *  
 */
class ReportParameterValueList extends AbstractSDKList implements IReportParameterValues, RefreshOptionsApplier {
   /**
    * Constructor.
    * 
    * @param p the properties holding the values
    * @param valueType the type of the values
    */
   ReportParameterValueList(final IProperties p, final int valueType) {
      // The same properties are cast to PropertyBag for the base list and are also kept for the
      // no-value flag and for refresh copying.
      super((PropertyBag)p, PropertyIDs.SI_NUM_VALUES, null, false, PropertyIDs.SI_VALUE0, false);
      properties = p;
      this.valueType = valueType;
   }

   /* (non-Javadoc)
    * @see com.dranetor.sdk.plugin.desktop.common.IReportParameterValues@addSingleValue()
    */
   public synchronized IReportParameterSingleValue addSingleValue() {
      // BAG is the property bag type flag
      final IProperty newVal = (IProperty)m_bag.add(null, Property.BAG);
      final IProperties newProps = (IProperties)newVal.getValue();
      ReportParameterSingleValue.initializeBag(newProps); // add default property values
      // Clears the no-value flag before wrapping the new entry, so the flag and a non-empty list
      // agree.
      setNoValue(false);
      return (IReportParameterSingleValue)addNewObjectToCollection();
   }

   /* (non-Javadoc)
    * @see com.dranetor.sdk.plugin.desktop.common.IReportParameterValues@addRangeValue()
    */
   public synchronized IReportParameterRangeValue addRangeValue() {
      final IProperty val = (IProperty)m_bag.add(null, Property.BAG);
      final IProperties props = (IProperties)val.getValue();
      ParameterRangeValue.initialize(props); // create the range versions of all the properties
      // SI_MAX and SI_MIN must already exist after initialize, since their nested bags are read
      // directly here; each bound receives the same defaults as a single value.
      ReportParameterSingleValue.initializeBag((IProperties)props.getProperty(PropertyIDs.SI_MAX).getValue()); // add the default values for max
      ReportParameterSingleValue.initializeBag((IProperties)props.getProperty(PropertyIDs.SI_MIN).getValue()); // add the default values for min
      setNoValue(false);
      return (IReportParameterRangeValue)addNewObjectToCollection();
   }

   /* (non-Javadoc)
    * @see com.dranetor.sdk.plugin.desktop.common.IReportParameterValues@addConditionRangeValue()
    */
   public synchronized IReportParameterConditionRangeValue addConditionRangeValue() {
      final IProperty val = (IProperty)m_bag.add(null, Property.BAG);
      final IProperties props = (IProperties)val.getValue();
      // Creates the SI_MIN, SI_MAX and SI_FILTER properties that mark a condition range.
      ReportParameterConditionRangeValue.initializeBag(props);
      ReportParameterSingleValue.initializeBag((IProperties)props.getProperty(PropertyIDs.SI_MAX).getValue());
      ReportParameterSingleValue.initializeBag((IProperties)props.getProperty(PropertyIDs.SI_MIN).getValue());
      setNoValue(false);
      return (IReportParameterConditionRangeValue)addNewObjectToCollection();
   }

   /**
    * Copies the no-value flag, then converts each entry in list order through
    * getParameterFieldValue with paramType; an empty list gives an empty Values.
    */
   public Values getValues(final int paramType) {
      final Values values = new Values();
      values.setIsNoValue(isNoValue());
      for (int i = 0; i < size(); i++) {
         final IReportParameterValue val = (IReportParameterValue)get(i);
         values.add(val.getParameterFieldValue(paramType));
      }
      return values;
   }

   /* (non-Javadoc)
    * @see com.dranetor.sdk.properties.internal.AbstractSDKList@createCollectionObject(int)
    */
   protected Object createCollectionObject(final int index) {
      final IProperties props = (IProperties)m_bag.get(index);
      Object returnObj = null;
      // Example: a bag with SI_DATA and no SI_MIN becomes a single value; a bag with SI_MIN and
      // SI_FILTER becomes a condition range; a bag with SI_MIN only becomes a plain range, even if
      // it also holds SI_DATA.
      if (props.getProperty(PropertyIDs.SI_DATA) != null && props.getProperty(PropertyIDs.SI_MIN) == null) {
         returnObj = new ReportParameterSingleValue(props, valueType, false);
      } else if (props.getProperty(PropertyIDs.SI_MIN) != null) {
         if (props.getProperty(PropertyIDs.SI_FILTER) != null) {
            returnObj = new ReportParameterConditionRangeValue(props, valueType, false);
         } else {
            returnObj = new ParameterRangeValue(props, valueType, false);
         }
      } else {
         // A bag with neither SI_DATA nor SI_MIN fits none of the three value kinds.
         throw new SDKRuntimeException.Unexpected();
      }
      return returnObj;
   }

   /* (non-Javadoc)
    * @see com.dranetor.sdk.plugin.desktop.report.internal.RefreshOptionsApplier@applyRefreshOptions(com.dranetor.sdk.properties.IProperties, com.dranetor.sdk.plugin.desktop.common.IReportRefreshOptions)
    */
   public void applyRefreshOptions(final IProperties depProperties, final IReportRefreshOptions refreshOptions) throws SDKException {
      // copy over the values from the properties
      final PropertyBag source = (PropertyBag)properties;
      final PropertyBag dest = (PropertyBag)depProperties;
      // Copies every property of this list's bag into depProperties, overwriting entries with the
      // same key.
      dest.putAll(source);
   }

   public boolean isNoValue() {
      boolean retVal = false;
      // An absent flag reads as false.
      final IProperty prop = properties.getProperty(ReportPropertyIDs.SI_IS_NO_VALUE);
      if (prop != null) {
         retVal = ((Boolean)prop.getValue()).booleanValue();
      }
      return retVal;
   }

   public void setNoValue(final boolean value) {
      properties.setProperty(ReportPropertyIDs.SI_IS_NO_VALUE, (value ? Boolean.TRUE : Boolean.FALSE));
      if (value) {
         // Setting the flag to true empties the list; setting it to false keeps the existing
         // entries.
         clear(); // clear any existing values
      }
   }

   /**
    * The same bag the base list reads; it holds SI_IS_NO_VALUE alongside the values.
    */
   private final IProperties properties;
   /**
    * Passed unchanged to every wrapper that createCollectionObject builds.
    */
   private final int valueType;
}
