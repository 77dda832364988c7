/*
 * Checks that the FormulaError copy constructor carries over the message and both locations.
 */
package com.dranetor.sdk.occa.report.formulaservice;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class FormulaErrorTest
{
    @Test
    void theCopyConstructorCopiesAnError()
    {
        FormulaError error = new FormulaError();
        error.setErrorMessage("A number is required here.");
        error.setStartLocation(4);
        error.setEndLocation(9);

        // The copy is built from the filled-in error, and each of the three set values must come
        // back unchanged.
        FormulaError copy = new FormulaError(error);

        assertEquals("A number is required here.", copy.getErrorMessage());
        assertEquals(4, copy.getStartLocation());
        assertEquals(9, copy.getEndLocation());
    }
}
