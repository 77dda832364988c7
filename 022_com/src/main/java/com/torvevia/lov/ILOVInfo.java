package com.torvevia.lov;

import com.torvevia.prompting.objectmodel.common.IPromptValue;
import com.torvevia.prompting.objectmodel.common.PromptValueType;
import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.xml.serialization.IXMLSerializable;

import java.util.List;
import java.util.UUID;

/**
 * this structure describes generic info on an LOV query
 */
public interface ILOVInfo extends IXMLSerializable, IClone
{

    /**
     * a separator used to compute an actual description out of LOV columns
     */
    public static final String descriptionColumnSeparator = " - ";

    /**
     * constant used in object model: max number of columns in an LOV
     */
    public static final int maxNumberOfColumns = 2;

    /**
     * constant used in object model: value for a flat LOV (i.e. with no hierarchy path)
     */
    public static final int NotHierarchicalIndex = -1;

    /**
     * used to make sure that an LOV is correctly initialized
     */
    public static final int UninitializedIndex = -1;

    /**
     * this enum describes the type of a LOV
     */
    public enum Type
    {
        /**
         * Each LOV reports exactly one of these through getLOVType(); adding a constant means
         * every switch or comparison over this type needs a matching case.
         */
        CRStatic, //
        CRDynamic, //
        DSL;
    }

    /**
     * returns the id used to internally identify this LOV inside prompts
     * 
     * @return uuid field
     */
    public UUID getUUID();

    /**
     * return the type of the LOV
     * 
     * @return type
     */
    public Type getLOVType();

    /**
     * returns the list of columns describing the LOV
     * 
     * @return one value column, the others are description columns
     */
    public List<IColumn> getColumns();

    /**
     * this method is used to configure LOV columns
     */
    public void setColumns(List<? extends IColumn> lovColumns);

    /**
     * if multiple description columns are created out of a database dictionary, they need some merging to become a real description
     */
    public void mergeDescriptionColumnsIfNecessary();

    /**
     * returns an index out of {@link ILOVInfo#getColumns()} that contains the value information
     * 
     * @return index of the value column
     */
    public int getValueIndex();

    /**
     * set the index out of {@link ILOVInfo#getColumns()} that contains the value information
     * 
     * @param valueIndex
     *            required
     */
    public void setValueIndex(int valueIndex);

    /**
     * returns the list of sorts that will apply by default for this LOV
     * 
     * @return list of sorts
     */
    public List<ISort> getSorts();

    /**
     * set the request sorts to apply to this LOV by default
     * 
     * @param newSorts
     *            must not be null
     */
    public void setSorts(List<ISort> newSorts);

    /**
     * get the base formula text to which filters will be appended to dynamically filter the LOV
     * 
     * @return optional, may be null
     */
    public String getFilterFormulaText();

    /**
     * set the base formula text to which filters will be appended to dynamically filter the LOV
     * 
     * @param newFormula
     *            optional, may be null
     */
    public void setFilterFormulaText(String newFormula);

    /**
     * returns true if this LOV is hierarchical (i.e. its data can be returned hierarchically through the hierarchy path index attribute)
     * 
     * @return true if {@link ILOVInfo#getHierarchyPathIndex()} is a valid index
     */
    public boolean isHierarchical();

    /**
     * returns the index of the description column corresponding to the hierarchy path that can be used to reconstruct a hierarchical view of the LOV
     * 
     * @return a valid index or {@link ILOVInfo#NotHierarchicalIndex} an invalid one
     */
    public int getHierarchyPathIndex();

    /**
     * set the index of the column holding a hierarchy of values that should be used to build the filter UI
     * 
     * @param hierarchyPathIndex
     *            -1 or an index relative to one of the description columns
     */
    public void setHierarchyPathIndex(int hierarchyPathIndex);

    /**
     * this structure can be used to describe an LOV retrieved from the repository or just save data
     */
    public interface ILOVMetadata extends ILOVInfo
    {
        /**
         * get the maximum number of rows of this LOV
         * 
         * @return max row count
         */
        public int getMaxRowCount();

        /**
         * get can use saved data from repository
         * 
         * @return false means "this LOV needs a fresh update from connection"
         */
        public boolean canUseSavedData();

        /**
         * this returns true if trying to fetch data from this LOV needs a logon
         * 
         * @return will be false if valid saved data is available
         */
        public boolean needsLogon();
    }

    /**
     * this structure describes one column of an LOV
     */
    public interface IColumn extends IXMLSerializable, IClone
    {
        /**
         * get the id used internally to uniquely identify this column in the prompt
         * 
         * @return uuid field
         */
        public UUID getUUID();

        /**
         * returns the internal instance path of this field in its parent result set
         * 
         * @return properly formatted lower case internal path
         */
        public String getLowerUUIDFullName();

        /**
         * returns the user defined title for this column
         * 
         * @return non empty string
         */
        public String getTitle();

        /**
         * set the user defined title for this column
         * 
         * @param newTitle
         *            a non empty string
         */
        public void setTitle(String newTitle);

        /**
         * get the type of this column
         * 
         * @return enum
         */
        public PromptValueType getValueType();

        /**
         * set the type of this LOV column
         * 
         * @param newValueType
         *            enum which maps 1:1 on a value type
         */
        public void setValueType(PromptValueType newValueType);

        /**
         * get the default visibility of this column as saved in report design
         * 
         * @return true if the column is initially visible
         */
        public boolean isInitiallyVisible();

        /**
         * set whether to allow user to change column visibility
         * 
         * @param newUserCanChangeVisibility
         *            the new flag
         */
        public void setUserAllowedToChangeVisibility(boolean newUserCanChangeVisibility);

        /**
         * returns whether user can change the visibility of this column
         * 
         * @return user rights
         */
        public boolean isUserAllowedToChangeVisibility();

        /**
         * set to true to mark column as initially visible
         * 
         * @param visible
         *            new visibility
         */
        public void setInitiallyVisible(boolean visible);
    }

    /**
     * this class maps a database column to an LOV result column
     */
    public interface IDBFieldColumn extends IColumn
    {
        /**
         * returns the table alias used in the LOV db statement and the matching field name
         * 
         * @return non empty string
         */
        public String getTableAlias();

        /**
         * sets the table alias used in the LOV db statement and the matching field name
         * 
         * @param newTableAlias
         *            non empty string
         */
        public void setTableAlias(String newTableAlias);

        /**
         * returns the database field name matching this LOV column
         * 
         * @return always a non null, non empty string
         */
        public String getFieldName();

        /**
         * sets the database field name matching this LOV column
         * 
         * @param newFieldName
         *            always a non null, non empty string
         */
        public void setFieldName(String newFieldName);

        /**
         * returns the full column name matching this LOV column
         * 
         * @return always a non null, non empty string
         */
        public String getFullName();

        /**
         * returns the length of the character-based column
         * 
         * @return length
         */
        public int getLength();

        /**
         * set the length of the character-based column
         * 
         * @param newLength
         *            length
         */
        public void setLength(int newLength);

        /**
         * returns the attributes of the column
         * 
         * @return the attributes
         */
        public int getAttributes();

        /**
         * set the attributes of the column
         * 
         * @param newAttributes
         *            the attributes
         */
        public void setAttributes(int newAttributes);

        /**
         * returns a flag indicating whether this is an actual "member value column" i.e. its value is actually bound to a member
         * 
         * @return true if it is a member value column
         */
        public boolean isMemberValueColumn();

        /**
         * set the flag indicating whether this is an actual "member value column" i.e. its value is actually bound to a member
         * 
         * @param newIsMemberValueColumn
         */
        public void setIsMemberValueColumn(boolean newIsMemberValueColumn);
    }

    /**
     * a requested sort in a LOV object
     */
    public interface ISort extends IXMLSerializable, IClone
    {
        /**
         * this method is designed so that we can lookup a sort by its column index
         * 
         * @return 0 based index in the results
         */
        public int getSortIndex();

        /**
         * get the order to apply to this column
         * 
         * @return enum value
         */
        public SortOrder getSortOrder();
    }

    /**
     * this structure represents one row of fetched LOV data
     */
    public interface IRow extends IXMLSerializable, IClone
    {
        /**
         * get the value + description + attributes for the main LOV value
         * 
         * @return value data
         */
        public IPromptValue.IDiscrete getValueFromValueColumn();

        /**
         * get the values of the description columns of this row
         * 
         * @return one value for each description column
         */
        public List<IPromptValue.IDiscrete> getValuesFromDescriptionColumns();
    }
}
