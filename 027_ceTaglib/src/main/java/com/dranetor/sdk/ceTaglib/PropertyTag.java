package com.dranetor.sdk.ceTaglib;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.IProperty;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.struts.taglib.TagUtils;
import org.apache.struts.util.ResponseUtils;

/**
 * PropertyTag: This tag allows a user to access properties in an easy and straightforward fashion.
 * It looks up the properties associated with 'IInfoObject' for which the property ID equals the name of the
 * property specified.  Then it outputs the property value if the property has a value.
 * 
 * <p>If the var attribute is non-null, the value will be placed in request scope,
 * Otherwise, it will be output.</p>
 * 
 * <p>If the filter attribute is set to true, the value is filtered.</p>
 * <p>Example Instantiating a ceReport tag instance:</p>
 * <pre>
 * &lt;p&gt;&lt;b&gt;&lt;bean:message key="filterbybestprice.filter" /&gt;&lt;/b&gt;
 * &lt;wd:input type="text" name="priceMin"&gt;&lt;uiatt:property name="ceReport" propid="SI_REPORTPROPERTIES.SI_CRITERIA0" filter="true" /&gt;&lt;/wd:input&gt;
 * </pre>
 * <p>The propID can be either a simple property id, or a hierarchical property Id, ie  propertyId.propertyId.propertyId</p>
 */
public class PropertyTag extends TagSupport
{
    /**
     * The fully qualified name of this class.
     */
    public static final String CLASS_NAME = PropertyTag.class.getName();
    /**
     * Name of the scoped attribute holding the IInfoObject or IProperties to read from.
     */
    private String m_name;
    /**
     * Property id, possibly dotted to reach nested properties.
     */
    private String m_propID;
    private String m_var;
    /**
     * Output is written unescaped unless filter is set.
     */
    private boolean m_filter = false;


    
    /**
     * Obtains the specified property. This may eventually be expanded to handle user attributes...
     * @param object the enterprise object whose value is being derived.
     * @return property returns the property found
     */
    protected IProperty getProperty(IInfoObject object, String propertyName) throws SDKException
    {
        return object.properties().getProperty(propertyName);
    }
    
	/**
	 * Returns the specified property.
	 * @param properties the properties object 
	 * @return property returns the property found
	 */
    protected IProperty getProperty(IProperties properties, String propertyName)
    {
		return properties.getProperty(propertyName);
    }
  
    /**
     * Obtains the value of the property for the object specified.
     * @param object the enterprise object whose property will be derived.
     * @return Object returns the value of the property indicated, or null if there is no such property. 
     */
    protected Object getPropertyValue(IInfoObject object, String propertyName)throws SDKException
    {
        IProperty prop = getProperty(object,propertyName);
        Object propValue = null;
        if(prop!=null)
        {
          propValue = prop.getValue();
        }
        return propValue;
    }
  
    /*
     * (non-Javadoc)
     * @see javax.servlet.jsp.tagext.TagSupport#doStartTag()
     */
    public int doStartTag() throws JspException
    {
		// Try to get the object specified by bean name.
		Object target = pageContext.findAttribute( getName() );
		IProperties properties;

		// Example: "SI_REPORTPROPERTIES.SI_CRITERIA0" looks up SI_REPORTPROPERTIES in the target,
		// then SI_CRITERIA0 inside its value.
		String remainPropId = getPropID();

		// A missing attribute (null) or any type other than IInfoObject or IProperties fails with
		// the fixed message below.
		if (target instanceof IInfoObject)
		{
			IInfoObject object = (IInfoObject) target;
			properties = object.properties();
		}
		else if (target instanceof IProperties)
		{
			properties = (IProperties) target;
		}
		else
		{
			throw new JspException("PropertyTag:doStartTag():148");
		}

		int indexOfSeparator;

		IProperty property = null;

		do
		{
			// Each pass takes the text up to the next '.', or the rest when no separator remains.
			indexOfSeparator = remainPropId.indexOf('.');
			int currPropIdLength = (indexOfSeparator != -1) ? indexOfSeparator : remainPropId.length();

			String currPropId = remainPropId.substring(0, currPropIdLength);

			//get the property using its property id - may recurse into more sub-properties
			property = getProperty(properties, currPropId);

			if (indexOfSeparator != -1)
			{
				if (property == null)
				{
					break;
				}
				remainPropId = remainPropId.substring(indexOfSeparator + 1);
				// Every segment but the last must have an IProperties value to descend into.
				properties = (IProperties) property.getValue();
			}
		}
		while (indexOfSeparator != -1);

		//return the property value
		if (property != null)
		{
			// Reached only when the last lookup found a property; otherwise nothing is written and
			// no attribute is set.
			Object objout = property.getValue();

			// this will allow the Tag to be used to return to Java objects,
			// not just String's.
			String output = (objout != null) ? objout.toString() : "";

			String var = getVar();
			// With var set, the raw value object, not its string, goes into request scope, nothing
			// is written, and filter is ignored.
			if (var != null)
			{
				/* put the value as a request attribute
				 */
				pageContext.getRequest().setAttribute(var, objout);
			}
			else
			{
				/* output the filtered property as a string */
				boolean filter = getFilter();
				if (filter)
				{
					// ResponseUtils.filter escapes HTML-sensitive characters such as <, >, & and
					// quotes before writing.
					TagUtils.getInstance().write(pageContext, ResponseUtils.filter(output));
				}
				else
				{
					TagUtils.getInstance().write(pageContext, output);
				}
			}
		}
		// the body content is skipped
		return SKIP_BODY;
	}
    
    /**
     * Set the name of the bean where the property id will be found.
     * @param p_name the name of the bean
     */
    public void setName(String p_name)
    {
		m_name = p_name;
	}

    /**
     * Returns the name of the bean where the property id will be found.
     * @return String
     */
    public String getName(){return m_name;}
    
    /**
     * Sets the property ID to look up, possibly hierarchical.
     * @param name the property id
     */
    public void setPropID(String name){ m_propID = name;	}

    /**
     * Returns the property ID to look up.
     * @return name The property id
     */
    public String getPropID(){return m_propID;}
    
    /**
     * Optional variable name to place in request scope.
     */
    public void setVar(String var)
    {
		m_var = var;
	}
    
    /** 
     * Returns the name for storing the property value in.
     * @return String
     */
    public String getVar(){return m_var;}

    /**
     * Returns if we should filter data with respect to literal display.
     */
    public boolean getFilter() {return m_filter;}

    /**
     * Set whether to prepare the result for literal display,
     * if we are returning a String. Ignored if we are using
     * a bean variable
     * @param filter
     */
    public void setFilter(boolean filter){m_filter = filter;}
    
}
