package com.dranetor.enterprise.ocaframework;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;

/**
 * Implementation to get the ior of the cms from the socket
 * 
 */
public class SocketDirectory implements IDirectory {

    private static final com.dranetor.celib.trace.Logger log = com.dranetor.celib.trace.LoggerFactory.getLogger("com.dranetor.enterprise.ocaframework.RawSocketDirectory");

	public IPropertyBag[] find(ServerSpec serverSpec, String logonSrc, String query, int wildCardMatching) throws OCAFrameworkException {

		String svr = serverSpec.getAPS();
		String target = serverSpec.getName();
		String kind = serverSpec.getKind();
		if (log.isDebugEnabled()) {
			log.debug("find(): svr=" + svr + ",target=" + target + ",kind=" + kind
					+ ",uri=" + logonSrc);
		}
		IPropertyBag[] bagsArray = null;

		String hostName = svr;
		int port = 6400;
		int colonPos = svr.indexOf(':');
		// Split off the port if the user explicitly specifies it
		if (colonPos != -1) {
			hostName = svr.substring(0, colonPos);
			try {
				port = Integer.parseInt(svr.substring(colonPos + 1));
			} catch (NumberFormatException ex) {
				log.error("find(): svr="+svr, ex);
				throw new OCAFrameworkException.InvalidCMSPort(svr, ex);
			}
		}

		Socket socket = null;
		try {
			socket = new Socket(hostName, port);
		} catch (UnknownHostException ex) {
			log.warn("find(): hostName="+hostName+",svr="+svr+",port="+port, ex);
			// The host is unknown: try again with the domain part stripped
			// off, and report it as not found if that fails too
			int domainPos = hostName.indexOf('.');
			if (domainPos == -1) {
				throw new OCAFrameworkException.NotFoundInDirectory(svr, ex);
			}
			hostName = hostName.substring(0, domainPos);
			try {
				socket = new Socket(hostName, port);
			} catch (UnknownHostException ex1) {
				log.warn("find(): hostName="+hostName+",svr="+svr+",port="+port, ex1);
				throw new OCAFrameworkException.NotFoundInDirectory(svr, ex1);
			} catch (java.io.IOException ex1) {
				log.warn("find(): hostName="+hostName+",svr="+svr+",port="+port, ex1);
				throw new OCAFrameworkException.NotFoundInDirectory(svr, ex1);
			}
		} catch (java.io.IOException ex) {
			log.warn("find(): hostName="+hostName+",svr="+svr+",port="+port, ex);
			throw new OCAFrameworkException.NotFoundInDirectory(svr, ex);
		}

		// Set up the streams to read the IOR from the socket
		DataOutputStream out = null;
		DataInputStream in = null;
		try {
			socket.setSoTimeout(10000); // Timeout is 10 secs
			out = new DataOutputStream(socket.getOutputStream());
			in = new DataInputStream(socket.getInputStream());
		} catch (java.io.IOException ioEx) {
			log.warn("find(): hostName="+hostName+",svr="+svr+",port="+port, ioEx);
			try {
				socket.close();
			} catch (java.io.IOException ioClose) {
			}
			throw new OCAFrameworkException.NotFoundInDirectory(svr, ioEx);
		}

		// Send the server kind to the socket server
		String iorString = null;
		try {
			out.write(kind.getBytes());
			out.flush();
			// Get the IOR string back
			int strLen = in.readInt(); // get length of ior string
			byte[] ba = readBytes(in, strLen); // get content of ior string
			iorString = new String(ba);
			log.assertTrue(iorString.startsWith("IOR"),
					"find(): iorString should start with \"IOR\"");
			byte[] adapterNameBuf = null;
			// Get the adapter name
			int adapterNameLen = in.readInt(); // get length of adapter name
												// string
			adapterNameBuf = readBytes(in, adapterNameLen); // get adapter name
														// string
			adapterNameBuf = null;
		} catch (java.io.IOException ioEx) {
			throw new OCAFrameworkException.CMSSocket(svr,ioEx);
		} finally {
			try {
				in.close();
			} catch (java.io.IOException ioEx) {
			}
			try {
				out.close();
			} catch (java.io.IOException ioEx) {
			}
			try {
				socket.close();
			} catch (java.io.IOException ioEx) {
			}
		}

		bagsArray = new IPropertyBag[1];
		bagsArray[0] = new DefaultPropertyBag();
		((DefaultPropertyBag) bagsArray[0]).setProperty(ServerPropertyKeys.serverIor, iorString);
		return bagsArray;
	}

	// Reads exactly len bytes, growing the buffer only as data arrives
	private static byte[] readBytes(DataInputStream in, int len) throws IOException {
		if (len < 0) {
			throw new IOException("Invalid length: " + len);
		}
		int chunkSize = Math.min(len, 8192);
		ByteArrayOutputStream buf = new ByteArrayOutputStream(chunkSize);
		byte[] chunk = new byte[chunkSize];
		int remaining = len;
		while (remaining > 0) {
			int n = in.read(chunk, 0, Math.min(remaining, chunk.length));
			if (n < 0) {
				throw new EOFException();
			}
			buf.write(chunk, 0, n);
			remaining -= n;
		}
		return buf.toByteArray();
	}

}
