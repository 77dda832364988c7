package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.celib.memory.ObjectSizes;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.info_wire_ob;
import com.dranetor.enterprise.ocaframework.idl.OCA.property;

import com.dranetor.thirdparty.org.omg.CORBA.TCKind;

/**
 * Provides methods to estimate the byte-size of a wire object.
 *
 * The estimate does not take into account the marshaling format
 * or whether the wire object has nested objects.
 */

public class WireSizeCalculator
{

	/** A static size estimate for info_wire_ob objects. */
	static final long infoWireBaseSize = 
		ObjectSizes.classSize(info_wire_ob.class);
	/** A static size estimate for info_wire_ob properties. */
	static final long propertyBaseSize = 
		ObjectSizes.classSize(property.class);

	/**
	 * Compute size estimate for an info_wire_ob object.
	 * This is done by summing the size of the properties present in a wire.
	 * @param wire wireobj to measure.
	 * @return estimated size of the wire object.
	 */
	public static long sizeOfInfoWire(info_wire_ob wire)
	{
		// Starts from a fixed per-object size, then adds the name and every property in the three
		// arrays. None of the arrays may be null.
		long size = infoWireBaseSize;
		// wire full name
		size += ObjectSizes.stringSize(wire.name);
		// regular properties
		for (int i = 0; i < wire.propBag.length; i++)
		{
			size += sizeOfProperty(wire.propBag[i]);
		}
		// schedule info
		for (int i = 0; i < wire.scheduleInfo.length; i++)
		{
			size += sizeOfProperty(wire.scheduleInfo[i]);
		}
		// processing info
		for (int i = 0; i < wire.processingInfo.length; i++)
		{
			size += sizeOfProperty(wire.processingInfo[i]);
		}

		return size;
	}

	/**
	 * Compute approximate size of a wire property.
	 * Used by sizeOfInfoWire.
	 * @param prop property to measure
	 * @return estimated size of the property
	 */
	public static long sizeOfProperty(property prop)
	{
		long size = propertyBaseSize;
		// property name
		size += ObjectSizes.stringSize(prop.name);
		// Chooses on the type kind held in the value. Kinds not listed add nothing beyond the base
		// size and the name. Example: a long property costs propertyBaseSize + name size + 4.
		switch (prop.value.type().kind().value())
		{
			case TCKind._tk_string :
				size += ObjectSizes.stringSize(prop.value.extract_string());
				break;

			case TCKind._tk_wstring :
				size += ObjectSizes.stringSize(prop.value.extract_wstring());
				break;

			case TCKind._tk_boolean :
				size += 1;
				break;
				
			case TCKind._tk_short :
				size += 2;
				break;
				
			// Counted as two bytes, the width of a Java char.
			case TCKind._tk_char :
				size += 2;
				break;
				
			case TCKind._tk_long :
				size += 4;
				break;
				
			case TCKind._tk_float :
				size += 4;
				break;
				
			case TCKind._tk_longlong :
				size += 8;
				break;
				
			case TCKind._tk_double :
				size += 8;
				break;

			default:
		}
		return size;
	}
	


}
