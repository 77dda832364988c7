/*
 * Holds the property-name constants for the job server admin. The ISPROP-prefixed names identify
 * server settings and metrics, which are read through the base readers or written through the
 * service admin. destList names the metric that holds the serialized destination list.
 */
package com.dranetor.sdk.plugin.admin.jobserveradmin.internal;

class JobServerProperties {
    static final String maxJobs = "ISPROP_IPROC_MAXJOBS";
    static final String currentJobs = "ISPROP_IPROC_CURJOBS";
    static final String totalJobs = "ISPROP_IPROC_TOTALJOBS";
    static final String failedCreated = "ISPROP_IPROC_FAILEDCREATED";
    static final String maxOverallLoad = "ISPROP_GEN_MAXOVERALLLOAD";

    static final String objectTypeName = "ISPROP_IPROC_OBJTYPENAME";
    static final String dllNameProp = "DllName";
    static final String dllName = "ISPROP_IPROC_DLLNAME";
    static final String statFile = "ISPROP_IPROC_STATFILE";
    static final String requestPortLower = "ISPROP_IPROC_REQUESTPORTLOWER";
    static final String requestPortUpper = "ISPROP_IPROC_REQUESTPORTUPPER";
    static final String numericIp = "ISPROP_IPROC_NUMERICIP";
    static final String urlFile = "ISPROP_IPROC_URLFILE";
    static final String logLevel = "ISPROP_IPROC_LOGLEVEL";

    // Destination properties
    public static final String listKey = "m_list";
    /**
     * listKey and nameKey hold the same text as the m_list and m_name keys used when parsing
     * destinations and when building their property keys.
     */
    public static final String nameKey = "m_name";
    public static final String parentKey = "m_parent";

    static final String childTimeout = "ISPROP_OPROC_CHILDTIMEOUT";
    static final String pipeTimeout = "ISPROP_OPROC_PIPETIMEOUT";
    static final String nameServer = "ISPROP_OPROC_NAMESERVER";
    static final String cmdLine = "ISPROP_OPROC_CMDLINE";
    static final String tempDir = "ISPROP_OPROC_TMPDIR";

    static final String procType = "ProcType";
    static final String destList = "ISPROP_DEST_LIST";

}
