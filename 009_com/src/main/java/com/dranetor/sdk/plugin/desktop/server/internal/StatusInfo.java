package com.dranetor.sdk.plugin.desktop.server.internal;

import com.dranetor.celib.properties.PropertyArrayHelper;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.internal.ServerMsgResourcesBundle;
import com.dranetor.sdk.plugin.desktop.server.IStatusInfo;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.text.MessageFormat;
import java.util.Locale;

/**
 * The status of a server as its SI_STATUSINFO bag holds it: the status code, the id of the
 * server message that tells it and the values that go into that message.
 */
class StatusInfo implements IStatusInfo
{
    private final PropertyBag m_bag;

    StatusInfo(PropertyBag bag)
    {
        m_bag = bag;
    }

    public int getStatus()
    {
        return m_bag.getInt(PropertyIDs.SI_STATUS);
    }

    public int getResourceID()
    {
        return m_bag.getInt(PropertyIDs.SI_RESOURCE_ID);
    }

    public String[] getPlaceholders()
    {
        PropertyBag placeholders = m_bag.getPropertyBag(PropertyIDs.SI_PLACEHOLDERS);
        if (placeholders == null)
        {
            return new String[0];
        }
        PropertyArrayHelper values = new PropertyArrayHelper(placeholders, PropertyIDs.SI_TOTAL);
        String[] result = new String[values.size()];
        for (int i = 0; i < result.length; i++)
        {
            Object value = values.get(i);
            result[i] = value == null ? null : value.toString();
        }
        return result;
    }

    /**
     * @return the server message of the resource id with the placeholders filled in, null if
     *         there is no message of that id.
     */
    public String getMessage(Locale locale)
    {
        String pattern = ServerMsgResourcesBundle.getString(String.valueOf(getResourceID()), locale);
        if (pattern == null)
        {
            return null;
        }
        return MessageFormat.format(pattern, (Object[]) getPlaceholders());
    }
}
