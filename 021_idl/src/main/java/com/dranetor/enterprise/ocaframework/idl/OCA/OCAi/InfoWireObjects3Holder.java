/*
 * Wraps a mutable info_wire_ob3 array so that it can be passed as a CORBA out or inout argument.
 * Reading, writing and the TypeCode are all handled by InfoWireObjects3Helper, so the holder and
 * the helper share one wire layout.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAi;

import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.Streamable;

/**
 * Holder for InfoWireObjects3 values passed as out or inout arguments.
 */
public final class InfoWireObjects3Holder implements Streamable
{
    /**
     * Null after the no-argument constructor until a caller sets it or _read replaces it with a
     * freshly decoded array.
     */
    public com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.info_wire_ob3[] value;

    public InfoWireObjects3Holder()
    {
    }

    public InfoWireObjects3Holder(com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.info_wire_ob3[] initialValue)
    {
        value = initialValue;
    }

    public void _read(InputStream in)
    {
        value = InfoWireObjects3Helper.read(in);
    }

    public void _write(OutputStream out)
    {
        InfoWireObjects3Helper.write(out, value);
    }

    public TypeCode _type()
    {
        return InfoWireObjects3Helper.type();
    }
}
