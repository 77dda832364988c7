/*
 * List of table mappings kept in a property bag, with SI_TOTAL passed to the base list. Each add
 * builds a mapping from two IDs or from two names and appends it. Stored entries are wrapped as
 * mappings on demand.
 */
package com.torvevia.sdk.plugin.desktop.overload.internal;

import com.torvevia.sdk.plugin.desktop.overload.ITableMappingOverload;
import com.torvevia.sdk.plugin.desktop.overload.ITableMappingsOverload;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.properties.internal.PropertyIDs;

/**
 * <P>This class manages properties of an ITableMappingsOverload list in an object's Properties collection.</P>
 */
public class TableMappings extends com.dranetor.sdk.properties.internal.AbstractSDKList 
                                                               implements ITableMappingsOverload
{
    public TableMappings(PropertyBag bag)
    {
        super(bag, PropertyIDs.SI_TOTAL, null, false, false);
    }

    public ITableMappingOverload add(int originalID, int replacementID)
    {
        TableMapping mapping = new TableMapping();
        mapping.init(new Integer(originalID), new Integer(replacementID));

        addNewObjectToCollection(mapping);
		return mapping;
    }

    /**
     * Both names are keyed as names. A null name leaves that side unset, since init ignores values
     * that are not Strings.
     */
    public ITableMappingOverload add(String originalName, String replacementName)
    {
        TableMapping mapping = new TableMapping();
        mapping.init(originalName, replacementName);

        addNewObjectToCollection(mapping);
		return mapping;
    }

    /**
     * Wraps the bag at index i, so changes made through the returned mapping land in that stored
     * bag.
     */
    protected Object createCollectionObject(int i)
    {
        return new TableMapping((PropertyBag)m_bag.get(i));
    }

}
