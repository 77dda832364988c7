/*
 * Same layout as info_wire_ob except that propBag, scheduleInfo and processingInfo are single
 * strings instead of property sequences. info_wire_ob3Helper marshals every field in declaration
 * order, with each string sent as a wide string.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAi;

import com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity;

/**
 * The IDL struct info_wire_ob3 (IDL:OCA/OCAi/info_wire_ob3:1.0), marshalled in the order of its fields.
 */
public final class info_wire_ob3 implements IDLEntity
{
    public int uid;
    public int parentId;
    public String name;
    public short objType;
    public int options;
    public int lastTimeStamp;
    /**
     * Written with write_wstring; the marshalling code passes whatever text is stored here through
     * without parsing it.
     */
    public String propBag;
    public String scheduleInfo;
    public String processingInfo;

    public info_wire_ob3()
    {
    }

    public info_wire_ob3(int uid, int parentId, String name, short objType, int options, int lastTimeStamp, String propBag, String scheduleInfo, String processingInfo)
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
