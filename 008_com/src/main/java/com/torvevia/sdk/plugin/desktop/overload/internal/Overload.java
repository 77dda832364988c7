/*
 * Keeps an overload's universe and connection IDs, three query limits and five SQL permissions as
 * properties of the underlying info object. A property's presence marks its setting as overloaded.
 * Each limit pairs an enable flag with a maximum, and setOverloaded adds or removes the two
 * together. The plain setters write one property and check nothing first. The getters go through
 * getSetting, so an absent setting throws PropertyNotFound, except getConnection, which yields 0.
 * The restricted objects, rows and table mappings are list views over nested property bags, built
 * on first request and cached in fields.
 */
package com.torvevia.sdk.plugin.desktop.overload.internal;

import com.torvevia.sdk.plugin.desktop.overload.IObjectsOverload;
import com.torvevia.sdk.plugin.desktop.overload.IOverloadBase;
import com.torvevia.sdk.plugin.desktop.overload.IRowsOverload;
import com.torvevia.sdk.plugin.desktop.overload.ITableMappingsOverload;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.internal.AbstractInfoObject;
import com.dranetor.sdk.properties.IProperty;
import com.dranetor.sdk.properties.internal.PropertyIDs;

/**
 * <P>The Overload plugin object: the settings of a universe or connection that this overload
 * rewrites.</P>
 * <P>A setting is overloaded when its property stands in the object: the ...Overloaded setters
 * add it (keeping a value already there, else the default false or 0) or remove it together with
 * the limit's maximum. Reading the value of a setting that is not overloaded throws
 * PropertyNotFound.</P>
 */
public class Overload extends AbstractInfoObject implements IOverloadBase, OverloadSettings
{
    /** The three lists, built from their property bags on first access and then kept. */
    private IObjectsOverload restrictedObjects;
    private IRowsOverload restrictedRows;
    private ITableMappingsOverload tableMappings;

    /**
     * Package-private, so only code in this package can create an Overload.
     */
    Overload()
    {
    }

    /**
     * Shared by the boolean and int getters, so an absent setting fails with its property ID
     * rather than with a NullPointerException on getValue.
     */
    private IProperty getSetting(Integer id) throws SDKException
    {
        IProperty prop = getProperty(id);
        if (prop == null)
        {
            throw new SDKException.PropertyNotFound(id);
        }
        return prop;
    }

    private boolean getBoolSetting(Integer id) throws SDKException
    {
        // The cast expects the Boolean that setOverloaded and the enable setters store; a value of
        // another type throws ClassCastException.
        return ((Boolean) getSetting(id).getValue()).booleanValue();
    }

    private int getIntSetting(Integer id) throws SDKException
    {
        // The cast expects the Integer that setOverloaded and the maximum setters store.
        return ((Integer) getSetting(id).getValue()).intValue();
    }

    private boolean isOverloaded(Integer id)
    {
        return getProperty(id) != null;
    }

    /**
     * Adds the setting with its default when it is not there yet, or removes the setting and the
     * maximum that goes with it (valueID, may be null).
     */
    private void setOverloaded(Integer id, Integer valueID, boolean value)
    {
        // For example, marking the result-set limit overloaded on an object without it stores
        // SI_LIMIT_RESULTSETSIZE as false and SI_RESULTSETSIZE_VALUE as 0. Calling it again keeps
        // values already set, such as a maximum of 500, so repeated calls are harmless.
        if (value)
        {
            if (getProperty(id) == null)
            {
                setProperty(id, Boolean.FALSE);
            }
            // valueID is null for the five permission settings, which have no maximum, and is set
            // only for the three limits.
            if (valueID != null && getProperty(valueID) == null)
            {
                setProperty(valueID, new Integer(0));
            }
        }
        else
        {
            // The maximum is removed with its flag so that none outlives it; marking the setting
            // overloaded again restarts the maximum at 0.
            properties().remove(id);
            if (valueID != null)
            {
                properties().remove(valueID);
            }
        }
    }

    public int getUniverse() throws SDKException
    {
        // Unlike getConnection, an unset universe throws PropertyNotFound instead of returning a
        // default.
        return getIntSetting(PropertyIDs.SI_UNIVERSE);
    }

    public void setUniverse(int value)
    {
        setProperty(PropertyIDs.SI_UNIVERSE, new Integer(value));
    }

    /**
     * Returns 0 when no connection is set.
     */
    public int getConnection()
    {
        IProperty prop = getProperty(PropertyIDs.SI_CONNECTION);
        if (prop == null)
        {
            // 0 stands in for an absent connection, so a caller cannot tell an unset connection
            // from one set to 0.
            return 0;
        }
        return ((Integer) prop.getValue()).intValue();
    }

    public void setConnection(int value)
    {
        setProperty(PropertyIDs.SI_CONNECTION, new Integer(value));
    }

    public boolean isLimitResultSetSizeOverloaded()
    {
        return isOverloaded(PropertyIDs.SI_LIMIT_RESULTSETSIZE);
    }

    public void setLimitResultSetSizeOverloaded(boolean value)
    {
        setOverloaded(PropertyIDs.SI_LIMIT_RESULTSETSIZE, PropertyIDs.SI_RESULTSETSIZE_VALUE, value);
    }

    public boolean isLimitResultSetSizeEnabled() throws SDKException
    {
        return getBoolSetting(PropertyIDs.SI_LIMIT_RESULTSETSIZE);
    }

    public void setLimitResultSetSizeEnabled(boolean value)
    {
        // Writing the flag directly creates its property, so isLimitResultSetSizeOverloaded then
        // reports true, but the matching maximum is not added; getMaxResultSetSize still throws
        // until it is set.
        setProperty(PropertyIDs.SI_LIMIT_RESULTSETSIZE, Boolean.valueOf(value));
    }

    public int getMaxResultSetSize() throws SDKException
    {
        return getIntSetting(PropertyIDs.SI_RESULTSETSIZE_VALUE);
    }

    public void setMaxResultSetSize(int value)
    {
        // Setting only the maximum does not add the flag, so the setting may still report not
        // overloaded while this value is readable.
        setProperty(PropertyIDs.SI_RESULTSETSIZE_VALUE, new Integer(value));
    }

    public boolean isLimitExecutionTimeOverloaded()
    {
        return isOverloaded(PropertyIDs.SI_LIMIT_EXECUTIONTIME);
    }

    public void setLimitExecutionTimeOverloaded(boolean value)
    {
        setOverloaded(PropertyIDs.SI_LIMIT_EXECUTIONTIME, PropertyIDs.SI_EXECUTIONTIME_VALUE, value);
    }

    public boolean isLimitExecutionTimeEnabled() throws SDKException
    {
        return getBoolSetting(PropertyIDs.SI_LIMIT_EXECUTIONTIME);
    }

    public void setLimitExecutionTimeEnabled(boolean value)
    {
        // Like the other enable setters, this creates the flag without the maximum that
        // setLimitExecutionTimeOverloaded would add.
        setProperty(PropertyIDs.SI_LIMIT_EXECUTIONTIME, Boolean.valueOf(value));
    }

    public int getMaxExecutionTime() throws SDKException
    {
        return getIntSetting(PropertyIDs.SI_EXECUTIONTIME_VALUE);
    }

    public void setMaxExecutionTime(int value) throws SDKException
    {
        // Declares SDKException, unlike setMaxResultSetSize, though the body performs the same
        // plain property write.
        setProperty(PropertyIDs.SI_EXECUTIONTIME_VALUE, new Integer(value));
    }

    public boolean isLimitLongTextObjectsSizeOverloaded()
    {
        return isOverloaded(PropertyIDs.SI_LIMIT_LONGTEXTOBJECTSSIZE);
    }

    public void setLimitLongTextObjectsSizeOverloaded(boolean value)
    {
        setOverloaded(PropertyIDs.SI_LIMIT_LONGTEXTOBJECTSSIZE, PropertyIDs.SI_LONGTEXTOBJECTSSIZE_VALUE, value);
    }

    public boolean isLimitLongTextObjectsSizeEnabled() throws SDKException
    {
        return getBoolSetting(PropertyIDs.SI_LIMIT_LONGTEXTOBJECTSSIZE);
    }

    public void setLimitLongTextObjectsSizeEnabled(boolean value)
    {
        setProperty(PropertyIDs.SI_LIMIT_LONGTEXTOBJECTSSIZE, Boolean.valueOf(value));
    }

    public int getMaxLongTextObjectsSize() throws SDKException
    {
        return getIntSetting(PropertyIDs.SI_LONGTEXTOBJECTSSIZE_VALUE);
    }

    public void setMaxLongTextObjectsSize(int value) throws SDKException
    {
        setProperty(PropertyIDs.SI_LONGTEXTOBJECTSSIZE_VALUE, new Integer(value));
    }

    public boolean isUnionIntersectMinusAllowedOverloaded()
    {
        return isOverloaded(PropertyIDs.SI_ALLOW_UNIONINTERSECTMINUS);
    }

    public void setUnionIntersectMinusAllowedOverloaded(boolean value)
    {
        // null because a permission has only its boolean flag; clearing it removes that one
        // property.
        setOverloaded(PropertyIDs.SI_ALLOW_UNIONINTERSECTMINUS, null, value);
    }

    public boolean isUnionIntersectMinusAllowed() throws SDKException
    {
        return getBoolSetting(PropertyIDs.SI_ALLOW_UNIONINTERSECTMINUS);
    }

    public void setUnionIntersectMinusAllowed(boolean value)
    {
        // Writing a permission directly also marks it overloaded, since isOverloaded only checks
        // that the property exists.
        setProperty(PropertyIDs.SI_ALLOW_UNIONINTERSECTMINUS, Boolean.valueOf(value));
    }

    public boolean isMultipleSQLStatementsEachContextAllowedOverloaded()
    {
        return isOverloaded(PropertyIDs.SI_ALLOW_MULTISQLSTATEMENTSEACHCONTEXT);
    }

    public void setMultipleSQLStatementsEachContextAllowedOverloaded(boolean value)
    {
        setOverloaded(PropertyIDs.SI_ALLOW_MULTISQLSTATEMENTSEACHCONTEXT, null, value);
    }

    public boolean isMultipleSQLStatementsEachContextAllowed() throws SDKException
    {
        return getBoolSetting(PropertyIDs.SI_ALLOW_MULTISQLSTATEMENTSEACHCONTEXT);
    }

    public void setMultipleSQLStatementsEachContextAllowed(boolean value)
    {
        setProperty(PropertyIDs.SI_ALLOW_MULTISQLSTATEMENTSEACHCONTEXT, Boolean.valueOf(value));
    }

    public boolean isMultipleSQLStatementsEachMeasureAllowedOverloaded()
    {
        return isOverloaded(PropertyIDs.SI_ALLOW_MULTISQLSTATEMENTSEACHMEASURE);
    }

    public void setMultipleSQLStatementsEachMeasureAllowedOverloaded(boolean value)
    {
        setOverloaded(PropertyIDs.SI_ALLOW_MULTISQLSTATEMENTSEACHMEASURE, null, value);
    }

    public boolean isMultipleSQLStatementsEachMeasureAllowed() throws SDKException
    {
        return getBoolSetting(PropertyIDs.SI_ALLOW_MULTISQLSTATEMENTSEACHMEASURE);
    }

    public void setMultipleSQLStatementsEachMeasureAllowed(boolean value)
    {
        setProperty(PropertyIDs.SI_ALLOW_MULTISQLSTATEMENTSEACHMEASURE, Boolean.valueOf(value));
    }

    public boolean isMultipleContextSelectionAllowedOverloaded()
    {
        return isOverloaded(PropertyIDs.SI_ALLOW_MULTICONTEXTSELECTION);
    }

    public void setMultipleContextSelectionAllowedOverloaded(boolean value)
    {
        setOverloaded(PropertyIDs.SI_ALLOW_MULTICONTEXTSELECTION, null, value);
    }

    public boolean isMultipleContextSelectionAllowed() throws SDKException
    {
        return getBoolSetting(PropertyIDs.SI_ALLOW_MULTICONTEXTSELECTION);
    }

    public void setMultipleContextSelectionAllowed(boolean value)
    {
        setProperty(PropertyIDs.SI_ALLOW_MULTICONTEXTSELECTION, Boolean.valueOf(value));
    }

    public boolean isPreventCartesianProductOverloaded()
    {
        return isOverloaded(PropertyIDs.SI_PREVENT_CARTESIAN_PRODUCT);
    }

    public void setPreventCartesianProductOverloaded(boolean value)
    {
        setOverloaded(PropertyIDs.SI_PREVENT_CARTESIAN_PRODUCT, null, value);
    }

    public boolean isPreventCartesianProduct() throws SDKException
    {
        // Throws PropertyNotFound rather than returning false when this setting is not overloaded,
        // like every boolean getter here.
        return getBoolSetting(PropertyIDs.SI_PREVENT_CARTESIAN_PRODUCT);
    }

    public void setPreventCartesianProduct(boolean value)
    {
        setProperty(PropertyIDs.SI_PREVENT_CARTESIAN_PRODUCT, Boolean.valueOf(value));
    }

    public IObjectsOverload getRestrictedObjects()
    {
        if (restrictedObjects == null)
        {
            // Built once over the SI_OBJECTS bag and then cached, so every later call returns this
            // same view instead of wrapping the bag again.
            restrictedObjects = new ObjectsOverload((PropertyBag) properties().getProperties(PropertyIDs.SI_OBJECTS, true));
        }
        return restrictedObjects;
    }

    public IRowsOverload getRestrictedRows()
    {
        if (restrictedRows == null)
        {
            // Each entry this list adds goes through RowsOverload, which wraps the SI_ROWS bag
            // once and keeps it like the other two lists.
            restrictedRows = new RowsOverload((PropertyBag) properties().getProperties(PropertyIDs.SI_ROWS, true));
        }
        return restrictedRows;
    }

    public ITableMappingsOverload getTableMappings()
    {
        if (tableMappings == null)
        {
            // Cached like the other two lists; the bag is read on first access only, so later
            // changes that replace SI_TABLEMAPPINGS are not seen through this field.
            tableMappings = new TableMappings((PropertyBag) properties().getProperties(PropertyIDs.SI_TABLEMAPPINGS, true));
        }
        return tableMappings;
    }
}
