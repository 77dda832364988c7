/*
 * Wraps an ObjectID_Ex so that it can be passed as a CORBA out or inout argument, with all
 * streaming and TypeCode work delegated to ObjectID_ExHelper.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAi;

import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.Streamable;

/**
 * Holder for ObjectID_Ex values passed as out or inout arguments.
 */
public final class ObjectID_ExHolder implements Streamable
{
    /**
     * _read swaps in a freshly decoded struct instead of updating this one, so earlier references
     * keep the old data.
     */
    public ObjectID_Ex value;

    public ObjectID_ExHolder()
    {
    }

    public ObjectID_ExHolder(ObjectID_Ex initialValue)
    {
        value = initialValue;
    }

    public void _read(InputStream in)
    {
        value = ObjectID_ExHelper.read(in);
    }

    public void _write(OutputStream out)
    {
        ObjectID_ExHelper.write(out, value);
    }

    public TypeCode _type()
    {
        return ObjectID_ExHelper.type();
    }
}
