/*
 * Defines the SDK's checked exception hierarchy. Each nested subclass packs its constructor
 * arguments into a String array and hands it, with an optional cause, to AbstractException. Most
 * subclasses use the two-argument constructor. PageServerError and SecurityError use the
 * four-argument one, which also names a resource bundle and key. The static map overloads turn
 * CORBA exceptions, server abuse reports and OCAFrameworkException into SDKException subclasses.
 * Serialization carries an SDKException through code that may throw only ObjectStreamException.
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
    public static class InvalidCMSSyntax extends SDKException
    {
        public InvalidCMSSyntax(String arg)
        {
            super(new String[]
                    { arg }, null);
        }
    }

    /**
     * Passes a null argument array, unlike InvalidArg(), which passes one empty string.
     */
    public static class EndOfFile extends SDKException
    {
        public EndOfFile()
        {
            super(null, null);
        }
    }

    public static class SameDeployment extends SDKException
    {
        public SameDeployment()
        {
            super(null, null);
        }
    }

    public static class ObjectNotFound extends SDKException
    {
        public ObjectNotFound(String arg)
        {
            super(new String[]
                    { arg }, null);
        }
    }

    /**
     * Both constructors pass exactly two arguments. The single-int form fills the second with an
     * empty string, so the same resource entry serves both.
     */
    public static class NoRightChildren extends SDKException
    {
        public NoRightChildren(int i, int j)
        {
            super(new String[]
                    { Integer.toString(i), Integer.toString(j) }, null);
        }

        public NoRightChildren(int i)
        {
            super(new String[]
                    { Integer.toString(i), "" }, null);
        }
    }

    public static class NotImplemented extends SDKException
    {

        public NotImplemented(String s)
        {
            super(new String[]
                    { s }, null);
        }
    }

    public static class DifferentDeployment extends SDKException
    {

        public DifferentDeployment(String s, String s1)
        {
            super(new String[]
                    { s, s1 }, null);
        }
    }

    public static class DifferentEnterpriseVersion extends SDKException
    {

        public DifferentEnterpriseVersion(int i, int j)
        {
            super(new String[]
                    { Integer.toString(i), Integer.toString(j) }, null);
        }
    }

    public static class UnsupportedEnterpriseVersion extends SDKException
    {

        public UnsupportedEnterpriseVersion(int i, int j)
        {
            super(new String[]
                    { Integer.toString(i), Integer.toString(j) }, null);
        }
    }

    /**
     * Extends ObjectStreamException rather than SDKException, so it can be thrown from
     * serialization methods whose signature allows only ObjectStreamException, while getCause
     * still exposes the SDKException.
     */
    public static class Serialization extends ObjectStreamException
    {

        /**
         * Returns the wrapped SDKException held in this class's own field, not the cause stored by
         * Throwable.
         */
        public Throwable getCause()
        {
            return cause;
        }


        public Serialization(SDKException sdkexception)
        {
            cause = sdkexception;
        }


        /**
         * Converts the framework exception with SDKException.map, so a ServerError arrives here as
         * an SDKServerException.
         */
        public Serialization(OCAFrameworkException ocaframeworkexception)
        {
            cause = SDKException.map(ocaframeworkexception);
        }


        /**
         * Delegates to the wrapped exception's message in the JVM default locale.
         */
        public String getMessage()
        {
            return ((AbstractException) cause).getMessage(Locale.getDefault());
        }

        private SDKException cause;
    }

    /**
     * Both forms pass two arguments; the three-argument form also attaches the given exception as
     * the cause.
     */
    public static class ConfigurationError extends SDKException
    {

        public ConfigurationError(String s, String s1)
        {
            super(new String[]
                    { s, s1 }, null);
        }


        public ConfigurationError(String s, String s1, Exception exception)
        {
            super(new String[]
                    { s, s1 }, exception);
        }
    }

    /**
     * The caller supplies the bundle name and key along with the arguments and cause, instead of
     * relying on the two-argument constructor.
     */
    public static class PageServerError extends SDKException
    {

        public PageServerError(String s, String s1, String as[],
                Exception exception)
        {
            super(s, s1, as, exception);
        }
    }

    /**
     * The int is converted to its decimal string and becomes the only argument; the second form
     * also attaches a cause.
     */
    public static class TimeOut extends SDKException
    {

        public TimeOut(int i)
        {
            super(new String[]
                    { Integer.toString(i) }, null);
        }


        public TimeOut(int i, Exception exception)
        {
            super(new String[]
                    { Integer.toString(i) }, exception);
        }
    }

    public static class NativeError extends SDKException
    {

        public NativeError(int i, String s)
        {
            super(new String[]
                    { Integer.toString(i), s }, null);
        }
    }

    /**
     * Same argument rule as NoRightChildren: always two strings, the second empty when only one
     * int is given.
     */
    public static class NoRight extends SDKException
    {

        public NoRight(int i, int j)
        {
            super(new String[]
                    { Integer.toString(i), Integer.toString(j) }, null);
        }


        public NoRight(int i)
        {
            super(new String[]
                    { Integer.toString(i), "" }, null);
        }
    }

    public static class SecurityError extends SDKException
    {

        public SecurityError(String s, String s1, String as[],
                Exception exception)
        {
            super(s, s1, as, exception);
        }
    }

    public static class ServiceNotFound extends SDKException
    {

        public ServiceNotFound(String s, Exception exception)
        {
            super(new String[]
                    { s }, exception);
        }
    }

    /**
     * Always passes two arguments: a property name and the value as text. A null value object
     * becomes the literal string "null".
     */
    public static class UnexpectedValue extends SDKException
    {

        public UnexpectedValue(String s, Object obj)
        {
            super(
                    new String[]
                            { s,
                                    obj != null ? obj
                                            .toString()
                                            : "null" },
                    null);
        }


        public UnexpectedValue(String s, int i)
        {
            super(new String[]
                    { s, Integer.toString(i) }, null);
        }


        /**
         * Integer property IDs are turned into names with PropertyIDs.idToName before delegating
         * to the string forms.
         */
        public UnexpectedValue(Integer integer, Object obj)
        {
            this(PropertyIDs.idToName(integer), obj);
        }


        public UnexpectedValue(Integer integer, int i)
        {
            this(PropertyIDs.idToName(integer), i);
        }
    }

    public static class InvalidOperation extends SDKException
    {

        public InvalidOperation()
        {
            super(null, null);
        }
    }

    /**
     * Every constructor passes exactly one argument; the no-argument form uses an empty string for
     * it.
     */
    public static class InvalidArg extends SDKException
    {

        public InvalidArg()
        {
            super(new String[]
                    { "" }, null);
        }


        public InvalidArg(String arg)
        {
            super(new String[]
                    { arg }, null);
        }


        public InvalidArg(int i)
        {
            super(new String[]
                    { Integer.toString(i) }, null);
        }
    }

    public static class InvalidCopyMode extends SDKException
    {

        public InvalidCopyMode()
        {
            super(null, null);
        }
    }

    /**
     * The property ID is converted to its name with PropertyIDs.idToName and passed as the only
     * argument.
     */
    public static class PropertyReadOnly extends SDKException
    {

        public PropertyReadOnly(Integer integer)
        {
            super(
                    new String[]
                            { PropertyIDs.idToName(integer) },
                    null);
        }
    }

    public static class PropertyNotFound extends SDKException
    {

        public PropertyNotFound(String s)
        {
            super(new String[]
                    { s }, null);
        }


        public PropertyNotFound(Integer integer)
        {
            this(PropertyIDs.idToName(integer));
        }
    }

    public static class PluginCategory extends SDKException
    {

        public PluginCategory(String s, Exception exception)
        {
            super(new String[]
                    { s }, exception);
        }


        public PluginCategory(String s)
        {
            super(new String[]
                    { s }, null);
        }
    }

    public static class PluginInitialization extends SDKException
    {

        public PluginInitialization(String s, Exception exception)
        {
            super(new String[]
                    { s }, exception);
        }
    }

    public static class PluginNotFoundAtCMS extends SDKException
    {

        public PluginNotFoundAtCMS(String s, Exception exception)
        {
            super(new String[]
                    { s }, exception);
        }
    }

    public static class PluginNotFound extends SDKException
    {
        public PluginNotFound(String s, Exception exception)
        {
            super(new String[]
                    { s }, exception);
        }


        public PluginNotFound(String s)
        {
            super(new String[]
                    { s }, null);
        }
    }

    public static class InvalidObjectID extends SDKException
    {

        public InvalidObjectID(int i)
        {
            super(new String[]
                    { Integer.toString(i) }, null);
        }


        public InvalidObjectID(String s)
        {
            super(new String[]
                    { s }, null);
        }
    }

    /**
     * Passes no arguments; the exception form only attaches a cause.
     */
    public static class Unexpected extends SDKException
    {

        public Unexpected(Exception exception)
        {
            super(null, exception);
        }


        public Unexpected()
        {
            super(null, null);
        }
    }

    public static class FileWrite extends SDKException
    {

        public FileWrite(String s, Exception exception)
        {
            super(new String[]
                    { s }, exception);
        }
    }

    public static class StreamRead extends SDKException
    {

        public StreamRead()
        {
            super(null, null);
        }
    }

    public static class FileRead extends SDKException
    {

        public FileRead(String s, Exception exception)
        {
            super(new String[]
                    { s }, exception);
        }
    }

    public static class URIFormat extends SDKException
    {

        public URIFormat(String s, Exception exception)
        {
            super(new String[]
                    { s }, exception);
        }
    }

    /**
     * Created by map(UserException); carries the CORBA exception only as the cause.
     */
    public static class CORBAUser extends SDKException
    {

        public CORBAUser(Exception exception)
        {
            super(null, exception);
        }
    }

    /**
     * Created by map(SystemException); carries the CORBA exception only as the cause.
     */
    public static class CORBASystem extends SDKException
    {

        public CORBASystem(Exception exception)
        {
            super(null, exception);
        }
    }

    public static class ServiceFailure extends SDKException
    {

        public ServiceFailure(String s, String s1, Exception exception)
        {
            super(new String[]
                    { s, s1 }, exception);
        }


        public ServiceFailure(String s, String s1)
        {
            super(new String[]
                    { s, s1 }, null);
        }
    }

    /**
     * The framework exception's getMessage text becomes the only argument, and the exception
     * itself is attached as the cause.
     */
    public static class OCAFramework extends SDKException
    {

        public OCAFramework(OCAFrameworkException ocaframeworkexception)
        {
            super(new String[]
                    { ocaframeworkexception.getMessage() }, ocaframeworkexception);
        }
    }

    /**
     * The argument array may be null, as several subclasses pass.
     */
    protected SDKException(String as[], Exception exception)
    {
        super(as, exception);
    }


    /**
     * Lets a subclass name its resource bundle and key explicitly. SDKServerException and
     * SDKBatchException use it with the key "description".
     */
    protected SDKException(String s, String s1, String as[],
            Exception exception)
    {
        super(s, s1, as, exception);
    }


    /**
     * The map overloads are chosen at compile time from the argument's static type.
     */
    public static SDKException map(SystemException systemexception)
    {
        return new CORBASystem(systemexception);
    }


    public static SDKException map(UserException userexception)
    {
        return new CORBAUser(userexception);
    }


    /**
     * Delegates to SDKServerException.map, which builds an SDKServerException that keeps the abuse
     * report as its cause.
     */
    public static SDKException map(oca_abuse oca_abuse1)
    {
        return SDKServerException.map(oca_abuse1);
    }


    /**
     * For a ServerError, its cause is cast to oca_abuse and mapped to an SDKServerException; that
     * cause must be an oca_abuse, or the cast fails. Every other framework exception is wrapped in
     * OCAFramework.
     */
    public static SDKException map(OCAFrameworkException ocaframeworkexception)
    {
        if (ocaframeworkexception instanceof OCAFrameworkException.ServerError)
            return map((oca_abuse) ((AbstractException) (ocaframeworkexception))
                    .getCause());
        else
            return new OCAFramework(ocaframeworkexception);
    }
}
