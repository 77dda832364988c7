package com.torvevia.prompting.objectmodel.common;

/**
 * The kinds of list-of-values sources a prompt can take its values from: LovNetwork (0) and
 * LovDS (1).
 */
public enum PromptObjectType
{
    LovNetwork(0),
    LovDS(1);

    private final int code;

    private PromptObjectType(int code)
    {
        this.code = code;
    }

    public int value()
    {
        return code;
    }
}
