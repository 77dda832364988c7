/*
 * Builds the int error codes for SDK-side failures, grouped into five numbered exception classes
 * plus an undefined class 0. The static block fills each blank final field by passing an error
 * number to one of five private helpers. Each helper fixes the class number and forwards to
 * makeErrorCode, which hands the pair to ExceptionCodeHandler.makeCode with the flag false.
 * Because the fields are blank finals, each must be assigned exactly once in that block, and
 * Error_Undefined must be assigned before the five lines that read it. The nested ExceptionClasses
 * repeats the class numbers as named constants.
 */
package com.dranetor.sdk.exception;

/**
 * This class keeps the list of Exception codes thrown by SDK.
 */
public class SDKExceptionCode {
	/**
	 * Built from class 0 and number 0; its value, not a literal 0, becomes the error number of the
	 * five class-specific undefined codes below.
	 */
	public static final int Error_Undefined;
	public static final int Error_SDKException_Undefined;
	public static final int Error_OCAFrameworkException_Undefined;
	public static final int Error_SDKBatchException_Undefined;
	public static final int Error_SecurityException_Undefined;
	public static final int Error_SecurityInfoException_Undefined;

	/**
	 * Its value comes from number 42 in class 1, not from its position in this list.
	 */
	public static final int Error_OCAFramework;
	public static final int Error_ServiceFailure;
	public static final int Error_CORBASystem;
	public static final int Error_CORBAUser;
	public static final int Error_URIFormat;
	public static final int Error_FileRead;
	public static final int Error_StreamRead;
	public static final int Error_FileWrite;
	public static final int Error_Unexpected;
	public static final int Error_InvalidPagingIndex;
	public static final int Error_InvalidObjectID;
	public static final int Error_PluginNotFound;
	public static final int Error_PluginNotFoundAtCMS;
	public static final int Error_PluginInitialization;
	public static final int Error_PluginCategory;
	public static final int Error_PropertyNotFound;
	public static final int Error_PropertyReadOnly;
	public static final int Error_InvalidCopyMode;
	public static final int Error_InvalidArg;
	public static final int Error_InvalidOperation;
	public static final int Error_UnexpectedValue;
	/**
	 * Class 1, number 21. Error_OCAFramework_ServiceNotFound is a separate code in class 2 with
	 * number 12, so a check for a missing service has to test both codes to catch either.
	 */
	public static final int Error_ServiceNotFound;
	/**
	 * A class 1 SDK code, despite the name not built by securityException, which uses class 4.
	 */
	public static final int Error_SecurityError;
	public static final int Error_NoRight;
	public static final int Error_InvalidRightKind;
	public static final int Error_NativeError;
	public static final int Error_TimeOut;
	public static final int Error_PageServerError;
	public static final int Error_ConfigurationError;
	public static final int Error_Serialization;
	public static final int Error_UnsupportedEnterpriseVersion;
	public static final int Error_DifferentEnterpriseVersion;
	public static final int Error_DifferentDeployment;
	public static final int Error_NotImplemented;
	public static final int Error_NoRightChildren;
	public static final int Error_ObjectNotFound;
	public static final int Error_SameDeployment;
	public static final int Error_EndOfFile;
	public static final int Error_InvalidCMSSyntax;
	public static final int Error_OutOfRange;
	public static final int Error_ContradictingValues;
	public static final int Error_MultiplePublicationDocumentsNotSupported;
	public static final int Error_AmbiguousDestinationUpdate;
	public static final int Error_TrustedPrincipalConfigError;
	/**
	 * Number 50, out of order: its assignment sits between numbers 44 and 45 in the static block.
	 */
	public static final int Error_EncryptionError;
	public static final int Error_SerializationError;
	public static final int Error_InvalidFileError;
	public static final int Error_OriginalObjectHasChanged;
	public static final int Error_InvalidNewPropertyValueNonNegativeOnly;

	/**
	 * Class 2 codes use numbers 1 to 15. Error_ServerError holds 15 although it is assigned first,
	 * so the next free number in this class is 16.
	 */
	public static final int Error_ServerError;
	public static final int Error_LogonFailover;
	public static final int Error_NotFoundInDirectory;
	public static final int Error_InvalidCMSPort;
	public static final int Error_CMSSocket;
	public static final int Error_ServiceConnection;
	public static final int Error_ServiceListing;
	public static final int Error_ClusterDown;
	public static final int Error_CMSNotUnique;
	public static final int Error_AllServersDown;
	public static final int Error_CommunicationError;
	public static final int Error_ServerGroupNotFound;
	public static final int Error_OCAFramework_ServiceNotFound;
	public static final int Error_SSLMissingArgument;
	public static final int Error_SSLFileOpenError;

	/**
	 * The only class 5 code besides Error_SecurityInfoException_Undefined; class 4 has no code
	 * here except Error_SecurityException_Undefined.
	 */
	public static final int Error_SecurityInfo_NoRight;

	/**
	 * Class 3 numbers 1 and 2.
	 */
	public static final int Error_BatchState;
	public static final int Error_BatchFailure;

	static {
		Error_Undefined = makeErrorCode(0,0);
		// The error number passed is the finished code Error_Undefined, so these five equal
		// sdkException(0) and its siblings only when makeCode(false, 0, 0) returns 0.
		Error_SDKException_Undefined = sdkException(Error_Undefined);
		Error_OCAFrameworkException_Undefined = ocaFrameworkException(Error_Undefined);
		Error_SDKBatchException_Undefined = sdkBatchException(Error_Undefined);
		Error_SecurityException_Undefined = securityException(Error_Undefined);
		Error_SecurityInfoException_Undefined = securityInfoException(Error_Undefined);


		// SDK error numbers run from 1 to 50 within class 1 (47 is SDKException.InvalidType's), and
		// the next free number is 51. Codes are compared as ints, so a number reused within the
		// class makes two constants equal.
		Error_OCAFramework = sdkException(42);
		Error_ServiceFailure = sdkException(1);
		Error_CORBASystem = sdkException(2);
		Error_CORBAUser = sdkException(3);
		Error_URIFormat = sdkException(4);
		Error_FileRead = sdkException(5);
		Error_StreamRead = sdkException(6);
		Error_FileWrite = sdkException(7);
		Error_Unexpected = sdkException(8);
		Error_InvalidPagingIndex = sdkException(9);
		Error_InvalidObjectID = sdkException(10);
		Error_PluginNotFound = sdkException(11);
		Error_PluginNotFoundAtCMS = sdkException(12);
		Error_PluginInitialization = sdkException(13);
		Error_PluginCategory = sdkException(14);
		Error_PropertyNotFound = sdkException(15);
		Error_PropertyReadOnly = sdkException(16);
		Error_InvalidCopyMode = sdkException(17);
		Error_InvalidArg = sdkException(18);
		Error_InvalidOperation = sdkException(19);
		Error_UnexpectedValue = sdkException(20);
		Error_ServiceNotFound = sdkException(21);
		Error_SecurityError = sdkException(22);
		Error_NoRight = sdkException(23);
		Error_InvalidRightKind = sdkException(24);
		Error_NativeError = sdkException(25);
		Error_TimeOut = sdkException(26);
		Error_PageServerError = sdkException(27);
		Error_ConfigurationError = sdkException(28);
		Error_Serialization = sdkException(29);
		Error_UnsupportedEnterpriseVersion = sdkException(30);
		Error_DifferentEnterpriseVersion = sdkException(31);
		Error_DifferentDeployment = sdkException(32);
		Error_NotImplemented = sdkException(33);
		Error_NoRightChildren = sdkException(34);
		Error_ObjectNotFound = sdkException(35);
		Error_SameDeployment = sdkException(36);
        Error_EndOfFile=sdkException(37);
        Error_InvalidCMSSyntax = sdkException(38);		
		Error_OutOfRange = sdkException(39);
		Error_ContradictingValues = sdkException(40);		
		Error_MultiplePublicationDocumentsNotSupported = sdkException(41);
		// NOTE: We can't use 42 here because it's taken by Error_OCAFramework
		Error_AmbiguousDestinationUpdate = sdkException(43);
        Error_TrustedPrincipalConfigError = sdkException(44);
        Error_EncryptionError = sdkException(50);
        Error_SerializationError = sdkException(45);
        Error_InvalidFileError=sdkException(46);
        Error_OriginalObjectHasChanged = sdkException(48);
        Error_InvalidNewPropertyValueNonNegativeOnly = sdkException(49);


        Error_ServerError = ocaFrameworkException(15);
		Error_LogonFailover = ocaFrameworkException(1);
		Error_NotFoundInDirectory = ocaFrameworkException(2);
		Error_InvalidCMSPort = ocaFrameworkException(3);
		Error_CMSSocket = ocaFrameworkException(4);
		Error_ServiceConnection = ocaFrameworkException(5);
		Error_ServiceListing = ocaFrameworkException(6);
		Error_ClusterDown = ocaFrameworkException(7);
		Error_CMSNotUnique = ocaFrameworkException(8);
		Error_AllServersDown = ocaFrameworkException(9);
		Error_CommunicationError = ocaFrameworkException(10);
		Error_ServerGroupNotFound = ocaFrameworkException(11);
		Error_OCAFramework_ServiceNotFound = ocaFrameworkException(12);
		Error_SSLMissingArgument = ocaFrameworkException(13);
		Error_SSLFileOpenError = ocaFrameworkException(14);

		Error_SecurityInfo_NoRight = securityInfoException(1);

		Error_BatchState = sdkBatchException(1);
		Error_BatchFailure = sdkBatchException(2);

	}

	/**
	 * Each helper pins one class number that matches the same-named constant in ExceptionClasses.
	 * The literal is not read from that constant, so a change on one side is not seen by the
	 * other.
	 */
	private static int sdkException(int errorNumber)
	{
		return makeErrorCode(1,errorNumber);
	}

	private static int ocaFrameworkException(int errorNumber)
	{
		return makeErrorCode(2,errorNumber);
	}

	private static int sdkBatchException(int errorNumber)
	{
		return makeErrorCode(3,errorNumber);
	}

	private static int securityException(int errorNumber)
	{
		return makeErrorCode(4,errorNumber);
	}

	private static int securityInfoException(int errorNumber)
	{
		return makeErrorCode(5,errorNumber);
	}

	/**
	 * ServerExceptionCode.makeErrorCode passes true here and uses the overlapping class numbers 1
	 * and 2, so for example class 1, number 1 built in both places differs only by this flag.
	 */
	private static int makeErrorCode(int exceptionClass,int errorNumber)
	{
		// Here Server exceptions and SDK exceptions have different meanings.
		return ExceptionCodeHandler.makeCode(false,exceptionClass,errorNumber);
	}

	/**
	 * A non-static inner class, but its fields are compile-time constants, so they are read as
	 * SDKExceptionCode.ExceptionClasses.SDKException without any instance.
	 */
	public class ExceptionClasses
	{
		/**
		 * 0 is the class used for Error_Undefined and so for every undefined code's base value.
		 */
		public final static int UNSPECIFIED     =0;
		public final static int SDKException    =1;
		public final static int OCAFrameworkException  =2;
		public final static int SDKBatchException     =3;
		public final static int SecurityException     =4;
		public final static int SecurityInfoException =5;
	}
}
