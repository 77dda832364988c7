package com.dranetor.celib.parser;

/**
 * @invariants left and right operand contained here - not unlimited list of
 *             mixed args.
 */
public class RelationalOperator extends AbstractOperator implements Operator
{
    public RelationalOperator(String name)
    {
        // Two null slots are created up front, so the left and right arguments can be set by index
        // in either order.
        super(name, 2);
    }

    public int getType()
    {
        return 1;
    }

    public Object getLeftArgument()
    {
        // Only two for rel op. Clients can decide if they are abstract ops or
        // specific types
        return getArguments().get(0);
    }

    public void setLeftArgument(Object o)
    {
        getArguments().set(0, o);
    }

    public Object getRightArgument()
    {
        return getArguments().get(1);
    }

    public void setRightArgument(Object o)
    {
        getArguments().set(1, o);
    }
}
