package com.dranetor.sdk.plugin.admin.eventserveradmin.internal;

import com.dranetor.sdk.properties.internal.PropertyIDs;

/**
 * Constants to be used by the EventServerAdmin.
 */
class EventServerAdminConstants
{
    
    /**
     * Config property name used for both reading and writing the file poll time.
     */
    public static final String PROP_ESFILEPOLLTIME = "FilePollTime";

    /**
     * Registers the name once at class load to get its numeric property ID. The admin itself reads
     * and writes by the string name.
     */
    public static final Integer PROP_ESFILEPOLLTIME_ID = PropertyIDs.define(PROP_ESFILEPOLLTIME);
 
    /**
     * Metric name for the host name.
     */
    public static final String MET_ESHOSTNAME = "ESHostname";

    /**
     * Metric name for the list of files being monitored by EventServer
     */
    public static final String MET_ESLISTFILEMONITORED = "ESListFileMonitored";

    /**
     * Metric name for the number of events serviced by EventServer
     */
    public static final String MET_ESNUMEVENTS = "ESNumOfEvents";

    /**
     * Metric name for the event type
     */
    public static final String ESFILEEVENTTYPE = "Type";

    /**
     * Metric name for the event filename
     */
    public static final String ESFILEEVENTFILENAME = "Filename";

    /**
     * Metric name for the event num clients
     */
    public static final String ESFILEEVENTNUMCLIENTS = "NumClients";

    /**
     * Metric name for the event notified before
     */
    public static final String ESFILEEVENTNOTIFIEDBEFORE = "NotifiedBefore";

    /**
     * Metric name for the event last notified time
     */
    public static final String ESFILEEVENTLASTNOTIFIEDTIME = "LastNotifiedTime";

    /**
     * Metric name for the list event
     */
    public static final String ESFILEEVENTLIST = "FileEventList";

}
