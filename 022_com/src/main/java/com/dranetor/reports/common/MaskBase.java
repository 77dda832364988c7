package com.dranetor.reports.common;

/**
 * Edit masks of prompts.
 */
public final class MaskBase
{
    private MaskBase()
    {
    }

    /**
     * @return true for the masks that hide the typed text: "Password" (any case) and "*"
     */
    public static boolean isPasswordMask(String mask)
    {
        return mask != null && (mask.equalsIgnoreCase("Password") || mask.equals("*"));
    }
}
