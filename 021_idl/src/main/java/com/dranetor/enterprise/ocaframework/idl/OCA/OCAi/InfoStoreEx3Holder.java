/*
 * Carries an InfoStoreEx3 reference for out and inout arguments. The ORB fills value through _read
 * or sends it through _write, and both, like _type, hand the work to InfoStoreEx3Helper.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAi;

import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.Streamable;

/**
 * Holder for InfoStoreEx3 values passed as out or inout arguments.
 */
public final class InfoStoreEx3Holder implements Streamable
{
    /**
     * The no-argument constructor leaves this null until a call or _read sets it.
     */
    public InfoStoreEx3 value;

    public InfoStoreEx3Holder()
    {
    }

    public InfoStoreEx3Holder(InfoStoreEx3 initialValue)
    {
        value = initialValue;
    }

    public void _read(InputStream in)
    {
        value = InfoStoreEx3Helper.read(in);
    }

    public void _write(OutputStream out)
    {
        InfoStoreEx3Helper.write(out, value);
    }

    public TypeCode _type()
    {
        return InfoStoreEx3Helper.type();
    }
}
