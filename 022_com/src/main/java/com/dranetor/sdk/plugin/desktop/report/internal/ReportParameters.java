package com.dranetor.sdk.plugin.desktop.report.internal;

import com.dranetor.celib.properties.PropertyArrayHelper;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.plugin.desktop.common.IReportParameter;
import com.dranetor.sdk.plugin.desktop.common.IReportRefreshOptions;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.IProperty;
import com.dranetor.sdk.properties.internal.AbstractSDKList;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.dranetor.sdk.properties.internal.SDKPropertyBagHelper;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Report parameters collection. Holds a collection of IReportParameter objects matching the
 * current list of parameters.
 */
class ReportParameters extends AbstractSDKList implements List, IUpdateable
{

	/**
	 * Default constructor for the ReportParameters class.
	 * 
	 * @param i_propBagList bag that will hold the IProperties objects corresponding to each
	 *            IReportParameter
	 * @param i_promptDefaultValuesBag The bag containing all prompts default values.
	 * @param i_pvl the report's locale
	 * @param i_fallbackLocale the fallback locale
	 */
	ReportParameters( IProperties i_propBagList, IProperties i_promptDefaultValuesBag, 
		Locale i_pvl, Locale i_fallbackLocale )
	{
		// The prompt count is stored under SI_NUM_PROMPTS, and each parameter bag under the ids
		// that start at SI_PROMPT0.
		super((PropertyBag) i_propBagList, 
			PropertyIDs.SI_NUM_PROMPTS, null,
			false,
			PropertyIDs.SI_PROMPT0, true);

		m_promptDefaultValuesBag = i_promptDefaultValuesBag;
		m_pvl = i_pvl;
		m_fallbackLocale = i_fallbackLocale;
	}

	/*
	 * (non-Javadoc)
	 * @see com.dranetor.sdk.properties.internal.AbstractSDKList#createCollectionObject(int)
	 */
	protected Object createCollectionObject(int i_index)
	{
		// Get the parameter bag at the index
		IProperties paramBag = (IProperties)m_bag.get( i_index );

		// Look up the default prompt values for this parameter
		IProperties defaultValuesForThisParam = null;
		// Without a defaults bag, every parameter is built with null defaults.
		if( m_promptDefaultValuesBag != null )
		{
			// we should look up using the current style name first
			Integer parameterKey = getParameterKey( paramBag, false );

			IProperty defaultValuesProp = null;
			// The current key form is tried first. The old Titan form is looked up only when the
			// current key is absent, so a match on the current form always wins.
			if ( m_promptDefaultValuesBag.containsKey( parameterKey ) )
			{

				// Get the array of default values for this parameter
				defaultValuesProp = (IProperty)m_promptDefaultValuesBag.get( parameterKey );

			}
			else
			{
				// if it is not found in the defaults bag then we will try the old
				// style parameter key
				Integer parameterKeyTitan = getParameterKey( paramBag, true );
				if( m_promptDefaultValuesBag.containsKey( parameterKeyTitan ) )
				{
					defaultValuesProp = (IProperty)m_promptDefaultValuesBag.get( parameterKeyTitan );
				}
			}
			// An entry whose value is not an IProperties is ignored, and the parameter gets null
			// defaults.
			if ( defaultValuesProp != null && defaultValuesProp.getValue() instanceof IProperties )
			{
				defaultValuesForThisParam = (IProperties)defaultValuesProp.getValue();
			}
		}

		return new ReportParameter( paramBag, defaultValuesForThisParam, m_pvl, m_fallbackLocale );
	}

	/**
	 * Get the Parameter Key from the parameter bag.
	 * 
	 * @param i_paramBag Parameter bag
	 * @param i_bOldTitanParameterKey should we generate the old Titan style key
	 * @return the property ID for the parameter key
	 */
	private static Integer getParameterKey( IProperties i_paramBag,
		boolean i_bOldTitanParameterKey )
	{
		// Example: parameter "Region" in subreport "Sales" gives "Region@Sales" in the current
		// form and "Sales:Region" in the Titan form. With no subreport name, or an empty one, both
		// forms are just "Region".
		IProperty parameterNameProp = (IProperty)i_paramBag.get( PropertyIDs.SI_NAME );
		IProperty subreportNameProp = (IProperty)i_paramBag.get( PropertyIDs.SI_SUBREPORT );
		String sParameterName = null;
		String sSubreportName = null;
		if( parameterNameProp != null
			&& parameterNameProp.getValue() instanceof String )
		{
			sParameterName = (String)parameterNameProp.getValue();
		}
		if( subreportNameProp != null
			&& subreportNameProp.getValue() instanceof String )
		{
			sSubreportName = (String)subreportNameProp.getValue();
		}

		StringBuffer strBuf = new StringBuffer();
		if( i_bOldTitanParameterKey )
		{
			if( sSubreportName != null && sSubreportName.length() > 0 )
			{
				strBuf.append( sSubreportName );
				strBuf.append( ":" );
			}
			// If SI_NAME is absent or not a String, StringBuffer appends the text "null" here.
			strBuf.append( sParameterName );
		}
		else
		{
			strBuf.append( sParameterName );
			if( sSubreportName != null && sSubreportName.length() > 0 )
			{
				strBuf.append( "@" );
				strBuf.append( sSubreportName );
			}
		}
		// The built text becomes a property id, which is the key type of the defaults bag.
		return PropertyIDs.nameToID( strBuf.toString() );
	}

	/**
	 * @see com.dranetor.sdk.plugin.desktop.report.internal.IUpdateable#populate(com.dranetor.sdk.properties.IProperties, com.dranetor.sdk.plugin.desktop.common.IReportRefreshOptions)
	 */
	public void populate(IProperties i_dest, IReportRefreshOptions options) throws SDKException
	{
        PropertyBag destBag = (PropertyBag)i_dest;
        PropertyArrayHelper destBagHelper = new PropertyArrayHelper(destBag, PropertyIDs.SI_NUM_PROMPTS, PropertyIDs.SI_PROMPT0);
		// Destination prompts are matched to this collection's parameters by their SI_NAME.
		SDKPropertyBagHelper sdkDestBagHelper = new SDKPropertyBagHelper(destBagHelper, PropertyIDs.SI_NAME);
        
        // clear our readonly state while the collection is manipulated, so that
        // parameters missing from the destination can be removed
        boolean ro = this.getReadOnly();
        // The read-only flag is lifted so that iter.remove() below can drop entries. The caller's
        // setting is put back afterwards.
        this.setReadOnly(false);
        try
        {
        
        
        for (Iterator iter = this.iterator(); iter.hasNext();)
        {
            IReportParameter sngfile = (IReportParameter)iter.next();
            String name = sngfile.getParameterName();
            PropertyBag filesBag = (PropertyBag)sdkDestBagHelper.get(name);
            if (filesBag != null)
            {
                ((IUpdateable)sngfile).populate((IProperties)filesBag,options);
            }
            else
            {
                // A parameter whose name has no entry in the destination is removed from this
                // collection rather than skipped.
                iter.remove();
            }
        }
			
        }
        finally
        {
            this.setReadOnly(ro);
        }
		
	}

	/** the list of prompt default values */
	private final IProperties m_promptDefaultValuesBag;
	/** The pvl locale for the report */
	private final Locale m_pvl;
	/** The NLS fallback locale */
	private final Locale m_fallbackLocale;
}
