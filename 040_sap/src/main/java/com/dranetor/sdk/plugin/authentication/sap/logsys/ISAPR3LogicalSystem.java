package com.dranetor.sdk.plugin.authentication.sap.logsys;

/**
 * A logical system of the SAP authentication plug-in, as configured in the CMS.
 */
public interface ISAPR3LogicalSystem
{
    /**
     * The SNC modes a logical system accepts. The lowest bit of a mode marks SNC as on.
     */
    public static enum SNC_Modes
    {
        SNC_MODE_OFF(0),
        SNC_MODE_ON(1),
        SNC_MODE_UNKNOWN(-1);

        private final int value;

        private SNC_Modes(int value)
        {
            this.value = value;
        }

        public int getValue()
        {
            return value;
        }

        /**
         * @return the mode with the given number, or SNC_MODE_UNKNOWN for any other number.
         */
        public static SNC_Modes valueOf(int value)
        {
            for (SNC_Modes mode : values())
            {
                if (mode != SNC_MODE_UNKNOWN && mode.value == value)
                    return mode;
            }
            return SNC_MODE_UNKNOWN;
        }
    }

    /**
     * The SNC qualities of protection: authentication only, integrity, privacy, the default of
     * the SNC library and the maximum it offers.
     */
    public static enum SNC_QOP
    {
        SNC_QOP_AUTHENTICATION(1),
        SNC_QOP_INTEGRITY(2),
        SNC_QOP_PRIVACY(3),
        SNC_QOP_DEFAULT(8),
        SNC_QOP_MAXIMUM(9),
        SNC_QOP_UNKNOWN(-1);

        private final int value;

        private SNC_QOP(int value)
        {
            this.value = value;
        }

        public int getValue()
        {
            return value;
        }

        /**
         * @return the quality of protection with the given number, or SNC_QOP_UNKNOWN for any
         *         other number.
         */
        public static SNC_QOP valueOf(int value)
        {
            for (SNC_QOP qop : values())
            {
                if (qop != SNC_QOP_UNKNOWN && qop.value == value)
                    return qop;
            }
            return SNC_QOP_UNKNOWN;
        }
    }

    /**
     * @return true if this logical system is configured to use an encrypted (SNC) connection.
     */
    boolean isSncEnabled();
}
