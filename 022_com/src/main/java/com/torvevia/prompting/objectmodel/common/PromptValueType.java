package com.torvevia.prompting.objectmodel.common;

/**
 * The type of a prompt value. The codes are the ones ValueConverter switches on: number 0,
 * currency 1, bool 2, date 3, string 4, dateTime 5, time 6. toString gives the constant name,
 * which from_string reads back (the XML form).
 */
public enum PromptValueType
{
    number(0),
    currency(1),
    bool(2),
    date(3),
    string(4),
    dateTime(5),
    time(6);

    private final int code;

    private PromptValueType(int code)
    {
        this.code = code;
    }

    /**
     * @return the numeric code of this type
     */
    public int value()
    {
        return code;
    }

    /**
     * @param value a code returned by {@link #value()}
     * @return the matching type
     * @throws IndexOutOfBoundsException for an unknown code
     */
    public static PromptValueType from_int(int value)
    {
        for (PromptValueType type : values())
        {
            if (type.code == value)
            {
                return type;
            }
        }
        throw new IndexOutOfBoundsException();
    }

    /**
     * The exact, case-sensitive inverse of toString.
     * 
     * @throws IllegalArgumentException for an unknown name
     */
    public static PromptValueType from_string(String value)
    {
        return valueOf(value);
    }
}
