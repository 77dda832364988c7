/*
 * Turns FSSL acceptor properties into a list of named OCI parameters, each holding a CORBA Any,
 * for use in an acceptor configuration. Each parse method reads one property, checks its range or
 * form, and stores the result through findParam. findParam reuses an existing entry with the same
 * name, so a later parse overwrites an earlier one instead of adding a duplicate. parseAll fixes
 * the order: global defaults first, then the RootPOAManager-only port and bind defaults, then the
 * per-acceptor keys, which therefore win. Invalid values are logged and raised as INITIALIZE.
 */
package com.dranetor.thirdparty.com.ooc.FSSL;

import com.dranetor.thirdparty.com.ooc.OCI.Param;
import com.dranetor.thirdparty.org.omg.CORBA.INITIALIZE;
import com.dranetor.thirdparty.org.omg.CORBA.ORB;

import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

public final class Config
{

    /**
     * Linear search by exact name. On a miss it appends a new Param with an empty Any, so each
     * name appears at most once in params_.
     */
    private Param findParam(String name)
    {
        for(int i = 0; i < params_.size(); ++i)
        {
            Param p = (Param)params_.elementAt(i);
            if(p.name.equals(name))
                return p;
        }

        Param param = new Param(name, orb_.create_any());
        params_.addElement(param);

        return param;
    }

    private void parseHost(String prop)
    {
        String value = props_.getProperty(prop);
        if(value != null)
        {
            // Hosts may be separated by spaces, commas or both, so "a, b" yields two hosts. A
            // value with only separators gives zero tokens and is rejected.
            StringTokenizer tokenizer = new StringTokenizer(value, " ,");
            int count = tokenizer.countTokens();
            if(count == 0)
            {
                String err = prop + ": no hosts specified";
                ((com.dranetor.thirdparty.com.ooc.OB.LoggerOperations)logger_).error(err);
                throw new INITIALIZE(err);
            }

            String[] hosts = new String[count];
            int n = 0;
            while(tokenizer.hasMoreTokens())
                hosts[n++] = tokenizer.nextToken();

            Param param = findParam("host");
            // All hosts go into the shared "host" entry as one string sequence, replacing any list
            // stored by an earlier key.
            com.dranetor.thirdparty.org.omg.CORBA.StringSeqHelper.insert(param.value, hosts);
        }
    }

    private void parsePort(String prop)
    {
        String value = props_.getProperty(prop);
        if(value != null)
        {
            // A non-numeric value makes Integer.parseInt throw NumberFormatException, which is not
            // turned into INITIALIZE here.
            int p = Integer.parseInt(value);
            if(p < 1 || p > 65535)
            {
                String err = prop + ": port must be between 1 and 65535";
                ((com.dranetor.thirdparty.com.ooc.OB.LoggerOperations)logger_).error(err);
                throw new INITIALIZE(err);
            }

            //
            // Store values above Short.MAX_VALUE as their signed
            // short equivalent.
            //
            short port;
            // This maps 32768..65535 onto negative shorts with the same 16 bits. For example,
            // 65535 becomes 65535 - 65535 - 1 = -1, and 40000 becomes -25536; both are read back
            // as the intended unsigned values.
            if(p >= 32768)
                port = (short) (p - 65535 - 1);
            else
                port = (short) p;

            Param param = findParam("port");
            param.value.insert_ushort(port);
        }
    }

    private void parseBacklog(String prop)
    {
        String value = props_.getProperty(prop);
        if(value != null)
        {
            // Unlike the port, a backlog of 0 is accepted. Larger values are stored with the same
            // 16-bit wraparound as in parsePort.
            int b = Integer.parseInt(value);
            if(b < 0 || b > 65535)
            {
                String err = prop + ": backlog must be between 0 and 65535";
                ((com.dranetor.thirdparty.com.ooc.OB.LoggerOperations)logger_).error(err);
                throw new INITIALIZE(err);
            }

            //
            // Store values above Short.MAX_VALUE as their signed
            // short equivalent.
            //
            short backlog;
            if(b >= 32768)
                backlog = (short) (b - 65535 - 1);
            else
                backlog = (short) b;

            Param param = findParam("backlog");
            param.value.insert_ushort(backlog);
        }
    }

    private void parseBind(String prop)
    {
        String value = props_.getProperty(prop);
        if(value != null)
        {
            // Whitespace around the address is removed before it is checked and stored, so a value
            // of only spaces counts as empty.
            String addr = value.trim();
            if(addr.length() == 0)
            {
                String err = prop + ": no address specified";
                ((com.dranetor.thirdparty.com.ooc.OB.LoggerOperations)logger_).error(err);
                throw new INITIALIZE(err);
            }

            Param param = findParam("bind");
            param.value.insert_string(addr);
        }
    }

    private void parseNumeric(String prop)
    {
        String value = props_.getProperty(prop);
        if(value != null)
        {
            // Only the exact lowercase string "true" gives true; "TRUE" or "yes" store false
            // instead of raising an error.
            boolean numeric = value.equals("true") ? true : false;
            Param param = findParam("numeric");
            param.value.insert_boolean(numeric);
        }
    }

    /**
     * The ORB from ORB.init() is used only to create the Any values for new parameters.
     */
    public Config(Properties props, com.dranetor.thirdparty.com.ooc.OB.Logger logger)
    {
        props_ = props;
        logger_ = logger;
        orb_ = ORB.init();
        params_ = new Vector();
    }

    /**
     * Returns a new array in first-insertion order. Names overwritten later keep their original
     * position.
     */
    public Param[] getParams()
    {
        Param[] result = new Param[params_.size()];
        params_.copyInto(result);
        return result;
    }

    public void parseDefaultPort()
    {
        parsePort("ooc.fssl.port");
    }

    public void parseDefaultBind()
    {
        parseBind("ooc.fssl.bind");
    }

    public void parseDefaults()
    {
        parseHost("ooc.fssl.host");
        parseNumeric("ooc.fssl.numeric");
        parseBacklog("ooc.fssl.backlog");
    }

    /**
     * Keys take the form ooc.fssl.acceptor.<name>.<field>. Because findParam reuses entries, any
     * key set here replaces the value set by parseDefaults.
     */
    public void parseForName(String name)
    {
        String rootKey = "ooc.fssl.acceptor." + name + ".";

        String prop = rootKey + "host";
        parseHost(prop);

        prop = rootKey + "numeric";
        parseNumeric(prop);

        prop = rootKey + "port";
        parsePort(prop);

        prop = rootKey + "backlog";
        parseBacklog(prop);

        prop = rootKey + "bind";
        parseBind(prop);
    }

    /**
     * The order matters: defaults run first so the per-name keys from parseForName can override
     * them. Only the POA manager named "RootPOAManager" also picks up ooc.fssl.port and
     * ooc.fssl.bind.
     */
    public void parseAll(String name)
    {
        parseDefaults();

        if(name.equals("RootPOAManager"))
        {
            parseDefaultPort();
            parseDefaultBind();
        }

        parseForName(name);
    }

    private Properties props_;
    private com.dranetor.thirdparty.com.ooc.OB.Logger logger_;
    private ORB orb_;
    /**
     * Holds Param objects. It only grows, through findParam.
     */
    private Vector params_;
}
