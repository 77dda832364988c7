/*
 * Carries an EventStruct for out and inout parameters, passing all encoding, decoding and TypeCode
 * lookup to EventStructHelper.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAa.OCAListenerPackage;

import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.Streamable;

/**
 * Holder for EventStruct values passed as out or inout arguments.
 */
public final class EventStructHolder implements Streamable
{
    public EventStruct value;

    /**
     * value stays null until set; _write with a null value fails in the helper when it reads the
     * fields.
     */
    public EventStructHolder()
    {
    }

    public EventStructHolder(EventStruct initialValue)
    {
        value = initialValue;
    }

    public void _read(InputStream in)
    {
        // Replaces value with a newly built struct rather than filling the old one.
        value = EventStructHelper.read(in);
    }

    public void _write(OutputStream out)
    {
        EventStructHelper.write(out, value);
    }

    public TypeCode _type()
    {
        return EventStructHelper.type();
    }
}
