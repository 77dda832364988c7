/*
 * Compares server logical names so that two dotted names, after surrounding spaces are trimmed,
 * count as equal when the text before the first dot and the text after the last dot match ignoring
 * case; middle terms are ignored. Any other pair goes to DefaultComparator.
 */
package com.dranetor.sdk.occa.filerepository.internal;

import com.dranetor.celib.properties.DefaultComparator;

/**
 * Treats server logical names as equal (returns 0) when their first and last
 * terms match case-insensitively.
 */
class LogicalNameComparator extends DefaultComparator
{
    /**
     * @see java.util.Comparator#compare(Object, Object)
     */
    public int compare(Object obj1, Object obj2)
    {
        if ((obj1 instanceof String) && (obj2 instanceof String))
        {
            String str1 = ((String)obj1).trim();
            String str2 = ((String)obj2).trim();
            int p11 = str1.indexOf('.');
            int p21 = str2.indexOf('.');
            // Both names need at least one dot; "Host.a.Store" and " host.b.store" compare as 0.
            if ((p11 != -1) && (p21 != -1))
            {
                String first1 = str1.substring(0, p11);
                String first2 = str2.substring(0, p21);
                if (first1.equalsIgnoreCase(first2))
                {
                    int p12 = str1.lastIndexOf('.');
                    int p22 = str2.lastIndexOf('.');
                    String last1 = str1.substring(p12 + 1);
                    String last2 = str2.substring(p22 + 1);
                    if (last1.equalsIgnoreCase(last2))
                        return 0;
                }
            }
        }        
        // Pairs that are not both strings, lack a dot, or differ in either end term are ordered by
        // DefaultComparator.
        return super.compare(obj1, obj2);
    }
}
