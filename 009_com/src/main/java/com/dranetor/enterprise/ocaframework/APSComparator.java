package com.dranetor.enterprise.ocaframework;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Comparator;

/**
 * Comparator on APS[:port]
 *  
 */
class APSComparator implements Comparator
{
   /**
    * Non-string arguments use their natural order, so both must be mutually Comparable. Strings
    * are parsed as host[:port] and compared through APSInfo, which may block on DNS lookups.
    */
   public int compare(Object o1, Object o2) {
      if ( !(o1 instanceof String) || !(o2 instanceof String) ) {
         return ((Comparable)o1).compareTo(o2);
      }
      String arg1 = (String)o1;
      String arg2 = (String)o2;
      APSInfo apsInfo1 = new APSInfo(arg1);
      APSInfo apsInfo2 = new APSInfo(arg2);
      return apsInfo1.compareTo(apsInfo2);
   }
   
   static class APSInfo implements Comparable
   {
      private String m_aps;
      private String m_shortName;
      private int m_port;
   
      private static final int DEFAULT_PORT = 6400;
      private static final int INVALID_PORT = -1;
      
      /**
       * "host" gets port 6400 and "host:abc" gets -1, so an unparsable port never matches a real
       * one. The short name is the text before the first dot, so "aps1.dept" becomes "aps1".
       */
      APSInfo(String dest) {
         int delim = dest.indexOf(':');
         if ( delim == -1 ) {
            m_aps  = dest;
            m_port = DEFAULT_PORT;
         }
         else {
            m_aps = dest.substring(0, delim);
            String portNumber = dest.substring(delim+1);
            try {
               m_port = Integer.parseInt(portNumber);
            }
            catch(NumberFormatException e) {
               m_port = INVALID_PORT;
            }
         }
         
         // Extract short form of aps host name and store in m_shortName
         int dot = m_aps.indexOf('.');
         if ( dot != -1 ) {
            m_shortName = m_aps.substring(0, dot);
         }
         else {
            m_shortName = m_aps;
         }
      }
   
      
      String getAps() {
         return m_aps;
      }
   
      void setAps(String s) {
         m_aps = s;
      }
   
      int getPort() {
         return m_port;
      }
   
      void setPort(int i) {
         m_port = i;
      }
      
      /** Compare two APSInfo objects.
       * 
       * Objects with different ports are ordered by port.
       * If the host names of the two objects are the same, return 0.
       * If the host names are different, then canonicalize them and
       * compare the hostIP addresses.  If the host IP addresses are the same,
       * return 0; if either host was given as an IP address, order by the given host names;
       * otherwise compare the short host names.
       *
       * @param obj The object to compare with this object.
       * @return An integer value less than, equal to, or greater than zero,
       * corresponding to whether the host name of the first connector [APSInfo] 
       * is less than, equal to, or greater than the host name of the second 
       * connector.
       */
      public int compareTo(Object obj) {
         if ( obj instanceof APSInfo ) {
            APSInfo apsinfo = (APSInfo)obj;
            // Port is compared before host, so the same host on two ports never compares equal,
            // and entries are ordered numerically by port.
            if ( apsinfo.getPort() != m_port ) {
               return (m_port < apsinfo.getPort())?-1:1;
            }
            String otheraps = apsinfo.getAps();
            if ( m_aps.equalsIgnoreCase(otheraps) ) {
               return 0;
            }
            
            // Check if two aps names refer to the same host in DNS
            try {
               InetAddress apsInetAddr = InetAddress.getByName(m_aps);
               InetAddress otherapsInetAddr = InetAddress.getByName(otheraps);
               if ( apsInetAddr.equals(otherapsInetAddr) ) {
                  return 0;
               }
               // If they are not same check if host supplied as IP address
               // then it should be treated != host from DNS.
               String aps_ipstr = apsInetAddr.getHostAddress();
               String otheraps_ipstr = otherapsInetAddr.getHostAddress();
               if ( aps_ipstr.equalsIgnoreCase(m_aps) ||
                    otheraps_ipstr.equalsIgnoreCase(otheraps)
               ) {
                  return m_aps.compareToIgnoreCase(otheraps);
               }
            }
            catch(UnknownHostException uhex) {
               // A failed lookup is not an error here. Comparison falls through to short names, so
               // "aps1.a" and "aps1.b" then compare equal.
               LOG.debug("compareTo(): host cannot be found.");
            }
            catch(SecurityException secEx) {
               LOG.debug("compareTo(): security manager prevented hostname lookup.");
            }
   
            // Compare short forms of the given aps
            return m_shortName.compareToIgnoreCase(apsinfo.m_shortName);
         }
         // A null argument throws NullPointerException here rather than ClassCastException.
         throw new ClassCastException(obj.getClass().getName());
      }
   
      public String toString() {
         StringBuffer buf = new StringBuffer();
         buf.append(m_aps).append(":").append(m_port);
         return buf.toString();
      }
   
      /**
       * Equality follows compareTo, so it may need DNS resolution and throws for arguments that
       * are not APSInfo instead of returning false.
       */
      public boolean equals(Object obj) {
         return compareTo(obj) == 0;
      }
   }
   
   private static final ILogger LOG = LoggerManager.getLogger(APSComparator.class);

}
