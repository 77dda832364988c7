package com.dranetor.enterprise.ocaframework;

/**
 * A specification of a server. Used to locate a server.
 *
 */
public class ServerSpec implements Cloneable
{
	/**
	 * A constant which should be used to indicate that a String value is not specified.
	 */
	 public static final String UNSPECIFIED = "";
		
	public static final char PORT_DELIMITER = ':';
	/**
	 * Only a trailing ":6400" is stripped. "host:6400" becomes "host", but "host:6401" and
	 * "a:b:6400" stay unchanged, since the text after the first colon must equal "6400".
	 */
	public static final int DEFAULT_PORT = 6400;
	
	
	/**
	 * A constant value indicating that no grouping mode is used
	 */
	public static final int GROUP_UNSPECIFIED = 0;
	
	/**
	 * A constant value indicating that group is the prefered mode.
	 */
	public static final int GROUP_PREFERRED   = 1;
	
	/**
	 * A constant value indicating that the group mode is forced.
	 */
	public static final int GROUP_FORCED      = 2;
	
	
	/**
	 * Construct a ServerSpec.
	 *
	 * @param name the name of the server.
	 * @param kind the kind of the server.
	 * @param aps the APS path the server.
	 */
	public ServerSpec(String name, String kind, String aps)
	{
		// aps and kind must not be null, nor name when kind is "aps", because stripDefaultPort
		// dereferences them. equals and hashCode also need a non-null name.
		m_name      = name;
		m_kind      = kind;
		m_aps       = aps;
		m_cluster   = ServerSpec.UNSPECIFIED;
		m_groupMode = ServerSpec.GROUP_UNSPECIFIED;
		m_replaceable = true;
		// Stripping here makes "host:6400" and "host" build equal specs.
		stripDefaultPort();
	}

	/**
	 * cluster must not be null, or equals and hashCode throw.
	 */
	public ServerSpec(String name, String kind, String aps, String cluster)
	{
		m_name = name;
		m_kind = kind;
		m_aps  = aps;
		m_cluster = cluster;
		m_groupMode = ServerSpec.GROUP_UNSPECIFIED;
		m_replaceable = true;
		stripDefaultPort();
	}
		
		/**
		 * Construct a ServerSpec.
		 *
		 * @param name the name of the server.
		 * @param kind the kind of the server.
		 * @param aps the APS path the server.
		 * @param replaceable flag specifying whether the APS path is replacable
		 */
		public ServerSpec(String name, String kind, String aps, boolean replaceable)
		{
				m_name      = name;
				m_kind      = kind;
				m_aps       = aps;
				m_cluster   = ServerSpec.UNSPECIFIED;
				m_groupMode = ServerSpec.GROUP_UNSPECIFIED;
				m_replaceable = replaceable;
				stripDefaultPort();
		}

		/**
		 * Construct a ServerSpec.
		 *
		 * @param name the name of the server.
		 * @param kind the kind of the server.
		 * @param aps the APS path the server.
		 * @param replaceable flag specifying whether the APS path is replacable
		 */
		public ServerSpec(String name, String kind, String aps, String cluster, boolean replaceable)
		{
				m_name      = name;
				m_kind      = kind;
				m_aps       = aps;
				m_cluster   = cluster;
				m_groupMode = ServerSpec.GROUP_UNSPECIFIED;
				m_replaceable = replaceable;
				stripDefaultPort();
		}
	
	
		/**
		 * Construct a ServerSpec.
		 *
		 * @param name the name of the server.
		 * @param kind the kind of the server.
		 * @param aps the APS path the server.
		 * @param replaceable flag specifying whether the APS path is replacable
		 */
		public ServerSpec(String name, String kind, String aps, String cluster, String criteria, boolean replaceable)
		{
				m_name      = name;
				m_kind      = kind;
				m_aps       = aps;
				m_cluster   = cluster;
				// Only this constructor sets criteria; the others leave it null.
				m_queryString = criteria;
				m_groupMode = ServerSpec.GROUP_UNSPECIFIED;
				m_replaceable = replaceable;
				stripDefaultPort();
		}
	

	/**
	 * Copy constructor for a ServerSpec.
	 * 
	 * @param serverSpec the instance of ServerSpec to copy.
	 */
	public ServerSpec(ServerSpec serverSpec)
	{
		// Copies the fields as they are, without stripping again; the operator object is shared.
		m_name        = serverSpec.m_name;
		m_kind        = serverSpec.m_kind;
		m_aps         = serverSpec.m_aps;
		m_cluster     = serverSpec.m_cluster;
		m_queryString = serverSpec.m_queryString;
		m_replaceable = serverSpec.m_replaceable;
		m_group       = serverSpec.m_group;
		m_groupMode   = serverSpec.m_groupMode;
		m_operator    = serverSpec.m_operator;
	}


	public String getName()    { return m_name; }
	public String getKind()    { return m_kind; }
	public String getAPS()     { return m_aps; }
	public String getCluster() { return m_cluster; }
	public String getCriteria(){ return m_queryString; }
	/**
	 * Criteria, operator and replaceable take no part in equals or hashCode.
	 */
	public void	  setCriteria(String criteria){ m_queryString = criteria; }
	public void	  setOperator(com.dranetor.celib.criteria.CriteriaOperator operator) { m_operator = operator; }
	public com.dranetor.celib.criteria.CriteriaOperator	  getOperator() { return m_operator; }
	/**
	 * Check whether the APS path is replaceable.
	 *
	 * @return <code>true</code> if the APS path is replaceable, <code>false</code> otherwise.
	 */
	public boolean isReplaceable() { return m_replaceable; }

	public int getGroup()      { return m_group; }
	public int getGroupMode()  { return m_groupMode; }
	

	
	public void setName(String name)
	{
		m_name = name;
		stripDefaultPort();
	}
	
	
	/**
	 * This does not strip. A name loses its port as an APS name only when it is set while the kind
	 * is already "aps", so set the kind first.
	 */
	public void setKind(String kind)
	{
		m_kind = kind;
	}
	
	
	public void setAPS(String aps)
	{
		m_aps  = aps;
		stripDefaultPort();
	}
	
	
	public void setCluster(String cluster)
	{
	   m_cluster = cluster;
	}
	

	/**
	 * Group and mode feed equals and hashCode, so changing them while the spec is a hash key makes
	 * it unfindable.
	 */
	public void setGroup(int group)
	{
		m_group = group;
	}
	

	/**
	 * Meant to be one of the GROUP_ constants; the value is not checked.
	 */
	public void setGroupMode(int mode)
	{
		m_groupMode = mode;
	}
	
	
	/**
	 * Strip the last part of a string if it is ":" + default port number.
	 * The APS is always stripped; if the kind is APS, the name is stripped too.
	 * @see ServerSpec#DEFAULT_PORT
	 */
	private void stripDefaultPort()
	{
		int index = m_aps.indexOf(ServerSpec.PORT_DELIMITER);
		if ((index != -1) && 
			(m_aps.substring(index + 1).equals(Integer.toString(ServerSpec.DEFAULT_PORT))))
		{
			m_aps = m_aps.substring(0, index);
		}

		if (m_kind.equals(ServerKinds.APS)) 
		{
			// With no colon, index is -1 and tmp is the whole name, so a bare name "6400" passes
			// the equals test. The index check keeps substring(0, -1) from throwing.
			index = m_name.indexOf(ServerSpec.PORT_DELIMITER);
			String tmp = m_name.substring(index + 1);
			if ((index != -1) && 
				(tmp.equals(Integer.toString(ServerSpec.DEFAULT_PORT))))
			{
				m_name = m_name.substring(0, index);
			}
		}
		
	}
	
	
	
	public String toString()
	{
		return "aps:" + m_aps + " ,cluster:" + m_cluster + ", kind:" + m_kind + 
				", name:" + m_name + ", queryString:" + m_queryString + ", m_replaceable:" + m_replaceable;
	}	
	
	
	/**
	 * Compares the value of two ServerSpecs.
	 * 
	 * @param other the ServerSpec to compare
	 * @return <code>true</code> if they are the same, <code>false</code> otherwise.
	 */
	public boolean equals(Object other)
	{
		if (other instanceof ServerSpec)
		{
			ServerSpec serverSpec = (ServerSpec) other;
				
			return (serverSpec.getAPS().equals(this.getAPS()) &&
				serverSpec.getCluster().equals(this.getCluster()) &&
				serverSpec.getName().equals(this.getName()) &&
				serverSpec.getKind().equals(this.getKind()) &&
				serverSpec.getGroup() == this.getGroup() &&
				serverSpec.getGroupMode() == this.getGroupMode());
		}
		
		return false;
	}


	/**
	 * Return the hash code of the specification.
	 *
	 * @return the hash code.
	 */
	public int hashCode()
	{
		return this.getAPS().hashCode() + this.getCluster().hashCode() + this.getName().hashCode() + this.getKind().hashCode() + this.getGroup() + this.getGroupMode();
	}

	private String m_name;
	private String m_kind;
	private String m_aps;
	private String m_cluster;
	// A criteria to search for a subset of services.
	private String m_queryString;
	// operator to search for a subset of services.
	private com.dranetor.celib.criteria.CriteriaOperator m_operator;
	
	private int    m_group;
	private int    m_groupMode;
	/**
	 * Final with no setter: fixed at construction, and true unless passed otherwise.
	 */
	private final   boolean m_replaceable;

}
