/*
 * Represents a repository file that is being copied to a new path. initFrom starts the copy
 * transaction and records the source's size and root path. The URL is built from the source host
 * and the new path. commit applies the copy transaction and abort destroys it; both clear it
 * afterwards, so a second commit or abort does nothing.
 */
package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.celib.exception.InvalidURIException;
import com.dranetor.celib.uri.ParsedURI;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.filerepository.internal.IFileRepositoryObject;
import com.dranetor.sdk.occa.filerepository.internal.IFileTx;
import com.dranetor.sdk.occa.infostore.IRemoteFile;
import com.dranetor.sdk.occa.infostore.IStreamingFile;

class RemoteFileImpl implements IRemoteFile {

	private IFileTx repositoryTx;
	private ParsedURI url;
	private long size;
	private String rootPath;
	
	/**
	 * The copy transaction is created before the source URL is parsed, so if parsing fails, that
	 * transaction has already been started.
	 */
	void initFrom(IFileRepositoryObject frObject, String newPath) throws SDKException
	{
		try {
			repositoryTx = frObject.copy(newPath);
			ParsedURI uri = new ParsedURI(frObject.getURL());
			url = new ParsedURI(uri.getHost(), newPath);
			size = frObject.getSize();
			rootPath = frObject.getRootPath();
		}
		catch(InvalidURIException ourse)
		{
			throw new SDKException.URIFormat(newPath, ourse);
		}
	}

	public boolean download(String filePath) throws SDKException
	{
		return false;
	}

	public boolean download(byte[] buff) throws SDKException
		{
		return false;
	}

	public boolean overwrite(String filePath) throws SDKException
	{
		return false;
	}

	public boolean overwrite(byte[] buff) throws SDKException
	{
		return false;
	}

	public String getURL()
	{
		return url.toString();
	}

	public String getFilePath() throws SDKException
	{
		return url.getPath();
	}

	public long getSize() throws SDKException
	{
		return size;
	}

	public String getRootPath() throws SDKException
	{
		return rootPath;
	}

	public String getLocalFilePath() throws SDKException
		{
		throw new UnsupportedOperationException();
	}

	/**
	 * Returns the text after the last '/' of the URL; for example, a URL ending in "/dir/a.txt"
	 * gives "a.txt", and a URL without '/' is returned whole.
	 */
	public String getName()
	{
		String uri = getURL();
		
		int sep = uri.lastIndexOf("/");
		if(sep == -1)
		{
			return uri;
		}
		
		return uri.substring(sep + 1);
	}

	public void commit() throws SDKException
	{
		if(repositoryTx != null)
		{
			repositoryTx.commit();
			repositoryTx = null;
		}
	}

	/**
	 * Errors from destroy are swallowed, and the transaction is cleared in finally, so abort never
	 * throws and runs at most once.
	 */
	public void abort()
	{
		if(repositoryTx != null)
		{
			try
			{
				repositoryTx.destroy();
			}
			catch(SDKException ourse)
			{
				// Failures to destroy the transaction are ignored
			}
			finally
			{	
				repositoryTx = null;
			}
		}
	}

	public IStreamingFile getStreamingFile() throws SDKException
	{
		throw new SDKException.InvalidOperation();
	}
}
