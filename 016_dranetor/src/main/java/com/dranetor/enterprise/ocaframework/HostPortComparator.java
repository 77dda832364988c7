package com.dranetor.enterprise.ocaframework;

import java.util.Comparator;

/**
 * Compare two hostname:port values element by element where port number is the first 
 * element compared and all other compararisons are done on the hostname using the 
 * domainname against shorthostname technique. That is, a fully qualified host and its
 * short host name on the same port are considered equal, while hosts with different
 * short names or different ports are not.
 *  
 *
 */
class HostPortComparator implements Comparator
{
    
    /**
     *Compare two HostPort instances. If both instances are Strings they are wrapped in 
     * a HostPort object before compare is called. 
     */
    public int compare(Object o1, Object o2)
    {
    	// Two Strings are parsed into HostPort first. Otherwise o1 must itself be Comparable to
    	// o2, so mixing a String with a HostPort ends in a ClassCastException.
    	if (o1 instanceof String && o2 instanceof String)
    	{
    		String hosta = (String)o1;
    		String hostb = (String)o2; 
    		
    		return (new HostPort(hosta).compareTo(new HostPort(hostb)));
    	}
    		
    	return ((Comparable)o1).compareTo(o2);
    }
    
    /**
     * This inner class implments the Comparable interface and compares port first, then
     * hostname short name against domain. 
     *  
     *
     */
    static class HostPort implements Comparable
    {
        private String host;
        private String domain;
        private int port;
        /**
         * Used when the string has no colon, so "alpha" and "alpha:6400" compare equal.
         */
        private static final int DEFAULT_PORT = 6400;
        /**
         * Also the value indexOf returns when no ':' or '.' is found. It is the port stored when
         * the text after the colon is not a number.
         */
        private static final int NO_PORT = -1;

        /**
         * The hostPort String should be formatted hostname:port. 
         * @param hostPort
         */
        HostPort(String hostPort)
        {
            int index = hostPort.indexOf(':');
            if (index == NO_PORT)
            {
                host = hostPort;
                port = DEFAULT_PORT;
            }
            else
            {
                host = hostPort.substring(0, index);
                String portString = hostPort.substring(index + 1);
                try
                {
                    port = Integer.parseInt(portString);
                }
                catch (NumberFormatException ne)
                {
                    port = NO_PORT;
                }
            }
            // domain holds the text before the first dot, e.g. "alpha" for
            // "alpha.beta.gamma:6400". A host without dots is used whole.
            index = host.indexOf('.');
            if (index != NO_PORT)
            {
                domain = host.substring(0, index);
            }
            else
            {
                // just make it the full host name
                domain = host;
            }
        }
        /**
         * return the hostname. Does not return the domain.
         * 
         * @return
         */
        String getHost()
        {
            return host;
        }

        /**
         * Set the hostname. Does NOT set the domain, only the hostname.
         * 
         * @param host
         */
        void setHost(String host)
        {
            // domain keeps the value taken from the constructor, so compareTo still uses the old
            // short name.
            this.host = host;
        }

        /**
         * Return the port number.
         * 
         * @return
         */
        int getPort()
        {
            return port;
        }

        /**
         * Set the port number.
         * 
         * @param port
         */
        void setPort(int port)
        {
            this.port = port;
        }

        /**
         * Compares two HostPort objecst by comparing the port first then the domain against
         * the domain name. If host does not have any domain elements, it's entire host value
         * is used. 
         * 
         */
        public int compareTo(Object object)
        {
            if (object instanceof HostPort)
            {
                // Ports are compared first, and a different port decides the order on its own.
                int other = ((HostPort) object).getPort();
                if (other == this.port)
                {
                    // Identical hosts (ignoring case) are equal. Otherwise only the part before
                    // the first dot is compared, so "alpha.beta:6400" and "ALPHA:6400" give 0,
                    // while "alpha:6400" and "alpha:6401" do not.
                    other = ((HostPort) object).getHost().compareToIgnoreCase(this.host);
                    if (other == 0)
                    {
                        return 0;
                    }
                    else
                    {
                        return this.domain.compareToIgnoreCase(((HostPort) object).domain);
                    }
                }
                else
                {
                    if (this.port < other)
                    {
                        return -1;
                    }
                    else
                    {
                        return 1;
                    }
                }
            }
            // Comparing with anything but a HostPort, including a String, throws here.
            throw new ClassCastException(object.getClass().getName());
        }
        /* (non-Javadoc)
         * @see java.lang.Object#toString()
         */
        public String toString()
        {
            StringBuffer s = new StringBuffer();
            s.append(host).append(":").append(port);
            return s.toString();
        }
        /**
         * Equality follows compareTo, so a fully qualified name and a short name on the same port
         * are equal. An argument that is not a HostPort throws ClassCastException instead of
         * returning false.
         */
        public boolean equals(Object o)
        {
            return (this.compareTo(o) == 0);
        }        
    }
}
