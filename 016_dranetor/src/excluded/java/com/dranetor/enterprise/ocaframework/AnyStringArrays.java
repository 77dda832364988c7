package com.dranetor.enterprise.ocaframework;

import com.dranetor.thirdparty.org.omg.CORBA.Any;
import com.dranetor.thirdparty.org.omg.CORBA.MARSHAL;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;

import java.util.ArrayList;
import java.util.List;

/**
 * This class provides a layer between CORBA Any and String arrays to provide easy decoding of data to strings instead of doing it
 * manually.
 */

public class AnyStringArrays {

    /**
     * The wide string version of <code>Any</code> input stream
     */
    public static String[] readWStringArray(Any any) {
        InputStream input = any.create_input_stream();
        // The element count comes first as a CORBA long. Zero gives an empty array.
        int length = readLength(input);
        List strays = new ArrayList();
        for (int i = 0; i < length; i++) {
            // The list grows one element at a time, so an array of the declared count is never
            // allocated up front.
            strays.add(input.read_wstring());
        }
        return (String[]) strays.toArray(new String[strays.size()]);
    }

    /**
     * The string version of <code>Any</code> input stream
     */
    public static String[] readStringArray(Any any) {
        InputStream input = any.create_input_stream();
        int length = readLength(input);
        List strays = new ArrayList();
        for (int i = 0; i < length; i++) {
            strays.add(input.read_string());
        }
        return (String[]) strays.toArray(new String[strays.size()]);
    }

    /**
     * Shared by both readers. A negative count throws MARSHAL before any element is read.
     */
    private static int readLength(InputStream input) {
        int length = input.read_long();
        if (length < 0) {
            throw new MARSHAL();
        }
        return length;
    }
}
