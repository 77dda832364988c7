/*
 * Holds int and string constants for this package, plus two bit helpers for splitting an int code.
 * The constants carry no behaviour. Several pairs share a value, such as CODE_1 and CODE_1_ALT or
 * CODE_44 and CODE_44_ALT, so a pair cannot appear together as case labels in one switch.
 */
package com.dranetor.sdk.occa.security.internal;

public class SecurityCodes
{
    /**
     * These are 1 << 29 and 1 << 30; neither bit lies inside the mask that hasHighBits tests.
     */
    public static final int FLAG_BIT_29 = 536870912;
    public static final int FLAG_BIT_30 = 1073741824;
    public static final int CODE_0 = 0;
    public static final int CODE_MINUS_2 = -2;
    public static final int CODE_1 = 1;
    public static final int CODE_2 = 2;
    public static final int CODE_3 = 3;
    public static final int CODE_4 = 4;
    public static final int CODE_10 = 10;
    public static final int CODE_33 = 33;
    public static final int CODE_11 = 11;
    public static final int CODE_12 = 12;
    public static final int CODE_16 = 16;
    public static final int CODE_17 = 17;
    public static final int CODE_18 = 18;
    public static final int CODE_19 = 19;
    public static final int CODE_20 = 20;
    public static final int CODE_21 = 21;
    public static final int CODE_22 = 22;
    public static final int CODE_23 = 23;
    public static final int CODE_24 = 24;
    public static final int CODE_25 = 25;
    public static final int CODE_26 = 26;
    public static final int CODE_27 = 27;
    public static final int CODE_28 = 28;
    public static final int CODE_29 = 29;
    public static final int CODE_30 = 30;
    public static final int CODE_41 = 41;
    public static final String ANY_STRING = "Any";
    public static final String EMPTY_STRING = "";
    public static final int CODE_1353 = 1353;
    public static final int CODE_1354 = 1354;
    public static final int CODE_1355 = 1355;
    public static final int CODE_1356 = 1356;
    public static final int CODE_1357 = 1357;
    public static final int CODE_1358 = 1358;
    public static final int CODE_1359 = 1359;
    public static final int CODE_1360 = 1360;
    public static final int CODE_1361 = 1361;
    public static final int CODE_1362 = 1362;
    public static final int CODE_1_ALT = 1;
    public static final int CODE_3_ALT = 3;
    public static final int CODE_6 = 6;
    public static final int CODE_8 = 8;
    public static final int CODE_21_ALT = 21;
    public static final int CODE_22_ALT = 22;
    public static final int CODE_23_ALT = 23;
    public static final int CODE_38 = 38;
    public static final int CODE_39 = 39;
    public static final int CODE_44 = 44;
    public static final int CODE_44_ALT = 44;
    public static final int CODE_45 = 45;
    public static final int CODE_46 = 46;
    public static final int CODE_47 = 47;
    public static final int CODE_48 = 48;
    public static final int CODE_49 = 49;
    public static final int CODE_50 = 50;
    public static final int CODE_51 = 51;
    public static final int CODE_52 = 52;
    public static final int CODE_53 = 53;
    public static final int CODE_54 = 54;
    public static final int CODE_55 = 55;
    public static final int CODE_56 = 56;
    public static final int CODE_57 = 57;
    public static final int CODE_58 = 58;
    public static final int CODE_58_ALT = 58;
    public static final int CODE_61 = 61;
    public static final int CODE_62 = 62;
    public static final int CODE_63 = 63;
    public static final int CODE_64 = 64;
    public static final int CODE_65 = 65;
    public static final int CODE_66 = 66;
    /**
     * Each of these six values lies between 131072 and 196607, so getHighWord returns 2 and
     * hasHighBits returns true for every one.
     */
    public static final int CODE_131131 = 131131;
    public static final int CODE_131132 = 131132;
    public static final int CODE_131143 = 131143;
    public static final int CODE_131087 = 131087;
    public static final int CODE_131092 = 131092;
    public static final int CODE_131103 = 131103;
    
    /**
     * Masks bits 12 through 27 (0x0FFFF000) and ignores bits 0 to 11 and 28 to 31. For example,
     * 1353 (0x549) gives false, 4096 gives true, FLAG_BIT_29 gives false, and -2 gives true
     * because its two's-complement form sets the masked bits.
     */
    public static boolean hasHighBits(final int n) {
        return (n & 0xFFFF000) != 0x0;
    }
    
    /**
     * Uses the signed shift, so the sign bit spreads: 131131 >> 16 is 2, FLAG_BIT_30 >> 16 is
     * 16384, and -2 >> 16 is -1, not 65535.
     */
    public static int getHighWord(final int n) {
        return n >> 16;
    }
}
