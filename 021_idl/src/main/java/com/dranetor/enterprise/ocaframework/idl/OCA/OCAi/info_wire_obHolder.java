/*
 * Carries one info_wire_ob through a call as an out or inout argument: the ORB fills value with
 * _read, sends it with _write and asks _type for its TypeCode, each delegating to
 * info_wire_obHelper.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAi;

import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.Streamable;

/**
 * Holder for info_wire_ob values passed as out or inout arguments.
 */
public final class info_wire_obHolder implements Streamable
{
    /**
     * Left null by the no-argument constructor until _read runs or the caller sets it.
     */
    public info_wire_ob value;

    public info_wire_obHolder()
    {
    }

    public info_wire_obHolder(info_wire_ob initialValue)
    {
        value = initialValue;
    }

    public void _read(InputStream in)
    {
        value = info_wire_obHelper.read(in);
    }

    public void _write(OutputStream out)
    {
        info_wire_obHelper.write(out, value);
    }

    public TypeCode _type()
    {
        return info_wire_obHelper.type();
    }
}
