// Stand-in for the ORB extension API's command-line option filter: picks the options written as
// prefix + name (e.g. "-FSSLport 5000") with their declared number of values out of an argument list.
package com.dranetor.thirdparty.com.ooc.OB;

import com.dranetor.thirdparty.org.omg.CORBA.BAD_PARAM;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class OptionFilter {
    public static final class Option {
        public String name;
        public String[] value;

        public Option(String name, String[] value) {
            this.name = name;
            this.value = value;
        }
    }

    private final String source;
    private final String prefix;
    private final Map<String, Integer> options = new LinkedHashMap<String, Integer>();

    public OptionFilter(String source, String prefix) {
        this.source = source;
        this.prefix = prefix;
    }

    public void add(String name, int numArgs) {
        options.put(name, Integer.valueOf(numArgs));
    }

    /** The options of this filter found in args, in order; a missing value or an unknown option is a BAD_PARAM. */
    public Option[] parse(Logger logger, String[] args) {
        List<Option> found = new ArrayList<Option>();
        for (int i = 0; args != null && i < args.length; ++i) {
            if (!args[i].startsWith(prefix))
                continue;
            String name = args[i].substring(prefix.length());
            Integer n = options.get(name);
            if (n == null) {
                String err = source + ": unknown option `" + args[i] + "'";
                logger.error(err);
                throw new BAD_PARAM(err);
            }
            if (i + n.intValue() >= args.length) {
                String err = source + ": argument expected for `" + args[i] + "'";
                logger.error(err);
                throw new BAD_PARAM(err);
            }
            String[] value = new String[n.intValue()];
            System.arraycopy(args, i + 1, value, 0, value.length);
            found.add(new Option(name, value));
            i += value.length;
        }
        return found.toArray(new Option[found.size()]);
    }

    /** args without this filter's options and their values. */
    public String[] filter(String[] args) {
        List<String> rest = new ArrayList<String>();
        for (int i = 0; args != null && i < args.length; ++i) {
            if (args[i].startsWith(prefix)) {
                Integer n = options.get(args[i].substring(prefix.length()));
                if (n != null) {
                    i += n.intValue();
                    continue;
                }
            }
            rest.add(args[i]);
        }
        return rest.toArray(new String[rest.size()]);
    }
}
