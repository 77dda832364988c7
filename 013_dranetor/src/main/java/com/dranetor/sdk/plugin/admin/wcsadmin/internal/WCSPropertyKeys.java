/*
 * String keys for the web component server: service properties, request metrics, log field name
 * parts and admin setting names. WCSAdminImpl reads and writes the logging, logPath, singleSignOn
 * and logFields properties and reads the six metric keys. The groups are told apart by prefix:
 * WCS_PROP_ for properties and metrics, WCS_ADMIN_ for admin settings, and lowercase strings for
 * log field parts.
 */
package com.dranetor.sdk.plugin.admin.wcsadmin.internal;

class WCSPropertyKeys
{

   /**
    * WCS_PROP_ keys name server properties; WCSAdminImpl reads logging and singleSignOn with
    * getBoolProp and logPath with getStringProp, and writes them with setServerProperty.
    */
   static final String imagePath = "WCS_PROP_IMAGEPATH";
   static final String logging = "WCS_PROP_LOGGING";
   /**
    * Holds the whole log-field schema as one string, which WCSAdminImpl parses into a
    * LogFieldsImpl and writes back through its toString on commit.
    */
   static final String logFields = "WCS_PROP_LOGFIELDS";
   static final String logPath = "WCS_PROP_LOGPATH";
   static final String refresh = "WCS_PROP_REFRESH";
   static final String drillDown = "WCS_PROP_DRILLDOWN";
   static final String zoom = "WCS_PROP_ZOOM";
   static final String groupTree = "WCS_PROP_GROUPTREE";
   static final String search = "WCS_PROP_SEARCH";
   static final String export = "WCS_PROP_EXPORT";
   static final String print = "WCS_PROP_PRINT";
   static final String toolbar = "WCS_PROP_TOOLBAR";
   static final String generateGroupTree = "WCS_PROP_GENERATEGROUPTREE";
   static final String logo = "WCS_PROP_LOGO";
   static final String singleSignOn = "WCS_PROP_SINGLESIGNON";

   /**
    * WCSAdminImpl reads the two request counts with getIntMetric and the time and byte values with
    * getDoubleMetric, so their types differ.
    */
   static final String totalRequests = "WCS_PROP_TOTALREQS";
   static final String currentRequests = "WCS_PROP_CURRENTREQS";
   static final String averageRequestTime = "WCS_PROP_AVGREQTIME";
   static final String averageBytes = "WCS_PROP_AVGBYTES";
   static final String totalTime = "WCS_PROP_TOTALTIME";
   static final String totalBytes = "WCS_PROP_TOTALBYTES";

   /**
    * Two short prefixes, followed by bare field names that carry no prefix.
    */
   static final String csPrefix = "cs-";
   static final String xPrefix = "x-";
   static final String dateField = "date";
   static final String timeField = "time";
   static final String timeTaken = "time-taken";
   static final String bytesField = "bytes";
   static final String cached = "cached";
   static final String ip = "ip";
   static final String dns = "dns";
   static final String status = "status";
   static final String comment = "comment";
   static final String method = "method";
   static final String uri = "uri";
   static final String uriStem = "uri-stem";
   static final String uriQuery = "uri-query";
   static final String post = "post";
   static final String cookie = "cookie";
   static final String viewrptUsers = "viewrpt-users";
   static final String htmlFrame = "html_frame";

   /**
    * These use the WCS_ADMIN_ prefix instead of WCS_PROP_, which keeps them apart from the server
    * property keys above.
    */
   static final String viewer = "WCS_ADMIN_VIEWER";
   static final String objectsPerPage = "WCS_ADMIN_OBJSPERPAGE";
   static final String maxPages = "WCS_ADMIN_MAXPAGES";
   static final String maxCharsInIndex = "WCS_ADMIN_MAXCHARSINDEX";
   static final String timeZone = "WCS_ADMIN_TIMEZONE";
}
