/*
 * Builds the int codes for errors reported by the server, in two numbered classes, InfoStore (1)
 * and Security (2), plus an undefined class 0. The static block assigns each blank final once by
 * passing an error number to infoStoreException or securityException. Those helpers fix the class
 * and forward to makeErrorCode, which calls ExceptionCodeHandler.makeCode with the flag true. That
 * flag is the one argument that separates these codes from SDKExceptionCode's overlapping class
 * numbers. ERROR_UNDEFINED has to be assigned before the two lines that read it.
 */
package com.dranetor.sdk.exception;

/**
 * This class keeps the list of Exception codes thrown from server portion of code.
 */
public class ServerExceptionCode
{
    /**
     * Class 0, number 0; its value, not a literal 0, is the error number of the two class-specific
     * undefined codes.
     */
    public final static int ERROR_UNDEFINED;
    /**
     * Equals infoStoreException(0) only when makeCode(true, 0, 0) returns 0.
     */
    public final static int ERROR_INFOSTORE_UNDEFINED;
    public final static int ERROR_SECURITY_UNDEFINED;

    /**
     * InfoStore codes, class 1, numbered in declaration order.
     */
    public final static int ERROR_INFOSTORE_SECURITY_VIOLATION;
    public final static int ERROR_INFOSTORE_COMMIT;
    public final static int ERROR_INFOSTORE_BAD_QUERYSTRING;
    public final static int ERROR_INFOSTORE_MEM_ALLOCATION;
    public final static int ERROR_INFOSTORE_OBJECT_NONEXIST;
    public final static int ERROR_INFOSTORE_OBJECT_NAME;
    public final static int ERROR_INFOSTORE_OBJECT_DUP_NAME;
    public final static int ERROR_INFOSTORE_OBJECT_CREATE;
    public final static int ERROR_INFOSTORE_OBJECT_DELETE;
    public final static int ERROR_INFOSTORE_OBJECT_UPDATE;
    public final static int ERROR_INFOSTORE_OBJECT_MOVE;
    public final static int ERROR_INFOSTORE_OBJECT_SYSTEM;
    public final static int ERROR_INFOSTORE_OBJECT_RETRIEVE;
    public final static int ERROR_INFOSTORE_OBJECT_PARENT;
    public final static int ERROR_INFOSTORE_INSTANCE_UPDATE;
    public final static int ERROR_INFOSTORE_INSTANCE_NONEXIST;
    public final static int ERROR_INFOSTORE_INSTANCE_SCHEDULE;
    public final static int ERROR_INFOSTORE_RIGHT_CREATE;
    public final static int ERROR_INFOSTORE_RIGHT_DELETE;
    public final static int ERROR_INFOSTORE_RIGHT_MOVE;
    public final static int ERROR_INFOSTORE_RIGHT_INSTANCEOP;
    public final static int ERROR_INFOSTORE_RIGHT_UPDATEOBJECT;
    public final static int ERROR_INFOSTORE_RIGHT_UPDATEINSTANCE;
    public final static int ERROR_INFOSTORE_RIGHT_SCHEDULE;
    public final static int ERROR_INFOSTORE_GROUP_UPDATE;
    public final static int ERROR_INFOSTORE_FAVORITE_DELETE;
    public final static int ERROR_INFOSTORE_FAVORITE_CREATE;
    public final static int ERROR_INFOSTORE_FAVORITE_MOVE;
    public final static int ERROR_INFOSTORE_INSTANCE_PLUGIN;
    public final static int ERROR_INFOSTORE_THREAD_TIMEOUT;
    /**
     * The server did not carry out the operation and asks for the same operation to be sent
     * again.
     */
    public final static int ERROR_INFOSTORE_RETRY_OPERATION;

    /**
     * Security codes, class 2, numbered 1 to 19 in declaration order; the next free number is 20.
     */
    public final static int ERROR_SECURITY_FAILED;
    public final static int ERROR_SECURITY_NOT_SUPPORTED;
    public final static int ERROR_SECURITY_PASSWORD;
    public final static int ERROR_SECURITY_NOT_FOUND;
    public final static int ERROR_SECURITY_DISABLED;
    public final static int ERROR_SECURITY_WRONG_TYPE;
    public final static int ERROR_SECURITY_BATCH_MODE;
    public final static int ERROR_SECURITY_DENIED;
    public final static int ERROR_SECURITY_BUFFER_TOO_SMALL;
    public final static int ERROR_SECURITY_PLUGIN_ERROR;
    public final static int ERROR_SECURITY_LICENSE;
    public final static int ERROR_SECURITY_LOGON_DISABLED;
    /**
     * The five password-policy codes take numbers 13 to 17 in a row.
     */
    public final static int ERROR_SECURITY_PASSWORD_TOOSHORT;
    public final static int ERROR_SECURITY_PASSWORD_TOOSIMPLE;
    public final static int ERROR_SECURITY_PASSWORD_TOOLONG;
    public final static int ERROR_SECURITY_PASSWORD_ISREPEATED;
    public final static int ERROR_SECURITY_PASSWORD_TOOSOON;
    public final static int ERROR_SECURITY_INVALID_SESSION_ID;
    public final static int ERROR_SECURITY_TOKEN_EXCEEDS_LIMIT;

    static
    {
        // Must come first: the next two lines read ERROR_UNDEFINED, and Java rejects reading a
        // blank static final by simple name before it is assigned.
        ERROR_UNDEFINED = makeErrorCode(0,0);
        ERROR_INFOSTORE_UNDEFINED = infoStoreException(ERROR_UNDEFINED);
        ERROR_SECURITY_UNDEFINED = securityException(ERROR_UNDEFINED);
        // InfoStore numbers run from 1 to 31 in class 1, and the next free number is 32. A reused
        // number would make two constants compare equal.
        ERROR_INFOSTORE_SECURITY_VIOLATION = infoStoreException(1);
        ERROR_INFOSTORE_COMMIT = infoStoreException(2);
        ERROR_INFOSTORE_BAD_QUERYSTRING = infoStoreException(3);
        ERROR_INFOSTORE_MEM_ALLOCATION = infoStoreException(4);
        ERROR_INFOSTORE_OBJECT_NONEXIST = infoStoreException(5);
        ERROR_INFOSTORE_OBJECT_NAME = infoStoreException(6);
        ERROR_INFOSTORE_OBJECT_DUP_NAME = infoStoreException(7);
        ERROR_INFOSTORE_OBJECT_CREATE = infoStoreException(8);
        ERROR_INFOSTORE_OBJECT_DELETE = infoStoreException(9);
        ERROR_INFOSTORE_OBJECT_UPDATE = infoStoreException(10);
        ERROR_INFOSTORE_OBJECT_MOVE = infoStoreException(11);
        ERROR_INFOSTORE_OBJECT_SYSTEM = infoStoreException(12);
        ERROR_INFOSTORE_OBJECT_RETRIEVE = infoStoreException(13);
        ERROR_INFOSTORE_OBJECT_PARENT = infoStoreException(14);
        ERROR_INFOSTORE_INSTANCE_UPDATE = infoStoreException(15);
        ERROR_INFOSTORE_INSTANCE_NONEXIST = infoStoreException(16);
        ERROR_INFOSTORE_INSTANCE_SCHEDULE = infoStoreException(17);
        ERROR_INFOSTORE_RIGHT_CREATE = infoStoreException(18);
        ERROR_INFOSTORE_RIGHT_DELETE = infoStoreException(19);
        ERROR_INFOSTORE_RIGHT_MOVE = infoStoreException(20);
        ERROR_INFOSTORE_RIGHT_INSTANCEOP = infoStoreException(21);
        ERROR_INFOSTORE_RIGHT_UPDATEOBJECT = infoStoreException(22);
        ERROR_INFOSTORE_RIGHT_UPDATEINSTANCE = infoStoreException(23);
        ERROR_INFOSTORE_RIGHT_SCHEDULE = infoStoreException(24);
        ERROR_INFOSTORE_GROUP_UPDATE = infoStoreException(25);
        ERROR_INFOSTORE_FAVORITE_DELETE = infoStoreException(26);
        ERROR_INFOSTORE_FAVORITE_CREATE = infoStoreException(27);
        ERROR_INFOSTORE_FAVORITE_MOVE = infoStoreException(28);
        ERROR_INFOSTORE_INSTANCE_PLUGIN = infoStoreException(29);
        ERROR_INFOSTORE_THREAD_TIMEOUT = infoStoreException(30);
        ERROR_INFOSTORE_RETRY_OPERATION = infoStoreException(31);
        // Security numbers restart at 1; they are told apart from InfoStore's 1 to 19 only by the
        // class number 2 that securityException passes.
        ERROR_SECURITY_FAILED = securityException(1);
        ERROR_SECURITY_NOT_SUPPORTED = securityException(2);
        ERROR_SECURITY_PASSWORD = securityException(3);
        ERROR_SECURITY_NOT_FOUND = securityException(4);
        ERROR_SECURITY_DISABLED = securityException(5);
        ERROR_SECURITY_WRONG_TYPE = securityException(6);
        ERROR_SECURITY_BATCH_MODE = securityException(7);
        ERROR_SECURITY_DENIED = securityException(8);
        ERROR_SECURITY_BUFFER_TOO_SMALL = securityException(9);
        ERROR_SECURITY_PLUGIN_ERROR = securityException(10);
        ERROR_SECURITY_LICENSE = securityException(11);
        ERROR_SECURITY_LOGON_DISABLED = securityException(12);
        ERROR_SECURITY_PASSWORD_TOOSHORT = securityException(13);
        ERROR_SECURITY_PASSWORD_TOOSIMPLE = securityException(14);
        ERROR_SECURITY_PASSWORD_TOOLONG = securityException(15);
        ERROR_SECURITY_PASSWORD_ISREPEATED = securityException(16);
        ERROR_SECURITY_PASSWORD_TOOSOON = securityException(17);
        ERROR_SECURITY_INVALID_SESSION_ID = securityException(18);
        ERROR_SECURITY_TOKEN_EXCEEDS_LIMIT = securityException(19);
    }

    /**
     * Pins class 1, matching ExceptionClasses.InfoStore. The literal is not read from that
     * constant, so the two have to be kept in step by hand.
     */
    private static int infoStoreException(int errorNumber)
    {
        return makeErrorCode(1,errorNumber);
    }

    /**
     * Pins class 2, matching ExceptionClasses.Security.
     */
    private static int securityException(int errorNumber)
    {
        return makeErrorCode(2,errorNumber);
    }

    /**
     * infoStoreException(1) here and SDKExceptionCode's sdkException(1) pass the same class and
     * number to makeCode, so this true flag is all that makes them different codes.
     */
    private static int makeErrorCode(int exceptionClass, int errorNumber)
    {
        // Here Server exceptions and SDK exceptions have different meanings.
        return ExceptionCodeHandler.makeCode(true,
                                             exceptionClass,
                                             errorNumber);
    }

    /**
     * Holds only compile-time constants, so they are read as
     * ServerExceptionCode.ExceptionClasses.Security without an instance. The same numbers name
     * other classes in SDKExceptionCode.ExceptionClasses, where 2 is OCAFrameworkException.
     */
    public class ExceptionClasses
    {
        /**
         * 0 is the class of ERROR_UNDEFINED.
         */
        public final static int UNSPECIFIED = 0;
        public final static int InfoStore = 1;
        public final static int Security = 2;
    }
}
