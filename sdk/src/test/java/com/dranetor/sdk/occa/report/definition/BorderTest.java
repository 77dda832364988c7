/*
 * Checks that a border keeps its line styles and condition formulas through a save and a load, and
 * how the formula collection keys formulas by type. roundTrip is package-visible for other tests.
 * It saves any serializable object through an XMLWriter into a buffer and parses that buffer with
 * a namespace-aware SAX reader that drives the serializer's handler. It then returns the object
 * the handler built.
 */
package com.dranetor.sdk.occa.report.definition;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.dranetor.xml.serialization.CrystalSAXParserHandler;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.SaveOption;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import javax.xml.parsers.SAXParserFactory;

import org.junit.jupiter.api.Test;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

class BorderTest
{
    static Object roundTrip(IXMLSerializable obj) throws Exception
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        XMLWriter writer = new XMLWriter(out, new SaveOption());
        obj.save(writer, new XMLSerializationContext());
        // The writer is flushed before the buffer is read so that the parser sees the whole
        // document.
        writer.flush();
        SAXParserFactory factory = SAXParserFactory.newInstance();
        factory.setNamespaceAware(true);
        XMLReader reader = factory.newSAXParser().getXMLReader();
        CrystalSAXParserHandler handler = new CrystalSAXParserHandler();
        handler.setSaveOption(new SaveOption());
        reader.setContentHandler(handler);
        reader.setErrorHandler(handler);
        reader.parse(new InputSource(new ByteArrayInputStream(out.toByteArray())));
        return handler.getResultObject();
    }

    @Test
    void borderWithConditionFormulaSurvivesSaveAndLoad() throws Exception
    {
        Border border = new Border();
        border.setLeftLineStyle(LineStyle.dashedLine);
        border.setBottomLineStyle(LineStyle.doubleLine);
        ConditionFormula formula = new ConditionFormula();
        formula.setText("if {Orders.Amount} > 100 then crRed else crBlack");
        // Only the border colour formula is set, so the left line style formula must load back as
        // null.
        border.getConditionFormulas().setFormula(BorderConditionFormulaType.borderColor, formula);

        Border back = (Border)roundTrip(border);

        assertSame(LineStyle.dashedLine, back.getLeftLineStyle());
        assertSame(LineStyle.doubleLine, back.getBottomLineStyle());
        // The top style was never set, so it loads back as noLine, the value an unset side has.
        assertSame(LineStyle.noLine, back.getTopLineStyle());
        IConditionFormula backFormula = back.getConditionFormulas().getFormula(BorderConditionFormulaType.borderColor);
        assertNotNull(backFormula);
        assertEquals(formula.getText(), backFormula.getText());
        // The loaded formula reports its own type again, not only its place in the collection.
        assertSame(BorderConditionFormulaType.borderColor, backFormula.getConditionFormulaType());
        assertNull(back.getConditionFormulas().getFormula(BorderConditionFormulaType.leftLineStyle));
    }

    @Test
    void settingAFormulaStampsItsKeyAndNullRemovesIt()
    {
        BorderConditionFormulas formulas = new BorderConditionFormulas();
        ConditionFormula formula = new ConditionFormula();
        formula.setText("true");
        formulas.setFormula(BorderConditionFormulaType.hasDropShadow, formula);
        // setFormula stamps the key onto the formula object itself, so the formula now reports
        // hasDropShadow.
        assertSame(BorderConditionFormulaType.hasDropShadow, formula.getConditionFormulaType());
        assertSame(formula, formulas.getFormula(BorderConditionFormulaType.hasDropShadow));

        // Passing null removes the entry rather than storing a null, which leaves the count at
        // zero.
        formulas.setFormula(BorderConditionFormulaType.hasDropShadow, null);
        assertNull(formulas.getFormula(BorderConditionFormulaType.hasDropShadow));
        assertEquals(0, formulas.count());
    }
}
