/*
 * Exposes InfoObject's behaviour as a fixed set of overridable methods for subclasses. Every
 * method forwards its arguments unchanged to the InfoObject implementation and returns its result,
 * so an instance behaves exactly like InfoObject until a subclass overrides something. The
 * persistence calls (initialize, unpack, merge, pack, copy, update, prepareCommit, cleanupChanges)
 * and the accessors all follow that pattern. The two property helpers differ: they map onto
 * InfoObject's putProperty and findProperty.
 */
package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.ObjectID_Ex;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.info_wire_ob;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IFiles;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.IProcessingInfo;
import com.dranetor.sdk.occa.infostore.ISchedulingInfo;
import com.dranetor.sdk.occa.infostore.ISecurityInfo;
import com.dranetor.sdk.occa.security.internal.IRightsAdmin;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.IProperty;

/**
 * Abstract, so only subclasses are created. A subclass that overrides one of these methods should
 * call super to keep the InfoObject behaviour it replaces.
 */
public abstract class AbstractInfoObject extends InfoObject
{
    // all methods just delegate to the superclass

    public void initialize(ISecuritySession session, IInfoObjects infoObjects, ObjectID_Ex id, short paIndex)
    {
        super.initialize(session, infoObjects, id, paIndex);
    }

    public void cleanupChanges()
    {
        super.cleanupChanges();
    }

    public void copy(ISecuritySession session, IInfoObjects infoObjects, ObjectID_Ex id, IInfoObject source, int flags)
            throws SDKException
    {
        super.copy(session, infoObjects, id, source, flags);
    }

    public void delete()
    {
        super.delete();
    }

    public boolean isDirty()
    {
        return super.isDirty();
    }

    /**
     * Returns the wire object InfoObject builds for the same whole flag, with nothing added here,
     * so a subclass with extra state has to extend the result itself.
     */
    public info_wire_ob pack(boolean whole)
    {
        return super.pack(whole);
    }

    /**
     * Reads the wire object only through InfoObject; no field of the wire is read at this level.
     */
    public void unpack(ISecuritySession session, IInfoObjects infoObjects, info_wire_ob wire)
    {
        super.unpack(session, infoObjects, wire);
    }

    public void merge(info_wire_ob wire)
    {
        super.merge(wire);
    }

    public void setInstanceOperationFlag()
    {
        super.setInstanceOperationFlag();
    }

    public void saveRights(IRightsAdmin rightsAdmin) throws SDKException
    {
        super.saveRights(rightsAdmin);
    }

    public String getDescription()
    {
        return super.getDescription();
    }

    public void setDescription(String description)
    {
        super.setDescription(description);
    }

    public int getID()
    {
        return super.getID();
    }

    public boolean isInstance()
    {
        return super.isInstance();
    }

    public int getParentID()
    {
        return super.getParentID();
    }

    public IProcessingInfo getProcessingInfo()
    {
        return super.getProcessingInfo();
    }

    public Integer[] propertyIDs()
    {
        return super.propertyIDs();
    }

    public IProperties properties()
    {
        return super.properties();
    }

    public ISchedulingInfo getSchedulingInfo()
    {
        return super.getSchedulingInfo();
    }

    public ISecurityInfo getSecurityInfo()
    {
        return super.getSecurityInfo();
    }

    public String getTitle()
    {
        return super.getTitle();
    }

    public void setTitle(String title)
    {
        super.setTitle(title);
    }

    public IFiles getFiles() throws SDKException
    {
        return super.getFiles();
    }

    public String getGUID() throws SDKException
    {
        return super.getGUID();
    }

    public String getCUID() throws SDKException
    {
        return super.getCUID();
    }

    public String getRUID() throws SDKException
    {
        return super.getRUID();
    }

    public String getProgID() throws SDKException
    {
        return super.getProgID();
    }

    /**
     * Kept protected, so it is reachable only from this package and from subclasses; it adds no
     * commit preparation of its own.
     */
    protected void prepareCommit() throws SDKException
    {
        super.prepareCommit();
    }

    protected void prepareCopy(ISecuritySession session, int flags) throws SDKException
    {
        super.prepareCopy(session, flags);
    }

    public String getParentCUID() throws SDKException
    {
        return super.getParentCUID();
    }

    public boolean isDeepCopySupported()
    {
        return super.isDeepCopySupported();
    }

    public void setParentID(int parentID)
    {
        super.setParentID(parentID);
    }

    public void update(ISecuritySession session, IInfoObject infoObject) throws SDKException
    {
        super.update(session, infoObject);
    }

    /**
     * Named setProperty here but stored through InfoObject's putProperty, which gives subclasses a
     * setter-style name for writing property values.
     */
    protected void setProperty(Object id, Object value)
    {
        putProperty(id, value);
    }

    /**
     * Looks the property up through InfoObject's findProperty and returns that IProperty as it is.
     */
    protected IProperty getProperty(Object id)
    {
        return findProperty(id);
    }

    protected ISecuritySession getSession()
    {
        return super.getSession();
    }

    /**
     * Passes the caller's flags straight through; no interpretation of the copy flags is added at
     * this level.
     */
    protected boolean isCopyNewObject(int flags)
    {
        return super.isCopyNewObject(flags);
    }

}
