package com.dranetor.sdk.occa.report.template;

/**
 * Which objects of a template section are copied: ALL of them (0), only those whose fields found
 * no match (UNMATCHED, 2: each copy takes the next unmatched field), or those of the group from a
 * given index on (FROM_INDEX, 1).
 */
enum CopyMode
{
    ALL(0),
    UNMATCHED(2),
    FROM_INDEX(1);

    private final int m_value;

    private CopyMode(int value)
    {
        m_value = value;
    }

    /**
     * @return the number of the mode that the builder switches on
     */
    int value()
    {
        return m_value;
    }
}
