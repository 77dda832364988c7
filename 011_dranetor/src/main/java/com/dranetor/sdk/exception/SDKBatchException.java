package com.dranetor.sdk.exception;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * An exception of this class represents errors detected by the SDK from group
 * operations.
 */
public class SDKBatchException extends SDKException {
    private List exceptions;

    /**
     * The list size is the only header argument. The list is copied, so later changes to the
     * caller's list are not seen. Every element must be an SDKException, or the message methods
     * throw ClassCastException.
     */
    SDKBatchException(List result) {
        super(resourceBundleName, "description",
                new String[] { Integer.toString(result.size()) },
                null, SDKExceptionCode.Error_SDKBatchException_Undefined );
        exceptions = new ArrayList(result);
    }//end of constructor

        /**
         * Returns the list of individual exceptions
         * @return a <code>List</code> of <code>SDKException</code>.
         */
    public List getExceptions() {
        // Returns the internal copy itself, not a further copy.
        return exceptions;
    }//end of getExceptions()

    // Regarding user messages, for batch exceptions, the message of each
    // individual exception, translated to the given locale, is included.
    public String getMessage(Locale locale)
    {
        StringBuffer sb = new StringBuffer();

        sb.append(super.getMessage(locale));
        sb.append('\n');

        // Entries are numbered from 1 using the bundle's "message" pattern, with each entry's own
        // message in the same locale. An empty list gives just the header line.
        for(int i=0; i<exceptions.size(); i++) {
            SDKException exception = (SDKException)exceptions.get(i);
            ResourceBundle rb =
                    ResourceBundle.getBundle(resourceBundleName, locale);
            sb.append(MessageFormat.format(
                    rb.getString("message"),
                    Integer.toString(i + 1),
                    exception.getMessage(locale) ));
            sb.append('\n');
        }

        return sb.toString();
    }//end of getMessage(Locale)

    public String getDetail()
    {
        StringBuffer sb = new StringBuffer();

        // The detail is always English, for the header and every entry.
        sb.append(super.getMessage(Locale.ENGLISH));
        sb.append('\n');

        for(int i=0; i<exceptions.size(); i++) {
            SDKException exception = (SDKException)exceptions.get(i);
            ResourceBundle rb =
                    ResourceBundle.getBundle(resourceBundleName, Locale.ENGLISH);
            sb.append(MessageFormat.format(
                    rb.getString("detail"),
                    Integer.toString(i + 1),
                    exception.getDetail() ));
            sb.append('\n');
        }

        return sb.toString();
    }//end of getDetail()

    /**
     * Static, so it can be used in the super constructor call, where instance fields are not yet
     * available.
     */
    private static final String resourceBundleName =
            "com/dranetor/sdk/exception/SDKBatchExceptionResources";

}//end of class SDKBatchException
