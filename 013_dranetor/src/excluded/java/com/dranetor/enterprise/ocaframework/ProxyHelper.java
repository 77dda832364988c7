/*
 * Looks up a public method by reflection, logging the failure and returning null instead of
 * throwing when the lookup fails.
 */
package com.dranetor.enterprise.ocaframework;

import com.dranetor.celib.trace.Logger2;
import com.dranetor.celib.trace.LoggerFactory;

import java.lang.reflect.Method;

public class ProxyHelper {

    private static final Logger2 logger = LoggerFactory.getLogger("com.dranetor.enterprise.ocaframework.ProxyHelper");
    
    public static Method method(Class debug, String methodName, Class[] params) {
        try {
            // getMethod finds only public methods, inherited ones included.
            return debug.getMethod(methodName, params);
        } catch (NoSuchMethodException e) {
            logger.error("method(): this should never happen", e);
        } catch (SecurityException e) {
            logger.error("method(): this should never happen", e);
        }
        // Callers must check for null before invoking.
        return null;
    }
}
