/*
 * Carries an info_wire_ob3 value for out and inout arguments, and hands its marshaling and
 * TypeCode to info_wire_ob3Helper.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAi;

import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.Streamable;

/**
 * Holder for info_wire_ob3 values passed as out or inout arguments.
 */
public final class info_wire_ob3Holder implements Streamable
{
    public info_wire_ob3 value;

    public info_wire_ob3Holder()
    {
    }

    public info_wire_ob3Holder(info_wire_ob3 initialValue)
    {
        value = initialValue;
    }

    public void _read(InputStream in)
    {
        // Replaces any previous value with the one decoded from the stream.
        value = info_wire_ob3Helper.read(in);
    }

    public void _write(OutputStream out)
    {
        // Writes the current value, which is still null if none was ever set.
        info_wire_ob3Helper.write(out, value);
    }

    public TypeCode _type()
    {
        return info_wire_ob3Helper.type();
    }
}
