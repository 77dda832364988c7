package OCA.OCAdbdll;

import com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity;

/**
 * A date and a time of day: year, month and day, then the milliseconds since midnight.
 */
public final class datetime_value implements IDLEntity
{
    public short year;
    public short month;
    public short day;
    public int milliseconds;

    public datetime_value()
    {
    }

    public datetime_value(short year, short month, short day, int milliseconds)
    {
        this.year = year;
        this.month = month;
        this.day = day;
        this.milliseconds = milliseconds;
    }
}
