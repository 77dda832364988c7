package com.dranetor.sdk.occa.managedreports.ps.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.SDKServerException;
import com.dranetor.sdk.occa.report.lib.PropertyBag;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;
import com.dranetor.sdk.occa.report.lib.ReportSDKInvalidSecurityRightsException;
import com.dranetor.sdk.occa.report.lib.ReportSDKLogonException;
import com.dranetor.sdk.occa.report.lib.ReportSDKParameterFieldException;
import com.dranetor.sdk.occa.report.lib.ReportSDKServerException;

import java.util.List;
import java.util.Locale;

public class SendRequestHelper 
{  	
	private static final ILogger LOG = LoggerManager.getLogger("com.dranetor.sdk.occa.managedreports.ps.internal.SendRequestHelper");  


	/**
	 * Generic way to send a request to the CacheServer and handle the errors.
	 * @param i_productLocale The product locale that can be used for internationalizing the error messages returned from the server.
	 * @param i_cacheServerReq The request.
	 * @param i_psRequester Use this to send the request to the server.
	 * @return The response from the server.
	 * @throws ReportSDKException Thrown if the response from the server had an error.
	 */
	public static CacheServerRes sendRequest(
		Locale i_productLocale, 
		CacheServerReq i_cacheServerReq, 
		IPageServerRequester i_psRequester) 
		throws ReportSDKException
	{		
	    return sendRequest(i_productLocale, i_cacheServerReq, i_psRequester, null);	    
	}


	/**
	 * Generic way to send a request to the CacheServer and handle the errors.
	 * @param i_productLocale The product locale that can be used for internationalizing the error messages returned from the server.
	 * @param i_cacheServerReq The request.
	 * @param i_psRequester Use this to send the request to the server.
	 * @param o_extraInfo If the server has to prompt for logon info or prompt info then this bag receives
	 *                    some extra info. The extra info may be necessary for handling the thrown exception. Set this to null if you don't care
	 *                    for this extra info.
	 * @return The response from the server.
	 * @throws ReportSDKException Thrown if the response from the server had an error.
	 */
	public static CacheServerRes sendRequest(
		Locale i_productLocale, 
		CacheServerReq i_cacheServerReq, 
		IPageServerRequester i_psRequester, 		
        PropertyBag o_extraInfo)
		throws ReportSDKException
	{
		CacheServerRes result = null;
		
        // send request to CacheServer
		try
		{
			result = i_psRequester.handleRequest( i_cacheServerReq );
		}
		catch (SDKException e)
		{
			if(LOG.isErrorEnabled())
			{
				LOG.error("sendRequest(): request=" + i_cacheServerReq.makeURL(), e);
			}
			
			if ( e instanceof SDKServerException )
			{
				SDKServerException serverE = (SDKServerException)e;
				ReportSDKException.throwReportSDKException(
							"CRSDK00000805", 
							PageServerError.GetReportSDKExceptionCode(serverE.getErrorCode()),
							getSDKExceptionMessage(i_productLocale, serverE), e);
			}

			ReportSDKException.throwReportSDKException(
				"CRSDK00000806", 
				-2147215357,
				getSDKExceptionMessage(i_productLocale, e), e);			
		}

		// Check if request failed
		if(result.hasError())
		{
			int errorCode = result.getErrorCode();
	
			if (errorCode == 52 || result.getErrorCode() == 61)
			{
				// Just catch and return it, because it is not an error.
				return result;
			}
			
			String rci = "";       
	
			// Form the full error message
			StringBuffer sbErrorString =  new StringBuffer();
			sbErrorString.append(PageServerError.GetErrorMessage(result, i_productLocale));
			
			if(result.getRCI() != null && !result.getRCI().equals("") )
			{
			    rci = result.getRCI();
			}
	
			Exception cacheServerResException	= result.getStackTrace();
			String errorString = sbErrorString.toString();
				
			// Now we need to throw the correct subclass of ReportSDKException
			if(errorCode == 55)
			{  	
				if(LOG.isInfoEnabled())
                {
                    LOG.info("sendRequest(): Got ReportClosed error");
                }
                
				ReportSDKServerException.throwReportSDKServerException(rci, -2147217380, errorString, cacheServerResException);
			}
			
			if(errorCode == 73)
			{   
				if(LOG.isInfoEnabled())
                {
                    LOG.info("sendRequest(): Got TransientInstanceNotFound error");
                }
                
				ReportSDKServerException.throwReportSDKServerException(rci, -2147217376, errorString, cacheServerResException);
			}
			
			if(errorCode == 74)
			{  
				if(LOG.isInfoEnabled())
                {
                    LOG.info("sendRequest(): Got DataRefreshNotAllowed error");
                }
                
				ReportSDKServerException.throwReportSDKServerException(rci, -2147217375, errorString, cacheServerResException);
			}
			
			if(errorCode == 75)
			{   
				if(LOG.isInfoEnabled())
                {
                    LOG.info("sendRequest(): Got InvalidParameterField error");
                }
                
				ReportSDKParameterFieldException.throwReportSDKParameterFieldException(rci, -2147213303, errorString, cacheServerResException);
			}
	
			if(errorCode == 72)
			{   
				ReportSDKInvalidSecurityRightsException.throwReportSDKInvalidSecurityRightsException(rci, -2147217366, errorString, cacheServerResException);	  	      
			}
			
			if(errorCode == 54)
			{
				// Pick up the Database logon information from CacheServerRes

				if (result.needLogonInfo())
				{
					List<LogonInfoRecord> logonInfoRecords = result.getLogonInfo();
					
					if ((logonInfoRecords != null) && (logonInfoRecords.size() > 0) && (o_extraInfo != null))
	                {
						LogonInfoRecord logonInfo= logonInfoRecords.get(0);

						if(logonInfo.getServerName() != null && logonInfo.getServerName().length() != 0)
						{
							//pass the logoninforecords back to the caller.
							o_extraInfo.put("DatabaseLogonInfo", logonInfoRecords);						
						}
						
	                }
	
					// Now throw back a ReportSDKLogonException, so the negitiation can
					// start again.
	                ReportSDKLogonException.throwReportSDKLogonException(rci, -2147217393, errorString, cacheServerResException); 
				}
				else if (result.needPromptInfo())
				{
					PromptInfoProviderRecord infoProvider = result.getPromptInfoProvider();
					PromptUnitsRecord units = result.getPromptUnits();

					if ((infoProvider != null) && (units != null) && (o_extraInfo != null))
					{ 
						o_extraInfo.put("Units", units);
						o_extraInfo.put("InfoProvider", infoProvider);	  		
					}
					
					ReportSDKParameterFieldException.throwReportSDKParameterFieldException(rci, -2147213303, errorString, cacheServerResException);
				}
            }
			
			ReportSDKException.throwReportSDKException(
				rci, 
				PageServerError.GetReportSDKExceptionCode(errorCode),
				errorString, cacheServerResException);
		}	
		
		return result;
	}


	/**
	 * Returns the internationalized error message from a {@link SDKException} exception.
	 * @param i_productLocale The product locale to use for the internationalization.
	 * @param i_SDKException The {@link SDKException} exception from where to extract the message.
	 * @return The error message.
	 */
	public static String getSDKExceptionMessage(Locale i_productLocale, SDKException i_SDKException)
	{
	    String retMessage;
	    
	    if (i_productLocale != null)
	    {
	        retMessage = i_SDKException.getMessage(i_productLocale);
	    }
	    else
	    {
	        retMessage = i_SDKException.getMessage();
	    }
	    
	    return retMessage;
	}


}
