/*
 * Estimates the bytes OCA wire objects take when marshalled by adding a fixed per-class size from
 * SizeCalculator to the sizes of their strings and properties. The info_wire_ob overload walks its
 * three property arrays and passes each entry to sizeOf(property), which adds a value size chosen
 * by type code kind.
 */
package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.info_wire_ob;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.info_wire_ob3;
import com.dranetor.enterprise.ocaframework.idl.OCA.property;

/**
 * Estimates the size of OCA wire classes when they
 * are marshalled across the wire.
 */
public class WireSizeEstimator
{
    /**
     * Class sizes are computed once when the class loads, so each sizeOf call only adds the parts
     * that vary.
     */
    static final long INFO_WIRE_OB_SIZE =
        com.dranetor.celib.size.SizeCalculator.classSize( info_wire_ob.class );

    static final long INFO_WIRE_OB3_SIZE = 
        com.dranetor.celib.size.SizeCalculator.classSize( info_wire_ob3.class );

    static final long PROPERTY_SIZE = 
        com.dranetor.celib.size.SizeCalculator.classSize( property.class );
    
    public static long sizeOf( info_wire_ob info )
    {
        long size = INFO_WIRE_OB_SIZE + com.dranetor.celib.size.SizeCalculator.stringSize(info.name);
        
        // propBag, scheduleInfo and processingInfo must be non-null arrays, or this loop throws
        // NullPointerException; an object with two properties in all adds two property sizes.
        for ( int i = 0; i < info.propBag.length; i++ )
        {
            size += sizeOf( info.propBag[i] );
        }
        
        for ( int i = 0; i < info.scheduleInfo.length; i++ )
        {
            size += sizeOf( info.scheduleInfo[i] );
        }
        
        for ( int i = 0; i < info.processingInfo.length; i++ )
        {
            size += sizeOf( info.processingInfo[i] );
        }
        
        return size;
    }

    public static long sizeOf( info_wire_ob3 info )
    {
        // Unlike sizeOf(info_wire_ob), the bags here are packed wire-ob strings, sized whole with
        // stringSize without walking each property.
        return INFO_WIRE_OB3_SIZE + com.dranetor.celib.size.SizeCalculator.stringSize(info.name) + 
            com.dranetor.celib.size.SizeCalculator.stringSize(info.propBag) + 
            com.dranetor.celib.size.SizeCalculator.stringSize(info.scheduleInfo) +
            com.dranetor.celib.size.SizeCalculator.stringSize(info.processingInfo);
    }
    
    /**
     * Returns the approximate size of a property in bytes.
     */
    public static long sizeOf( property prop )
    {
        long size = PROPERTY_SIZE + com.dranetor.celib.size.SizeCalculator.stringSize(prop.name);
        
        // value size by type code kind
        switch (prop.value.type().kind().value())
        {
            case 2:
                size += 2;
                break;
            case 3:
                size += 4;
                break;
            case 6:
                size += 4;
                break;
            // For example, a kind-7 value makes the total PROPERTY_SIZE plus the name's string
            // size plus 8.
            case 7:
                size += 8;
                break;
            case 8:
                size += 1;
                break;
            case 9:
                size += 2;
                break;
            case 18:
                size += com.dranetor.celib.size.SizeCalculator.stringSize( prop.value.extract_string() );
                break;
            case 23:
                size += 8;
                break;
            case 27:
                size += com.dranetor.celib.size.SizeCalculator.stringSize( prop.value.extract_wstring() );
                break;
            default:
                break;
        }    
        
        return size;   
    }
}
