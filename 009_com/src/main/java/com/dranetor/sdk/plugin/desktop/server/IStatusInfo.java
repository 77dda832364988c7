package com.dranetor.sdk.plugin.desktop.server;

import java.util.Locale;

/**
 * This class can be used by any AdminService to return information about the service that may help the user.
 * Status.starting - service is starting up
 * Status.intializing - service is intializing - likely to lockout user inputted informatino
 * Status.running - service is running or ready for input after being stopped or started or misconfigured etc.
 * Status.stopped - service is stopped etc.
 * Status.stopping - service is stopping
 * 
 * Additionally there is a reource id and corresponding placeholders for localized formatting.
 *
 */
public interface IStatusInfo
{
    /**
     * This interface will give the status of the server.
     * 
     * @return status which is one of IStatusInfo.Status fields.
     */
    public int getStatus();
    
    /**
     * This method will return the locale resource id - this can be looked up in ServerMsgResource.properties
     * 
     * @return The resource ID
     */
    public int getResourceID();
    
    /**
     * The placeholders string[] for the resourceID above if any are required
     * 
     * @return String[] containing placeholders for the resource id
     */
    public String[] getPlaceholders();
    
    /**
     * This will give the formatted message given the locale <code>Locale</code>.
     * If you did a getStatus = initialize then you might check just for the age
     * and get the formatted message which would say e.g. "Initialize server ... 5 minutes"
     * and you can then format your own message based on the age - 0 if not in initialize.
     * 
     * @param locale The Locale for the message to match
     * @return a formatted message with the appropriate placeholders.
     */
    public String getMessage(Locale locale);
    
    /**
     * This nested class contains the various Status definitions
     *
     */
    interface Status
    {

        /**
         * Codes returned by getStatus. A status left at Java's int default of 0 reads as STOPPED.
         * These numbers differ from ExpectedRunState: RUNNING is 3 here but 1 there, and 4 is
         * STOPPING here but STOPNOW there.
         */
        public static final int STOPPED         = 0;
        public static final int STARTING        = 1;
        public static final int INITIALIZING    = 2;
        public static final int RUNNING         = 3;
        public static final int STOPPING        = 4;
        /**
         * Callers switching on getStatus need to handle FAILED as well as the five states listed
         * in the interface description.
         */
        public static final int FAILED           = 5;
     }
}
