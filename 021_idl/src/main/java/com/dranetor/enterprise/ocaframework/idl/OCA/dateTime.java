package com.dranetor.enterprise.ocaframework.idl.OCA;

import com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity;

/**
 * The IDL struct dateTime (IDL:OCA/dateTime:1.0), marshalled in the order of its fields.
 */
public final class dateTime implements IDLEntity
{
    public short year;
    public short month;
    public short day;
    public int milliseconds;

    public dateTime()
    {
    }

    public dateTime(short year, short month, short day, int milliseconds)
    {
        this.year = year;
        this.month = month;
        this.day = day;
        this.milliseconds = milliseconds;
    }
}
