package com.dranetor.enterprise.ocaframework;

/**
 * Kind strings stored in the KIND property and compared by value, so spelling and case must match
 * exactly.
 */
public class ServerKinds
{
  /**
   * ServerSpec treats this kind specially: not replaceable by default, and a default port is
   * stripped from the server name.
   */
  public static final String APS = "aps";

  public static final String RAS = "rptappserver";

  public static final String WCSERVER = "wcs";

  /**
   * the server kind of the event server
   */
  public static final String INFO_EVENT_SERVER = "eventserver";

  /**
   * the server kind of the cache server
   */
  public static final String CACHE_SERVER = "cacheserver";

  /**
   * the server kind of the file repository server
   */
  public static final String FILE_REPOSITORY_SERVER = "fileserver";

  /**
   * the server kind of the page server
   */
  public static final String PAGE_SERVER = "pageserver";

  /**
   * the server kind of the job server
   */
  public static final String PROCESS_SERVER = "jobserver";

  public static final String CASERVER = "caserver";

  /**
   * references RAS's cache server
   */
  public static final String RAS21CACHE_SERVER = "rascache";

  /**
   * references RAS's proc server
   */
  public static final String RAS21PROC_SERVER = "rasproc";

  /**
   * Constant string to make naming consistent across all services
   */
  public static final String NAME_SERVICE = "NameService";

  /**
   * WebI
   */
  public static final String CDZSERVER = "webiserver";

  /**
   * Empty kind; queryServer then requires a server name.
   */
  public static final String UNSPECIFIED = "";

}
