package com.dranetor.sdk.occa.report.formulaservice;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.data.FormulaSyntax;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

class FormulaSyntaxesTest
{
    @Test
    void functionWithSyntaxesAndArgumentsSurvivesTheXmlRoundTrip() throws Exception
    {
        FormulaLanguageFunctionObject function = new FormulaLanguageFunctionObject();
        function.setName("Left");
        function.setDescription("Leftmost characters");
        function.setUserFunctionLibraryName("");
        function.setUserFunctionBinaryName("");
        function.getSyntaxes().add(FormulaSyntax.crystal);
        function.getSyntaxes().add(FormulaSyntax.SQL);
        function.getVisibleSyntaxes().add(FormulaSyntax.crystal);
        FormulaLanguageFunctionArgumentObject argument = new FormulaLanguageFunctionArgumentObject();
        argument.setName("text");
        argument.setDescription("the string");
        argument.setFormulaValueType(FormulaValueType.number);
        function.getArguments().add(argument);

        FormulaLanguageFunctionObject back = (FormulaLanguageFunctionObject) XMLSerializationHelper
            .convertToIXML(XMLSerializationHelper.convertToString(function));

        assertEquals("Left", back.getName());
        assertEquals(Arrays.asList(FormulaSyntax.crystal, FormulaSyntax.SQL), back.getSyntaxes());
        assertEquals(Arrays.asList(FormulaSyntax.crystal), back.getVisibleSyntaxes());
        assertEquals("text", back.getArguments().get(0).getName());
        assertTrue(function.hasContent(back));
    }
}
