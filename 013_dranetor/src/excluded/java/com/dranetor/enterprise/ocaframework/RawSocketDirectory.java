/*
 * Looks up a server's IOR over a plain TCP socket to the host named by the spec's APS value. find
 * splits that value into host and port, connects, sends the spec's kind as raw bytes and reads two
 * length-prefixed reply blocks through readBlock, keeping only the first as the IOR string. The
 * streams and socket are closed before the result is built, and connection, stream and read
 * failures surface as OCAFrameworkException subtypes. The caller gets one property bag holding the
 * IOR under ServerInfoKeys.serverIor.
 */
package com.dranetor.enterprise.ocaframework;

import com.dranetor.celib.trace.Logger2;
import com.dranetor.celib.trace.LoggerFactory;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;

public class RawSocketDirectory implements IDirectory
{
    public IPropertyBag[] find( ServerSpec svrSpec, String uriWanted, String strGUID, int nPort )
        throws OCAFrameworkException
    {
        String aps = svrSpec.getAPS();
        String serviceName = svrSpec.getName();
        String serviceKind = svrSpec.getKind();

        if( log.isDebugEnabled() ) {
            log.debug("find(): svr=" + aps + ",target=" + serviceName + ",kind=" + serviceKind + ",uri=" + uriWanted );
        }

        Socket socket = null;
        // Used when the APS has no ':'; "host:6401" gives host "host" and port 6401, while
        // "host:abc" fails with InvalidCMSPort.
        int port = 6400;
        String hostName = aps;
        int offset = aps.indexOf(':');
        if( offset != -1 )
        {
            hostName = aps.substring( 0, offset );
            try
            {
               port = Integer.parseInt( aps.substring(offset + 1) );
            }
            catch( NumberFormatException e )
            {
               log.error("find(): svr=" + aps, e);
               throw new OCAFrameworkException.InvalidCMSPort( aps, e );
            }
        }

        // An unknown host is retried once with the part before the first '.'
        UnknownHostException uhe = null;
        // Leaves only by break on connect or by throwing. Cutting at the first '.' leaves a name
        // without dots, so "a.b.c" is tried, then "a", and a second unknown-host failure throws:
        // at most two attempts.
        for( ; ; )
        {
            try
            {
                socket = new Socket( hostName, port );
                break;
            }
            catch( UnknownHostException e )
            {
                log.warn("find(): hostName=" + hostName + ",svr=" + aps + ",port=" + port, e );
                uhe = e;

                offset = hostName.indexOf('.');
                if( offset == -1 )
                {
                    throw new OCAFrameworkException.NotFoundInDirectory( aps, uhe );
                }

                hostName = hostName.substring( 0, offset );
                continue;
            }
            catch( IOException e )
            {
              log.warn("find(): hostName=" + hostName + ",svr=" + aps + ",port=" + port, e );
              throw new OCAFrameworkException.NotFoundInDirectory( aps, e );
            }
        }

        DataInputStream inputStream = null;
        DataOutputStream outputStream = null;

        try
        {
          // A ten-second read timeout makes a silent server end readInt or read with an
          // IOException, reported as CMSSocket, instead of blocking.
          socket.setSoTimeout( 10000 );
          outputStream = new DataOutputStream( socket.getOutputStream() );
          inputStream = new DataInputStream( socket.getInputStream() );
        }
        catch( IOException e )
        {
          log.warn("find(): hostName=" + hostName + ",svr=" + aps + ",port=" + port, e );
          try { socket.close(); } catch( IOException ignore ) {}
          throw new OCAFrameworkException.NotFoundInDirectory( aps, e );
        }

        String serviceInfo = null;
        try
        {
            // The request is only the kind string in the platform default charset, with no length
            // prefix or terminator.
            outputStream.write( serviceKind.getBytes() );
            outputStream.flush();

            byte[] b = readBlock( inputStream );

            // Decoded with the platform default charset.
            serviceInfo = new String( b );
            log.assertTrue(serviceInfo.startsWith( "IOR" ), "find(): iorString should start with \"IOR\"" );

            // The second block is read and discarded
            readBlock( inputStream );
        }
        catch( IOException e )
        {
            throw new OCAFrameworkException.CMSSocket( aps, e );
        }
        finally
        {
            // Each close swallows its own IOException so the later closes still run, on success
            // and on failure alike.
            try { inputStream.close(); } catch( IOException ignore ) {}
            try { outputStream.close(); } catch( IOException ignore ) {}
            try { socket.close(); } catch( IOException ignore ) {}
        }

        IPropertyBag[] ret = new IPropertyBag[1];
        ret[0] = new ServicePropertyBag();
        ((ServicePropertyBag)ret[0]).setProperty( ServerInfoKeys.serverIor, serviceInfo );
        return ret;
    }

    /**
     * Reads one block framed by a four-byte big-endian length, copying it in chunks of at most
     * 8192 bytes until the count is met; a length of 10000 needs at least two reads, e.g. 8192
     * then 1808. Zero yields an empty array; a negative length or an early end of stream raises an
     * IOException.
     */
    private static byte[] readBlock( DataInputStream in ) throws IOException
    {
        int nLen = in.readInt();
        if( nLen < 0 )
        {
            throw new IOException( "invalid block length: " + nLen );
        }
        byte[] buf = new byte[8192];
        // Starting capacity is capped at the buffer size, so a large declared length is not
        // allocated before its bytes arrive.
        ByteArrayOutputStream out = new ByteArrayOutputStream( Math.min( nLen, buf.length ) );
        int remaining = nLen;
        while( remaining > 0 )
        {
            int n = in.read( buf, 0, Math.min( buf.length, remaining ) );
            if( n < 0 )
            {
                throw new EOFException();
            }
            out.write( buf, 0, n );
            remaining -= n;
        }
        return out.toByteArray();
    }

    private static final Logger2 log = LoggerFactory.getLogger( RawSocketDirectory.class.getName() );
}
