package com.dranetor.sdk.occa.enadmin.internal;

import com.dranetor.celib.convert.DateConverter;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAa.OCAServiceAdmin;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.enadmin.IServerGeneralMetrics;

import java.util.Date;

/**
 * Each getter fetches its metric from the server on every call; nothing is cached here.
 */
class ServerGeneralMetricsImpl extends ServiceAdminImpl implements
        IServerGeneralMetrics {

    /*
     * Symbolic names for corresponding OCA metrics.
     */
    private static final String MACHINE_NAME = "ISPROP_GEN_MACHINENAME";
    private static final String APS_NAME = "ISPROP_GEN_APSNAME";
    private static final String INFOSERVER_NAME = "ISPROP_GEN_INFOSERVERNAME";
    private static final String FRIENDLY_NAME = "ISPROP_GEN_FRIENDLYNAME";
    private static final String CURRENT_TIME = "ISPROP_GEN_CURTIME";
    private static final String LOCAL_SERVER_NAME = "ISPROP_GEN_LOCALSERVERNAME";
    private static final String LOCAL_SERVER_DESCRIPTION = "ISPROP_GEN_LOCALSERVERDESCRIPTION";
    private static final String START_TIME = "ISPROP_GEN_STARTTIME";
    private static final String OS_NAME = "ISPROP_GEN_MACH_OSNAME";
    private static final String OS_TYPE = "ISPROP_GEN_MACH_OSTYPE";
    private static final String PROCESSOR_NAME = "ISPROP_GEN_MACH_PROCESSERNAME";
    private static final String CPU_QUANTITY = "ISPROP_GEN_MACH_CUPQUANTITY";
    private static final String MEMORY_SIZE = "ISPROP_GEN_MACH_MEMORYSIZE";
    private static final String DETAIL_MACHINE_INFO = "ISPROP_GEN_DETAILMACHINEINFO";
    private static final String DISK_SPACE_TOTAL = "ISPROP_GEN_DISKSPACE_TOTAL";
    private static final String DISK_SPACE_USED = "ISPROP_GEN_DISKSPACE_USED";
    private static final String DISABLED = "ISPROP_GEN_DISABLED";
    private static final String VERSION = "ISPROP_GEN_VERSION";

    public ServerGeneralMetricsImpl(final OCAServiceAdmin serviceAdmin) {
        super(serviceAdmin);
    }

    /**
     * Returns the release version of the server.
     * 
     * @return the version number
     */
    public String getVersion() throws SDKException {
        return (String) super.getMetric(VERSION);
    }

    /**
     * Returns the operating system installed on the machine where the object is
     * on.
     * 
     * @return the operating system name.
     */
    public String getOperatingSystem() throws SDKException {
        return (String) super.getMetric(OS_NAME);
    }

    /**
     * get the processor name.
     * 
     * @return the processor name
     */
    public String getCPU() throws SDKException {
        return (String) super.getMetric(PROCESSOR_NAME);
    }

    /**
     * get the number of CPUs.
     * 
     * @return the number of CPUs
     */
    public int getCPUCount() throws SDKException {
        // Unlike getMetricInt, a missing metric throws NullPointerException here, and a
        // non-Integer value throws ClassCastException.
        return ((Integer) super.getMetric(CPU_QUANTITY)).intValue();

    }

    /**
     * get the amount of memory installed on this machine.
     * 
     * @return the size
     */
    public long getMemory() throws SDKException {
        // The size arrives as a Double and longValue drops the fraction, e.g. 2047.9 becomes 2047.
        return ((Double) super.getMetric(MEMORY_SIZE)).longValue();
    }

    /**
     * get the total size of hard disk.
     * 
     * @return return the size
     */
    public double getDiskSpaceTotal() throws SDKException {
        return ((Double) super.getMetric(DISK_SPACE_TOTAL)).doubleValue();
    }

    /**
     * Get the available hard disk space.
     * 
     * @return return the size.
     */
    public double getDiskSpaceAvailable() throws SDKException {
        // Used and total come from two separate server calls, so they may be read at different
        // moments; e.g. total 500.0 and used 120.5 give 379.5.
        final Double spaceUsed = (Double) super.getMetric(DISK_SPACE_USED);
        final double spaceTotal = getDiskSpaceTotal();
        return spaceTotal - spaceUsed.doubleValue();
    }

    /**
     * get the bootup time for this machine.
     * 
     * @return the start time
     */
    public Date getStartTime() throws SDKException {
        // A missing metric throws NullPointerException on doubleValue; the Double is handed to
        // DateConverter with a null second argument.
        final Double oleDate = (Double) super.getMetric( START_TIME );
        return DateConverter.toDate( oleDate.doubleValue(), null );
    }

    /**
     * get the current time on this machine.
     * 
     * @return the current time
     */
    public Date getCurrentTime() throws SDKException {
        final Double oleDate = (Double) super.getMetric( CURRENT_TIME );
        return DateConverter.toDate( oleDate.doubleValue(), null );
    }
}
