/*
 * Plain data record for one info_wire_ob: uid and parentId, a name, objType, options,
 * lastTimeStamp and three property sequences. info_wire_obHelper marshals the fields in exactly
 * this declaration order, so adding or reordering fields requires matching changes there.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAi;

import com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity;

/**
 * The IDL struct info_wire_ob (IDL:OCA/OCAi/info_wire_ob:1.0), marshalled in the order of its fields.
 */
public final class info_wire_ob implements IDLEntity
{
    public int uid;
    public int parentId;
    public String name;
    public short objType;
    public int options;
    public int lastTimeStamp;
    /**
     * info_wire_obHelper writes each property array with its length, so all three must be
     * non-null, though they may be empty, before marshalling.
     */
    public com.dranetor.enterprise.ocaframework.idl.OCA.property[] propBag;
    public com.dranetor.enterprise.ocaframework.idl.OCA.property[] scheduleInfo;
    public com.dranetor.enterprise.ocaframework.idl.OCA.property[] processingInfo;

    public info_wire_ob()
    {
    }

    public info_wire_ob(int uid, int parentId, String name, short objType, int options, int lastTimeStamp, com.dranetor.enterprise.ocaframework.idl.OCA.property[] propBag, com.dranetor.enterprise.ocaframework.idl.OCA.property[] scheduleInfo, com.dranetor.enterprise.ocaframework.idl.OCA.property[] processingInfo)
    {
        this.uid = uid;
        this.parentId = parentId;
        this.name = name;
        this.objType = objType;
        this.options = options;
        this.lastTimeStamp = lastTimeStamp;
        this.propBag = propBag;
        this.scheduleInfo = scheduleInfo;
        this.processingInfo = processingInfo;
    }
}
