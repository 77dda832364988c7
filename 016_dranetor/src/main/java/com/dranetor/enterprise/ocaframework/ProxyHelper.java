/*
 * Looks up a public method by name and parameter types for proxy dispatch, logging and swallowing
 * lookup failures.
 */
package com.dranetor.enterprise.ocaframework;

import com.dranetor.celib.trace.Logger;
import com.dranetor.celib.trace.LoggerFactory;

import java.lang.reflect.Method;

public class ProxyHelper
{
   private static final Logger logger= LoggerFactory.getLogger("com.dranetor.enterprise.ocaframework.ProxyHelper");
        
   /**
    * Returns null when no such public method exists or a SecurityException is thrown; both cases
    * are logged as errors, so callers must check for null.
    */
   public static Method method(Class clazz, String name, Class[] paramsClass)
   {   
       try
       {
           return clazz.getMethod(name,paramsClass);
       }
       catch(NoSuchMethodException nsme)
       {
           logger.error("method(): this should never happen",nsme);
       }
       catch(SecurityException se)
       {
           logger.error("method(): this should never happen",se);
       }
       return null;       
   }
}
