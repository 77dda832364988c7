package com.dranetor.sdk.plugin.desktop.server.internal;

import com.dranetor.celib.holder.IntHolder;
import com.dranetor.celib.trace.f;
import com.dranetor.celib.trace.h;
import com.dranetor.sdk.exception.SDKException;

import java.util.Locale;

/**
 * Driver for the native Windows service manager (uses JNI to
 * talk to the native shared library).  This is a Windows-specific internal
 * class used by Enterprise SDK.
 *
 */
public class WindowsServiceManagerDriver
{
    /**
     * Trace object used for debugging.
     */
    private static final f log =
        h.a(
            "com.dranetor.sdk.plugin.desktop.server.internal.WindowsServiceManagerDriver");

    /**
     * Indicates whether the native libraries have already been loaded.
     */
    private static boolean loaded = false;

    /**
     * Object used to synchronize access to the "loaded" variable.
     */
    private static final Object LOCK = new Object();

    /**
     * Handle to the native ServiceMgrAPI object.
     */
    private int serviceApiHandle;

    /**
     * Holder for receiving any error codes that might be reported by the
     * native code.
     */
    private IntHolder lastError;

    /**
     * Default polling interval (in milliseconds).
     */
    private static final int POLL_INTERVAL_MS = 1000;

    /*
     * Attempt to load the native DLL as soon as the class is loaded.
     */
    static
    {
        // A failed load is logged, not thrown, so the class still initializes and the constructor
        // tries the load again. Only UnsatisfiedLinkError is caught. Any other exception raised
        // while loading escapes this block, and the class then fails to initialize.
        loadNative();
    }

    /**
     * Default constructor.
     *
     * @throws SDKException If the native DLL could not be loaded or if we
     * could not create the native ServiceMgrAPI object.
     */
    public WindowsServiceManagerDriver() throws SDKException
    {
        /*
         * Verify that the native DLL is loaded. This allows us to instantly
         * fail this method if the DLL cannot be loaded, instead of waiting
         * until later when we actually try to call a native method.
         */
        if (!isLoaded() && !loadNative())
        {
            /*
             * If we got here, the native DLL was not found.
             */
            throw new SDKException.ConfigurationError(
                "crystal.enterprise.javasdk.servicemgr.path",
                com.dranetor.celib.h.a.a().a("crystal.enterprise.javasdk.servicemgr.path"));
        }

        /*
         * Create a holder in which to receive any error information.
         */
        lastError = new IntHolder();

        /*
         * Initialize the native ServiceMgrAPI object.
         */
        int serviceApiObj = createServiceAPI(lastError);

        /*
         * If the handle returned was zero, that means something bad
         * happened.  throw an exception back to the caller.
         */
        if (0 == serviceApiObj)
        {
            // Both the code and the message come from lastError, which createServiceAPI has just
            // filled. The handle stays 0 here, so finalize frees nothing for an object that failed
            // to construct.
            throw new SDKException.NativeError(getLastErrorCode(),
                                               getErrorMessage(Locale.getDefault()));
        }

        /*
         * We successfully initialized our ServiceMgrAPI object, now we can store
         * the object's handle. Each native method will require this handle as a
         * parameter so we can use our native ServiceMgrAPI object.
         */
        this.serviceApiHandle = serviceApiObj;
    }

    /**
     * Logs on to the local computer using the specified user name, password,
     * and domain. Callers specify a logon port to be used (with either
     * LOGON32_PROVIDER_DEFAULT or LOGON32_PROVIDER_WINNT50
     * if the operating system is Windows 2000).
     *
     * @param userName The name of the user. The locally unique identifier (LUID)
     * for the newly logged-on user is created based on this name.
     * @param domain This is the name of the domain or server whose accounts
     * database contains the user name.
     * @param password This is the plaintext password for the user specified by
     * the supplied user name.
     * @param logonType Specifies the type of logon operation to perform.
     * @param logonProvider Specifies the logon provider.
     * @return Returns the token for the logged on user.
     * @throws SDKException If anything goes wrong.
     */
    public int doLogonUser(String userName, String domain, String password,
                           int logonType, int logonProvider) throws SDKException
    {
        // This is the object that will receive the token back from the logonUser
        // method.  The IntHolder exists so that the native code can set a value
        // that Java picks up on the other side of the JNI bridge.
        IntHolder nativeToken = new IntHolder();

        /*
         * Invoke the native method with our parameters. This native method
         * will be in the process of validating the user.
         */
        boolean logonUser = logonUser(this.serviceApiHandle,
                                      userName,
                                      domain,
                                      password,
                                      logonType,
                                      logonProvider,
                                      nativeToken,
                                      lastError);

        /*
         * If logonUser is false, throw an exception and return back to caller.
         */
        if (!logonUser)
        {
            // Arguments are evaluated left to right, so the code is read before the message is
            // formatted. Both read the same holder, so calls on one instance must not overlap, or
            // another call could overwrite the code in between.
            throw new SDKException.NativeError(getLastErrorCode(),
                                               getErrorMessage(Locale.getDefault()));
        }
        /*
         * Otherwise, we successfully logged in and we'll return the token.
         */
        else
        {
            // The token belongs to the caller. This class has no method that closes it.
            return nativeToken.get();
        }
    }

    /**
     * Allows the calling thread to impersonate the security context of a
     * logged-on user.
     * @param newUserToken A handle to a primary or impersonation
     * token that represents a user.
     * @throws SDKException If the impersonation fails.
     */
    public void doImpersonateLoggedOnUser(int newUserToken) throws SDKException
    {
        // The impersonation lasts until doRevertToSelf succeeds.
        boolean impersonateLoggedOnUser =
            impersonateLoggedOnUser(this.serviceApiHandle,
                                    newUserToken,
                                    lastError);

        /*
         * If impersonateLoggedOnUser is false, throw an exception back
         * to the caller.
         */
        if (!impersonateLoggedOnUser)
        {
            throw new SDKException.NativeError(getLastErrorCode(),
                                               getErrorMessage(Locale.getDefault()));
        }
    }

    /**
     * Retrieves the current status for the specified service. To query the
     * status of a service, the caller must have open the service for
     * SERVICE_QUERY_STATUS access.
     *
     * @param serviceHandle Handle to the service. This handle is returned by
     * the openService method.
     * @return returns the current service status.
     * @throws SDKException If anything goes wrong.
     */
    public int doQueryServiceStatus(int serviceHandle) throws SDKException
    {
        // This is the object that will receive the status back from the queryServiceStatus
        // method.
        IntHolder nativeStatus = new IntHolder();

        /*
         * Call our JNI method to query the current service status.
         */
        boolean queryServiceStatus = queryServiceStatus(this.serviceApiHandle,
            serviceHandle, nativeStatus, lastError);

        /*
         * Throw an exception if queryServiceStatus is false and return to caller.
         */
        if (!queryServiceStatus)
        {
            throw new SDKException.NativeError(getLastErrorCode(),
                                               getErrorMessage(Locale.getDefault()));
        }
        else
        {
            // The raw status value is returned. waitForService treats 1 as stopped and 4 as
            // running.
            return nativeStatus.get();
        }
    }

    /**
     * Establishes a connection to the service control manager and opens the
     * specified service control manager database, if it exists.
     *
     * @param machineName Pointer to a null-terminated string that specifies
     * the name of the target computer. If the pointer is NULL or
     * points to an empty string, the function connects to the service
     * control manager on the local computer.
     * @param databaseName Pointer to a null-terminated string that specifies
     * the name of the service control manager database to open.
     * @param desiredAccess Specifies the access to the service control manager.
     * @return Returns a handle to the service control manager database.
     * @throws SDKException
     */
    public int doOpenSCManager(String machineName, String databaseName,
                               int desiredAccess) throws SDKException
    {
        // A zero handle always means failure. A nonzero handle is meant to be released through
        // doCloseServiceHandler.
        int handle = openSCManager(this.serviceApiHandle,
                                    machineName,
                                    databaseName,
                                    desiredAccess,
                                    lastError);

        /*
         * If handle is 0 (zero), there was an error. Throw an exception with
         * the error information received from openSCManager() and return
         * to caller.
         */
        if (0 == handle)
        {
            throw new SDKException.NativeError(getLastErrorCode(),
                                               getErrorMessage(Locale.getDefault()));
        }
        else
        {
            return handle;
        }
    }

    /**
     * Opens an existing service.
     *
     * @param serviceManagerHandle Handle to the service control manager
     * database. This handle must be returned by the doOpenSCManager()
     * method and must have the SC_MANAGER_CONNECT access right.
     * @param serviceName Pointer to a null-terminated string specifying the
     * name of the service to be opened that is, the service name that
     * was specified in the name parameter when the CreateService()
     * function created the service
     * @param desiredAccess Specifies the access to the service. Before
     * granting the requested access, the system checks the access
     * token of the calling process.
     * @return Returns a handle to the service.
     * @throws SDKException If anything goes wrong.
     */
    public int doOpenService(int serviceManagerHandle, String serviceName,
                             int desiredAccess) throws SDKException
    {
        /*
         * Open a service via a JNI call to our function, which actually makes
         * a native DLL funciton call.
         */
        int handle = openService(this.serviceApiHandle,
                                 serviceManagerHandle,
                                 serviceName,
                                 desiredAccess,
                                 lastError);

        /*
         * If handle is 0 (zero), there was an error. Throw an exception with
         * the error information received from openService() and return
         * to caller.
         */
        if (0 == handle)
        {
            throw new SDKException.NativeError(getLastErrorCode(),
                                               getErrorMessage(Locale.getDefault()));
        }
        else
        {
            return handle;
        }
    }

    /**
     * Sends a control code to a service.
     *
     * @param serviceHandle Handle to the service. The handle must have the
     * SERVICE_USER_DEFINED_CONTROL access right.
     * @param userDefinedControlCode Specifies the control code for the service.
     * The values must be between 128 and 255, inclusive.
     * @return Returns the status of the service after the control code
     * was processed.
     * @throws SDKException If anything fails.
     */
    public int doControlService(int serviceHandle, int userDefinedControlCode)
    throws SDKException
    {
        // This is the object that will receive the status back from the controlService
        // method.  The IntHolder exists so that the native code can set a value
        // that Java picks up on the other side of the JNI bridge.
        IntHolder nativeRawOutput = new IntHolder();

        /*
         * Call the underlying controlService to process the given user
         * defined code.
         */
        boolean controlService = controlService(this.serviceApiHandle,
                                                serviceHandle,
                                                userDefinedControlCode,
                                                nativeRawOutput,
                                                lastError);

        // The success branch comes first here, but the rule matches the other methods: false means
        // the error is in lastError.
        if (controlService)
        {
            /*
             * Return the current status of the service to the caller.
             */
            return nativeRawOutput.get();
        }
        /*
         * If controlService was false, throw an exception.
         */
        else
        {
            throw new SDKException.NativeError(getLastErrorCode(),
                                               getErrorMessage(Locale.getDefault()));
        }
    }

    /**
     * Starts a service.
     *
     * @param serviceHandle Handle to the service. This handle is returned by
     * doOpenService() method. It must have the SERVICE_START access right.
     * @param startParams Array of strings that specifies command-line
     * string arguments for the service.
     * @throws SDKException If anything goes wrong.
     */
    public void doStartService(int serviceHandle, String[] startParams)
    throws SDKException
    {
        boolean startService = startService(this.serviceApiHandle,
            serviceHandle, startParams, lastError);

        /*
         * If startService returned false, throw and exception.
         */
        if (!startService)
        {
            // Any nonzero service handle stays open after this failure. The caller still has to
            // close it.
            throw new SDKException.NativeError(getLastErrorCode(),
                                               getErrorMessage(Locale.getDefault()));
        }
     }

    /**
     * Closes a handle to a service control manager database.
     *
     * @param serviceManagerHandle Handle to the service control manager
     * database. The handle must be obtained through a previous call to the
     * doOpenSCManager() method.
     * @throws SDKException If anything bad happens.
     */
    public void doCloseServiceHandler(int serviceManagerHandle)
    throws SDKException
    {
        boolean closeServiceHandle = closeServiceHandle(this.serviceApiHandle,
            serviceManagerHandle, lastError);

        /*
         * If the closeServiceHandle returns false, throw an exception.
         */
        if (!closeServiceHandle)
        {
            throw new SDKException.NativeError(getLastErrorCode(),
                                               getErrorMessage(Locale.getDefault()));
        }
    }

    /**
     * Terminates the impersonation of a client application.
     * @throws SDKException
     */
    public void doRevertToSelf() throws SDKException
    {
        boolean revertToSelf = revertToSelf(this.serviceApiHandle, lastError);

        /*
         * If the revertToSelf returns false, throw an exception.
         */
        if (!revertToSelf)
        {
            throw new SDKException.NativeError(getLastErrorCode(),
                                               getErrorMessage(Locale.getDefault()));
        }
    }

    /**
     * A helper method that "watches" a service to determine if the service
     * is running or stopped.
     * @param serviceHandle Handle to the service. This handle is returned by
     * the openService method.. The handle must have the
     * SERVICE_QUERY_STATUS access right.
     * @param timeout time in milliseconds after which the method will simply
     * return false.
     * @param untilStopped boolean value stating if the method should wait until
     * the service is stopped or not.
     * @return true if the operation succeeded, false otherwise
     * @throws SDKException If querying the service status fails.
     */
    public boolean waitForService(int serviceHandle, int timeout,
                                  boolean untilStopped) throws SDKException
    {
        // counter counts only time spent sleeping, not time spent in queries, so the real wait can
        // exceed timeout. A timeout of zero or less skips the loop and returns false without
        // querying. With timeout 2500 the status is queried at counter 0, 1000 and 2000. The last
        // failed check sleeps to 3000 and exits, so the total is three queries and up to three
        // seconds of sleep.
        int counter = 0;
        boolean waited = false;

        /*
         * Continue looping while we still have time available.
         */
        while (counter < timeout && !waited)
        {
            /*
             * Query the service's status.
             */
            int serviceStatus = doQueryServiceStatus(serviceHandle);

            /*
             * If we are waiting for service to stop and the currrent service status
             * is stopped (1), then we are done.
             */
            if (untilStopped
                    && serviceStatus == 1)
            {
                waited = true;
            }
            /*
             * Otherwise, if we are waiting for the service to start and the
             * current status of the service is running (4), then we are done.
             */
            else if (!untilStopped
                    && serviceStatus == 4)
            {
                waited = true;
            }
            /*
             * The service has not reached the desired state yet, so sleep
             * before polling again.
             */
            else
            {
                try
                {
                    Thread.sleep(POLL_INTERVAL_MS);
                    // The count advances only after a full, uninterrupted sleep. A failed
                    // doQueryServiceStatus propagates its SDKException out of this method in the
                    // middle of the wait.
                    counter += POLL_INTERVAL_MS;
                }
                catch (InterruptedException ie)
                {
                    // Stop waiting if the sleep is interrupted.
                    Thread.currentThread().interrupt();
                    break;
                }
            }
        }

        // Return our result (which will be false if the wait was interrupted or if the
        // service did not reach the desired state in time).
        return waited;
    }

    /**
     * Zeroing the handle makes a second call do nothing and keeps finalize from freeing it again.
     * Later do* calls pass the zero handle to the native methods.
     */
    public void doDestroyServiceAPI()
    {
        // Free the service API handle (also cleanup any memory).
        if (this.serviceApiHandle != 0)
        {
            destroyServiceAPI(this.serviceApiHandle);
            this.serviceApiHandle = 0;
        }
    }


    /**
     * Provides an accessor to the private lastError variable.
     *
     * @return lastError
     */
    public int getLastErrorCode()
    {
        // This is whatever value the most recent native call on this instance left in the holder.
        // lastError is set before createServiceAPI runs, so it is never null after construction.
        return this.lastError.get();
    }

    /**
     * Returns a description of an error that occurred within the native code.
     * @param locale locale to return error message in
     * @return the error message as a string
     */
    public String getErrorMessage(Locale locale)
    {
        // formatErrorMessage is static and does not take serviceApiHandle, so messages can still
        // be formatted after the handle is destroyed.
        return formatErrorMessage(getLastErrorCode(), locale);
    }

    /*
     * Override the finalize method to ensure that the native memory gets cleaned
     * up in case this Java ServiceAPI object gets GC'd before it is explicitly
     * deleted.
     *
     * @see java.lang.Object#finalize()
     */
    protected void finalize() throws Throwable
    {
        // The handle is not zeroed here. That is harmless, because the object is not used again
        // after finalization.
        super.finalize();

        // Free the service API handle (also cleanup any memory).
        if (this.serviceApiHandle != 0)
        {
            destroyServiceAPI(this.serviceApiHandle);
        }
    }

    /**
     * A helper method to handle loading out native DLL (which handles all
     * of the interaction with the Windows Service Control Manager).
     * @return true if the DLL is loaded, false if something bad happened
     * in the process of trying to load the library.
     */
    private static boolean loadNative()
    {
        // Declared outside the try so the catch block can include the path in its log message.
        String dllPath = null;
        try
        {
            // First attempt to load the native library using the path
            // that has been configured.
            dllPath = com.dranetor.celib.h.a.a().a("crystal.enterprise.javasdk.servicemgr.path");
            // System.load needs an absolute file name. A relative or missing path throws
            // UnsatisfiedLinkError and sends the code to the fallback.
            System.load(dllPath);
            setLoaded(true);
        }
        catch (UnsatisfiedLinkError ule1)
        {
            log.if_(
                "loadServiceMgr(): Using load to get " + dllPath + " failed",
                ule1);
            // loadLibrary takes a bare name, maps it to the platform file name
            // (ServiceManagerJNI.dll on Windows) and searches java.library.path.
            try
            {
                // If we land here, we were unable to locate the library via
                // a full path, so try to load via the library name and see
                // what happens.
                System.loadLibrary("ServiceManagerJNI");
                setLoaded(true);
            }
            catch (UnsatisfiedLinkError ule2)
            {
                // When both attempts fail, both errors are logged and false is returned. Throwing
                // is left to the constructor.
                log.if_(
                    "loadServiceMgr(): Using loadLibrary to get ServiceManagerJNI failed",
                    ule2);
            }
        }

        // Reads the shared flag rather than a local result, so a load completed by another thread
        // also counts.
        return isLoaded();
    }

    /**
     * Private setter to change the access to the loaded variable.
     *
     * @param isLoaded new value for loaded variable
     */
    private static void setLoaded(boolean isLoaded)
    {
        // loadNative itself is not synchronized, so two threads may both load the library. Java
        // ignores repeat loads of the same library in the same class loader, so that is harmless.
        synchronized (LOCK)
        {
            loaded = isLoaded;
        }
    }

    /**
     * Private getter used to get the "loaded" value in a synchronized manner.
     *
     * @return current value of "loaded"
     */
    private static boolean isLoaded()
    {
        synchronized (LOCK)
        {
            return loaded;
        }
    }

    //
    //
    // Native Method Declarations below this line
    //
    //
    private static native int createServiceAPI(IntHolder errorCode);

    /**
     * Every native that can fail reports it with a false or zero return and writes the cause into
     * the errorCode holder. Handles cross JNI as 32-bit ints.
     */
    private static native boolean queryServiceStatus(int serviceApiHandle,
        int serviceHandle, IntHolder serviceStatus, IntHolder errorCode);

    private static native boolean logonUser(int serviceApiHandle, String userName,
        String domain, String password,  int logonType, int logonProvider,
        IntHolder userToken, IntHolder errorCode);

    private static native boolean impersonateLoggedOnUser(int serviceApiHandle,
        int userToken, IntHolder errorCode);

    private static native int openSCManager(int serviceApiHandle,
        String lpMachineName, String lpDatabaseName, int dwDesiredAccess,
        IntHolder errorCode);

    private static native int openService(int serviceApiHandle,
        int servicesManagerHandle, String serviceName, int desiredAccess,
        IntHolder errorCode);

    private static native boolean controlService(int serviceApiHandle,
        int serviceHandle, int dwControl, IntHolder serviceStatus,
        IntHolder errorCode);

    private static native boolean startService(int serviceApiHandle,
        int serviceHandle, String[] startParams, IntHolder errorCode);

    private static native boolean closeServiceHandle(int serviceApiHandle,
        int serviceManagerHandle, IntHolder errorCode);

    private static native boolean revertToSelf(int serviceApiHandle,
            IntHolder errorCode);

    /**
     * Takes no error holder, so a failure while freeing the native object is never reported.
     */
    private static native void destroyServiceAPI(int serviceApiHandle);

    private static native String formatErrorMessage(int errorId, Locale locale);
}
