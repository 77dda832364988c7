package com.dranetor.celib.properties;

import com.dranetor.celib.parser.Operator;

import java.util.Iterator;
import java.util.List;

/**
 * Turns parsed criteria into the terms of a QBSet query. The indexes match values exactly, so
 * the criteria must be equalities of a property name and a value, joined by AND.
 */
public class QueryEngine
{
    /**
     * Adds a term for every equality of the criteria to the query.
     * @throws UnsupportedOperationException for any other operator, which the indexes cannot
     * answer
     */
    public static void execute(QBSet.Query query, Operator op)
    {
        List args = op.getArguments();
        if (op.getType() == -1 && "AND".equalsIgnoreCase(op.getValue()))
        {
            for (Iterator it = args.iterator(); it.hasNext();)
            {
                Object arg = it.next();
                if (!(arg instanceof Operator))
                    throw new UnsupportedOperationException("not a condition: " + arg);
                execute(query, (Operator) arg);
            }
        }
        else if (op.getType() == 1 && "=".equals(op.getValue()) && args.get(0) instanceof String)
        {
            query.addTerm(IDHelper.nameToID((String) args.get(0)), args.get(1));
        }
        else
        {
            throw new UnsupportedOperationException("criteria other than equalities joined by AND: " + op);
        }
    }
}
