/*
 * Decodes a CORBA Any holding a string sequence: a long count followed by that many wide or narrow
 * strings, read in order from a fresh input stream.
 */
package com.dranetor.enterprise.ocaframework;

import com.dranetor.thirdparty.org.omg.CORBA.Any;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;

public class AnyStringArrays
{
    public static String[] readWStringArray(Any a)
    {
        InputStream in = a.create_input_stream();
        // The count sizes the array; a negative value makes the allocation throw
        // NegativeArraySizeException.
        int len = in.read_long();
        String[] result = new String[len];
        for (int i = 0; i < result.length; ++i)
        {
            result[i] = in.read_wstring();
        }
        return result;

    } // readWStringArray()

    public static String[] readStringArray(Any a)
    {
        InputStream in = a.create_input_stream();
        int len = in.read_long();
        String[] result = new String[len];
        for (int i = 0; i < result.length; ++i)
        {
            result[i] = in.read_string();
        }
        return result;

    } // readStringArray()

} // class AnyStringArrays
