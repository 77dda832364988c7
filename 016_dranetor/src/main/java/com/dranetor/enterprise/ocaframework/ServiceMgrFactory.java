package com.dranetor.enterprise.ocaframework;

/**
 * Creates and holds the shared IServiceMgr instance.
 */
public class ServiceMgrFactory {
    private static IServiceMgr instance;

    /**
     * Returns the instance of the ServiceMgr. On first use the ServiceMgr is created and given its bootstrap directory and its directory.
     * 
     * @return The service mgr instance.
     */
    public static synchronized IServiceMgr getServiceMgr() {
        // Synchronized so that only one ServiceMgr, and so only one ORB, is created. Both
        // directories are set before the instance is returned.
        if (instance == null) {
            instance = new ServiceMgr();
            instance.setBootstrapDirectory(new RawSocketDirectory());
            instance.setDirectory(new RawAPSDirectory());
            // starts the clean-up of idle sessions, which the constructor leaves undone
            ((ServiceMgr) instance).initialize();
        }
        return instance;
    }

    /**
     * Resets the service mgr instance.
     */
    public static synchronized void reset() {
        // The next getServiceMgr call builds a new ServiceMgr. Callers still holding the old one
        // keep using it.
        instance = null;
    }

}
