package com.dranetor.sdk.uri.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.dranetor.sdk.exception.URIParserException;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.internal.InfoStoreUtil;

import java.util.Date;
import java.util.TimeZone;
import java.util.Vector;

public class PageBlock
{
    /* used to hold a list of the next set of BIPs */
    private String[] lowerValues;
    private String[] upperValues;
    private Vector   entries;

    private PageBlock(String[] lowerValues, String[] upperValues, Vector entries)
    {
        this.lowerValues = lowerValues;
        this.upperValues = upperValues;
        this.entries = entries;
    }

    /**
     * Return a string of URI parameters to be used in the next URI call for the next page of data.
     * 
     * The generated parameter portion of the URL will be in this format
     * <p>
     * 
     * <code>BIP<i>index</i>=<i>bo&shy;und&shy;ary&shy;-name</i>&From<i>index</i>=<i>lower&shy;limit&shy;-value</i>&To<i>index</i>=
     * <i>up&shy;per&shy;limit&shy;-value</i>&Asc<i>index</i>=<i>true|false|custom</i></code>, followed for custom entries by
     * <code>&CustomBoundValue<i>index</i>_<i>custom_index</i>=<i>value</i></code>
     * <p>
     * 
     * A corresponding set would be created by the previous page.
     * 
     * <p>
     * 
     * The lower and upper limit values are escaped; the boundary names and custom bound values are not.
     * 
     * @return URI parameters representing the next page block and values, or null if they could not be generated.
     */
    public String getPagingParameters()
    {
        int numParams = entries.size();
        String[] params = new String[numParams];
        for (int i = 0; i < numParams; i++)
        {
            String currentParam = ((OrderByEntry)entries.get(i)).getPropertyName();
            params[i] = currentParam;
        }
        try
        {
            return generatePagingParameters(params, this.lowerValues, this.upperValues, this.entries).toString();
        }
        catch (Exception e)
        {
            System.out.println("invalid parameters - throw proper exception");
            return null;
        }
    }

    /**
     * Return a "Where Clause" for the current page of InfoObjects
     * 
     * @return an "Where Clause" for the current page of InfoObjects
     * @throws URIParserException if there are no order by entries or the paging failed
     */
    public String getWhereClause() throws URIParserException
    {
        int numParams = entries.size();
        if (numParams <= 0)
        {
            throw new URIParserException.InvalidSQLQuery("No Order By Entries! Must have a tie breaker - usually use SI_ID.");
        }

        String[] params = null;
        params = new String[numParams];
        for (int i = 0; i < numParams; i++)
        {
            String currentParam = ((OrderByEntry)entries.get(i)).getPropertyName();
            params[i] = currentParam;
        }
        return generatePagingClause(params, this.lowerValues, this.upperValues, this.entries).toString();
    }

    /**
     * Generate the "Where Clause" restricting the query to the rows between the lower and upper boundary values.
     * 
     * @param params the list of parameters
     * @param lowerValues the lower values
     * @param upperValues the upper values
     * @param entries the order by entries
     * @return the "Where Clause" for the page
     * @throws URIParserException if the parameters are inconsistent or the paging failed
     */
    private static StringBuffer generatePagingClause(String[] params, String[] lowerValues, String[] upperValues,
            Vector entries) throws URIParserException
    {
        if (params != null && lowerValues != null && upperValues != null && entries != null
                && lowerValues.length == params.length && upperValues.length == params.length
                && entries.size() == params.length)
        {
            StringBuffer result = new StringBuffer();
            int numParams = params.length;
            StringBuffer curLB = new StringBuffer("");
            StringBuffer curUB = new StringBuffer("");
            try
            {
                boolean needsLBOr = false;
                boolean needsUBOr = false;
                for (int i = 0; i < numParams; i++)
                {
                    StringBuffer tempLBHolder = new StringBuffer("");
                    StringBuffer tempUBHolder = new StringBuffer("");
                    if (!needsLBOr)
                        tempLBHolder.append("(");
                    if (!needsUBOr)
                        tempUBHolder.append("(");

                    // all preceding entries must equal their boundary values
                    for (int j = 0; j < i; j++)
                    {
                        OrderByEntry curEntry = (OrderByEntry)entries.get(j);
                        StringBuffer LBEqualClause = curEntry.getEqualsClause(params[j], lowerValues[j]);
                        StringBuffer UBEqualClause = curEntry.getEqualsClause(params[j], upperValues[j]);
                        if (LBEqualClause != null)
                        {
                            tempLBHolder.append(LBEqualClause);
                            tempLBHolder.append(" AND ");
                        }
                        if (UBEqualClause != null)
                        {
                            tempUBHolder.append(UBEqualClause);
                            tempUBHolder.append(" AND ");
                        }
                    }

                    boolean isLastEntry = i == numParams - 1;
                    OrderByEntry curEntry = (OrderByEntry)entries.get(i);
                    StringBuffer LBComparisonClause = curEntry.getLowerBoundClause(params[i], lowerValues[i],
                            isLastEntry);
                    StringBuffer UBComparisonClause = curEntry.getUpperBoundClause(params[i], upperValues[i],
                            isLastEntry);
                    if (LBComparisonClause != null)
                    {
                        if (needsLBOr)
                            curLB.append(" OR (");
                        curLB.append("");
                        curLB.append(tempLBHolder);
                        curLB.append(LBComparisonClause);
                        curLB.append(")");
                        needsLBOr = true;
                    }
                    if (UBComparisonClause != null)
                    {
                        if (needsUBOr)
                            curUB.append(" OR (");
                        curUB.append("");
                        curUB.append(tempUBHolder);
                        curUB.append(UBComparisonClause);
                        curUB.append(")");
                        needsUBOr = true;
                    }
                }
                result.append("(");
                result.append(curLB);
                result.append(") AND (");
                result.append(curUB);
                result.append(")");
                return result;
            }
            catch (NullPointerException npe)
            {
                LOG.error("Error forming paged query.", npe);
                throw new URIParserException.PagingFailed(npe);
            }
        }
        LOG.error("Inconsistent parameters passed into URIQueryParser.generatePagingWhereClause(...)");
        throw new URIParserException.PagingFailed("Inconsistent paramaters.  Make sure the URI boundary values are correct");
    }

    /**
     * Generate the actual set of URI parameters so that you can flip from page to page.
     * 
     * @param params the list of parameters
     * @param lowerValues the lower values
     * @param upperValues the upper values
     * @param entries the order by entries
     * @return the uri parameters for generating the next page set of data.
     */
    private static StringBuffer generatePagingParameters(String[] params, String[] lowerValues, String[] upperValues,
            Vector entries)
    {
        // Assert: params.length() == values.length()
        StringBuffer URIResult = new StringBuffer("");

        int numParams = params.length;

        for (int i = 0; i < numParams; i++)
        {
            OrderByEntry curEntry = (OrderByEntry)entries.get(i);

            if (i > 0)
                URIResult.append("&");

            // now we need to append the following three parameters
            // &BIP<index>=<boundary-name>&From<index>=<lower-limit-value>&To<index>=<up-per-limit-value>

            URIResult.append(new StringBuffer().append("BIP").append(String.valueOf(i + 1)).append("=")
                    .append(params[i]).toString());

            URIResult.append((new StringBuffer()
                    .append("&From")
                    .append(String.valueOf(i + 1))
                    .append("=" + StringHelper.escapeURI(lowerValues[i], "\\"))
                    .toString()));

            URIResult.append((new StringBuffer().append("&To")
                    .append(String.valueOf(i + 1))
                    .append("=" + StringHelper.escapeURI(upperValues[i], "\\"))
                    .toString()));

            if (curEntry instanceof CustomOrderByEntry)
            {
                URIResult.append((new StringBuffer()
                        .append("&Asc")
                        .append(String.valueOf(i + 1))
                        .append("=custom")
                        .append(generateCustomBoundValues(((CustomOrderByEntry)curEntry).boundaryValues,
                                String.valueOf(i + 1)))
                        .toString()));
            }
            else if (curEntry instanceof AscendingOrderByEntry)
            {
                URIResult.append((new StringBuffer().append("&Asc").append(String.valueOf(i + 1)).append("=true")
                        .toString()));
            }
            else if (curEntry instanceof DescendingOrderByEntry)
            {
                URIResult.append((new StringBuffer().append("&Asc").append(String.valueOf(i + 1)).append("=false")
                        .toString()));
            }

        }
        return URIResult;
    }

    /**
     * @param values the custom bound object values
     * @param paramCount the current index number of the custom order by parameter
     * @return a string containing the set of custom bound objects by parameters which will be appended
     *         into the next paging URI
     */
    private static String generateCustomBoundValues(String[] values, String paramCount)
    {
        StringBuffer retVal = new StringBuffer();
        for (int i = 0; i < values.length; i++)
        {
            retVal.append(new StringBuffer().append("&CustomBoundValue")
                    .append(paramCount)
                    .append("_")
                    .append(String.valueOf(i + 1))
                    .append("=")
                    .append(values[i])
                    .toString());
        }

        return retVal.toString();
    }
    
    /**
     * Build a page block from the boundary rows of the given InfoObjects.
     * 
     * @param objs the InfoObjects of the current page
     * @param lowerBound the index of the first row of the page
     * @param upperBound the index of the last row of the page
     * @param entries the order by entries
     * @param entryIndex the index of the first order by entry to keep in the page block
     * @return the next page block
     */
    public static PageBlock buildPageBlock(IInfoObjects objs, int lowerBound, int upperBound, Vector entries,
            int entryIndex)
    {
        int numEntries = entries.size();

        Vector nextBlockEntries = null;
        nextBlockEntries = new Vector();

        OrderByEntry curEntry = (OrderByEntry)entries.get(entryIndex++);

        String[] lowerValues = buildValues((IInfoObject)(objs.get(lowerBound)), entries, entryIndex - 1);
        String[] upperValues = buildValues((IInfoObject)(objs.get(upperBound)), entries, entryIndex - 1);

        nextBlockEntries.add(curEntry);

        // get the rest of the entries....
        while (entryIndex < numEntries)
            nextBlockEntries.add(entries.get(entryIndex++));

        return new PageBlock(lowerValues, upperValues, nextBlockEntries);
    }

    private static String[] buildValues(IInfoObject obj, Vector entries, int entryIndex)
    {
        int numEntries = entries.size();

        String[] retVal = new String[numEntries - entryIndex];

        for (int i = entryIndex; i < numEntries; i++)
            retVal[i - entryIndex] = getValue(obj, ((OrderByEntry)entries.get(i)).getPropertyName());

        return retVal;
    }

    /**
     * @param paramList the URI parameters
     * @param paramIndex the index number of the custom order by parameter
     * @param customValue the property name of the custom order by entry
     * @return the custom order by entry holding the custom bound values found in the URI parameters
     */
    private static CustomOrderByEntry parseCustomBoundEntry(URIParameterHelper paramList, int paramIndex,
            String customValue)
    {
        int nextCustomIndex = 1;
        Vector boundaryValues = new Vector();
        // We will grab all the custom bound params.
        // one problem is that the boundaries have to start at one
        while (true)
        {
            String nextCustomBoundKey = new StringBuffer().append("CustomBoundValue")
                    .append(String.valueOf(paramIndex))
                    .append("_")
                    .append(String.valueOf(nextCustomIndex))
                    .toString();
            if (paramList.containsKey(nextCustomBoundKey))
            {
                boundaryValues.add(paramList.getParameter(nextCustomBoundKey));
                nextCustomIndex++;
            }
            else
                break;
        }
        String[] customBoundArray = new String[nextCustomIndex - 1];
        for (int i = 0; i < nextCustomIndex - 1; i++)
        {
            customBoundArray[i] = (String)boundaryValues.get(i);
        }
        return new CustomOrderByEntry(customValue, customBoundArray);
    }

    /** Rebuild the page block from the URI paramaters */
    protected static PageBlock buildPageBlock(URIParameterHelper paramList) throws URIParserException
    {
        String firstParamKey = "BIP1";
        if (paramList.containsKey(firstParamKey) == false)
        {
            // no bounds - this is the first page of a recordset -- return null
            return null;
        }

        Vector lowerValues = new Vector();
        Vector upperValues = new Vector();

        Vector newEntries = new Vector();

        // Get the sort value and the Asc/Desc parameter
        int paramIndex = 1;
        while (true)
        {
            String orderByKey = new StringBuffer().append("BIP")
                    .append(String.valueOf(paramIndex))
                    .toString();
            if (paramList.containsKey(orderByKey))
            {
                // This is the nth value of the order-by next page flag.
                String orderBy = (String)paramList.getParameter(orderByKey);
                String ascKey = new StringBuffer().append("Asc").append(String.valueOf(paramIndex)).toString();

                String isAsc = (String)paramList.getParameter(ascKey);
                if (isAsc != null && isAsc.length() > 0)
                {
                    if (isAsc.equalsIgnoreCase("custom"))
                    {
                        newEntries.add(parseCustomBoundEntry(paramList, paramIndex, orderBy));
                    }
                    else if (isAsc.equalsIgnoreCase("false"))
                    {
                        newEntries.add(new DescendingOrderByEntry(orderBy));
                    }
                    else
                    {
                        newEntries.add(new AscendingOrderByEntry(orderBy));
                    }
                }
                else
                {
                    newEntries.add(new AscendingOrderByEntry(orderBy));
                }

                // Get the from parameter for this index number
                String fromKey = new StringBuffer().append("From").append(paramIndex).toString();
                String fromIndex = (String)paramList.getParameter(fromKey);

                // Get the to parameter for this index number
                String toKey = new StringBuffer().append("To").append(paramIndex).toString();
                String toIndex = (String)paramList.getParameter(toKey);

                // decodeURI gives a quote doubled, as SQL writes it; the order-by entries double
                // the quotes of a bound themselves, so the plain value is kept.
                if (fromIndex == null || fromIndex.length() <= 0 || fromIndex.equals("NULL"))
                    lowerValues.add("NULL");
                else
                    lowerValues.add(StringHelper.decodeURI(fromIndex).replace("''", "'"));

                if (toIndex == null || toIndex.length() <= 0 || toIndex.equals("NULL"))
                    upperValues.add("NULL");
                else
                    upperValues.add(StringHelper.decodeURI(toIndex).replace("''", "'"));

                // Move to the next portion of the parameter list
                paramIndex++;
            }
            else
            {
                break;
            }
        }

        int numValues = lowerValues.size(); // assert: (lowerValues.size() ==
        // upperValues.size()

        if (numValues != upperValues.size())
        {
            LOG.error("The number of upper values was not equal to the number of lower values for the given page.");
            throw new URIParserException.PagingFailed("Inconsistent upper/lower parameter values");
        }

        String[] lowerValuesArray = new String[numValues];
        String[] upperValuesArray = new String[numValues];
        for (int i = 0; i < numValues; i++)
        {
            lowerValuesArray[i] = (String)lowerValues.get(i);
            upperValuesArray[i] = (String)upperValues.get(i);
        }

        return new PageBlock(lowerValuesArray, upperValuesArray, newEntries);
    }

    private static String getValue(IInfoObject boundary, String property)
    {
        // if boolean - return 0 or 1
        // if date - return as a GMT query string
        // missing values - return "NULL"
        Object value = null;
        String strValue = null;
        try
        {
            value = boundary.properties().getProperty(property).getValue();
            if (value instanceof Boolean)
            {
                if (((Boolean)value).booleanValue()) strValue = "1";
                else strValue = "0";
            }
            else if (value instanceof Date)
            {
                Date curDate = (Date)value;
                strValue = InfoStoreUtil.convertToQueryString(curDate, TimeZone.getTimeZone("GMT"));
            }
            else
            {
                strValue = value.toString();
            }
        }
        catch (NullPointerException npe)
        {
            // missing property or value - falls through to "NULL"
        }
        if (strValue == null) strValue = "NULL";
        return strValue;
    }

    private static final ILogger LOG         = LoggerManager.getLogger(SQLQueryHolder.class.getName());
}
