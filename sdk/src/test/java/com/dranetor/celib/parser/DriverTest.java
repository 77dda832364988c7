/*
 * Checks the criteria parser: Driver.SQLExpression reads one expression and returns a tree of
 * Operator nodes that prints as name(arguments). The tests trace the precedence of OR, AND and
 * NOT, the value types of operands, and inputs refused with ParseException.
 */
package com.dranetor.celib.parser;

import org.junit.jupiter.api.Test;

import java.io.StringReader;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class DriverTest
{
    private static Operator parse(String criteria) throws ParseException
    {
        return new Driver(new StringReader(criteria)).SQLExpression();
    }

    /** Server criteria become a tree: OR over AND over NOT, comparisons and calls as leaves. */
    @Test
    void criteriaBecomeATreeOfOperators() throws ParseException
    {
        Operator op = parse("SI_KIND = 'x' or SI_A.B <> NULL and not UPPER(SI_NAME, 2) like 'A%' and SI_ID >= -5");
        // AND binds tighter than OR and NOT covers the whole LIKE, so the OR's second argument is
        // one AND of three terms.
        assertEquals("OR(=(SI_KIND,x),AND(<>(SI_A.B,NullValue),NOT(LIKE(UPPER(SI_NAME,2),A%)),>=(SI_ID,-5)))",
                op.toString());
        // In this tree getType gives -1 for OR, 1 for a comparison and 0 for a function call.
        assertEquals(-1, op.getType());

        List and = ((Operator) op.getArguments().get(1)).getArguments();
        assertEquals(3, and.size());
        RelationalOperator notNull = (RelationalOperator) and.get(0);
        assertEquals(1, notNull.getType());
        // NULL is parsed to the NullValue singleton.
        assertSame(NullValue.getInstance(), notNull.getRightArgument());
        RelationalOperator like = (RelationalOperator) ((Operator) and.get(1)).getArguments().get(0);
        FunctionCall upper = (FunctionCall) like.getLeftArgument();
        assertEquals(0, upper.getType());
        assertEquals(Integer.valueOf(2), upper.getArguments().get(1));
        assertEquals(Integer.valueOf(-5), ((RelationalOperator) and.get(2)).getRightArgument());
    }

    @Test
    void operandsKeepTheirKinds() throws ParseException
    {
        RelationalOperator rel = (RelationalOperator) parse("SI_SIZE!=.5");
        // '!=' is kept as written, and .5 becomes a Double.
        assertEquals("!=", rel.getValue());
        assertEquals(Double.valueOf(0.5), rel.getRightArgument());
        rel = (RelationalOperator) parse("'it''s' <= 3000000000.0");
        // A doubled quote inside a literal is one quote, and 3000000000.0 becomes a Double.
        assertEquals("it's", rel.getLeftArgument());
        assertEquals(Double.valueOf(3e9), rel.getRightArgument());
        FunctionCall now = (FunctionCall) parse("NOW( )");
        assertEquals("NOW()", now.toString());
        // a name that only begins with a keyword is a name
        rel = (RelationalOperator) parse("ORDER = NOTE");
        assertEquals("ORDER", rel.getLeftArgument());
        assertEquals("NOTE", rel.getRightArgument());
    }

    @Test
    void textThatIsNoExpressionIsRefused()
    {
        // Refused in turn: a bare name, two expressions with nothing joining them, a number with
        // two points, an unknown character, empty text and an unclosed call.
        assertThrows(ParseException.class, () -> parse("SI_NAME"));
        assertThrows(ParseException.class, () -> parse("SI_ID = 1 SI_KIND = 'x'"));
        assertThrows(ParseException.class, () -> parse("SI_ID = 1.2.3"));
        assertThrows(ParseException.class, () -> parse("SI_ID = #"));
        assertThrows(ParseException.class, () -> parse(""));
        assertThrows(ParseException.class, () -> parse("F(1,"));
    }
}
