/*
 * Extends the page server admin with cache settings and readings. Each setting uses one key three
 * ways: a plain getter reads the metric, an ...Update getter reads the stored property, and an
 * ...Update setter writes through the service admin. getPageServerConnection parses a
 * URI-formatted metric into one connection object per entry of its page server list.
 */
package com.dranetor.sdk.plugin.admin.cachepageserveradmin.internal;

import com.dranetor.celib.exception.InvalidURIException;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.celib.uri.URI;
import com.dranetor.celib.uri.URIImpl;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.plugin.admin.cachepageserveradmin.ICacheServerAdmin;
import com.dranetor.sdk.plugin.admin.cachepageserveradmin.IPageServerConnection;

class CacheServerAdmin extends PageServerAdmin implements ICacheServerAdmin
{
    CacheServerAdmin()
    {
    }

    @Override
    public void initialize(String cmsClusterName, Object cms, String serverPropID, IInfoObject parentInfo) throws SDKException
    {
        super.initialize(cmsClusterName, cms, serverPropID, parentInfo);
        // Comes after super.initialize, which has already called initServiceAdmin with
        // "PageServerAdmin"; swapping these two lines would make the parent's lister name the last
        // one applied.
        initServiceAdmin(CacheServerAdmin.LISTER_NAME);
    }    

    static final String LISTER_NAME="CacheServerAdmin";
           
    /**
     * These hide PageServerAdmin's constants; Refresh and RefreshAlwaysHitsDb hold identical
     * strings there, so both classes reach the same keys.
     */
    protected static final String PROPERTY_CACHE_SIZE = "CacheSize";
    protected static final String PROPERTY_REFRESH = "Refresh";
    protected static final String PROPERTY_REFRESH_ALWAYS_HITS_DB="RefreshAlwaysHitsDb";                          
    protected static final String PROPERTY_DRIVE_SPACE_USED = "DriveSpaceUsed";
    protected static final String PROPERTY_HIT_RATE = "HitRt";
    protected static final String PROPERTY_PAGESERVER_DESCR = "PgSvrDesc";
    
    
    public int getCacheSize() throws SDKException
    {
        return getIntMetric(PROPERTY_CACHE_SIZE);
    }
    
    public int getCacheSizeUpdate() throws SDKException
    {
        return getIntProp(PROPERTY_CACHE_SIZE);
    }
    
    public void setCacheSizeUpdate(int newVal) throws SDKException
    {
        getServiceAdmin().setServerProperty(PROPERTY_CACHE_SIZE, new Integer(newVal));
    }
    
    
    public int getRefresh() throws SDKException
    {
        return getIntMetric(PROPERTY_REFRESH);
    }
    
    public int getRefreshUpdate() throws SDKException
    {
        return getIntProp(PROPERTY_REFRESH);
    }
    
    public void setRefreshUpdate(int newVal) throws SDKException
    {
        getServiceAdmin().setServerProperty(PROPERTY_REFRESH, new Integer(newVal));
    }    
    
    public boolean isDbAlwaysHitOnRefresh() throws SDKException
    {   
        // The constant-first comparison reads null, or anything but "true" in any letter case, as
        // false.
        return "true".equalsIgnoreCase(getStringMetric(PROPERTY_REFRESH_ALWAYS_HITS_DB));
    }
    
    public boolean isDbAlwaysHitOnRefreshUpdate() throws SDKException
    {
        return getStringProp(PROPERTY_REFRESH_ALWAYS_HITS_DB).equalsIgnoreCase("true");
    }
    
    public void setDbAlwaysHitOnRefreshUpdate(boolean newVal) throws SDKException
    {
        // Booleans are stored as the strings "true" or "false", the form the readers above compare
        // against.
        getServiceAdmin().setServerProperty(PROPERTY_REFRESH_ALWAYS_HITS_DB, newVal? "true":"false");

        
    }
    
    public long getDriveSpaceUsed() throws SDKException
    {
        return getIntMetric(PROPERTY_DRIVE_SPACE_USED);
    }

    public double getHitRate() throws SDKException
    {
        return getDoubleMetric(PROPERTY_HIT_RATE);
    }
    
    public IPageServerConnection[] getPageServerConnection() throws SDKException
    {
        // Stays null when the metric is absent, so callers get null, not an empty array.
        IPageServerConnection[] result=null;
        
        String pageDescrUri=getStringMetric(PROPERTY_PAGESERVER_DESCR);
        if (pageDescrUri!=null)
        {
            URI uri = null;
            try
            {
                uri=new URIImpl(pageDescrUri);
            }
            catch (InvalidURIException e)
            {
                // A malformed string surfaces as SDKException.URIFormat, carrying the raw text and
                // the parse error.
                throw new SDKException.URIFormat(pageDescrUri, e);
            }
            
            PropertyBag pb=uri.getProperties().getPropertyBag("LstPS");
            result=new IPageServerConnection[pb.size()];
            // Entries of "LstPS" are nested bags keyed by Integer index and read from 0 to size-1:
            // a bag of 3 is read at keys 0, 1 and 2, giving a 3-element array.
            for (int i=0; i<result.length; i++)
            {
                PropertyBag pager=pb.getPropertyBag(new Integer(i));
                result[i]=new PageServerConnection(pager);
            }
        }
        return result;
    }
}
