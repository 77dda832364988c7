package com.dranetor.sdk.pojomgr.axis2.internal;

import org.apache.axis2.AxisFault;
import org.apache.axis2.description.AxisOperation;
import org.apache.axis2.description.AxisOperationFactory;

/**
 * Helper class to map the MEP
 * 
 *
 */
public class AxisOperationHelper {

  /**
   * convert operation to an mep
   * 
   * @param mep The mep
   * @return The mep
   */
    public static String convertMep(int mep)
    {
        try
        {
            // A null operation falls back to the in-out MEP. An AxisFault surfaces as an unchecked
            // IllegalArgumentException with no message or cause.
            AxisOperation operation = AxisOperationFactory.getAxisOperation(mep);
            if (operation == null) {
                // use the in out mep
                return "http://www.w3.org/2004/08/wsdl/in-out";
            } else {
                return operation.getMessageExchangePattern();
            }
        }
        catch (AxisFault axisFault)
        {
            throw new IllegalArgumentException();
        }
    }


    /**
     * Mirror the MEP
     * 
     * @param mep The MEP to mirror
     * @return The mirror of mep
     */
    public static int mirror(int mep) {
        // swap 10..13 with 14..17; everything else maps to itself
        switch(mep) {
        // Applying mirror twice gives back the original value. For example, 11 maps to 15 and 15
        // maps back to 11.
        case 10:
            return 14;
        case 11:
            return 15;
        case 12:
            return 16;
        case 13:
            return 17;
        case 14:
            return 10;
        case 15:
            return 11;
        case 16:
            return 12;
        case 17:
            return 13;
        }
        return mep;
    }
}
