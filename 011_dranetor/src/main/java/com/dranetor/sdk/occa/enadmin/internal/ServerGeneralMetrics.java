package com.dranetor.sdk.occa.enadmin.internal;

import com.dranetor.celib.date.DateConverter;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAa.OCAServiceAdmin;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.enadmin.IServerGeneralMetrics;

import java.util.Date;

/**
 * Provide access to general information about a server.
 * <p>
 * Reads the version, platform, disk space and time metrics that the
 * server's service admin reports.
 * </p>
 *
 */
public class ServerGeneralMetrics extends ServiceAdmin implements IServerGeneralMetrics
{
    /**
     * Create an interface to access general server data.
     */
    public ServerGeneralMetrics(OCAServiceAdmin sa)
    {
        // All metrics below are read through ServiceAdmin.getMetric on this service admin.
        super(sa);
    }

    /**
     * As above; without a service admin from the server the metrics are read from the server's
     * general metrics bag.
     */
    public ServerGeneralMetrics(OCAServiceAdmin sa, PropertyBag genMetricsBag)
    {
        super(sa, genMetricsBag);
    }

    /**
     * These are the exact metric keys looked up on the server. Keep spellings such as
     * PROCESSERNAME and CUPQUANTITY as they are, or the lookup will not match.
     */
    private static final String MACHINE_NAME              = "ISPROP_GEN_MACHINENAME";

    private static final String AP_SERVER_NAME            = "ISPROP_GEN_APSNAME";

    private static final String INFO_SERVER_NAME          = "ISPROP_GEN_INFOSERVERNAME";

    private static final String FRIENDLY_NAME             = "ISPROP_GEN_FRIENDLYNAME";

    private static final String CURRENT_TIME              = "ISPROP_GEN_CURTIME";

    private static final String LOCAL_SERVER_NAME         = "ISPROP_GEN_LOCALSERVERNAME";

    private static final String LOCAL_SERVER_DESCRIPTION  = "ISPROP_GEN_LOCALSERVERDESCRIPTION";

    private static final String START_TIME                = "ISPROP_GEN_STARTTIME";

    private static final String OS_NAME                   = "ISPROP_GEN_MACH_OSNAME";

    private static final String OS_TYPE                   = "ISPROP_GEN_MACH_OSTYPE";

    private static final String PROCESSOR_NAME            = "ISPROP_GEN_MACH_PROCESSERNAME";

    private static final String CPU_COUNT                 = "ISPROP_GEN_MACH_CUPQUANTITY";

    private static final String MEMORY_SIZE               = "ISPROP_GEN_MACH_MEMORYSIZE";

    private static final String DETAIL_MACHINE_INFO       = "ISPROP_GEN_DETAILMACHINEINFO";

    private static final String DISK_SPACE_TOTAL          = "ISPROP_GEN_DISKSPACE_TOTAL";

    private static final String DISK_SPACE_USED           = "ISPROP_GEN_DISKSPACE_USED";

    private static final String DISABLED                  = "ISPROP_GEN_DISABLED";

    private static final String VERSION                   = "ISPROP_GEN_VERSION";


    ///////////////////////////////////////////////////////////////////////
    // Methods to access the server metrics.
    ///////////////////////////////////////////////////////////////////////

    /**
     * Retrieve the ISPROP_GEN_VERSION metric.
     * 
     * @return        Version String for the server component.
     */
    public String getVersion() throws SDKException
    {
        return (String) super.getMetric( VERSION );
    }

    /**
     * Retrieve the ISPROP_GEN_MACH_OSNAME metric.
     * 
     * @return        The Operating System the server is running on.
     */
    public String getOperatingSystem() throws SDKException
    {
        return (String) super.getMetric( OS_NAME );
    }

    /**
     * Retrieve the ISPROP_GEN_MACH_PROCESSERNAME metric.
     * 
     * @return        The server's processor name.
     */
    public String getCPU() throws SDKException
    {
        return (String) super.getMetric( PROCESSOR_NAME );
    }

    /**
     * Retrieve the ISPROP_GEN_MACH_CUPQUANTITY metric.
     * 
     * @return        The server's number of cpu's.
     */
    public int getCPUCount() throws SDKException
     {
         // The metric must arrive as an Integer. Null throws NullPointerException, and any other
         // type throws ClassCastException.
         return ((Integer) super.getMetric( CPU_COUNT )).intValue();
     }

    /**
     * Retrieve the ISPROP_GEN_MACH_MEMORYSIZE metric.
     * 
     * @return        The server's installed memory.
     */
    public long getMemory() throws SDKException
    {
        // The memory size arrives as a Double, not a Long, so the cast must stay Double.
        Double memory = (Double) super.getMetric( MEMORY_SIZE );
        // longValue truncates toward zero: 2047.9 becomes 2047, NaN becomes 0, and values beyond
        // the long range clamp to Long.MAX_VALUE.
        return memory.longValue();
    }

    /**
     * Retrieve the ISPROP_GEN_DISKSPACE_TOTAL metric.
     * 
     * @return        The server's machine's total disk space.
     */
    public double getDiskSpaceTotal() throws SDKException
    {
        return ((Double) super.getMetric( DISK_SPACE_TOTAL )).doubleValue();
    }

    /**
     * Compute the available disk space.
     * 
     * @return        The server's machine's available disk space.
     *              Only the total and used disk space are read from the server;
     *              the available disk space is calculated: total-used=avail
     */
    public double getDiskSpaceAvailable() throws SDKException
    {
        // Total and used come from two separate metric reads. For example, total 500.0 and used
        // 120.5 give 379.5.
        Double diskSpaceUsed = (Double) super.getMetric( DISK_SPACE_USED );

        // There is no clamping, so if used exceeds total the result is negative.
        return ( getDiskSpaceTotal() - diskSpaceUsed.doubleValue() );
    }

    /**
     * Retrieve the ISPROP_GEN_STARTTIME metric.
     *
     * @return        The server's start time, as a date.
     */
    public Date getStartTime() throws SDKException
    {
        Double startTime = (Double) super.getMetric( START_TIME );
        // The time is a Double converted by DateConverter. A missing metric throws
        // NullPointerException at doubleValue before any conversion.
        return DateConverter.toDate( startTime.doubleValue(), null );
    }

    /**
     * Retrieve the ISPROP_GEN_CURTIME metric.
     *
     * @return        The server's current time.
     */
    public Date getCurrentTime() throws SDKException
    {
        Double curTime = (Double) super.getMetric( CURRENT_TIME );
        // This uses the same conversion as getStartTime, so the two Dates can be compared
        // directly.
        return DateConverter.toDate( curTime.doubleValue(), null );
    }

}
