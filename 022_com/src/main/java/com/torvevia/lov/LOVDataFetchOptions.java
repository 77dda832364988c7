package com.torvevia.lov;

import com.torvevia.prompting.objectmodel.common.IPromptValue;
import com.dranetor.xml.serialization.ClassFactory;
import com.dranetor.xml.serialization.SerializationHelper;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.xml.sax.Attributes;

/**
 * this class is used to control the call to the method to fetch LOV data <br>
 * it describes an optional filtering of the LOV data to return <br>
 * it also contains a hint to indicate whether the data to be returned should be saved data or fresh up-to-date data
 */
public class LOVDataFetchOptions implements ILOVDataFetchOptions
{
    /**
     * xml serialization element names for the set of options that control how LOV data is fetched
     */
    final static private String XML_LOVDATAFETCHOPTIONS_FILTEREXPRESSION = "FilterExpression";
    /**
     * These element names are the XML contract: readElement and createMember match them with
     * case-sensitive equals, so renaming one makes older XML lose that setting silently.
     */
    final static private String XML_LOVDATAFETCHOPTIONS_CASEINSENSITIVE = "CaseInsensitive";
    final static private String XML_LOVDATAFETCHOPTIONS_FETCHLIVEDATA = "FetchLiveData";
    final static private String XML_LOVDATAFETCHOPTIONS_IGNOREPREREQUISITES = "IgnorePrerequisites";
    final static private String XML_LOVDATAFETCHOPTIONS_DELEGATEDSEARCH = "DelegatedSearch";

    /**
     * filter to apply to the LOV
     */
    private ILOVFilterExpression filterExpression = null;

    /**
     * is the LOV filter case insensitive?
     */
    private boolean caseInsensitive = false;

    /**
     * should we ignore saved data and fetch live data?
     */
    private boolean fetchLiveData = false;

    /**
     * should we ignore "other" prompts used for filter in this LOV, if any?
     */
    private boolean ignorePrerequisites = false;

    /**
     * should search be delegated to the underlying data source?
     */
    private boolean delegatedSearch = false;

    /**
     * public getter for filter expression
     * 
     * @return the (optional) filter to apply when fetching data
     */
    @Override
    public ILOVFilterExpression getFilterExpression()
    {
        // Null means no filter is applied.
        return filterExpression;
    }

    /**
     * public setter for filter expression
     * 
     * @param theFilterExpression
     *            the (optional) filter to apply when fetching data
     */
    public void setFilterExpression(ILOVFilterExpression theFilterExpression)
    {
        // The expression is stored as given, not copied, so later changes to it also change this
        // object's equals and hashCode.
        this.filterExpression = theFilterExpression;
    }

    /**
     * public getter for #caseInsensitive
     */
    @Override
    public boolean isCaseInsensitive()
    {
        return caseInsensitive;
    }

    /**
     * public setter for #caseInsensitive
     */
    public void setCaseInsensitive(boolean theCaseInsensitive)
    {
        this.caseInsensitive = theCaseInsensitive;
    }

    /**
     * public getter for #fetchLiveData
     */
    @Override
    public boolean isFetchLiveData()
    {
        return fetchLiveData;
    }

    /**
     * public setter for #fetchLiveData
     */
    public void setFetchLiveData(boolean theFetchLiveData)
    {
        this.fetchLiveData = theFetchLiveData;
    }

    /**
     * public getter for prerequisites
     */
    @Override
    public boolean isIgnorePrerequisites()
    {
        return ignorePrerequisites;
    }

    /**
     * public setter for prerequisites
     */
    public void setIgnorePrerequisites(boolean flag)
    {
        ignorePrerequisites = flag;
    }

    /**
     * public getter for delegated search
     */
    @Override
    public boolean isDelegatedSearch()
    {
        return delegatedSearch;
    }

    /**
     * public setter for delegated search
     */
    public void setDelegatedSearch(boolean flag)
    {
        delegatedSearch = flag;
    }

    //-----------------------------------------
    // XML Serialization implementation
    //-----------------------------------------

    /**
     * called by ClassFactory when populating the #filterExpression member
     */
    @Override
    public Object createMember(String name, Attributes attrs, XMLSerializationContext ctxt, Map<Object, Object> objState, boolean[] bSkip)
    {
        // The child object is created before its name is checked, so every child element is
        // instantiated; only FilterExpression is kept here.
        Object newObject = ClassFactory.createObject(attrs, ctxt, bSkip);

        if (name.equals(XML_LOVDATAFETCHOPTIONS_FILTEREXPRESSION))
        {
            // The cast throws ClassCastException if the XML names a type that is not a filter
            // expression.
            filterExpression = (ILOVFilterExpression) newObject;
        }

        return newObject;
    }

    /**
     * this method does nothing other than the interface requirement
     */
    @Override
    public void endElement(String name, Map<Object, Object> objState)
    {
    }

    /**
     * this method fills in the boolean flags
     */
    @Override
    public void readElement(String eleName, String val, Attributes attrs, Map<Object, Object> objState)
    {
        // Each flag is matched on its own and unknown element names are ignored; a flag missing
        // from the XML keeps its default of false.
        if (eleName.equals(XML_LOVDATAFETCHOPTIONS_CASEINSENSITIVE))
        {
            caseInsensitive = XMLConverter.getBooleanValue(val);
        }

        if (eleName.equals(XML_LOVDATAFETCHOPTIONS_FETCHLIVEDATA))
        {
            fetchLiveData = XMLConverter.getBooleanValue(val);
        }

        if (eleName.equals(XML_LOVDATAFETCHOPTIONS_IGNOREPREREQUISITES))
        {
            ignorePrerequisites = XMLConverter.getBooleanValue(val);
        }

        if (eleName.equals(XML_LOVDATAFETCHOPTIONS_DELEGATEDSEARCH))
        {
            delegatedSearch = XMLConverter.getBooleanValue(val);
        }
    }

    /**
     * save this object into the XML stream under an element named after its class
     */
    @Override
    public void save(XMLWriter writer, XMLSerializationContext ctxt) throws IOException
    {
        // create the header that will identify this object type
        String sTypeName = XMLConverter.getXMLFromClassName(this.getClass().getName());
        Properties attrs = SerializationHelper.getHeaderAttributes(sTypeName);

        // now write the object
        writer.writeStartElement(sTypeName, attrs);
        // The contents must be written between the start and end elements, so these three calls
        // must stay in this order.
        saveContents(writer, ctxt);
        writer.writeEndElement(sTypeName);
    }

    /**
     * given the name of the element it should use, save itself into the XML stream
     */
    @Override
    public void save(XMLWriter writer, String sTag, XMLSerializationContext ctxt) throws IOException
    {
        // Same contents as the other save overload; only the wrapping element differs, here named
        // by the caller's tag.
        writer.writeStartObjectElement(sTag, "2", this, ctxt);
        saveContents(writer, ctxt);

        writer.writeEndElement(sTag);
    }

    /**
     * this method here so it can be used by write ObjectElement
     */
    @Override
    public void saveContents(XMLWriter writer, XMLSerializationContext ctxt) throws IOException
    {
        // The reader matches elements by name, so this order only keeps the output stable; a null
        // filterExpression is handed to the writer as is.
        writer.writeObjectElement(filterExpression, XML_LOVDATAFETCHOPTIONS_FILTEREXPRESSION, ctxt);
        writer.writeBooleanElement(XML_LOVDATAFETCHOPTIONS_CASEINSENSITIVE, caseInsensitive, null);
        writer.writeBooleanElement(XML_LOVDATAFETCHOPTIONS_FETCHLIVEDATA, fetchLiveData, null);
        writer.writeBooleanElement(XML_LOVDATAFETCHOPTIONS_IGNOREPREREQUISITES, ignorePrerequisites, null);
        writer.writeBooleanElement(XML_LOVDATAFETCHOPTIONS_DELEGATEDSEARCH, delegatedSearch, null);
    }

    /**
     * this method does nothing other than the interface requirement
     */
    @Override
    public void startElement(String name, Map<Object, Object> objState, Attributes attributes)
    {
    }

    /**
     * Hash code implementation based on all fields
     */
    @Override
    public int hashCode()
    {
        // Uses the same five fields as equals, so equal options always hash equally; 1231 and 1237
        // are the values Boolean.hashCode gives for true and false. With all flags false and no
        // filter the result is 1207915679.
        final int prime = 31;
        int result = 1;
        result = prime * result + (caseInsensitive ? 1231 : 1237);
        result = prime * result + (fetchLiveData ? 1231 : 1237);
        result = prime * result + (filterExpression == null ? 0 : filterExpression.hashCode());
        result = prime * result + (ignorePrerequisites ? 1231 : 1237);
        result = prime * result + (delegatedSearch ? 1231 : 1237);
        return result;
    }

    /**
     * equality based on all fields
     */
    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        if (obj == null)
        {
            return false;
        }
        // Exact class comparison, so an instance of a subclass is never equal to a plain
        // LOVDataFetchOptions.
        if (getClass() != obj.getClass())
        {
            return false;
        }
        LOVDataFetchOptions other = (LOVDataFetchOptions) obj;
        if (caseInsensitive != other.caseInsensitive)
        {
            return false;
        }
        if (fetchLiveData != other.fetchLiveData)
        {
            return false;
        }
        // Null-safe comparison: two options without a filter are equal, while a null filter and a
        // non-null one are not.
        if (filterExpression == null)
        {
            if (other.filterExpression != null)
            {
                return false;
            }
        }
        else if (!filterExpression.equals(other.filterExpression))
        {
            return false;
        }
        if (ignorePrerequisites != other.ignorePrerequisites)
        {
            return false;
        }
        if (delegatedSearch != other.delegatedSearch)
        {
            return false;
        }
        return true;
    }

    /**
     * this class describes a filter that could be applied to limit LOV values during fetch
     */
    public static final class LOVFilter implements ILOVFilter
    {
        /**
         * xml serialization constants for a single LOV filter structure
         */
        final static private String XML_LOVFILTER_TYPE = "FilterType";
        /**
         * Element names shared by saveContents and the read callbacks; changing one breaks reading
         * of saved filters.
         */
        final static private String XML_LOVFILTER_COLUMN = "FilterColumn";
        final static private String XML_LOVFILTER_VALUES = "FilterValues";

        /**
         * compare flag to apply to the filter
         */
        private FilterType filterType;

        /**
         * LOV column to filter on
         */
        private ILOVInfo.IColumn filterColumn;

        /**
         * values to use for filtering
         */
        private IPromptValue.IPromptValueList filterValues;

        /**
         * mandatory empty constructor
         */
        public LOVFilter()
        {
        }

        /**
         * clean public constructor
         * 
         * @param theFilterType
         *            (>,>=,=,LIKE...)
         * @param theFilterColumn
         *            the column to use for filter
         * @param theFilterValues
         *            the values to use for filter
         */
        public LOVFilter(FilterType theFilterType, ILOVInfo.IColumn theFilterColumn, IPromptValue.IPromptValueList theFilterValues)
        {
            // Column and values are stored as given, not copied, so changing them afterwards
            // changes this filter's equals and hashCode.
            this.filterType = theFilterType;
            this.filterColumn = theFilterColumn;
            this.filterValues = theFilterValues;
        }

        @Override
        public FilterType getFilterType()
        {
            return filterType;
        }

        @Override
        public ILOVInfo.IColumn getFilterColumn()
        {
            return filterColumn;
        }

        @Override
        public IPromptValue.IPromptValueList getFilterValues()
        {
            return filterValues;
        }

        /**
         * Hash code implementation, based upon all fields
         */
        @Override
        public int hashCode()
        {
            final int prime = 31;
            int result = 1;
            // A null field contributes 0, matching equals, which treats two nulls as equal.
            result = prime * result + (filterType == null ? 0 : filterType.hashCode());
            result = prime * result + (filterColumn == null ? 0 : filterColumn.hashCode());
            result = prime * result + (filterValues == null ? 0 : filterValues.hashCode());
            return result;
        }

        /**
         * all fields based equality
         */
        @Override
        public boolean equals(Object obj)
        {
            if (this == obj)
            {
                return true;
            }
            if (obj == null)
            {
                return false;
            }
            if (getClass() != obj.getClass())
            {
                return false;
            }
            LOVFilter other = (LOVFilter) obj;
            if (this.filterType == null)
            {
                if (other.filterType != null)
                {
                    return false;
                }
            }
            else if (!filterType.equals(other.filterType))
            {
                return false;
            }
            if (filterColumn == null)
            {
                if (other.filterColumn != null)
                {
                    return false;
                }
            }
            else if (!filterColumn.equals(other.filterColumn))
            {
                return false;
            }
            if (filterValues == null)
            {
                if (other.filterValues != null)
                {
                    return false;
                }
            }
            else if (!filterValues.equals(other.filterValues))
            {
                return false;
            }
            return true;
        }

        @Override
        public String toString()
        {
            StringBuilder s = new StringBuilder();

            s.append("(");

            // filterColumn must be set before this is called. The output looks like "(Title LIKE
            // values)".
            s.append(filterColumn.getTitle());
            s.append(" ");
            s.append(filterType);
            s.append(" ");
            s.append(filterValues);

            s.append(")");

            return s.toString();
        }

        /**
         * called by ClassFactory when populating the filter members
         */
        @Override
        public Object createMember(String name, Attributes attrs, XMLSerializationContext ctxt, Map<Object, Object> objState, boolean[] bSkip)
        {
            // FilterType is a text element handled in readElement; only the two object children
            // arrive here.
            Object newObject = ClassFactory.createObject(attrs, ctxt, bSkip);

            if (name.equals(XML_LOVFILTER_COLUMN))
            {
                // Any other child element is created but not kept.
                filterColumn = (ILOVInfo.IColumn) newObject;
            }
            else if (name.equals(XML_LOVFILTER_VALUES))
            {
                filterValues = (IPromptValue.IPromptValueList) newObject;
            }

            return newObject;
        }

        /**
         * this method does nothing other than the interface requirement
         */
        @Override
        public void startElement(String name, Map<Object, Object> objState, Attributes attributes)
        {
        }

        /**
         * this method does nothing other than the interface requirement
         */
        @Override
        public void endElement(String name, Map<Object, Object> objState)
        {
        }

        /**
         * this method fills in the filter type value
         */
        @Override
        public void readElement(String eleName, String val, Attributes attrs, Map<Object, Object> objState)
        {
            if (eleName.equals(XML_LOVFILTER_TYPE))
            {
                // valueOf needs the exact constant name as written by saveContents; unknown or
                // differently cased text throws IllegalArgumentException.
                filterType = FilterType.valueOf(val);
            }
        }

        /**
         * save this object into the XML stream under an element named after its class
         */
        @Override
        public void save(XMLWriter writer, XMLSerializationContext ctxt) throws IOException
        {
            // create the header that will identify this object type
            String sTypeName = XMLConverter.getXMLFromClassName(this.getClass().getName());
            Properties attrs = SerializationHelper.getHeaderAttributes(sTypeName);

            // now write the object
            writer.writeStartElement(sTypeName, attrs);
            saveContents(writer, ctxt);
            writer.writeEndElement(sTypeName);
        }

        /**
         * given the name of the element it should use, save itself into the XML stream
         */
        @Override
        public void save(XMLWriter writer, String tag, XMLSerializationContext ctxt) throws IOException
        {
            writer.writeStartObjectElement(tag, "2", this, ctxt);
            saveContents(writer, ctxt);

            writer.writeEndElement(tag);
        }

        /**
         * this method here so it can be used by write ObjectElement
         */
        @Override
        public void saveContents(XMLWriter writer, XMLSerializationContext ctxt) throws IOException
        {
            // filterType must be set before saving. The type is written as text, while column and
            // values are written as nested objects.
            writer.writeTextElement(XML_LOVFILTER_TYPE, filterType.toString(), null);
            writer.writeObjectElement(filterColumn, XML_LOVFILTER_COLUMN, ctxt);
            writer.writeObjectElement(filterValues, XML_LOVFILTER_VALUES, ctxt);
        }
    }

    /**
     * this class combines several filter expressions that could be applied to limit LOV values during fetch
     */
    public static final class LOVCompoundFilter implements ILOVCompoundFilter
    {
        /**
         * xml serialization constants for a compound LOV filter structure
         */
        final static private String XML_LOVCOMPOUNDFILTER_TYPE = "CompoundFilterType";
        /**
         * Every child expression is written under this one element name; createMember appends on
         * each occurrence.
         */
        final static private String XML_LOVCOMPOUNDFILTER_EXPRESSIONS = "CompoundFilterExpressions";

        /**
         * a compound flag to apply to the filters
         */
        private CompoundFilterType compoundFilterType;

        /**
         * the filters to apply
         */
        private final List<ILOVFilterExpression> filterExpressions = new ArrayList<ILOVFilterExpression>();

        /**
         * mandatory empty constructor
         */
        public LOVCompoundFilter()
        {
        }

        /**
         * clean public constructor
         * 
         * @param theCompoundFilterType
         *            (AND,OR,NOT...)
         * @param theFilterExpressions
         *            the expressions to apply the compound type
         */
        public LOVCompoundFilter(CompoundFilterType theCompoundFilterType, List<ILOVFilterExpression> theFilterExpressions)
        {
            // A null list gives a compound filter with no children.
            this.compoundFilterType = theCompoundFilterType;

            if (theFilterExpressions != null)
            {
                // The entries are copied into this filter's own list, so later changes to the
                // caller's list do not affect it; the expression objects themselves are shared.
                this.filterExpressions.addAll(theFilterExpressions);
            }
        }

        /**
         * clean public constructor
         * 
         * @param theCompoundFilterType
         *            (AND,OR,NOT...)
         * @param theLeftFilterExpression
         *            the first expression to apply the compound type
         * @param theRightFilterExpression
         *            the second expression to apply the compound type
         */
        public LOVCompoundFilter(CompoundFilterType theCompoundFilterType, ILOVFilterExpression theLeftFilterExpression, ILOVFilterExpression theRightFilterExpression)
        {
            this.compoundFilterType = theCompoundFilterType;
            // Left is stored before right and that order is kept through saving and reading; null
            // arguments are stored as given.
            this.filterExpressions.add(theLeftFilterExpression);
            this.filterExpressions.add(theRightFilterExpression);
        }

        @Override
        public CompoundFilterType getCompoundFilterType()
        {
            return compoundFilterType;
        }

        @Override
        public List<ILOVFilterExpression> getFilterExpressions()
        {
            // Read-only view: modifying it throws UnsupportedOperationException, but it reflects
            // entries added later by createMember.
            return Collections.unmodifiableList(filterExpressions);
        }

        @Override
        public String toString()
        {
            return toString("");
        }

        /**
         * Each child goes on its own line, indented four more spaces per nesting level. For
         * example, AND of two filters gives "(AND", then "    (A EQUAL_TO ...)", then "    (B LIKE
         * ...))".
         */
        private String toString(String indent)
        {
            StringBuilder s = new StringBuilder();

            s.append("(");

            s.append(compoundFilterType);

            String childIndent = indent + "    ";

            for (ILOVFilterExpression filterExpression : filterExpressions)
            {
                s.append("\n");
                s.append(toString(childIndent, filterExpression));
            }

            s.append(")");

            return s.toString();
        }

        private static String toString(String indent, ILOVFilterExpression filterExpression)
        {
            StringBuilder s = new StringBuilder();

            s.append(indent);

            // Nested compound filters are printed through the private toString(indent) so that
            // their own children indent deeper; plain filters use their own toString.
            if (filterExpression instanceof LOVCompoundFilter)
            {
                s.append(((LOVCompoundFilter) filterExpression).toString(indent));
            }
            else
            {
                s.append(filterExpression);
            }

            return s.toString();
        }

        /**
         * called by ClassFactory when populating the filter members
         */
        @Override
        public Object createMember(String name, Attributes attrs, XMLSerializationContext ctxt, Map<Object, Object> objState, boolean[] bSkip)
        {
            Object newObject = ClassFactory.createObject(attrs, ctxt, bSkip);

            if (name.equals(XML_LOVCOMPOUNDFILTER_EXPRESSIONS))
            {
                // Children are appended in the order they are read, which is the order they were
                // written. Reading into an instance that already has children adds to them rather
                // than replacing them.
                filterExpressions.add((ILOVFilterExpression) newObject);
            }

            return newObject;
        }

        /**
         * this method does nothing other than the interface requirement
         */
        @Override
        public void startElement(String name, Map<Object, Object> objState, Attributes attributes)
        {
        }

        /**
         * this method does nothing other than the interface requirement
         */
        @Override
        public void endElement(String name, Map<Object, Object> objState)
        {
        }

        /**
         * this method fills in the compound filter type value
         */
        @Override
        public void readElement(String eleName, String val, Attributes attrs, Map<Object, Object> objState)
        {
            if (eleName.equals(XML_LOVCOMPOUNDFILTER_TYPE))
            {
                // Same rule as for FilterType: the text must be an exact constant name, otherwise
                // valueOf throws IllegalArgumentException.
                compoundFilterType = CompoundFilterType.valueOf(val);
            }
        }

        /**
         * save this object into the XML stream under an element named after its class
         */
        @Override
        public void save(XMLWriter writer, XMLSerializationContext ctxt) throws IOException
        {
            // create the header that will identify this object type
            String sTypeName = XMLConverter.getXMLFromClassName(this.getClass().getName());
            Properties attrs = SerializationHelper.getHeaderAttributes(sTypeName);

            // now write the object
            writer.writeStartElement(sTypeName, attrs);
            saveContents(writer, ctxt);
            writer.writeEndElement(sTypeName);
        }

        /**
         * given the name of the element it should use, save itself into the XML stream
         */
        @Override
        public void save(XMLWriter writer, String tag, XMLSerializationContext ctxt) throws IOException
        {
            writer.writeStartObjectElement(tag, "2", this, ctxt);
            saveContents(writer, ctxt);

            writer.writeEndElement(tag);
        }

        /**
         * this method here so it can be used by write ObjectElement
         */
        @Override
        public void saveContents(XMLWriter writer, XMLSerializationContext ctxt) throws IOException
        {
            // compoundFilterType must be set before saving. Children are written in list order so
            // that reading rebuilds the same order.
            writer.writeTextElement(XML_LOVCOMPOUNDFILTER_TYPE, compoundFilterType.toString(), null);

            for (ILOVFilterExpression filterExpression : filterExpressions)
            {
                writer.writeObjectElement(filterExpression, XML_LOVCOMPOUNDFILTER_EXPRESSIONS, ctxt);
            }
        }

        /**
         * compound hashcode based on the 2 fields of this
         */
        @Override
        public int hashCode()
        {
            final int prime = 31;
            int result = 1;
            result = prime * result + (compoundFilterType == null ? 0 : compoundFilterType.hashCode());
            // List.hashCode depends on order, so the same children in a different order hash
            // differently; List.equals is also order-sensitive, so such filters are not equal.
            result = prime * result + filterExpressions.hashCode();
            return result;
        }

        /**
         * equality based on filter type and filter expressions
         */
        @Override
        public boolean equals(Object obj)
        {
            if (this == obj)
            {
                return true;
            }
            if (obj == null)
            {
                return false;
            }
            if (getClass() != obj.getClass())
            {
                return false;
            }
            LOVCompoundFilter other = (LOVCompoundFilter) obj;
            if (this.compoundFilterType == null)
            {
                if (other.compoundFilterType != null)
                {
                    return false;
                }
            }
            else if (!compoundFilterType.equals(other.compoundFilterType))
            {
                return false;
            }
            if (filterExpressions == null)
            {
                if (other.filterExpressions != null)
                {
                    return false;
                }
            }
            else if (!filterExpressions.equals(other.filterExpressions))
            {
                return false;
            }
            return true;
        }
    }
}
