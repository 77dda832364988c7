package com.dranetor.enterprise.ocaframework;

import com.dranetor.celib.trace.ITrace;
import com.dranetor.celib.trace.TraceFactory;
import com.dranetor.thirdparty.org.omg.CORBA.Any;
import com.dranetor.thirdparty.org.omg.CORBA.TCKind;

/**
 * A Wrapper class used to wrap an Any Object into a Java object
 * and vice versa.
 * You can either start with an any object or a java object.
 * When starting with the java object, the ORB is needed to create
 * the Any object.
 *
 * Right now only the necessary types are included.
 */
public class AnyObject
{
	/**
	 * Starting from the Any, the Java value is extracted on the first getValue call and kept.
	 */
	private static final ITrace logger = TraceFactory.getTrace("com.dranetor.enterprise.ocaframework.AnyObject");
	private Object value = null;
	private Any any = null;

	public AnyObject(Any argAny)
	{
		any = argAny;
	}
    /**
     * Starting from a Java value, the Any is built on the first getAny call, which needs the
     * service manager's ORB.
     */
    public AnyObject(Object argValue)
    {
        value = argValue;
    }

    /**
     * Creates or returns the java object; unsupported kinds give null.
     */
    public Object getValue()
    {
        // The result is cached, so once it is non-null later calls return it without reading the
        // Any again. An unsupported kind leaves it null, so the Any is read again on every call.
        if (value == null)
        {
            logger.assertNotNull(any,"m_any");
            // A kind not listed leaves value null. IDL long is 32 bits and maps to Integer, and
            // long long is 64 bits and maps to Long.
            switch (any.type().kind().value())
            {
                default :
                    break;
                case TCKind._tk_short :
                    value = new Short(any.extract_short());
                    break;
                case TCKind._tk_long :
                    value = new Integer(any.extract_long());
                    break;
                case TCKind._tk_longlong :
                    value = new Long(any.extract_longlong());
                    break;
                case TCKind._tk_boolean :
                    // Reuses the shared Boolean constants rather than allocating a new object.
                    value = any.extract_boolean() ? Boolean.TRUE : Boolean.FALSE;
                    break;
                case TCKind._tk_double :
                    value = new Double(any.extract_double());
                    break;
                // Wide and narrow strings both come back as a plain Java String.
                case TCKind._tk_wstring :
                    value = any.extract_wstring();
                    break;
                case TCKind._tk_string :
                    value = any.extract_string();
                    break;
            }
	        logger.assertNotNull(value,"m_ob");
        }
        return value;
    }

    /**
     * Creates or returns the Any object, using the ORB of the service manager.
     * Unsupported java types give null.
     */
    public Any getAny()
    {
        if (any == null)
        {
          	logger.assertNotNull(value,"m_ob");
            any = ServiceMgrFactory.getServiceMgr().getORB().create_any();
            // Each test is for a distinct final wrapper class, so the order of the tests does not
            // matter. A String is always inserted as a wide string, never a narrow one.
            if (value instanceof String)
                any.insert_wstring((String) value);
            else
                if (value instanceof Integer)
                    any.insert_long(((Integer) value).intValue());
                else
                    if (value instanceof Short)
                        any.insert_short(((Short) value).shortValue());
                    else
                        if (value instanceof Long)
                            any.insert_longlong(((Long) value).longValue());
                        else
                            if (value instanceof Boolean)
                                any.insert_boolean(((Boolean) value).booleanValue());
                            else
                                if (value instanceof Double)
                                    any.insert_double(((Double) value).doubleValue());
                                else
                                   any = null;
            // For an unsupported type the new Any is dropped and any is null again, so the next
            // call builds and tests a fresh one.
            logger.assertNotNull( any,"m_any");
        }
        return any;
    }

}
