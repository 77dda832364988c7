package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.celib.misc.ObjectUtils;
import com.dranetor.sdk.occa.infostore.IRightIDBase;
import com.dranetor.sdk.occa.infostore.IRightsView;
import com.dranetor.sdk.occa.infostore.RightsFilterCriteria;
import com.dranetor.sdk.occa.infostore.RightsFilterCriterion;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

/**
 * A helper class to look after match filters.
 */
public class RightsFilterHelper
{
    /** Determines if the right state criteria allow the unspecified rights to be returned.
     * 
     * @param rightsFilterCriteria
     * @return false if a right state criterion excludes unspecified rights, true otherwise
     */
    public static boolean isFilterUnspecifiedRights(RightsFilterCriteria rightsFilterCriteria)
    {
        if (rightsFilterCriteria == null)
            return true;
        Iterator iter = rightsFilterCriteria.iterator();
        while (iter.hasNext())
        {
            RightsFilterCriterion rc = (RightsFilterCriterion)iter.next();
            // right state filter index
            if (rc.getFilterIndex() == 7)
            {
                // Compute the XNOR value to work out if the value is of interest
                int op = rc.getOperator();
                Object value = rc.getValue();
                // Returns false when exactly one of "operator is 0" and "value is UNSPECIFIED"
                // holds. Operator 0 with UNSPECIFIED, or a non-zero operator with another value,
                // keeps unspecified rights. Only criteria with filter index 7 are examined.
                if((op == 0) != ObjectUtils.equals(value, IRightsView.RightState.UNSPECIFIED))
                {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Matches an individual rights using the supplied match filter.
     * @param right The right
     * @param rightsFilterCriteria The filter to match the right
     * @return true if it matched, false otherwise
     */
    public static boolean match(IRightIDBase right, RightsFilterCriteria rightsFilterCriteria)
    {
        // With no criteria every right matches. An empty criteria set also yields true, because
        // the map stays empty.
        if (rightsFilterCriteria == null) return true;

        boolean isMatch = true;
        Locale locale = rightsFilterCriteria.getLocale();
        HashMap rightCriteriaByIndex = new HashMap();
        RightsFilterCriteria.IFilterHelper helper = rightsFilterCriteria.getHelper();
        Iterator iter = rightsFilterCriteria.iterator();
        while (iter.hasNext())
        {
            RightsFilterCriterion cr = (RightsFilterCriterion) iter.next();
            int rightIndex = cr.getFilterIndex();
            boolean currIsMatch = true;

            Integer iIndex = new Integer(rightIndex);
            Object item = rightCriteriaByIndex.get(iIndex);

            // Every criterion is evaluated, with no short-circuit, before results are combined.
            currIsMatch = helper.filter(right, cr, locale);

            if (item == null)
            {
                rightCriteriaByIndex.put(iIndex, new Boolean(currIsMatch));
            }
            else
            {
                // Or for the same right index
                Boolean bitem = (Boolean) item;
                boolean biteam = bitem.booleanValue();
                // Criteria sharing a filter index are ORed together. For example, index 1 with
                // results {false, true} gives true.
                currIsMatch = currIsMatch | biteam;
                rightCriteriaByIndex.put(iIndex, new Boolean(currIsMatch));
            }
        }

        // Compute the AND of all rights
        Iterator iter1 = rightCriteriaByIndex.entrySet().iterator();
        // Results for different indices are ANDed, and the loop stops at the first false. For
        // example, index 1 true and index 2 false gives false.
        while (iter1.hasNext() && isMatch)
        {
            Map.Entry entry = (Map.Entry) iter1.next();
            Object _value = entry.getValue();
            if (_value != null)
            {
                Boolean bvalue = (Boolean) _value;
                isMatch = isMatch & bvalue.booleanValue();
            }
        }
        
        return isMatch;
    }

}
