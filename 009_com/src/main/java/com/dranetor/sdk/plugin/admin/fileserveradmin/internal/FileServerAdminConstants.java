package com.dranetor.sdk.plugin.admin.fileserveradmin.internal;

import com.dranetor.sdk.properties.internal.PropertyIDs;

/**
 * Constants to be used by the FileServerAdmin.
 * 
 */
class FileServerAdminConstants
{

    /**
     * Property name for the root directory.
     */
    public static final String PROP_FRSROOTDIR = "RootDirectory";

    /**
     * Config property name shared by both idle-time getters and the idle-time setter.
     */
    public static final String PROP_FRSMAXIDLETIME = "ServerMaxIdleTime";

    public static final String PROP_FRSCATEGORY = "FRSCategory";

    /**
     * Each name is registered once at class load to get its numeric property ID. The admin itself
     * reads and writes by the string name.
     */
    public static final Integer PROP_FRSROOTDIR_ID = PropertyIDs.define(PROP_FRSROOTDIR);

    public static final Integer PROP_FRSMAXIDLETIME_ID = PropertyIDs.define(PROP_FRSMAXIDLETIME);

    public static final Integer PROP_FRSCATEGORY_ID = PropertyIDs.define(PROP_FRSCATEGORY);

    /**
     * Metric name for the host name.
     */
    public static final String MET_FRSHOSTNAME = "FRSHostname";

    /**
     * Metric name for the number of total bytes written to the storage mecha
     */
    public static final String MET_FRSNUMBYTESWRITTEN = "FRSNumBytesWritten";

    /**
     * Metric name for the number of total bytes sent to clients
     */
    public static final String MET_FRSNUMBYTESSENT = "FRSNumBytesSent";

    /**
     * Metric name for the list of active files
     */
    public static final String MET_FRSLISTACTIVEFILES = "FRSListActiveFiles";

    /**
     * Metric name for the number of connected clients at current moment
     */
    public static final String MET_FRSNUMCLIENTCONNECTIONS = "FRSNumClientConnections";

    /**
     * Metric name for the availible disk space
     */
    public static final String MET_FRSAVAILABLEDISKSPACE = "FRSAvailableDiskSpace";

    /**
     * Metric name for the disk space left
     */
    public static final String MET_FRSDISKSPACELEFT = "FRSDiskSpaceLeft";

    /**
     * Metric name for the total disk space
     */
    public static final String MET_FRSTOTALDISKSPACE = "FRSTotalDiskSpace";

    /**
     * Metric name for the percentage of available disk space
     */
    public static final String MET_FRSAVAILABLEDISKPERCENT = "FRSAvailableDiskPercent";

    /**
     * Property name of the file name inside the ActiveFileList Bag
     */
    public static final String FRSFSADMACTIVEFILENAME = "Name";

    /**
     * Property number of readers associated with an active file
     */
    public static final String FRSFSADMACTIVENUMREADER = "NumReader";

    /**
     * Property number of wirters associated with an active file
     */
    public static final String FRSFSADMACTIVENUMWRITER = "NumWriter";

    /**
     * Property name of the file list identifiar inside the ActiveFileList bag
     */
    public static final String FRSFSADMACTIVEFILELIST = "FileList";

}
