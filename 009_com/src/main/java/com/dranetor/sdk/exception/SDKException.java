/*
 * Builds the SDK's exceptions on top of AbstractException. Every constructor hands the superclass
 * an array of message arguments, an optional cause and an error code converted to a decimal
 * string, and some forms also pass a resource id and a location id that choose the message
 * pattern. Each nested subclass fixes the arguments and the default code for one kind of failure,
 * and most pass that default through getExceptionCode so that a cause which is already an
 * SDKException keeps its own code. The static map overloads turn CORBA, OCA and RMI failures into
 * SDKException instances. The wrapper subclasses pass message, code, serialization and stack trace
 * on to a wrapped IException when there is one.
 */
package com.dranetor.sdk.exception;

import com.torvevia.foundation.exception.IException;
import com.dranetor.celib.exception.AbstractException;
import com.dranetor.enterprise.ocaframework.OCAFrameworkException;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
import com.dranetor.thirdparty.org.omg.CORBA.SystemException;
import com.dranetor.thirdparty.org.omg.CORBA.UserException;

import java.io.PrintStream;
import java.rmi.RemoteException;
import java.util.Locale;

/**
 * Exception class for SDK exceptions. Classes derived from this class contain all the necessary information for
 * constructing a localized error message for this exception.
 */
public class SDKException extends AbstractException
{
    /**
     * Construct a new exception with a location id which specifies a localized error message.
     * @param message
     *            list of strings used for the localized message. length of array depends on locale and error code
     * @param cause
     *            exception which caused this exception
     */
    protected SDKException(String[] message, final Throwable cause)
    {
        // try to get the SDK error code, otherwise Error_Undefined is used
        super(message, cause, Integer.toString(getExceptionCode(cause, SDKExceptionCode.Error_Undefined)));
    }

    /**
     * Construct a new exception with a location id which specifies a localized error message.
     * @param resourceId
     *            specifies ressource package which contains the string for the formatted message
     * @param locId
     *            location id which identifies the message pattern
     * @param message
     *            list of strings used for the localized message. length of array depends on locale and error code
     * @param cause
     *            exception which caused this exception
     */
    protected SDKException(String resourceId, String locId, String[] message, final Throwable cause)
    {
        // Uses the same code rule as the message-only constructor above, but the resource id and
        // location id pick the message pattern, and the superclass takes the code string before
        // the message array.
        super(resourceId, locId, Integer.toString(getExceptionCode(cause, SDKExceptionCode.Error_Undefined)), message,
              cause);
    }

    /**
     * Construct a new exception with a location id which specifies a localized error message.
     * @param message
     *            list of strings used for the localized message. length of array depends on locale and error code
     * @param cause
     *            exception which caused this exception
     * @param errorCode
     *            error code to use
     */
    protected SDKException(String[] message, final Throwable cause, int errorCode)
    {
        // The explicit code is used as given and a cause's own code is ignored here. Subclasses
        // that want to keep the cause's code therefore call getExceptionCode(cause, default)
        // themselves to build this argument.
        super(message, cause, Integer.toString(errorCode));
    }

    /**
     * Construct a new exception with a location id which specifies a localized error message.
     * @param resourceId
     *            specifies ressource package which contains the string for the formatted message
     * @param locId
     *            location id which identifies the message pattern
     * @param message
     *            list of strings used for the localized message. length of array depends on locale and error code
     * @param cause
     *            exception which caused this exception
     * @param errorCode
     *            error code to use
     */
    protected SDKException(String resourceId, String locId, String[] message, final Throwable cause, int errorCode)
    {
        // Passes resource id, location id, code string, message array and cause to the superclass
        // in that order, with the int code converted to decimal text first.
        super(resourceId, locId, Integer.toString(errorCode), message, cause);
    }

    /**
     * Construct a new exception with a location id which specifies a localized error message.
     * @param resourceId
     *            specifies ressource package which contains the string for the formatted message
     * @param locId
     *            location id which identifies the message pattern
     * @param message
     *            list of strings used for the localized message. length of array depends on locale and error code
     * @param cause
     *            exception which caused this exception
     * @param errorCode
     *            error code to use
     */
    protected SDKException(String resourceId, String locId, String[] message, final Throwable cause, String errorCode)
    {
        // Takes the code already as a string and passes it through unconverted, for codes that are
        // not held as an int.
        super(resourceId, locId, errorCode, message, cause);
    }

    /**
     * Returns the cause's code when the cause is an SDKException, and the default otherwise,
     * including for a null cause. For example, FileRead wrapping an SDKException coded
     * Error_TimeOut keeps Error_TimeOut, while FileRead wrapping an IOException gets
     * Error_FileRead. It is static so it can be evaluated inside a super(...) argument list,
     * before the instance exists.
     */
    protected static int getExceptionCode(final Throwable cause, int defaultCode)
    {
        if (cause != null && cause instanceof SDKException)
        {
            return ((SDKException) cause).getExceptionCode();
        }
        return defaultCode;
    }

    /**
     * CORBA system exceptions become CORBASystem, whose code comes from getExceptionCode with
     * Error_CORBASystem as the default.
     */
    public static SDKException map(SystemException ex)
    {
        return new CORBASystem(ex);
    }

    /**
     * CORBA user exceptions become CORBAUser, whose code comes from getExceptionCode with
     * Error_CORBAUser as the default.
     */
    public static SDKException map(UserException ex)
    {
        return new CORBAUser(ex);
    }

    /**
     * Chooses between two ways of reporting a server fault carried in an oca_abuse. Both end in an
     * SDKException and neither throws from this method.
     */
    public static SDKException map(oca_abuse ex)
    {
    	// A nonzero errCode is handed to SDKServerException.map without looking at details at all.
    	if (ex.errCode != 0)
    	{
    		// Deal with OCA abuse errors.
    		return SDKServerException.map(ex);
    	}
        try
        {
    		// With a zero errCode, details is read as the string form that serialize() produces,
    		// and the exception it describes is rebuilt.
    		Throwable e = IException.Factory.deserialize(ex.details);
    		// The wrapper's constructor casts its cause to Exception and reads its class and
    		// message. A rebuilt Throwable that is not an Exception therefore throws here, and the
    		// handler below catches it just as it catches a failure of deserialize itself.
    		return new SDKServerExceptionWrapper(e);
        }
        catch (Exception e)
        {
        	// Fallback/handle these errors in the SDKServerException class
    		return SDKServerException.map(ex);
        }
    }

    /**
     * A ServerError goes straight to SDKServerException.map with its cause, so this path never
     * tries to deserialize details as map(oca_abuse) does. Any other framework exception is
     * wrapped in OCAFramework.
     */
    public static SDKException map(OCAFrameworkException ex)
    {
        if (ex instanceof OCAFrameworkException.ServerError)
        {
            // The cast relies on a ServerError always carrying an oca_abuse as its cause.
            return SDKServerException.map((oca_abuse) ex.getCause());
        }
        else
        {
            return new OCAFramework(ex);
        }
    }

    /**
     * Searches the RemoteException's cause chain, starting one layer below the RemoteException
     * itself, for the first layer it can use. Example: RemoteException ->
     * InvocationTargetException -> SDKException.TimeOut returns that TimeOut unchanged with its
     * code, while RemoteException -> IOException with no further cause ends with a wrapper around
     * the RemoteException.
     */
    public static SDKException map(RemoteException ex)
    {
        Throwable e = ex.getCause();
       
        while (e != null)
        {
            /* look for an SDKException
             * OCAFramework errors is also a subclass
             * of SDKException so this will handle an
             * OCAFramework error first
             */
            if (e instanceof SDKException)
            {
                // This test comes before the IException test, so a layer that is both kinds is
                // returned as it is and never wrapped a second time.
                return (SDKException)e;
            }
            if (e instanceof IException)
            {
                // A server-side IException is wrapped so that message, code and serialization
                // queries are answered by that IException.
                return new SDKServerExceptionWrapper(e);
            }

            /* peel off another layer of Exception - Exception wrappers */
            e = e.getCause();
        }        
        // No layer matched, which includes the case where getCause() was null at the start, so the
        // RemoteException itself becomes the wrapped cause.
        return new SDKServerExceptionWrapper(ex);
    }

    /**
     * @return the detailed message in the default locale
     */
    public String getDetailMessage()
    {
        // Delegates to the Locale overload, so subclasses that override getDetailMessage(Locale),
        // such as the wrappers below, also change this no-argument form.
        return getDetailMessage(Locale.getDefault());
    }

    /**
     * Wraps an OCAFrameworkException that is not a ServerError. Each getter tests whether the
     * stored cause is an IException and passes the call on to it, and otherwise falls back to the
     * inherited behaviour.
     */
    public static class OCAFramework extends SDKException
    {
        /**
         * Construct a new exception which forwards getters to a wrapped exception.
         * @param cause
         *            exception which caused this exception
         */
        public OCAFramework(OCAFrameworkException cause)
        {
            // The message arguments are the cause's class name and message, and the code defaults
            // to Error_OCAFramework. Because the cause's class and message are read here, the
            // cause must not be null.
            super(new String[]{cause.getClass().getName(), cause.getMessage()}, cause, getExceptionCode(cause,
                    SDKExceptionCode.Error_OCAFramework));
        }

        /**
         * Passing the call on returns the IException's own code string instead of the decimal code
         * this wrapper was built with.
         */
        public String getErrorCodeString()
        {
            Throwable t = getCause();
            if (t instanceof IException)
            {
                IException bobjException = (IException)t;
                return bobjException.getErrorCodeString();
            }
            return super.getErrorCodeString();
        }

        /**
         * A wrapped IException supplies its own localized text. Otherwise the pattern is filled
         * from the class-name and message arguments.
         */
        public String getMessage(Locale locale)
        {
            Throwable t = getCause();
            if (t instanceof IException)
            {
                IException bobjException = (IException)t;
                return bobjException.getMessage(locale);
            }
            else
            {
                return super.getMessage(locale);
            }
        }

        /**
         * @param locale
         * @return the detailed string.
         */
        public String getDetailMessage(Locale locale)
        {
            Throwable t = getCause();
            if (t instanceof IException)
            {
                IException bobjException = (IException)t;
                return bobjException.getDetailMessage(locale);
            }
            else
            {
                return super.getDetailMessage(locale);
            }
        }

        /**
         * @return a string that contains the serialized data of this Exception.
         * 
         * This string is transmittable over a network and can be passed to IException.Factory.deserialize()
         * to recreate the exception object at the remote end point.
         */
        public String  serialize()
        {
            // Serializing the wrapped IException directly means a receiver that calls deserialize
            // gets that exception back, not this wrapper.
            Throwable t = getCause();
            if (t instanceof IException)
            {
                IException bobjException = (IException)t;
                return bobjException.serialize();
            }
            else
            {
                return super.serialize();
            }
        }

        /**
         * Prints the stack trace of a wrapped exception.
         */
        public void printStackTrace()
        {
            // Only the cause's trace is printed, so the wrapper's own frames never appear in the
            // output.
            Throwable t = getCause();
            t.printStackTrace();
        }

        /**
         * Prints the stack trace of a wrapped exception.
         */
        public void printStackTrace(PrintStream s)
        {
            Throwable t = getCause();
            // Locking the stream keeps the label line and the cause's trace together when other
            // threads also lock the same stream.
            synchronized (s)
            {
                s.println("SDKServerExceptionWrapper:");
                t.printStackTrace(s);
            }
        }
    }

    /**
     * The general wrapper that map(oca_abuse) and map(RemoteException) return for a server-side
     * IException or an unmatched exception. It passes calls on to the cause the same way
     * OCAFramework does.
     */
    public static class SDKServerExceptionWrapper extends SDKException
    {
        /**
         * Construct a new exception which forwards getters to a wrapped exception.
         * @param cause
         *            exception which caused this exception
         */
        public SDKServerExceptionWrapper(Throwable cause)
        {
            // The cast requires the cause to be an Exception, and a plain Throwable or Error makes
            // it throw ClassCastException. The code is the cause's SDK code, or Error_Undefined.
            super(new String[]{cause.getClass().getName(), cause.getMessage()}, (Exception)cause);
        }

        /**
         * An IException cause reports its own code string. Any other cause falls back to the code
         * this wrapper was built with.
         */
        public String getErrorCodeString()
        {
            Throwable t = getCause();
            if (t instanceof IException)
            {
                IException bobjException = (IException)t;
                return bobjException.getErrorCodeString();
            }
            return super.getErrorCodeString();
        }

        public String getMessage(Locale locale)
        {
            Throwable t = getCause();
            if (t instanceof IException)
            {
                IException bobjException = (IException)t;
                return bobjException.getMessage(locale);
            }
            else
            {
                return super.getMessage(locale);
            }
        }

        /**
         * @param locale
         * @return the detailed string.
         */
        public String getDetailMessage(Locale locale)
        {
            // Passes the detail text on to an IException cause, which also covers the no-argument
            // getDetailMessage in the base class.
            Throwable t = getCause();
            if (t instanceof IException)
            {
                IException bobjException = (IException)t;
                return bobjException.getDetailMessage(locale);
            }
            else
            {
                return super.getDetailMessage(locale);
            }
        }

        /**
         * @return a string that contains the serialized data of this Exception.
         * 
         * This string is transmittable over a network and can be passed to IException.Factory.deserialize()
         * to recreate the exception object at the remote end point.
         */
        public String  serialize()
        {
            Throwable t = getCause();
            if (t instanceof IException)
            {
                IException bobjException = (IException)t;
                return bobjException.serialize();
            }
            else
            {
                return super.serialize();
            }
        }

        /**
         * Prints the stack trace of a wrapped exception.
         */
        public void printStackTrace()
        {
            // Prints only the wrapped trace, while the PrintStream form below writes a label line
            // first.
            Throwable t = getCause();
            t.printStackTrace();
        }

        /**
         * Prints the stack trace of a wrapped exception.
         */
        public void printStackTrace(PrintStream s)
        {
            Throwable t = getCause();
            synchronized (s)
            {
                s.println("SDKServerExceptionWrapper:");
                t.printStackTrace(s);
            }
        }
    }

    /**
     * Wraps any Throwable, without the Exception cast of SDKServerExceptionWrapper. It uses
     * getLocalizedMessage for the second message argument and does not override printStackTrace.
     */
    public static class ExceptionWrapper extends SDKException
    {
        /**
         * Construct a new exception which forwards getters to a wrapped exception.
         * @param cause
         *            exception which caused this exception
         */
        public ExceptionWrapper(Throwable cause)
        {
            // The two-argument constructor gives the cause's SDK code, or Error_Undefined.
            super(new String[]{cause.getClass().getName(), cause.getLocalizedMessage()}, cause);
        }

        public String getErrorCodeString()
        {
            Throwable t = getCause();
            if (t instanceof IException)
            {
                IException bobjException = (IException)t;
                return bobjException.getErrorCodeString();
            }
            return super.getErrorCodeString();
        }

        public String getMessage(Locale locale)
        {
            Throwable t = getCause();
            if (t instanceof IException)
            {
                IException bobjException = (IException)t;
                return bobjException.getMessage(locale);
            }
            else
            {
                return super.getMessage(locale);
            }
        }

        /**
         * @param locale
         * @return the detailed string.
         */
        public String getDetailMessage(Locale locale)
        {
            Throwable t = getCause();
            if (t instanceof IException)
            {
                IException bobjException = (IException)t;
                return bobjException.getDetailMessage(locale);
            }
            else
            {
                return super.getDetailMessage(locale);
            }
        }

        /**
         * @return a string that contains the serialized data of this Exception.
         * 
         * This string is transmittable over a network and can be passed to IException.Factory.deserialize()
         * to recreate the exception object at the remote end point.
         */
        public String  serialize()
        {
            Throwable t = getCause();
            if (t instanceof IException)
            {
                IException bobjException = (IException)t;
                return bobjException.serialize();
            }
            else
            {
                return super.serialize();
            }
        }
    }

    public static class ServiceFailure extends SDKException
    {
        /**
         * The String cause is only message text beside the service name, and inner is the chained
         * exception that can supply its own code.
         */
        public ServiceFailure(String service, String cause, Exception inner)
        {
            super(new String[]{service, cause}, inner, getExceptionCode(inner, SDKExceptionCode.Error_ServiceFailure));
        }

        public ServiceFailure(String service, String cause)
        {
            // Without an inner exception the code is always Error_ServiceFailure.
            super(new String[]{service, cause}, null, SDKExceptionCode.Error_ServiceFailure);
        }
    }

    public static class CORBASystem extends SDKException
    {
        public CORBASystem(Exception cause)
        {
            // A null message array means no message arguments, and the code defaults to
            // Error_CORBASystem.
            super(null, cause, getExceptionCode(cause, SDKExceptionCode.Error_CORBASystem));
        }
    }

    public static class CORBAUser extends SDKException
    {
        public CORBAUser(Exception cause)
        {
            // Same as CORBASystem, with Error_CORBAUser as the default code.
            super(null, cause, getExceptionCode(cause, SDKExceptionCode.Error_CORBAUser));
        }
    }

    public static class URIFormat extends SDKException
    {
        public URIFormat(String filename, Exception cause)
        {
            // The filename is the only message argument, and an SDKException cause's code
            // overrides Error_URIFormat.
            super(new String[]{filename}, cause, getExceptionCode(cause, SDKExceptionCode.Error_URIFormat));
        }
    }

    public static class FileRead extends SDKException
    {
        public FileRead(String filename, Exception cause)
        {
            // The filename is the only message argument, and an SDKException cause's code
            // overrides Error_FileRead.
            super(new String[]{filename}, cause, getExceptionCode(cause, SDKExceptionCode.Error_FileRead));
        }
    }

    public static class StreamRead extends SDKException
    {
        public StreamRead()
        {
            // The no-cause form always has Error_StreamRead.
            super(null, null, SDKExceptionCode.Error_StreamRead);
        }

        public StreamRead(Exception cause)
        {
            // The cause form uses the two-argument constructor, so its code is the cause's SDK
            // code or Error_Undefined, never Error_StreamRead.
            super(null, cause);
        }
    }

    public static class FileWrite extends SDKException
    {
        public FileWrite(String filename, Exception cause)
        {
            // The filename is the only message argument, and an SDKException cause's code
            // overrides Error_FileWrite.
            super(new String[]{filename}, cause, getExceptionCode(cause, SDKExceptionCode.Error_FileWrite));
        }
    }

    public static class StreamWrite extends SDKException
    {
        public StreamWrite(Exception cause)
        {
            // StreamWrite has no kind-specific code, so its code is only the cause's SDK code or
            // Error_Undefined.
            super(null, cause);
        }
    }

    public static class FileCopyError extends SDKException
    {
        public FileCopyError(String source, String target, Exception cause)
        {
            // FileCopyError, FileReaderError, FileWriterError, FileRemoveError, StreamSeekError
            // and GenericFileStoreError all use the two-argument constructor, so their code is the
            // cause's SDK code or Error_Undefined. This one takes two message arguments, source
            // then target.
            super(new String[]{source, target}, cause);
        }
    }

    public static class FileReaderError extends SDKException
    {
        public FileReaderError(Exception cause)
        {
            super(null, cause);
        }
    }

    public static class FileWriterError extends SDKException
    {
        public FileWriterError(Exception cause)
        {
            super(null, cause);
        }
    }

    public static class FileRemoveError extends SDKException
    {
        public FileRemoveError(String fileInError, Exception cause)
        {
            super(new String[]{fileInError}, cause);
        }
    }

    public static class StreamSeekError extends SDKException
    {
        public StreamSeekError(Exception cause)
        {
            super(null, cause);
        }
    }

    public static class GenericFileStoreError extends SDKException
    {
        public GenericFileStoreError(Exception cause)
        {
            super(null, cause);
        }
    }

    public static class Unexpected extends SDKException
    {
        public Unexpected(Exception cause)
        {
            // The code is the cause's SDK code, or else Error_Unexpected.
            super(null, cause, getExceptionCode(cause, SDKExceptionCode.Error_Unexpected));
        }

        public Unexpected()
        {
            super(null, null, SDKExceptionCode.Error_Unexpected);
        }
    }

    public static class InvalidPagingIndex extends SDKException
    {
        public InvalidPagingIndex(Exception cause)
        {
            // The code is the cause's SDK code, or else Error_InvalidPagingIndex.
            super(null, cause, getExceptionCode(cause, SDKExceptionCode.Error_InvalidPagingIndex));
        }

        public InvalidPagingIndex()
        {
            super(null, null, SDKExceptionCode.Error_InvalidPagingIndex);
        }
    }

    public static class InvalidObjectID extends SDKException
    {
        public InvalidObjectID(int id)
        {
            // The int id is turned into decimal text, so both forms supply a one-element string
            // array with Error_InvalidObjectID.
            super(new String[]{Integer.toString(id)}, null, SDKExceptionCode.Error_InvalidObjectID);
        }

        public InvalidObjectID(String cuidOrId)
        {
            super(new String[]{cuidOrId}, null, SDKExceptionCode.Error_InvalidObjectID);
        }
    }

    public static class PluginNotFound extends SDKException
    {
        public PluginNotFound(String progid, Exception cause)
        {
            // The progid is the message argument, and the cause's SDK code overrides
            // Error_PluginNotFound.
            super(new String[]{progid}, cause, getExceptionCode(cause, SDKExceptionCode.Error_PluginNotFound));
        }

        public PluginNotFound(String progid)
        {
            super(new String[]{progid}, null, SDKExceptionCode.Error_PluginNotFound);
        }
    }

    public static class PluginNotFoundAtCMS extends SDKException
    {
        public PluginNotFoundAtCMS(String progid, Exception cause)
        {
            // The code is the cause's SDK code, or else Error_PluginNotFoundAtCMS.
            super(new String[]{progid}, cause, getExceptionCode(cause, SDKExceptionCode.Error_PluginNotFoundAtCMS));
        }
    }

    public static class PluginInitialization extends SDKException
    {
        public PluginInitialization(String progid)
        {
            super(new String[]{progid}, (Exception)null, SDKExceptionCode.Error_PluginInitialization);
        }

        public PluginInitialization(String progid, Exception stackTrace)
        {
            // The parameter named stackTrace is stored as the cause and supplies its own code when
            // it is an SDKException.
            super(new String[]{progid}, stackTrace, getExceptionCode(stackTrace, SDKExceptionCode.Error_PluginInitialization));
        }
    }

    public static class PluginCategory extends SDKException
    {
        public PluginCategory(String category, Exception cause)
        {
            // The category is the message argument, and the cause's SDK code overrides
            // Error_PluginCategory.
            super(new String[]{category}, cause, getExceptionCode(cause, SDKExceptionCode.Error_PluginCategory));
        }

        public PluginCategory(String category)
        {
            super(new String[]{category}, null, SDKExceptionCode.Error_PluginCategory);
        }
    }

    /**
     * The public forms always use Error_PropertyNotFound, and the protected forms let subclasses
     * choose the code.
     */
    public static class PropertyNotFound extends SDKException
    {
        public PropertyNotFound(String propname)
        {
            super(new String[]{propname}, null, SDKExceptionCode.Error_PropertyNotFound);
        }

        public PropertyNotFound(Integer id)
        {
            // The Integer id is turned into a name with PropertyIDs.idToName and then handled like
            // the String form.
            this(com.dranetor.sdk.properties.internal.PropertyIDs.idToName(id));
        }

        protected PropertyNotFound(String[] message, Throwable cause, int errorCode)
        {
            super(message, cause, errorCode);
        }

        protected PropertyNotFound(String[] message, Throwable cause)
        {
            // The two-argument form gives the cause's SDK code, or Error_Undefined.
            super(message, cause);
        }
    }

    public static class LocaleNotSet extends PropertyNotFound
    {
        public LocaleNotSet(String userProgID, String retrieveForProp)
        {
            // This uses the protected two-argument form with a null cause, so the code is
            // Error_Undefined rather than Error_PropertyNotFound, although callers can still catch
            // it as PropertyNotFound.
            super(new String[]{userProgID, retrieveForProp}, null);
        }
    }

    public static class PVLNotSet extends PropertyNotFound
    {
        public PVLNotSet(String userProgID, String retrieveForProp)
        {
            // Same layout as LocaleNotSet, with the same Error_Undefined code.
            super(new String[]{userProgID, retrieveForProp}, null);
        }
    }

    public static class PropertyReadOnly extends SDKException
    {
        public PropertyReadOnly(Integer id)
        {
            // The property id is turned into a name by PropertyIDs.idToName and becomes the only
            // message argument.
            super(new String[]{com.dranetor.sdk.properties.internal.PropertyIDs.idToName(id)}, null, SDKExceptionCode.Error_PropertyReadOnly);
        }
    }

    public static class InvalidCopyMode extends SDKException
    {
        public InvalidCopyMode()
        {
            super(null, null, SDKExceptionCode.Error_InvalidCopyMode);
        }
    }

    /**
     * A host name that does not resolve, or whose network interface cannot be read.
     */
    public static class InvalidHostSpecification extends SDKException
    {
        public InvalidHostSpecification(String hostname)
        {
            // The cause is null and no code is given, so the code is always Error_Undefined.
            super(new String[]{hostname}, null);
        }
    }

    public static class InvalidArg extends SDKException
    {
        public InvalidArg()
        {
            // The empty string keeps a one-element array, matching the other InvalidArg forms.
            super(new String[]{""}, null, SDKExceptionCode.Error_InvalidArg);
        }

        public InvalidArg(String progID)
        {
            super(new String[]{progID}, null, SDKExceptionCode.Error_InvalidArg);
        }

        public InvalidArg(int type)
        {
            // Numeric forms give the decimal text as the single message argument, for example
            // InvalidArg(7) gives ["7"].
            super(new String[]{Integer.toString(type)}, null, SDKExceptionCode.Error_InvalidArg);
        }

        public InvalidArg(long type)
        {
            super(new String[]{Long.toString(type)}, null, SDKExceptionCode.Error_InvalidArg);
        }

        public InvalidArg (Exception e)
        {
            // An empty array and the two-argument constructor give the code of e when e is an
            // SDKException, and Error_Undefined otherwise.
            super(new String[] {}, e);
        }

    }

    public static class InvalidOperation extends SDKException
    {
        public InvalidOperation()
        {
            super(null, null, SDKExceptionCode.Error_InvalidOperation);
        }
    }

    public static class UnexpectedValue extends SDKException
    {
        public UnexpectedValue(String fieldName, Object value)
        {
            // A null value becomes the text "null" instead of failing in toString.
            super(new String[]{fieldName, value == null ? "null" : value.toString()}, null, SDKExceptionCode.Error_UnexpectedValue);
        }

        public UnexpectedValue(String fieldName, int value)
        {
            super(new String[]{fieldName, Integer.toString(value)}, null, SDKExceptionCode.Error_UnexpectedValue);
        }

        public UnexpectedValue(Integer id, Object value)
        {
            // The id forms turn the property id into a name and reuse the String forms.
            this(com.dranetor.sdk.properties.internal.PropertyIDs.idToName(id), value);
        }

        public UnexpectedValue(Integer id, int value)
        {
            this(com.dranetor.sdk.properties.internal.PropertyIDs.idToName(id), value);
        }
    }

    public static class ServiceNotFound extends SDKException
    {
        public ServiceNotFound(String progid, Exception cause)
        {
            super(new String[]{progid}, cause, getExceptionCode(cause, SDKExceptionCode.Error_ServiceNotFound));
        }
    }

    public static class SecurityError extends SDKException
    {
        public SecurityError(String resource, String message, String[] messageparams, Exception cause)
        {
            // The caller supplies the resource id, the location id (the parameter named message)
            // and the pattern arguments. Only this class and PageServerError use a resource-based
            // constructor here.
            super(resource, message, messageparams, cause, getExceptionCode(cause, SDKExceptionCode.Error_SecurityError));
        }
    }

    public static class NoRight extends SDKException
    {
        public NoRight(int rightID, int objectID)
        {
            // The message arguments are the right id and the object id, both as decimal text.
            super(new String[]{Integer.toString(rightID), Integer.toString(objectID)}, null, SDKExceptionCode.Error_NoRight);
        }

        public NoRight(int rightID)
        {
            // The empty second argument keeps the two-slot layout of the (right, object) form, so
            // NoRight(5) gives ["5", ""].
            super(new String[]{Integer.toString(rightID), ""}, null, SDKExceptionCode.Error_NoRight);
        }
    }

    public static class InvalidRightKind extends SDKException
    {
        public InvalidRightKind(int rightID, int objectID)
        {
            super(new String[]{Integer.toString(rightID), Integer.toString(objectID)}, null, SDKExceptionCode.Error_InvalidRightKind);
        }

        public InvalidRightKind(int rightID)
        {
            // Uses the same two-slot layout as NoRight, so InvalidRightKind(5) gives ["5", ""].
            super(new String[]{Integer.toString(rightID), ""}, null, SDKExceptionCode.Error_InvalidRightKind);
        }
    }

    public static class NativeError extends SDKException
    {
        public NativeError(int errorcode, String errortext)
        {
            // The native code is only message text, and the exception's own code is always
            // Error_NativeError.
            super(new String[]{Integer.toString(errorcode), errortext}, null, SDKExceptionCode.Error_NativeError);
        }
    }

    public static class TimeOut extends SDKException
    {
        public TimeOut(int timeout)
        {
            super(new String[]{Integer.toString(timeout)}, null, SDKExceptionCode.Error_TimeOut);
        }

        public TimeOut(int timeout, Exception cause)
        {
            // The timeout is passed as decimal text, and the cause's SDK code overrides
            // Error_TimeOut.
            super(new String[]{Integer.toString(timeout)}, cause, getExceptionCode(cause, SDKExceptionCode.Error_TimeOut));
        }
    }

    public static class PageServerError extends SDKException
    {
        public PageServerError(String resource, String message, String[] messageparams, Exception cause)
        {
            // The caller picks the resource and the pattern, and the cause's SDK code overrides
            // Error_PageServerError.
            super(resource, message, messageparams, cause, getExceptionCode(cause, SDKExceptionCode.Error_PageServerError));
        }
    }

    public static class ConfigurationError extends SDKException
    {
        public ConfigurationError(String registry, String value)
        {
            super(new String[]{registry, value}, null, SDKExceptionCode.Error_ConfigurationError);
        }

        public ConfigurationError(String registry, String value, Exception cause)
        {
            // The message arguments are registry then value, and the cause's SDK code overrides
            // Error_ConfigurationError.
            super(new String[]{registry, value}, cause, getExceptionCode(cause, SDKExceptionCode.Error_ConfigurationError));
        }
    }

    /**
     * Extends ObjectStreamException rather than SDKException, so it fits where an
     * ObjectStreamException or IOException is declared while still carrying an SDKException.
     */
    public static class Serialization extends java.io.ObjectStreamException
    {
        public Serialization(SDKException cause)
        {
            this.m_cause = cause;
        }

        public Serialization(OCAFrameworkException cause)
        {
            // The framework exception is mapped first, so a ServerError arrives here through
            // SDKServerException.map and any other one as OCAFramework.
            this.m_cause = SDKException.map(cause);
        }

        /**
         * Overridden because the cause is kept in m_cause and not handed to Throwable's
         * constructor.
         */
        public Throwable getCause()
        {
            return this.m_cause;
        }

        public String getMessage()
        {
            // Returns the carried SDKException's message in the default locale, so m_cause must
            // not be null.
            return this.m_cause.getMessage(Locale.getDefault());
        }

        private SDKException m_cause;
    }

    public static class UnsupportedEnterpriseVersion extends SDKException
    {
        public UnsupportedEnterpriseVersion(int sdkVersion, int cmsVersion)
        {
            // Both versions are passed as decimal text, SDK version first.
            super(new String[]{Integer.toString(sdkVersion), Integer.toString(cmsVersion)}, null,
                  SDKExceptionCode.Error_UnsupportedEnterpriseVersion);
        }
    }

    public static class DifferentEnterpriseVersion extends SDKException
    {
        public DifferentEnterpriseVersion(int ourVersionMajorMinor, int currentVersionMajorMinor)
        {
            // The arguments are the two major-minor values as ints, ours first.
            super(new String[]{Integer.toString(ourVersionMajorMinor), Integer.toString(currentVersionMajorMinor)}, null,
                  SDKExceptionCode.Error_DifferentEnterpriseVersion);
        }
    }

    public static class DifferentDeployment extends SDKException
    {
        public DifferentDeployment(String ourClusterID, String currentClusterID)
        {
            // Our cluster id comes first, then the current one.
            super(new String[]{ourClusterID, currentClusterID}, null, SDKExceptionCode.Error_DifferentDeployment);
        }
    }

    public static class NotImplemented extends SDKException
    {
        public NotImplemented(String function)
        {
            super(new String[]{function}, null, SDKExceptionCode.Error_NotImplemented);
        }
    }

    public static class NoRightChildren extends SDKException
    {
        public NoRightChildren(int securableID, int objectID)
        {
            // The message arguments are the securable id and the object id, both as decimal text.
            super(new String[]{Integer.toString(securableID), Integer.toString(objectID)}, null, SDKExceptionCode.Error_NoRightChildren);
        }

        public NoRightChildren(int securableID)
        {
            // The empty second argument keeps the same two-slot layout as NoRight.
            super(new String[]{Integer.toString(securableID), ""}, null, SDKExceptionCode.Error_NoRightChildren);
        }
    }

    public static class ObjectNotFound extends SDKException
    {
        public ObjectNotFound(String cuid)
        {
            super(new String[]{cuid}, null, SDKExceptionCode.Error_ObjectNotFound);
        }
    }

    public static class SameDeployment extends SDKException
    {
        public SameDeployment()
        {
            super(null, null, SDKExceptionCode.Error_SameDeployment);
        }
    }

    public static class EndOfFile extends SDKException
    {
        public EndOfFile()
        {
            super(null, null, SDKExceptionCode.Error_EndOfFile);
        }
    }

    public static class InvalidCMSSyntax extends SDKException
    {
        public InvalidCMSSyntax(String syntaxstring)
        {
            super(new String[]{syntaxstring}, null, SDKExceptionCode.Error_InvalidCMSSyntax);
        }
    }

    public static class OutOfRange extends SDKException
    {
        public OutOfRange(int value, int lower, int upper)
        {
            // The arguments are value, lower and upper in that order, so OutOfRange(12, 0, 10)
            // gives ["12", "0", "10"].
            super(new String[]{Integer.toString(value), Integer.toString(lower), Integer.toString(upper)}, null, SDKExceptionCode.Error_OutOfRange);
        }
    }

    public static class ContradictingValues extends SDKException
    {
        public ContradictingValues(Object field1, Object value1, Object field2, Object value2)
        {
            // All four arguments are turned into text with toString, so none of them may be null.
            super(new String[]{field1.toString(), value1.toString(), field2.toString(), value2.toString()}, null, SDKExceptionCode.Error_ContradictingValues);
        }
    }

    public static class MultiplePublicationDocumentsNotSupported extends SDKException
    {
        public MultiplePublicationDocumentsNotSupported()
        {
            // Classes without message arguments pass an empty array rather than null.
            super(new String[]{},null,SDKExceptionCode.Error_MultiplePublicationDocumentsNotSupported);
        }
    }

    public static class AmbiguousDestinationUpdate extends SDKException
    {
        public AmbiguousDestinationUpdate()
        {
            super(new String[] {}, null, SDKExceptionCode.Error_AmbiguousDestinationUpdate);
        }
    }

    public static class TrustedPrincipalConfigError extends SDKException
    {
        public TrustedPrincipalConfigError()
        {
            super(new String[] {}, null, SDKExceptionCode.Error_TrustedPrincipalConfigError);
        }
    }

    public static class EncryptionError extends SDKException
    {
        public EncryptionError (Exception e)
        {
            // The code is always Error_EncryptionError, whatever code the cause carries.
            super(new String[] {}, e, SDKExceptionCode.Error_EncryptionError);
        }
    }

    public static class SerializationError extends SDKException
    {
        public SerializationError (Exception e)
        {
            // The code is always Error_SerializationError, whatever code the cause carries.
            super(new String[] {}, e, SDKExceptionCode.Error_SerializationError);
        }
    }

    public static class InvalidFileError extends SDKException
    {
        public InvalidFileError ()
        {
            super(new String[] {}, null, SDKExceptionCode.Error_InvalidFileError);
        }
    }

    public static class InvalidType extends SDKException
    {
        public InvalidType (Object type, String expected)
        {
            // The type is turned into text with toString, so it must not be null. The code is
            // built by ExceptionCodeHandler.makeCode from a false flag, the SDKException exception
            // class and ErrorCode.Error_InvalidType, instead of being read from SDKExceptionCode.
            super(new String[]{type.toString(), expected}, null, ExceptionCodeHandler.makeCode(false, SDKExceptionCode.ExceptionClasses.SDKException, ErrorCode.Error_InvalidType));
        }
    }

    public static class OriginalObjectHasChanged extends SDKException
    {
        public OriginalObjectHasChanged(Integer objID, String objTitle, String objKind)
        {
            // objID is turned into text with toString, so it must be a non-null Integer.
            super(new String[]{objID.toString(), objTitle, objKind}, null, SDKExceptionCode.Error_OriginalObjectHasChanged);
        }
    }
    
    public static class InvalidNewPropertyValueNonNegativeOnly extends SDKException
    {
        public InvalidNewPropertyValueNonNegativeOnly(String setterMethodName, Integer propertyID, int invalidValue)
        {
            // The arguments are the setter name, the property name from idToName and the rejected
            // value.
            super(new String[]{
                setterMethodName,
                com.dranetor.sdk.properties.internal.PropertyIDs.idToName(propertyID),
                Integer.toString(invalidValue)
            }, null, SDKExceptionCode.Error_InvalidNewPropertyValueNonNegativeOnly);
        }
    }
    
    public static class RightsAdmin extends SDKException
    {
        public RightsAdmin()
        {
            // RightsAdmin and the classes after it up to ServiceNotSupported use the two-argument
            // form with a null cause, so each has Error_Undefined.
            super(new String[] {}, null);
        }
    }

    public static class PropagationNotPossible extends SDKException
    {
        public PropagationNotPossible(String down, String type, int id)
        {
            // The arguments are the direction text, the type and the id as decimal text.
            super(new String[] {down, type, Integer.toString(id) }, null);
        }
    }

    public static class MissingEdge extends SDKException
    {
        public MissingEdge(int parent, int child)
        {
            super(new String[] { Integer.toString(parent), Integer.toString(child)}, null);
        }
        /**
         * The String form gives the same two-slot layout as the int form.
         */
        public MissingEdge(String parent, String child)
        {
            super(new String[] { parent, child }, null);
        }
    }

    public static class ServiceInUse extends SDKException
    {
        public ServiceInUse(int serviceid)
        {
            super(new String[] { Integer.toString(serviceid) }, null);
        }
    }
    public static class ServiceContainerInUse extends SDKException
    {
        public ServiceContainerInUse(int id)
        {
            super(new String[] {Integer.toString(id)}, null);
        }
    }
    public static class MissingSessionInfo extends SDKException
    {
        public MissingSessionInfo (String info)
        {
            super(new String[] { info }, null);
        }
    }
    public static class ServiceNotSupported extends SDKException
    {
        public ServiceNotSupported (int serverID, int serviceKind)
        {
            super(new String[]{ Integer.toString(serverID), Integer.toString(serviceKind)}, null);
        }
    }

    public static class InvalidPublicationConfiguration extends SDKException
    {
        /**
         * Both constructors are protected, so only subclasses create this type. Every subclass
         * below uses the two-argument form with a null cause and so has Error_Undefined.
         */
        protected InvalidPublicationConfiguration (String[] details, Exception cause, int ex)
        {
            super(details, cause, ex);
        }
        protected InvalidPublicationConfiguration (String[] details, Exception cause)
        {
            super(details, cause);
        }
    }

    public static class MultipleDocumentKinds extends InvalidPublicationConfiguration
    {
        public MultipleDocumentKinds ()
        {
            // An empty argument array, like DuplicateEntry below.
            super (new String[] { }, null);
        }
    }
    public static class MissingProcessingInfo extends InvalidPublicationConfiguration
    {
        public MissingProcessingInfo (int id, String kind)
        {
            super (new String[]{Integer.toString(id), kind}, null);
        }
    }
    public static class InvalidFormatKind extends InvalidPublicationConfiguration
    {
        public InvalidFormatKind (String kind)
        {
            super (new String[] { kind }, null);
        }
    }
    public static class DuplicateFormatInfo extends InvalidPublicationConfiguration
    {
        public DuplicateFormatInfo (String kind, int formatID)
        {
            super (new String[] { kind, Integer.toString(formatID) }, null);
        }
    }
    public static class InvalidDestinationDocument extends InvalidPublicationConfiguration
    {
        public InvalidDestinationDocument (int id)
        {
            super (new String[] { Integer.toString(id)}, null);
        }
    }

    public static class InvalidDestinationFormat extends InvalidPublicationConfiguration
    {
        public InvalidDestinationFormat (int id, String kind, int formatID)
        {
            super (new String[] { Integer.toString(id), kind, Integer.toString(formatID) }, null);
        }
    }
    public static class DuplicateDestinationMergeFormat extends InvalidPublicationConfiguration
    {
        public DuplicateDestinationMergeFormat(String kind)
        {
            super(new String[] { kind }, null);
        }
    }
    public static class InvalidDestinationStaticDocument extends InvalidPublicationConfiguration
    {
        public InvalidDestinationStaticDocument (int id)
        {
            super (new String[] { Integer.toString(id) }, null);
        }
    }
    public static class DuplicateDestinationStaticDocument extends InvalidPublicationConfiguration
    {
        public DuplicateDestinationStaticDocument (int id)
        {
            super (new String[] { Integer.toString(id) }, null);
        }
    }
    public static class DuplicateEntry extends SDKException
    {
        public DuplicateEntry ()
        {
            // Has no arguments, and its null cause gives Error_Undefined.
            super(new String[] {}, null);
        }
    }

    public static class AuditBatchTooLarge extends SDKException
    {
        public AuditBatchTooLarge (long currentSize, long maxSize)
        {
            // Both sizes are turned into decimal text by String.valueOf, current size first.
            super (new String[] { String.valueOf (currentSize), String.valueOf(maxSize)}, null );
        }
    }

    public static class AuditFailure extends SDKException
    {
        public AuditFailure (Throwable e)
        {
            // Accepts any Throwable and always uses Error_BatchFailure, whatever code the cause
            // carries.
            super (new String[] { }, e, SDKExceptionCode.Error_BatchFailure);
        }
    }

    public static class EventTypeDisabled extends SDKException
    {
        public EventTypeDisabled (String types)
        {
            super (new String[] { types }, null);
        }
    }

    public static class FailedToBuildAxisService extends SDKException
    {
        public FailedToBuildAxisService(String progID, Exception ce)
        {
            // The code is ce's SDK code, or Error_Undefined.
            super(new String[] {progID}, ce);
        }
    }

    public static class ServiceAdminError extends SDKException
    {
        public ServiceAdminError (Exception ex)
        {
            // The message array is null, and the code is ex's SDK code or Error_Undefined.
            // ServerAdminError below behaves the same way.
            super(null, ex);
        }
    }

    public static class ServerAdminError extends SDKException
    {
        public ServerAdminError (Exception ex)
        {
            super(null, ex);
        }
    }

    public static class ServiceDisabled extends SDKException
    {
        public ServiceDisabled (String name)
        {
            super (new String[] {name}, null);
        }
    }

	public static class InvalidLogonToken extends SDKException
	{
		public InvalidLogonToken(String msg)
		{
			// The token text is the only message argument, and the code is Error_Undefined.
			super (new String[]{msg}, null);
		}
	}
	
    public static class InvalidLocale extends SDKException
    {
        public InvalidLocale(String locale)
        {
            super(new String[] {locale}, null);
        }
    }

    public static class FileNotFound extends SDKException
    {
        public FileNotFound(String filename)
        {
            // The filename is the only message argument, and the code is Error_Undefined.
            super(new String[] {filename}, null);
        }
    }

    public static class CMSDatabaseUnavailable extends SDKException
    {
        public CMSDatabaseUnavailable(OCAFrameworkException cause)
        {
            // The code of the framework error is kept, so a caller can see why the CMS is unusable.
            super(new String[] {cause.getMessage()}, cause, getExceptionCode(cause, SDKExceptionCode.Error_OCAFramework));
        }
    }

    public static class CertificateGenerationError extends SDKException
    {
        public CertificateGenerationError(Exception cause)
        {
            // The cause's message becomes the argument, so the cause must not be null. The code is
            // always Error_EncryptionError.
            super(new String[] {cause.getMessage()}, cause, SDKExceptionCode.Error_EncryptionError);
        }
    }

    public static class ConfidentialChannelFailed extends SDKException
    {
        public ConfidentialChannelFailed(Exception cause)
        {
            // Same rule as CertificateGenerationError: the cause must not be null and the code is
            // always Error_EncryptionError.
            super(new String[] {cause.getMessage()}, cause, SDKExceptionCode.Error_EncryptionError);
        }
    }

    public static class ConfidentialChannelMandatory extends SDKException
    {
        public ConfidentialChannelMandatory()
        {
            // Has no arguments and always uses Error_SecurityError.
            super(new String[] {}, null, SDKExceptionCode.Error_SecurityError);
        }
    }

    public static class InvalidResourceType extends SDKException
    {
        public InvalidResourceType(String resourceType)
        {
            // This class and ResourceTypeAlreadyExistsError share Error_InvalidArg, so only their
            // class tells them apart.
            super(new String[] {resourceType}, null, SDKExceptionCode.Error_InvalidArg);
        }
    }

    public static class ResourceTypeAlreadyExistsError extends SDKException
    {
        public ResourceTypeAlreadyExistsError(String resourceType)
        {
            super(new String[] {resourceType}, null, SDKExceptionCode.Error_InvalidArg);
        }
    }

    public static class MissingPathsException extends SDKException
    {
        /**
         * The list of missing path bags passed in by the caller.
         */
        private final java.util.List m_pathBags;

        /**
         * @param pathBags the bags of the folder paths that could not be found; each one is named in the message.
         */
        public MissingPathsException(java.util.List pathBags)
        {
            // String.valueOf gives the list's toString, or "null" for a null list, as a single
            // message argument. The code is Error_ObjectNotFound.
            super(new String[] {String.valueOf(pathBags)}, null, SDKExceptionCode.Error_ObjectNotFound);
            // The reference is stored as given, so later changes the caller makes to the list show
            // through getMissingPaths.
            m_pathBags = pathBags;
        }

        public java.util.List getMissingPaths()
        {
            // Returns the same list object that was stored, not a copy.
            return m_pathBags;
        }
    }

    public static class OperationNotAvailableInThisEnterpriseVersion extends SDKException
    {
        public OperationNotAvailableInThisEnterpriseVersion()
        {
            // Reuses Error_UnsupportedEnterpriseVersion and has no arguments.
            super(new String[] {}, null, SDKExceptionCode.Error_UnsupportedEnterpriseVersion);
        }
    }

    public static class PublishingNotSupported extends SDKException
    {
        public PublishingNotSupported(String kind)
        {
            // The kind is the only argument, under Error_InvalidOperation.
            super(new String[] {kind}, null, SDKExceptionCode.Error_InvalidOperation);
        }
    }

    /**
     * Plain int constants. InvalidType passes Error_InvalidType from here to makeCode, while the
     * other classes take their codes from SDKExceptionCode.
     */
    public static class ErrorCode
    {
        public static final int Error_Unknown = 0x00000000;
        public static final int Error_ServiceFailure = 0x00000001;
        public static final int Error_CORBASystem = 0x00000002;
        public static final int Error_CORBAUser = 0x00000003;
        public static final int Error_URIFormat = 0x00000004;
        public static final int Error_FileRead = 0x00000005;
        public static final int Error_StreamRead = 0x00000006;
        public static final int Error_FileWrite = 0x00000007;
        public static final int Error_Unexpected = 0x00000008;
        public static final int Error_InvalidPagingIndex = 0x00000009;
        public static final int Error_InvalidObjectID = 0x0000000A;
        public static final int Error_PluginNotFound = 0x0000000B;
        public static final int Error_PluginNotFoundAtCMS = 0x0000000C;
        public static final int Error_PluginInitialization = 0x0000000D;
        public static final int Error_PluginCategory = 0x0000000E;
        public static final int Error_PropertyNotFound = 0x0000000F;
        public static final int Error_PropertyReadOnly = 0x00000010;
        public static final int Error_InvalidCopyMode = 0x00000011;
        public static final int Error_InvalidArg = 0x00000012;
        public static final int Error_InvalidOperation = 0x00000013;
        public static final int Error_UnexpectedValue = 0x00000014;
        public static final int Error_ServiceNotFound = 0x00000015;
        public static final int Error_SecurityError = 0x00000016;
        public static final int Error_NoRight = 0x00000017;
        public static final int Error_InvalidRightKind = 0x00000018;
        public static final int Error_NativeError = 0x00000019;
        public static final int Error_TimeOut = 0x0000001A;
        public static final int Error_PageServerError = 0x0000001B;
        public static final int Error_ConfigurationError = 0x0000001C;
        public static final int Error_Serialization = 0x0000001D;
        public static final int Error_UnsupportedEnterpriseVersion = 0x0000001E;
        public static final int Error_DifferentEnterpriseVersion = 0x0000001F;
        public static final int Error_DifferentDeployment = 0x00000020;
        public static final int Error_NotImplemented = 0x00000021;
        public static final int Error_NoRightChildren = 0x00000022;
        public static final int Error_ObjectNotFound = 0x00000023;
        public static final int Error_SameDeployment = 0x00000024;
        public static final int Error_EndOfFile = 0x00000025;
        public static final int Error_InvalidCMSSyntax = 0x00000026;
        public static final int Error_OutOfRange = 0x00000027;
        public static final int Error_ContradictingValues = 0x00000028;
        public static final int Error_MultiplePublicationDocumentsNotSupported = 0x00000029;
        public static final int Error_OCAFramework = 0x0000002A;
        public static final int Error_AmbiguousDestinationUpdate = 0x0000002B;
        public static final int Error_TrustedPrincipalConfigError = 0x0000002C;
        public static final int Error_EncryptionError = 0x0000002C;
        public static final int Error_SerializationError = 0x0000002D;
        public static final int Error_InvalidFileError = 0x0000002E;
        public static final int Error_InvalidType = 0x0000002F;
        public static final int Error_OriginalObjectHasChanged = 0x00000030;
        public static final int Error_InvalidNewPropertyValueNonNegativeOnly = 0x00000031;
    }
}
