package com.dranetor.celib.parser;

import java.util.List;

/**
 * @invariants No downcasts are performed in this class. The object model params
 *             are of type Abstract op, not specific types
 */
public class FunctionCall extends AbstractOperator implements Operator
{
    public FunctionCall(String name)
    {
        super(name);
    }

    /**
     * @see com.dranetor.celib.parser.Operator#getType()
     */
    public int getType()
    {
        return 0;
    }

    /**
     * Replaces all arguments with the elements of list; later changes to list itself do not reach
     * this call.
     */
    public void setArgs(List list)
    {
        clearArgs();
        addAll(list);
    }
}
