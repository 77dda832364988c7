/*
 * Plain data record for one listener event, with public fields read and written field by field by
 * EventStructHelper.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAa.OCAListenerPackage;

import com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity;

/**
 * The IDL struct EventStruct (IDL:img.seagatesoftware.com/OCA/OCAa/OCAListener/EventStruct:3.0), marshalled in the order of its fields.
 */
public final class EventStruct implements IDLEntity
{
    public int eventId;
    public String source;
    /**
     * Must be non-null before the struct is written, because EventStructHelper.write takes its
     * length.
     */
    public com.dranetor.enterprise.ocaframework.idl.OCA.property[] params;

    /**
     * Leaves source and params null and eventId zero until the caller fills them.
     */
    public EventStruct()
    {
    }

    public EventStruct(int eventId, String source, com.dranetor.enterprise.ocaframework.idl.OCA.property[] params)
    {
        this.eventId = eventId;
        this.source = source;
        this.params = params;
    }
}
