package com.torvevia.priterio.viewer.core;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

class LocalFileSource extends ExportJob {
	
	//name of the local file to access
	private File file;
	
	//data stream object for accessing the file contents
	private InputStream openStream;
	
	public LocalFileSource(ViewerContext viewerContext, PageRequest request, File file, ChangeEvent changeMonitor) {
		super(viewerContext, request, changeMonitor);
		
		this.file = file;
		
		// A null file throws NullPointerException here.
		System.err.println("File name = " + this.file.getName());
	}
	
	
	/**
	 *Implementation of method of parent class. It registers this source
	 *and starts a reader task for the file.
	 */
	public void execute() {
		// The monitor gets the request and source before the request begins and the reader is
		// created.
		changeMonitor.setRequest(request);
		changeMonitor.setSource(this);	
		
		request.begin();
		
		new ReaderTask(request ,this, changeMonitor, viewerContext.getCoreStrings());
	}
	
	/**
	 *This method handles opening the file, checking for it's correctness and 
	 *handling the exceptions.<br>
	 *
	 *@returns A data stream for reading the file.
	 */
	public InputStream openFile() throws IOException {
		try {
			// Missing, non-regular or unreadable files yield null with the error message set on
			// the request. Only an IOException from opening is thrown.
			if (!file.exists()) {	
				String errMsg = "\"" + file.getName() + "\" does not exist.";
				
				request.setErrorMessage(errMsg);
				System.err.println(errMsg);
				
				return null;				
			} else if (!file.isFile()) {
				String errMsg = "\"" + file.getName() + "\" is not a file.";
				
				request.setErrorMessage(errMsg);				
				System.err.println(errMsg);
				
				return null;
			} else if (!file.canRead()) {
				String errMsg = "\"" + file.getName() + "\" is not readable.";
				
				request.setErrorMessage(errMsg);
				System.err.println(errMsg);
				
				return null;
			}
			
			// Kept in openStream so closeStream can close it later.
			openStream = new BufferedInputStream(new FileInputStream(file));
			
			return openStream;
			
		} catch (IOException ioe) {
			request.setException(ioe);
			// The exception is recorded on the request and then rethrown to the caller.
			throw ioe;
		}
	}
	
	
	public void closeStream() {
		if (null != openStream) {
			try {
				openStream.close();
				// Cleared only after a successful close. If close throws, the reference is kept
				// and a later call tries again.
				openStream = null;
			} catch (IOException e) {
			}
		}
	}
}
