/*
 * Carries an OCAAdministrator reference for out and inout parameters; _read, _write and _type hand
 * all stream and TypeCode work to OCAAdministratorHelper, so value is the only state.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAa;

import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.Streamable;

/**
 * Holder for OCAAdministrator values passed as out or inout arguments.
 */
public final class OCAAdministratorHolder implements Streamable
{
    public OCAAdministrator value;

    /**
     * value stays null until it is set directly or by _read.
     */
    public OCAAdministratorHolder()
    {
    }

    public OCAAdministratorHolder(OCAAdministrator initialValue)
    {
        value = initialValue;
    }

    public void _read(InputStream in)
    {
        // Replaces the held reference outright; the earlier one is dropped, not merged.
        value = OCAAdministratorHelper.read(in);
    }

    public void _write(OutputStream out)
    {
        OCAAdministratorHelper.write(out, value);
    }

    public TypeCode _type()
    {
        return OCAAdministratorHelper.type();
    }
}
