package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.sdk.exception.internal.ServerMsgResourcesBundle;
import com.dranetor.sdk.exception.SDKRuntimeException;
import com.dranetor.sdk.occa.infostore.IRightID;
import com.dranetor.sdk.occa.security.internal.SecurityIDs;

import java.util.Locale;

class RightIdImpl implements IRightID
{
    protected int rightBits;
    
    public RightIdImpl(int rights)
    {
        rightBits = rights;
    }
    
    
    /**
     * Equality and hashCode both depend only on rightBits, which keeps them consistent.
     */
    public boolean equals(Object obj)
    {
        if (obj instanceof RightIdImpl)
        {
            return rightBits == ((RightIdImpl) obj).rightBits;
        }
        return false;
    }
    
    public int hashCode()
    {
        return rightBits;
    }
    
    public String getDescription( Locale locale )
    {
        // Key is the bits in lower-case hex, e.g. 255 gives "ff". If that key is missing, falls
        // back to a server message, then to "unknown".
        String desc = 
            InfoStoreResourceBundle.getString(Integer.toString(rightBits, 16), locale);
        if (desc == null)
        {
            desc = ServerMsgResourcesBundle.getString(String.valueOf(61208), 
                locale);
            if (desc == null)
                desc = InfoStoreResourceBundle.getString("unknown", locale);
        }
        return desc;
    }

    public int getID()
    {
        return rightBits;
    }

    public boolean isOwner()
    {
        // True when bit 0x20000000 is set, whatever the other bits are.
        return ((rightBits & 0x20000000) != 0);
    }

    /**
     * A right of this kind carries no category, so the result is an empty string.
     */
    public String getCategory(Locale locale)
    {
        return "";
    }

    public int getBaseID()
    {
        return SecurityIDs.getBaseRightID(rightBits);
    }

    /**
     * A right of this kind carries no collection, so like the category this is an empty string.
     */
    public String getCollection(Locale locale)
    {
        return "";
    }

    /**
     * There is no plug-in manager here to look the kind up: a right of no plug-in gives "", a
     * plug-in right throws InvalidOperation.
     */
    public String getRightPluginKind()
    {
        if (!SecurityIDs.isPluginSpecificRight(rightBits))
        {
            return "";
        }
        throw new SDKRuntimeException.InvalidOperation();
    }

    public String toString()
    {
        // Same hex form as the resource key used in getDescription.
        return Integer.toString(rightBits, 16);
    }

}
