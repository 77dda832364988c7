/*
 * Outbound header message. serialize writes the object name "IM", the cookie under "C" and the
 * request trace id under "RT". deserialize always throws, so this type can be written but never
 * read back through this interface.
 */
package com.dranetor.sdk.occa.ras21.messages;

import com.dranetor.sdk.occa.ras21.RAS21ResourceBundle;
import com.dranetor.sdk.occa.ras21.serialization.IServerDeserializer;
import com.dranetor.sdk.occa.ras21.serialization.IServerSerializable;
import com.dranetor.sdk.occa.ras21.serialization.IServerSerializer;
import com.dranetor.sdk.occa.ras21.serialization.SerializationException;

import java.util.Locale;

public class InfrastructureRequest implements IServerSerializable 
{
    private String cookie;
    /**
     * Defaults to 0 if setReqTraceId is never called; the cookie likewise stays null and is
     * written as it is.
     */
    private int reqTraceId;
    
    private static final String OBJECT_NAME = "IM";
    private static final String COOKIE_KEY = "C";
    private static final String REQ_TRACE_ID_KEY = "RT";
        
    public void setCookie(String newCookie)
    { cookie = newCookie; }
    
    public void setReqTraceId (int reqTraceId) 
    { this.reqTraceId = reqTraceId; }
    
    public void serialize(IServerSerializer ser)
    { 
        ser.setObjectName(OBJECT_NAME);
        ser.setString(COOKIE_KEY, cookie);
        ser.setInteger (REQ_TRACE_ID_KEY, reqTraceId);
    }
    
    /**
     * Always throws with code RASLIB9011, whatever the input.
     */
    public void deserialize(IServerDeserializer deser, Locale callersLocale) throws SerializationException
    { throw new SerializationException(
                0,
                RAS21ResourceBundle.getString(RAS21ResourceBundle.ERR_INTERNAL, callersLocale),
                "RASLIB9011",
                "Shouldn't call deserialize on Infrastructure Request"); }
}
