package com.dranetor.undomanager;

/**
 * Whether a search for an undo unit looks into parent units (recursively) or only at the units of
 * the stack itself.
 */
public final class ExistOptions
{
    public static final ExistOptions non_recursively = new ExistOptions("non_recursively");
    public static final ExistOptions recursively = new ExistOptions("recursively");

    private final String m_Name;

    private ExistOptions(String name)
    {
        m_Name = name;
    }

    public String toString()
    {
        return m_Name;
    }
}
