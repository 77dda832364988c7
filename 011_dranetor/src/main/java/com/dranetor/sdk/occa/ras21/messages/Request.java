/*
 * Common request header. serialize writes the object name "RQ", the cookie under "C" and the trace
 * id under "RT". deserialize always throws with RASLIB9015, so the type is write-only. Fields
 * never set go out as a null cookie and a trace id of 0.
 */
package com.dranetor.sdk.occa.ras21.messages;

import com.dranetor.sdk.occa.ras21.RAS21ResourceBundle;
import com.dranetor.sdk.occa.ras21.serialization.IServerDeserializer;
import com.dranetor.sdk.occa.ras21.serialization.IServerSerializable;
import com.dranetor.sdk.occa.ras21.serialization.IServerSerializer;
import com.dranetor.sdk.occa.ras21.serialization.SerializationException;

import java.util.Locale;

public class Request implements IServerSerializable
{
    private String cookie;
    private int reqTraceId;
    
    private static final String OBJECT_NAME = "RQ";
    private static final String COOKIE_KEY = "C";
    private static final String REQ_TRACE_ID_KEY = "RT";
    
    public Request() 
    { }
    
    public void setCookie(String newCookie)
    { this.cookie = newCookie; }
    
    public void setReqTraceId(int newReqTraceId)
    { this.reqTraceId = newReqTraceId; }
    
    /**
     * Same layout as InfrastructureRequest apart from the object name.
     */
    public void serialize(IServerSerializer ser)
    { 
        ser.setObjectName(OBJECT_NAME);
        ser.setString(COOKIE_KEY, cookie);
        ser.setInteger(REQ_TRACE_ID_KEY, reqTraceId);
    }
    
    public void deserialize(IServerDeserializer deser, Locale callersLocale) throws SerializationException
    { throw new SerializationException(
                0,
                RAS21ResourceBundle.getString(RAS21ResourceBundle.ERR_INTERNAL, callersLocale),
                "RASLIB9015",
                "Shouldn't call deserialize on Infrastructure Request"); }
 }
