/*
 * Lets a LoadCacheDWordOutStruct be returned through a parameter. The ORB calls _read, _write and
 * _type, and each forwards to LoadCacheDWordOutStructHelper.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage;

import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.Streamable;

/**
 * Holder for LoadCacheDWordOutStruct values passed as out or inout arguments.
 */
public final class LoadCacheDWordOutStructHolder implements Streamable
{
    public LoadCacheDWordOutStruct value;

    public LoadCacheDWordOutStructHolder()
    {
    }

    public LoadCacheDWordOutStructHolder(LoadCacheDWordOutStruct initialValue)
    {
        value = initialValue;
    }

    public void _read(InputStream in)
    {
        // Assigns a new struct each time, so any reference to the previous value keeps the old
        // MinRight and MaxRight.
        value = LoadCacheDWordOutStructHelper.read(in);
    }

    public void _write(OutputStream out)
    {
        // Passes value through unchecked; a null value fails inside the helper.
        LoadCacheDWordOutStructHelper.write(out, value);
    }

    public TypeCode _type()
    {
        return LoadCacheDWordOutStructHelper.type();
    }
}
