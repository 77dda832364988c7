package com.torvevia.sdk.plugin.desktop.overload.internal;

import com.torvevia.sdk.plugin.desktop.overload.IRowOverload;
import com.torvevia.sdk.plugin.desktop.overload.IRowsOverload;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.properties.internal.PropertyIDs;

/**
 * <P>This class manages properties of an IRowsOverload list in an object's Properties collection.</P>
 */
public class RowsOverload extends com.dranetor.sdk.properties.internal.AbstractSDKList implements IRowsOverload
{
    public RowsOverload(PropertyBag bag)
    {
        super(bag, PropertyIDs.SI_TOTAL, null, false, false);
    }

    /**
     * The new entry holds the table ID and the where clause; an empty clause throws
     * IllegalArgumentException and adds nothing.
     */
    public IRowOverload add(int restrictedTableID, String whereClause)
    {
        RowOverload row = new RowOverload();
        row.init(new Integer(restrictedTableID), whereClause);

        addNewObjectToCollection(row);
        return row;
    }

    /**
     * The new entry holds the table name and the where clause.
     */
    public IRowOverload add(String restrictedTableName, String whereClause)
    {
        RowOverload row = new RowOverload();
        row.init(restrictedTableName, whereClause);

        addNewObjectToCollection(row);
        return row;
    }

    protected Object createCollectionObject(int i)
    {
        return new RowOverload((PropertyBag)m_bag.get(i));
    }

}
