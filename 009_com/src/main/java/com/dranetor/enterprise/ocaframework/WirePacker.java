package com.dranetor.enterprise.ocaframework;

import com.dranetor.celib.conversion.DateConversion;
import com.dranetor.celib.properties.FlagHelper;
import com.dranetor.celib.properties.IBagPacker;
import com.dranetor.celib.properties.IDHelper;
import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.enterprise.ocaframework.idl.OCA.property;
import com.dranetor.thirdparty.org.omg.CORBA.Any;
import com.dranetor.thirdparty.org.omg.CORBA.ORB;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class WirePacker implements IBagPacker
{
    /**
     * Fetched once when the class is initialised and shared by every pack call.
     */
    private static final ORB s_orb = ServiceMgrFactory.getServiceMgr().getORB();

    public IBagPacker getNestedPacker()
    {
        // Sub-bags travel as version 3 WireOb strings inside the top-level CORBA properties.
        return new WireOb3Packer();
    }

    public Object pack(PropertyBag props, int includeMask, int excludeMask, boolean bZeroRecursion, int clearPermissions, int setPermissions)
    {
        List<property> output = new ArrayList<property>(props.size());
        Iterator<Property> iter = props.allIterator();
        while (iter.hasNext())
        {
            Property prop = iter.next();

            // If the property flags match either the include or exclude mask
            // based on if the mask is set then we want to not send this property
            int flags = prop.getFlags();
            if (FlagHelper.isPropertyExcluded(includeMask,excludeMask,flags))
            {
                continue;
            }
            
            Object value = null;
            if (prop.isContainer())
            {
                IBagPacker nestedPacker = getNestedPacker();
                PropertyBag bag = (PropertyBag)prop.getValue();
                // With masks of 0, WireOb3Packer still applies its own default exclude mask to
                // deeper bags that are not top level.
                int nestedIncludeMask = bZeroRecursion ? includeMask : 0;
                int nestedExcludeMask = bZeroRecursion ? excludeMask : 0;
                value =  nestedPacker.pack(bag, nestedIncludeMask, nestedExcludeMask, bZeroRecursion, clearPermissions, setPermissions);
            }
            else
            {
                value = prop.getValue();
            }
            
            Any any = s_orb.create_any();
            // A null value, or one of a class not listed below, leaves the Any with nothing
            // inserted.
            if (value != null)
            {
                if (value instanceof Integer)
                {
                    // A Java int maps to CORBA long (32 bits) and a Java long to CORBA long long
                    // (64 bits).
                    any.insert_long(((Integer)value).intValue());
                }
                else if (value instanceof Long)
                {
                    any.insert_longlong(((Long)value).longValue());
                }
                else if (value instanceof Boolean)
                {
                    any.insert_boolean(((Boolean)value).booleanValue());
                }
                else if (value instanceof Double)
                {
                    any.insert_double(((Double)value).doubleValue());
                }
                else if (value instanceof String)
                {
                    any.insert_wstring((String)value);
                }
                else if (value instanceof Date)
                {
                    // date is stored in Any as a double
                    double variantDate = DateConversion.convertToVariantDate((Date)value, null);
                    // Dates and Doubles both arrive as double, so the Any type alone does not tell
                    // them apart.
                    any.insert_double(variantDate);
                }
                else if (value instanceof Float)
                {
                    any.insert_float(((Float)value).floatValue());
                }
            }
            // Unlike the WireOb packers, the low 8 bits of the flags are sent as they are.
            // Clearing runs before setting.
            flags &= ~clearPermissions; // clear permissions
            flags |= setPermissions; // set permissions
            property wireProp = new property(IDHelper.idToName(prop.getID()), any, flags);
            output.add(wireProp);
        }
        return output.toArray(new property[output.size()]);
    }

    /**
     * Packs a PropertyBag into an array of OCA properties. This method supports sub-bags.
     * @param props the PropertyBag to pack, cannot be null
     * @param includeMask the permission include mask
     * @param excludeMask the permission exclude mask
     * @param bZeroRecursion true to re-use the current masks for the sub-bags, false to
     *                       pass 0 as the permission masks.
     * @return the packed PropertyBag
     */
    public Object pack(PropertyBag props, int includeMask, int excludeMask, boolean bZeroRecursion)
    {
        return pack(props, includeMask, excludeMask, bZeroRecursion, 0, 0);
    }
}
