package com.dranetor.enterprise.ocaframework.idl.OCA;

import com.dranetor.thirdparty.org.omg.CORBA.BAD_OPERATION;
import com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity;

/**
 * The IDL union message_union, discriminated by message_type: a message id (mt_id) or a message
 * string (mt_string). Reading a branch that is not the active one raises BAD_OPERATION.
 */
public final class message_union implements IDLEntity
{
    private message_type discriminator_;
    private message_id msgId_;
    private String msgString_;

    public message_union()
    {
    }

    public message_type discriminator()
    {
        if (discriminator_ == null)
            throw new BAD_OPERATION();
        return discriminator_;
    }

    public message_id msgId()
    {
        if (discriminator_ != message_type.mt_id)
            throw new BAD_OPERATION();
        return msgId_;
    }

    public void msgId(message_id value)
    {
        discriminator_ = message_type.mt_id;
        msgId_ = value;
        msgString_ = null;
    }

    public String msgString()
    {
        if (discriminator_ != message_type.mt_string)
            throw new BAD_OPERATION();
        return msgString_;
    }

    public void msgString(String value)
    {
        discriminator_ = message_type.mt_string;
        msgString_ = value;
        msgId_ = null;
    }
}
