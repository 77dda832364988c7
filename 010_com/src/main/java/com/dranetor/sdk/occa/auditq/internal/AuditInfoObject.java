package com.dranetor.sdk.occa.auditq.internal;

import java.util.HashMap;

/**
 * Class to store properties of an asset.
 */
public class AuditInfoObject
{
    /**
     * Every property is kept as a string under its name, including the counts and dates. Callers
     * parse these values themselves.
     */
    HashMap<String, String> properties = null;
    	
    /**
     * C'tor	
     */
    public AuditInfoObject()
    {        
        properties = new HashMap<String, String>();
    }
    	
    /**
     * Add property
     * @param name
     * @param value
     */
    public void addProperties(String name, String value)
    {
        // Adding a name that already exists replaces its earlier value. Only the last value given
        // for a name is kept.
        properties.put(name, value);
    }

    /**
     * 
     * @return object name
     */
    public String getName()
    {
        // Each getter returns null if its property was never added, so callers must check before
        // using the result.
        return properties.get("ObjectName");
    }
    
    /**
     * 
     * @return object type
     */
    public String getType()
    {
        return properties.get("ObjectType");
    }
    
    /**
     * 
     * @return object ID
     */
    public String getID()
    {
        return properties.get("ObjectID");
    }
	
    
    /**
     * 
     * @return date used.
     */
    public String getDateUsed()
    {
        return properties.get("DateUsed");
    }

    /**
     * 
     * @return usage count
     */
    public String getUsageCount()
    {
        return properties.get("UsageCount");
    }
    
    /**
    * 
    * @return RefreshCount
    */
    public String getRefreshCount()
    {
       return properties.get("RefreshCount");
    }
    /**
     * 
     * @return ReportType
     */    
    public String getReportType()
    {
        return properties.get("ReportType");
    }
    
    /**
     *
     * @return FolderID
     *
     */
    public String getParentId()
    {
        // This returns the value stored under "FolderID", not under a key named after the method.
        return properties.get("FolderID");
    }
    /**
     *
     * @return UserCount
     *
     */
    public String getUserCount()
    {
        return properties.get("UserCount");
    }

    /**
     *
     * @return ReportTypeId
     *
     */
    public String getReportTypeId()
    {
        return properties.get("ReportTypeId");
    }

    /**
     *
     * @return UserName
     *
     */
    public String getUserName()
    {
        return properties.get("UserName");
    }

    /**
     *
     * @return LoginCount
     *
     */
    public String getLoginCount()
    {
        return properties.get("LoginCount");
    }
}
