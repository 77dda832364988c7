/*
 * Category info object that exposes its linked documents as a lazily built relatives set and its
 * folder path as names read from a nested property bag. Initialization sets up the base object
 * first and then fixes the parent ID. For one listener version, the base event listener is wrapped
 * in an extra layer.
 */
package com.torvevia.sdk.plugin.desktop.category.internal;

import com.torvevia.sdk.plugin.desktop.category.ICategory;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.ObjectID_Ex;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.internal.AbstractInfoObject;
import com.dranetor.sdk.occa.infostore.internal.IInfoObjectEvent;
import com.dranetor.sdk.occa.infostore.internal.IInfoObjectEventListener;
import com.dranetor.sdk.occa.infostore.internal.ObjectRelatives;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.IProperty;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.util.Set;

/**
 * <P>IInfoObject used to group documents.</P>
 */

public class Category 
    extends AbstractInfoObject
    implements ICategory
{



    public IInfoObjectEventListener getInfoObjectEventListener(int clientVersion)
    {
        IInfoObjectEventListener nextLevel = super.getInfoObjectEventListener(clientVersion);

        // The base listener is wrapped only when clientVersion equals the PREPARE_COMMIT value,
        // and the wrapper is handed that listener as its next level. Any other version gets the
        // base listener unchanged.
        if (clientVersion == IInfoObjectEvent.CeEventType.PREPARE_COMMIT)
        {
            return new Category_VERSION_XI_R2(nextLevel);
        }

        return nextLevel;
    }

    public void initialize(
        ISecuritySession securitySession,
        IInfoObjects parent,
        ObjectID_Ex infoID_ex,
        short clientVersion) throws SDKException
    {
        super.initialize(securitySession, parent, infoID_ex, clientVersion);
        // This runs after the base initialize, and every category gets the same parent ID.
        this.setParentID(45);
    }

    
    public Set getDocuments() throws SDKException
    {
        // The set is built on the first call and cached. Later calls return that same instance,
        // created with this object's isNew flag.
        if (documents == null)
        {
            documents = new ObjectRelatives();
            ((ObjectRelatives) documents).initialize(PropertyIDs.SI_DOCUMENTS, this.properties(), false, this.isNew());

        }
        return documents;
    }

    public String[] getPath() throws SDKException
    {

        IProperty prop = this.getProperty(PropertyIDs.SI_PATH);
        if (prop == null) // no valid path
        {
            throw new SDKException.PropertyNotFound(PropertyIDs.SI_PATH);

        }
        IProperties propBag = (IProperties) prop.getValue();
        if (propBag == null)
        {
            return null;
        }
        Integer numFoldersValue = (Integer) ((propBag).getProperty(PropertyIDs.SI_NUM_FOLDERS).getValue());
        // A missing count, or a count of zero or less, yields an empty array. A missing path bag
        // yields null instead.
        if (numFoldersValue == null || numFoldersValue.intValue() <= 0)
        {
            return new String[0];

        }
        int numFolders = numFoldersValue.intValue();
        String[] result = new String[numFolders];
        int curProp = ((PropertyIDs.SI_FOLDER_NAME0).intValue()) + 1; // folder names start one past SI_FOLDER_NAME0
        // For 3 folders, names are read from SI_FOLDER_NAME0 + 1, + 2 and + 3, in that order, into
        // result[0] to result[2].
        for (int loop = 0; loop < numFolders; loop++)
        {
            result[loop] = (String) (propBag.getProperty(new Integer(curProp + loop)).getValue());
        }
        return result;

    }

    // local variables
    private Set documents;

}
