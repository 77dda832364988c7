package com.dranetor.sdk.framework;

/**
 * Keys for additional values that might appear in an enterprise context.
 */
public interface CeEnterpriseContext {
  /**
   * Key names for context values. ORB_THREADMODEL takes either ORB_THREADMODEL_BLOCKING or
   * ORB_THREADMODEL_THREADED as its value, per the descriptions below.
   */
  String CRYSTAL_HOME = "crystal.home";
  
  String CRYSTAL_ENTERPRISE_REPORTS = "crystal.enterprise.reports";

  String CRYSTAL_ENTERPRISE_HOME = "crystal.enterprise.home";

  /** Property key for java SDK home directory.
   */
  String CRYSTAL_ENTERPRISE_JAVASDK_HOME = "crystal.enterprise.javasdk.home";

  String CRYSTAL_COMMON = "crystal.common";

  String UNIX_BSHELL = "unix.bshell";

  /**
   * The object request broker thread model.
   */
  String ORB_THREADMODEL = "crystal.enterprise.orb.threadmodel";

  /**
   * The thread model when using single-threaded client.
   */
  String ORB_THREADMODEL_BLOCKING = "blocking";

  /**
   * The thread model when using thread-per-connection.
   */
  String ORB_THREADMODEL_THREADED = "threaded";
}
