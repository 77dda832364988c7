package com.dranetor.enterprise.ocaframework.idl.OCA.OCAdiag;

import com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity;

/**
 * The IDL struct topic_verbosity (IDL:img.seagatesoftware.com/OCA/OCAdiag/topic_verbosity:1.0), marshalled in the order of its fields.
 */
public final class topic_verbosity implements IDLEntity
{
    public String topic;
    public int verbosity;

    public topic_verbosity()
    {
    }

    public topic_verbosity(String topic, int verbosity)
    {
        this.topic = topic;
        this.verbosity = verbosity;
    }
}
