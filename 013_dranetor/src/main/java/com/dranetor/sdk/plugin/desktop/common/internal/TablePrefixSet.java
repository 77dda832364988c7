package com.dranetor.sdk.plugin.desktop.common.internal;

import com.dranetor.celib.properties.PropertyArrayHelper;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.plugin.desktop.common.IReportRefreshOptions;
import com.dranetor.sdk.plugin.desktop.common.IReportTablePrefix;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.ISDKSet;
import com.dranetor.sdk.properties.internal.AbstractSDKSet;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.dranetor.sdk.properties.internal.PropertyIndex;

import java.util.Iterator;

/**
 * Set of the report's table prefixes.
 */
class TablePrefixSet extends AbstractSDKSet implements ISDKSet, Refreshable 
{
    /**
     * NB - we don't validate the property bag that's passed in so be careful...
     * 
     * @param bag
     */    
    TablePrefixSet(PropertyBag bag) 
    {
        // SI_TOTAL holds the count of entries, and SI_TABLEPREFIX is the key within each entry.
        super(bag, PropertyIDs.SI_TOTAL, PropertyIDs.SI_TABLEPREFIX, true);
    }

    /**
     * Creates an object for the specified index.
     * @param index 
     * @return an object for the specified index.
     */
    protected Object createCollectionObject(int index) 
    {
        // Bag contents guaranteed to be of correct type.
        return new ReportTablePrefix((PropertyBag) m_bag.get(index));
    }
    
    /**
     * Reconciles this set with the refreshed props by prefix name. Entries are matched by name,
     * not by position.
     */
    @Override
    public void refresh(IProperties props, IReportRefreshOptions refreshOptions) throws SDKException 
    {
        PropertyBag bag = (PropertyBag)props;
        PropertyArrayHelper helper = new PropertyArrayHelper(bag, PropertyIDs.SI_TOTAL);
        PropertyIndex index = new PropertyIndex(helper, PropertyIDs.SI_TABLEPREFIX);
        
        // The set is read-only to its users; lift that while dropping the entries the props lack.
        boolean readOnly = getReadOnly();
        setReadOnly(false);
        Iterator iter = iterator();
        while (iter.hasNext())
        {
           // Elements come from createCollectionObject, so each one is a ReportTablePrefix and the
           // later Refreshable cast holds.
           IReportTablePrefix param = (IReportTablePrefix)iter.next();
           String prefixName = param.getTablePrefix();
           PropertyBag valueProps = (PropertyBag)index.getByKey(prefixName);
           // A matching entry refreshes from its own sub-bag. An entry with no match is removed
           // from this set through the iterator, which keeps the iteration valid.
           if ( valueProps != null ){
              // Update these - delete other stuff
              ((Refreshable)param).refresh((IProperties)valueProps, refreshOptions);
           } else {
              // Item prop not found so remove this one
              iter.remove();
           }
        }       
        setReadOnly(readOnly);
    }    
}
