// Stand-in for the ORB extension API's IIOP acceptor configuration: reads ooc.iiop.* properties
// (host, numeric, backlog for every POA manager; port and bind for the root one; then
// ooc.iiop.acceptor.<name>.*) into acceptor parameters, one per name, a later key overwriting an earlier.
package com.dranetor.thirdparty.com.ooc.OB;

import com.dranetor.thirdparty.com.ooc.OCI.Param;
import com.dranetor.thirdparty.org.omg.CORBA.INITIALIZE;
import com.dranetor.thirdparty.org.omg.CORBA.ORB;
import com.dranetor.thirdparty.org.omg.CORBA.StringSeqHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.StringTokenizer;

/**
 * Each parseAll call adds to one shared parameter list, whose entries are made on first use with
 * an empty Any from ORB.init(), so a later call overwrites earlier values. Range and empty-value
 * errors are logged, then thrown as INITIALIZE. A non-numeric port or backlog escapes from
 * Integer.parseInt as NumberFormatException.
 */
public final class IIOPConfig {
    private final Properties props;
    private final Logger logger;
    private final ORB orb = ORB.init();
    private final List<Param> params = new ArrayList<Param>();

    public IIOPConfig(Properties props, Logger logger) {
        this.props = props;
        this.logger = logger;
    }

    public Param[] getParams() {
        return params.toArray(new Param[params.size()]);
    }

    public void parseAll(String name) {
        parseHost("ooc.iiop.host");
        parseNumeric("ooc.iiop.numeric");
        parseUShort("ooc.iiop.backlog", "backlog", 0);
        if (name.equals("RootPOAManager")) {
            parseUShort("ooc.iiop.port", "port", 1);
            parseBind("ooc.iiop.bind");
        }
        String root = "ooc.iiop.acceptor." + name + ".";
        parseHost(root + "host");
        parseNumeric(root + "numeric");
        parseUShort(root + "port", "port", 1);
        parseUShort(root + "backlog", "backlog", 0);
        parseBind(root + "bind");
    }

    private Param param(String name) {
        for (Param p : params)
            if (p.name.equals(name))
                return p;
        Param p = new Param(name, orb.create_any());
        params.add(p);
        return p;
    }

    private void fail(String err) {
        logger.error(err);
        throw new INITIALIZE(err);
    }

    private void parseHost(String prop) {
        String value = props.getProperty(prop);
        if (value == null)
            return;
        StringTokenizer tok = new StringTokenizer(value, " ,");
        if (tok.countTokens() == 0)
            fail(prop + ": no hosts specified");
        String[] hosts = new String[tok.countTokens()];
        for (int i = 0; tok.hasMoreTokens(); ++i)
            hosts[i] = tok.nextToken();
        StringSeqHelper.insert(param("host").value, hosts);
    }

    private void parseNumeric(String prop) {
        String value = props.getProperty(prop);
        if (value != null)
            param("numeric").value.insert_boolean(value.equals("true"));
    }

    private void parseUShort(String prop, String name, int min) {
        String value = props.getProperty(prop);
        if (value == null)
            return;
        int v = Integer.parseInt(value.trim());
        if (v < min || v > 65535)
            fail(prop + ": " + name + " must be between " + min + " and 65535");
        param(name).value.insert_ushort((short) v);
    }

    private void parseBind(String prop) {
        String value = props.getProperty(prop);
        if (value == null)
            return;
        if (value.trim().length() == 0)
            fail(prop + ": no address specified");
        param("bind").value.insert_string(value.trim());
    }
}
