package com.torvevia.sdk.plugin.desktop.overload.internal;

import com.torvevia.sdk.plugin.desktop.overload.IRowOverload;
import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.dranetor.sdk.properties.internal.SDKPropertyBag;

import java.util.Map;

/**
* This class manages the <code>RestrictedTableID, RestrictedTableName,
* WhereClause</code> for Overload. <code>RestrictedTableID, RestrictedTableName</code>and <code>WhereClause</code>
* contain a single value.<br>
*/
public class RowOverload implements IRowOverload, com.dranetor.sdk.properties.internal.SDKBindableItem
{    
    private PropertyBag m_bag;

    RowOverload() {}
    
    public RowOverload(PropertyBag bag)
    {
        m_bag = bag;     
    }
    
    /**
     * The bag is replaced before the clause is checked. A null or empty clause therefore throws
     * IllegalArgumentException after earlier contents are already gone. An Integer table sets
     * SI_RESTRICTED_TABLE_ID, a String sets SI_RESTRICTED_TABLE_NAME, and any other value sets
     * neither. A non-empty clause is stored in every case.
     */
    void init(Object restrictedTableID, String whereclause)
    {
        m_bag = new SDKPropertyBag();
        if ((whereclause == null) || (whereclause.length() == 0))
        {
            throw new IllegalArgumentException();
        }
        if (restrictedTableID instanceof Integer)
        {
            m_bag.setProperty(PropertyIDs.SI_RESTRICTED_TABLE_ID, restrictedTableID);
        }
        else if (restrictedTableID instanceof String)
        {
            m_bag.setProperty(PropertyIDs.SI_RESTRICTED_TABLE_NAME, restrictedTableID);
        }
        m_bag.setProperty(PropertyIDs.SI_WHERE_CLAUSE, whereclause);
        
    }
    
    /**
    * Returns the <b>SI_RESTRICTED_TABLE_ID</b> property
    * containing a value that defines table with restrictions applied to it.
    * <p><b>Property ID:</b> <code>SI_RESTRICTED_TABLE_ID</code></p>
    *
    * @return an int containing the table ID.
    */
    
    public int getRestrictedTableID() 
    {
        // Returns -1 when no table ID is stored, as for a row created with a table name.
        Property prop = m_bag.getItem(PropertyIDs.SI_RESTRICTED_TABLE_ID);
        if (prop == null)
            return -1;
        
        return ((Integer)prop.getValue()).intValue();
    }
    
    /**
    * Sets the <b>SI_RESTRICTED_TABLE_ID</b> value
    * with a value that defines table with restrictions applied to it.
    * <p><b>Property ID:</b> <code>SI_RESTRICTED_TABLE_ID</code></p>
    *
    * @param value int containing the table ID to be set.
    */
    
    public void setRestrictedTableID(int value)
    {
        m_bag.addItem(PropertyIDs.SI_RESTRICTED_TABLE_ID, new Integer(value), 0);
    }


    /**
    *
    * Returns the <b>SI_RESTRICTED_TABLE_NAME</b> property
    * containing a single value.
    *
    * includes the path of the table, separated by a QualificationSeparator, relative to the universe root.
    *
    * <p><b>Property ID:</b> <code>SI_RESTRICTED_TABLE_NAME</code></p>
    *
    */
    
    public String getRestrictedTableName() 
    {
        // Returns an empty string when no table name is stored, as for a row created with a table
        // ID.
        Property prop = m_bag.getItem(PropertyIDs.SI_RESTRICTED_TABLE_NAME);
        if (prop == null)
            return new String("");
        
        return (String)prop.getValue();
    }
    
    /**
    * Sets a specific table for restrictions.
    * The syntax of the name of the table to be supplied must include the full path of the table, 
    * separated by the QualificationSeparator and relative to the universe root.
    * <p><b>Property ID:</b> <code>SI_RESTRICTED_TABLE_NAME</code></p>
    *
    * @param value the name of the table to be added to the Restrictions.
    */
    
    public void setRestrictedTableName(String value)
    {
        m_bag.addItem(PropertyIDs.SI_RESTRICTED_TABLE_NAME, value, 0);
    }
    
    /**
    * Returns the <b>SI_WHERE_CLAUSE</b> property
    * containing a value that defines restriction for a table.
    * <p><b>Property ID:</b> <code>SI_WHERE_CLAUSE</code></p>
    *
    * @return a String object containing the restriction for the table.
    */
    
    public String getWhereClause() throws SDKException
    {
        // Unlike the other getters, a missing clause throws PropertyNotFound instead of returning
        // a default. A row built through init always has one, so this case comes from bags passed
        // to the constructor.
        Property prop = m_bag.getItem(PropertyIDs.SI_WHERE_CLAUSE);
        if (prop == null)
            throw new SDKException.PropertyNotFound(PropertyIDs.SI_WHERE_CLAUSE);
        
        return (String)prop.getValue();
    }
    
    /**
    * Sets the <b>SI_WHERE_CLAUSE</b> value
    * with a value that defines restriction for a table.
    * <P>
    * For example, the clause: CUSTOMERS.COUNTRY_ID=1
    * specifies that only rows relating to rows with country_id = 1
    * will be returned from the Customers table.
    * </p>
    * <p><b>Property ID:</b> <code>SI_WHERE_CLAUSE</code></p>
    *
    * @param value String representing the restriction for a table.
    */
    
    public void setWhereClause(String value)
    {
        // Unlike init, this does not reject a null or empty clause.
        m_bag.addItem(PropertyIDs.SI_WHERE_CLAUSE, value, 0);
    }
    
    /**
     * Values are copied into properties, which then becomes the backing bag, so later setters
     * write into properties.
     */
    public void attachProperties(IProperties properties)
    {
        ((Map)properties).putAll(m_bag);
        m_bag = (PropertyBag)properties;
    }
    
    /**
     * This copies values only; the row keeps its own bag.
     */
    public void if_(IProperties properties) {
        
        ((Map)properties).putAll(m_bag);
    }
}
