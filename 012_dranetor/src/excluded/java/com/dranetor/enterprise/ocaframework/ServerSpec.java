package com.dranetor.enterprise.ocaframework;

/*
 * ServerSpec stores information about the server 
 */
public class ServerSpec implements Cloneable
{

  /**
   * Represents an unspecified string value.
   */
  public static final String UNSPECIFIED = "";

  /** 
   * The delimiter to separate the host and port portion of servers. */
  public static final char PORT_DELIMITER = ':';

  /** The default port that APS's bind to. */
  public static final int DEFAULT_PORT = 6400;
  
  /** Specifies direct access to server by name. 
    * But requires that name also be specified.
    */
  public static final int GROUP_UNSPECIFIED = 0;
  
  /**
   * If no name is specified and this group mode is used, then the whole cluster is selected.
   */  
  public static final int GROUP_PREFERRED = 1;
 
  /** 
   * Specifies that the servers in the selected group sub-cluster are
   * the only ones to be considered.
   */
  public static final int GROUP_FORCED = 2;

  /**
   * None of the string fields may be null: stripDefaultPort, equals and hashCode call methods on
   * them.
   */
  private String name;
  private String kind;
  private String aps;
  private String cluster;
  /**
   * Defaults to 0 and only counts in queries when groupMode is not GROUP_UNSPECIFIED.
   */
  private int group;
  private int groupMode;
  private boolean replaceAllowed;
  /**
   * Fixed at construction so later setReplaceAllowed calls cannot change it.
   */
  private final boolean initialReplaceAllowed;

  /**
   * Defaults the cluster name to unspecified.
   * @param name the server name identifier.
   * @param kind the server kind identifier.
   * @param aps the APS name for the selected server.
   */
  public ServerSpec(String name, String kind, String aps)
  {
    this.name = name;
    this.kind = kind;
    this.aps = aps;
    this.cluster = UNSPECIFIED;

    // an APS spec may not be replaced
    if (ServerKinds.APS.equals(kind))
    {
      replaceAllowed = false;
    }
    else
    {
      replaceAllowed = true; // replace-allowed by default
    }

    groupMode = GROUP_UNSPECIFIED; // group-unspecified by default
    initialReplaceAllowed = replaceAllowed;
    // Runs after all fields are set because it reads kind and name. For example, aps "host:6400"
    // becomes "host", while "host:6401" is kept.
    stripDefaultPort();
  }
  
  /**
   * Constructor for ServerSpec. The replace will be allowed by default so setReplaceAllowed()
   * does not have to be explicitly called to turn it on.
   * @param name the server name identifier.
   * @param kind the server kind identifier.
   * @param aps the APS name for the selected server.
   * @param cluster the cluster name to which the server belongs.
   */
  public ServerSpec(String name, String kind, String aps, String cluster)
  {
    this.name = name;
    this.kind = kind;
    this.aps = aps;
    this.cluster = cluster;

    // an APS spec may not be replaced
    if (ServerKinds.APS.equals(kind))
    {
      replaceAllowed = false;
    }
    else
    {
      replaceAllowed = true; // replace-allowed by default
    }

    groupMode = GROUP_UNSPECIFIED; // group-unspecified by default
    initialReplaceAllowed = replaceAllowed;
    stripDefaultPort();
  }

  /**
   * Constructor for a server spec with a cluster unspecified.
   * @param name the server name identifier.
   * @param kind the server kind identifier.
   * @param aps the APS name for the selected server.
   * @param replaceAllowed if true the spec may be replaced by another server
   * if anything fails.
   */
  public ServerSpec(String name, String kind, String aps, boolean replaceAllowed)
  {
    this.name = name;
    this.kind = kind;
    this.aps = aps;
    this.cluster = UNSPECIFIED;
    // An explicit value is honoured even for the aps kind.
    this.replaceAllowed = replaceAllowed;
    groupMode = GROUP_UNSPECIFIED; // group-unspecified by default
    this.initialReplaceAllowed = this.replaceAllowed;
    stripDefaultPort();
  }

  /**
   * Constructor for ServerSpec.
   * @param name the server name identifier.
   * @param kind the server kind identifier.
   * @param aps the APS name for the selected server.
   * @param cluster the cluster name to which the server belongs.
   * @param replaceAllowed if true the spec may be replaced by another server
   * if anything fails.
   */
  public ServerSpec(String name, String kind, String aps, String cluster, boolean replaceAllowed)
  {
    this.name = name;
    this.kind = kind;
    this.aps = aps;
    this.cluster = cluster;
    this.replaceAllowed = replaceAllowed;
    groupMode = GROUP_UNSPECIFIED; // group-unspecified by default
    this.initialReplaceAllowed = this.replaceAllowed;    
    stripDefaultPort();
  }

  /** Copies all of the fields from the provided ServerSpec. */
  public ServerSpec(ServerSpec rhs)
  {
    // Copies as is, without stripping ports again.
    this.name = rhs.name;
    this.kind = rhs.kind;
    this.aps = rhs.aps;
    this.cluster = rhs.cluster;
    this.replaceAllowed = rhs.replaceAllowed;
    this.group = rhs.group;
    this.groupMode = rhs.groupMode;
    this.initialReplaceAllowed = rhs.initialReplaceAllowed;
  }

  /**
   * Returns the server name.
   * @return the server name.
   */
  public String getName()
  {
    return name;
  }

  /**
   * Returns the Kind.
   * @return the server kind.
   */
  public String getKind()
  {
    return kind;
  }

  /**
   * Returns the APS-name.
   * @return the APS name.
   */
  public String getAPS()
  {
    return aps;
  }

  /**
   * Returns the cluster name.
   * @return the cluster name.
   */
  public String getCluster()
  {
    return cluster;
  }

  /** Returns whether the spec is allowed to be replaced if something goes wrong.
    * @return true if replace is allowed.
    */
  public boolean isReplaceAllowed()
  {
    return replaceAllowed;
  }

  /**
   * @return Returns the group.
   */
  public int getGroup()
  {
    return group;
  }

  /**
   * @return Returns whether server selection should be limited to the specified group.
   */
  public int getGroupMode()
  {
    return groupMode;
  }

  /**
   * Sets the server name identifier.
   * @param name the server name.
   */
  public void setName(String name)
  {
    this.name = name;
    // The name is only stripped when kind is aps. setKind does not strip, so switching kind to aps
    // later leaves a ":6400" in the name.
    stripDefaultPort();
  }

  /**
   * Sets the server kind identifier.
   * @param kind the server kind.
   */
  public void setKind(String kind)
  {
    this.kind = kind;
  }

  /**
   * Sets the APS name for the selected server.
   * @param aps the APS name.
   */
  public void setAPS(String aps)
  {
    this.aps = aps;
    stripDefaultPort();
  }

  /**
   * Sets the cluster name for the selected server.
   * @param cluster the cluster name.
   */
  public void setCluster(String cluster)
  {
    this.cluster = cluster;
  }
  
  /**
   * Sets whether the server spec can be replaced in some circumstances.
   * @param replaceAllowed true if alternate servers are allowed.
   */
  public void setReplaceAllowed(boolean replaceAllowed)
  {
    this.replaceAllowed = replaceAllowed;
  }

  /**
   * @param group The group to set.
   */
  public void setGroup(int group)
  {
    this.group = group;
  }
  
  /**
   * @param mode The group mode to set.
   */
  public void setGroupMode(int mode)
  {
    this.groupMode = mode;
  }  
  
  /**
   * Only an exact default-port suffix after the first ':' is removed, so "host:6400:x" stays
   * unchanged.
   */
  private void stripDefaultPort()
  {
    // strip the default port from the aps name
    int idx = aps.indexOf(PORT_DELIMITER);
    if (idx != -1)
    {
      String portStr = aps.substring(idx + 1);
      if (portStr.equals(Integer.toString(DEFAULT_PORT)))
      {
        // port is the default port - strip it out
        aps = aps.substring(0, idx);
      }
    }

    // if the server kind type is an APS - we would want to strip off the default port in the name
    if (kind.equals(ServerKinds.APS))
    {
      idx = name.indexOf(PORT_DELIMITER);
      // With no ':' this is the whole name, which is why the idx check below is also needed.
      String portStr = name.substring(idx+1);

      if ((idx != -1) && portStr.equals(Integer.toString(DEFAULT_PORT)))
      {
        name = name.substring(0, idx);
      }
    }
  }
  
  /** Returns the initial value of the replaceAllowed field that was passed into the constructor. 
   *  This tells whether replace was allowed originally, even 
   *  if the replaceAllowed flag was changed later. */
  public boolean wasReplacedAllowed()
  {
    // Copied by the copy constructor and by clone, so copies report the original setting.
    return initialReplaceAllowed;
  }
  
  public String toString()
  {
    return "aps:" + aps + " ,cluster:" + cluster + ", kind:" + kind + ", name:" + name + ", replaceAllowed:" + replaceAllowed;
  }
 
  /**
   * This is an override of the default equals() for java.lang.Object.
   */
  public boolean equals(Object obj)
  {
    // Compares the string fields plus group and groupMode; replaceAllowed is left out. Null string
    // fields throw.
    if (obj instanceof ServerSpec)
    {
        ServerSpec cust = (ServerSpec) obj;
        return (cust.getAPS().equals(this.getAPS()) && cust.getCluster().equals(this.getCluster()) && cust.getName().equals(
            this.getName()) && cust.getKind().equals(this.getKind()) && cust.getGroup() == this.getGroup() && cust.getGroupMode() == this.getGroupMode());
    }
    return false;
  }

  /**
   * This is an override of the default hashCode() for java.lang.Object.
   * The purpose is to enable multiple instances to match in a set.
   */
  public int hashCode()
  {
    // Uses the same fields as equals, so equal specs hash equally; overflow of the sum simply
    // wraps.
    return getAPS().hashCode() + getCluster().hashCode() + getName().hashCode() + getKind().hashCode() +
           getGroup() + getGroupMode();
  }

  /**
   * This is an override of the default clone() for java.lang.Object.
   */
  protected Object clone() throws CloneNotSupportedException
  {
    // super.clone copies every field, including initialReplaceAllowed; the block below only runs
    // when the copy does not compare equal.
    ServerSpec spec = (ServerSpec) super.clone();
    if (!spec.equals(this))
    {
      spec.aps = aps;
      spec.cluster = cluster;
      spec.kind = kind;
      spec.name = name;
      spec.replaceAllowed = replaceAllowed;
      spec.group = group;
      spec.groupMode = groupMode;
    }
    return spec;
  }

}
