/*
 * Static helpers that move file content between local files or byte arrays and the remote
 * sequential reader and writer objects, and that free those objects. A caller first passes a newly
 * obtained reader or writer through applyReaderPolicies or applyWriterPolicies and keeps the
 * returned reference. It then streams content with the upload, download, readBytesInto or
 * readChunk helpers, and finally ends with flushAndFreeWriter or one of the release methods.
 * Remote failures are converted to SDKException through SDKException.map, so callers deal with
 * SDKException and, for the file helpers, IOException.
 */
package com.dranetor.sdk.occa.filerepository.internal;

import com.dranetor.celib.trace.Logger2;
import com.dranetor.celib.trace.LoggerFactory;
import com.dranetor.enterprise.ocaframework.ServiceMgrFactory;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAftp.FileSeqReader;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAftp.FileSeqReaderHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAftp.FileSeqWriter;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAftp.FileSeqWriterHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.thirdparty.org.omg.CORBA.Any;
import com.dranetor.thirdparty.org.omg.CORBA.ORB;
import com.dranetor.thirdparty.org.omg.CORBA.Policy;
import com.dranetor.thirdparty.org.omg.CORBA.PolicyError;
import com.dranetor.thirdparty.org.omg.CORBA.SetOverrideType;
import com.dranetor.thirdparty.org.omg.CORBA.SystemException;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

class FileTxHelper
{
	private static final Logger2 logger = LoggerFactory.getLogger("com.dranetor.sdk.occa.filerepository.internal.FileTxHelper");
	/**
	 * Largest block handed to putContent in one call. uploadFile reads into a buffer of this size,
	 * and uploadBytes splits arrays of at least this length into blocks of it.
	 */
	public static final int CHUNK_SIZE = 65536;

	/**
	 * Builds two ORB policies and adds them to the reader's existing overrides: one holds a
	 * boolean true, and the other holds READTIMEOUT_MILLISECS as an unsigned long.
	 * _set_policy_override returns a new object reference and leaves the given one as it was, so
	 * the caller must use the narrowed result. A null reference from the override makes this
	 * method return null.
	 */
	static FileSeqReader applyReaderPolicies(FileSeqReader reader)
			throws SDKException
	{
		logger.assertNotNull(reader, "reader");

		FileSeqReader result = null;

		final int READTIMEOUT_SECS	= 30;

		final int READTIMEOUT_MILLISECS = READTIMEOUT_SECS * 1000;

		try
		{
			ORB orb = ServiceMgrFactory.getServiceMgr().getORB();

			Any theAny = orb.create_any();
			// A separate Any is created for each policy so each create_policy call gets its own
			// value.
			theAny.insert_boolean(true);
			Policy noTimeOutPolicy = orb.create_policy(1330577411,
					theAny);

			theAny = orb.create_any();

			// 30 * 1000 gives 30000 milliseconds, inserted as a CORBA unsigned long.
			theAny.insert_ulong(READTIMEOUT_MILLISECS);
			Policy readPolicy = orb.create_policy(1330577413,
				theAny);

			Policy[] policies = new Policy[2];
			policies[0] = noTimeOutPolicy;
			policies[1] = readPolicy;
			// ADD_OVERRIDE keeps any policies already overridden on the reference and adds these
			// two.
			com.dranetor.thirdparty.org.omg.CORBA.Object reader_temp =  reader._set_policy_override(policies, SetOverrideType.ADD_OVERRIDE);
			if (reader_temp == null)
				return null;
			// The override yields a plain CORBA object, and narrowing restores the FileSeqReader
			// type.
			result = FileSeqReaderHelper.narrow(reader_temp);
		}
		catch (PolicyError pe)
		{
			throw SDKException.map(pe);
		}
		catch (SystemException se)
		{ 
			throw SDKException.map(se);
		}

		return result;

	}

	/**
	 * Applies the same two policies as applyReaderPolicies, here to a writer. The put methods in
	 * FileRepository replace their writer variable with the returned reference before using it.
	 */
	static FileSeqWriter applyWriterPolicies(FileSeqWriter writer)
			throws SDKException
	{
		logger.assertNotNull(writer, "writer");

		FileSeqWriter result = null;

		final int READTIMEOUT_SECS	= 30;

		final int READTIMEOUT_MILLISECS = READTIMEOUT_SECS * 1000;

		try
		{
			ORB orb = ServiceMgrFactory.getServiceMgr().getORB();
			Any theAny = orb.create_any();

			theAny.insert_boolean(true);

			Policy noTimeOutPolicy = orb.create_policy(1330577411,
					theAny);

			theAny = orb.create_any();

			theAny.insert_ulong(READTIMEOUT_MILLISECS);
			Policy readPolicy = orb.create_policy(1330577413,
				theAny);

			Policy[] policies = new Policy[2];
			policies[0] = noTimeOutPolicy;
			policies[1] = readPolicy;
			com.dranetor.thirdparty.org.omg.CORBA.Object writer_temp = writer._set_policy_override(policies, SetOverrideType.ADD_OVERRIDE);

			if (writer_temp == null)
				return null;
			result = FileSeqWriterHelper.narrow(writer_temp);
		}
		catch (PolicyError pe)
		{
			throw SDKException.map(pe);
		}
		catch (SystemException se)
		{ 
			throw SDKException.map(se);
		}

		return result;

	}


	/**
	 * Upload content from a file into a FileSeqWriter
	 */
	static void uploadFile(File inputFile, FileSeqWriter writer)
			throws SDKException, IOException
	{
		InputStream is = null;
		try
		{
			is = new BufferedInputStream(new FileInputStream(inputFile), 1024);

			byte[] buf = new byte[FileTxHelper.CHUNK_SIZE];
			int bytes;
			// A read may return fewer bytes than the buffer holds. Those bytes are copied into an
			// array of exact size, so putContent never sends bytes left over from the previous
			// chunk. With full reads, a 70000-byte file goes out as 65536 and then 4464 bytes, and
			// an empty file sends nothing.
			while ((bytes = is.read(buf)) != -1)
			{
				if (bytes < buf.length)
				{
					byte[] newBuf = new byte[bytes];
					System.arraycopy(buf, 0, newBuf, 0, bytes);
					writer.putContent(newBuf);
				}
				else
				{
					writer.putContent(buf);
				}
			}
		}
		catch (oca_abuse e)
		{
			throw SDKException.map(e);
		}
		catch (SystemException e)
		{
			throw SDKException.map(e);
		}

		finally
		{
			if (is != null)
			{
				// Closed in finally, so the local file handle is released even when putContent
				// fails.
				is.close();
			}
		}
	}

	/* Downloads all content of a FileSeqReader into a local file, replacing a non-empty file */
	static void downloadFile(File inputFile, FileSeqReader reader)
			throws SDKException, IOException
	{
		OutputStream os = null;
		try
		{
			// An existing non-empty target is deleted first, and the new stream then creates the
			// file and writes only the remote content.
			if (inputFile.exists() && inputFile.length() > 0)
			{
				inputFile.delete();
			}
			os = new BufferedOutputStream(new FileOutputStream(inputFile), 1024);
			// Pulls content until the reader reports eof, and writes each getContentImmediate
			// result whole.
			while (!reader.eof())
			{
				os.write(reader.getContentImmediate());
			}
			os.flush();
		}
		catch (oca_abuse e)
		{
			throw SDKException.map(e);
		}
		catch (SystemException e)
		{
			throw SDKException.map(e);
		}

		finally
		{
			if (os != null)
			{
				os.close();
			}
		}
	}

	/**
	 * Upload a byte array to a FileSeqWriter
	 */
	static void uploadBytes(byte[] source, FileSeqWriter writer)
			throws SDKException
	{
		try
		{
			// Arrays shorter than CHUNK_SIZE go in one call. Larger ones are sent in CHUNK_SIZE
			// blocks, with the last remainder in an array reallocated to its exact length. For
			// example, 150000 bytes go as 65536, 65536 and 18928.
			if (source.length >= FileTxHelper.CHUNK_SIZE)
			{
				byte[] buf = new byte[FileTxHelper.CHUNK_SIZE];
				int pos = 0;
				int count = source.length;
				while (count > 0)
				{
					if (count < buf.length)
					{
						buf = new byte[count];
					}
					int bytes = count < buf.length ? count : buf.length;
					System.arraycopy(source, pos, buf, 0, bytes);
					writer.putContent(buf);
					pos += bytes;
					count -= bytes;
				}
			}
			else
			{
				writer.putContent(source);
			}
		}
		catch (oca_abuse e)
		{
			throw SDKException.map(e);
		}
		catch (SystemException e)
		{
			throw SDKException.map(e);
		}
	}

	/**
	 * Reads all the content from the specified FileSeqReader, and writes it into a specified byte array.
	 * The source byte array should have enough room to hold all the data
	 * @param source
	 * @param reader
	 */
	static void readBytesInto(byte[] source, FileSeqReader reader)
			throws SDKException
	{
		// Requires a non-null, non-empty target. pos counts the bytes filled so far. A chunk that
		// would not fit in the remaining space throws SDKException.StreamRead instead of
		// overrunning the array. If the remote content is shorter than the array, the tail stays
		// unchanged.
		logger.assertTrue(
			(source != null) && (source.length > 0),
			"Assertion failed");
		int pos = 0;
		try
		{
			while (!reader.eof())
			{
				byte[] buf = reader.getContentImmediate();
				if (source.length-pos < buf.length)
				{
					throw new SDKException.StreamRead();
				}
				System.arraycopy(buf, 0, source, pos, buf.length);
				pos += buf.length;
			}
		}
		catch (oca_abuse e)
		{
			throw SDKException.map(e);
		}
		catch (SystemException e)
		{
			throw SDKException.map(e);
		}
	}

	/**
	 * Read a chunk of data from the FileSeqReader.
	 * 
	 * @param reader The reader from which to read the chunk.
	 * 
	 * @return The next chunk of data.
	 * @throws SDKException
	 */
	static byte[] readChunk(FileSeqReader reader) throws SDKException
	{
		byte[] result = null;
		try
		{
			// Returns one chunk without checking eof; the caller decides when to stop.
			result = reader.getContentImmediate();
		}
		catch (oca_abuse e)
		{
			throw SDKException.map(e);
		}
		catch (SystemException e)
		{
			throw SDKException.map(e);
		}
		return result;
	}

	/**
	 * Finishes the specified FileSeqWriter and frees it.
	 *
	 * @param writer
	 */
	static void flushAndFreeWriter(FileSeqWriter writer)
			throws SDKException
	{
		try
		{
			// flush is called before free. releaseWriter frees without flushing, and the error
			// paths in FileRepository's put methods use it.
			writer.flush();
			writer.free();
		}
		catch (oca_abuse e)
		{
			throw SDKException.map(e);
		}
		catch (SystemException e)
		{
			throw SDKException.map(e);
		}
	}

	/**
	 * Frees the specified FileSeqReader. Throws SDKException.
	 *
	 * @param reader
	 */
	static void releaseReader(FileSeqReader reader)
			throws SDKException
	{
		try
		{
			reader.free();
		}
		catch (oca_abuse e)
		{
			throw SDKException.map(e);
		}
		catch (SystemException e)
		{
			throw SDKException.map(e);
		}
	}

	/**
	 * Frees the specified FileSeqWriter without flushing it. Throws SDKException.
	 *
	 * @param writer
	 */
	static void releaseWriter(FileSeqWriter writer)
			throws SDKException
	{
		try
		{
			writer.free();
		}
		catch (oca_abuse e)
		{
			throw SDKException.map(e);
		}
		catch (SystemException e)
		{
			throw SDKException.map(e);
		}
	}

	/**
	 * Frees the specified FileSeqReader. Throws SDKException.
	 *
	 * @param reader
	 */
	static void releaseReaderSafe(FileSeqReader reader) throws SDKException
	{
		// Same call and exception mapping as releaseReader.
		try
		{
			reader.free();
		}
		catch (oca_abuse e)
		{
			throw SDKException.map(e);
		}
		catch (SystemException e)
		{
			throw SDKException.map(e);
		}
	}
}
