package com.dranetor.enterprise.ocaframework;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

/**
 * A managed service on an object reference the caller already holds, such as a callback object
 * that a server handed over: calls go straight to the object, with no directory lookup, no
 * failover and no retries. It belongs to no server and no session.
 */
public class DirectManagedService implements IManagedService
{
    private final com.dranetor.thirdparty.org.omg.CORBA.Object m_object;
    private String m_id = NO_ID;
    private String m_cookie = "";
    private boolean m_dead = false;
    private byte[] m_key = null;

    private final IStubHelper m_helper = new AbstractStubHelper()
    {
        public Object narrow(com.dranetor.thirdparty.org.omg.CORBA.Object obj)
        {
            return obj;
        }

        public void release(Object stub)
        {
            // the object belongs to whoever handed it over
        }
    };

    public DirectManagedService(com.dranetor.thirdparty.org.omg.CORBA.Object object)
    {
        m_object = object;
    }

    public String getSvc()
    {
        return "";
    }

    public ServerSpec getSvr()
    {
        return null;
    }

    public String getAPS()
    {
        return "";
    }

    public String getURI()
    {
        return "";
    }

    public synchronized String getID()
    {
        return m_id;
    }

    public synchronized void setID(String id)
    {
        m_id = id;
    }

    public synchronized String getCookie()
    {
        return m_cookie;
    }

    public synchronized void setCookie(String newCookie)
    {
        m_cookie = newCookie;
    }

    public String getToken()
    {
        return "";
    }

    public synchronized byte[] getKey()
    {
        return m_key;
    }

    public synchronized void setKey(byte[] key)
    {
        m_key = key;
    }

    public IStubHelper getHelper()
    {
        return m_helper;
    }

    public synchronized boolean isDead()
    {
        return m_dead;
    }

    public synchronized void terminate(Exception forcedException)
    {
        m_dead = true;
    }

    /**
     * Calls the method on the object itself; the exception the call throws is thrown as it is.
     */
    public Object invoke(Method method, Object[] args, Map context) throws Exception
    {
        try
        {
            return method.invoke(m_object, args);
        }
        catch (InvocationTargetException e)
        {
            Throwable t = e.getTargetException();
            if (t instanceof Exception)
            {
                throw (Exception) t;
            }
            throw (Error) t;
        }
    }
}
