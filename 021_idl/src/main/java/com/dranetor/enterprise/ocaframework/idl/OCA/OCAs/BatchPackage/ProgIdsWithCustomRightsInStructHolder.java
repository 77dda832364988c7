/*
 * Wraps a ProgIdsWithCustomRightsInStruct for parameters that return a value. Reading, writing and
 * the TypeCode all go through ProgIdsWithCustomRightsInStructHelper.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage;

import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.Streamable;

/**
 * Holder for ProgIdsWithCustomRightsInStruct values passed as out or inout arguments.
 */
public final class ProgIdsWithCustomRightsInStructHolder implements Streamable
{
    public ProgIdsWithCustomRightsInStruct value;

    public ProgIdsWithCustomRightsInStructHolder()
    {
    }

    public ProgIdsWithCustomRightsInStructHolder(ProgIdsWithCustomRightsInStruct initialValue)
    {
        value = initialValue;
    }

    public void _read(InputStream in)
    {
        // Replaces value with a new struct decoded from two wide strings; an earlier reference
        // still sees its old fields.
        value = ProgIdsWithCustomRightsInStructHelper.read(in);
    }

    public void _write(OutputStream out)
    {
        // The no-argument constructor leaves value null, so set it before the ORB calls this.
        ProgIdsWithCustomRightsInStructHelper.write(out, value);
    }

    public TypeCode _type()
    {
        return ProgIdsWithCustomRightsInStructHelper.type();
    }
}
