/*
 * Holds fixed CUID strings for well-known repository objects, sorted into nested constant
 * interfaces by what they identify: root folders, application configuration objects, relationship
 * kinds, system objects, an application object, services and service containers, and default
 * roles. Every field of an interface is implicitly public static final, so each value is a
 * compile-time constant that the compiler copies into every class that uses it. Changing a value
 * therefore has no effect on callers until they are recompiled. The type has no state or methods,
 * and its constants can be read in any order.
 */
package com.dranetor.sdk.occa.infostore;

/**
 * Definition of all well-known system security cuids.
 */

public interface CeSecurityCUID
{

    /**
     * Cuids of the built-in root folders.
     */
    public interface RootFolder {
        //built-in root folder
        String CONNECTIONS =                     "AZVXOgKIBEdOkiXzUuybja4";
        /**
         * Several names here also exist as int constants in CeSecurityID.Folder, such as
         * CONNECTIONS, SEMANTIC_LAYERS, APPLICATIONS and INBOXES. Those ints and these strings are
         * different types and cannot be swapped. Pick this set when an API takes a CUID string,
         * and the other when it takes a numeric ID.
         */
        String SEMANTIC_LAYERS =                 "AXvZXmnw0m5FlCfZzIxMzBI";
        String UNIVERSES =                       "AWcPjwbDdBxPoXPBOUCsKkk";
        String COLLABORATIONS =                  "Ae2vMmNGW.JGhGacJCbvzno";
        String REPOSITORIES =                    "Af70yrP9E5NPjrwxzuyZoaU";
        String LOVS =                            "Aef.3x0HXzRAqt.urpVdmiI";
        String APPLICATION_CONFIGS =             "AWItAeqx.FpBgqTpFH8LqwE";
        String APPLICATIONS =                    "AdoctK9h1sBHp3I6uG0Sh7M";
        String CATEGORIES =                      "AaIf8uqN5AZAn7jke7q8ffw";
        String PERSONAL_CATEGORIES =             "ATI2BcB9RGBFuBi5s1TwL7k";
        String INBOXES =                         "AVmJiqdOvoRBoU1vQCZydFE";
        String DASHBOARDS  =                     "ATi5TU6XfaRJvMFIdUsdE3E";
        String FAVOURITE_FOLDERS =               "AWigQI18AAZJoXfRHLzWJ2c";
        String FOLDERS =                         "ASHnC0S_Pw5LhKFbZ.iA_j4";
        String TEMPORARY_STORAGE_FOLDERS =       "AcUD83fMJzRDqb5l9u92aAA";
        String PROFILES =                        "AR7QX6oTAqpLn1M6b8hsYjM";
        String COMMON_CONNECTIONS =              "AeREkNubrwVLhCTVNuIcrk8";
        String MESSAGES =                        "AdHLeVlr.0BMlAQFZx2a5jQ";
        String SERVICES =                        "AYHAA_QSVttBrtqoWXCsDso";
        String INSTALLS =                        "AfU5Q8Od399NiOBp7v1TdQk";
        String SERVICECONTAINERS =               "AUqIth9qbA9AmPDPV1crYCU";
        String REMOTECLUSTERS =                  "AVwSekNrtFxGqJ6Jp2rLwrI";
        String SECURITYTOKENS	=                "Ad5.8vflzphPiTJaXLjj5Qg";
        String CUSTOMROLES =                     "AQxIJpjkbaRBrhcMvtnHAT4";
        String CLIENTACTIONS =                   "AR1Zth00HO5Bp8N4HfboAYg";
        String SERVICECATEGORIES =               "AflTiDQu6zBCsSHzVHFAnQY";
    }

    /**
     * Application configuration object CUIDs, kept apart from RootFolder.APPLICATION_CONFIGS. That
     * RootFolder value names a single folder, while each entry here names one object.
     */
    public interface AppConfigObject {
        String APP_FOUNDATION =         "AbxRrc0wjcxAvOnR5or2NIc";
        String CMC =                    "AWNa_Y2M2V5Kkbb_0WHpGok";

        String DESIGNER =               "AY3aQPFefXxGinNQEMRoJiY";
        String INFOVIEW =               "Ac7UIwmYafpFuhiiw6FRXLQ";
        String REPORTCONVTOOL =         "AXe2sSavO5ZDnwhaEqLTmTA";
        String DISCUSSION =             "AaaaLfczFUVIgfJc0gSQ4do";
        String EPORTFOLIO =             "AWx1.feooJNOh5DeGICfVu8";
        String STRATEGY_BUILDER =       "Aa1ZjkAwHRBFjm.qGvB1HmA";
        String WEBI_ADMINISTRATION =    "ASdJ2oNKfgNKnZfk5KltZkw";
        String WEBI_ANALYSIS =          "AWN6GUE4LnxBrkYYk9l.vSI";
        String WEBI_INFOVIEW =          "AXXmK9ygOcJBoNWWzn.3LlI";
        String WEB_INTELLIGENCE =       "AVIDtyVgkkRGsYRNac8iUM0";
        String WEBI_PUBLICATION =       "AcrByR8I0W1HgOMtfMACnCE";
        String WEBI_QUERY_WEBPANEL =    "AQGkcErZFLlGpDhnU46C4MI";
        String DESKTOP_INTELLIGENCE =	"ARwHr_yB.iJEkaqsnnOHauU";
    }

    /**
     * Cuids used for relationships in the CMS.
     */
    public interface Relation {
        /**
         * Shares its name with SystemObject.CATEGORY but holds a different string. Always qualify
         * it with the nested interface, because a static import of both interfaces makes the bare
         * name ambiguous.
         */
        String CATEGORY =               "Ad_M6fpwxd5PhA.DP0TSjnc";
        /**
         * Relation entries identify kinds of link between objects, not the objects themselves. A
         * value from here should not be passed where an object CUID is expected.
         */
        String CONNUNIVERSE_DATA_CONNECTION    = "ARfH9cmwJrFKhn.UCImlAIM";
        String UNIVERSE_COREUNIVERSE    = "AdC1CqHbSe1Ai.dc4kJ3Xgg";
        String WEBI_UNIVERSE    = "AYgTOu7lRAhDguRvZn7j2z0";

        String FULLCLIENT_WEBI = "AX9IG3B4u0BCgT6VhT.RZYI";
    }
    /**
     * Well-known cuids for common system objects.
     */

    public interface SystemObject {
        /**
         * The values are Strings, so compare them with equals rather than ==. A CUID that comes
         * back at run time, for example from IInfoObject.getCUID(), is not guaranteed to be the
         * same interned instance as these literals.
         */
        String CMS =                    "AXNWWTizCNNBrOt2AVUPfyE";
        String INDEX	=                   "AdOUe77Fi0pGl_B_jDkxh_c";
        String RELATIONSHIP	=               "AYYjM86wh3BFpIxkt4m0XBc";
        String PLUGIN =                 "AfJefXvM1T9Mh1GYkmoOlP8";
        String DESKTOP_PLUGIN =         "AZTuljjHVn1LnsUsZK6gSos";
        String TOKEN =                  "AQa5hxfvK2FOgg0u6BqZ310";
        String SYSTEM_ACCOUNT	=       "AeLq4SaDG0dEqgPyY4C1Tp8";
        String GUEST =                  "AcgOFGfhCzJEg.VjnPaidmI";
        String SUPERUSER =              "AfRWaT5_131NlLLf5bRMLKY";
        /**
         * EVERYONE, ADMINISTRATORS and GUEST also appear in CeSecurityID.User, but there as ints.
         * Those are numeric IDs, while these are CUID strings for the same names.
         */
        String EVERYONE =               "AWiHvq39Xe9FtwJZUWJ31h0";
        String ADMINISTRATORS =         "AS3BN0tYDc5DtiS5dx5ehNg";
        String NEWUSERSIGNUP =          "AZ_UWzV9LMlAudQkGlipVWc";
        String FOLDER =                 "AT_gsrJvHKJLqdIXJsKVMY4";
        String ALIAS =                  "AUq.9awXQWFJjB1_RUXI.eo";
        String SERVER =                 "Aby9UxGJYqdCoH8GV3W0o0w";
        String SERVERGROUP =            "ASk7lcXo8rZDot.Wp6uwTdA";
        String FAVORITE =               "AZ0NIQgXBZNKvR3wk0KBjH4";
        String USER =                   "AbJNwSl_dW1Di30y1rxJ5RE";
        String USERGROUP =              "AeV77P4cQCdOvKeTSNLz9BY";
        String EVENT =                  "AcT84ZmsOFFLuPk6zrDeWRo";
        String CALENDAR =               "AfPMhWNhemxPipHAYsUNyyQ";
        String SESSION =                "Ab4krpPWlI1LnUhUDYZTaAU";
        String LICENSE_KEY =            "Ab._XNqJO5FFt2vX3e89DVo";
        String INBOX =                  "AfwWpygMc4pFlgS71iAdMqE";
        /**
         * Holds a different value from Relation.CATEGORY. This one is the system-object CUID for
         * the category kind.
         */
        String CATEGORY =               "AQ7WKE.RWU9Lu4s_6QHWSlg";
        String PERSONAL_CATEGORY =      "AcrGMv1TVDFOptLSFaDXKdk";
        String REPORT =                 "AURH1uVOzUZDp8QTF2KnXmk";
        String ENTERPRISE_AUTHENTICATION = "AUlt35GHrYBPvNJ9ApIijWs";

        String INSTALL =				"AUa.ZABtHGtIkAa5daWuenM";
        /**
         * Holds exactly the same string as SERVER above. A reverse lookup from a CUID value to a
         * constant name cannot tell the two apart, and a switch over these constants cannot list
         * both as separate case labels.
         */
        String SERVICE =                "Aby9UxGJYqdCoH8GV3W0o0w";
        String SERVICE_CONTAINER =      "AY3gvyvupVJJv1gftQK9JDg";

        String ENTERPRISE_NODE =		"AbGAOWr8V2tGqh1nvkI8J9I";
        /**
         * Its value differs from AppObject.AUDIT_EVENT_INFO, so the interface prefix decides which
         * object is meant.
         */
        String AUDIT_EVENT_INFO =       "AcGuzGYapltAv7K5c8vTgL8";
        String METRIC_DESCRIPTIONS =		"ASzjOZ4Qlh9Fr2py9_8FUlI";
    }

    /**
     * Holds a single entry whose name also appears in SystemObject with another value. Callers
     * must name this interface explicitly to get this one.
     */
    public interface AppObject {
        String AUDIT_EVENT_INFO =       "AeHyJWuFc.ZBtRbWjdyagfs";
    }

    /**
     * Cuids of the common services and service containers.
     */

    public interface ServerIntelligence {
        /**
         * Shares its name with SystemObject.METRIC_DESCRIPTIONS but holds a different string.
         * Qualified access keeps the two apart.
         */
        String METRIC_DESCRIPTIONS = "AQUw5.sdyOdOodkYcVntIfU";
        String DESKI_CACHE_SERVICE = "AXVY2s5NdMlIo6ezI7Nul0c";
        String DASHBOARD_SERVICE = "AUWKMcRYVNNDmq0VBEGsmdQ";
        String CRYSTAL_RA_SERVICE = "AWEJu3e9BvxNtxMmuMZHJ2s";
        String CR_SCHEDULING_SERVICE = "AUInoJZ7RwZFq1c5Pbtgvfs";
        String NATIVE_SCHEDULING_SERVICE = "ASht5D8jCRhFku0yrZcpDrA";
        String CONNECTION_SERVICE = "ATDeTkq0yJtGlbcXsHBsc2Q";
        /**
         * Each entry ending in _SERVICE identifies a service. The entries ending in
         * _SERVICECONTAINER further down identify containers, and a service and a container with
         * the same prefix still hold different strings. For example, CMS_SERVICE and
         * CMS_SERVICECONTAINER are not equal.
         */
        String CMS_SERVICE = "AXUaxM4wcwtLqqcn7.eB5bQ";
        String CR_CACHE_SERVICE = "AXPgzfTXG45JhO4CX4BS.4s";
        String PROXY_SERVICE = "Ae4gMOPjUQBNpt4zvWKKbCw";
        String AUDITING_SERVICE = "AeQVheJwf41Bvnk6Ww1vbYs";
        String ANALYTICS_SERVICE = "AZSyosmKimNGgfJS6uHkpE4";
        String ALERT_NOTIFICATION_SERVICE = "AbToxM9NJ8JBkK3mLJXvuwQ";
        String WEBI_REPORT_SERVICE = "AbI5_LpMFxFLhxl7DV91KYY";
        String WEBI_SCHEDULING_SERVICE = "AeYDmpj88nZFgwX65S.1bAU";
        String SPC_SERVICE = "AcuFNa2Pd8ZErkZV6818pAM";
        String SSO_SERVICE = "AU4X8Y8d9HVOgCcoxJVTGS4";
        String SET_ANALYZER_SERVICE = "AUXMH6WoDZlBqi7NID0D_g4";
        String REPO_MANAGEMENT_SERVICE = "AZj3_TcI2vVNg17JWvDjvGs";
        String REPLICATION_SCHEDULING_SERVICE = "AeUDv_RaoyNIvSsDNO9u28s";
        String PUBLISHING_SERVICE = "AWupFrOxF2tFvqv6fKN8Ws4";
        String PUBLISHING_POST_PROCESSING_SERVICE = "AQ9lBlEgAXdIhIntZmvaBX8";
        String PUBLICATION_SCHEDULING_SERVICE = "AR9pUWek7CFEvuoK4opipY8";
        String PROGRAM_SCHEDULING_SERVICE = "AbYCdyvvL8lKh_o7kKZBPAU";
        String PREDICTIVE_ANALYTIC_SERVICE = "AdbM9yvk9tpHvZD1atogtpo";
        String PAGE_SERVICE = "Ab3MmM3LsHlBpUBEcOKp7hI";
        String OUTPUT_FILESTORE_SERVICE = "Ab398Kjs_91JgsTdTWDUWQc";
        String METRIC_AGGREGATION_SERVICE = "AUBCI4_xPABAoovQnsKSrU4";

        String MATERIALIZATION_SCHEDULING_SERVICE = "AYbwqKJ8DWpEmHcnU6j.JF4";

        String LOV_SCHEDULING_SERVICE = "AVUFO2QUwRVJgOqqKZ464yM";
        String JAVA_SCHEUDLING_SERVICE = "ARSvTZHP3CtNnX60r.yFR6Q";
        String INPUT_FILESTORE_SERVICE = "AS_dBBbeTzhHsHnTq8C1Zr8";
        String INDIVIDUAL_PROFILER_SERVICE = "AWAfbRvWutJDvzD9Fdr6qWQ";
        String EVENT_SERVICE = "AeHmqb_AamJEosXkA.8.hOY";
        String EPM_REPORT_SERVICE = "AZ.Yu8Hljb1Nm3WvHlxNiek";
        String EPM_CACHE_SERVICE = "AU_0EwZo90xAp5NYNz591rM";
        String DESTINATION_SCHEDULING_SERVICE = "Aevwbbdd8atBvhFtwxx6uFA";
        String DESTINATION_CPP_SCHEDULING_SERVICE = "ASbmd6ePJnJErbnYrbz_RbA";
        String DESKI_SCHEDULING_SERVICE = "ASCbcezxj8FGhm74c9V4.pc";
        String DESKI_REPORT_SERVICE = "AVqhHv9TK3dNn7iUVI_78Hk";
        /**
         * From here to the end of the interface, every entry names a service container rather than
         * a service. Keep new container entries together here, apart from the services above.
         */
        String WEBI_REPORT_SERVICECONTAINER = "ATs.GrtO7yVNlxE_DECqz1Q";
        String SPC_ENGINE_SERVICECONTAINER = "AXhqjhUxsYJOuGpbGrU8rWA";
        String SCHEDULING_SERVICECONTAINER = "AY.2rjTq_M9IqgGBd08KE.U";
        String RULES_ENGINE_SERVICECONTAINER = "Ab3Flb0FcuhGgpJLJzdJBOU";
        String EPM_REPORT_SERVICECONTAINER = "AdDJMpOx7wZCpTKPTykA.No";
        String REPO_MANAGEMENT_SERVICECONTAINER = "AVKg.gaPMMpFiuklJCogxsk";
        String QUERY_MANAGER_SERVICECONTAINER = "ARiKvLgqRH9NjrYdW7dyPCI";
        String PROFILE_ENGINE_SERVICECONTAINER = "AeteBRw8NipEpv5b8wVYbM8";
        String PROBE_ENGINE_SERVICECONTAINER = "AdHYvGkMcGhGontGHlq2qfQ";
        String PORTFOLIO_ENGINE_SERVICECONTAINER = "AWQMqeX0Co1KhF4Ih_gBMiw";
        String PLATFORM_JAVA_SERVICECONTAINER = "AWK7ncjLpEdHnPB2Vc4hgkI";
        String PAGE_SERVICECONTAINER = "AbWb6f57DNFBh8aiukvTel0";
        String MINING_ENGINE_SERVICECONTAINER = "AaJxVOHX2FJBm3Hhf1b0MU8";
        String FILESTORE_SERVICECONTAINER = "AYq.d6UibIlOtIDjlXO4Zx4";
        String EVENT_SERVICECONTAINER = "AawO7a_xq09FgPBDpj5hNOI";
        String EPM_CACHE_SERVICECONTAINER = "AcDcIfeCv3tJt35r_v4GD1Y";
        String DESKI_REPORT_SERVICECONTAINER = "AaRmPRKblnhPmctcpNR2Khk";
        String DESKI_CACHE_SERVICECONTAINER = "AVeScCwHBoRHmPdDmb_cGAw";
        String DASHBOARD_ENGINE_SERVICECONTAINER = "AVCmNU3kQANBkHdmese3hYA";
        String CRYSTAL_RA_SERVICECONTAINER = "Adcs4lrPStFGnt64CL2NT0w";
        String CONNECTION_SERVICECONTAINER = "ARTIVQ04USRCj1wj6zL1ij4";
        String CMS_SERVICECONTAINER = "AUQX_1sSQStCgET3tbakXF4";
        String CR_CACHE_SERVICECONTAINER = "AQL82WwzfClGgZ_dImZQ5Jc";
    }

    /**
     * Default FRS roles.
     */


    public interface Role {
        /**
         * Role CUIDs are strings and live apart from the int right IDs in CeSecurityID.Right, such
         * as VIEW = 3. A role value cannot stand in for a right ID or the reverse, even where the
         * names match, as VIEW does.
         */
        String NO_ACCESS =                   "AVFyu7Eu0TxLnwr5a2oNC6I";
        String VIEW =                        "Acagufm667pEuwpfj0zYpaQ";
        String SCHEDULE =                    "ARyVDaEmPM5BiH1em9k6utc";
        String VIEW_ON_DEMAND	=            "AeiidL1fVJRMnQDqyKYJjC8";
        /**
         * FULL_CONTROL is the last of five role constants. Any code that lists every default role
         * by hand must be updated when an entry is added here.
         */
        String FULL_CONTROL	=                "AVog52Tl72ZGvIReeqKndUA";
    }

}
