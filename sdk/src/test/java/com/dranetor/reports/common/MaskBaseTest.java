/*
 * Checks that "PASSWORD" and a single asterisk count as password masks, that two asterisks do not,
 * and that null gives false rather than an error.
 */
package com.dranetor.reports.common;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class MaskBaseTest
{
    @Test
    void onlyPasswordMasksHideTheText()
    {
        assertTrue(MaskBase.isPasswordMask("PASSWORD"));
        assertTrue(MaskBase.isPasswordMask("*"));
        assertFalse(MaskBase.isPasswordMask("**"));
        assertFalse(MaskBase.isPasswordMask(null));
    }
}
