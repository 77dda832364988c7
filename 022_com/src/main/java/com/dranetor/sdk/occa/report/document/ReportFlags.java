package com.dranetor.sdk.occa.report.document;

/**
 * Report flags; the values are powers of 2 so that they can be combined
 * as bit-fields.
 */
public final class ReportFlags {
    /**
     * Combine with bitwise OR and test with AND. For example, FLAG_1 | FLAG_4 is 5, and 5 & FLAG_2
     * is 0.
     */
    public static final int FLAG_1 = 1;

    public static final int FLAG_2 = 2;
    
    public static final int FLAG_4 = 4;    
    
}
