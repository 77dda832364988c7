package com.dranetor.enterprise.ocaframework;

import com.dranetor.celib.trace.ITrace;
import com.dranetor.celib.trace.TraceFactory;
import com.dranetor.thirdparty.org.omg.CORBA.Any;
import com.dranetor.thirdparty.org.omg.CORBA.TCKind;

/**
 * Holds a value either as a Java object or as a CORBA Any and converts it to the
 * other form when that form is first requested.
 */
public class AnyValueHolder
{
    /**
     * Returns the value as a Java object, converting it from the Any on first use.
     * Unsupported Any kinds leave the value null.
     * 
     */
    public Object getValue()
    {
        // The converted value is cached. While it stays null because the Any holds an unsupported
        // kind, each call converts again.
        if (value == null)
        {
            log.assertNotNull(any, "m_any");
            switch (any.type().kind().value())
            {
            case TCKind._tk_short:
                // A short comes back as Short and a CORBA long as Integer, so getAny on a new
                // holder restores the same kinds.
                value = new Short(any.extract_short());
                break;

            case TCKind._tk_long:
                value = new Integer(any.extract_long());
                break;

            case TCKind._tk_boolean:
                value = any.extract_boolean() ? Boolean.TRUE : Boolean.FALSE;
                break;

            case TCKind._tk_double:
                value = new Double(any.extract_double());
                break;

            case TCKind._tk_wstring:
                value = any.extract_wstring();
                break;

            case TCKind._tk_string:
                value = any.extract_string();
                break;

            case TCKind._tk_longlong:
                value = new Long(any.extract_longlong());
                break;

            }
            log.assertNotNull(value, "m_ob");
        }
        return value;
    }

    /**
     * Returns the value as an Any, converting it from the Java object on first use.
     * Returns null if the object's type is not supported.
     */
    public Any getAny()
    {
        if (any == null)
        {
            log.assertNotNull(value, "m_ob");
            any = ServiceMgrFactory.getServiceMgr().getORB().create_any();

            if (value instanceof String)
            {
                // Strings are always inserted as wstring, whatever kind they first arrived as.
                any.insert_wstring((String) value);
            }

            else if (value instanceof Integer)
            {
                any.insert_long(((Integer) value).intValue());
            }

            else if (value instanceof Short)
            {
                any.insert_short(((Short) value).shortValue());
            }

            else if (value instanceof Long)
            {
                any.insert_longlong(((Long) value).longValue());
            }

            else if (value instanceof Boolean)
            {
                any.insert_boolean(((Boolean) value).booleanValue());
            }

            else if (value instanceof Double)
            {
                any.insert_double(((Double) value).doubleValue());
            }

            else
            {
                // Unsupported types reset any to null, so each later call builds and discards a
                // new Any.
                any = null;
            }
            log.assertNotNull(any, "m_any");
        }
        return any;
    }

    /**
     * Creates a holder from an Any; the Java object is built from it when requested.
     * 
     */
    public AnyValueHolder(Any _any)
    {
        this.any = _any;
    }

    /**
     * Creates a holder from a Java object; the Any is built from it when requested.
     * Supported types are String, Integer, Short, Long, Boolean and Double.
     */
    public AnyValueHolder(Object obj)
    {
        // Overloads are picked at compile time. An Any passed through an Object-typed variable
        // lands here and is kept as the Java value itself.
        this.value = obj;
    }

    /**
     * The value as a Java object.
     */
    private Object value = null;

    /**
     * The value as an Any.
     */
    private Any any = null;

    private static final ITrace log = TraceFactory.getTrace("com.dranetor.enterprise.ocaframework.AnyObject");
}
