/*
 * Holds fixed string identifiers under readable constant names, grouped into four nested
 * interfaces: root folders, application configuration objects, relations and system objects.
 * Nothing here computes or checks the values. As compile-time constants they are copied into
 * calling classes, so a changed value reaches a caller only after that caller is recompiled.
 */
package com.dranetor.sdk.occa.infostore;

public interface CeSecurityCUID {
   /**
    * Identifiers of root folders, one per constant; FOLDERS, FAVOURITE_FOLDERS and the two
    * category folders are separate entries with distinct values.
    */
   public interface RootFolder {
      String CONNECTIONS = "AZVXOgKIBEdOkiXzUuybja4";
      String SEMANTIC_LAYERS = "AXvZXmnw0m5FlCfZzIxMzBI";
      String UNIVERSES = "AWcPjwbDdBxPoXPBOUCsKkk";
      String COLLABORATIONS = "Ae2vMmNGW.JGhGacJCbvzno";
      String REPOSITORIES = "Af70yrP9E5NPjrwxzuyZoaU";
      String LOVS = "Aef.3x0HXzRAqt.urpVdmiI";
      String APPLICATION_CONFIGS = "AWItAeqx.FpBgqTpFH8LqwE";
      String APPLICATIONS = "AdoctK9h1sBHp3I6uG0Sh7M";
      String CATEGORIES = "AaIf8uqN5AZAn7jke7q8ffw";
      String PERSONAL_CATEGORIES = "ATI2BcB9RGBFuBi5s1TwL7k";
      String INBOXES = "AVmJiqdOvoRBoU1vQCZydFE";
      String DASHBOARDS = "ATi5TU6XfaRJvMFIdUsdE3E";
      String FAVOURITE_FOLDERS = "AWigQI18AAZJoXfRHLzWJ2c";
      String FOLDERS = "ASHnC0S_Pw5LhKFbZ.iA_j4";
      String TEMPORARY_STORAGE_FOLDERS = "AcUD83fMJzRDqb5l9u92aAA";
   }

   /**
    * Identifiers of application configuration objects, one per named application.
    */
   public interface AppConfigObject {
      String APP_FOUNDATION = "AbxRrc0wjcxAvOnR5or2NIc";
      String CMC = "AWNa_Y2M2V5Kkbb_0WHpGok";
      String DESIGNER = "AY3aQPFefXxGinNQEMRoJiY";
      String DISCUSSION = "AaaaLfczFUVIgfJc0gSQ4do";
      String EPORTFOLIO = "AWx1.feooJNOh5DeGICfVu8";
      String STRATEGY_BUILDER = "Aa1ZjkAwHRBFjm.qGvB1HmA";
      String WEBI_ADMINISTRATION = "ASdJ2oNKfgNKnZfk5KltZkw";
      String WEBI_ANALYSIS = "AWN6GUE4LnxBrkYYk9l.vSI";
      String WEBI_INFOVIEW = "AXXmK9ygOcJBoNWWzn.3LlI";
      String WEB_INTELLIGENCE = "AVIDtyVgkkRGsYRNac8iUM0";
      String WEBI_PUBLICATION = "AcrByR8I0W1HgOMtfMACnCE";
      String WEBI_QUERY_WEBPANEL = "AQGkcErZFLlGpDhnU46C4MI";
   }

   /**
    * Relation.CATEGORY has a different value from SystemObject.CATEGORY, so the enclosing
    * interface name must always be given with it.
    */
   public interface Relation {
      String CATEGORY = "Ad_M6fpwxd5PhA.DP0TSjnc";
      String CONNUNIVERSE_DATA_CONNECTION = "ARfH9cmwJrFKhn.UCImlAIM";
      String UNIVERSE_COREUNIVERSE = "AdC1CqHbSe1Ai.dc4kJ3Xgg";
      String WEBI_UNIVERSE = "AYgTOu7lRAhDguRvZn7j2z0";
   }

   /**
    * Holds principal entries such as GUEST, EVERYONE and ADMINISTRATORS as strings, whereas
    * CeSecurityID.User holds small integers under the same names.
    */
   public interface SystemObject {
      String CMS = "AXNWWTizCNNBrOt2AVUPfyE";
      String INDEX = "AdOUe77Fi0pGl_B_jDkxh_c";
      String RELATIONSHIP = "AYYjM86wh3BFpIxkt4m0XBc";
      String PLUGIN = "AfJefXvM1T9Mh1GYkmoOlP8";
      String DESKTOP_PLUGIN = "AZTuljjHVn1LnsUsZK6gSos";
      String TOKEN = "AQa5hxfvK2FOgg0u6BqZ310";
      String SYSTEM_ACCOUNT = "AeLq4SaDG0dEqgPyY4C1Tp8";
      String GUEST = "AcgOFGfhCzJEg.VjnPaidmI";
      String SUPERUSER = "AfRWaT5_131NlLLf5bRMLKY";
      String EVERYONE = "AWiHvq39Xe9FtwJZUWJ31h0";
      String ADMINISTRATORS = "AS3BN0tYDc5DtiS5dx5ehNg";
      String NEWUSERSIGNUP = "AZ_UWzV9LMlAudQkGlipVWc";
      String FOLDER = "AT_gsrJvHKJLqdIXJsKVMY4";
      String ALIAS = "AUq.9awXQWFJjB1_RUXI.eo";
      String SERVER = "Aby9UxGJYqdCoH8GV3W0o0w";
      String SERVERGROUP = "ASk7lcXo8rZDot.Wp6uwTdA";
      String FAVORITE = "AZ0NIQgXBZNKvR3wk0KBjH4";
      String USER = "AbJNwSl_dW1Di30y1rxJ5RE";
      String USERGROUP = "AeV77P4cQCdOvKeTSNLz9BY";
      String EVENT = "AcT84ZmsOFFLuPk6zrDeWRo";
      String CALENDAR = "AfPMhWNhemxPipHAYsUNyyQ";
      String SESSION = "Ab4krpPWlI1LnUhUDYZTaAU";
      String LICENSE_KEY = "Ab._XNqJO5FFt2vX3e89DVo";
      String INBOX = "AfwWpygMc4pFlgS71iAdMqE";
      String CATEGORY = "AQ7WKE.RWU9Lu4s_6QHWSlg";
      String PERSONAL_CATEGORY = "AcrGMv1TVDFOptLSFaDXKdk";
      String REPORT = "AURH1uVOzUZDp8QTF2KnXmk";
      String ENTERPRISE_AUTHENTICATION = "AUlt35GHrYBPvNJ9ApIijWs";
   }
}
