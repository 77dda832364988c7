/*
 * Static helpers that move bytes between local data and the remote sequential readers and writers
 * used by the repository transactions. Uploads split data into chunks of at most 64K and pass each
 * to putContent as an array holding exactly the bytes to send. Downloads loop on eof and
 * getContentImmediate until the reader reports the end. The policy helpers return a new
 * policy-overridden reference, which callers must use instead of the one passed in. Remote
 * oca_abuse and CORBA SystemException failures are rethrown as SDKException, while local I/O
 * errors pass through as IOException.
 */
package com.dranetor.sdk.occa.filerepository.internal;

import com.dranetor.celib.trace.ILogger;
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

class FileTxHelper {

	// local logger
	private static final ILogger logger = LoggerFactory.getLogger("com.dranetor.sdk.occa.filerepository.internal.FileTxHelper");

	// data buffers are limited to 64K.
	private static final int BUFFER_SIZE = 65536;
	
	/**
	 * Builds two policies, a boolean set to true and an unsigned long of 30000, and adds them as
	 * overrides. In CORBA, _set_policy_override leaves the original reference unchanged and
	 * returns a new one, so callers must keep the narrowed result. Null is returned if the
	 * override yields no object.
	 */
	static FileSeqReader applyReaderPolicies( FileSeqReader reader ) throws SDKException	{
		logger.assertNotNull(reader, "reader");
		try {
			ORB orb = ServiceMgrFactory.getServiceMgr().getORB();			
			
			// boolean flag value for the first policy
			Any flagAny = orb.create_any();
			flagAny.insert_boolean(true);
			
			// value 30000 for the second policy
			Any limitAny = orb.create_any();
			limitAny.insert_ulong(30000);
			
			// both policies are added as overrides
			Policy[] policis = new Policy[2];
			policis[0] = orb.create_policy(1330577411, flagAny);
			policis[1] = orb.create_policy(1330577413, limitAny);
			
			com.dranetor.thirdparty.org.omg.CORBA.Object object = 
				reader._set_policy_override(policis, SetOverrideType.ADD_OVERRIDE);
			if (object == null) return null;
			
			return FileSeqReaderHelper.narrow(object);
									
		} catch (PolicyError pe) {
			throw SDKException.map(pe);
		} catch (SystemException se) {
			throw SDKException.map(se);
		}		
	}
	
	/**
	 * Writer counterpart of applyReaderPolicies with the same policy values. FileRepository
	 * replaces its writer with the returned reference before it builds a transaction.
	 */
	static FileSeqWriter applyWriterPolicies( FileSeqWriter writer ) throws SDKException	{
		logger.assertNotNull(writer, "writer");
		try {
			ORB orb = ServiceMgrFactory.getServiceMgr().getORB();			
			
			// boolean flag value for the first policy
			Any flagAny = orb.create_any();
			flagAny.insert_boolean(true);
			
			// value 30000 for the second policy
			Any limitAny = orb.create_any();
			limitAny.insert_ulong(30000);
			
			// both policies are added as overrides
			Policy[] policis = new Policy[2];
			policis[0] = orb.create_policy(1330577411, flagAny);
			policis[1] = orb.create_policy(1330577413, limitAny);
			
			com.dranetor.thirdparty.org.omg.CORBA.Object object = 
				writer._set_policy_override(policis, SetOverrideType.ADD_OVERRIDE);
			if (object == null) return null;
			
			return FileSeqWriterHelper.narrow(object);
									
		} catch (PolicyError pe) {
			throw SDKException.map(pe);
		} catch (SystemException se) {
			throw SDKException.map(se);
		}		
	}		

	/**
	 * Streams a local file to the writer. putContent takes whole arrays, so a short read is copied
	 * into an array of exactly count bytes, while a full read passes the buffer itself. A
	 * 100,000-byte file typically goes as 65,536 then 34,464 bytes. The input stream is closed in
	 * the finally block even when a remote call fails.
	 */
	static void uploadFile( File file, FileSeqWriter writer ) throws SDKException, IOException {
		try {
			InputStream is = null;
			try {
				is = new BufferedInputStream(new FileInputStream(file), BUFFER_SIZE);
				byte buffer[] = new byte[BUFFER_SIZE];
				int count = 0;
				while ((count = is.read(buffer)) != -1) {
					if (count < buffer.length) {
						byte real[] = new byte[count];
						System.arraycopy(buffer, 0, real, 0, count);
						writer.putContent(real);
					} else {
						writer.putContent(buffer);
					}
				}
			} finally {
				if (is != null) {
					is.close();
				}
			}
		} catch (oca_abuse abuse) {
			throw SDKException.map(abuse);
		} catch (SystemException se) {
			throw SDKException.map(se);
		}
	}	

	static void downloadFile( File file, FileSeqReader reader ) throws SDKException, IOException {
		try {
			// An existing non-empty file is deleted before writing, and FileOutputStream creates
			// or truncates it. Each chunk is written until the reader reports eof, then the stream
			// is flushed and closed in finally.
			if (file.exists() && (file.length() > 0)) {
				file.delete();
			}
			BufferedOutputStream os = null;
			try {
				os = new BufferedOutputStream(new FileOutputStream(file), BUFFER_SIZE);
				while ( !reader.eof() ) {
					byte[] data = reader.getContentImmediate();
					os.write(data);
				}
				os.flush();
			} finally {
				if (os != null) {
					os.close();
				}
			}
		} catch (oca_abuse abuse) {
			throw SDKException.map(abuse);
		} catch (SystemException se) {
			throw SDKException.map(se);
		}
	}

	/** 
	 * Write the given byte array to the file repository. 
	 */                            
	static void writeBytes( byte[] data, FileSeqWriter writer ) throws SDKException	{
		writeBytesRange(data, 0, data.length, writer);
	}


	/** 
	 * Write the given byte array, starting from the specified offset and count number of bytes to the 
	 * file repository, just like we do in an output stream
	 */                            
	static void writeBytesRange( byte[] data, int offset, int count, FileSeqWriter writer ) throws SDKException	{
		
		// basecase - can't upload nothing
		if (data == null)
			return;
            
		// A zero count returns before any remote call, so an empty range sends nothing.
		if (count == 0)
			return ;
                                            
		// check the requested range against the array bounds
		// note: Covers possible integer overflow problems if count and offset leads to value less than 0
		if ((offset<0) || (count<0) || (offset > data.length) || ((data.length - offset) < count) || ((offset+count)<0)) {
			// Example: data of length 10 with offset 4 and count 7 ends here, because only 6 bytes
			// remain after offset 4.
			throw new IndexOutOfBoundsException();
		}

		try {
			// if we're 64K or bigger, we should chunck it up into chunks of length equal to the
			// max buffer size
			if (count  >= BUFFER_SIZE) {
				byte[] buffer = new byte[BUFFER_SIZE];
				// Example: count 150,000 from offset 10 sends 65,536, 65,536 and then 18,928
				// bytes. The last chunk goes in a freshly sized array, so no bytes left over from
				// earlier chunks are sent.
				int totallenremaining = count;
				int lengthtoc = 0;				
				while (totallenremaining>0) {
					if (totallenremaining < BUFFER_SIZE)	{
						lengthtoc = totallenremaining;
						buffer = new byte[lengthtoc];
					} else {
						lengthtoc = BUFFER_SIZE;
					}
					
					// copy the (64K) chunks over
					System.arraycopy(data, offset, buffer, 0, lengthtoc);
					
					// write out to file repository
					writer.putContent(buffer);
					
					// update the offsets
					totallenremaining -= lengthtoc;
					offset += lengthtoc;
				}									
			} else {
				// otherwise we can write it out as is (directly from byte[]).
				if ((offset == 0) && (count == data.length))	{
					// A range covering the whole array is sent without copying; a smaller
					// sub-range under 64K is copied into an exact-size array first.
					writer.putContent(data);
				} else {
					byte[] buffer = new byte[count];
					System.arraycopy(data, offset, buffer, 0, count);
					writer.putContent(buffer);
				}
			}

		} catch (oca_abuse abuse) {
			throw SDKException.map(abuse);
		} catch (SystemException se) {
			throw SDKException.map(se);
		}                                  
	}

	/**
	 * Copies the stream to the writer in chunks of up to 64K, shrinking short reads to exact-size
	 * arrays as uploadFile does, and returns the total byte count. The stream is not closed here,
	 * so closing it stays with the caller.
	 */
	static long writeStream( InputStream is, FileSeqWriter writer ) throws SDKException, IOException {
		try {
			byte buffer[] = new byte[BUFFER_SIZE];
			long uploads = 0;
			int count;
			while ( (count = is.read(buffer)) != -1 ) {
				uploads += count;
				byte outbuf[] = buffer;
				if ( count != BUFFER_SIZE ) {
					outbuf = new byte[count];
					System.arraycopy(buffer, 0, outbuf, 0, count);
				}
				writer.putContent(outbuf);
			}
			return uploads;
		} catch (oca_abuse abuse) {
			throw SDKException.map(abuse);
		} catch (SystemException se) {
			throw SDKException.map(se);
		}
	}

	static void readFully( byte[] buffer, FileSeqReader reader ) throws SDKException {
		// Fills buffer from consecutive chunks until eof. A chunk larger than the space left
		// raises StreamRead: a 100-byte buffer receiving 60 then 50 bytes fails on the second
		// chunk, with 40 bytes free. The assertion requires a non-null, non-empty buffer.
		logger.assertTrue((buffer != null) && (buffer.length > 0), "Assertion failed");		
		int offset = 0;
		try {
			while ( !reader.eof() ) {
				byte[] next = reader.getContentImmediate();
				if ( (buffer.length - offset) < next.length ) {
					throw new SDKException.StreamRead();
				}
				
				System.arraycopy(next, 0, buffer, offset, next.length);
				offset += next.length;
			}
		} catch (oca_abuse abuse) {
			throw SDKException.map(abuse);
		} catch (SystemException se) {
			throw SDKException.map(se);
		}
	}

	static long readToStream( OutputStream os, FileSeqReader reader ) throws SDKException, IOException {
		try {
			long read = 0;
			// Every chunk up to eof is written to os, null chunks are skipped and the returned
			// count is the bytes actually written; os is neither flushed nor closed here.
			while ( !reader.eof() ) {
				byte[] data = reader.getContentImmediate();
				if ( data != null ) {
					os.write(data);
					read += data.length;
				}
			}
			return read;
		} catch (oca_abuse abuse) {
			throw SDKException.map(abuse);
		} catch (SystemException se) {
			throw SDKException.map(se);
		}
	}

	/**
	 * Read data from the remote reader immediately.
	 * 
	 * @param reader 		source reader
	 * @return byte array with data
	 */
	static byte[] readContent( FileSeqReader reader) throws SDKException {
		try {
			return reader.getContentImmediate();
		} catch (oca_abuse abuse) {
			throw SDKException.map(abuse);
		} catch (SystemException se) {
			throw SDKException.map(se);
		}
	}


	/*
	 * Seek locations are limited to int range; larger locations are
	 * rejected with an invalid argument exception.
	 */
	static void seekReader( long loc, FileSeqReader reader ) throws SDKException {
		try {
			// Example: loc 3,000,000,000 exceeds 2,147,483,647 and raises InvalidArg; values up to
			// that limit are cast to int without change.
			if ( loc > Integer.MAX_VALUE ) {
				logger.error("Unsupported seek location! The current SDK only supports seeking on files that are less than 2147483647 bytes in size.");
				throw new SDKException.InvalidArg(loc);
			}
			reader.seek((int)loc);
		} catch (oca_abuse abuse) {
			throw SDKException.map(abuse);
		} catch (SystemException se) {
			throw SDKException.map(se);
		}
	}	

	static void flushAndCloseWriter( FileSeqWriter writer ) throws SDKException {
		try {
			// flush runs while the writer is still held; if flush fails, free is skipped and the
			// error is mapped to SDKException.
			writer.flush();
			writer.free();
		} catch (oca_abuse abuse) {
			throw SDKException.map(abuse);
		} catch (SystemException se) {
			throw SDKException.map(se);
		}
	}	

	static void freeReader( FileSeqReader reader ) throws SDKException {
		try {
			reader.free();
		} catch (oca_abuse abuse) {
			throw SDKException.map(abuse);
		} catch (SystemException se) {
			throw SDKException.map(se);
		}		
	}

	static void freeWriter( FileSeqWriter writer ) throws SDKException {
		try {
			// Releases a writer without flushing it; FileRepository uses this to discard a writer
			// when opening an upload fails.
			writer.free();
		} catch (oca_abuse abuse) {
			throw SDKException.map(abuse);
		} catch (SystemException se) {
			throw SDKException.map(se);
		}
	}	

	static void closeReader( FileSeqReader reader ) throws SDKException {
		try {
			// Makes the same remote free call as freeReader and maps failures the same way.
			reader.free();
		} catch (oca_abuse abuse) {
			throw SDKException.map(abuse);
		} catch (SystemException se) {
			throw SDKException.map(se);
		}
	}		
}
