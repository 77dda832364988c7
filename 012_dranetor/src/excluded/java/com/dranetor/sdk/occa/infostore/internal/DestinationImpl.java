package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.sdk.properties.internal.PropertyIDs;

/**
 * This class is used to manipulate a destination that has been defined for a scheduled object.
 */
class DestinationImpl implements com.dranetor.sdk.occa.infostore.IDestination
{
    final static Integer PROG_ID = com.dranetor.sdk.properties.internal.PropertyIDs.SI_PROGID;
    /**
     * The bag is used as given, so every setter writes straight into the caller's bag.
     */
    private com.dranetor.celib.properties.PropertyBag bag;
    /**
     * The cleanup flag lives in the scheduling info, not in the destination bag.
     */
    private SchedulingInfo cleanupSettings;


    /**
     * Constructor.
     * 
     * @param _bag the property bag holding the destination plug-in ProgID and the destination schedule options.
     * @param cleanup the scheduling info that holds the cleanup setting.
     */
    public DestinationImpl(final com.dranetor.celib.properties.PropertyBag _bag, final SchedulingInfo cleanup)
    {
        this.bag = _bag;
        this.cleanupSettings = cleanup;

    }


    /**
     * @return the destination ProgID.
     */
    public String getName()
    {
        return bag.getString(PROG_ID);
    }


    /**
     * @param progID the new destination ProgID.
     */
    public void setName(String progID)
    {
        bag.addItem(PROG_ID, progID, 0);
    }


    /**
     * @return true if no destination schedule options are set.
     */
    public boolean isSystemDefaultOptionsUsed()
    {
        com.dranetor.celib.properties.PropertyBag pb = bag
                .getPropertyBag(com.dranetor.sdk.properties.internal.PropertyIDs.SI_DEST_SCHEDULEOPTIONS);
        // A missing options bag and an empty one both count as system defaults.
        return (pb == null || pb.size() <= 0);
    }


    public com.dranetor.sdk.properties.IProperties properties()
    {
        // Requires the PropertyBag to also implement IProperties, or the cast fails.
        return (com.dranetor.sdk.properties.IProperties) bag;
    }


    /**
     * Checks run in order: this ProgID must be present and non-empty, then the plugin's ProgID
     * must match it ignoring case. Only after both pass are the options copied, so a failed check
     * leaves the plugin unchanged.
     */
    public void copyToPlugin(com.dranetor.sdk.occa.infostore.IDestinationPlugin dest) throws com.dranetor.sdk.exception.SDKException
    {
        //Get my properties
        com.dranetor.sdk.properties.IProperties myProperties = properties();

        //Get the properties of the plugin
        com.dranetor.sdk.properties.IProperties otherProperties = dest.properties();

        //Get the progID of my properties
        com.dranetor.sdk.properties.IProperty itemProgID = myProperties.getProperty(PROG_ID);
        if (itemProgID != null)
        {
            String myProgID = (String) itemProgID.getValue();
            if (myProgID == null || myProgID.length() == 0)
            {
                // A null or empty ProgID here is an unchecked exception, while a mismatch with the
                // plugin is a checked SDKException.
                throw new com.dranetor.sdk.exception.SDKRuntimeException.UnexpectedValue(PROG_ID, myProgID);
            }
            //Get the progID of the plug-in
            itemProgID = otherProperties.getProperty(PROG_ID);
            if (itemProgID != null)
            {
                String newProgID = (String) itemProgID.getValue();
                if (myProgID.equalsIgnoreCase(newProgID) == false)
                {
                    throw new com.dranetor.sdk.exception.SDKException.UnexpectedValue(PROG_ID, newProgID);
                }
            }
            else
            {
                throw new com.dranetor.sdk.exception.SDKRuntimeException.PropertyNotFound(PROG_ID);
            }

            //Get the PropertyBag for schedule options
            com.dranetor.sdk.properties.IProperty item = myProperties.getProperty(com.dranetor.sdk.properties.internal.PropertyIDs.SI_DEST_SCHEDULEOPTIONS);

            //If the PropertyBag is null then remove the SI_DEST_SCHEDULEOPTIONS in plugin properties
            if (item != null)
            {
                // The result of copy() is stored rather than this bag itself, so the two sides do
                // not share one bag object.
                otherProperties.setProperty(
                                com.dranetor.sdk.properties.internal.PropertyIDs.SI_DEST_SCHEDULEOPTIONS,
                                ((com.dranetor.celib.properties.PropertyBag) item.getValue()).copy() );
            }
            else
            {
                // Removing the options leaves the plugin with none that this destination lacks.
                otherProperties.remove(com.dranetor.sdk.properties.internal.PropertyIDs.SI_DEST_SCHEDULEOPTIONS);
            }

        }
        else
        {
            throw new com.dranetor.sdk.exception.SDKRuntimeException.PropertyNotFound(PROG_ID);
        }

    }
    
    
    /**
     * Takes the plugin's ProgID without comparing it to this one, so this call can change the
     * destination.
     */
    public void setFromPlugin(com.dranetor.sdk.occa.infostore.IDestinationPlugin dest) throws com.dranetor.sdk.exception.SDKException
    {
        //Get the properties of the plugin
        com.dranetor.sdk.properties.IProperties otherProperties = dest.properties();

        // Get the properties backing this instance and populate it with
        //the new destination properties
        com.dranetor.sdk.properties.IProperties myProperties = properties();

        //Get the ProgId from the otherProperties
        com.dranetor.sdk.properties.IProperty item = otherProperties.getProperty(PROG_ID);
        //Set the progID in my properties
        if (item != null)
        {
            myProperties.setProperty(PROG_ID, item.getValue());

            com.dranetor.sdk.properties.IProperty property = otherProperties.getProperty(com.dranetor.sdk.properties.internal.PropertyIDs.SI_DEST_SCHEDULEOPTIONS);
            if (property != null)
            {
                myProperties.setProperty(
                        com.dranetor.sdk.properties.internal.PropertyIDs.SI_DEST_SCHEDULEOPTIONS,  
                        ((com.dranetor.celib.properties.PropertyBag) property.getValue()).copy());
            }
            else
            {
                myProperties.remove(com.dranetor.sdk.properties.internal.PropertyIDs.SI_DEST_SCHEDULEOPTIONS);
            }
        }
        else
        {
            // Unlike copyToPlugin, a missing ProgID here is a checked exception.
            throw new com.dranetor.sdk.exception.SDKException.PropertyNotFound(PROG_ID);
        }

    }


    public boolean isCleanup() throws com.dranetor.sdk.exception.SDKException
    {
        return cleanupSettings.isCleanup();
    }


    public void setCleanup(boolean cleanup) throws com.dranetor.sdk.exception.SDKException
    {
        cleanupSettings.setCleanup(cleanup);
    }


    public void clear()
    {
        // Old options are removed before the empty item is added. resetScheduleOptions adds the
        // same item without removing first.
        bag.remove(PropertyIDs.SI_DEST_SCHEDULEOPTIONS);
        bag.addItem(PropertyIDs.SI_DEST_SCHEDULEOPTIONS, null, 134217728);
    }


    void resetScheduleOptions()
    {
        bag.addItem(PropertyIDs.SI_DEST_SCHEDULEOPTIONS, null, 134217728);
    }
}
