package com.dranetor.webapp.util.properties;

import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.IProperty;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Reads an array kept in a property bag: the count under one id, and the elements under the
 * ids that follow a base id, the first element under base + 1 (as SI_NUM_FOLDERS and
 * SI_FOLDER_ID0 + 1, + 2, ... in an SI_PATH bag).
 */
public class PropertyHelper
{
    private final IProperties m_properties;
    private final Integer m_countID;
    private final Integer m_baseID;

    public PropertyHelper(IProperties properties, Integer countID, Integer baseID)
    {
        m_properties = properties;
        m_countID = countID;
        m_baseID = baseID;
    }

    /**
     * @return the values of the elements, first to last; none when the count is missing
     */
    public Iterator iterator()
    {
        IProperty count = m_properties.getProperty(m_countID);
        int n = (count == null || count.getValue() == null) ? 0 : ((Number) count.getValue()).intValue();
        List values = new ArrayList(Math.max(n, 0));
        for (int i = 1; i <= n; i++)
        {
            IProperty element = m_properties.getProperty(Integer.valueOf(m_baseID.intValue() + i));
            values.add(element == null ? null : element.getValue());
        }
        return values.iterator();
    }
}
