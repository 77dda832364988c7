package com.dranetor.proxy.remoteagent;

/**
 * How the server returns page numbers with fetched report pages: RAW (the plain number) or TSLV
 * (encoded with the page content).
 */
public final class FetchPageNumberFormat
{
    public static final int _RAW = 0;
    public static final int _TSLV = 1;

    public static final FetchPageNumberFormat RAW = new FetchPageNumberFormat(_RAW, "RAW");
    public static final FetchPageNumberFormat TSLV = new FetchPageNumberFormat(_TSLV, "TSLV");

    private final int value;
    private final String name;

    private FetchPageNumberFormat(int value, String name)
    {
        this.value = value;
        this.name = name;
    }

    public int value()
    {
        return value;
    }

    public static FetchPageNumberFormat from_int(int value)
    {
        return (value == _TSLV) ? TSLV : RAW;
    }

    /**
     * The format written under the given name (as toString gives it), or a number; anything else
     * is RAW.
     */
    public static FetchPageNumberFormat from_string(String s)
    {
        if (s == null)
        {
            return RAW;
        }
        s = s.trim();
        if (s.equalsIgnoreCase(TSLV.name))
        {
            return TSLV;
        }
        if (s.equalsIgnoreCase(RAW.name))
        {
            return RAW;
        }
        try
        {
            return from_int(Integer.parseInt(s));
        }
        catch (NumberFormatException e)
        {
            return RAW;
        }
    }

    public String toString()
    {
        return name;
    }
}
