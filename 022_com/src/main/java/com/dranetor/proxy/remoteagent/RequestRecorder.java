package com.dranetor.proxy.remoteagent;

import com.dranetor.xml.serialization.SaveOption;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The class encapsulates the functioning behind serverside request recording.
 * It writes recorded data out to a file.
 */
public class RequestRecorder implements Tracer
{
	private String           m_FilePath           = null;
	private FileOutputStream m_FileOutputStream   = null;
	private XMLWriter        m_XMLWriter          = null;
	
	/**
	 * The stream is closed but its reference is kept. Dropping the writer turns flush and
	 * write(String) into no-ops.
	 */
	public void close() throws IOException
	{
		if (m_FileOutputStream != null) m_FileOutputStream.close();
		
		/* Wait for GC to Collect it*/
		m_XMLWriter = null;		
	}
	
	/**
	 * Closes the output when the recorder is garbage collected.
	 */
	protected void finalize() throws Throwable 
	{
		close();
	};
	
	public void flush() throws IOException
	{
		if(m_XMLWriter != null)
		{
			// Only the XMLWriter is flushed. The raw writes below go directly to the file stream.
			m_XMLWriter.flush();
		}
	}
	
	/**
	 * Initialize the Record manager with the target File Name.
	 * 
	 * @param newFilePath
	 * @throws IOException
	 */
	public void setFilePath(String newFilePath) throws IOException
	{
		m_FilePath = newFilePath;
		
		// Any previous stream is closed first. FileOutputStream truncates an existing file.
		if (m_FileOutputStream != null) m_FileOutputStream.close();
		
		m_FileOutputStream = new FileOutputStream(m_FilePath);
		
		m_XMLWriter = new XMLWriter(m_FileOutputStream, new SaveOption());
	}
	
	public void write(String data) throws IOException
	{
		// This writes straight to the file, bypassing the XMLWriter, using the platform default
		// charset. It does nothing before setFilePath.
		if(m_XMLWriter != null && data != null) m_FileOutputStream.write(data.getBytes());
	}
	
	public void write(byte[] data) throws IOException
	{
		// This requires setFilePath first, since it is not guarded by the writer check.
		if(data != null) m_FileOutputStream.write(data);
	}
}
