/*
 * Looks up a server's IOR over a raw TCP socket instead of a naming service. find splits the
 * ServerSpec's APS string into host and port and resolves the host through a shared static address
 * cache. It tries each resolved address until one connects, writes the spec's kind string, and
 * reads back a length-prefixed IOR. The cache, its refresh helper and the HOST_IS_REMOTE map are
 * set up once in the static initializer and shared by all instances. The per-instance state is
 * only the connect timeout.
 */
package com.dranetor.enterprise.ocaframework;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.dranetor.celib.collections.ISimpleCache;
import com.dranetor.celib.collections.SimpleCache;
import com.dranetor.sdk.exception.SDKException;
import com.sap.tracelog.AdminLog;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.Socket;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

public class RawSocketDirectory implements IDirectory
{
   private static final ILogger LOG;
   /**
    * Connect timeout in milliseconds. Zero or less makes find use the blocking Socket constructor
    * with no connect timeout.
    */
   private int m_socketTimeout;
   private static int INET_ADDRESS_CACHE_TIMEOUT;
   private static SimpleCache INET_ADDRESS_CACHE;
   /**
    * Keyed by the upper-cased host name; remembers whether a host resolved to no local network
    * interface.
    */
   private static Map<String, Boolean> HOST_IS_REMOTE;
   private static ISimpleCache.IRefreshHelper INET_ADDRESS_CACHE_HELPER;
   
   public RawSocketDirectory()
   {
      // Defaults to 20000 ms; the system property overrides it. A non-numeric property value makes
      // the constructor throw NumberFormatException.
      this.m_socketTimeout = 20000;
      Properties props = (Properties)System.getProperties().clone();
      if (props.getProperty("businessobjects.enterprise.socket.time_out") != null) {
         this.m_socketTimeout = Integer.parseInt(props.getProperty("businessobjects.enterprise.socket.time_out"));
      }
   }
   
   /**
    * Returns the cached address array for hostname; on a miss the cache calls
    * INET_ADDRESS_CACHE_HELPER.refresh to fill it. A RefreshException from the cache becomes an
    * UnknownHostException carrying the host name.
    */
   public static InetAddress[] resolveHostName(final String hostname) throws UnknownHostException {
      try {
         final Object cached = RawSocketDirectory.INET_ADDRESS_CACHE.get(hostname, null, RawSocketDirectory.INET_ADDRESS_CACHE_HELPER);
         return (InetAddress[])cached;
      }
      catch (ISimpleCache.RefreshException e) {
         throw new UnknownHostException(hostname);
      }
   }
   
   @Override
   public IPropertyBag[] find(ServerSpec spec, String uri, String propIDs, int mode) throws OCAFrameworkException {
      String svr = spec.getAPS();
      String targetSearchName = spec.getName();
      String kind = spec.getKind();
      if (RawSocketDirectory.LOG.isDebugEnabled()) {
         RawSocketDirectory.LOG.debug("find(): svr=" + svr + ",target=" + targetSearchName + ",kind=" + kind + ",uri=" + uri);
      }
      String iorString = null;
      String hostName = svr;
      // Used when findPortIndex returns -1. For "cms:6401" a separator index of 3 gives hostName
      // "cms" and port 6401. A non-numeric port is reported as InvalidCMSPort.
      int portNumber = 6400;
      int index = APSServerHandler.findPortIndex(svr);
      if (index != -1) {
         hostName = svr.substring(0, index);
         try {
            portNumber = Integer.parseInt(svr.substring(index + 1));
         }
         catch (NumberFormatException e) {
            RawSocketDirectory.LOG.error("find(): svr=" + svr, e);
            throw new OCAFrameworkException.InvalidCMSPort(svr, e);
         }
      }
      Socket iorSocket = null;
      try {
         InetAddress[] allAddresses = resolveHostName(hostName);
          // Tries the addresses in order and stops at the first one that connects. A
          // ConnectException moves on to the next address, except on the last, where it is
          // rethrown and turned into NotFoundInDirectory below. Any other IOException, such as a
          // connect timeout, leaves the loop at once without trying the remaining addresses.
          for(int i = 0; i < allAddresses.length; i++) { 
              InetAddress address = allAddresses[i];
                try {
                    if (RawSocketDirectory.LOG.isDebugEnabled()) {
                        RawSocketDirectory.LOG.debug("RawSocketDirectory::find() m_socketTimeout=" + this.m_socketTimeout);
                    }
                    if (this.m_socketTimeout > 0) {
                        iorSocket = new Socket();
                        boolean connected = false;
                        try {
                            // Binding to null picks an ephemeral local port and address before the
                            // timed connect.
                            iorSocket.bind(null);
                            iorSocket.connect(new InetSocketAddress(address, portNumber), this.m_socketTimeout);
                            connected = true;
                        } finally {
                            // Closes the unconnected socket so a failed attempt does not leak it
                            // before the next address is tried.
                            if (!connected) {
                                try {
                                    iorSocket.close();
                                } catch (IOException closeEx) {
                                    if (RawSocketDirectory.LOG.isDebugEnabled()) {
                                        RawSocketDirectory.LOG.debug("find(): failed to close socket: " + closeEx.getMessage(), closeEx);
                                    }
                                }
                            }
                        }
                    }
                    else {
                        iorSocket = new Socket(address, portNumber);
                    }
                    break; 
                } catch (ConnectException e) {
                    if (i == allAddresses.length - 1) {
                        throw e;
                    }
                } catch (IllegalArgumentException e2) {
                    if (RawSocketDirectory.LOG.isInfoEnabled()) {
                        RawSocketDirectory.LOG.info("find(): hostName=" + hostName + ",svr=" + svr + ",port=" + portNumber, e2);
                    }
                    throw new OCAFrameworkException.InvalidCMSPort(svr, e2);
                }
          }
      }
      catch (UnknownHostException e3) {
         if (RawSocketDirectory.LOG.isInfoEnabled()) {
            RawSocketDirectory.LOG.info("find(): hostName=" + hostName + ",svr=" + svr + ",port=" + portNumber, e3);
         }
         // When resolution fails, the host name is cut at the first occurrence of this character
         // and a plain connect is tried once with the shorter name. A name without that character
         // fails straight away.
         final int pos = hostName.indexOf(46);
         if (pos == -1) {
            throw new OCAFrameworkException.NotFoundInDirectory(svr, e3);
         }
         hostName = hostName.substring(0, pos);
         try {
            iorSocket = new Socket(hostName, portNumber);
         }
         catch (UnknownHostException ex) {
            if (RawSocketDirectory.LOG.isInfoEnabled()) {
               RawSocketDirectory.LOG.info("find(): hostName=" + hostName + ",svr=" + svr + ",port=" + portNumber, ex);
            }
            throw new OCAFrameworkException.NotFoundInDirectory(svr, ex);
         }
         catch (IOException ex2) {
            if (RawSocketDirectory.LOG.isInfoEnabled()) {
               RawSocketDirectory.LOG.info("find(): hostName=" + hostName + ",svr=" + svr + ",port=" + portNumber, ex2);
            }
            throw new OCAFrameworkException.NotFoundInDirectory(svr, ex2);
         }
      }
      catch (IOException e) {
         if (RawSocketDirectory.LOG.isInfoEnabled()) {
            RawSocketDirectory.LOG.info("find(): hostName=" + hostName + ",svr=" + svr + ",port=" + portNumber, e);
         }
         throw new OCAFrameworkException.NotFoundInDirectory(svr, e);
      }
      DataOutputStream out = null;
      DataInputStream in = null;
      try {
         // Every following read gives up after 10 seconds instead of blocking forever on a silent
         // server.
         iorSocket.setSoTimeout(10000);
         out = new DataOutputStream(iorSocket.getOutputStream());
         in = new DataInputStream(iorSocket.getInputStream());
      }
      catch (IOException e) {
         if (RawSocketDirectory.LOG.isInfoEnabled()) {
            RawSocketDirectory.LOG.info("find(): hostName=" + hostName + ",svr=" + svr + ",port=" + portNumber, e);
         }
         try {
            iorSocket.close();
         }
         catch (IOException e2) {
            if (RawSocketDirectory.LOG.isDebugEnabled()) {
               RawSocketDirectory.LOG.debug("find(): failed to close socket: " + e2.getMessage(), e2);
            }
         }
         throw new OCAFrameworkException.NotFoundInDirectory(svr, e);
      }
      try {
         // The request is only the kind string's raw bytes, with no length prefix or terminator.
         out.write(kind.getBytes("ISO-8859-1"));
         out.flush();
         // The reply begins with a 4-byte big-endian length. Anything below 0 or above 5120 is
         // refused before allocating, so a corrupt length cannot force a huge buffer.
         int inLen = in.readInt();
         if (inLen < 0 || inLen > 5120) {
            if (RawSocketDirectory.LOG.isInfoEnabled()) {
               RawSocketDirectory.LOG.info("find(): hostName=" + hostName + ",svr=" + svr + ",port=" + portNumber);
            }
            throw new OCAFrameworkException.NotFoundInDirectory(svr, null);
         }
         byte[] inBytes = new byte[inLen];
         in.readFully(inBytes, 0, inLen);
         iorString = new String(inBytes, "ISO-8859-1");
         // Only logged through the logger's assertion; a reply that does not start with "IOR" is
         // still returned.
         RawSocketDirectory.LOG.assertTrue(iorString.startsWith("IOR"), "find(): iorString should start with \"IOR\"");
         inBytes = null;
         // A second length-prefixed block follows. Its bytes are read and dropped, and only a
         // negative length is refused.
         inLen = in.readInt();
         if (inLen < 0) {
            if (RawSocketDirectory.LOG.isInfoEnabled()) {
               RawSocketDirectory.LOG.info("find(): hostName=" + hostName + ",svr=" + svr + ",port=" + portNumber);
            }
            throw new OCAFrameworkException.NotFoundInDirectory(svr, null);
         }
         // Reads through a buffer of at most 5120 bytes. For a length of 12000 the chunks are
         // 5120, 5120 and 1760, and a length of 0 skips the loop.
         inBytes = new byte[Math.min(inLen, 5120)];
         int remaining = inLen;
         while (remaining > 0) {
            int chunk = Math.min(remaining, inBytes.length);
            in.readFully(inBytes, 0, chunk);
            remaining -= chunk;
         }
         inBytes = null;
      }
      catch (IOException e) {
         throw new OCAFrameworkException.NotFoundInDirectory(svr, e);
      }
      finally {
         // Each close has its own try, so a failure closing one stream still lets the others and
         // the socket close. This runs for both IOException and the length checks above.
         try {
            in.close();
         }
         catch (IOException e) {
            if (RawSocketDirectory.LOG.isDebugEnabled()) {
               RawSocketDirectory.LOG.debug("find(): failed to close data input stream: " + e.getMessage(), e);
            }
         }
         try {
            out.close();
         }
         catch (IOException e) {
            if (RawSocketDirectory.LOG.isDebugEnabled()) {
               RawSocketDirectory.LOG.debug("find(): failed to close data output stream: " + e.getMessage(), e);
            }
         }
         try {
            iorSocket.close();
         }
         catch (IOException e) {
            if (RawSocketDirectory.LOG.isDebugEnabled()) {
               RawSocketDirectory.LOG.debug("find(): failed to close socket: " + e.getMessage(), e);
            }
         }
      }
      // The result always holds exactly one bag, with only SI_SERVER_IOR set.
      IPropertyBag[] props = new IPropertyBag[1];
      props[0] = new FrameworkPropertyBag();
      ((FrameworkPropertyBag)props[0]).setProperty(com.dranetor.sdk.properties.internal.PropertyIDs.SI_SERVER_IOR, iorString);
      return props;
   }
   
   static {
      LOG = LoggerManager.getLogger("com.dranetor.enterprise.ocaframework.RawSocketDirectory");
      // Cache lifetime in milliseconds: 1800000 (30 minutes) unless the system property gives
      // another value.
      RawSocketDirectory.INET_ADDRESS_CACHE_TIMEOUT = 1800000;
      RawSocketDirectory.HOST_IS_REMOTE = new HashMap<String, Boolean>();
      final Properties props = (Properties)System.getProperties().clone();
      if (props.getProperty("businessobjects.enterprise.inet.address.cache.timeout") != null) {
         int config = RawSocketDirectory.INET_ADDRESS_CACHE_TIMEOUT;
         try {
            config = Integer.parseInt(props.getProperty("businessobjects.enterprise.inet.address.cache.timeout"));
         }
         catch (NumberFormatException e) {
            // A malformed value is logged, and config keeps the default assigned just above.
            AdminLog.Warning("Incorrect configuration for parameter '%s', using default of '%d' ms", new Object[]{ "businessobjects.enterprise.inet.address.cache.timeout", RawSocketDirectory.INET_ADDRESS_CACHE_TIMEOUT });
         }
         RawSocketDirectory.INET_ADDRESS_CACHE_TIMEOUT = config;
      }
      // The timeout is handed to SimpleCache. Since the helper never reports an entry as outdated,
      // any expiry is left to the cache itself.
      RawSocketDirectory.INET_ADDRESS_CACHE = new SimpleCache(new HashMap(), RawSocketDirectory.INET_ADDRESS_CACHE_TIMEOUT);
      RawSocketDirectory.INET_ADDRESS_CACHE_HELPER = new ISimpleCache.IRefreshHelper() {
         public boolean isCacheOutdated(Object cached, Object[] refreshParms) {
            return false;
         }
         
         public Object refresh(Object key, Object[] refreshParms) throws SDKException {
            // The cache key keeps the caller's case, but the lookup and HOST_IS_REMOTE use the
            // English upper-case form, so "cms" and "CMS" share one remote/local flag.
            final String hostname = ((String)key).toUpperCase(Locale.ENGLISH);
            try {
               Boolean hostIsRemote = RawSocketDirectory.HOST_IS_REMOTE.get(hostname);
               NetworkInterface iface = null;
               // A host already flagged remote skips this check. An unknown host, or one flagged
               // local, is resolved again so iface is set for resolveLocalHostname.
               if (hostIsRemote == null || !hostIsRemote) {
                  final InetAddress mainAddress = InetAddress.getByName(hostname);
                  try {
                     iface = NetworkInterface.getByInetAddress(mainAddress);
                     // An address that belongs to no interface on this machine counts as remote.
                     hostIsRemote = (iface == null);
                  }
                  catch (SocketException ex) {
                     RawSocketDirectory.LOG.error(String.format("%s: cannot find network interface", mainAddress), ex);
                     throw new SDKException.InvalidHostSpecification(hostname);
                  }
                  RawSocketDirectory.HOST_IS_REMOTE.put(hostname, hostIsRemote);
               }
               // Remote hosts go through normal DNS; local hosts use the addresses of the
               // interface that owns the host's address.
               if (hostIsRemote) {
                  return this.resolveRemoteHostname(hostname);
               }
               return this.resolveLocalHostname(iface, hostname);
            }
            catch (UnknownHostException ex2) {
               RawSocketDirectory.LOG.error(String.format("Unknown Host: %s", hostname), ex2);
               throw new SDKException.InvalidHostSpecification(hostname);
            }
         }
         
         private InetAddress[] resolveRemoteHostname(final String hostname) throws UnknownHostException {
            return InetAddress.getAllByName(hostname);
         }
         
         private InetAddress[] resolveLocalHostname(final NetworkInterface iface, final String hostname) throws UnknownHostException {
            final ArrayList<InetAddress> addresses = new ArrayList<InetAddress>();
            final Enumeration<InetAddress> ifaceAddresses = iface.getInetAddresses();
            while (ifaceAddresses.hasMoreElements()) {
               final InetAddress address = ifaceAddresses.nextElement();
               if (!address.isLinkLocalAddress()) {
                  RawSocketDirectory.LOG.info(String.format("resolve host %s address %s", hostname, address.getHostAddress()));
                  addresses.add(address);
               }
            }
            if (!addresses.isEmpty()) {
               return addresses.toArray(new InetAddress[addresses.size()]);
            }
            // If the interface has only link-local addresses, falls back to a normal lookup so the
            // result is not empty.
            return InetAddress.getAllByName(hostname);
         }
      };
   }
}
