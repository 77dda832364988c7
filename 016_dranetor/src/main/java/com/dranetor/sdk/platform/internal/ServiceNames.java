package com.dranetor.sdk.platform.internal;

/**
 * Names of internal services.
 */
public interface ServiceNames
{
   /**
    * The ReportAdd service.
    */
   public static final String REPORT_ADD_COMPONENT = "ReportAdd";

   /**
    * The ServiceManagerJNI service.
    */
   public static final String SERVICE_MANAGER_JNI = "ServiceManagerJNI";
}
