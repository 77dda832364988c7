package com.dranetor.enterprise.ocaframework;

import com.dranetor.celib.misc.ObjectUtils;
import com.dranetor.celib.parser.Operator;
import com.dranetor.celib.properties.PropertyBag;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Specifies information for resolving the location of a server.
 * Holds the name of the actual server, details of the APS, the kind of server and a
 * flag to check whether that aps details can be replaced.
 */
public class ServerSpec implements Cloneable
{
   /** This value means unspecified for any of the values recognized. */
   public static final String UNSPECIFIED = "";
   /** This value means that if a port is not otherwise specified, this standard port should be used. */
   public static final int DEFAULT_PORT = 6400;
   /** Denotes no server group. */
   public static final int GROUP_UNSPECIFIED = 0;
   /** Denotes preferred server group request. */
   public static final int GROUP_PREFERRED = 1;
   /** Denotes forced server group request. */
   public static final int GROUP_FORCED = 2;


   /**
    * equals and hashCode compare the string fields case-insensitively; cookie, operator, flags and
    * additional config take no part.
    */
   private String m_name;
   private String m_kind;
   private String m_aps;
   private String m_cluster;
   private String m_criteria;
   private Operator m_op;
   /**
    * The copy constructor gives the copy its own lists holding the same entries, so in-place
    * changes through one spec do not show in the other.
    */
   private List<Integer> m_groups = new ArrayList<Integer>();
   private List<Integer> m_groupModes = new ArrayList<Integer>();
   private final boolean m_replaceable;
   private final boolean m_preferred;
   private PropertyBag m_additionalConfig = null;
   private String m_cookie = "";
   private String m_serviceName = "";
   private boolean m_ignoreExclusiveServer = false;
   
   /**
    * Neither copied by the copy constructor nor used in equals or hashCode.
    */
   private int selectedServerGrpId = 0;

   /**
    * Constructor for ServerSpec with those values filled in.
    * 
    * @param svr name of service.
    * @param kind kind of service
    * @param cms name of aps.
    */
   public ServerSpec(String svr, String kind, String cms)
   {
      m_name = svr;
      m_kind = kind;
      m_aps = cms;
      m_cluster = UNSPECIFIED;
      m_replaceable = true;
      // Only kind "aps" is preferred by default; the constructors taking an explicit flag skip
      // this rule.
      if ("aps".equals(kind))
         m_preferred = true;
      else
         m_preferred = false;
      m_cookie = "";
   }

   /**
    * Constructor for ServerSpec with those values filled in.
    * 
    * @param svr name of service.
    * @param kind kind of service
    * @param cms name of aps.
    * @param cluster name of cluster
    */
   public ServerSpec(String svr, String kind, String cms, String cluster)
   {
      m_name = svr;
      m_kind = kind;
      m_aps = cms;
      m_cluster = cluster;
      m_replaceable = true;
      if ("aps".equals(kind))
         m_preferred = true;
      else
         m_preferred = false;
      m_cookie = "";
   }

   /**
    * Constructor for ServerSpec with those values filled in (CMS).
    * 
    * @param svr name of service.
    * @param kind kind of service
    * @param cms name of aps.
    * @param replaceable is this server spec replaceable if the service is not found in this CMS.
    */
   public ServerSpec(String svr, String kind, String cms, boolean replaceable)
   {
      m_name = svr;
      m_kind = kind;
      m_aps = cms;
      m_cluster = UNSPECIFIED;
      m_replaceable = replaceable;
      if ("aps".equals(kind))
         m_preferred = true;
      else
         m_preferred = false;
      m_cookie = "";
   }

   /**
    * Constructor for ServerSpec with those values filled in (CMS).
    * 
    * @param svr name of service.
    * @param kind kind of service
    * @param cms name of aps.
    * @param replaceable is this server spec replaceable if the service is not found in this CMS.
    * @param preferred is this server spec preferred
    */
   public ServerSpec(String svr, String kind, String cms, boolean replaceable, boolean preferred)
   {
      m_name = svr;
      m_kind = kind;
      m_aps = cms;
      m_cluster = UNSPECIFIED;
      m_replaceable = replaceable;
      m_preferred = preferred;
      m_cookie = "";
   }

   /**
    * Constructor for ServerSpec with those values filled in (CMC).
    * 
    * @param svr name of service.
    * @param kind kind of service
    * @param cms name of aps.
    * @param cluster name of cluster
    * @param replaceable is this server spec replaceable if the service is not found in this CMS.
    */
   public ServerSpec(String svr, String kind, String cms, String cluster, boolean replaceable)
   {
      m_name = svr;
      m_kind = kind;
      m_aps = cms;
      m_cluster = cluster;
      m_replaceable = replaceable;
      if ("aps".equals(kind))
         m_preferred = true;
      else
         m_preferred = false;
      m_cookie = "";
   }

   /**
    * Constructor for ServerSpec with those values filled in (CMC with query string for clusters)
    * 
    * @param svr name of service.
    * @param kind kind of service
    * @param cms name of aps.
    * @param cluster name of cluster
    * @param queryString sql query containing names of cmses to search for
    * @param replaceable is this server spec replaceable if the service is not found in this CMS.
    */
   public ServerSpec(String svr, String kind, String cms, String cluster, String queryString, boolean replaceable)
   {
      m_name = svr;
      m_kind = kind;
      m_aps = cms;
      m_cluster = cluster;
      m_criteria = queryString;
      m_replaceable = replaceable;
      if ("aps".equals(kind))
         m_preferred = true;
      else
         m_preferred = false;
      m_cookie = "";
   }

   /**
    * Constructor for ServerSpec with those values filled in (CMC with query string for clusters)
    * 
    * @param svr name of service.
    * @param kind kind of service
    * @param cms name of aps.
    * @param cluster name of cluster
    * @param queryString sql query containing names of cmses to search for
    * @param replaceable is this server spec replaceable if the service is not found in this CMS.
    * @param preferred is this server spec preferred
    */
   public ServerSpec(String svr, String kind, String cms, String cluster, String queryString, boolean replaceable,
                     boolean preferred)
   {
      m_name = svr;
      m_kind = kind;
      m_aps = cms;
      m_cluster = cluster;
      m_criteria = queryString;
      m_replaceable = replaceable;
      m_preferred = preferred;
      m_cookie = "";
   }

   /**
    * Use to create a ServerSpec using contents of another object.
    * 
    * @param copy the object to be used for the source of clone.
    */
   public ServerSpec(ServerSpec copy)
   {
      m_name = copy.m_name;
      m_kind = copy.m_kind;
      m_aps = copy.m_aps;
      m_cluster = copy.m_cluster;
      m_criteria = copy.m_criteria;
      m_replaceable = copy.m_replaceable;
      // New lists with the source's entries; setGroup or setGroupMode on one spec leaves the other alone.
      m_groups = copy.m_groups == null ? null : new ArrayList<Integer>(copy.m_groups);
      m_groupModes = copy.m_groupModes == null ? null : new ArrayList<Integer>(copy.m_groupModes);
      m_op = copy.m_op;
      m_preferred = copy.m_preferred;
      m_cookie = copy.m_cookie;
      m_serviceName = copy.m_serviceName;
      m_ignoreExclusiveServer = copy.m_ignoreExclusiveServer;
      if (copy.m_additionalConfig != null)
      {
         // The additional config gets its own bag from copy(), as the group lists get their own lists.
         m_additionalConfig = copy.m_additionalConfig.copy();
      }
   }

   /**
    * Gets the additionalConfig value.
    * 
    * @return the additionalConfig.
    */
   public PropertyBag getAdditionalConfig()
   {
      // Created on first access, so this never returns null and callers may fill the bag directly.
      if (m_additionalConfig == null)
      {
         m_additionalConfig = new FrameworkPropertyBag();
      }
      return m_additionalConfig;
   }

   /**
    * Gets the name of service value.
    * 
    * @return the name of service
    */
   public String getName()
   {
      return m_name;
   }

   /**
    * Gets the kind of service value.
    * 
    * @return the kind of service
    */
   public String getKind()
   {
      return m_kind;
   }

   /**
    * Gets the aps value.
    * 
    * @return the aps.
    */
   public String getAPS()
   {
      return m_aps;
   }

   /**
    * Gets the cluster value.
    * 
    * @return the cluster.
    */
   public String getCluster()
   {
      return m_cluster;
   }

   /**
    * Gets the criteria value.
    * 
    * @return the criteria.
    */
   public String getCriteria()
   {
      return m_criteria;
   }

   /**
    * Sets the criteria value.
    * 
    * @param criteria the criteria.
    */
   public void setCriteria(String criteria)
   {
      m_criteria = criteria;
   }

   /**
    * Gets the operator value.
    * 
    * @return the operator.
    */
   public Operator getOperator()
   {
      return m_op;
   }

   /**
    * Sets the operator value.
    * 
    * @param op the operator.
    */
   public void setOperator(Operator op)
   {
      m_op = op;
   }

   /**
    * Gets the replaceable value.
    * 
    * @return if this ServerSpec is replaceable.
    */
   public boolean isReplaceable()
   {
      return m_replaceable;
   }

   /**
    * Gets the server group associated with this server
    * 
    * @return ServerGroup associated with this server, or GROUP_UNSPECIFIED unless there is exactly one
    */
   public int getGroup()
   {
      // With zero or several groups this reports GROUP_UNSPECIFIED; use getGroups() for the full
      // list.
      if(m_groups != null && m_groups.size() == 1){
         return ((Integer)m_groups.get(0)).intValue();
      }
      return GROUP_UNSPECIFIED;
   }
   
   /**
    * Gets the server groups associated with this server
    * 
    * @return ServerGroups associated with this server
    */
   public List<Integer> getGroups()
   {
      return m_groups;
   }

   /**
    * Gets the server group mode; with several modes, forced wins over preferred.
    * 
    * @return the server group mode
    */
   public int getGroupMode()
   {
      // e.g. [1] gives 1, [1, 2] gives 2, [1, 1] gives 1, [] or null gives 0. Any list of two or
      // more entries without FORCED yields PREFERRED.
      if(m_groupModes != null && m_groupModes.size() > 0){
         if(m_groupModes.size() == 1){
            return ((Integer)m_groupModes.get(0)).intValue();
         }else{
            for(Integer modes : m_groupModes){
               if(modes.intValue() == GROUP_FORCED)
                  return GROUP_FORCED;
            }
            return GROUP_PREFERRED;
         }
      }
      return GROUP_UNSPECIFIED;
   }
   
   public List<Integer> getGroupModes()
   {
      return m_groupModes;
   }


   public boolean isPreferred()
   {
      return this.m_preferred;
   }

   /**
    * Sets the name of service value.
    */
   public void setName(String svr)
   {
      m_name = svr;
   }

   /**
    * Sets the kind of service value.
    */
   public void setKind(String kind)
   {
      m_kind = kind;
   }

   /**
    * Sets the aps value.
    */
   public void setAPS(String cms)
   {
      m_aps = cms;
   }

   /**
    * Sets the cluster value.
    */
   public void setCluster(String cluster)
   {
      m_cluster = cluster;
   }

   /**
    * Replaces the server groups with the single given group.
    */
   public void setGroup(int group)
   { 
      // Mutates the current list in place, which may be the list handed
      // to setGroups.
      m_groups.clear();
      m_groups.add(Integer.valueOf(group));
   }

   public void setGroups(List<Integer> groups)
   {
      // Stores the caller's list itself; later changes by either side are visible to both.
      m_groups = groups;
   }
   /**
    * Replaces the server group modes with the given mode.
    */
   public void setGroupMode(int groupMode)
   {
      resetGroupModes();
      // GROUP_UNSPECIFIED leaves the list empty, which getGroupMode reports as 0.
      if(groupMode != GROUP_UNSPECIFIED){
         m_groupModes.add(Integer.valueOf(groupMode));
      }      
   }

   public void setGroupModes(List<Integer> groupModes)
   {
      m_groupModes = groupModes;
   }
   
   
   /**
    * resets the group modes
    */
   private void resetGroupModes()
   {      
      m_groupModes.clear();      
   }


   public String getCookie()
   {
      return m_cookie;
   }


   public void setCookie(String cookie)
   {
      this.m_cookie = cookie;
   }


   /**
    * @return Returns the serviceName.
    */
   public String getServiceName()
   {
      return m_serviceName;
   }


   /**
    * @param service The serviceName to set.
    */
   public void setServiceName(String service)
   {
      m_serviceName = service;
   }
   
    /**
    * @return Returns the tostring representation
    */
   public String toString()
   {
      // Groups, modes and cookie are left out of this text.
      return "aps:"+m_aps+" ,cluster:"+m_cluster+", kind:"+m_kind+", name:"+m_name
                +", queryString:"+m_criteria+", m_replaceable:"
                +m_replaceable+", m_serviceName:"+m_serviceName;  
   }
   
   public boolean equals(Object obj){
      if(obj instanceof ServerSpec){
         final ServerSpec serverSpec = (ServerSpec)obj;
         // The group and mode lists compare by order as well as content; criteria goes through
         // ObjectUtils.equals, which accepts a null on either side.
         return ObjectUtils.equals(normalize(serverSpec.getAPS()), normalize(this.getAPS())) &&
                ObjectUtils.equals(normalize(serverSpec.getCluster()), normalize(this.getCluster())) &&
                ObjectUtils.equals(normalize(serverSpec.getName()), normalize(this.getName())) &&
                ObjectUtils.equals(normalize(serverSpec.getKind()), normalize(this.getKind())) &&
                serverSpec.getGroups().equals(this.getGroups()) &&
                serverSpec.getGroupModes().equals(this.getGroupModes()) &&
                ObjectUtils.equals(normalize(serverSpec.getServiceName()), normalize(this.getServiceName())) &&
                ObjectUtils.equals(normalize(serverSpec.getCriteria()), normalize(this.getCriteria())); 
      }
      return false;
   }
   
   private String normalize(String original){
      // Locale.ENGLISH keeps lowercasing independent of the default locale, e.g. a Turkish locale
      // would map "I" to a dotless i.
      return original == null ? null : original.toLowerCase(Locale.ENGLISH);
   }
   
   private int hashCode(String str){
      return str == null ? 0 : normalize(str).hashCode();
   }
   
   private int hashCode(List<Integer> list){   
      return list == null ? 0 : list.hashCode();
   }
   
   public int hashCode(){ 
      // Sums the hashes of exactly the fields equals compares, normalized the same way, so equal
      // specs hash equally.
      return hashCode(this.getAPS()) +
      hashCode(this.getCluster()) +
      hashCode(this.getName()) +
      hashCode(this.getKind()) +
      hashCode(this.getGroups()) +
      hashCode(this.getGroupModes()) +
      hashCode(this.getServiceName()) +
      hashCode(this.getCriteria()); 
   }


   public boolean isIgnoreExclusiveServer()
   {
      return m_ignoreExclusiveServer;
   }


   public void setIgnoreExclusiveServer(boolean ignoreExclusiveServer)
   {
      this.m_ignoreExclusiveServer = ignoreExclusiveServer;
   }


   public int getSelectedServerGrpId() {
      return selectedServerGrpId;
   }


   public void setSelectedServerGrpId(int selectedServerGrpId) {
      this.selectedServerGrpId = selectedServerGrpId;
   }   
}
