/*
 * Groups several SDKException instances into one exception. Its text is a header giving their
 * count, followed by one numbered line per member. Both getMessage and getDetail read patterns
 * from the SDKBatchExceptionResources bundle, filling {0} with the member's 1-based position and
 * {1} with that member's own message or detail.
 */
package com.dranetor.sdk.exception;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

public class SDKBatchException extends SDKException
{

    /**
     * Package-private. The list is copied, so later changes to the caller's list do not alter the
     * batch. Every element must be an SDKException, because getMessage and getDetail cast each
     * one.
     */
    SDKBatchException(List list)
    {
        super(
                "com/dranetor/sdk/exception/SDKBatchExceptionResources",
                "description",
                new String[] { Integer.toString(list.size()) }, null);
        exceptions = new ArrayList(list);
    }

    /**
     * Returns the batch's own list, not a new copy, so changes made through it show up in
     * getMessage and getDetail.
     */
    public List getExceptions()
    {
        return exceptions;
    }


    /**
     * Example: with two members, the header is followed by the "message" pattern filled with "1"
     * and the first member's text, then with "2" and the second's, each on its own line.
     */
    public String getMessage(Locale locale)
    {
        StringBuffer stringbuffer = new StringBuffer();
        stringbuffer.append(super.getMessage(locale));
        stringbuffer.append('\n');
        for (int i = 0; i < exceptions.size(); i++)
        {
            SDKException sdkexception = (SDKException) exceptions.get(i);
            String s = Integer.toString(i + 1);
            ResourceBundle resourcebundle = ResourceBundle
                    .getBundle(
                            "com/dranetor/sdk/exception/SDKBatchExceptionResources",
                            locale);
            String s1 = resourcebundle.getString("message");
            String s2 = MessageFormat.format(s1, new String[]
                    { s, sdkexception.getMessage(locale) });
            stringbuffer.append(s2);
            stringbuffer.append('\n');
        }

        return stringbuffer.toString();
    }


    /**
     * Same layout as getMessage, but always in English, using the "detail" pattern and each
     * member's getDetail.
     */
    public String getDetail()
    {
        StringBuffer stringbuffer = new StringBuffer();
        stringbuffer.append(super.getMessage(Locale.ENGLISH));
        stringbuffer.append('\n');
        for (int i = 0; i < exceptions.size(); i++)
        {
            SDKException sdkexception = (SDKException) exceptions.get(i);
            String s = Integer.toString(i + 1);
            ResourceBundle resourcebundle = ResourceBundle
                    .getBundle(
                            "com/dranetor/sdk/exception/SDKBatchExceptionResources",
                            Locale.ENGLISH);
            String s1 = resourcebundle.getString("detail");
            String s2 = MessageFormat.format(s1, new String[]
                    { s, sdkexception.getDetail() });
            stringbuffer.append(s2);
            stringbuffer.append('\n');
        }

        return stringbuffer.toString();
    }

    private List exceptions;
    private static final String bundleName = "com/dranetor/sdk/exception/SDKBatchExceptionResources";
}
