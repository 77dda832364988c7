package com.dranetor.sdk.plugin.desktop.report.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.report.lib.ReportSDKIllegalArgumentException;
import com.dranetor.sdk.plugin.desktop.common.IProcessingExtension;
import com.dranetor.sdk.plugin.desktop.common.IReportProcessingExtension;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.IProperty;
import com.dranetor.sdk.properties.internal.ISDKElement;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.dranetor.sdk.properties.internal.SDKBindableItem;
import com.dranetor.sdk.properties.internal.SDKPropertyBag;

/**
 * A processing extension backed by a property bag. Identity in equals and hashCode is the SI_NAME
 * value alone. The system plug-in flag decides whether path and description are written and
 * copied.
 */
class ProcessingExtension
   implements IProcessingExtension, IReportProcessingExtension, ISDKElement, SDKBindableItem
{


	/**
	 * The KEY_ID for ProcessingExtension is SI_NAME.
	 */
	final static Integer KEY_ID = PropertyIDs.SI_NAME;
	/* It is used by other classes in this package that use AbstractSDKSet
    (ProcessingExtensions, etc.) */


// MEMBERS
	/**
	 * bag containing the ProcessingExtension properties
	 */
	private IProperties m_bag;



	/**
	 * This flag is fixed at construction and never changes afterwards.
	 */
	private boolean m_bSystemPluginObject = false;

	/**
	 * Class constructor that initializes this ProcessingExtension based on info
	 * from the given bag.
	 * @param bag a bag containing properties to use to create this ProcessingExtension
	 */
	ProcessingExtension(IProperties bag, boolean bSystemPluginObject)
	{
		m_bSystemPluginObject = bSystemPluginObject;
		// The bag is kept by reference, so setters modify the caller's bag.
		m_bag = bag;
	}

	/**
	 * Class constructor that initializes this ProcessingExtension with an empty
	 * bag.
	 * @param bSystemPluginObject this ProcessingExtension represents a system plug-in object
	 * 								according to Integration Kit
	 */
	ProcessingExtension(boolean bSystemPluginObject)
	{
		m_bSystemPluginObject = bSystemPluginObject;
		// The new bag starts empty, so every getter throws PropertyNotFound until initialize or a
		// setter runs.
		m_bag = new SDKPropertyBag();
	}

	/**
	 * Retrieves the value of requested property.
	 * @param	propid an integer containing the property ID
	 * @return		An property property value as an object
	 * @throws		PropertyNotFound Exception
	 */
	private Object getProp(Integer propid)
     throws SDKException
	{
		// A null property is turned into PropertyNotFound carrying the property's name.
		IProperty prop = m_bag.getProperty(propid);
		if (prop == null)
		{
			throw new SDKException.PropertyNotFound(PropertyIDs.idToName(propid));
		}
		else
		{
			return prop.getValue();
		}
	}

	/**
	 * Set the properties on the property bag.
	 * The name must be unique for every processing
	 * extension in a given Report.
	 *
	 */
	void initialize(String name, String path, String description)
        {
          // The name is validated before anything is written. A null name throws
          // NullPointerException, and an empty name throws ReportSDKIllegalArgumentException.
          if (name == null)
          {
            throw new NullPointerException();
          }
          else if (name.length() == 0)
          {
            // The name cannot be a blank string
            throw new ReportSDKIllegalArgumentException("CRSDK00002540");
          }

          m_bag.setProperty(PropertyIDs.SI_NAME, name);

                // For non-system objects, path and description are ignored, so getPath and
                // getDescription keep throwing unless they are set later.
                if (m_bSystemPluginObject)
        {
             // A system object needs a non-null path. The description is written as passed, even
             // if it is null.
             if (path == null)
             {
             	throw new NullPointerException();
             }

        	    setPath(path);
     			setDescription(description);


			// description is optional
        }
    }

    /**
     * SDKBindableItem: the sets bind an element by the same step as assumeProperties.
     */
    public void attachProperties(IProperties bag)
    {
        assumeProperties(bag);
    }

    /**
     * Sets the initial value of the properties of this object to the
     * given properites. Only
     * properties currently associated with this object will be copied.
     *
     * Property constants are defined in PropertyIDs.
     *
     * @param bag new properties for this object
     */
    public void assumeProperties(IProperties bag)
    {

    	// Current values are copied into the incoming bag before it is adopted. Name, and for
    	// system objects path and description, overwrite the incoming values; properties absent
    	// here leave the incoming ones untouched.
    	copyProperty(PropertyIDs.SI_NAME, bag);
        if (m_bSystemPluginObject)
        {
			copyProperty(PropertyIDs.SI_PATH, bag);
		    copyProperty(PropertyIDs.SI_DESCRIPTION, bag);
        }

       // From here on, the passed bag is the backing store, and later setters write into it.
       m_bag = bag;

    }

    /**
     * Copies all properties from here to the given bag
     *
     * @param properties property bag dest
     */
    public void copy(IProperties properties)
    {
        // This copies every entry from this object's bag into the destination.
        properties.putAll(m_bag);
    }


/**
 *
 * Returns the name of the ProcessingExtension.
 * The name must be unique for every processing extension
 * in a given Report.
 *
 * <p>
 * @return The name of the ProcessingExtension.
 */
  @Override
  public String getName()
	throws SDKException
{

	return (String)getProp(PropertyIDs.SI_NAME);
}



/**
 *
 * Returns the file path name of the Processing Extension.
 *
 * <p>
 * @return The path name of the ProcessingExtension.
 */
  @Override
  public String getPath()
  throws SDKException
  {
		return (String)getProp(PropertyIDs.SI_PATH);

  }
	/**
	 *
	 * Sets the file path name of the Processing Extension.
	 *
	 * <p>
	 * @param path - The path of the ProcessingExtension.
	 */
  @Override
  public void setPath(String path)
   {
      m_bag.setProperty(PropertyIDs.SI_PATH, path);
   }
    /**
     *
     * Returns the description of the ProcessingExtension.
     *
     * <p>
     * @return The description of the ProcessingExtension.
     */
  @Override
  public String getDescription()
  	throws SDKException
  {
		return (String)getProp(PropertyIDs.SI_DESCRIPTION);
  }

	/**
	 *
	 * Sets the description of the Processing Extension.
	 *
	 * <p>
	 * @param description The description of the ProcessingExtension.
     * @see #getDescription
	 */
  @Override
  public void setDescription(String description)
   {
       m_bag.setProperty(PropertyIDs.SI_DESCRIPTION, description);
   }

   /**
    *
    *  Returns a hashcode based on the name.
    *  <p>
    *  @return A hashcode of the object.
    */
   @Override
   public int hashCode()
   {
      // The key is the name
      // which identifies the object.
      try
      {
         // The hash follows the name so it stays consistent with equals. Renaming an object while
         // it sits in a hashed collection changes its hash. An unnamed object falls back to its
         // identity hash.
         return this.getName().hashCode();
      }
      catch (SDKException e)
      {
         return super.hashCode();
      }


   }


   /**
    *
    * Compares the objects.
    *  <p>
    *
    * @param obj The object to compare the object
    * with.
    * @return True if the object's ProcessingExtension is the same
    * otherwise, false.
    */
   @Override
   public boolean equals(final Object obj)
   {
      // Only the names are compared; path, description and the system flag are ignored. If either
      // name is unset, the result is false.
      if (obj instanceof ProcessingExtension)
      {
      	try
      	{
			ProcessingExtension other = (ProcessingExtension)obj;

		// Make sure the names of both
		// objects are the same.
		    return other.getName().equals(this.getName());
      	}
      	catch (SDKException e)
      	{
      		return false;
      	}
	  }
	  else
	  {
      		return false;
      }
    }
   //**************************************
   // HELPER
   //**************************************

/**
 * helper method to copy props from the local prop bag
 * to the given bag.
 * @param	id
 * @param	bag
 */
private void copyProperty(Integer id, IProperties bag)
{
	// don't assume the property is there, accept required=false and it
	// may not be there, but PropertyNotFoundException can't be thrown
	// Use IProperties methods directly instead of getProp
	IProperty property = m_bag.getProperty(id) ;
	// Absent properties are skipped so the copy never throws PropertyNotFound.
	if (property != null)
	{
	  bag.setProperty(id, property.getValue());
	}
}
}
