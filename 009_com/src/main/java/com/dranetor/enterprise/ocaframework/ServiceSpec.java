package com.dranetor.enterprise.ocaframework;

/**
 * A service as a transport address names it: its name, the protocol of the address, the server
 * that hosts it (none for a local address) and, for a stateful service, the id of its instance.
 */
public class ServiceSpec
{
    private final String m_name;
    private final ServerSpec m_serverSpec;
    private final String m_protocol;
    private String m_id;

    public ServiceSpec(String name, ServerSpec serverSpec, String protocol)
    {
        m_name = name;
        m_serverSpec = serverSpec;
        m_protocol = protocol;
    }

    public ServiceSpec(String name, String protocol)
    {
        this(name, null, protocol);
    }

    public String getName()
    {
        return m_name;
    }

    public ServerSpec getServerSpec()
    {
        return m_serverSpec;
    }

    public String getProtocol()
    {
        return m_protocol;
    }

    public String getId()
    {
        return m_id;
    }

    public void setId(String id)
    {
        m_id = id;
    }
}
