package com.torvevia.lov;

import com.torvevia.prompting.objectmodel.common.IPromptValue;
import com.dranetor.xml.serialization.IXMLSerializable;

import java.util.List;

/**
 * this structure is used to control the call to the method to fetch LOV data <br>
 * it describes an optional filtering of the LOV data to return <br>
 * it also contains a hint to indicate whether the data to be returned should be saved data or fresh up-to-date data
 */
public interface ILOVDataFetchOptions extends IXMLSerializable
{

    /**
     * this enum describes the type of filter to apply to an expression
     */
    public enum FilterType
    {
        /**
         * The constant names are the text written to and read back from XML through toString() and
         * valueOf(), so renaming or removing one makes previously saved filters unreadable.
         */
        EQUAL_TO, //
        NOT_EQUAL_TO, //
        BIGGER_THAN, //
        LESS_THAN, //
        BIGGER_AND_EQUAL_TO, //
        LESS_AND_EQUAL_TO, //
        STARTSWITH, //
        LIKE;
    }

    /**
     * this enum describes the type of compound filter to apply to an expression
     */
    public enum CompoundFilterType
    {
        /**
         * As with FilterType, these names are stored in XML as text and parsed back with
         * valueOf(), so they must stay stable.
         */
        AND, //
        OR, //
        NOT;
    }

    /**
     * this structure describes a filter on an LOV column<br>
     * it takes one column, the filter type and a list of values
     */
    public interface ILOVFilter extends ILOVFilterExpression
    {
        public FilterType getFilterType();

        public ILOVInfo.IColumn getFilterColumn();

        public IPromptValue.IPromptValueList getFilterValues();
    }

    /**
     * this structure combines several filter expressions<br>
     * it takes a compound type and a list of filter expressions
     */
    public interface ILOVCompoundFilter extends ILOVFilterExpression
    {
        public CompoundFilterType getCompoundFilterType();

        /**
         * Entries may themselves be compound filters, so a filter can be a tree of any depth.
         */
        public List<ILOVFilterExpression> getFilterExpressions();
    }

    /**
     * root class for hierarchy
     */
    public interface ILOVFilterExpression extends IXMLSerializable
    {
    }

    /**
     * get the filter to apply to the LOV
     * 
     * @return the filter definition or null
     */
    public ILOVFilterExpression getFilterExpression();

    /**
     * is the LOV filter case insensitive ?<br>
     * only applies to columns of type string
     * 
     * @return the case insensitive flag
     */
    public boolean isCaseInsensitive();

    /**
     * this hint is used to control whether to fetch saved data or up-to-date data<br>
     * usually results in a performance penalty for the fetch-live-data case
     * 
     * @return true to fetch live data
     */
    public boolean isFetchLiveData();

    /**
     * when fetching LOV of a linked prompt with another prompt on the same LOV, should the other prompt be used for filtering?
     * 
     * @return ignore the other prompt
     */
    public boolean isIgnorePrerequisites();

    /**
     * Check whether search will be delegated to the underlying data source, for instance as a SQL query, instead of using the saved data
     * 
     * @return the delegated search flag
     */
    public boolean isDelegatedSearch();
}
