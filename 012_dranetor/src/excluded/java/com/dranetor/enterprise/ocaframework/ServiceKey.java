package com.dranetor.enterprise.ocaframework;

/**
 * the key to the service map.  This is an immutable class that is used like the value type
 * (like int, long, etc) as the ManagedService objects are mutable.
 */
class ServiceKey
{
   /** 
    * the service name 
    */
   private String serviceName;

   /** 
    * the server name 
    */
   private String serverName;

   /** 
    * the aps host/machine 
    */
   private String host;

   /** 
    * the uri associated with this service 
    */
   private String uri;

   /** 
    * the id used to indentify this service 
    */
   private String id;

   /** 
    * the server group 
    */
   private int group;

   /** 
    * the group mode 
    */
   private int groupMode;

   /** 
    * the default server group 
    * @see #group 
    */
   public static final int DEFAULT_GROUP = 0;

   /** 
    * the default group mode 
    * @see #groupMode 
    */
   public static final int DEFAULT_GROUP_MODE = 0;

   /**
    * the key to the service map.  service name, server name, host, uri, id, groupname, this an immutable class that is used like the value type
    */
   ServiceKey(String id, String service, String server, String aps, String uri, int group, int groupMode)
   {
      // The fields are never reassigned after construction, which keeps the hash stable while the
      // key sits in a map.
      this.serviceName = service;
      this.serverName = server;
      this.host = aps;
      this.uri = uri;
      this.id = id;
      this.group = group;
      this.groupMode = groupMode;
   }

   /**
    * the key to the service map.
    */
   ServiceKey(ManagedService mservice)
   {
      // The key takes the service's current id and server spec, so a later setID or setServerSpec
      // no longer matches a key built earlier.
      this(mservice.getID(), mservice.getSvc(), mservice.getSvr().getName(),
            mservice.getSession().getAPS(), mservice.getSession().getURI(), 
            mservice.getSvr().getGroup(), mservice.getSvr().getGroupMode());
   }

   /**
    * the key to the service map.
    */
   ServiceKey(ManagedSession msession)
   {
      // A session key has empty id, service and server names and the default group and mode. It
      // equals only other keys with exactly those values.
      this("", "", "", msession.getAPS(), msession.getURI(), DEFAULT_GROUP, DEFAULT_GROUP_MODE);
   }

   /* (non-Javadoc)
    * @see java.lang.Object#equals(java.lang.Object)
    */
   public boolean equals(Object obj)
   {
      if (this == obj) return true;

      if (obj instanceof ServiceKey)
      {
         ServiceKey key = (ServiceKey) obj;
         // All seven fields take part. Every string field must be non-null, or equals and hashCode
         // throw NullPointerException.
         return  this.host.equals(key.host) && 
            this.uri.equals(key.uri) &&
            this.serverName.equals(key.serverName) &&
            this.serviceName.equals(key.serviceName) &&
            this.id.equals(key.id) &&
            this.group == key.group &&
            this.groupMode == key.groupMode;
      }
      return false;
   }

   /* (non-Javadoc)
    * @see java.lang.Object#hashCode()
    */
   public int hashCode()
   {
      // The sum uses the same fields as equals, so equal keys always hash equal; int overflow
      // simply wraps.
      return this.id.hashCode() + this.serviceName.hashCode() + this.serverName.hashCode() + this.host.hashCode() + 
      this.uri.hashCode() + this.group + this.groupMode;
   }

}
