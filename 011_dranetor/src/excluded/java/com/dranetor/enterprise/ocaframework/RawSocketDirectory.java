/*
 * Finds a server by opening a plain TCP socket to the host named in the ServerSpec's APS string,
 * writing the wanted server kind as bytes, and reading back two length-prefixed blocks, the first
 * of which holds an IOR string. The IOR becomes the only property of a single-element property bag
 * array. Connection and stream-setup failures are reported as NotFoundInDirectory, failures during
 * the exchange as CMSSocket, and an unparsable port as InvalidCMSPort.
 */
package com.dranetor.enterprise.ocaframework;

import com.dranetor.celib.trace.ILogger;
import com.dranetor.celib.trace.LoggerManager;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;

/**
 * Uses a raw socket to ask the CMS for a server's IOR.
 */
public class RawSocketDirectory implements IDirectory {

    /**
     * (non-Javadoc)
     * @see com.dranetor.enterprise.ocaframework.IDirectory
     */
    public IPropertyBag[] find(
            ServerSpec serverSpec, String userName, String password, int flags)
            throws OCAFrameworkException {

        String svr = serverSpec.getAPS();
        String target = serverSpec.getName();
        String kind = serverSpec.getKind();

        if (logger.isDebugEnabled())
            logger.debug("find(): svr="+svr+",target="+target+",kind="+kind
                    +",uri="+userName);

        //hostName is svr without an optional ":port" suffix
        String hostName = null;
        // Kept when svr has no ':'. For example, "cms1:6500" gives host "cms1" and port 6500,
        // while "cms1" keeps port 6400.
        int servPort = 6400;

        int i = svr.indexOf(':');
        if (i != -1)
        {
            hostName = svr.substring(0,i);

            try {
                // An empty or non-numeric suffix, as in "cms1:" or "cms1:abc", makes parseInt
                // throw here.
                servPort = Integer.parseInt(svr.substring(i+1));
            }catch(NumberFormatException ex) {
                //an unparsable port is reported as an invalid CMS port
                logger.error(
                        "find(): svr="+svr,ex);
                throw new OCAFrameworkException.InvalidCMSPort(svr, ex);
            }
        }
        else
            hostName = svr;

        Socket sock = null;

        try {
            sock = new Socket(hostName, servPort);
        }
        catch (UnknownHostException ex)
        {
            //retry with the domain stripped off the host name
            logger.warn(
                    "find(): hostName="+hostName+",svr="+svr+",port="+servPort,ex);
            // A host name with a domain part is retried with only the text before its first dot. A
            // name with no dot has nothing to strip and fails at once.
            i = hostName.indexOf('.');
            if (i == -1)
                throw new OCAFrameworkException.NotFoundInDirectory(svr, ex);
            hostName = hostName.substring(0,i);

            try {
                sock = new Socket(hostName, servPort);
            }
            catch (UnknownHostException ex2)
            {
                logger.warn(
                        "find(): hostName="+hostName+",svr="+svr+",port="+servPort,ex2);
                throw new OCAFrameworkException.NotFoundInDirectory(svr, ex2);
            }
            catch (IOException ex2)
            {
                logger.warn(
                        "find(): hostName="+hostName+",svr="+svr+",port="+servPort,ex2);
                throw new OCAFrameworkException.NotFoundInDirectory(svr, ex2);
            }
        }
        catch (IOException ex)
        {
            // Other connect errors, such as a refused connection, are not retried.
            logger.warn(
                    "find(): hostName="+hostName+",svr="+svr+",port="+servPort,ex);
            throw new OCAFrameworkException.NotFoundInDirectory(svr, ex);
        }

        DataOutputStream out = null;
        DataInputStream in = null;
        String iorStr = null;

        try {
            // The timeout applies to reads. A read that blocks longer throws
            // SocketTimeoutException, an IOException, so it surfaces as CMSSocket below.
            sock.setSoTimeout(10000); //ten seconds

            out = new DataOutputStream(sock.getOutputStream());
            in = new DataInputStream(sock.getInputStream());
        }
        catch (IOException ex)
        {
            logger.warn(
                    "find(): hostName="+hostName+",svr="+svr+",port="+servPort,ex);
            try {
                // The socket is closed here because the finally block below only covers the
                // exchange that follows.
                sock.close();
            }
            catch (IOException ex2) { }
            throw new OCAFrameworkException.NotFoundInDirectory(svr, ex);
        }

        try {
            //Send the kind of server wanted.
            byte[] tmp = kind.getBytes();
            // The kind is sent in the platform default charset with no length prefix or
            // terminator.
            out.write(tmp);
            out.flush();

            //Read the IOR.
            int sz = in.readInt();
            // readInt consumes a four-byte big-endian length before each block.
            tmp = readBlock(in, sz);
            iorStr = new String(tmp);
            logger.assertTrue(
                iorStr.startsWith("IOR"),
                "find(): iorString should start with \"IOR\"");

            //Read the second block and throw it away.
            sz = in.readInt();
            tmp = readBlock(in, sz);

        }
        catch (IOException ex)
        {
            // Timeouts, an early end of stream and a negative block size all end up here.
            throw new OCAFrameworkException.CMSSocket(svr, ex);
        }
        finally {
            try {
                // Each close has its own catch, so a failure closing one stream still lets the
                // others and the socket close.
                in.close();
            }catch (IOException ex) { }
            try {
                out.close();
            }catch (IOException ex) { }
            try {
                sock.close();
            }catch (IOException ex) { }
        }

        OcaPropertyBag bag = new OcaPropertyBag();
        bag.setProperty(ServerInfoKeys.SERVER_IOR, iorStr);

        //The result is an array holding just this one bag.
        IPropertyBag[] array = { bag };
        return(array);
    }

    // Reads a block of sz bytes, growing the buffer only as data arrives.
    private static byte[] readBlock(DataInputStream in, int sz) throws IOException {
        // Without this check, a negative size would make the ByteArrayOutputStream constructor
        // throw IllegalArgumentException, which the caller's IOException handler would not catch.
        if (sz < 0)
            throw new IOException("invalid block size: " + sz);
        // The initial capacity is capped, so a huge declared size does not allocate memory before
        // the data arrives. For example, sz = 1000000 starts at 8192 bytes.
        ByteArrayOutputStream buf = new ByteArrayOutputStream(Math.min(sz, 8192));
        byte[] chunk = new byte[8192];
        int remaining = sz;
        while (remaining > 0) {
            // read may return fewer bytes than asked. For example, sz = 10000 asks for 8192 first,
            // then for what remains, looping until remaining reaches 0.
            int n = in.read(chunk, 0, Math.min(remaining, chunk.length));
            // -1 means the stream ended before sz bytes arrived.
            if (n < 0)
                throw new EOFException();
            buf.write(chunk, 0, n);
            remaining -= n;
        }
        // A size of 0 skips the loop and returns an empty array.
        return buf.toByteArray();
    }

    // For the logging
    private final static ILogger logger = LoggerManager.getLogger("com.dranetor.enterprise.ocaframework.RawSocketDirectory");

}
