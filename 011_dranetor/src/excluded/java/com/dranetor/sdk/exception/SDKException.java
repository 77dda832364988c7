/*
 * Defines the SDK's exception hierarchy: a base class whose constructors forward message
 * arguments, an optional cause and an error code to AbstractException, plus one nested subclass
 * per error condition. Subclasses built with a cause pass their code through getErrorCode with
 * their own SDKExceptionCode constant as the default. Subclasses built without a cause pass that
 * constant directly. Static map methods turn CORBA system and user exceptions, server-side
 * oca_abuse errors and client framework exceptions into SDKException instances. The ErrorCode
 * nested class lists numeric codes, and Serialization carries an SDKException inside an
 * ObjectStreamException.
 */
package com.dranetor.sdk.exception;

import com.dranetor.celib.exception.AbstractException;
import com.dranetor.enterprise.ocaframework.OCAFrameworkException;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.dranetor.thirdparty.org.omg.CORBA.SystemException;
import com.dranetor.thirdparty.org.omg.CORBA.UserException;

import java.io.ObjectStreamException;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Base class used by all the SDK Exceptions.
 */
public class SDKException extends AbstractException {

    /**
     * Argument-only form with no explicit code: the code given to the superclass is whatever
     * getErrorCode returns for the cause, with Error_Undefined as the default argument.
     */
    protected SDKException(String[] args, Exception cause) {
        super(args, cause, getErrorCode(cause, SDKExceptionCode.Error_Undefined));
    }

    /**
     * Same code rule as above, but the message is looked up by key in the resource bundle named
     * here rather than taken from the default message source.
     */
    protected SDKException(String resourceBundleName,
                           String key,
                           String[] args, Exception cause) {
        super(resourceBundleName, key, args, cause, getErrorCode(cause, SDKExceptionCode.Error_Undefined));
    }

    /**
     * Same as the bundle-name form, except the caller supplies an already loaded ResourceBundle,
     * so no lookup by name happens here.
     */
    protected SDKException(ResourceBundle resourceBundle,
                           String key,
                           String[] args, Exception cause) {
        super(resourceBundle, key, args, cause, getErrorCode(cause, SDKExceptionCode.Error_Undefined));
    }

    /**
     * Explicit-code constructors pass the code to the superclass unchanged. This lets each nested
     * subclass choose between a fixed constant and a value it computed itself with getErrorCode.
     */
    protected SDKException(String[] args, Exception cause, int errorCode) {
        super(args, cause, errorCode);
    }

    protected SDKException(String resourceBundleName,
                           String key,
                           String[] args, Exception cause, int errorCode) {
        super(resourceBundleName, key, args, cause, errorCode);
    }

    protected SDKException(ResourceBundle resourceBundle,
                           String key,
                           String[] args, Exception cause, int errorCode) {
        super(resourceBundle, key, args, cause, errorCode);
    }

    /**
     * The public accessors below only delegate to AbstractException and so expose its behavior on
     * this type. Subclasses such as OCAFramework and SDKBatchException override getMessage(Locale)
     * or getDetail to change what gets reported.
     */
    public Throwable getCause() {
        return super.getCause();
    }

    public String getDetail() {
        return super.getDetail();
    }

    public String getMessage() {
        return super.getMessage();
    }

    public String getMessage(Locale locale) {
        return super.getMessage(locale);
    }

    /**
     * Kept protected so subclasses can reach the argument array. OCAFramework writes its first
     * element just before formatting a message.
     */
    @Override
    protected String[] getMessageArgs() {
        return super.getMessageArgs();
    }

    /**
     * Returns the code fixed at construction: either a SDKExceptionCode constant or the value
     * getErrorCode produced from the cause.
     */
    public int getExceptionCode() {
        return super.getExceptionCode();
    }

    public String toString() {
        return super.toString();
    }

    //
    // Static "map" functions just constructor shortcuts
    //

    /**
     * Maps <code>SystemException</code> to <code>SDKException</code>
     */
    public static SDKException map(SystemException e) {
        // Every CORBA system exception becomes a CORBASystem, whose code comes from getErrorCode
        // with Error_CORBASystem as the default.
        return new CORBASystem(e);
    }//end of map(SystemException)

    /**
     * Maps <code>UserException</code> to <code>SDKException</code>
     */
    public static SDKException map(UserException e) {
        // Every CORBA user exception becomes a CORBAUser, whose code comes from getErrorCode with
        // Error_CORBAUser as the default.
        return new CORBAUser(e);
    }//end of map(UserException)

    /**
     * Maps Enterprise's server exception to <code>SDKException</code>
     */
    public static SDKException map(oca_abuse e) {
        // Conversion of server-reported errors is left entirely to SDKServerException.map. The
        // framework overload below uses the same call for wrapped server errors.
        return SDKServerException.map(e);
    }//end of map(oca_abuse)

    /**
     * Maps Enterprise's client exception to <code>SDKException</code>
     */
    public static SDKException map(
            com.dranetor.enterprise.ocaframework.OCAFrameworkException e) {
        // A ServerError is unwrapped, and its cause must be an oca_abuse because it is cast before
        // being handed to SDKServerException.map. Any other framework exception is treated as
        // raised on the client and wrapped in OCAFramework, which fills its message from the
        // framework exception later.
        if ( e instanceof
                com.dranetor.enterprise.ocaframework.OCAFrameworkException.
                ServerError ) {
            // the framework wraps an error reported by the server
            return SDKServerException.map(
                    ( oca_abuse ) e.getCause());
        } else {
            // this exception was thrown by framework in client
            return new OCAFramework(e);
        }
    }//end of map(com.dranetor.enterprise.ocaframework.OCAFrameworkException)

    /**
     * Numeric error codes 0 to 46, numbered in declaration order. The constructors in this class
     * pass SDKExceptionCode constants, not these fields.
     */
    public static class ErrorCode {
        public static final int Error_Unknown = 0;
        public static final int Error_ServiceFailure = 1;
        public static final int Error_CORBASystem = 2;
        public static final int Error_CORBAUser = 3;
        public static final int Error_URIFormat = 4;
        public static final int Error_FileRead= 5;
        public static final int Error_StreamRead = 6;
        public static final int Error_FileWrite = 7;
        public static final int Error_Unexpected = 8;
        public static final int Error_InvalidPagingIndex = 9;
        public static final int Error_InvalidObjectID = 10;
        public static final int Error_PluginNotFound = 11;
        public static final int Error_PluginNotFoundAtCMS = 12;
        public static final int Error_PluginInitialization = 13;
        public static final int Error_PluginCategory = 14;
        public static final int Error_PropertyNotFound = 15;
        public static final int Error_PropertyReadOnly = 16;
        public static final int Error_InvalidCopyMode = 17;
        public static final int Error_InvalidArg = 18;
        public static final int Error_InvalidOperation = 19;
        public static final int Error_UnexpectedValue = 20;
        public static final int Error_ServiceNotFound = 21;
        public static final int Error_SecurityError = 22;
        public static final int Error_NoRight = 23;
        public static final int Error_InvalidRightKind = 24;
        public static final int Error_NativeError = 25;
        public static final int Error_TimeOut = 26;
        public static final int Error_PageServerError = 27;
        public static final int Error_ConfigurationError = 28;
        public static final int Error_Serialization = 29;
        public static final int Error_UnsupportedEnterpriseVersion
                = 30;
        public static final int Error_DifferentEnterpriseVersion
                = 31;
        public static final int Error_DifferentDeployment = 32;
        public static final int Error_NotImplemented = 33;
        public static final int Error_NoRightChildren = 34;
        public static final int Error_ObjectNotFound = 35;
        public static final int Error_SameDeployment = 36;
        public static final int Error_EndOfFile = 37;
        public static final int Error_InvalidCMSSyntax = 38;
        public static final int Error_OutOfRange = 39;
        public static final int Error_ContradictingValues = 40;
        public static final int Error_MultiplePublicationDocumentsNotSupported = 41;
        public static final int Error_OCAFramework = 42;
        public static final int Error_AmbiguousDestinationUpdate = 43;
        public static final int Error_TrustedPrincipalConfigError = 44;
        /**
         * Aliases Error_TrustedPrincipalConfigError, so both names equal 44 and a code of 44 alone
         * does not tell the two conditions apart.
         */
        public static final int Error_EncryptionError = Error_TrustedPrincipalConfigError;
        public static final int Error_SerializationError = 45;
        public static final int Error_InvalidFileError = 46;
    }

    /**
     * Takes no message arguments and no cause, so every instance carries Error_InvalidFileError.
     */
    public static class InvalidFileError
            extends SDKException {
        public InvalidFileError() {
            super( new String[] {  }, null,
                    SDKExceptionCode.Error_InvalidFileError );
        }
    }//end of class InvalidFileError

    public static class SerializationError
            extends SDKException {
        /**
         * The cause is kept for getCause, but the code is the fixed Error_SerializationError
         * rather than a value derived through getErrorCode.
         */
        public SerializationError( Exception cause ) {
            super( new String[] {  }, cause,
                    SDKExceptionCode.Error_SerializationError );
        }
    }//end of class SerializationError

    public static class EncryptionError
            extends SDKException {
        /**
         * Like SerializationError, the cause is stored but has no influence on the code.
         */
        public EncryptionError( Exception cause ) {
            super( new String[] {  }, cause,
                    SDKExceptionCode.Error_EncryptionError );
        }
    }//end of class EncryptionError

    public static class TrustedPrincipalConfigError
            extends SDKException {
        public TrustedPrincipalConfigError() {
            super( new String[] {  }, null,
                    SDKExceptionCode.Error_TrustedPrincipalConfigError );
        }
    }//end of class TrustedPrincipalConfigError

    public static class AmbiguousDestinationUpdate
            extends SDKException {
        public AmbiguousDestinationUpdate() {
            super( new String[] {  }, null,
                    SDKExceptionCode.Error_AmbiguousDestinationUpdate );
        }
    }//end of class AmbiguousDestinationUpdate

    public static class MultiplePublicationDocumentsNotSupported
            extends SDKException {
        public MultiplePublicationDocumentsNotSupported() {
            super( new String[] {  }, null,
                    SDKExceptionCode.Error_MultiplePublicationDocumentsNotSupported );
        }
    }//end of class MultiplePublicationDocumentsNotSupported

    /**
     * SDK Error: contradicting values
     */
    public static class ContradictingValues
            extends SDKException {
        /**
         * Each of the four objects has toString called on it, so none may be null. The message
         * receives them in the order value1, value2, param1, param2.
         */
        public ContradictingValues( Object value1, Object value2,
                                    Object param1, Object param2 ) {
            super( new String[] {
                value1.toString(),
                value2.toString(),
                param1.toString(),
                param2.toString()
            }, null,
                    SDKExceptionCode.Error_ContradictingValues );
        }
    }//end of class ContradictingValues

    /**
     * SDK Error: the value is out of range
     */
    public static class OutOfRange
            extends SDKException {
        /**
         * Worked example: OutOfRange(12, 0, 10) produces the argument array {"12", "0", "10"},
         * with each element formatted by Integer.toString.
         */
        public OutOfRange( int value, int min, int max ) {
            super( new String[] {
                Integer.toString( value ),
                Integer.toString( min ),
                Integer.toString( max )
            }, null,
                    SDKExceptionCode.Error_OutOfRange );
        }
    }//end of class OutOfRange

    public static class InvalidCMSSyntax
            extends SDKException {
        public InvalidCMSSyntax( String query ) {
            // The query text is passed unchanged as the single message argument.
            super( new String[] { query }, null,
                    SDKExceptionCode.Error_InvalidCMSSyntax );
        }
    }//end of class InvalidCMSSyntax

    /**
     * SDK Error: unexpected end of file
     */
    public static class EndOfFile
            extends SDKException {
        public EndOfFile() {
            // Passes null instead of an argument array, unlike the empty arrays used by
            // InvalidFileError and the classes near it.
            super( null, null,
                    SDKExceptionCode.Error_EndOfFile );
        }
    }//end of class EndOfFile

    public static class SameDeployment
            extends SDKException {
        public SameDeployment() {
            super( null, null,
                    SDKExceptionCode.Error_SameDeployment );
        }
    }//end of class SameDeployment

    public static class ObjectNotFound
            extends SDKException {
        public ObjectNotFound( String clsID ) {
            super( new String[] { clsID }, null,
                    SDKExceptionCode.Error_ObjectNotFound );
        }
    }//end of class ObjectNotFound

    public static class NoRightChildren
            extends SDKException {
        /**
         * Both identifiers become message arguments in the order given: the right first, the
         * private right second.
         */
        public NoRightChildren( int rightID, int privateRightID ) {
            super( new String[] {
                Integer.toString( rightID ),
                Integer.toString( privateRightID )
            }, null,
                    SDKExceptionCode.Error_NoRightChildren );
        }

        /**
         * Pads the second argument with an empty string so the array keeps two elements like the
         * other constructor. For example, NoRightChildren(7) yields {"7", ""}.
         */
        public NoRightChildren( int rightID ) {
            super( new String[] {
                Integer.toString( rightID ),
                ""
            }, null,
                    SDKExceptionCode.Error_NoRightChildren );
        }
    }//end of class NoRightChildren

    public static class NotImplemented
            extends SDKException {
        public NotImplemented( String f ) {
            super( new String[] { f }, null,
                    SDKExceptionCode.Error_NotImplemented );
        }
    }//end of class NotImplemented

    public static class DifferentDeployment
            extends SDKException {
        public DifferentDeployment( String ln1, String ln2 ) {
            // The two names are passed in the order given and are not compared here.
            super( new String[] { ln1, ln2 }, null,
                    SDKExceptionCode.Error_DifferentDeployment );
        }
    }//end of class DifferentDeployment

    public static class DifferentEnterpriseVersion
            extends SDKException {
        public DifferentEnterpriseVersion( int v1, int v2 ) {
            // The two versions become the message arguments in the order given. For example, (5,
            // 6) yields {"5", "6"}.
            super( new String[] {
                Integer.toString( v1 ),
                Integer.toString( v2 )
            }, null,
                    SDKExceptionCode.Error_DifferentEnterpriseVersion );
        }
    }//end of class DifferentEnterpriseVersion

    public static class UnsupportedEnterpriseVersion
            extends SDKException {
        public UnsupportedEnterpriseVersion( int minVer, int maxVer ) {
            // Both bounds are formatted with Integer.toString. For example, (10, 14) yields {"10",
            // "14"}.
            super( new String[] {
                Integer.toString( minVer ),
                Integer.toString( maxVer )
            }, null,
                    SDKExceptionCode.Error_UnsupportedEnterpriseVersion );
        }
    }//end of class UnsupportedEnterpriseVersion

    /**
     * An <code>ObjectStreamException</code> that wraps an
     * <code>SDKException</code>. The wrapped exception is returned as the
     * cause, and its message in the default locale is returned as the message.
     */
    public static class Serialization
            extends ObjectStreamException {

        /**
         * Holds the wrapped exception. getCause returns this field rather than any inherited
         * cause, and getMessage formats it.
         */
        private SDKException cause = null;

        public Serialization( SDKException e ) {
            cause = e;
        }//end of constructor

        /**
         * A framework exception is first converted through map. A ServerError therefore ends up as
         * the server-side SDKException, and anything else ends up as OCAFramework.
         */
        public Serialization( OCAFrameworkException e ) {
            cause = map( e );
        }//end of constructor

        /**
         * Returns the wrapped SDKException set by a constructor, so callers can recover the SDK
         * error and its code from the stream exception.
         */
        public Throwable getCause() {
            return cause;
        }//end of getCause()

        public String getMessage() {
            // Formats the wrapped exception's message in the JVM default locale as it stands at
            // the moment of the call.
            return cause.getMessage( java.util.Locale.getDefault() );
        }//end of getMessage()
    }//end of class Serialization

    public static class ConfigurationError
            extends SDKException {
        public ConfigurationError( String pluginName, String methodName ) {
            // Without a cause, the code is the fixed Error_ConfigurationError.
            super( new String[] { pluginName, methodName }, null,
                    SDKExceptionCode.Error_ConfigurationError );
        }

        public ConfigurationError( String pluginName, String methodName,
                                   Exception cause ) {
            // With a cause, getErrorCode decides the code, using Error_ConfigurationError as the
            // default. Both forms carry the plugin and method names as the two arguments.
            super( new String[] { pluginName, methodName }, cause,
                    getErrorCode( cause, SDKExceptionCode.Error_ConfigurationError ));
        }
    }//end of class ConfigurationError

    /**
     * An error reported by the page server.
     */
    public static class PageServerError
            extends SDKException {
        public PageServerError( String resBundle, String key,
                                String[] args, Exception cause ) {
            // The message comes from the given bundle name and key. The args are passed through
            // unchanged, and the code is derived from the cause with Error_PageServerError as the
            // default.
            super( resBundle, key, args, cause,
                    getErrorCode( cause, SDKExceptionCode.Error_PageServerError ));
        }
    }//end of class PageServerError

    /**
     * Operation invocation timed out.
     */
    public static class TimeOut
            extends SDKException {
        public TimeOut( int messageID ) {
            // The message ID is the single argument. For example, TimeOut(42) gives {"42"} with
            // the fixed code Error_TimeOut.
            super( new String[] { Integer.toString( messageID ) }, null,
                    SDKExceptionCode.Error_TimeOut );
        }

        public TimeOut( int messageID, Exception cause ) {
            // Same argument as above, but a supplied cause lets getErrorCode pick the code, with
            // Error_TimeOut as the default.
            super( new String[] { Integer.toString( messageID ) }, cause,
                    getErrorCode( cause, SDKExceptionCode.Error_TimeOut ));
        }
    }//end of class TimeOut

    /**
     * This error wraps a native exception.
     */
    public static class NativeError
            extends SDKException {
        public NativeError( int message, String resource ) {
            // The integer message and the resource string become the two arguments in that order.
            // The code is always Error_NativeError because no cause is accepted.
            super( new String[] { Integer.toString( message ), resource }, null,
                    SDKExceptionCode.Error_NativeError );
        }
    }//end of class NativeError

    public static class InvalidRightKind
            extends SDKException {
        public InvalidRightKind( int property, int rightID ) {
            // The property comes first and the right ID second in the argument array.
            super( new String[] {
                Integer.toString( property ),
                Integer.toString( rightID )
            }, null,
                    SDKExceptionCode.Error_InvalidRightKind );
        }

        public InvalidRightKind( int rightID ) {
            // The single-argument form pads with an empty second argument so the array keeps the
            // same two-element shape as the other constructor.
            super( new String[] { Integer.toString( rightID ), "" }, null,
                    SDKExceptionCode.Error_InvalidRightKind );
        }
    }//end of class InvalidRightKind

    /**
     * Thrown when the user has no right on given privilege.
     */
    public static class NoRight
            extends SDKException {
        public NoRight( int property, int rightID ) {
            super( new String[] {
                Integer.toString( property ),
                Integer.toString( rightID )
            }, null,
                    SDKExceptionCode.Error_NoRight );
        }

        public NoRight( int rightID ) {
            // Mirrors the NoRight two-argument layout with an empty second slot. For example,
            // NoRight(3) yields {"3", ""}.
            super( new String[] { Integer.toString( rightID ), "" }, null,
                    SDKExceptionCode.Error_NoRight );
        }

    }//end of class NoRight

    /**
     * Client-side security error (wrong authentication type, etc.)
     */
    public static class SecurityError
            extends SDKException {
        public SecurityError( String resBundle, String key,
                              String[] args, Exception cause ) {
            // Uses a caller-supplied bundle and key for the message. The code is derived from the
            // cause with Error_SecurityError as the default.
            super( resBundle, key, args, cause,
                    getErrorCode( cause, SDKExceptionCode.Error_SecurityError ));
        }
    }//end of class SecurityError

    /**
     * Service was not found.
     */
    public static class ServiceNotFound
            extends SDKException {
        public ServiceNotFound( String name, Exception cause ) {
            // The service name is the only argument. The code is derived from the cause with
            // Error_ServiceNotFound as the default.
            super( new String[] { name }, cause,
                    getErrorCode( cause, SDKExceptionCode.Error_ServiceNotFound ));
        }
    }//end of class ServiceNotFound

    /**
     * Some property has an unexpected value.
     */
    public static class UnexpectedValue
            extends SDKException {
        public UnexpectedValue( String propName,
                                Object value ) {
            // A null value becomes the text "null" instead of being dereferenced, so this form
            // accepts null values, whereas propName is stored as given.
            super( new String[] {
                propName,
                value == null ? "null" : value.toString() }, null,
                    SDKExceptionCode.Error_UnexpectedValue );
        }

        public UnexpectedValue( String propName,
                                int value ) {
            // The trailing comma after the second element is legal Java and adds no element, so
            // the array has exactly two entries.
            super( new String[] {
                propName,
                Integer.toString( value ),
            }, null,
                    SDKExceptionCode.Error_UnexpectedValue );
        }

        public UnexpectedValue( Integer   propID,
                                Object    value ) {
            // Converts the numeric property ID to a name through PropertyIDs.idToName, then
            // delegates to the String-named constructor with the same value.
            this( PropertyIDs.idToName( propID ), value );
        }

        public UnexpectedValue( Integer   propID,
                                int       value ) {
            // Delegates to the int-value constructor after the same idToName conversion, so the
            // value is formatted with Integer.toString.
            this( PropertyIDs.idToName( propID ), value );
        }

    }//end of class UnexpectedValue

    /**
     * Invalid operation was requested.
     */
    public static class InvalidOperation
            extends SDKException {
        public InvalidOperation() {
            // Passes null arguments and no cause, so the code is always Error_InvalidOperation.
            super( null, null, SDKExceptionCode.Error_InvalidOperation );
        }
    }//end of class InvalidOperation

    /**
     * Invalid argument error. Some parameter of method call is invalid.
     */
    public static class InvalidArg
            extends SDKException {
        public InvalidArg() {
            // Supplies one empty argument so the message keeps its single argument slot even when
            // no argument name is known.
            super( new String[] { "" }, null,
                    SDKExceptionCode.Error_InvalidArg );
        }

        public InvalidArg( String argName ) {
            super( new String[] { argName }, null,
                    SDKExceptionCode.Error_InvalidArg );
        }

        public InvalidArg( int argName ) {
            // Numeric argument identifiers are formatted as text. For example, InvalidArg(5) gives
            // {"5"}.
            super( new String[] { Integer.toString( argName ) }, null,
                    SDKExceptionCode.Error_InvalidArg );
        }

        public InvalidArg( long argName ) {
            // The long form works the same way through Long.toString, so values beyond the int
            // range are kept intact.
            super( new String[] { Long.toString( argName ) }, null,
                    SDKExceptionCode.Error_InvalidArg );
        }
    }//end of class InvalidArg

    /**
     * Invalid copy mode argument.
     */
    public static class InvalidCopyMode
            extends SDKException {
        public InvalidCopyMode() {
            super( null, null,
                    SDKExceptionCode.Error_InvalidCopyMode );
        }
    }//end of class InvalidCopyMode

    /**
     * Rises when trying to write to a read only property.
     */
    public static class PropertyReadOnly
            extends SDKException {
        public PropertyReadOnly( Integer id ) {
            // The property ID is turned into its name before being stored, so the message shows
            // the name rather than the number.
            super( new String[] { PropertyIDs.idToName( id )  }, null,
                    SDKExceptionCode.Error_PropertyReadOnly);

        }
    }//end of class PropertyReadOnly

    /**
     * Property requested was not found.
     */
    public static class PropertyNotFound
            extends SDKException {
        public PropertyNotFound( String propertyName ) {
            super( new String[] { propertyName }, null,
                    SDKExceptionCode.Error_PropertyNotFound );
        }

        public PropertyNotFound( Integer property ) {
            // Delegates to the String constructor after the same idToName conversion used by
            // PropertyReadOnly.
            this( PropertyIDs.idToName( property ));
        }
    }//end of class PropertyNotFound

    /**
     * Raised when plugin category is not supported.
     */
    public static class PluginCategory
            extends SDKException {
        public PluginCategory( String category, Exception cause ) {
            // With a cause, the code comes from getErrorCode with Error_PluginCategory as the
            // default. The form without a cause below uses that constant directly.
            super( new String[] { category }, cause,
                    getErrorCode( cause, SDKExceptionCode.Error_PluginCategory));
        }

        public PluginCategory( String category ) {
            super( new String[] { category }, null,
                    SDKExceptionCode.Error_PluginCategory );
        }
    }//end of PluginCategory

    /**
     * Plugin was unable to initialize correctly.
     */
    public static class PluginInitialization
            extends SDKException {
        public PluginInitialization( String pluginName ) {
            // Without a cause, the code is the fixed Error_PluginInitialization.
            super( new String[] { pluginName }, null,
                    SDKExceptionCode.Error_PluginInitialization );
        }

        public PluginInitialization( String pluginName, Exception cause ) {
            // With a cause, getErrorCode may replace the default code. The plugin name stays the
            // single argument in both forms.
            super( new String[] { pluginName }, cause,
                    getErrorCode( cause, SDKExceptionCode.Error_PluginInitialization));
        }
    }//end of class PluginInitialization

    /**
     * Plugin was not found for the CMS.
     */
    public static class PluginNotFoundAtCMS
            extends SDKException {
        public PluginNotFoundAtCMS( String pluginName, Exception cause ) {
            // Only a cause-taking form exists, so the code always passes through getErrorCode with
            // Error_PluginNotFoundAtCMS as the default.
            super( new String[] { pluginName }, cause,
                    getErrorCode( cause, SDKExceptionCode.Error_PluginNotFoundAtCMS));
        }
    }//end of class PluginNotFoundAtCMS

    /**
     * Plugin was not found.
     */
    public static class PluginNotFound
            extends SDKException {
        public PluginNotFound( String pluginName, Exception cause ) {
            // Same argument layout as the form without a cause below. The only difference is that
            // the cause can change the code through getErrorCode.
            super( new String[] { pluginName }, cause,
                    getErrorCode( cause, SDKExceptionCode.Error_PluginNotFound));
        }

        public PluginNotFound( String pluginName ) {
            super( new String[] { pluginName }, null,
                    SDKExceptionCode.Error_PluginNotFound );
        }
    }//end of class PluginNotFound

    /**
     * Object ID parameter was not valid
     */
    public static class InvalidObjectID
            extends SDKException {
        public InvalidObjectID( int objectID ) {
            // Numeric IDs are formatted with Integer.toString. The String form below passes the
            // text through unchanged.
            super( new String[] { Integer.toString( objectID ) }, null,
                    SDKExceptionCode.Error_InvalidObjectID );
        }

        public InvalidObjectID( String objectID ) {
            super( new String[] { objectID }, null,
                    SDKExceptionCode.Error_InvalidObjectID );
        }
    }//end of class InvalidObjectID

    /**
     * Invalid paging index
     */
    public static class InvalidPagingIndex
            extends SDKException {
        public InvalidPagingIndex(Exception cause) {
            // Passes null arguments, so the cause influences only the code, through getErrorCode
            // with Error_InvalidPagingIndex as the default.
            super(null, cause,
                  getErrorCode(cause,
                    SDKExceptionCode.Error_InvalidPagingIndex));
        }
        public InvalidPagingIndex() {
            super(null, null, SDKExceptionCode.Error_InvalidPagingIndex);
        }

    }//end of class InvalidPagingIndex

    /**
     * Unexpected error without a specific class.
     */
    public static class Unexpected
            extends SDKException {
        public Unexpected(Exception cause) {
            // Catch-all wrapper. A cause can still supply a more specific code through
            // getErrorCode, and Error_Unexpected is used as the default.
            super(null, cause,
                  getErrorCode(cause,
                    SDKExceptionCode.Error_Unexpected));
        }
        public Unexpected() {
            super(null, null, SDKExceptionCode.Error_Unexpected);
        }
    }//end of class Unexpected

    /**
     * Could not write to file.
     */
    public static class FileWrite
            extends SDKException {
        public FileWrite( String fileName, Exception cause) {
            // The file name is the only argument. The code is derived from the cause with
            // Error_FileWrite as the default.
            super(new String[] { fileName }, cause,
                  getErrorCode( cause, SDKExceptionCode.Error_FileWrite));
        }
    }//end of class FileWrite

    /**
     * Could not read from InputStream.
     */
    public static class StreamRead
            extends SDKException {
        public StreamRead() {
            // Carries no arguments and no cause, so the code is always Error_StreamRead.
            super( null, null, SDKExceptionCode.Error_StreamRead );
        }
    }//end of class StreamRead

    /**
     * Could not read from the file.
     */
    public static class FileRead
            extends SDKException {
        public FileRead( String fileName, Exception cause) {
            // Same layout as FileWrite, but with Error_FileRead as the default passed to
            // getErrorCode.
            super(new String[] { fileName }, cause,
                  getErrorCode( cause, SDKExceptionCode.Error_FileRead));
        }
    }//end of class FileRead

    /**
     * Could not convert string to URI or the converted URI was invalid.
     */
    public static class URIFormat
            extends SDKException {
        public URIFormat( String uri, Exception cause) {
            // The URI text is kept as the single argument. The code is derived from the cause with
            // Error_URIFormat as the default.
            super(new String[] { uri }, cause,
                  getErrorCode( cause, SDKExceptionCode.Error_URIFormat));
        }
    }//end of class URIFormat

    /**
     * User-level CORBA exception was thrown.
     */
    public static class CORBAUser
            extends SDKException {
        public CORBAUser(Exception cause) {
            // Built by map(UserException) with null arguments. The code is derived from the cause
            // with Error_CORBAUser as the default.
            super(null, cause, getErrorCode(cause, SDKExceptionCode.Error_CORBAUser));
        }
    }//end of class CORBAUser

    /**
     * System-level CORBA exception was thrown.
     */
    public static class CORBASystem
            extends SDKException {
        public CORBASystem(Exception cause) {
            // Built by map(SystemException) with null arguments. The code is derived from the
            // cause with Error_CORBASystem as the default.
            super(null, cause, getErrorCode(cause, SDKExceptionCode.Error_CORBASystem));
        }
    }//end of class CORBASystem

    /**
     * Server service failure error.
     */
    public static class ServiceFailure
            extends SDKException {
        public ServiceFailure( String serviceName, String details,
                               Exception cause ) {
            // The service name and details fill the two arguments in that order. The cause lets
            // getErrorCode choose the code, with Error_ServiceFailure as the default.
            super(new String[] { serviceName, details }, cause,
                  getErrorCode(cause, SDKExceptionCode.Error_ServiceFailure));
        }

        public ServiceFailure( String serviceName, String details ) {
            // Same two arguments as above, but with the fixed Error_ServiceFailure code.
            super(new String[] { serviceName, details }, null,
                  SDKExceptionCode.Error_ServiceFailure);
        }
    }//end of class ServiceFailure

    /**
     * Error happened on the client-server interface.
     */
    public static class OCAFramework
            extends SDKException{
        public OCAFramework(
                com.dranetor.enterprise.ocaframework.OCAFrameworkException cause) {
            // Reserves one argument slot holding null. getMessage(Locale) fills it with the
            // framework exception's localized message each time a message is built.
            super(new String[] { null },
                  cause,
                  getErrorCode(cause,
                    SDKExceptionCode.Error_OCAFramework));
        }

        /**
         * The slot is rewritten on every call so the argument matches the requested locale.
         * Writing it before super.getMessage(l) is what places the framework text into the
         * formatted message. The cast relies on the cause being the OCAFrameworkException given to
         * the only constructor.
         */
        public String getMessage(Locale l) {
            // fill the client exception message in the argument
            getMessageArgs()[0] =
                (( com.dranetor.enterprise.ocaframework.
                  OCAFrameworkException )getCause()).getMessage(l);
            return super.getMessage(l);
        }
    }//end of class OCAFramework
}//end of class SDKException
