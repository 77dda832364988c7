package com.dranetor.sdk.platform.internal;

/**
 * Keys of context attributes used by the SDK platform.
 */
public interface CeContextKeys
{
   /**
    * These are attribute names. Changing a value breaks anything that sets or reads the attribute
    * under the old name.
    */
   public static final String PLATFORM = "crystal.enterprise.javasdk.platform";

   public static final String REPORT_ADD = "crystal.enterprise.javasdk.report.add";

   public static final String REPORT_ADD_NAME = "crystal.enterprise.javasdk.report.add.name";

   public static final String SERVICE_MANAGER_PATH = "crystal.enterprise.javasdk.servicemgr.path";

   /**
    * The root install directory (internal)
    */
   public static final String CRYSTAL_HOME = "crystal.home.internal";

   /**
    * The unix shell
    */
   public static final String UNIX_SHELL = "crystal.unix.bshell";

   public static final String REPORT_ADD_TRACE = "crystal.enterprise.reportadd.trace";
}
