/*
 * Lazily builds one shared service manager under the class lock, wiring its bootstrap directory
 * and directory and starting session cleanup before returning it; reset drops it so the next call
 * builds a new one.
 */
package com.dranetor.enterprise.ocaframework;

/**
 * Creates and holds the single instance of the Service Manager.
 */
public class ServiceMgrFactory {

    private static IServiceMgr instance = null;

    public static synchronized IServiceMgr getServiceMgr() {
        if (instance == null) {
            instance = new ServiceMgr();
            instance.setBootstrapDirectory(new RawSocketDirectory());
            instance.setDirectory(new RawAPSDirectory());
            ((ServiceMgr) instance).startSessionCleanup();
        }
        return instance;
    }
    
    public static synchronized void reset() {
    	instance = null;
    }
}
