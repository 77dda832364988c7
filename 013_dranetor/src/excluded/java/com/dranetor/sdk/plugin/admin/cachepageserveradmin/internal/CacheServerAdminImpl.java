/*
 * Administers a cache server by adding cache size, refresh, database-hit, drive usage, hit rate
 * and page server connection values on top of the inherited page server admin. Each *Update getter
 * reads a stored setting through getIntProp or getStringProp, each setter writes it through the
 * service admin's setServerProperty, and each plain getter reads the live metric under the same
 * CacheAdminProperties key. getPageServerConnection is the one method that parses a value, turning
 * a property URI text into an array of connection objects.
 */
package com.dranetor.sdk.plugin.admin.cachepageserveradmin.internal;

import com.dranetor.celib.exception.URIFormatException;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.celib.uri.PropertyURI;
import com.dranetor.celib.uri.URIBase;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.plugin.admin.cachepageserveradmin.ICacheServerAdmin;
import com.dranetor.sdk.plugin.admin.cachepageserveradmin.IPageServerConnection;

/**
 * Implementation of CacheServerAdmin interface : <code>ICacheServerAdmin</code>
 * 
 */
class CacheServerAdminImpl
	extends PageServerAdminImpl
	implements ICacheServerAdmin {

    /**
     * initialize
     */
    public void initialize(String serverName, Object pSessionMgr, String cuid,
            IInfoObject pObject) throws SDKException {
        // The parent initialize runs first and itself calls initServiceAdmin with
        // "PageServerAdmin"; the call below follows it, so "CacheServerAdmin" is the last service
        // name passed.
        super.initialize(serverName, pSessionMgr, cuid, pObject);
        initServiceAdmin("CacheServerAdmin");
    }

    /*
	 * (non-Javadoc)
	 * 
	 * @see com.dranetor.sdk.plugin.admin.cachepageserveradmin.ICacheServerAdmin#getCacheSizeUpdate()
	 */
	public int getCacheSizeUpdate() throws SDKException {
        // Reads the stored CacheSize setting; getCacheSize reads the same key as a live metric
        // instead.
        return getIntProp(CacheAdminProperties.CACHE_SIZE);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.dranetor.sdk.plugin.admin.cachepageserveradmin.ICacheServerAdmin#setCacheSizeUpdate(int)
	 */
	public void setCacheSizeUpdate(int nSize) throws SDKException {
        // The int is boxed as an Integer because setServerProperty takes an object value;
        // getCacheSizeUpdate reads the same CacheSize key back.
        getServiceAdmin().setServerProperty(CacheAdminProperties.CACHE_SIZE,
                new Integer(nSize));
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.dranetor.sdk.plugin.admin.cachepageserveradmin.ICacheServerAdmin#getRefreshUpdate()
	 */
	public int getRefreshUpdate() throws SDKException {
        // Same key and same lookup as the inherited getRefreshUpdate.
        return getIntProp(CacheAdminProperties.REFRESH);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.dranetor.sdk.plugin.admin.cachepageserveradmin.ICacheServerAdmin#setRefreshUpdate(int)
	 */
	public void setRefreshUpdate(int nRefresh) throws SDKException {
        getServiceAdmin().setServerProperty(CacheAdminProperties.REFRESH,
                new Integer(nRefresh));
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.dranetor.sdk.plugin.admin.cachepageserveradmin.ICacheServerAdmin#isDbAlwaysHitOnRefreshUpdate()
	 */
	public boolean isDbAlwaysHitOnRefreshUpdate() throws SDKException {
        // Matching ignores case, so a stored "TRUE" gives true, while any other text, such as
        // "yes" or "1", gives false.
        return getStringProp(CacheAdminProperties.REFRESH_ALWAYS_HITS_DB)
                .equalsIgnoreCase("true");
    }
    
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.dranetor.sdk.plugin.admin.cachepageserveradmin.ICacheServerAdmin#setDbAlwaysHitOnRefreshUpdate(boolean)
	 */
	public void setDbAlwaysHitOnRefreshUpdate(boolean bHit) throws SDKException {
        // Writes the flag as the text "true" or "false", the form isDbAlwaysHitOnRefreshUpdate
        // compares against and the same form the inherited setRefreshAlwaysHitsDBUpdate writes for
        // this key.
        getServiceAdmin().setServerProperty(
                CacheAdminProperties.REFRESH_ALWAYS_HITS_DB,
                bHit ? "true" : "false");
    }

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.dranetor.sdk.plugin.admin.cachepageserveradmin.ICacheServerAdmin#getCacheSize()
	 */
	public int getCacheSize() throws SDKException {
        return getIntMetric(CacheAdminProperties.CACHE_SIZE);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.dranetor.sdk.plugin.admin.cachepageserveradmin.ICacheServerAdmin#getRefresh()
	 */
	public int getRefresh() throws SDKException {
        return getIntMetric(CacheAdminProperties.REFRESH);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.dranetor.sdk.plugin.admin.cachepageserveradmin.ICacheServerAdmin#isDbAlwaysHitOnRefresh()
	 */
	public boolean isDbAlwaysHitOnRefresh() throws SDKException {
        // Applies the same case-insensitive "true" comparison to the live metric instead of the
        // stored setting.
        return getStringMetric(CacheAdminProperties.REFRESH_ALWAYS_HITS_DB)
                .equalsIgnoreCase("true");
    }

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.dranetor.sdk.plugin.admin.cachepageserveradmin.ICacheServerAdmin#getDriveSpaceUsed()
	 */
	public long getDriveSpaceUsed() throws SDKException {
        // The metric is read as an int and widened to long, so the result stays within int range.
        return getIntMetric(CacheAdminProperties.DRIVE_SPACE_USED);
	}

	/**
	 * @see com.dranetor.sdk.plugin.admin.cachepageserveradmin.ICacheServerAdmin#getHitRate()
	 */
	public double getHitRate() throws SDKException {
        // Read as a double, unlike the int metrics in this class.
        return getDoubleMetric(CacheAdminProperties.HIT_RT);

	}

	/**
	 * @see com.dranetor.sdk.plugin.admin.cachepageserveradmin.ICacheServerAdmin#getPageServerConnection()
	 */
	public IPageServerConnection[] getPageServerConnection() throws SDKException {
        // A null metric leads to a null return, not an empty array.
        String sSchemeSpecificPart = getStringMetric(CacheAdminProperties.PG_SVR_DESC);
        if (sSchemeSpecificPart != null) {
            URIBase uri = null;
            try {
                uri = new PropertyURI(sSchemeSpecificPart);
            } catch (URIFormatException ex) {
                // The raw description text goes into the exception so the caller sees which value
                // failed to parse.
                throw new SDKException.URIFormat(sSchemeSpecificPart, ex);
            }
            // the parsed PgSvrDesc lists one property bag per connected page server
            PropertyBag pb = uri.getProperties().getPropertyBag(
                    CacheAdminProperties.LST_PS);
            // The array length is the child count of the LstPS bag; for a bag of three children,
            // entries are fetched under the Integer keys 0, 1 and 2, in that order.
            IPageServerConnection[] psList = new IPageServerConnection[pb
                    .size()];
            for (int i = 0; i < psList.length; i++) {
                PropertyBag pbChild = pb.getPropertyBag(new Integer(i));
                psList[i] = new PageServerConnectionInfo(pbChild);
            }
            return psList;
        } else {
            return null;
        }
    }
}
