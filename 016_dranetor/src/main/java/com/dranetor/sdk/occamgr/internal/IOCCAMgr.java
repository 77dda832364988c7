package com.dranetor.sdk.occamgr.internal;

import com.dranetor.sdk.exception.SDKException;

/**
 * Looks up an OCCA factory by service name. A service that cannot be found or built ends in
 * SDKException.ServiceNotFound rather than a null result.
 */
public interface IOCCAMgr {

   /**
    * This method returns the OCCAFactory for the service identified by the name
    * parameter.
    * 
    * The Java resource META-INF/CrystalEnterprise.Services/serviceName.properties
    * must exist in the classpath. Its purpose is to give us an indirection between the
    * well known name of the OCCA service and the Java fully qualified factory class
    * named by its "factory" property.
    * 
    * 
    * @throws SDKException.ServiceNotFound when the factory cannot be instantiated.
    */
   IOCCAFactory getOCCAFactory(String serviceName) throws SDKException;

   /**
    * Like getOCCAFactory, but the factory is returned untyped: it may be an IOCCAFactory or a
    * factory of another kind (a POJO service factory, for instance).
    *
    * @throws SDKException.ServiceNotFound when the factory cannot be instantiated.
    */
   Object getOCCAFactory2(String serviceName) throws SDKException;

}
