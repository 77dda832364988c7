package com.dranetor.sdk.plugin.admin.eventserveradmin.internal;

import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.plugin.admin.eventserveradmin.IEventServerAdminFile;

import java.util.Date;

/**
 * This as an internal implementaion for the IEventServerAdminFile class
 * 
 */
class EventServerAdminFile implements IEventServerAdminFile
{
    /**
     * Both fields are filled once at construction. The object is a snapshot and does not follow
     * later changes on the server.
     */
    private String      m_filename;
    private Date        m_lastNotifiedTime;

    /**
     * Initialize the file admin object from a properties bag
     * 
     * @param pb property bag containing all of the necessary properties.
     */
    EventServerAdminFile(PropertyBag pb)
    {
        m_filename = pb.getString(EventServerAdminConstants.ESFILEEVENTFILENAME);
        // Only the filename and last notified time are read. Keys such as Type or NumClients in
        // the same bag are not kept.
        m_lastNotifiedTime = pb.getDate(EventServerAdminConstants.ESFILEEVENTLASTNOTIFIEDTIME);
    }

    /**
     * Get the path/filename of the file.
     * 
     * @return a fully qualified filename.
     */
    public String getFilename()
    {
        return m_filename;
    }

    /**
     * Get the last notified time
     * 
     * @return last notified time
     */
    public Date getLastNotifiedTime()
    {
        return m_lastNotifiedTime;
    }
}
