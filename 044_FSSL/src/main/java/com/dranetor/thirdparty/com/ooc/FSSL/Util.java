package com.dranetor.thirdparty.com.ooc.FSSL;

import com.dranetor.thirdparty.com.ooc.OB.Assert;
import com.dranetor.thirdparty.com.ooc.OB.LoggerOperations;
import com.dranetor.thirdparty.com.ooc.OB.OptionFilter;
import com.dranetor.thirdparty.com.ooc.OBCORBA.ORB_impl;
import com.dranetor.thirdparty.org.omg.CORBA.ORB;

import java.util.Enumeration;
import java.util.Properties;

/**
 * Class with utility functions for FSSL.
 **/
public final class Util
{
    // ----------------------------------------------------------------------
    // Public functions
    // ----------------------------------------------------------------------

    /**
     * Parse application command line arguments for FSSL options (prefixed
     * by `-FSSL'):
     * <ul>
     * <li>`-FSSL port': Set the FSSL port number</li>
     * <li>`-FSSL version': Log the FSSL version</li>
     * </ul>
     *
     * @param orb The ORB.
     * @param args The command line arguments.
     * @param props The properties for the FSSL plugin.
     * @return The command line arguments remaining after the FSSL arguments
     * have been removed.
     **/
    public static String[] parse_args(ORB orb,
                                      String[] args,
                                      Properties props)
    {
        Assert.assert_(props != null);

        com.dranetor.thirdparty.com.ooc.CORBA.ORB corb = (com.dranetor.thirdparty.com.ooc.CORBA.ORB)orb;
        com.dranetor.thirdparty.com.ooc.OB.Logger logger = ((ORB_impl)corb).logger();

        OptionFilter opts
            = new OptionFilter("com.dranetor.thirdparty.com.ooc.FSSL.init", "-FSSL");
        opts.add("port", 1);
        opts.add("version", 0);

        OptionFilter.Option[] optv = opts.parse(logger, args);

        for (int i = 0; i < optv.length; ++i)
        {
            String name = optv[i].name;
            String[] value = optv[i].value;

            if (name.equals("port"))
            {
                props.put("ooc.fssl.port", value[0]);
            }
            else if (name.equals("host"))
            {
                props.put("ooc.fssl.host", value[0]);
            }
            else if (name.equals("numeric"))
            {
                props.put("ooc.fssl.numeric", "true");
            }
            else if (name.equals("seed"))
            {
                // Ignored
                ;
            }
            else if (name.equals("bind"))
            {
                props.put("ooc.fssl.bind", value[0]);
            }
            else if (name.equals("backlog"))
            {
                props.put("ooc.fssl.backlog", value[0]);
            }
            else if (name.equals("version"))
            {
                ((LoggerOperations)logger).info(Version.version);
            }
        }

        return opts.filter(args);
    }

    /**
     * Validate FSSL properties and issue warnings for unknown properties.
     *
     * @param orb The ORB.
     * @param props The FSSL properties.
     **/
    public static void validate_properties(ORB orb,
                                           Properties props)
    {
        com.dranetor.thirdparty.com.ooc.CORBA.ORB corb = (com.dranetor.thirdparty.com.ooc.CORBA.ORB)orb;
        com.dranetor.thirdparty.com.ooc.OB.Logger logger = ((ORB_impl)corb).logger();

        Enumeration names = props.propertyNames();
        while (names.hasMoreElements())
        {
            String name = (String)names.nextElement();
            if (!name.startsWith("ooc.fssl."))
                continue;

            String value = props.getProperty(name);
            Assert.assert_(value != null);

            if (name.equals("ooc.fssl.port")
                || name.equals("ooc.fssl.host")
                || name.equals("ooc.fssl.numeric")
                || name.equals("ooc.fssl.seed")
                || name.equals("ooc.fssl.bind")
                || name.equals("ooc.fssl.backlog")
                || name.equals("ooc.fssl.trace")
                || name.startsWith("ooc.fssl.acceptor.")
                || name.equals("ooc.fssl.add_protocol_policy")
                || name.equals("ooc.fssl.init_oci"))
            {
                continue;
            }

            ((LoggerOperations)logger).warning
                ("FSSL: unknown property `" + name + "'");
        }
    }

    // ----------------------------------------------------------------------
    // Private functions
    // ----------------------------------------------------------------------

    private Util()
    {}
}
