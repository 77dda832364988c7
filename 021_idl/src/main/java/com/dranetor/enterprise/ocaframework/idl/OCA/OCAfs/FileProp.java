package com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs;

import com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity;

/**
 * The IDL struct FileProp (IDL:OCA/OCAfs/FileProp:1.0), marshalled in the order of its fields.
 */
public final class FileProp implements IDLEntity
{
    public String m_filename;
    public int m_attr;
    public int m_size;

    public FileProp()
    {
    }

    public FileProp(String m_filename, int m_attr, int m_size)
    {
        this.m_filename = m_filename;
        this.m_attr = m_attr;
        this.m_size = m_size;
    }
}
