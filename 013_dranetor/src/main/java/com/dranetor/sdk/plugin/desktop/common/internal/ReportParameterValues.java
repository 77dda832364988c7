/*
 * Presents a parameter's stored values as a list whose entries are nested property bags, counted
 * under SI_NUM_VALUES and keyed from SI_VALUE0. Each entry is wrapped as a single, range or
 * condition-range value, chosen from the properties it holds. The add methods create a nested bag
 * with default properties, clear the no-value flag and then append the wrapped object. getValues
 * turns the list and the flag into a Values object for a locale, and refresh copies these
 * properties into another bag.
 */
package com.dranetor.sdk.plugin.desktop.common.internal;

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

class ReportParameterValues extends AbstractSDKList implements IReportParameterValues, Refreshable {

    private final IProperties properties;

    /**
     * The value type handed to every wrapper built in createCollectionObject.
     */
    private final int valueType;

    /**
     * The ID for the no-value flag, defined by name once when the class loads and shared by all
     * instances.
     */
    private static final Integer SI_IS_NO_VALUE = PropertyIDs.define("SI_IS_NO_VALUE");

    ReportParameterValues(IProperties iProperties, int i) {
        super((PropertyBag) iProperties, PropertyIDs.SI_NUM_VALUES, null, false, PropertyIDs.SI_VALUE0, false);
        this.properties = iProperties;
        this.valueType = i;
    }

    @Override // com.dranetor.sdk.plugin.desktop.common.IReportParameterValues
    public synchronized IReportParameterSingleValue addSingleValue() {
        // The nested bag is added and filled with single-value defaults before the wrapper is
        // appended. setNoValue(false) does not call clear(), since only true does, so the new
        // entry is kept.
        SingleValueReportParameter.setDefaultProperties((IProperties) this.m_bag.add(null, Property.BAG).getValue());
        // Adding a value clears the no-value flag.
        setNoValue(false);
        return (IReportParameterSingleValue) addNewObjectToCollection();
    }

    @Override // com.dranetor.sdk.plugin.desktop.common.IReportParameterValues
    public synchronized IReportParameterRangeValue addRangeValue() {
        // Same order as addSingleValue, but the new nested bag gets range defaults.
        ParameterRangeValue.setDefaultProperties((IProperties) this.m_bag.add(null, Property.BAG).getValue());
        setNoValue(false);
        return (IReportParameterRangeValue) addNewObjectToCollection();
    }

    public synchronized IReportParameterConditionRangeValue addConditionRangeValue() {
        // Same order as addSingleValue, but the new nested bag gets condition-range defaults.
        ParameterConditionRangeValue.setDefaultProperties((IProperties) this.m_bag.add(null, Property.BAG).getValue());
        setNoValue(false);
        return (IReportParameterConditionRangeValue) addNewObjectToCollection();
    }

    public boolean isNoValue() {
        IProperty prop = this.properties.getProperty(SI_IS_NO_VALUE);
        // A missing flag reads as false; a stored value that is not a Boolean would fail the cast.
        return prop != null && ((Boolean) prop.getValue()).booleanValue();
    }

    /**
     * Setting the flag also removes every value; clearing it keeps them.
     */
    public void setNoValue(boolean noValue) {
        this.properties.setProperty(SI_IS_NO_VALUE, noValue ? Boolean.TRUE : Boolean.FALSE);
        if (noValue) {
            clear();
        }
    }

    public Values getValues(int locale) {
        Values values = new Values();
        // The flag is copied even when entries exist, and each entry converts itself for the given
        // locale, in list order.
        values.setIsNoValue(isNoValue());
        for (int i = 0; i < size(); i++) {
            values.add(((IReportParameterValue) get(i)).getParameterFieldValue(locale));
        }
        return values;
    }

    @Override // com.dranetor.sdk.properties.internal.AbstractSDKList
    protected Object createCollectionObject(int index) {
        IProperties iProperties = (IProperties) this.m_bag.get(index);
        IReportParameterValue iReportParameterValue = null;
        // SI_DATA without SI_MIN means a single value. Any bag with SI_MIN is a range, and it
        // becomes a condition range when SI_FILTER is also present.
        if (iProperties.getProperty(PropertyIDs.SI_DATA) != null && iProperties.getProperty(PropertyIDs.SI_MIN) == null) {
            iReportParameterValue = new SingleValueReportParameter(iProperties, this.valueType, false);
        } else if (iProperties.getProperty(PropertyIDs.SI_MIN) != null) {
            if (iProperties.getProperty(PropertyIDs.SI_FILTER) != null) {
                iReportParameterValue = new ParameterConditionRangeValue(iProperties, this.valueType, false);
            } else {
                iReportParameterValue = new ParameterRangeValue(iProperties, this.valueType, false);
            }
        } else {
            // A nested bag with neither SI_DATA nor SI_MIN fits no kind and raises an unchecked
            // exception.
            throw new SDKRuntimeException.Unexpected();
        }
        return iReportParameterValue;
    }

    /**
     * Copies every property held here into the given bag with putAll.
     */
    @Override // com.dranetor.sdk.plugin.desktop.common.internal.Refreshable
    public void refresh(IProperties bag, IReportRefreshOptions options) throws SDKException {
        ((PropertyBag) bag).putAll((PropertyBag) this.properties);
    }
}
