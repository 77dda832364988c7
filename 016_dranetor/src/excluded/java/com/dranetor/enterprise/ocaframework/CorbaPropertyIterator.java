/*
 * Walks a CORBA property array and turns each element into a PropertyUnpacker.Entry that holds a
 * plain Java value, an ID mapped from the wire name, and the element's flag. initialize sets the
 * array and resets the cursor. It must run before hasNext or next, because both read that array.
 * Each call to next consumes exactly one element, so the cursor stays in step even when a value
 * cannot be converted.
 */
package com.dranetor.enterprise.ocaframework;

import com.dranetor.celib.properties.PropertyIDs;
import com.dranetor.celib.properties.PropertyUnpacker;
import com.dranetor.celib.trace.ITrace;
import com.dranetor.celib.trace.TraceFactory;
import com.dranetor.celib.values.DateConverter;
import com.dranetor.celib.values.LongCache;
import com.dranetor.celib.values.NumberCache;
import com.dranetor.enterprise.ocaframework.idl.OCA.property;
import com.dranetor.thirdparty.org.omg.CORBA.TCKind;
import com.dranetor.thirdparty.org.omg.CORBA.TypeCodePackage.BadKind;

public class CorbaPropertyIterator implements PropertyUnpacker
{
    /**
     * Shared by all instances. initialize uses it to assert that its source is a property array.
     */
    private static final ITrace log = TraceFactory.getTrace("com.dranetor.enterprise.ocaframework.WireUnpacker");

    /**
	     * Starts iterating over the given CORBA property array.
	     */
    public void initialize(final Object source)
    {
        CorbaPropertyIterator.log.assertTrue(source instanceof property[], "initialize(): source must be CORBA property array");
        this.properties = (property[]) source;
        this.index = 0;
    }

    /**
     * Returns the one static factory. Its createUnpacker makes a new WireObUnpacker on each call.
     */
    public PropertyUnpacker.Factory getFactory()
    {
        return CorbaPropertyIterator.factory;
    }

    /**
	     * @see java.util.Iterator#hasNext()
	     */
    public boolean hasNext()
    {
        return this.index < this.properties.length;
    }

    /**
	     * @see java.util.Iterator#next()
	     */
    public Object next()
    {
        // p stays null once the array is exhausted, so calling next past the end returns null
        // instead of throwing.
        PropertyUnpacker.Entry p = null;

        if (hasNext())
        {
            property prop = this.properties[this.index];
            Object ob = null;

            // Dispatches on the TypeCode kind of the Any. Shorts and longs go through NumberCache
            // and long longs through LongCache. Kinds not listed here leave ob null.
            switch ((prop.value.type().kind().value()))
            {
            case TCKind._tk_short:
                ob = NumberCache.valueOf(prop.value.extract_short());
                break;
            case TCKind._tk_long:
                ob = NumberCache.valueOf(prop.value.extract_long());
                break;
            case TCKind._tk_boolean:
                // Uses the shared Boolean constants instead of allocating new ones.
                ob = prop.value.extract_boolean() ? Boolean.TRUE : Boolean.FALSE;
                break;
            case TCKind._tk_double:
            {
                // this flag marks a double that holds a date-time value
                if ((prop.flag & 0x10000000) != 0)
                {
                    ob = DateConverter.toDate(prop.value.extract_double(), null);
                }
                else
                {
                    ob = new Double(prop.value.extract_double());
                }
            }
            break;
            case TCKind._tk_longlong:
                ob = LongCache.valueOf(prop.value.extract_longlong());
                break;
            case TCKind._tk_string:
                ob = prop.value.extract_string();
                break;
            case TCKind._tk_wstring:
                ob = prop.value.extract_wstring();
                break;
            // Only sequences of string or wstring are read, as String arrays through
            // AnyStringArrays. Other element kinds, or a BadKind from content_type, leave ob null.
            case TCKind._tk_sequence:
                try
                {
                    switch ((prop.value.type().content_type().kind().value()))
                    {
                    case TCKind._tk_string:
                        ob = AnyStringArrays.readStringArray(prop.value);
                        break;
                    case TCKind._tk_wstring:
                        ob = AnyStringArrays.readWStringArray(prop.value);
                        break;
                    }
                }
                catch (BadKind bad_kind)
                {
                    // empty
                }
                break;
            }

            // The cursor advances before the entry is built, so an element that could not be
            // converted is still consumed and the next call moves on.
            this.index++;

            // A null ob yields the shared EMPTY entry. This lets callers tell an unreadable
            // element apart from the end of the array, which returns null.
            if (ob != null)
            {
                p = new PropertyUnpacker.Entry(PropertyIDs.fromWireID(prop.name), ob, prop.flag);
            }
            else
            {
                p = PropertyUnpacker.Entry.EMPTY;
            }
        }

        return p;
    }

    /**
	     * @see java.util.Iterator#remove()
	     */
    public void remove()
    {
        //Not implemented
    }

    private static class IteratorFactory implements PropertyUnpacker.Factory
    {
        IteratorFactory()
        {
            // empty
        }

        public PropertyUnpacker createUnpacker()
        {
            return new WireObUnpacker();
        }
    }

    /**
     * Null until initialize runs. index is the position of the next element to read and ranges
     * from 0 to properties.length.
     */
    private property[] properties = null;
    private int index;
    private static final PropertyUnpacker.Factory factory = new IteratorFactory();
}
