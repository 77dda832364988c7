package com.dranetor.enterprise.ocaframework;

/**
 * Cache key that is a combination of the APS, the group, mode, server and
 * service URN.
 */
class ServiceCacheKey
{
	/**
	 * The group value when not set
	 */
	public static final int GROUP_NONE = 0;

	/**
	 * The group-mode value when not set
	 */
	public static final int GROUP_MODE_NONE = 0;

	// the service
	private String svc;

	// the server on which the service is
	private String server;

	// the APS URI
	private String uri;

	// the token
	private String token;

	// the id
	private String id;

	//	the group
	private int group;

	//	the group mode
	private int groupMode;

	/**
	 * Constructor.
	 */
	ServiceCacheKey(String id, String svc, String server, String uri,
			String token, int group, int groupMode)
	{
		this.svc = svc;
		this.server = server;
		this.uri = uri;
		this.token = token;
		this.id = id;
		this.group = group;
		this.groupMode = groupMode;
	}

	/**
	 * Constructor.
	 */
	ServiceCacheKey(ManagedServiceImpl m)
	{
		// uri comes from the session's APS and token from the session's getGroup2(). Group and
		// mode come from the server spec.
		this(m.getID(), m.getSvc(), m.getSvr().getName(), m.getSession().getAPS(),
				m.getSession().getGroup2(), m.getSvr().getGroup(), m.getSvr().getGroupMode());
	}

	/**
	 * Constructor.
	 */
	ServiceCacheKey(ManagedSession m)
	{
		// equals() and hashCode() dereference every string field, so a null here would throw
		// NullPointerException.
		this(
            //set this to empty string just so that this invocation can be
      //handled correctly by the other constructor.
            "", "", "",
				m.getAPS(), m.getGroup2(), GROUP_NONE, GROUP_MODE_NONE);
	}

	public boolean equals(Object o)
	{
		if (this == o)
		{
			return true;
		}

		if (o instanceof ServiceCacheKey)
		{
			ServiceCacheKey p = (ServiceCacheKey) o;
			return (this.uri.equals(p.uri) && this.token.equals(p.token)
					&& this.server.equals(p.server) && this.svc.equals(p.svc)
					&& this.id.equals(p.id)
					&& this.group == p.group
					&& this.groupMode == p.groupMode);
		}
		else
		{
			return false;
		}
	}

	public int hashCode()
	{
		// The components are summed, so keys that are equal always hash equally. Swapped field
		// values can collide, but equals() still tells them apart.
		return id.hashCode() + svc.hashCode() + server.hashCode()
				+ uri.hashCode() + token.hashCode() + group + groupMode;
	}

}
