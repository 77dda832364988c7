/*
 * Plugin factory that returns a new NotificationSchedule for the "desktop" secondary class id. Any
 * other id throws PluginNotFound naming the schedule program id and the given id.
 */
package com.dranetor.sdk.plugin.desktop.event.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.internal.ServerMsgResourcesBundle;
import com.dranetor.sdk.occa.pluginmgr.IPluginFactory;
import com.dranetor.sdk.plugin.desktop.event.INotificationScheduleBase;

import java.util.Locale;

public class NotificationScheduleFactory implements IPluginFactory
{

    public Object makePlugin(String secondaryClassId) throws SDKException {
        if( secondaryClassId.equals("desktop")){
            return new NotificationSchedule();
        }
        throw new SDKException.PluginNotFound(INotificationScheduleBase.SPECIFIC_PROGID +"."+ secondaryClassId);
    }

    public String getLocalizedName(Locale locale)
    {
        // The name comes from server message resources under the decimal text of the key, "65373",
        // and the description is always empty.
        return ServerMsgResourcesBundle.getString(Integer.toString(65373),locale);
    }

    public String getLocalizedDescription(Locale locale)
    {
        return "";
    }
}
