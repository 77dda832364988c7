package com.dranetor.proxy.remoteagent;

import com.dranetor.sdk.occa.report.data.IDirectoryItem;
import com.dranetor.sdk.occa.report.lib.PropertyBag;

/**
 * Reads named properties of a connection directory item from the item's UID bag, in the order
 * asked. A property the item does not have gives null.
 */
public class DirectoryItemDataFetcher
{
    private Object[] values = new Object[0];

    public DirectoryItemDataFetcher()
    {
    }

    public void fetch(IDirectoryItem item, String[] propNames)
    {
        if (item == null || propNames == null)
        {
            throw new NullPointerException();
        }
        PropertyBag uid = item.getUID();
        Object[] fetched = new Object[propNames.length];
        for (int i = 0; i < propNames.length; i++)
        {
            fetched[i] = (uid != null) ? uid.get(propNames[i]) : null;
        }
        this.values = fetched;
    }

    /**
     * The values of the last fetch.
     */
    public Object[] getValues()
    {
        return values;
    }
}
