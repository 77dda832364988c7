/*
 * Parses a criteria expression by recursive descent over the whole text, which is read once into
 * m_text, with m_pos as the one cursor every helper advances. Precedence climbs from OR, the
 * lowest, through AND and NOT to comparisons and operands. A parenthesised operand or function
 * argument restarts at orExpression, so nesting recurses. Most helpers skip blanks before they
 * look; relationalOperator relies on comparison having done so. Errors report the cursor position
 * and the full text.
 */
package com.dranetor.celib.parser;

import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

/**
 * Parses a criteria expression such as
 * <pre>SI_NAME = 'a''b' AND (SI_KIND = 'x' OR NOT SI_ID &gt;= 12) AND UPPER(SI_OWNER) LIKE 'A%'</pre>
 * into Operators. AND, OR and NOT become Reserved nodes (AND and OR with one argument per
 * operand), comparisons RelationalOperators with the left and right operand, name(args)
 * FunctionCalls. A name stands as its String, a quoted text as its String, a number as an
 * Integer or Double, NULL as NullValue. Keywords are matched ignoring case.
 */
public class Driver
{
    private final Reader m_reader;
    private String m_text;
    private int m_pos;

    public Driver(Reader reader)
    {
        m_reader = reader;
    }

    /**
     * Reads the whole expression from the reader and parses it.
     */
    public Operator SQLExpression() throws ParseException
    {
        StringBuilder sb = new StringBuilder();
        char[] buf = new char[512];
        try
        {
            // Reads until the reader reports end of stream, because the parser needs the whole
            // text in memory to look ahead by position.
            for (int n; (n = m_reader.read(buf)) > 0;)
                sb.append(buf, 0, n);
        }
        catch (IOException e)
        {
            throw new ParseException("cannot read the expression: " + e.getMessage());
        }
        m_text = sb.toString();
        m_pos = 0;
        Object result = orExpression();
        skipBlanks();
        // Leftover text is an error rather than being dropped, e.g. the stray ')' in "a = 1)".
        if (m_pos < m_text.length())
            throw error("unexpected text");
        // A bare value such as 'x' or 12 parses as an operand without error, so it is rejected
        // here because the result must be an operator tree.
        if (!(result instanceof Operator))
            throw error("the expression is a single value");
        return (Operator) result;
    }

    private Object orExpression() throws ParseException
    {
        Object left = andExpression();
        // A lone operand is returned unwrapped, and "a OR b OR c" gives one OR with three
        // arguments rather than nested pairs; AND below works the same way.
        if (!peekKeyword("OR"))
            return left;
        List args = new ArrayList();
        args.add(left);
        while (acceptKeyword("OR"))
            args.add(andExpression());
        return reserved("OR", args);
    }

    private Object andExpression() throws ParseException
    {
        Object left = notExpression();
        if (!peekKeyword("AND"))
            return left;
        List args = new ArrayList();
        args.add(left);
        while (acceptKeyword("AND"))
            args.add(notExpression());
        return reserved("AND", args);
    }

    private Object notExpression() throws ParseException
    {
        if (acceptKeyword("NOT"))
        {
            List args = new ArrayList();
            // NOT recurses into itself and binds tighter than AND: "NOT a = 1 AND b = 2" negates
            // only the first comparison.
            args.add(notExpression());
            return reserved("NOT", args);
        }
        return comparison();
    }

    private Object comparison() throws ParseException
    {
        Object left = operand();
        skipBlanks();
        // relationalOperator skips no blanks itself, so it depends on the skipBlanks just above to
        // put m_pos on the symbol.
        String op = relationalOperator();
        if (op == null)
            return left;
        RelationalOperator rel = new RelationalOperator(op);
        rel.setLeftArgument(left);
        rel.setRightArgument(operand());
        return rel;
    }

    private String relationalOperator()
    {
        // Two-character symbols are tried first, so "<=" is not read as '<' followed by an operand
        // that starts with '='.
        String[] symbols = { "<=", ">=", "<>", "!=", "=", "<", ">" };
        for (int i = 0; i < symbols.length; i++)
        {
            if (m_text.startsWith(symbols[i], m_pos))
            {
                m_pos += symbols[i].length();
                return symbols[i];
            }
        }
        if (acceptKeyword("LIKE"))
            return "LIKE";
        return null;
    }

    private Object operand() throws ParseException
    {
        skipBlanks();
        if (m_pos >= m_text.length())
            throw error("operand expected");
        char c = m_text.charAt(m_pos);
        if (c == '(')
        {
            m_pos++;
            Object inner = orExpression();
            expect(')');
            return inner;
        }
        if (c == '\'')
            return quoted();
        // A '-' or '.' starts a number only when a digit follows, so "-5" and ".5" are numbers,
        // while a lone '-' falls through to the error.
        if (Character.isDigit(c) || ((c == '-' || c == '.') && m_pos + 1 < m_text.length() && Character.isDigit(m_text.charAt(m_pos + 1))))
            return number();
        if (Character.isLetter(c) || c == '_')
        {
            String name = name();
            // NULL is matched as a whole name, ignoring case, and before the '(' test, so in
            // "NULL(x)" the "(x)" is left unconsumed.
            if (name.equalsIgnoreCase("NULL"))
                return NullValue.getInstance();
            skipBlanks();
            if (m_pos < m_text.length() && m_text.charAt(m_pos) == '(')
            {
                m_pos++;
                List args = new ArrayList();
                skipBlanks();
                // A ')' right after '(' gives a call with an empty argument list, e.g. "NOW()".
                if (m_pos < m_text.length() && m_text.charAt(m_pos) == ')')
                {
                    m_pos++;
                }
                else
                {
                    args.add(orExpression());
                    while (accept(','))
                        args.add(orExpression());
                    expect(')');
                }
                FunctionCall call = new FunctionCall(name);
                call.setArgs(args);
                return call;
            }
            return name;
        }
        throw error("unexpected character '" + c + "'");
    }

    private String quoted() throws ParseException
    {
        StringBuilder sb = new StringBuilder();
        m_pos++;
        while (true)
        {
            if (m_pos >= m_text.length())
                throw error("unterminated text");
            char c = m_text.charAt(m_pos++);
            if (c == '\'')
            {
                // Two quotes in a row stand for one literal quote: 'a''b' reads as a'b. A single
                // quote ends the text.
                if (m_pos < m_text.length() && m_text.charAt(m_pos) == '\'')
                {
                    sb.append('\'');
                    m_pos++;
                    continue;
                }
                return sb.toString();
            }
            sb.append(c);
        }
    }

    private Object number() throws ParseException
    {
        int start = m_pos;
        if (m_text.charAt(m_pos) == '-')
            m_pos++;
        // Digits and dots are taken greedily, so "1.2.3" is read whole and then fails in
        // Double.valueOf as a bad number.
        while (m_pos < m_text.length() && (Character.isDigit(m_text.charAt(m_pos)) || m_text.charAt(m_pos) == '.'))
            m_pos++;
        String s = m_text.substring(start, m_pos);
        try
        {
            if (s.indexOf('.') >= 0)
                return Double.valueOf(s);
            // Without a dot the text must fit an int: "3000000000" throws NumberFormatException
            // and becomes a parse error.
            return Integer.valueOf(s);
        }
        catch (NumberFormatException e)
        {
            throw error("bad number " + s);
        }
    }

    private String name()
    {
        int start = m_pos;
        // Dots belong to the name, so "T.SI_NAME" stays one String operand.
        while (m_pos < m_text.length() && (Character.isLetterOrDigit(m_text.charAt(m_pos)) || m_text.charAt(m_pos) == '_' || m_text.charAt(m_pos) == '.'))
            m_pos++;
        return m_text.substring(start, m_pos);
    }

    private static Reserved reserved(String word, List args)
    {
        Reserved r = new Reserved(word);
        r.getArguments().addAll(args);
        return r;
    }

    private void skipBlanks()
    {
        while (m_pos < m_text.length() && Character.isWhitespace(m_text.charAt(m_pos)))
            m_pos++;
    }

    private boolean peekKeyword(String word)
    {
        skipBlanks();
        int end = m_pos + word.length();
        // The keyword must end at a word boundary: "ORDER" does not match OR, while "OR " and
        // "OR(" do.
        return m_text.regionMatches(true, m_pos, word, 0, word.length())
                && (end == m_text.length() || !(Character.isLetterOrDigit(m_text.charAt(end)) || m_text.charAt(end) == '_'));
    }

    private boolean acceptKeyword(String word)
    {
        if (!peekKeyword(word))
            return false;
        m_pos += word.length();
        return true;
    }

    private boolean accept(char c)
    {
        skipBlanks();
        if (m_pos < m_text.length() && m_text.charAt(m_pos) == c)
        {
            m_pos++;
            return true;
        }
        return false;
    }

    private void expect(char c) throws ParseException
    {
        if (!accept(c))
            throw error("'" + c + "' expected");
    }

    private ParseException error(String what)
    {
        // The reported position is the 0-based cursor into m_text after the characters already
        // consumed.
        return new ParseException(what + " at " + m_pos + " in: " + m_text);
    }
}
