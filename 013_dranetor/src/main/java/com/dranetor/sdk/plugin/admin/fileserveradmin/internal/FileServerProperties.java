/*
 * Holds the property-name constants for the file repository server admin: FRS-prefixed names for
 * server settings and metrics, and plain names such as fileList for entries inside the parsed
 * active-file list.
 */
package com.dranetor.sdk.plugin.admin.fileserveradmin.internal;

class FileServerProperties {
    public static final String bytesWritten = "FRSNumBytesWritten";
    public static final String bytesSent = "FRSNumBytesSent";
    public static final String clientConnections = "FRSNumClientConnections";
    public static final String availableDiskSpace = "FRSAvailableDiskSpace";
    public static final String diskSpaceLeft = "FRSDiskSpaceLeft";
    public static final String totalDiskSpace = "FRSTotalDiskSpace";
    public static final String availableDiskPercent = "FRSAvailableDiskPercent";
    public static final String name = "Name";
    public static final String numReader = "NumReader";
    public static final String numWriter = "NumWriter";
    public static final String fileList = "FileList";

    //admin props
    public static final String rootDirectory = "FRSRootDirectory";
    /**
     * Read by both getMaxIdleTime and getMaxIdleTimeUpdate, and written by setMaxIdleTimeUpdate.
     */
    public static final String maxIdleTime = "FRSMaxIdleTime";

    //metrics
    public static final String category = "FRSCategory";
    public static final String hostname = "FRSHostname";
    public static final String listActiveFiles = "FRSListActiveFiles";
}
