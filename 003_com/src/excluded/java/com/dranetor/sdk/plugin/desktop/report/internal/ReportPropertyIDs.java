/*
 * Defines report property IDs as static Integer constants. Each one is obtained once, when the
 * class is initialized, by passing a property name string to a define method. Most go through the
 * imported PropertyIDs class, and two go through a second PropertyIDs class in another package.
 * Only the first three constants are public; the rest are visible only inside this package, where
 * other classes use them to read and write report property bags. Several names come in groups of
 * an add ID, a value ID and a delete ID for the same property.
 */
package com.dranetor.sdk.plugin.desktop.report.internal;

import com.dranetor.sdk.properties.internal.PropertyIDs;

/**
 * Holder for report property IDs that are not defined in the common PropertyIDs classes.
 */

public class ReportPropertyIDs
{
   /**
    * The ocaframework PropertyIDs class is named in full because the imported class has the same
    * simple name; writing only PropertyIDs here would call the imported one instead.
    */
   public static final Integer CUSTOM_LOV_SHARE_SETTINGS = com.dranetor.enterprise.ocaframework.PropertyIDs
            .define( "SI_USE_CUSTOM_LOV_SHARE_SETTINGS" );
   public static final Integer LOV_SHARE_INTERVAL = com.dranetor.enterprise.ocaframework.PropertyIDs
            .define( "SI_LOV_SHARE_INTERVAL" );
   /**
    * REPORT_ENGINE_TYPE is public like the two constants above it, while every constant after it
    * is package-private.
    */
   public static final Integer REPORT_ENGINE_TYPE = PropertyIDs.define("SI_REPORT_ENGINE_TYPE");
   static final Integer THUMBNAIL_FILENAME = PropertyIDs.define( "SI_THUMBNAIL_FILENAME" );
   static final Integer UNIVERSE_INFO = PropertyIDs.define( "SI_UNIVERSE_INFO" );
   static final Integer IS_NO_VALUE = PropertyIDs.define( "SI_IS_NO_VALUE" );
   static final Integer REPOSITORY_OBJECTS = PropertyIDs.define( "SI_REPOSITORY_OBJECTS" );
   static final Integer TRANSLATION_INFO = PropertyIDs.define( "SI_TRANSLATION_INFO" );
   static final Integer RUN_LOCALES = PropertyIDs.define( "SI_RUN_LOCALES" );
   static final Integer PROCESSED_LOCALES = PropertyIDs.define( "SI_PROCESSED_LOCALES" );
   static final Integer DATA_SOURCE_LANGUAGE_LEVEL = PropertyIDs.define( "SI_DATA_SOURCE_LANGUAGE_LEVEL" );
   static final Integer IS_RPTR = PropertyIDs.define( "SI_IS_RPTR" );
   static final Integer DEPENDS_ON_METADATA = PropertyIDs.define( "SI_DEPENDS_ON_METADATA" );
   static final Integer BUSINESS_VIEW_INFO = PropertyIDs.define( "SI_BUSINESS_VIEW_INFO" );

   /**
    * The strings for these three carry an SI_FORMAT_ prefix that the field names drop, so
    * searching for a field name will not match its property name.
    */
   static final Integer PAGINATED_TEXT_PAGEAREA_TYPE = PropertyIDs.define( "SI_FORMAT_PAGINATED_TEXT_PAGEAREA_TYPE" );
   static final Integer PAGINATED_TEXT_CHARSET_TYPE = PropertyIDs.define( "SI_FORMAT_PAGINATED_TEXT_CHARSET_TYPE" );
   static final Integer PAGINATED_TEXT_INSERT_FORMFEEDCHAR = PropertyIDs
            .define( "SI_FORMAT_PAGINATED_TEXT_INSERT_FORMFEEDCHAR" );

   static final Integer HAS_USER_SPECIFIC_RESTRICTION = PropertyIDs.define("SI_HAS_USER_SPECIFIC_RESTRICTION");

   static final Integer HAS_USER_SPECIFIC_CONTENT = PropertyIDs.define("SI_HAS_USER_SPECIFIC_CONTENT");
   static final Integer HAS_ONDEMAND_SUBREPORT = PropertyIDs.define("SI_HAS_ONDEMAND_SUBREPORT");

   static final Integer LOGON_MODE = PropertyIDs.define("SI_LOGON_MODE");
   static final Integer LOGON = PropertyIDs.define("SI_LOGON");

   static final Integer DB_CONNECTION_TYPE = PropertyIDs.define("SI_DB_CONNECTION_TYPE");
   static final Integer DB_DISPLAY_ORIGINAL_CONFIG = PropertyIDs.define("SI_DB_DISPLAY_ORIGINAL_CONFIG");

   /**
    * In each of these three triples, the delete name starts with DSL. while the add and value
    * names do not. The strings are passed to define exactly as written, so changing one yields a
    * different ID.
    */
   static final Integer ADM_ADD_DSL_UNIVERSE = PropertyIDs.define("SI_ADM_ADD_SI_DSL_UNIVERSE");
   static final Integer DSL_UNIVERSE = PropertyIDs.define("SI_DSL_UNIVERSE");
   static final Integer ADM_DEL_DSL_UNIVERSE = PropertyIDs.define("DSL.SI_ADM_DEL_SI_DSL_UNIVERSE");

   static final Integer ADM_ADD_DOC_COMMON_CONNECTION = PropertyIDs.define("SI_ADM_ADD_SI_DOC_COMMON_CONNECTION");
   static final Integer DOC_COMMON_CONNECTION = PropertyIDs.define("SI_DOC_COMMON_CONNECTION");
   static final Integer ADM_DEL_DOC_COMMON_CONNECTION = PropertyIDs.define("DSL.SI_ADM_DEL_SI_DOC_COMMON_CONNECTION");

   static final Integer ADM_ADD_PERSISTENCY_QUERY = PropertyIDs.define("SI_ADM_ADD_SI_PERSISTENCY_QUERY");
   static final Integer PERSISTENCY_QUERY = PropertyIDs.define("SI_PERSISTENCY_QUERY");
   static final Integer ADM_DEL_PERSISTENCY_QUERY = PropertyIDs.define("DSL.SI_ADM_DEL_SI_PERSISTENCY_QUERY");

   static final Integer ML_PROMPT = PropertyIDs.define("SI_ML_PROMPT");

   static final Integer SCHEDULING_USE_REPORT_PAGE_COUNT_SETTINGS = PropertyIDs.define("SI_SCHEDULING_USE_REPORT_PAGE_COUNT_SETTINGS");
   static final Integer SCHEDULING_ENABLE_TOTAL_PAGE_COUNT = PropertyIDs.define("SI_SCHEDULING_ENABLE_TOTAL_PAGE_COUNT");
   static final Integer TOTAL_PAGE_COUNT = PropertyIDs.define("SI_TOTAL_PAGE_COUNT");

   static final Integer SCHEDULING_USE_REPORT_GENERATE_CACHE_SETTINGS = PropertyIDs.define("SI_SCHEDULING_USE_REPORT_GENERATE_CACHE_SETTINGS");
   static final Integer SCHEDULING_NUM_PAGES_TO_GENERATE = PropertyIDs.define("SI_SCHEDULING_NUM_PAGES_TO_GENERATE");
}
