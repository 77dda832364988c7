package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.SDKRuntimeException;
import com.dranetor.sdk.occa.infostore.IDestination;
import com.dranetor.sdk.occa.infostore.IDestinationPlugin;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.IProperty;
import com.dranetor.sdk.properties.internal.PropertyIDs;

/**
 * This class is just a wrapper around a PropertyBag, which specifies a 
 * destination. This should be used ONLY internally.
 */
class PropertyBagDestination implements IDestination
{


    /**
     * Note that this is package access (not private).
     */
    final static Integer progIdKey = PropertyIDs.SI_PROGID;

    /**
     * Constructor that wraps the given PropertyBag.
     */
    public PropertyBagDestination(final PropertyBag propbag)
    {
        super();
        bag = propbag;
    }

    /**
     * Underlying property bag
     */
    private PropertyBag bag;

    /**
     * Since SiProgId is unique identifier and always set on a Destination as a
     * plugin reference, not doing anything more than simply wrapping the
     * access/change of its value
     * 
     * @return String value of SiProgId
     */
    public String getName()
    {
        return bag.getString(progIdKey);
    }

    /**
     * Since SiProgId is unique identifier and always set on a Destination as a
     * plugin reference, not doing anything more than simply wrapping the
     * access/change of its value
     */
    public void setName(final String name)
    {
        // The name is the plugin prog ID; copyToPlugin later requires it to be non-empty and to
        // match the plugin's.
        bag.addItem(progIdKey, name, 0 /* empty flags */);
    }

    /**
     * For internal use only
     */
    public IProperties properties()
    {
        // The cast requires the wrapped PropertyBag to also implement IProperties, or a
        // ClassCastException is thrown here.
        return (IProperties) bag;
    }

    /**
     * For internal use only
     */
    public void copyToPlugin(final IDestinationPlugin plug) throws SDKException
    {
        // extract my destination properties
        final IProperties myprops = properties();
        final IProperties plugprops = plug.properties();

        // must have progId set
        final IProperty prop = myprops.getProperty(progIdKey);
        // Both a missing entry and a null or empty value are rejected before the plugin is
        // written, so a failed check leaves the plugin's properties unchanged.
        if(prop == null)
        {
            throw new SDKRuntimeException.PropertyNotFound(progIdKey);
        }
        final String progId = (String) prop.getValue();
        if(progId == null || progId.length() == 0)
        {
            throw new SDKRuntimeException.UnexpectedValue(progIdKey, progId);
        }

        // verify progIds are matching
        final IProperty plugProp = plugprops.getProperty(progIdKey);
        if(plugProp == null)
        {
            throw new SDKRuntimeException.PropertyNotFound(progIdKey);
        }
        final String plugProgId = (String) plugProp.getValue();
        // The comparison ignores case; a null plugin value never matches.
        if(!progId.equalsIgnoreCase(plugProgId))
        {
            throw new SDKException.UnexpectedValue(progIdKey, plugProgId);
        }

        // retrieve dest options bag, and set a copy of it into the plugin

        final IProperty scheduleopts = myprops.getProperty(PropertyIDs.SI_DEST_SCHEDULEOPTIONS);
        if(scheduleopts != null)
        {
            // A copy is set rather than the bag itself, so the two property sets do not hold the
            // same options object.
            final Object optbagProp = ((PropertyBag) scheduleopts.getValue()).copy();
            plugprops.setProperty(PropertyIDs.SI_DEST_SCHEDULEOPTIONS, optbagProp);
        }
        else
        {
            // With no options here, the plugin's options are removed too, so none are left from an
            // earlier copy.
            plugprops.remove(PropertyIDs.SI_DEST_SCHEDULEOPTIONS);
        }
    }

    /**
     * @see com.dranetor.sdk.occa.infostore.IDestination#setFromPlugin(com.dranetor.sdk.occa.infostore.IDestinationPlugin)
     */
    public void setFromPlugin(final IDestinationPlugin plug) throws SDKException
    {
        // extract the destinationplugin properties
        final IProperties plugprops = plug.properties();

        // copy ProgId
        final IProperties myprops = properties();
        final IProperty prop = plugprops.getProperty(progIdKey);
        if(prop != null)
        {
            // The prog ID is taken as is, without the empty-value check that copyToPlugin makes.
            myprops.setProperty(progIdKey, prop.getValue());
        }
        else
        {
            throw new SDKException.PropertyNotFound(progIdKey);
        }

        // copy destination options bag
        final IProperty scheduleopts = plugprops.getProperty(PropertyIDs.SI_DEST_SCHEDULEOPTIONS);
        if(scheduleopts != null)
        {
            final Object barf = ((PropertyBag) scheduleopts.getValue()).copy();
            myprops.setProperty(PropertyIDs.SI_DEST_SCHEDULEOPTIONS, barf);
        }
        else
        {
            // Mirrors copyToPlugin: absent options on the plugin clear this destination's options.
            myprops.remove(PropertyIDs.SI_DEST_SCHEDULEOPTIONS);
        }

    }

    /**
     * @see com.dranetor.sdk.occa.infostore.IDestination#clear()
     */
    public void clear()
    {
        // first remove the schedule options
        final Integer soKey = PropertyIDs.SI_DEST_SCHEDULEOPTIONS;
        bag.remove(soKey);
        // now add empty schedule options
        // (we need to set opts to null)
        final int emptyFlag = 134217728;
        // This leaves a null-valued options entry carrying the flag, rather than no entry at all.
        bag.addItem(soKey, null, emptyFlag);
    }

    /**
     * Don't call unless you know well what you are doing
     */
    void resetScheduleOptions()
    {
        // Add an empty schedule options entry
        final int emptyFlag = 134217728;
        // Unlike clear, no remove comes first, so the entry is added over whatever is already
        // stored.
        bag.addItem(PropertyIDs.SI_DEST_SCHEDULEOPTIONS, null, emptyFlag);
    }

}
