/*
 * Implements the universe info object. On initialize it marks the object as an application object
 * and sets a fixed parent CUID. The revision number and locker ID are stored as Integer properties
 * and read back as 0 when absent. The four related-object sets are built lazily over the object's
 * properties and cached. A prepare-commit listener calls all four getters so that each set exists
 * before the commit proceeds.
 */
package com.torvevia.sdk.plugin.desktop.universe.internal;

import com.torvevia.sdk.plugin.desktop.universe.IUniverse;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.ObjectID_Ex;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.internal.AbstractInfoObject;
import com.dranetor.sdk.occa.infostore.internal.AbstractInfoObjectEventListener;
import com.dranetor.sdk.occa.infostore.internal.IInfoObjectEvent;
import com.dranetor.sdk.occa.infostore.internal.IInfoObjectEventListener;
import com.dranetor.sdk.occa.infostore.internal.ObjectRelatives;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.properties.IProperty;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.util.Set;

/**
 * The implementation of the universe plugin.
 */
public class Universe extends AbstractInfoObject implements IUniverse
{
    /**
     * Each set stays null until its getter first runs, and is then reused for the rest of the
     * object's life.
     */
    private Set      webis;
    private Set      derivedUniverses;
    private Set      dataConnections;
    private Set      coreUniverses;

    /** @see com.dranetor.sdk.occa.infostore.internal.AbstractInfoObject#getInfoObjectEventListener(int) */
    public IInfoObjectEventListener getInfoObjectEventListener(int eventMask)
    {
        IInfoObjectEventListener superEventListener = super.getInfoObjectEventListener(eventMask);
        switch (eventMask)
        {
            // Calling the four getters here builds any set a caller never requested, so all of
            // them are present when the commit continues; the base listener is chained as for
            // other masks.
            case IInfoObjectEvent.CeEventType.PREPARE_COMMIT:
            {
                return new AbstractInfoObjectEventListener()
                {
                    protected IInfoObjectEventListener getSuperEventListener() {return superEventListener;}


                    protected void processEvent(IInfoObjectEvent event) throws SDKException
                    {
                        getWebis();
                        getDerivedUniverses();
                        getDataConnections();
                        getCoreUniverses();
                    }
                };
            }
        }
        return superEventListener;
    }

    /**
     * Initializes the <code>InfoObject</code> with the supplied parameter values, marks it as an application
     * object and sets its parent CUID.
     *
     * @param session The session object.
     * @param parent The collection the object belongs to.
     * @param objectEx The object ID.
     * @param objType The type of the object.
     */
    public void initialize(ISecuritySession session, IInfoObjects parent, ObjectID_Ex objectEx, short objType)
        throws SDKException
    {
        super.initialize(session, parent, objectEx, objType);

        setProperty(PropertyIDs.SI_APPLICATION_OBJECT, Boolean.TRUE);
        // The same literal parent CUID is written for every universe, overriding whatever parent
        // the base initialization set.
        setProperty(PropertyIDs.SI_PARENT_CUID, "AWcPjwbDdBxPoXPBOUCsKkk");
    }

    /** @see com.torvevia.sdk.plugin.desktop.universe.IUniverseBase#getRevisionNumber() */
    public int getRevisionNumber()
    {
        IProperty property = getProperty(PropertyIDs.SI_REVISIONNUM);
        if (property == null)
        {
            return 0;
        }
        // A missing property gives 0. Otherwise the value must be an Integer or the cast throws;
        // for example, setRevisionNumber(5) stores Integer 5 and this returns 5.
        return ((Integer)property.getValue()).intValue();
    }

    /** @see com.torvevia.sdk.plugin.desktop.universe.IUniverseBase#setRevisionNumber(int) */
    public void setRevisionNumber(int revNo)
    {
        setProperty(PropertyIDs.SI_REVISIONNUM, new Integer(revNo));
    }

    /** @see com.torvevia.sdk.plugin.desktop.universe.IUniverseBase#getLockerID() */
    public int getLockerID()
    {
        IProperty property = getProperty(PropertyIDs.SI_LOCKER_ID);
        if (property == null)
        {
            return 0;
        }
        // Follows the same rule as the revision number: 0 when absent, otherwise the stored
        // Integer.
        return ((Integer)property.getValue()).intValue();
    }

    /** @see com.torvevia.sdk.plugin.desktop.universe.IUniverseBase#setLockerID(int) */
    public void setLockerID(int lockerID)
    {
        setProperty(PropertyIDs.SI_LOCKER_ID, new Integer(lockerID));
    }

    /** @see com.torvevia.sdk.plugin.desktop.universe.IUniverseBase#getWebis() */
    public Set getWebis()  throws com.dranetor.sdk.exception.SDKException
    {
        if (webis == null)
        {
           // Built over SI_WEBI with false and with the isNew() state at the first call; later
           // calls return the same set.
           webis = new ObjectRelatives();
           ((ObjectRelatives)webis).initialize(PropertyIDs.SI_WEBI, properties(), false, isNew());
        }
        return webis;
    }

    /** @see com.torvevia.sdk.plugin.desktop.universe.IUniverseBase#getDerivedUniverses() */
    public Set getDerivedUniverses()  throws com.dranetor.sdk.exception.SDKException
    {
        if (derivedUniverses == null)
        {
           derivedUniverses = new ObjectRelatives();
           ((ObjectRelatives)derivedUniverses).initialize(PropertyIDs.SI_DERIVEDUNIVERSE, properties(), false, isNew());
        }
        return derivedUniverses;
    }

    /** @see com.torvevia.sdk.plugin.desktop.universe.IUniverseBase#getDataConnections() */
    public Set getDataConnections()  throws com.dranetor.sdk.exception.SDKException
    {
        if (dataConnections == null)
        {
           dataConnections = new ObjectRelatives();
           ((ObjectRelatives)dataConnections).initialize(PropertyIDs.SI_DATACONNECTION, properties(), false, isNew());
        }
        return dataConnections;
    }


    public Set getCoreUniverses() throws SDKException
    {
        if(coreUniverses==null)
        {
            // Core universes are the only set initialized with true as the third argument; the
            // other three pass false.
            coreUniverses=new ObjectRelatives();
            ((ObjectRelatives)coreUniverses).initialize(PropertyIDs.SI_COREUNIVERSE,properties(),true,isNew());
        }
        return coreUniverses;
    }


}
