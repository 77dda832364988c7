package com.torvevia.prompting.objectmodel.common;

import java.util.List;
import java.util.UUID;

/**
 * A group of parameters that are prompted for together. T is the parameter type of the model that
 * holds the group.
 */
public interface IParameterGroupBase<T>
{
    /**
     * How the parameters of a group relate: Cascading, each one's values depend on the one before;
     * Boolean, each one is a yes/no choice (possibly mutually exclusive). Written and read by
     * constant name.
     */
    public enum GroupType
    {
        Cascading, //
        Boolean;
    }

    public UUID getUUID();

    public List<T> getParameters();
}
