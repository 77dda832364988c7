/*
 * Holds 62 public string constants, CONST_01 through CONST_62, and nothing else: no methods, no
 * instance state and no logic.
 */
package com.dranetor.sdk.occa.security.internal;

/**
 * Every member is a public static final String initialized with a literal, so the Java compiler
 * treats each as a compile-time constant and copies its value into any class that reads it. A
 * changed value therefore takes effect in those classes only after they are recompiled. No
 * constructor is declared, so Java supplies a public no-argument one, and instances carry no
 * state.
 */
public class SecurityConstants {
   /**
    * The names carry only a sequence number and the code gives no meaning to any entry, so callers
    * must refer to each by name. Renumbering or reordering the names would silently change which
    * value an existing reference gets.
    */
   public static final String CONST_01 = "AZVXOgKIBEdOkiXzUuybja4";
   public static final String CONST_02 = "AXvZXmnw0m5FlCfZzIxMzBI";
   public static final String CONST_03 = "AWcPjwbDdBxPoXPBOUCsKkk";
   public static final String CONST_04 = "Ae2vMmNGW.JGhGacJCbvzno";
   public static final String CONST_05 = "Af70yrP9E5NPjrwxzuyZoaU";
   public static final String CONST_06 = "Aef.3x0HXzRAqt.urpVdmiI";
   public static final String CONST_07 = "AWItAeqx.FpBgqTpFH8LqwE";
   public static final String CONST_08 = "AdoctK9h1sBHp3I6uG0Sh7M";
   public static final String CONST_09 = "AaIf8uqN5AZAn7jke7q8ffw";
   public static final String CONST_10 = "ATI2BcB9RGBFuBi5s1TwL7k";
   public static final String CONST_11 = "AVmJiqdOvoRBoU1vQCZydFE";
   public static final String CONST_12 = "ATi5TU6XfaRJvMFIdUsdE3E";
   public static final String CONST_13 = "AWigQI18AAZJoXfRHLzWJ2c";
   public static final String CONST_14 = "ASHnC0S_Pw5LhKFbZ.iA_j4";
   public static final String CONST_15 = "AcUD83fMJzRDqb5l9u92aAA";
   public static final String CONST_16 = "AR7QX6oTAqpLn1M6b8hsYjM";
   public static final String CONST_17 = "AbxRrc0wjcxAvOnR5or2NIc";
   public static final String CONST_18 = "AWNa_Y2M2V5Kkbb_0WHpGok";
   public static final String CONST_19 = "AY3aQPFefXxGinNQEMRoJiY";
   public static final String CONST_20 = "AaaaLfczFUVIgfJc0gSQ4do";
   public static final String CONST_21 = "AWx1.feooJNOh5DeGICfVu8";
   public static final String CONST_22 = "Aa1ZjkAwHRBFjm.qGvB1HmA";
   public static final String CONST_23 = "ASdJ2oNKfgNKnZfk5KltZkw";
   public static final String CONST_24 = "AWN6GUE4LnxBrkYYk9l.vSI";
   public static final String CONST_25 = "AXXmK9ygOcJBoNWWzn.3LlI";
   public static final String CONST_26 = "AVIDtyVgkkRGsYRNac8iUM0";
   public static final String CONST_27 = "AcrByR8I0W1HgOMtfMACnCE";
   public static final String CONST_28 = "AQGkcErZFLlGpDhnU46C4MI";
   public static final String CONST_29 = "AXe2sSavO5ZDnwhaEqLTmTA";
   public static final String CONST_30 = "Ad_M6fpwxd5PhA.DP0TSjnc";
   public static final String CONST_31 = "ARfH9cmwJrFKhn.UCImlAIM";
   public static final String CONST_32 = "AdC1CqHbSe1Ai.dc4kJ3Xgg";
   public static final String CONST_33 = "AYgTOu7lRAhDguRvZn7j2z0";
   public static final String CONST_34 = "AX9IG3B4u0BCgT6VhT.RZYI";
   public static final String CONST_35 = "AXNWWTizCNNBrOt2AVUPfyE";
   public static final String CONST_36 = "AdOUe77Fi0pGl_B_jDkxh_c";
   public static final String CONST_37 = "AYYjM86wh3BFpIxkt4m0XBc";
   public static final String CONST_38 = "AfJefXvM1T9Mh1GYkmoOlP8";
   public static final String CONST_39 = "AZTuljjHVn1LnsUsZK6gSos";
   public static final String CONST_40 = "AQa5hxfvK2FOgg0u6BqZ310";
   public static final String CONST_41 = "AeLq4SaDG0dEqgPyY4C1Tp8";
   public static final String CONST_42 = "AcgOFGfhCzJEg.VjnPaidmI";
   public static final String CONST_43 = "AfRWaT5_131NlLLf5bRMLKY";
   public static final String CONST_44 = "AWiHvq39Xe9FtwJZUWJ31h0";
   public static final String CONST_45 = "AS3BN0tYDc5DtiS5dx5ehNg";
   public static final String CONST_46 = "AZ_UWzV9LMlAudQkGlipVWc";
   public static final String CONST_47 = "AT_gsrJvHKJLqdIXJsKVMY4";
   public static final String CONST_48 = "AUq.9awXQWFJjB1_RUXI.eo";
   public static final String CONST_49 = "Aby9UxGJYqdCoH8GV3W0o0w";
   public static final String CONST_50 = "ASk7lcXo8rZDot.Wp6uwTdA";
   public static final String CONST_51 = "AZ0NIQgXBZNKvR3wk0KBjH4";
   public static final String CONST_52 = "AbJNwSl_dW1Di30y1rxJ5RE";
   public static final String CONST_53 = "AeV77P4cQCdOvKeTSNLz9BY";
   public static final String CONST_54 = "AcT84ZmsOFFLuPk6zrDeWRo";
   public static final String CONST_55 = "AfPMhWNhemxPipHAYsUNyyQ";
   public static final String CONST_56 = "Ab4krpPWlI1LnUhUDYZTaAU";
   public static final String CONST_57 = "Ab._XNqJO5FFt2vX3e89DVo";
   public static final String CONST_58 = "AfwWpygMc4pFlgS71iAdMqE";
   public static final String CONST_59 = "AQ7WKE.RWU9Lu4s_6QHWSlg";
   public static final String CONST_60 = "AcrGMv1TVDFOptLSFaDXKdk";
   public static final String CONST_61 = "AURH1uVOzUZDp8QTF2KnXmk";
   /**
    * Because each value is a string literal, equal values are interned by the JVM and compare
    * equal with == as well as equals. A new constant can be appended after this one without
    * affecting existing references, since each is resolved by its own name.
    */
   public static final String CONST_62 = "AUlt35GHrYBPvNJ9ApIijWs";
}
