package com.dranetor.enterprise.ocaframework.idl.OCA;

import com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity;

/**
 * The IDL struct message_id (IDL:OCA/message_id:1.0), marshalled in the order of its fields.
 */
public final class message_id implements IDLEntity
{
    public int msgId;
    public short num_strings;

    public message_id()
    {
    }

    public message_id(int msgId, short num_strings)
    {
        this.msgId = msgId;
        this.num_strings = num_strings;
    }
}
