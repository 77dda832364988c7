/*
 * Defines the SDK's exception family: a base type over AbstractException plus one nested subclass
 * per error kind. Each subclass turns its constructor arguments into a string array and hands it
 * up along with an optional cause. The static map overloads convert transport-level failures into
 * this family. CORBA system and user exceptions are wrapped directly. Server-side oca_abuse
 * errors, including one carried inside an OCAFrameworkException.ServerError, go to
 * SDKServerException. Serialization presents an SDKException as an ObjectStreamException whose
 * cause and message come from the wrapped exception.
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

public class SDKException extends AbstractException
{
    /**
     * The format array holds the error's string arguments in the order each subclass fixes, and
     * subclasses pass null when the error has none. The cause may also be null.
     */
    protected SDKException(String[] format, Exception e)
    {
        super(format, e);
    }

    /**
     * This variant also names a resource file and a domain for the message text. PageServerError,
     * SecurityError and SDKServerException build through it.
     */
    protected SDKException(String strResXMLFile, String domain,
                                    String[] format, Exception e)
    {
        super(strResXMLFile, domain, format, e);
    }

    public static SDKException map(SystemException systemException)
    {
        return new SDKException.CORBASystem(systemException);
    }

    public static SDKException map(UserException userException)
    {
        return new SDKException.CORBAUser(userException);
    }

    /**
     * Delegates so that a server error always comes back as an SDKServerException, with the
     * oca_abuse kept as its cause.
     */
    public static SDKException map(oca_abuse oca_abuse)
    {
        return SDKServerException.map(oca_abuse);
    }

    /**
     * A ServerError is unwrapped, and its cause must be an oca_abuse or the cast throws
     * ClassCastException; the result is an SDKServerException. Every other framework exception
     * becomes OCAFramework, whose single argument is the framework message.
     */
    public static SDKException map(OCAFrameworkException ocaFrameworkException)
    {
        SDKException sdkException;
        if(ocaFrameworkException instanceof OCAFrameworkException.ServerError)
        {
            sdkException = SDKServerException.map((oca_abuse)ocaFrameworkException.getCause());
        }
        else
        {
            sdkException = new SDKException.OCAFramework(ocaFrameworkException);
        }
        return sdkException;
    }

    /**
     * Wraps a CORBA system exception.
     */
    public static class CORBASystem extends SDKException
    {
        public CORBASystem(Exception e)
        {
            // No format arguments are passed; the wrapped CORBA exception is the only detail kept.
            super((String[])null, e);
        }
    }

    public static class PluginCategory extends SDKException
    {
        /**
         * Both constructors pass the plugin name as the single argument; the one-argument form
         * records no cause.
         */
        public PluginCategory(String name, Exception e)
        {
            super(new String[] { name }, e);
        }
        public PluginCategory(String name)
        {
            super(new String[] { name }, null);
        }
    }

    /**
     * Wraps a CORBA user exception.
     */
    public static class CORBAUser extends SDKException
    {
        public CORBAUser(Exception e)
        {
            super((String[])null, e);
        }
    }

    public static class DifferentDeployment extends SDKException
    {
        public DifferentDeployment(String deployment1, String deployment2)
        {
            super(new String[]{  deployment1,deployment2 }, null);
        }
    }
    
    public static class DifferentEnterpriseVersion extends SDKException
    {
        /**
         * The version numbers travel as decimal strings, so major 12 and minor 3 give the
         * arguments {"12", "3"}.
         */
        public DifferentEnterpriseVersion(int major, int minor)
        {
            super(new String[]{  Integer.toString(major),Integer.toString(minor) }, null);
        }
    }

    public static class UnsupportedEnterpriseVersion extends SDKException
    {
        public UnsupportedEnterpriseVersion(int major, int minor)
        {
            super(new String[]{  Integer.toString(major),Integer.toString(minor) }, null);
        }
    }

    public static class EndOfFile extends SDKException
    {
        public EndOfFile()
        {
            super((String[])null, null);
        }
    }

    public static class FileRead extends SDKException
    {
        public FileRead(String szFileName, Exception e)
        {
            super(new String[] { szFileName }, e);
        }
    }

    public static class FileWrite extends SDKException
    {
        public FileWrite(String szFileName, Exception e)
        {
            super(new String[] { szFileName }, e);
        }
    }

    public static class InvalidCMSSyntax extends SDKException
    {
        public InvalidCMSSyntax(String cmsString)
        {
    
            super(new String[] {cmsString}, null);
        }
    }
    

    public static class InvalidArg extends SDKException
    {
        /**
         * All three forms fill exactly one argument slot: fixed text with no details, the caller's
         * details, or the position of the bad argument as text (index 2 gives "2").
         */
        public InvalidArg()
        {
            super(new String[] {""} , null);
        }
        
        public InvalidArg(String details)
        {
            super(new String[] { details}, null);
        }

        public InvalidArg(int argIndex)
        {
            super(new String[] { Integer.toString(argIndex) }, null);
        }

    }

    public static class InvalidCopyMode extends SDKException
    {
        public InvalidCopyMode()
        {
            super((String[])null, null);
        }
    }

    public static class InvalidObjectID extends SDKException
    {
        /**
         * The id is accepted as a number, converted with Integer.toString, or already as text;
         * either way it is the only argument.
         */
        public InvalidObjectID(int id)
        {
            super(new String[] { Integer.toString(id) }, null);
        }
        public InvalidObjectID(String id)
        {
            super(new String[] { id }, null);
        }
    }

    public static class InvalidOperation extends SDKException
    {
        public  InvalidOperation()
        {
            super((String[])null, null);
        }

    }

    public static class NativeError extends SDKException
    {
        /**
         * The arguments are the numeric code as text followed by the type, so code 5 with type
         * "io" gives {"5", "io"}.
         */
        public NativeError(int code, String type)
        {
            super(
                new String[] { Integer.toString(code), type }, null);
        }
    }

    public static class NoRight extends SDKException
    {
        /**
         * Both forms pass a two-element array, with the numbers written as decimal strings.
         */
        public NoRight(int objectID, int rights)
        {
            super(new String[] {    Integer.toString(objectID),
                                    Integer.toString(rights)}, null);
        }
        public NoRight(int rights)
        {
            super(new String[] { Integer.toString(rights), "" }, null);
        }
    }

    public static class NoRightChildren extends SDKException
    {
        public NoRightChildren(int objectID, int rights)
        {
            super(new String[] {   Integer.toString(objectID),
                                    Integer.toString(rights)}, null);
        }
        public NoRightChildren(int rights)
        {
            super(new String[] { Integer.toString(rights), "" }, null);
        }
    }

    /**
     * Indicates the source and destination deployments are the same in cross-cms copy
     */
    public static class SameDeployment extends SDKException
    {
        public SameDeployment()
        {
            super((String[])null, null);
        }
    }

    public static class Serialization extends ObjectStreamException
    {
        /**
         * The wrapped SDK exception; getCause returns it and getMessage reads its text.
         */
        private SDKException exception;

        public Serialization(SDKException e)
        {
            exception = e;
        }

        /**
         * Maps the framework exception with SDKException.map first, so a server error is held here
         * as an SDKServerException.
         */
        public Serialization(OCAFrameworkException e)
        {
            exception = SDKException.map(e);
        }

        public Throwable getCause()
        {
            return exception;
        }

        /**
         * The message is resolved in the JVM default locale through the wrapped exception's
         * locale-aware getMessage. For an SDKServerException that text includes the server message
         * lines.
         */
        public String getMessage()
        {
            return exception.getMessage(Locale.getDefault());
        }
    }

    public static class ServiceFailure extends SDKException
    {
        /**
         * The arguments are the service name, then the details; the cause is optional.
         */
        public ServiceFailure(String serviceName, String details, Exception e)
        {
            super( new String[] { serviceName, details}, e);
        }
        public ServiceFailure(String serviceName, String details)
        {
            super( new String[] { serviceName, details}, null);
        }
    }

    /**
     * Indicates service was not found in deployment
     */
    public static class ServiceNotFound extends SDKException
    {
        public ServiceNotFound(String serviceName, Exception e)
        {
            super(new String[] { serviceName }, e);
        }
    }

    public static class PageServerError extends SDKException
    {
        public PageServerError(String strResXMLFile,String domain, String[] format, Exception e)
        {
            super(strResXMLFile,domain,format,e);
        }
    }

    public static class ConfigurationError extends SDKException
    {
        /**
         * The arguments are the registry key, then the command string, with or without a cause.
         */
        public ConfigurationError(String clientRegKey, String describeComponenCommand)
        {
            super(new String[] { clientRegKey,describeComponenCommand }, null);
        }
        public ConfigurationError(String clientRegKey, String describeComponenCommand,Exception e)
        {
            super(new String[] { clientRegKey,describeComponenCommand }, e);
        }
    }

    public static class PluginNotFound extends SDKException
    {
        public PluginNotFound(String name,Exception e)
        {
            super(new String[] { name }, e);
        }
        public PluginNotFound(String name)
        {
            super(new String[] { name }, null);
        }
    }

    public static class PluginNotFoundAtCMS extends SDKException
    {
        public PluginNotFoundAtCMS(String name,Exception e)
        {
            super(new String[] { name }, e);
        }
    }

    /**
     * Improper plugin initialization
     */
    public static class PluginInitialization extends SDKException
    {
        public PluginInitialization(String field,Exception e)
        {
            super(new String[] { field }, e);
        }
    }

    public static class Unexpected extends SDKException
    {
        public Unexpected()
        {
            super((String[])null, null);
        }
        
        public Unexpected(Exception e)
        {
            super((String[])null, e);
        }
    }

    /**
     * Indicates an unexpected value was returned
     */
    public static class UnexpectedValue extends SDKException
    {
        public UnexpectedValue(String name,Object value)
        {
            // A null value is recorded as the text "null", so toString is never called on null.
            // For example, name "size" with value 7 gives {"size", "7"}.
            super( new String[] { name,(value== null) ? "null" : value.toString() }, null);
        }
        public UnexpectedValue(String name,int value)
        {
            super( new String[] { name,Integer.toString(value) }, null);
        }
        /**
         * The id-based forms translate the property id to a name with PropertyIDs.idToName, then
         * reuse the name-based constructors.
         */
        public UnexpectedValue(Integer id,Object value)
        {
            this(PropertyIDs.idToName(id), value);
        }
        public UnexpectedValue(Integer id,int value)
        {
            this(PropertyIDs.idToName(id), value);
        }
    }

    public static class NotImplemented extends SDKException
    {
        public NotImplemented(String szMethodName)
        {
            super(new String[] { szMethodName }, null);
        }
    }

    public static class ObjectNotFound extends SDKException
    {
        public ObjectNotFound(String szObjectName)
        {
            super(new String[] { szObjectName }, null);
        }
    }

    public static class PropertyNotFound extends SDKException
    {
        public PropertyNotFound(String name)
        {
            super(new String[] { name }, null);
        }
        public PropertyNotFound(Integer id)
        {
            // Translates the id to a name through PropertyIDs.idToName, as UnexpectedValue does,
            // before building the single argument.
            this(PropertyIDs.idToName(id) );
        }
    }

    /**
     * Application attempted modification of a read-only property
     */
    public static class PropertyReadOnly extends SDKException
    {
        public PropertyReadOnly(Integer name)
        {
            // The Integer parameter is treated as a property id and converted to a name with
            // PropertyIDs.idToName.
            super(new String[] { PropertyIDs.idToName(name) }, null);
        }
    }

    public static class TimeOut extends SDKException
    {
        /**
         * The timeout is the single argument, as text, so 30 seconds gives {"30"}.
         */
        public TimeOut(int seconds)
        {
            super(new String[]{Integer.toString(seconds)}, null);
        }
        public TimeOut(int seconds,Exception e)
        {
            super(new String[]{Integer.toString(seconds)}, e);
        }
    }

    public static class StreamRead extends SDKException
    {
        public StreamRead()
        {
            super((String[])null, null);
        }
    }

    public static class URIFormat extends SDKException
    {
        public URIFormat(String szURI, Exception e)
        {
            super(new String[] { szURI }, e);
        }
    }

    public static class SecurityError extends SDKException
    {
        /**
         * Resource file, domain and arguments are passed straight through, as PageServerError
         * does.
         */
        public SecurityError(String strResXMLFile, String domain, String[] format, Exception e)
        {
            super(strResXMLFile, domain, format, e);
        }
    }

    public static class OCAFramework extends SDKException
    {
        public OCAFramework(OCAFrameworkException ocaFrameworkException)
        {
            // The framework message becomes the only argument and the framework exception becomes
            // the cause, so both the text and the stack trace are kept.
            super(new String[]{ocaFrameworkException.getMessage()}, ocaFrameworkException);
        }
    }
}
