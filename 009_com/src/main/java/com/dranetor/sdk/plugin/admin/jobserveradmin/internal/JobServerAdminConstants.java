/*
 * Holds the string keys and registered property IDs that JobServerAdmin and JobServerDestination
 * use to read and write job server settings, metrics and destination records.
 */
package com.dranetor.sdk.plugin.admin.jobserveradmin.internal;

import com.dranetor.sdk.properties.internal.PropertyIDs;

class JobServerAdminConstants
{
    static final String ISPROP_IPROC_OBJTYPENAME = "ISPROP_IPROC_OBJTYPENAME";

    static final String PROP_DLLNAME = "DllName";

    static final String ISPROP_IPROC_DLLNAME = "ISPROP_IPROC_DLLNAME";

    static final String ISPROP_IPROC_MAXJOBS = "ISPROP_IPROC_MAXJOBS";

    /**
     * Registered from the name string when the class is initialised, so it shares that name's
     * identity.
     */
    static final Integer ISPROP_IPROC_MAXJOBS_ID = PropertyIDs.define(ISPROP_IPROC_MAXJOBS);

    /**
     * getMaxJobs and setMaxJobs use this key on the container config properties, not the
     * ISPROP_IPROC_MAXJOBS metric.
     */
    static final String PROP_MAXJOB = "maxJobs";

    static final String ISPROP_IPROC_STATFILE = "ISPROP_IPROC_STATFILE";

    static final String ISPROP_IPROC_REQUESTPORTLOWER = "ISPROP_IPROC_REQUESTPORTLOWER";

    static final String ISPROP_IPROC_REQUESTPORTUPPER = "ISPROP_IPROC_REQUESTPORTUPPER";

    static final String ISPROP_IPROC_NUMERICIP = "ISPROP_IPROC_NUMERICIP";

    static final String ISPROP_IPROC_URLFILE = "ISPROP_IPROC_URLFILE";

    static final String ISPROP_IPROC_LOGLEVEL = "ISPROP_IPROC_LOGLEVEL";

    /**
     * Read as an integer metric by getCurrentJobs, like the two keys below.
     */
    static final String ISPROP_IPROC_CURJOBS = "ISPROP_IPROC_CURJOBS";

    static final String ISPROP_IPROC_TOTALJOBS = "ISPROP_IPROC_TOTALJOBS";

    static final String ISPROP_IPROC_FAILEDCREATED = "ISPROP_IPROC_FAILEDCREATED";

    static final String ISPROP_OPROC_CHILDTIMEOUT = "ISPROP_OPROC_CHILDTIMEOUT";

    static final String ISPROP_OPROC_PIPETIMEOUT = "ISPROP_OPROC_PIPETIMEOUT";

    static final String ISPROP_OPROC_NAMESERVER = "ISPROP_OPROC_NAMESERVER";

    static final String ISPROP_OPROC_CMDLINE = "ISPROP_OPROC_CMDLINE";

    /**
     * getTempDir and setTempDir use this key on the container config properties.
     */
    static final String ISPROP_OPROC_TMPDIR = "ISPROP_OPROC_TMPDIR";

    static final Integer ISPROP_OPROC_TMPDIR_ID = PropertyIDs.define(ISPROP_OPROC_TMPDIR);

    static final String PROP_TEPM_DIR = "dir";

    // (ProcType property of JobServer Object)
    static final String ISPROP_PROCTYPE = "ProcType";

    /**
     * Its value is parsed as an ObURL, and destinations are rebuilt only when that URL's class
     * name is JSDL.
     */
    static final String ISPROP_DEST_LIST = "ISPROP_DEST_LIST";

    static final String ISPROP_GEN_MAXOVERALLLOAD = "ISPROP_GEN_MAXOVERALLLOAD";

    public static final String MEMBER_LIST = "m_list";

    /**
     * JobServerDestination.isSupported reads this member from a destination property bag and
     * rejects names ending in Ex.
     */
    public static final String MEMBER_NAME = "m_name";

    public static final String MEMBER_PARENT = "m_parent";


}
