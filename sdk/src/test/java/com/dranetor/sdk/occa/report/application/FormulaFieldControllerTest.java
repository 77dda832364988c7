/*
 * Checks without any server that the formula controller of a fresh data-definition controller
 * supports crystal syntax and accepts a simple field formula.
 */
package com.dranetor.sdk.occa.report.application;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dranetor.sdk.occa.report.data.FormulaField;
import com.dranetor.sdk.occa.report.data.FormulaSyntax;

import org.junit.jupiter.api.Test;

class FormulaFieldControllerTest
{
    @Test
    void aFormulaInTheDefaultCrystalSyntaxPassesTheSyntaxCheck() throws Exception
    {
        // No session is attached, so both the syntax query and the validation run without a server
        // round trip.
        FormulaFieldController controller = new DataDefController().getFormulaFieldController();
        FormulaField total = new FormulaField();
        total.setName("Total");
        total.setText("{Orders.Amount} * 2");

        assertTrue(controller.canSupportSyntax(FormulaSyntax.crystal));
        assertDoesNotThrow(() -> controller.validateFormulaField(total));
    }
}
