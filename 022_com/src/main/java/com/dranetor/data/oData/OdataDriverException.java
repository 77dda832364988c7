/*
 * A checked exception carrying a DbError, a resource-bundle key for the message and optional
 * detail text or cause; it logs itself at FATAL level as it is built. Key-based constructors look
 * the message up in Constant.res at once, while the Throwable variants log the stack trace.
 * getErrorValue turns the stored pieces into a DbErrorInfo.
 */
package com.dranetor.data.oData;

import OCA.OCAdbdll.DbError;
import OCA.OCAdbdll.DbErrorInfo;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.apache.logging.log4j.Level;

public class OdataDriverException extends Exception 
{
	private String sysInfo;
	private DbError  error;
	private String key;
	
	private Throwable exception;

	public Throwable getException() {
		return exception;
	}


	/**
	 * Constant.res must be set and must hold key; a failed getString here propagates out of the
	 * constructor before any field is assigned.
	 */
	public OdataDriverException(int errorCode, String key)
	{
		Constant.logger.log(Level.FATAL, "An error occurs, the error is: " + Constant.res.getString(key));
		
		this.error = DbError.from_int(errorCode);
		this.sysInfo = null;
		this.key = key;
	}
	
	public OdataDriverException(DbError error, String key)
	{
		Constant.logger.log(Level.FATAL, "An error occurs, the error is: " + Constant.res.getString(key));
		this.error = error;
		this.sysInfo = null;
		this.key = key;
	}
	
	public OdataDriverException(int errorCode, String key, String sysInfo)
	{
		Constant.logger.log(Level.FATAL, "An error occurs. The error is: " + Constant.res.getString(key) + "\nDetail is: " + sysInfo);
		
		this.error = DbError.from_int(errorCode);
		this.sysInfo = sysInfo;
		this.key = key;
	}
	
	public OdataDriverException(DbError error, String key, String sysInfo)
	{
		Constant.logger.log(Level.FATAL, "An error occurs. The error is: " + Constant.res.getString(key) + "\nDetail is: " + sysInfo);
		
		this.error = error;
		this.sysInfo = sysInfo;
		this.key = key;
	}
	
	/**
	 * Does not touch Constant.res. The cause is kept in exception for getException rather than
	 * passed to the superclass, and sysInfo stays null when the cause has no localized message.
	 */
	public OdataDriverException(int errorCode, String key, Throwable e)
	{
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw, true);        
        exception = e;
        e.printStackTrace(pw);
		
		this.error = DbError.from_int(errorCode);
		
		Constant.logger.log(Level.FATAL, sw.toString());

       	if (e.getLocalizedMessage()!=null)
            this.sysInfo = e.getLocalizedMessage();
		
		this.key = key;
	}
	
	public OdataDriverException(DbError error, String key, Throwable e)
	{
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw, true);        
        exception = e;
        
		this.error = error;
		e.printStackTrace(pw);
		
       	if (e.getLocalizedMessage()!=null)
            this.sysInfo = e.getLocalizedMessage();
		
		this.key = key;
		
		Constant.logger.log(Level.FATAL, sw.toString());

	}
	
	/**
	 * Builds the message as the looked-up text, a line break, then sysInfo or an empty string, so
	 * key text Cannot connect with sysInfo timeout gives those two lines. If the lookup throws,
	 * sysInfo alone is used, or Unknown error when it is null; the numeric code is always 0.
	 */
	public DbErrorInfo getErrorValue()
	{
		int errCode=0;
		
		try
		{
			String info = Constant.res.getString(key);
		    new DbErrorInfo(new DbErrorInfo[0], error, sysInfo, errCode);
		    return new DbErrorInfo(new DbErrorInfo[0], error, info + "\n" + (sysInfo==null? "" : sysInfo), errCode);
		}
		catch (Exception e)
		{
			return new DbErrorInfo(new DbErrorInfo[0], error, (sysInfo==null? "Unknown error" : sysInfo), errCode);
		}
		
		
	}

}
