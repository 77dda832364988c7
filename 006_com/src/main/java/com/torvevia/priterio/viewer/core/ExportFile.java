/*
 * A report job that also holds the file an export is written to. When the base handling leaves a
 * null response unhandled, it retries while retrying is allowed and the job has not failed, and
 * otherwise finishes its owner.
 */
package com.torvevia.priterio.viewer.core;

import java.io.File;

class ExportFile extends ReportJob
{
	private File file;

	/** constructor */
	public ExportFile( ViewerContext vc, DocumentObserver c, ReportChannel channel, File targetFile )
	{
		super( vc, c, channel );
		file = targetFile;
	}
	
	public File getFile() 
	{
		return file;
	}
	
	boolean handleResponse( ResponseMessage msg )
	{
		if (super.handleResponse( msg ))
			return true;
		
		if (msg == null)
		{
			if (canRetry && !hasFailed())	// retry while allowed and not failed
			{
				retry();
				return false;
			}
			getOwner().finish();
			return true;
		}
											
		return false;
	}
	
	String describe()
	{
		return "ExportFile #" + jobNumber;
	}
}
