/*
 * Presents the server's general metrics as typed Java values. Each getter asks the inherited
 * getMetric for one named metric, casts the returned Object to the type it expects and, for
 * memory, disk space and times, converts it further. ServerAdministrator.getServerGeneralAdmin
 * builds one of these around the OCAServiceAdmin of the "ISGeneralAdmin" service and caches it, so
 * callers of that method share a single instance.
 */
package com.dranetor.sdk.occa.enadmin.internal;

import com.dranetor.celib.date.DateConverter;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAa.OCAServiceAdmin;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.enadmin.IServerGeneralMetrics;

import java.util.Date;

/**
 * All reads go through ServiceAdminImpl; no method here sets properties or calls commit.
 */
class ServerGeneralMetricsAdmin extends ServiceAdminImpl 
    implements IServerGeneralMetrics
{
    /**
     * Metric keys handed unchanged to getMetric by the getters below.
     */
    private final static String MACHINE_NAME = "ISPROP_GEN_MACHINENAME";
    private final static String APS_NAME = "ISPROP_GEN_APSNAME";
    private final static String INFO_SERVER_NAME = "ISPROP_GEN_INFOSERVERNAME";
    private final static String FRIENDLY_NAME = "ISPROP_GEN_FRIENDLYNAME";
    
    // time when information was collected
    private final static String CURRENT_TIME = "ISPROP_GEN_CURTIME";
 
    private final static String LOCAL_SERVER_NAME = "ISPROP_GEN_LOCALSERVERNAME";
    private final static String LOCAL_SERVER_DESCRIPTION = "ISPROP_GEN_LOCALSERVERDESCRIPTION";
    //more specific start time property
    private final static String START_TIME = "ISPROP_GEN_STARTTIME";
    
    private final static String MACHINE_OS_NAME = "ISPROP_GEN_MACH_OSNAME";
    private final static String MACHINE_OS_TYPE = "ISPROP_GEN_MACH_OSTYPE";
    private final static String MACHINE_PROCESSOR_NAME = "ISPROP_GEN_MACH_PROCESSERNAME";
    private final static String MACHINE_CPU_QUANTITY = "ISPROP_GEN_MACH_CUPQUANTITY";
    private final static String MACHINE_MEMORY_SIZE = "ISPROP_GEN_MACH_MEMORYSIZE";
    private final static String DETAIL_MACHINE_INFO = "ISPROP_GEN_DETAILMACHINEINFO";
    private final static String DISK_SPACE_TOTAL = "ISPROP_GEN_DISKSPACE_TOTAL";
    private final static String DISK_SPACE_USED = "ISPROP_GEN_DISKSPACE_USED";
    
    private final static String DISABLED = "ISPROP_GEN_DISABLED";
    private final static String VERSION = "ISPROP_GEN_VERSION";

    /**
     * Constructor
     * 
     * @param srvAdmin the serveradmin obj to delegate all calls to
     */
    public ServerGeneralMetricsAdmin(OCAServiceAdmin srvAdmin)
    {
        // srvAdmin is the OCAServiceAdmin for the general-admin service; ServiceAdminImpl handles
        // every call made on it.
        super(srvAdmin);
    }

    /* (non-Javadoc)
     * @see com.dranetor.sdk.occa.enadmin.IServerGeneralMetrics#getVersion()
     */
    public String getVersion() throws SDKException
    {
        // Casts straight to String, so a metric of another type throws ClassCastException here.
        String retval = (String) super.getMetric(VERSION);
        return retval;
    }
    
    /* (non-Javadoc)
     * @see com.dranetor.sdk.occa.enadmin.IServerGeneralMetrics#getOperatingSystem()
     */
    public String getOperatingSystem() throws SDKException
    {
        String retval = (String) super.getMetric(MACHINE_OS_NAME);
        return retval;
    }
    
    /* (non-Javadoc)
     * @see com.dranetor.sdk.occa.enadmin.IServerGeneralMetrics#getCPU()
     */
    public String getCPU() throws SDKException
    {
        String retval = (String) super.getMetric(MACHINE_PROCESSOR_NAME);
        return retval;
    }

    /* (non-Javadoc)
     * @see com.dranetor.sdk.occa.enadmin.IServerGeneralMetrics#getCPUCount()
     */
    public int getCPUCount() throws SDKException
    {
        // Expects an Integer; a null metric makes intValue throw NullPointerException.
        int retval = ((Integer)super.getMetric(MACHINE_CPU_QUANTITY)).intValue();
        return retval;
    }

    /* (non-Javadoc)
     * @see com.dranetor.sdk.occa.enadmin.IServerGeneralMetrics#getMemory()
     */
    public long getMemory() throws SDKException
    {
        // The server reports memory as a Double; longValue truncates toward zero, so 2047.9
        // becomes 2047.
        Double metric = (Double) super.getMetric(MACHINE_MEMORY_SIZE);
        long retval = metric.longValue();
        return retval;
    }

    /* (non-Javadoc)
     * @see com.dranetor.sdk.occa.enadmin.IServerGeneralMetrics#getDiskSpaceTotal()
     */
    public double getDiskSpaceTotal() throws SDKException
    {
        // Returned as the same number, with no unit conversion.
        Double metric = (Double) super.getMetric(DISK_SPACE_TOTAL);
        double retval = metric.doubleValue(); 
        return retval;
    }

    /* (non-Javadoc)
     * @see com.dranetor.sdk.occa.enadmin.IServerGeneralMetrics#getDiskSpaceAvailable()
     */
    public double getDiskSpaceAvailable() throws SDKException
    {
        Double metric = (Double) super.getMetric(DISK_SPACE_USED);
        // Available space is derived rather than read: the total comes from a second getMetric
        // call through getDiskSpaceTotal and the used amount is subtracted, so a total of 500.0
        // and used of 120.5 give 379.5.
        double retval = getDiskSpaceTotal() - metric.doubleValue(); 
        return retval;
    }


    /* (non-Javadoc)
     * @see com.dranetor.sdk.occa.enadmin.IServerGeneralMetrics#getStartTime()
     */
    public Date getStartTime() throws SDKException
    {
        // The server reports times as a Double, cast here before conversion.
        Double metric = (Double) super.getMetric(START_TIME);
        // DateConverter.toDate does the conversion, with null passed as its second argument.
        Date retval = DateConverter.toDate(metric, null); 
        return retval;
    }

    /* (non-Javadoc)
     * @see com.dranetor.sdk.occa.enadmin.IServerGeneralMetrics#getCurrentTime()
     */
    public Date getCurrentTime() throws SDKException
    {
        Double metric = (Double) super.getMetric(CURRENT_TIME);
        // Same conversion as getStartTime, applied to CURRENT_TIME.
        Date retval = DateConverter.toDate(metric, null); 
        return retval;
    }

}
