/*
 * Registers report property names and keeps the Integer ids they map to, as static constants set
 * when the class is first initialized, in declaration order. Each field's value comes from a
 * define call given a name string, and code elsewhere uses these ids to read and write entries in
 * property bags. Two ids come from the imported ocaframework PropertyIDs class, and the rest come
 * from the sdk.properties.internal PropertyIDs class, which is named in full to avoid the clash.
 * Some field names differ from the string they register: SI_REPORT_OAUTH_REFERENCE_SEL, for
 * example, is registered as SI_SELECTED_OAUTH_REFERENCE_CUID.
 */
package com.dranetor.sdk.plugin.desktop.report.internal;

import com.dranetor.enterprise.ocaframework.PropertyIDs;

/**
 * Holds only static final id fields and no methods, so callers read its members directly on the
 * class.
 */
public class ReportPropertyIDs
{

    /**
     * Uses the imported ocaframework PropertyIDs, unlike most fields below, and both ids from that
     * class are public.
     */
    public static final Integer SI_USE_CUSTOM_LOV_SHARE_SETTINGS = PropertyIDs.define("SI_USE_CUSTOM_LOV_SHARE_SETTINGS");
    public static final Integer SI_LOV_SHARE_INTERVAL = PropertyIDs.define("SI_LOV_SHARE_INTERVAL");
	/**
	 * From here on the fully qualified sdk.properties.internal PropertyIDs is used, since the
	 * short name PropertyIDs already refers to the imported ocaframework class.
	 */
	public static final Integer SI_REPORT_ENGINE_TYPE = com.dranetor.sdk.properties.internal.PropertyIDs.define("SI_REPORT_ENGINE_TYPE");
	/**
	 * Package-private, like most ids below, so only classes in report.internal can use it; making
	 * it public would expose it outside the package.
	 */
	static final Integer SI_THUMBNAIL_FILENAME =      com.dranetor.sdk.properties.internal.PropertyIDs.define("SI_THUMBNAIL_FILENAME");
	static final Integer SI_UNIVERSE_INFO =           com.dranetor.sdk.properties.internal.PropertyIDs.define("SI_UNIVERSE_INFO");
	static final Integer SI_IS_NO_VALUE =             com.dranetor.sdk.properties.internal.PropertyIDs.define("SI_IS_NO_VALUE");
	static final Integer SI_REPOSITORY_OBJECTS =      com.dranetor.sdk.properties.internal.PropertyIDs.define("SI_REPOSITORY_OBJECTS");

    static final Integer SI_TRANSLATION_INFO =              com.dranetor.sdk.properties.internal.PropertyIDs.define("SI_TRANSLATION_INFO");

    static final Integer SI_RUN_LOCALES =                   com.dranetor.sdk.properties.internal.PropertyIDs.define("SI_RUN_LOCALES");
    static final Integer SI_PROCESSED_LOCALES =             com.dranetor.sdk.properties.internal.PropertyIDs.define("SI_PROCESSED_LOCALES");
    static final Integer SI_DATA_SOURCE_LANGUAGE_LEVEL =    com.dranetor.sdk.properties.internal.PropertyIDs.define("SI_DATA_SOURCE_LANGUAGE_LEVEL");
    static final Integer SI_IS_RPTR =                       com.dranetor.sdk.properties.internal.PropertyIDs.define("SI_IS_RPTR");
    static final Integer SI_DEPENDS_ON_METADATA =           com.dranetor.sdk.properties.internal.PropertyIDs.define("SI_DEPENDS_ON_METADATA");

    static final Integer SI_BUSINESS_VIEW_INFO          =       com.dranetor.sdk.properties.internal.PropertyIDs.define("SI_BUSINESS_VIEW_INFO");

	// paginated text options
	static final Integer SI_FORMAT_PAGINATED_TEXT_PAGEAREA_TYPE =
		com.dranetor.sdk.properties.internal.PropertyIDs.define("SI_FORMAT_PAGINATED_TEXT_PAGEAREA_TYPE");
	static final Integer SI_FORMAT_PAGINATED_TEXT_CHARSET_TYPE =
		com.dranetor.sdk.properties.internal.PropertyIDs.define("SI_FORMAT_PAGINATED_TEXT_CHARSET_TYPE");
	static final Integer SI_FORMAT_PAGINATED_TEXT_INSERT_FORMFEEDCHAR =
		com.dranetor.sdk.properties.internal.PropertyIDs.define("SI_FORMAT_PAGINATED_TEXT_INSERT_FORMFEEDCHAR");
	static final Integer SI_FORMAT_PAGINATED_TEXT_DOUBLEQUOTE_STRINGFIELDS =
		com.dranetor.sdk.properties.internal.PropertyIDs.define("SI_FORMAT_PAGINATED_TEXT_DOUBLEQUOTE_STRINGFIELDS");


    //-------------------------------------------------------
    // User-specific restriction and content properties
    //-------------------------------------------------------
    static final Integer SI_HAS_USER_SPECIFIC_RESTRICTION=  com.dranetor.sdk.properties.internal.PropertyIDs.define("SI_HAS_USER_SPECIFIC_RESTRICTION");
    static final Integer SI_HAS_USER_SPECIFIC_CONTENT =     com.dranetor.sdk.properties.internal.PropertyIDs.define("SI_HAS_USER_SPECIFIC_CONTENT");
    static final Integer SI_HAS_ONDEMAND_SUBREPORT =        com.dranetor.sdk.properties.internal.PropertyIDs.define("SI_HAS_ONDEMAND_SUBREPORT");
    /**
     * Public, unlike its neighbours under the same heading, so code outside this package can use
     * it.
     */
    public static final Integer SI_LOGON_MODE =                com.dranetor.sdk.properties.internal.PropertyIDs.define("SI_LOGON_MODE");

    //-------------------------------------------------------
    // User-specific logon related properties
    //-------------------------------------------------------
    static final Integer SI_LOGON =               com.dranetor.sdk.properties.internal.PropertyIDs.define("SI_LOGON");
    //-------------------------------------------------------
    // Connection Server related properties
    //-------------------------------------------------------
    static final Integer SI_DATA_SOURCE_REF_SEL_CUID =               com.dranetor.sdk.properties.internal.PropertyIDs.define("SI_DATA_SOURCE_REF_SEL_CUID");
    /**
     * Forms a trio with the next two ids: ADD, plain and DEL names built on
     * SI_REPORT_DATASOURCE_REFERENCES. The same pattern repeats below for the DSL universe, common
     * connection, relational connection and persistency query ids.
     */
    static final Integer SI_ADM_ADD_SI_REPORT_DATASOURCE_REFERENCES =               com.dranetor.sdk.properties.internal.PropertyIDs.define("SI_ADM_ADD_SI_REPORT_DATASOURCE_REFERENCES");
    static final Integer SI_REPORT_DATASOURCE_REFERENCES =               com.dranetor.sdk.properties.internal.PropertyIDs.define("SI_REPORT_DATASOURCE_REFERENCES");
    static final Integer SI_ADM_DEL_SI_REPORT_DATASOURCE_REFERENCES =               com.dranetor.sdk.properties.internal.PropertyIDs.define("SI_ADM_DEL_SI_REPORT_DATASOURCE_REFERENCES");

    //-------------------------------------------------------
    // OAuth reference properties
    //-------------------------------------------------------
    static final Integer SI_REPORT_OAUTH_REFERENCE_SEL          = com.dranetor.sdk.properties.internal.PropertyIDs.define("SI_SELECTED_OAUTH_REFERENCE_CUID");
    static final Integer SI_ENABLE_APPLY_VTF                           = com.dranetor.sdk.properties.internal.PropertyIDs.define("SI_ENABLE_APPLY_VTF");

    static final Integer SI_DB_CONNECTION_TYPE                  = com.dranetor.sdk.properties.internal.PropertyIDs.define("SI_DB_CONNECTION_TYPE");

    static final Integer      SI_DB_DISPLAY_ORIGINAL_CONFIG = com.dranetor.sdk.properties.internal.PropertyIDs.define("SI_DB_DISPLAY_ORIGINAL_CONFIG");

    static final Integer SI_ADM_ADD_SI_DSL_UNIVERSE = com.dranetor.sdk.properties.internal.PropertyIDs.define("SI_ADM_ADD_SI_DSL_UNIVERSE");
    static final Integer SI_DSL_UNIVERSE = com.dranetor.sdk.properties.internal.PropertyIDs.define("SI_DSL_UNIVERSE");
    /**
     * Registered under a DSL.-prefixed name, unlike the ADD id above it, so a lookup by name must
     * use the string passed here, not the field name.
     */
    static final Integer SI_ADM_DEL_SI_DSL_UNIVERSE = com.dranetor.sdk.properties.internal.PropertyIDs.define("DSL.SI_ADM_DEL_SI_DSL_UNIVERSE");


    /**
     * Registered as SI_ADM_ADD_SI_DOC_COMMON_CONNECTION; the registered names of this trio carry
     * DOC, which the field names leave out.
     */
    static final Integer SI_ADM_ADD_SI_COMMON_CONNECTION = com.dranetor.sdk.properties.internal.PropertyIDs.define("SI_ADM_ADD_SI_DOC_COMMON_CONNECTION");
    static final Integer SI_COMMON_CONNECTION = com.dranetor.sdk.properties.internal.PropertyIDs.define("SI_DOC_COMMON_CONNECTION");
    /**
     * Registered with both the DSL. prefix and the DOC infix, so its name string matches neither
     * the field name nor the ADD id's pattern exactly.
     */
    static final Integer SI_ADM_DEL_SI_COMMON_CONNECTION = com.dranetor.sdk.properties.internal.PropertyIDs.define("DSL.SI_ADM_DEL_SI_DOC_COMMON_CONNECTION");


    /**
     * All three ids of the relational connection trio register the same name as their field, with
     * no DSL. prefix on the DEL id.
     */
    static final Integer SI_ADM_ADD_SI_RELATIONAL_CONNECTION = com.dranetor.sdk.properties.internal.PropertyIDs.define("SI_ADM_ADD_SI_RELATIONAL_CONNECTION");
    static final Integer SI_RELATIONAL_CONNECTION = com.dranetor.sdk.properties.internal.PropertyIDs.define("SI_RELATIONAL_CONNECTION");
    static final Integer SI_ADM_DEL_SI_RELATIONAL_CONNECTION = com.dranetor.sdk.properties.internal.PropertyIDs.define("SI_ADM_DEL_SI_RELATIONAL_CONNECTION");


    static final Integer SI_ADM_ADD_SI_PERSISTENCY_QUERY = com.dranetor.sdk.properties.internal.PropertyIDs.define("SI_ADM_ADD_SI_PERSISTENCY_QUERY");
    static final Integer SI_PERSISTENCY_QUERY =    com.dranetor.sdk.properties.internal.PropertyIDs.define("SI_PERSISTENCY_QUERY");
    /**
     * Registered with the DSL. prefix, like the DEL ids of the universe and common connection
     * trios.
     */
    static final Integer SI_ADM_DEL_SI_PERSISTENCY_QUERY =              com.dranetor.sdk.properties.internal.PropertyIDs.define("DSL.SI_ADM_DEL_SI_PERSISTENCY_QUERY");

    static final Integer SI_ML_PROMPT =    com.dranetor.sdk.properties.internal.PropertyIDs.define("SI_ML_PROMPT");

    //-------------------------------------------------------
    // Scheduling related properties
    //-------------------------------------------------------
    static final Integer SI_SCHEDULING_USE_REPORT_PAGE_COUNT_SETTINGS =         com.dranetor.sdk.properties.internal.PropertyIDs.define("SI_SCHEDULING_USE_REPORT_PAGE_COUNT_SETTINGS");
    static final Integer SI_SCHEDULING_ENABLE_TOTAL_PAGE_COUNT =                com.dranetor.sdk.properties.internal.PropertyIDs.define("SI_SCHEDULING_ENABLE_TOTAL_PAGE_COUNT");
    static final Integer SI_TOTAL_PAGE_COUNT =                                  com.dranetor.sdk.properties.internal.PropertyIDs.define("SI_TOTAL_PAGE_COUNT");

    static final Integer SI_SCHEDULING_USE_REPORT_GENERATE_CACHE_SETTINGS =     com.dranetor.sdk.properties.internal.PropertyIDs.define("SI_SCHEDULING_USE_REPORT_GENERATE_CACHE_SETTINGS");
    static final Integer SI_SCHEDULING_NUM_PAGES_TO_GENERATE =                  com.dranetor.sdk.properties.internal.PropertyIDs.define("SI_SCHEDULING_NUM_PAGES_TO_GENERATE");


    static final Integer SI_ANCESTORS =   com.dranetor.sdk.properties.internal.PropertyIDs.define("SI_ANCESTORS");

    static final Integer SI_DISPLAY_VALUE =   com.dranetor.sdk.properties.internal.PropertyIDs.define("SI_DISPLAY_VALUE");


    /**
     * Public, as is the next id, so both are reachable outside this package.
     */
    public static final Integer SI_DATABASE_NETWORK_LAYER = com.dranetor.sdk.properties.internal.PropertyIDs.define("SI_DATABASE_NETWORK_LAYER");
    public static final Integer SI_DATABASE_SERVER_TYPE = com.dranetor.sdk.properties.internal.PropertyIDs.define("SI_DATABASE_SERVER_TYPE");


}
