/*
 * Carries a cookie and a request trace id to the server, set through the two setters and written
 * by serialize under class id IM with keys C and RT. It can only be written: deserialize always
 * throws a SerializationException with root cause RASLIB9011.
 */
package com.dranetor.sdk.occa.ras21.messages;

import com.dranetor.sdk.occa.ras21.RAS21ResourceBundle;
import com.dranetor.sdk.occa.ras21.RootCauseIdentifiers;
import com.dranetor.sdk.occa.ras21.serialization.IServerDeserializer;
import com.dranetor.sdk.occa.ras21.serialization.IServerSerializable;
import com.dranetor.sdk.occa.ras21.serialization.IServerSerializer;
import com.dranetor.sdk.occa.ras21.serialization.SerializationException;

import java.util.Locale;

/**
 * An Infrastructure Request carrying the cookie and the request trace id.
 * It is only serialized.
 */
public class InfrastructureRequest implements IServerSerializable {

	private static final String CLASSID = "IM";
	private static final String COOKIE = "C";
	private static final String REQTRACE = "RT";
	
    /**
     * Null until setCookie is called, and written as it is.
     */
    private String m_cookie;
    // The identifier used to trace the request
    private int m_nReqTraceId;
    
	public void setCookie (String i_cookie) { 
	    m_cookie = i_cookie;
	}

	public void setReqTraceId (int i_nReqTraceId) { 
		m_nReqTraceId = i_nReqTraceId;
	}
	
	public void serialize(IServerSerializer iSerializer) {
		iSerializer.setObjectName (CLASSID);
		iSerializer.setString (COOKIE, m_cookie);
		// The trace id is written as an integer; without a setReqTraceId call it is 0.
		iSerializer.setInteger (REQTRACE, m_nReqTraceId);
    }

	/**
	 * Rejects every call, using the ERR_INTERNAL text for the given locale.
	 */
	public void deserialize(IServerDeserializer iDeserializer, Locale locale) throws SerializationException {
		// Not supported for requests
        throw new SerializationException (
            0,
            RAS21ResourceBundle.getString(RAS21ResourceBundle.ERR_INTERNAL, locale),
            RootCauseIdentifiers.RASLIB9011,
            "Shouldn't call deserialize on Infrastructure Request");
	}
}
