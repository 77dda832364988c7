/*
 * Turns a property bag into an array of CORBA property structs. Each property that passes the
 * include/exclude flag filter becomes one entry, holding its id converted to a name, its value
 * wrapped in an Any, and its flags with deleteFlags cleared and addFlags set. Nested bags are not
 * sent as structs: the nested packer turns them into text, which travels as a wide string. The
 * four-argument pack delegates with no flag changes.
 */
package com.dranetor.enterprise.ocaframework;

import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.celib.properties.FlagMatcher;
import com.dranetor.celib.properties.IBagPacker;
import com.dranetor.celib.properties.IDHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.property;
import com.dranetor.thirdparty.org.omg.CORBA.Any;
import com.dranetor.thirdparty.org.omg.CORBA.ORB;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class CorbaPropertyPacker implements IBagPacker
{
    /**
     * One ORB, fetched when the class loads, creates every Any this class builds.
     */
    private static final ORB orb = ServiceMgrFactory.getServiceMgr().getORB();

    @Override
    public IBagPacker getNestedPacker()
    {
        // WireOb3Packer.pack returns a String, so a container's packed value reaches the wstring
        // case below.
        return new WireOb3Packer();
    }

    public Object pack( PropertyBag sourceBag, int inFlags, int exFlags, boolean recurse,
                     int deleteFlags, int addFlags )
    {
        // instantiates a property holder to contain newly formed properties
        List result = new ArrayList( sourceBag.size() );
        Iterator it = sourceBag.allIterator();

        while( it.hasNext() )
        {
            Object property = null;
            Object theValue = null;
            Property theProperty = (Property) it.next();

            // Filter out unwanted properties
            int theFlags = theProperty.getFlags();
            if ( FlagMatcher.isExcluded(inFlags, exFlags, theFlags) )
            {
                continue;
            }

            if ( theProperty.isContainer() )
            {
                // Without recurse the nested bag is packed with both filter masks zero, so the
                // outer filters do not reach into it; deleteFlags and addFlags are passed down
                // either way.
                theValue = getNestedPacker().pack(
                (PropertyBag) theProperty.getValue(),
                recurse ? inFlags : 0,
                recurse ? exFlags : 0,
                recurse,
                deleteFlags,
                addFlags);
            }
            else
            {
                theValue = theProperty.getValue();
            }

            // A null value, or a type not listed below such as byte[], leaves the Any with nothing
            // inserted. Integer maps to the 32-bit CORBA long, Long to longlong, and Date to a
            // double through DateConverter.
            Any any = orb.create_any();
            if (null != theValue)
            {
                if ( theValue instanceof Integer )
                {
                    any.insert_long( ((Integer)theValue).intValue() );
                }
                else if ( theValue instanceof Long )
                {
                    any.insert_longlong(((Long)theValue).longValue());
                }
                else if ( theValue instanceof Boolean )
                {
                    any.insert_boolean(((Boolean)theValue).booleanValue());
                }
                else if ( theValue instanceof Double )
                {
                    any.insert_double(((Double)theValue).doubleValue());
                }
                else if ( theValue instanceof String )
                {
                    any.insert_wstring((String)theValue);
                }
                else if (theValue instanceof Date)
                {
                    any.insert_double(com.dranetor.celib.convert.DateConverter.toDouble((Date) theValue, null));
                }
            }

            // & binds tighter than |, so flags 0110 with deleteFlags 0010 and addFlags 1000 give
            // (0110 & 1001) | 1000 = 1100.
            property prop = new property(IDHelper.idToName(theProperty.getID()),
                        any, theFlags & ~deleteFlags | addFlags);
            result.add( prop );
        }
        return result.toArray( new property[ result.size() ] );
    }

    public Object pack(PropertyBag sourceBag, int inFlags, int exFlags, boolean recurse)
    {
        return pack(sourceBag, inFlags, exFlags, recurse, 0, 0);
    }

}
