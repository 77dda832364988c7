package com.dranetor.proxy.remoteagent;

/**
 * Priority of a request sent through a ServerChannel, a level from 0 (lowest) to 10 (highest).
 * A level read back from a recording is kept as it is, so a channel can refuse one out of range.
 */
public final class Priority2
{
    public static final int _normal = 5;
    public static final int _high = 10;

    public static final Priority2 normal = new Priority2(_normal);
    public static final Priority2 high = new Priority2(_high);

    /** The priority of ordinary document requests. */
    public static final Priority2 DEFAULT = normal;

    private final int level;

    private Priority2(int level)
    {
        this.level = level;
    }

    public int getLevel()
    {
        return level;
    }

    public int value()
    {
        return level;
    }

    /**
     * The priority of the given level; the shared instances for the named levels.
     */
    public static Priority2 fromValue(int level)
    {
        switch (level)
        {
            case _normal :
                return normal;
            case _high :
                return high;
            default :
                return new Priority2(level);
        }
    }

    public boolean equals(Object o)
    {
        return (o instanceof Priority2) && ((Priority2) o).level == level;
    }

    public int hashCode()
    {
        return level;
    }

    /**
     * The numeric level; recordings store it this way and read it back with fromValue.
     */
    public String toString()
    {
        return String.valueOf(level);
    }
}
