package com.dranetor.sdk.framework.internal;

import com.dranetor.sdk.framework.IAuthenticationAssertion;

/**
 * Principal holding a CMS name and an authentication token.
 */
public class AuthenticationAssertion implements IAuthenticationAssertion
{
	
    private String m_authToken;
    private String m_cmsName;

    /**             
     * @param		cmsName         The CMS name.
     * @param		authToken       The authentication token.
     */  
    public AuthenticationAssertion(String cmsName, String authToken) {
    	// Both values are stored exactly as given. Null is not rejected here.
    	this.m_cmsName = cmsName;
    	this.m_authToken = authToken;
    }
    

    /** 	 
     * @return	The common authentication user identity name.
     */  
    public String getName() {
    	// Every assertion reports the same identity name. Only the CMS name and the token tell one
    	// assertion from another.
    	return AUTHENTICATION_USER_NAME;
    }


	/* (non-Javadoc)
	 * @see com.dranetor.sdk.framework.IAuthenticationAssertion#getCMSName()
	 */
	public String getCMSName() {
		return this.m_cmsName;
	}


	/* (non-Javadoc)
	 * @see com.dranetor.sdk.framework.IAuthenticationAssertion#getAuthenticationToken()
	 */
	public String getAuthenticationToken() {
		return this.m_authToken;
	}

}
