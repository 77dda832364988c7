package com.dranetor.enterprise.ocaframework;

/**
 * The ServerSpec class represents information about OCA server location and capabilities.
 */
public class ServerSpec implements Cloneable {
    /**
     * The value of the UNSPECIFIED member variable is used in the constructor to indicate that one of the optional construction parameters of the
     * ServerSpec constructor is unspecified.
     */
    public static final String UNSPECIFIED = "";

    /**
     * The value of the PORT_DELIMITER member variable is looked for in the server identifier strings passed to the constructors, setName and setAPS.
     * If it is followed by the default port value (DEFAULT_PORT), that port suffix is stripped off the APS, and off the name as well when the kind is
     * "aps". This way all ServerSpec objects are kept in the same canonical form.
     */
    public static final char PORT_DELIMITER = ':';

    /**
     * <br>
     * The value of the DEFAULT_PORT member variable is used in the constructor to
     * <br>
     * determine whether to include the port component in the name of the server.
     * <br>
     * It has the value 6400.
     */
    public static final int DEFAULT_PORT = 6400;

    /**
     * The value 0 indicates that the group variable is not specified.
     */
    public static final int GROUP_UNSPECIFIED = 0;

    /**
     * The value 1 indicates that the server is preferred when performing load balancing
     * for its cluster.
     */
    public static final int GROUP_PREFERRED = 1;

    /**
     * The value 2 indicates that the server is forced when performing load balancing
     * for its cluster.
     */
    public static final int GROUP_FORCED = 2;

    /**
     * stripDefaultPorts dereferences aps and kind, and also name when kind is "aps", so these must
     * be non-null wherever it runs. equals also needs cluster to be non-null.
     */
    private String name, kind, aps, cluster;
    private boolean replaceAllowed;
    private int group;
    /**
     * The field constructors leave group at 0 and set groupMode to GROUP_UNSPECIFIED. Only the
     * copy constructor and the setters give them other values.
     */
    private int groupMode;

    /**
     * Construct a ServerSpec for specifiedkind, name, and specified primary APS.
     * 
     * @param name
     *            Name for the server.
     * @param kind
     *            The kind of the server: aps, strategy, information server type or resource type
     * @param aps
     *            Specifies the APS of the server
     */
    public ServerSpec(String name, String kind, String aps) {
        this.name = name;
        this.kind = kind;
        this.aps = aps;
        this.cluster = UNSPECIFIED;

        // Only kind "aps" defaults to not replaceable. The reversed equals tolerates a null kind
        // here, but stripDefaultPorts below does not.
        if ("aps".equals(kind)) {
            this.replaceAllowed = false;
        } else {
            this.replaceAllowed = true;
        }
        groupMode = GROUP_UNSPECIFIED;
        // Must stay last, because it reads kind, aps and name, which have to be assigned first.
        stripDefaultPorts();
    }

    /**
     * Construct a ServerSpec for the specified kind, name, primary APS, and cluster.
     * 
     * @param name
     *            Name for the server.
     * @param kind
     *            The kind of the server: aps, strategy, information server type or resource type
     * @param aps
     *            Specifies the APS of the server
     * @param cluster
     *            Specifies the name of the cluster for the server
     */
    public ServerSpec(String name, String kind, String aps, String cluster) {
        this.name = name;
        this.kind = kind;
        this.aps = aps;
        this.cluster = cluster;
        if ("aps".equals(kind)) {
            this.replaceAllowed = false;
        } else {
            this.replaceAllowed = true;
        }
        groupMode = GROUP_UNSPECIFIED;
        stripDefaultPorts();
    }

    /**
     * Construct a ServerSpec for the specified kind, name, primary APS, and replaceAllowed flag.
     * 
     * @param name
     *            Name for the server.
     * @param kind
     *            The kind of the server: aps, strategy, information server type or resource type
     * @param aps
     *            Specifies the APS of the server
     * @param replaceAllowed
     *            Indicates whether this ServerSpec is allowed to be seamlessly replaced with a different ServerSpec.
     */
    public ServerSpec(String name, String kind, String aps, boolean replaceAllowed) {
        this.name = name;
        this.kind = kind;
        this.aps = aps;
        this.cluster = UNSPECIFIED;
        this.replaceAllowed = replaceAllowed;
        groupMode = GROUP_UNSPECIFIED;
        stripDefaultPorts();
    }

    /**
     * Construct a ServerSpec for the specifiedkind, name,primary APS,cluster, and replaceAllowed flag.
     * 
     * @param name
     *            Name for the server.
     * @param kind
     *            The kind of the server: aps, strategy, information server type or resource type
     * @param aps
     *            Specifies the APS of the server
     * @param cluster
     *            Specifies the name of the cluster for the server
     * @param replaceAllowed
     *            Indicates whether this ServerSpec is allowed to be seamlessly replaced with a different ServerSpec.
     */
    public ServerSpec(String name, String kind, String aps, String cluster, boolean replaceAllowed) {
        this.name = name;
        this.kind = kind;
        this.aps = aps;
        this.cluster = cluster;
        this.replaceAllowed = replaceAllowed;
        groupMode = GROUP_UNSPECIFIED;
        stripDefaultPorts();
    }

    /**
     * ServerSpec copy constructor.
     * 
     * @param spec
     *            ServerSpec which should be copied.
     */
    public ServerSpec(ServerSpec spec) {
        // Fields are copied as they stand, without stripping ports again.
        name = spec.name;
        kind = spec.kind;
        aps = spec.aps;
        cluster = spec.cluster;
        replaceAllowed = spec.replaceAllowed;
        group = spec.group;
        groupMode = spec.groupMode;
    }

    /**
     * @return Returns the name.
     */
    public String getName() {
        return name;
    }

    /**
     * @return Returns the kind.
     */
    public String getKind() {
        return kind;
    }

    /**
     * @return Returns the aps.
     */
    public String getAPS() {
        return aps;
    }

    /**
     * @return Returns the cluster.
     */
    public String getCluster() {
        return cluster;
    }

    /**
     * @return Returns the replaceAllowed.
     */
    public boolean isReplaceAllowed() {
        return replaceAllowed;
    }

    /**
     * @return Returns the group.
     */
    public int getGroup() {
        return group;
    }

    /**
     * @return Returns the group mode.
     */
    public int getGroupMode() {
        return groupMode;
    }

    /**
     * @param name The name to set.
     */
    public void setName(String name) {
        this.name = name;
        // This re-strips aps as well as name. For kind "aps", "host:6400" is stored as "host".
        stripDefaultPorts();
    }

    /**
     * @param kind The kind to set.
     */
    public void setKind(String kind) {
        // Changing kind does not re-strip. A name set while kind was something else keeps its
        // ":6400" suffix after kind becomes "aps".
        this.kind = kind;
    }

    /**
     * @param aps The aps to set.
     */
    public void setAPS(String aps) {
        this.aps = aps;
        stripDefaultPorts();
    }

    /**
     * @param cluster The cluster to set.
     */
    public void setCluster(String cluster) {
        this.cluster = cluster;
    }

    /**
     * @param replaceAllowed The replaceAllowed to set.
     */
    public void setReplaceAllowed(boolean replaceAllowed) {
        this.replaceAllowed = replaceAllowed;
    }

    /**
     * @param group The group to set.
     */
    public void setGroup(int group) {
        this.group = group;
    }

    /**
     * @param groupMode The group mode to set.
     */
    public void setGroupMode(int groupMode) {
        this.groupMode = groupMode;
    }

    /**
     * This private method will strip the default port. It is called from the constructors, setName and setAPS.
     */
    private void stripDefaultPorts() {
        // Strip the port from the APS if it is the default port
        int portIndex = aps.indexOf(PORT_DELIMITER);
        // Only the text after the first ':' counts, and it must match exactly. "host:6400" becomes
        // "host", while "host:6401" and "host:06400" stay unchanged.
        if (portIndex != -1) {
            String port = aps.substring(portIndex + 1);
            if (port.equals(Integer.toString(DEFAULT_PORT))) {
                aps = aps.substring(0, portIndex);
            }
        }

        // Throws NullPointerException when kind is null. Names are stripped only for kind "aps".
        if (kind.equals("aps")) {
            // If kind is APS, the name carries the default port as well and is stripped the same way.
            portIndex = name.indexOf(PORT_DELIMITER);
            // With no ':' the index is -1, and substring(0) is the whole name. For the name "6400"
            // the port text then matches, so the portIndex check below is what prevents
            // substring(0, -1) from throwing.
            String port = name.substring(portIndex + 1);
            if (portIndex != -1 && port.equals(Integer.toString(DEFAULT_PORT))) {
                name = name.substring(0, portIndex);
            }
        }
    }

    /**
     * Returns a string representation of the object
     * 
     * @return a string representation of the object
     */
    public String toString() {
        return "aps:" + aps + " ,cluster:" + cluster + ", kind:" + kind + ", name:" + name + ", replaceAllowed:" + replaceAllowed;
    }

    /**
     * Indicates whether this object is equal to another object
     */
    public boolean equals(Object obj) {
        // replaceAllowed is not compared, so specs that differ only in that flag are equal. A null
        // field on either side throws NullPointerException.
        if (obj instanceof ServerSpec) {
            ServerSpec spec2 = (ServerSpec) obj;
            if (spec2.getAPS().equals(getAPS()) && spec2.getCluster().equals(getCluster()) && spec2.getName().equals(getName())
                    && spec2.getKind().equals(getKind()) && spec2.getGroup() == getGroup() && spec2.getGroupMode() == getGroupMode()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns a hash code consistent with equals
     */
    public int hashCode() {
        int result = hashOf(aps);
        result = 31 * result + hashOf(cluster);
        result = 31 * result + hashOf(name);
        result = 31 * result + hashOf(kind);
        result = 31 * result + group;
        result = 31 * result + groupMode;
        return result;
    }

    private static int hashOf(String value) {
        return value == null ? 0 : value.hashCode();
    }

    /**
     * Clone this object.
     */
    protected Object clone() throws CloneNotSupportedException {
        // Object.clone has already made a field-by-field copy of this object.
        ServerSpec spec = (ServerSpec) super.clone();
        // do a shallow copy if the objects are not the same
        if (spec.equals(this)) {
            return spec;
        } else {
            spec.aps = aps;
            spec.cluster = cluster;
            spec.kind = kind;
            spec.name = name;
            spec.replaceAllowed = replaceAllowed;
            spec.group = group;
            spec.groupMode = groupMode;
            return spec;
        }
    }
}
