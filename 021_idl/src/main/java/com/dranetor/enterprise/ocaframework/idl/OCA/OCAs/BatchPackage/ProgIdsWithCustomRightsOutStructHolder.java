/*
 * Carries a ProgIdsWithCustomRightsOutStruct through an out or inout parameter; the ORB reads,
 * writes and types it via ProgIdsWithCustomRightsOutStructHelper.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage;

import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.Streamable;

/**
 * Holder for ProgIdsWithCustomRightsOutStruct values passed as out or inout arguments.
 */
public final class ProgIdsWithCustomRightsOutStructHolder implements Streamable
{
    public ProgIdsWithCustomRightsOutStruct value;

    public ProgIdsWithCustomRightsOutStructHolder()
    {
    }

    public ProgIdsWithCustomRightsOutStructHolder(ProgIdsWithCustomRightsOutStruct initialValue)
    {
        value = initialValue;
    }

    public void _read(InputStream in)
    {
        // Replaces value with a new struct whose Progids array is freshly sized from the stream.
        value = ProgIdsWithCustomRightsOutStructHelper.read(in);
    }

    public void _write(OutputStream out)
    {
        // Needs value and its Progids array to be non-null; an empty array writes only a zero
        // count.
        ProgIdsWithCustomRightsOutStructHelper.write(out, value);
    }

    public TypeCode _type()
    {
        return ProgIdsWithCustomRightsOutStructHelper.type();
    }
}
