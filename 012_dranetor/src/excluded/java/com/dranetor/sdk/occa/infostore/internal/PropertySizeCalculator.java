/*
 * Estimates how much memory wire objects and their properties take by adding fixed class sizes to
 * the sizes of their strings and values. The per-class base sizes are computed once, when the
 * class loads. estimateWireObSize adds an estimate for every property in its three arrays, while
 * estimateWireObj3Size adds only the array sizes from MemorySize. Property values add a fixed byte
 * count per type code.
 */
package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.celib.memory.MemorySize;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.info_wire_ob;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.info_wire_ob3;
import com.dranetor.enterprise.ocaframework.idl.OCA.property;
import com.dranetor.thirdparty.org.omg.CORBA.TCKind;

/**
 * Makes an approximate count on amount of memory consumed by given
 * <code>info_wire_ob</code> and <code>info_wire_ob3</code>
 * <code>property</code> instances. <br/>
 * <p/>
 * General approach: break down into Java primitives and count their sizes plus header sizes.
 */
public class PropertySizeCalculator {

    static final long infoWireObBaseSize = MemorySize.classSize(info_wire_ob.class);

    static final long infoWireObj3BaseSize = MemorySize.classSize(info_wire_ob3.class);

    static final long propertyBaseSize = MemorySize.classSize(property.class);

    /**
     * Base size plus the name plus the full estimate of every property in the property bag,
     * schedule info and processing info; an empty array adds nothing.
     */
    public static long estimateWireObSize(info_wire_ob wob) {
        long size = infoWireObBaseSize;

        size += MemorySize.stringSize(wob.name);

        for (int i = 0; i < wob.propBag.length; i++) {
            size += estimatePropertySize(wob.propBag[i]);
        }

        for (int i = 0; i < wob.scheduleInfo.length; i++) {
            size += estimatePropertySize(wob.scheduleInfo[i]);
        }

        for (int i = 0; i < wob.processingInfo.length; i++) {
            size += estimatePropertySize(wob.processingInfo[i]);
        }

        return size;

    }

    /**
     * The three arrays count through MemorySize.arraySize rather than estimatePropertySize for
     * each element.
     */
    public static long estimateWireObj3Size(info_wire_ob3 wob3) {
        long size = infoWireObj3BaseSize;

        // name
        size += MemorySize.stringSize(wob3.name);

        // props
        size += MemorySize.arraySize(wob3.propBag);

        // scheduling info
        size += MemorySize.arraySize(wob3.scheduleInfo);

        // processing info
        size += MemorySize.arraySize(wob3.processingInfo);

        return size;
    }

    /**
     * Worked case: a double-valued property adds the base size, its name size and 8, and a string
     * value adds the size of the extracted string. Type codes not listed add nothing beyond the
     * base size and the name.
     */
    public static long estimatePropertySize(property prop) {
        long size = propertyBaseSize;

        size += MemorySize.stringSize(prop.name);

        // value sizes are hard-coded per type code
        switch (prop.value.type().kind().value()) {
            case TCKind._tk_short:
                size += 2;
                break;
            case TCKind._tk_long:
                size += 4;
                break;
            case TCKind._tk_float:
                size += 4;
                break;
            case TCKind._tk_double:
                size += 8;
                break;
            case TCKind._tk_boolean:
                size += 1;
                break;
            case TCKind._tk_char:
                size += 2;
                break;
            case TCKind._tk_string:
                size += MemorySize.stringSize(prop.value.extract_string());
                break;
            case TCKind._tk_longlong:
                size += 8;
                break;
            case TCKind._tk_wstring:
                size += MemorySize.stringSize(prop.value.extract_wstring());
                break;
            default:
                break;
        }

        return size;

    }
}
