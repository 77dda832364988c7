package com.dranetor.sdk.plugin.admin.eventserveradmin;

import java.util.Date;

/**
 * A file that an event server monitors.
 */
public interface IEventServerAdminFile
{
    public String getFilename();

    /**
     * @return when the server last notified the file event.
     */
    public Date getLastNotifiedTime();
}
