package com.dranetor.enterprise.ocaframework;

/** Server kind strings */
public class ServerKinds
{
	 /**
	  * Application Process Server Kind
	  */
	 public static final String APS = "aps";
	
	 /**
	  * Report Application Server Kind
	  */
	 public static final String RAS = "rptappserver";
	
	 /**
	  * Web Component Server Kind
	  */
	 public static final  String WCSERVER = "wcs";
	
	 /**
	  * InfoEvent Server Kind
	  */
	 public static final  String INFO_EVENT_SERVER = "eventserver";
	
	 /**
	  * Cache Server Kind
	  */
	 public static final  String CACHE_SERVER = "cacheserver";
	
	 /**
	  * File Repository Server Kind
	  */
	 public static final String FILE_REPOSITORY_SERVER = "fileserver";
	
	 /**
	  * Page Server Kind
	  */
	 public static final  String PAGE_SERVER = "pageserver";
	
	 /**
	  * Process Server Kind
	  */
	 public static final  String PROCESS_SERVER = "jobserver";
	
	 /**
	  * Kinds are compared with String.equals, so the spelling and case must stay exact.
	  */
	 public static final  String CASERVER = "caserver";
	
	 public static final  String RAS21CACHE_SERVER = "dpscache";
	
	 public static final  String RAS21PROC_SERVER = "dpsproc";
	
	 /**
	  * This kind is mixed case, unlike the others, and comparisons are case-sensitive.
	  */
	 public static final String NAME_SERVICE = "NameService";
	 /**
	 * Web Intelligence Server Kind
	 */
	public static final  String CDZSERVER = "webiserver";
	
	/**
	 * Same empty value as ServerSpec.UNSPECIFIED.
	 */
	public static final  String UNSPECIFIED = "";

}
