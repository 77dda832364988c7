/*
 * Parses the query of a report source URL into a ParameterMap once, in the constructor, and
 * exposes typed accessors over it. The flags integer is read once and tested against single-bit
 * masks. List parameters are split with PageServerResponse.split, then either wrapped as
 * ParameterValue objects or decoded element by element.
 */
package com.dranetor.sdk.occa.managedreports.ps.internal;

import java.util.ArrayList;
import java.util.List;

/**
 * Parameters parsed from the query of a report source URL.
 */
public class ReportSourceParams
{
    /**
     * The FLAG constants are distinct powers of two, so one flags value can hold several. For
     * example, 0x21 (33) has both FLAG_1 and FLAG_32 set.
     */
    public final static int FLAG_1 = 0x01;

    public final static int FLAG_2 = 0x02;

    public final static int FLAG_4 = 0x04;

    public final static int FLAG_8 = 0x08;

    public final static int FLAG_16 = 0x10;

    public final static int FLAG_32 = 0x20;

    public final static int FLAG_64 = 0x40;

    public final static int FLAG_128 = 0x80;

    public final static int FLAG_256 = 0x100;

    public final static int FLAG_512 = 0x200;

    public final static int FLAG_1024 = 0x400;

    /**
     * The KIND constants are consecutive values from 0 to 7, not bit masks, so they cannot be
     * combined the way the FLAG constants can.
     */
    public static final int KIND_0 = 0;

    public static final int KIND_1 = 1;

    public static final int KIND_2 = 2;

    public static final int KIND_3 = 3;

    public static final int KIND_4 = 4;

    public static final int KIND_5 = 5;

    public static final int KIND_6 = 6;

    public static final int KIND_7 = 7;

    /**
     * Holds the URL as given, before decoding.
     */
    private String url = "";

    private ParameterMap urlParams = new ParameterMap();

    private int flags;

    public ReportSourceParams(String srcUrl)
    {
        url = srcUrl;
        // The whole URL is decoded before being split at the last '?', so an encoded '?' also
        // counts as a split point. A URL with no '?' gives index -1 + 1 = 0, and the whole string
        // is treated as the query.
        String theUrl = ParamDecoder.decode(srcUrl);
        String query = theUrl.substring(theUrl.lastIndexOf('?') + 1);
        UrlQuery urlQuery = new UrlQuery();
        urlQuery.parse(query);
        urlParams.load(urlQuery);
        // Flags are read once here; getFlags and the hasFlag methods all test this stored copy.
        flags = urlParams.getInt(RequestParamKeys.FLAGS);
    }

    public String getUrl()
    {
        return url;
    }

    public boolean hasCount()
    {
        // True only when VALUE_COUNT is positive; zero or a negative value gives false.
        return urlParams.getInt(RequestParamKeys.VALUE_COUNT) > 0;
    }

    public int getCount()
    {
        return urlParams.getInt(RequestParamKeys.COUNT);
    }

    public String getText1()
    {
        return urlParams.getString(RequestParamKeys.TEXT1);
    }

    public String getText2()
    {
        return urlParams.getString(RequestParamKeys.TEXT2);
    }

    public String getText3()
    {
        return urlParams.getString(RequestParamKeys.TEXT3);
    }

    public int getId()
    {
        return urlParams.getInt(RequestParamKeys.ID);
    }

    /**
     * Returns null when split returns null. Elements are wrapped as they are, without decoding.
     */
    public List getFieldList()
    {
        String paramString = urlParams.getString(RequestParamKeys.FIELD_LIST);
        String[] paramArray = PageServerResponse.split(paramString);
        List fields = null;
        if (paramArray == null)
        {
            return fields;
        }
        else
        {
            fields = new ArrayList();
            for (int i = 0; i < paramArray.length; ++i)
            {
                ParameterValue field = new ParameterValue();
                field.setValue(paramArray[i]);
                fields.add(field);
            }
            return fields;
        }
    }

    /**
     * Each element is decoded only after splitting, so an encoded separator inside a value does
     * not split it. The split array is decoded in place and returned.
     */
    public String[] getDecodedArray1()
    {
        String paramString = urlParams.getString(RequestParamKeys.DECODED_ARRAY1);
        String[] paramArray= PageServerResponse.split(paramString);
        if (paramArray == null)
        {
            return paramArray;
        }
        else
        {
            for (int i = 0; i < paramArray.length; ++i)
            {
                paramArray[i] = ParamDecoder.decode(paramArray[i]);
            }
            return paramArray;
        }
    }

    /**
     * The same split-then-decode steps as getDecodedArray1, applied to the DECODED_ARRAY2
     * parameter.
     */
    public String[] getDecodedArray2()
    {
        String paramString = urlParams.getString(RequestParamKeys.DECODED_ARRAY2);
        String[] paramArray= PageServerResponse.split(paramString);
        if (paramArray == null)
        {
            return paramArray;
        }
        else
        {
            for (int i = 0; i < paramArray.length; ++i)
            {
                paramArray[i] = ParamDecoder.decode(paramArray[i]);
            }
            return paramArray;
        }
    }

    public String getText4()
    {
        return urlParams.getString(RequestParamKeys.TEXT4);
    }

    public String getText5()
    {
        return urlParams.getString(RequestParamKeys.TEXT5);
    }

    public String getText6()
    {
        return urlParams.getString(RequestParamKeys.TEXT6);
    }

    /* Return the very raw flags */
    public int getFlags()
    {
        return flags;
    }

    /**
     * Each hasFlag method masks its single bit, so the other bits in flags do not affect the
     * result.
     */
    public boolean hasFlag1()
    {
        return (flags & FLAG_1) != 0;
    }

    public boolean hasFlag2()
    {
        return (flags & FLAG_2) != 0;
    }

    public boolean hasFlag4()
    {
        return (flags & FLAG_4) != 0;
    }

    public boolean hasFlag8()
    {
        return (flags & FLAG_8) != 0;
    }

    public boolean hasFlag16()
    {
        return (flags & FLAG_16) != 0;
    }

    public boolean hasFlag32()
    {
        return (flags & FLAG_32) != 0;
    }

    public boolean hasFlag64()
    {
        return (flags & FLAG_64) != 0;
    }
}
