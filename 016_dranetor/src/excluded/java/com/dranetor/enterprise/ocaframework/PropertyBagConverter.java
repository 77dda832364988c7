/*
 * Packs a PropertyBag into an array of CORBA property structs, one for each property that the mask
 * and filter keep. Each struct carries the wire ID, the flags and the value in an Any. Nested bags
 * go to the packer from getContainerPacker, and the mask and filter are passed on only when
 * recursive is true.
 */
package com.dranetor.enterprise.ocaframework;

import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.celib.properties.PropertyFlags;
import com.dranetor.celib.properties.PropertyIDs;
import com.dranetor.celib.properties.PropertyPacker;
import com.dranetor.celib.values.DateConverter;
import com.dranetor.enterprise.ocaframework.idl.OCA.property;
import com.dranetor.thirdparty.org.omg.CORBA.Any;
import com.dranetor.thirdparty.org.omg.CORBA.ORB;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class PropertyBagConverter implements PropertyPacker
{

	@Override
	public PropertyPacker getContainerPacker()
	{
		// Returns a new WireOb2Packer on each call.
		return new WireOb2Packer();
	}

	@Override
	public Object pack(PropertyBag pb, int mask, int filter, boolean recursive)
	{
		List props =new ArrayList(pb.size());
		Iterator it= pb.allIterator();
		while(it.hasNext())
		{
			Property p=(Property)it.next();
			
			if(PropertyFlags.isExcluded(mask,filter,p.getFlags()))
			{
				continue;
			}
			
			Object value=null;
			if(p.isContainer())
			{
				// When recursive is false, the nested bag is packed with a mask and filter of
				// zero.
				value = getContainerPacker().pack((PropertyBag) p.getValue(), recursive?mask:0, recursive?filter:0, recursive);
			}
			else
			{
				value=p.getValue();
			}
			
			Any any=orb.create_any();
			if(value!=null)
			{
				if(value instanceof Integer)
				{
					any.insert_long((Integer)value);
				}
				else if (value instanceof Long)
				{
					any.insert_longlong((Long)value);
				}
				else if (value instanceof Boolean)
				{
					any.insert_boolean((Boolean)value);
				}
				else if (value instanceof Double)
				{
					any.insert_double((Double)value);
				}
				else if (value instanceof String)
				{
					any.insert_wstring((String)value);
				}
				else if (value instanceof Date)
				{
					any.insert_double(DateConverter.toDouble((Date)value,null));
				}
			}
			
			property newprop=new property(PropertyIDs.toWireID(p.getID()),any,p.getFlags());
			props.add(newprop);
			
		}

		// The result has one element for each property that was not excluded, in the order
		// allIterator returned them.
		return props.toArray(new property[props.size()]);
	}
	
	/**
	 * Resolved once, when the class loads, from the ServiceMgr that ServiceMgrFactory returns at
	 * that time.
	 */
	private static final ORB orb = ServiceMgrFactory.getServiceMgr().getORB();
}
