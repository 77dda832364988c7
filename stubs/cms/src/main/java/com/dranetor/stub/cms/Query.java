// Stand-in of the central management server: its query language, parsed and evaluated over the objects'
// property bags. SELECT [TOP n] [EVERY m] *|STATIC|name,... FROM table,... [WHERE condition] [ORDER BY name [ASC|DESC],...];
// a condition joins comparisons (=, <>, !=, <, <=, >, >=, LIKE with % and _, [NOT] IN (...), IS [NOT] NULL)
// with AND, OR, NOT and parentheses. Names and keywords are matched ignoring case, and so are texts.
package com.dranetor.stub.cms;

import com.dranetor.celib.properties.IDHelper;
import com.dranetor.celib.properties.PropertyBag;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;
import java.util.regex.Pattern;

class Query
{
    /** The property names selected; empty for all of them. */
    final List<String> select = new ArrayList<>();
    final List<String> tables = new ArrayList<>();
    int top = Integer.MAX_VALUE;
    /** The EVERY run length; 0 without EVERY. */
    int every;
    Predicate<PropertyBag> where = bag -> true;
    Comparator<PropertyBag> order = Comparator.comparingInt(b -> b.getInt(IDHelper.nameToID("SI_ID")));

    private final String text;
    private int pos;

    Query(String text)
    {
        this.text = text;
        expectWord("SELECT");
        if (acceptWord("TOP")) {
            top = Integer.parseInt(token());
        }
        if (acceptWord("EVERY")) {
            every = Integer.parseInt(token());
        }
        do {
            String name = token();
            if (!name.equals("*") && !name.equalsIgnoreCase("STATIC")) {
                select.add(name);
            }
        } while (accept(","));
        expectWord("FROM");
        do {
            String t = token().toUpperCase(Locale.ENGLISH);
            tables.add(t.equals("CI_SYSTEMOBJS") ? "CI_SYSTEMOBJECTS" : t);
        } while (accept(","));
        if (acceptWord("WHERE")) {
            where = or();
        }
        if (acceptWord("ORDER")) {
            expectWord("BY");
            Comparator<PropertyBag> c = null;
            do {
                String name = token();
                Comparator<PropertyBag> one = (a, b) -> compare(value(a, name), value(b, name));
                if (acceptWord("DESC")) {
                    one = one.reversed();
                } else {
                    acceptWord("ASC");
                }
                c = c == null ? one : c.thenComparing(one);
            } while (accept(","));
            order = c.thenComparing(order);
        }
        skip();
        if (pos < text.length()) {
            throw error("unexpected text");
        }
    }

    /**
     * What the query answers of its matches: the first TOP of them; with EVERY m, of those the first and last of each
     * run of m, and the first alone of a shorter last run (the client reads a pair as a full page, one as a partial one).
     */
    <T> List<T> answer(List<T> matches)
    {
        List<T> first = matches.subList(0, Math.min(top, matches.size()));
        List<T> answer = new ArrayList<>();
        for (int i = 0; i < first.size(); i += Math.max(every, 1)) {
            answer.add(first.get(i));
            if (every > 0 && i + every <= first.size()) {
                answer.add(first.get(i + every - 1));
            }
        }
        return answer;
    }

    private Predicate<PropertyBag> or()
    {
        Predicate<PropertyBag> p = and();
        while (acceptWord("OR")) {
            p = p.or(and());
        }
        return p;
    }

    private Predicate<PropertyBag> and()
    {
        Predicate<PropertyBag> p = not();
        while (acceptWord("AND")) {
            p = p.and(not());
        }
        return p;
    }

    private Predicate<PropertyBag> not()
    {
        if (acceptWord("NOT")) {
            return not().negate();
        }
        if (accept("(")) {
            Predicate<PropertyBag> p = or();
            expect(")");
            return p;
        }
        String name = token();
        if (acceptWord("IS")) {
            boolean negated = acceptWord("NOT");
            expectWord("NULL");
            return bag -> (value(bag, name) == null) != negated;
        }
        boolean negated = acceptWord("NOT");
        if (acceptWord("IN")) {
            expect("(");
            List<Object> values = new ArrayList<>();
            do {
                values.add(literal());
            } while (accept(","));
            expect(")");
            Predicate<PropertyBag> in = bag -> values.stream().anyMatch(v -> compare(value(bag, name), v) == 0);
            return negated ? in.negate() : in;
        }
        if (acceptWord("LIKE")) {
            Object pattern = literal();
            Pattern regex = Pattern.compile(like(String.valueOf(pattern)), Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
            Predicate<PropertyBag> like = bag -> {
                Object v = value(bag, name);
                return v != null && regex.matcher(String.valueOf(v)).matches();
            };
            return negated ? like.negate() : like;
        }
        if (negated) {
            throw error("IN or LIKE expected");
        }
        String op = operator();
        Object literal = literal();
        return bag -> {
            Object v = value(bag, name);
            if (v == null) {
                return false;
            }
            int c = compare(v, literal);
            switch (op) {
            case "=": return c == 0;
            case "<>": case "!=": return c != 0;
            case "<": return c < 0;
            case "<=": return c <= 0;
            case ">": return c > 0;
            default: return c >= 0;
            }
        };
    }

    private static String like(String pattern)
    {
        StringBuilder sb = new StringBuilder();
        for (char c : pattern.toCharArray()) {
            sb.append(c == '%' ? ".*" : c == '_' ? "." : Pattern.quote(String.valueOf(c)));
        }
        return sb.toString();
    }

    /** The value of a property, or of a nested one named with dots (SI_A.SI_B); null when there is none. */
    static Object value(PropertyBag bag, String name)
    {
        Object v = bag;
        for (String part : name.split("\\.")) {
            if (!(v instanceof PropertyBag)) {
                return null;
            }
            com.dranetor.celib.properties.Property p = ((PropertyBag) v).getItem(IDHelper.nameToID(part));
            v = p == null ? null : p.getValue();
        }
        return v;
    }

    /** Numbers and booleans (as 0 and 1) compare as numbers, anything else as text ignoring case; null sorts first. */
    static int compare(Object a, Object b)
    {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        Double x = number(a);
        Double y = number(b);
        if (x != null && y != null) {
            return Double.compare(x, y);
        }
        return String.valueOf(a).compareToIgnoreCase(String.valueOf(b));
    }

    private static Double number(Object o)
    {
        if (o instanceof Number) {
            return ((Number) o).doubleValue();
        }
        if (o instanceof Boolean) {
            return (Boolean) o ? 1.0 : 0.0;
        }
        try {
            return Double.valueOf(o.toString().trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private Object literal()
    {
        skip();
        if (pos < text.length() && (text.charAt(pos) == '\'' || text.charAt(pos) == '"')) {
            char quote = text.charAt(pos++);
            StringBuilder sb = new StringBuilder();
            while (true) {
                if (pos >= text.length()) {
                    throw error("unterminated text");
                }
                char c = text.charAt(pos++);
                if (c == quote) {
                    if (pos < text.length() && text.charAt(pos) == quote) {
                        pos++;
                    } else {
                        return sb.toString();
                    }
                }
                sb.append(c);
            }
        }
        String t = token();
        if (t.equalsIgnoreCase("TRUE") || t.equalsIgnoreCase("FALSE")) {
            return Boolean.valueOf(t);
        }
        try {
            return Double.valueOf(t);
        } catch (NumberFormatException e) {
            throw error("value expected");
        }
    }

    private String operator()
    {
        skip();
        for (String op : new String[] {"<=", ">=", "<>", "!=", "=", "<", ">"}) {
            if (text.startsWith(op, pos)) {
                pos += op.length();
                return op;
            }
        }
        throw error("comparison expected");
    }

    /** A name, a number or a single sign. */
    private String token()
    {
        skip();
        int start = pos;
        while (pos < text.length() && (Character.isLetterOrDigit(text.charAt(pos)) || "_.-".indexOf(text.charAt(pos)) >= 0)) {
            pos++;
        }
        if (pos == start && pos < text.length()) {
            pos++;
        }
        if (pos == start) {
            throw error("unexpected end");
        }
        return text.substring(start, pos);
    }

    private boolean acceptWord(String word)
    {
        skip();
        int end = pos + word.length();
        if (text.regionMatches(true, pos, word, 0, word.length())
            && (end == text.length() || !(Character.isLetterOrDigit(text.charAt(end)) || text.charAt(end) == '_'))) {
            pos = end;
            return true;
        }
        return false;
    }

    private void expectWord(String word)
    {
        if (!acceptWord(word)) {
            throw error(word + " expected");
        }
    }

    private boolean accept(String sign)
    {
        skip();
        if (text.startsWith(sign, pos)) {
            pos += sign.length();
            return true;
        }
        return false;
    }

    private void expect(String sign)
    {
        if (!accept(sign)) {
            throw error("'" + sign + "' expected");
        }
    }

    private void skip()
    {
        while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) {
            pos++;
        }
    }

    private Skeleton.Refusal error(String what)
    {
        return new Skeleton.Refusal(7683, "Bad query, " + what + " at " + pos + ": " + text);
    }
}
