package com.dranetor.enterprise.ocaframework;

/**
 * This class is used to organize CORBA service in a Map.
 *  
 */
class ServiceKey
{
    public static final int DEFAULT_GROUP = 0;

    public static final int DEFAULT_GROUP_MODE = 0;

    private String svc;

    private String serverName;

    private String token;

    private String uri;

    private String id;

    private int group;

    private int groupMode;

    /**
     * complete package insulated constructor
     * 
     * @param _id The id of the service
     * @param _svc The service
     * @param _serverName The server name
     * @param _token The token
     * @param _uri The URI
     * @param _grp The group id
     * @param _grpMode The group mode
     */
    ServiceKey(String _id, String _svc, String _serverName, String _token, String _uri, int _grp, int _grpMode)
    {
        svc = _svc;
        serverName = _serverName;
        token = _token;
        uri = _uri;
        id = _id;
        group = _grp;
        groupMode = _grpMode;
    }

    /**
     * constructor only for store the service in the Map
     * 
     * @param manservice The service
     */
    ServiceKey(ManagedServiceImpl manservice)
    {
        // The id is read when the key is built, so a key made before setID does not equal one made
        // after. The token slot is filled with the session's APS.
        this(manservice.getID(), manservice.getSvc(), manservice.getSvr().getName(), manservice.getSession().getAps(), manservice
                        .getSession().getUri(), manservice.getSvr().getGroup(), manservice.getSvr().getGroupMode());
    }

    /**
     * constructor only for locate the service in the Map
     * 
     * @param session The session
     */
    ServiceKey(ManagedSession session)
    {
        // equals compares all seven fields. This lookup key therefore matches only stored keys
        // whose id, service and server name are also empty.
        this("", "", "", session.getAps(), session.getUri(), DEFAULT_GROUP, DEFAULT_GROUP_MODE);
    }

    public boolean equals(Object _obj)
    {
        if (this == _obj)
        {
            return true;
        }
        if (_obj instanceof ServiceKey)
        {
            ServiceKey curKey = (ServiceKey)_obj;
            // All string fields must be non-null or this throws. equals and hashCode use the same
            // seven fields, so equal keys hash alike.
            return (token.equals(curKey.token) && uri.equals(curKey.uri) && serverName.equals(curKey.serverName) && svc.equals(curKey.svc)
                            && id.equals(curKey.id) && (group == curKey.group) && (groupMode == curKey.groupMode));
        }
        return false;
    }

    public int hashCode()
    {
        return id.hashCode() + svc.hashCode() + serverName.hashCode() + token.hashCode() + uri.hashCode() + group + groupMode;
    }

}// end of class ServiceKey
