/*
 * Keeps a user's recent documents of one action type as a list of property bags inside the given
 * bag, wrapping each entry as a RecentDocument when it is read. The constructor records the action
 * type and the maximum list size in that same bag, and adding a document drops the oldest entries
 * first so the list stays within that maximum. Adding by info object checks its kind and then uses
 * the add by ID and kind.
 */
package com.dranetor.sdk.plugin.desktop.user.internal;

import com.torvevia.sdk.aspect.InstrumentedVisibilityPublic;
import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.pluginmgr.IPluginInfo;
import com.dranetor.sdk.occa.pluginmgr.IPluginMgr;
import com.dranetor.sdk.occa.pluginmgr.internal.PluginMgrFactory;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.plugin.desktop.user.IRecentDocument;
import com.dranetor.sdk.plugin.desktop.user.IRecentDocuments;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.internal.AbstractSDKList;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.util.Date;
import java.util.Iterator;

class RecentDocuments extends AbstractSDKList implements IRecentDocuments
{

	/**
	 * Default maximum number of recent documents (SI_RECENT_DOCUMENT_MAXINUM)
	 */
	static final int defaultMax = 5;
    private PropertyBag m_basebag = null;
    ISecuritySession m_session = null;

    /**
     * The action type is written into the bag on every construction, while the maximum is set to
     * the default only when the bag has none, so a stored maximum survives.
     */
    public RecentDocuments(ISecuritySession sess, PropertyBag bag, int actionType)
    {
		super(bag, PropertyIDs.SI_TOTAL, null, false, false);
		
        m_basebag = bag;
        
        // store the SI_RECENT_DOCUMENT_ACTION_TYPE property in the bag.
        m_basebag.setProperty(PropertyIDs.SI_RECENT_DOCUMENT_ACTION_TYPE,
                actionType);

        // store the security session as we need it in one of the functions
        m_session = sess;
        
        // Set the default maximum to 5
        // If the bag already has one, keep it
        Property property = m_basebag.getItem(PropertyIDs.SI_RECENT_DOCUMENT_MAXINUM);

        if(property == null){
        	setMax(defaultMax);
        }
    }

    protected Object createCollectionObject(int i)
    {
        // Each item in the underlying bag is a nested property bag describing one document.
        IProperties node = (IProperties) m_bag.get(i);
        return new RecentDocument(node);
    }

    public int getActionType()
    {
        return m_basebag.getInt(PropertyIDs.SI_RECENT_DOCUMENT_ACTION_TYPE);
    }

    public boolean removeByID(int id) 
    {
        IRecentDocument doc;
        // The index counts only the non-null entries seen up to and including the match, and
        // starts at -1 so the first such entry gives index 0.
        int index = -1;
        int _id ;

        boolean found = false;

        // find where to remove the object
        for (Iterator iter = this.iterator(); iter.hasNext();)
        {
            doc = (IRecentDocument) iter.next();

            if (doc == null) {
                continue;
            }
            index++;
            _id = doc.getID();
            
            if(_id == id) {
                found = true;
                break;
            }
        }

        if(!found) {
            return false;
        }
        
        // Reports false both when no ID matches and when the underlying removal returns null.
        return super.remove(index) == null ? false : true;
    }
    
    @InstrumentedVisibilityPublic
    public IRecentDocument add(int id, String kind) throws SDKException
    {		
        // The plugin manager, built from the stored session, is used to reject kinds with no
        // registered plugin or whose plugin does not support recent documents.
        IPluginMgr oMgr = (IPluginMgr) PluginMgrFactory.getFactory().makeOCCA("",m_session);

        IPluginInfo plugin = oMgr.getPluginInfo(kind);

        if (plugin == null)
        {
            throw new SDKException.PluginNotFound(kind);
        }

        if (!plugin.isSupportRecentDocs())
        {
            throw new SDKException.InvalidOperation();
        }

        int count = this.size();
        int max = getMax();

        // Drops entries from the front, the oldest, until there is room; with max 5 and 5 entries,
        // one is removed and the add brings it back to 5. The count check ends the loop on an
        // empty list even when max is 0 or less.
        while (count > 0 && count >= max)
        {
            // remove the first ones and add the new one to the end.
            this.remove(0);
            count = this.size();
        }

        // comparisonDate is a recent time stamp
        Date comparisonDate = new Date();

        // The new entry is appended to the end of the bag, so the list stays ordered oldest first.
        PropertyBag itemBag = m_bag.add(null, Property.BAG).getPropertyBag();

        itemBag.setProperty(PropertyIDs.SI_ID, id);
        itemBag.setProperty(PropertyIDs.SI_LAST_ACCESSED_TS, comparisonDate);
        itemBag.setProperty(PropertyIDs.SI_KIND, kind);

        @SuppressWarnings("unused")
		IRecentDocument recentDocument = new RecentDocument(id, kind, comparisonDate);
        
        return (IRecentDocument) addNewObjectToCollection();

    }
    
    @InstrumentedVisibilityPublic
    public IRecentDocument add(IInfoObject oObj) throws SDKException
    {

        int id = oObj.getID();
        String kind = oObj.getKind();

        // A null kind is rejected here, before any plugin lookup.
        if (kind == null)
        {
            throw new SDKException.InvalidArg();
        }

        return add(id, kind);

    }

    public int getMax() 
    {       
        return m_basebag.getInt(PropertyIDs.SI_RECENT_DOCUMENT_MAXINUM);
    }

    public void setMax(int max) 
    {
        m_basebag.setProperty(PropertyIDs.SI_RECENT_DOCUMENT_MAXINUM, max);
    }
}
