package com.dranetor.sdk.plugin.destination.managed.internal;

import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.plugin.destination.common.internal.FRSFileList;
import com.dranetor.sdk.plugin.destination.managed.IManagedOptions;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.util.List;
import java.util.Set;

/**
 * Options for the managed destination. The send option, the destination option and four flags are
 * packed into one SI_OPTIONS integer. It is unpacked once in the constructor and repacked by every
 * setter.
 */
public class ManagedOptions implements IManagedOptions
{
    private PropertyBag m_props;
    private Set m_sources;
    private List m_frsPaths;
    private Set m_destinations;

    private int m_destOption;
    private int m_sendOption;
    private boolean m_includeInstance;
    private boolean m_instanceAsParent;
    private boolean m_createNewObject;
    private boolean m_useSavedData;

    /**
     * Layout: bits 0-3 hold the send option, bits 4-7 the destination option, and the higher bits
     * single flags. For example, 0x312 gives send option 2, destination option 0x10, the instance
     * excluded and create-new-object set.
     */
    public static final int s_sendOptionMask     = 0x0F;
    /**
     * The destination option is kept unshifted, so its values are multiples of 0x10.
     */
    public static final int s_destOptionMask     = 0xF0;
    public static final int s_excludeInstance    = 0x100;
    public static final int s_createNewObject    = 0x200;
    public static final int s_instanceAsParent   = 0x400;
    public static final int s_useSavedData       = 0x1000;

    public PropertyBag properties()
    {
        return m_props;
    }

    /**
     * Creates and initializes ManagedOptions
     * @param props PropertyBag
     */
    public ManagedOptions (PropertyBag props)
    {
        m_props = props;
        // Options are read only here. Later direct edits to SI_OPTIONS in the bag are not seen by
        // the getters.
        initOptions();
    }

    /**
     * Gets the send option (e.g., when to send the object to its destination)
     * @return int sending option
     */
    public int getSendOption()
    {
        return m_sendOption;
    }

    /**
     * Sets the send option (e.g., when to send the object to its destination)
     * @param option int sending option
     */
    public void setSendOption(int option)
    {
        // The value is not masked. Anything above 0x0F would set destination or flag bits when the
        // word is repacked.
        m_sendOption = option;
        updateOptions();
    }

    /**
     * Gets the specified destination option
     * @return int specified destination option
     */
    public int getDestinationOption()
    {
        return m_destOption;
    }

    /**
     * Sets the specified destination option
     * @param option int specified destination option
     */
    public void setDestinationOption(int option)
    {
        // The value is not masked either. It must stay within 0xF0 and be a multiple of 0x10.
        m_destOption = option;
        updateOptions();
    }

    /**
     * Initializes all the options from the property bag
     *
     */
    private void initOptions()
    {
        final int option = m_props.getInt (PropertyIDs.SI_OPTIONS);

        m_sendOption = (option & s_sendOptionMask);
        m_destOption = (option & s_destOptionMask);

        // the stored flag marks exclusion, so inclusion is its absence
        m_includeInstance = ((option & s_excludeInstance) == 0);
        m_instanceAsParent = ((option & s_instanceAsParent) != 0);
        m_createNewObject = ((option & s_createNewObject) != 0);
        m_useSavedData = ((option & s_useSavedData) != 0);
    }

    /**
     * Combines the individual options and update the value held in the property bag
     */
    private void updateOptions()
    {
        // The word is rebuilt from the fields alone. Stored bits outside the two masks and the
        // four flags are dropped on the first setter call.
        int option = m_sendOption | m_destOption;

        if (!m_includeInstance)
        {
            option |= s_excludeInstance;
        }
        if (m_instanceAsParent)
        {
            option |= s_instanceAsParent;
        }
        if (m_createNewObject)
        {
            option |= s_createNewObject;
        }
        if (m_useSavedData)
        {
            option |= s_useSavedData;
        }

        m_props.setProperty (PropertyIDs.SI_OPTIONS, option);
    }

    /**
     * Method to retrieve the set of destination objects as specified
     * on the destination properties dialog.
     * @return Set - set of destination objects.
     */
    public Set getDestinations()
    {
        // The set is created once and cached, so later calls return the same set backed by the
        // output files bag.
        if (m_destinations == null)
        {
            PropertyBag fileBag = m_props.getPropertyBag (PropertyIDs.SI_OUTPUT_FILES);
            if (fileBag == null)
            {
                final Property prop = m_props.addArray (PropertyIDs.SI_OUTPUT_FILES);
                fileBag = prop.getPropertyBag();
            }
            m_destinations = new ManagedObjectSet(fileBag);
        }
        return m_destinations;
    }

    /**
     * Method to retrieve the set of source objects as specified
     * on the destination properties dialog.
     * @return Set - set of source objects.
     */
    public Set getSourceObjects()
    {
        if (m_sources == null)
        {
            PropertyBag fileBag = m_props.getPropertyBag (PropertyIDs.SI_INPUT_FILES);
            if (fileBag == null)
            {
                final Property prop = m_props.addArray (PropertyIDs.SI_INPUT_FILES);
                fileBag = prop.getPropertyBag();
            }
            m_sources = new ManagedObjectSet(fileBag);
        }
        return m_sources;
    }

    /**
     * Method to retrieve the list of input files as specified
     * on the destination properties dialog.
     * @return list of input files.
     */
    public List getInputFiles()
    {
        // This list shares the input files bag with getSourceObjects, so both views see the same
        // entries.
        if (m_frsPaths == null)
        {
            PropertyBag fileBag = m_props.getPropertyBag (PropertyIDs.SI_INPUT_FILES);
            if (fileBag == null)
            {
                final Property prop = m_props.addArray (PropertyIDs.SI_INPUT_FILES);
                fileBag = prop.getPropertyBag();
            }
            m_frsPaths = new FRSFileList(fileBag);
        }
        return m_frsPaths;
    }

    public String getTargetObjectName()
    {
        return m_props.getString (PropertyIDs.SI_NAME);
    }

    public void setTargetObjectName(String name)
    {
        m_props.setProperty (PropertyIDs.SI_NAME, name);
    }

    public boolean isIncludeInstance()
    {
        return m_includeInstance;
    }

    public void setIncludeInstance(boolean include)
    {
        m_includeInstance = include;
        updateOptions();
    }

    public boolean isInstanceAsParent()
    {
        return m_instanceAsParent;
    }

    public void setInstanceAsParent(boolean parent)
    {
        m_instanceAsParent = parent;
        updateOptions();
    }

    public boolean isCreateNewObject()
    {
        return m_createNewObject;
    }

    public void setCreateNewObject(boolean createNewObj)
    {
        m_createNewObject = createNewObj;
        updateOptions();
    }

    public boolean isKeepSavedData()
    {
        return m_useSavedData;
    }

    public void setKeepSavedData(boolean bKeepSavedData)
    {
        m_useSavedData = bKeepSavedData;
        updateOptions();
    }
}
