/*
 * Holds the property-name constants for the event server admin. The ES-prefixed names are the
 * server settings and metrics read or written by the admin class, and fileEventList names the bag
 * of per-file entries inside the parsed monitored-file list.
 */
package com.dranetor.sdk.plugin.admin.eventserveradmin.internal;

class EventServerProperties {
    public static final String type = "Type";
    public static final String filename = "Filename";
    public static final String numClients = "NumClients";
    public static final String notifiedBefore = "NotifiedBefore";
    public static final String lastNotifiedTime = "LastNotifiedTime";
    public static final String fileEventList = "FileEventList";

    public static final String hostname = "ESHostname";
    public static final String listFileMonitored = "ESListFileMonitored";
    public static final String numOfEvents = "ESNumOfEvents";
    public static final String filePollTime = "ESFilePollTime";
}
