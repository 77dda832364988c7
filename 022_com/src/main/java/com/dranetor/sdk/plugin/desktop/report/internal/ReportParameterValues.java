package com.dranetor.sdk.plugin.desktop.report.internal;

import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.SDKRuntimeException;
import com.dranetor.sdk.occa.report.data.ParameterFieldValue;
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
 * Report parameter values collection. Holds a collection of IReportParameterValue objects matching the
 * current list of values.
 */
class ReportParameterValues extends AbstractSDKList implements IReportParameterValues, IUpdateable
{
	/**
	 * Default constructor for the ReportParameterValues class.
	 * 
	 * @param i_propBag bag that will hold the IProperties objects corresponding to each IReportParameterValue
	 * @param i_type the type handed on to each value object created by this collection.
	 */
	ReportParameterValues( IProperties i_propBag, int i_type )
	{
		// The value count is stored under SI_NUM_VALUES, and each value's sub-bag under the ids
		// that start at SI_VALUE0.
		super((PropertyBag) i_propBag, PropertyIDs.SI_NUM_VALUES,
			null, false, PropertyIDs.SI_VALUE0, false);

		m_propBag = i_propBag;
		m_type = i_type;
	}

	/**
	 * @see com.dranetor.sdk.plugin.desktop.common.IReportParameterValues#addSingleValue()
	 */
	public synchronized IReportParameterSingleValue addSingleValue()
	{
		// add a new sub bag for the value
		IProperties newObjProperties = (IProperties)(m_bag.add(null, Property.BAG).getValue());

		// initialize the bag to defaults
		ReportParameterSingleValue.initializeBag(newObjProperties);

		// Adding a value means the parameter is no longer "no value". Passing false only writes
		// the flag and never clears the list, so the new bag stays in place.
		setNoValue(false);

		// wraps the newly added bag in an object and registers it with the parent collection class
		return (IReportParameterSingleValue)(addNewObjectToCollection());
	}

	/**
	 * @see com.dranetor.sdk.plugin.desktop.common.IReportParameterValues#addRangeValue()
	 */
	public synchronized IReportParameterRangeValue addRangeValue()
	{
		// add a new sub bag for the range value
		IProperties newObjProperties = (IProperties)(m_bag.add(null, Property.BAG).getValue());

		// initialize the properties of the new bag
		ReportParameterRangeValue.initializeBag(newObjProperties);

		// now initialize the min and max property bags of the new bag
		IProperties minAndMax = (IProperties)(newObjProperties.getProperty(
				PropertyIDs.SI_MAX ).getValue() );
		// Both ends of the range get the same defaults as a single value, so each end reads like a
		// single value once it is wrapped.
		ReportParameterSingleValue.initializeBag( minAndMax );

		minAndMax = (IProperties)(newObjProperties.getProperty(
				PropertyIDs.SI_MIN ).getValue() );
		ReportParameterSingleValue.initializeBag( minAndMax );

		setNoValue(false);

		// wraps the newly added bag in an object and registers it with the parent collection class
		return (IReportParameterRangeValue)(addNewObjectToCollection());
	}

	/**
	 * @see com.dranetor.sdk.plugin.desktop.common.IReportParameterValues#addConditionRangeValue()
	 */
	public synchronized IReportParameterConditionRangeValue addConditionRangeValue()
	{
		// add a new sub bag for the condition range value
		IProperties newObjProperties = (IProperties)(m_bag.add(null, Property.BAG).getValue());

		// initialize the properties of the new bag
		ReportParameterConditionRangeValue.initializeBag(newObjProperties);

		// now initialize the min and max property bags of the new bag
		IProperties minAndMax = (IProperties)(newObjProperties.getProperty(
				PropertyIDs.SI_MAX ).getValue() );
		// As with a plain range, both the SI_MAX and SI_MIN sub-bags get single-value defaults.
		ReportParameterSingleValue.initializeBag( minAndMax );

		minAndMax = (IProperties)(newObjProperties.getProperty(
				PropertyIDs.SI_MIN ).getValue() );
		ReportParameterSingleValue.initializeBag( minAndMax );

		setNoValue(false);

		// wraps the newly added bag in an object and registers it with the parent collection class
		return (IReportParameterConditionRangeValue)(addNewObjectToCollection());
	}

	/**
	 * @see com.dranetor.sdk.plugin.desktop.common.IReportParameterValues#getValues(int)
	 */
	public Values getValues( int i_valueType )
	{
		// The no-value flag is copied apart from the list, so callers get it even when size() is
		// zero. Values are added in list order, and each is converted with the same i_valueType.
		Values values = new Values();
		values.setIsNoValue( isNoValue() );
		for( int i = 0; i < size(); i++ )
		{
			IReportParameterValue srcValue = (IReportParameterValue)get( i );
			ParameterFieldValue trgtValue = srcValue.getParameterFieldValue( i_valueType );
			values.add( trgtValue );
		}
		return values;
	}

	/**
	 * @see com.dranetor.sdk.plugin.desktop.report.internal.IUpdateable#populate(com.dranetor.sdk.properties.IProperties, com.dranetor.sdk.plugin.desktop.common.IReportRefreshOptions)
	 */
	public void populate( IProperties i_dest, IReportRefreshOptions option )
		throws SDKException
	{
		PropertyBag destBag = (PropertyBag)i_dest;
		// This copies the whole bag, not only the wrapped values: the count, every value sub-bag
		// and the no-value flag all go to the destination.
		destBag.putAll( (PropertyBag)m_propBag );
	}

	/**
     * Creates a new object from the provided index. The object is only a wrapper around
     * the bag at that index.
     * 
     * @param i_index The index of the collection to create.
     * @return a new object of a collection.
     */
    protected Object createCollectionObject(int i_index)
    {
        // The SI_MIN test decides between single and range before SI_FILTER is checked. A bag with
        // SI_DATA and SI_FILTER but no SI_MIN is therefore read as a single value. A bag with
        // neither SI_DATA nor SI_MIN throws.
        IProperties psBag = (IProperties)m_bag.get(i_index);
        Object retVal = null;

        // a bag with data and no minimum is a single value; a bag with a minimum is a range,
        // and a range with a filter is a condition range
        if (psBag.getProperty(PropertyIDs.SI_DATA)!=null && psBag.getProperty(PropertyIDs.SI_MIN)==null) {
            retVal = new ReportParameterSingleValue( psBag, m_type, false );
        } else if (psBag.getProperty(PropertyIDs.SI_MIN) != null) {
            if (psBag.getProperty(PropertyIDs.SI_FILTER) != null) {
                retVal = new ReportParameterConditionRangeValue( psBag, m_type, false );
            } else {
                retVal = new ReportParameterRangeValue( psBag, m_type, false );
            }
        } else {
            // should never happen
            throw new SDKRuntimeException.Unexpected();
        }
        return retVal;
    }


	/**
	 * @see com.dranetor.sdk.plugin.desktop.common.IReportParameterValues#isNoValue()
	 */
	public boolean isNoValue()
	{
		// A missing flag reads as false, so a bag written without it counts as holding values.
		IProperty isNoValueProp = m_propBag.getProperty(ReportPropertyIDs.SI_IS_NO_VALUE);
		if( isNoValueProp == null )
			return false;
		return ((Boolean) isNoValueProp.getValue()).booleanValue();
	}

	/**
	 * @see com.dranetor.sdk.plugin.desktop.common.IReportParameterValues#setNoValue(boolean)
	 */
	public void setNoValue( boolean isNoValue )
	{
		// The flag is written before any clearing. Only true empties the list, and false leaves
		// the existing values alone.
		m_propBag.setProperty( ReportPropertyIDs.SI_IS_NO_VALUE, isNoValue?Boolean.TRUE:Boolean.FALSE );

		// If setting No Values, wipe the values.
		if( isNoValue )
			clear();
	}

	private final IProperties m_propBag;
	/**
	 * Passed unchanged to every value wrapper this collection creates.
	 */
	private final int m_type;
}
