package com.dranetor.sdk.platform.internal;

/**
 * This interface defines string constants for all possible CeContext keys
 * 
 * @product com.dranetor.sdk
 * 
 * @exclude
 */
public interface CeContextKeys
{
    /** 
     * This key is used to identify the platform implementation to be used.
     */
   public static final String PLATFORM = "crystal.enterprise.javasdk.platform";
   
    /**
     * The name of the configuration file ReportAdd should use.
     */
    public final static String REPORT_ADD_PATH = "crystal.enterprise.javasdk.report.add";
    /**
     * The name of the executable ReportAdd should run.
     */
    public final static String REPORT_ADD_NAME = "crystal.enterprise.javasdk.report.add.name";
    /**
     * The path of the servicemgr.
     */
    public final static String SERVICEMGR_PATH = "crystal.enterprise.javasdk.servicemgr.path";
    /**
     * The path of the crystal enterprise installation on the local machine.
     */
    public final static String CRYSTAL_HOME = "crystal.home.internal";
    /**
     * The path of the Enterprise installation on the local machine.
     */
    public final static String ENTERPRISE_HOME = "crystal.enterprise.home.internal";
    /**
     * The path to the shell to use on UNIX.
     */
    public final static String UNIX_BSHELL = "crystal.unix.bshell";
    /**
     * The trace setting for ReportAdd.
     */
    public static final String REPORT_ADD_TRACE = "crystal.enterprise.reportadd.trace";
    /**
     * The CRPE trace setting for ReportAdd.
     */
    public static final String REPORT_ADD_CRPE_TRACE = "crystal.enterprise.reportadd.crpetrace";
    
    /**
     * These strings are lookup names. Changing one breaks every reader or configuration entry that
     * still uses the old text.
     */
    public static final String SDK_VERSION = "bobj.sdk.version";
    
    /**
     * A separate key from CRYSTAL_HOME and ENTERPRISE_HOME; each names its own entry.
     */
    public static final String BOBJ_HOME = "bobj.root.internal";
    
}
