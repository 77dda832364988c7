package com.dranetor.sdk.occa.transport.internal;

import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.enterprise.ocaframework.ServerSpec;
import com.dranetor.enterprise.ocaframework.ServiceSpec;
import com.dranetor.enterprise.ocaframework.WireOb3Packer;
import com.dranetor.enterprise.ocaframework.WireOb3Unpacker;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

public class TransportUtils
{
    /**
     * Protocol prefix for boilerplate
     */
    public final static String BIP_PROTOCOL = "bip";

    /**
     * Protocol prefix for local-proxy
     */
    public final static String LOCAL_PROTOCOL = "local";

    /**
     * Discriminator for standard service
     */
    public static final String SERVICES_FOLDER = "services";

    /**
     * Discriminator for named server
     */
    public static final String SERVERS = "servers";

    /**
     * Default server kind
     */
    public static final String DEFAULT_SERVER_KIND = "pjs";

    /**
     * Cookie delimiter
     */

    private static final char COOKIE_DELIMITER = '#';

    /**
     * These keys are lower-cased with the English locale so they compare equal to the keys that
     * parseURIQuery lower-cases the same way.
     */
    public static final String REPLACEABLE = "replaceable".toLowerCase(Locale.ENGLISH);

    public static final String PREFERABLE = "preferable".toLowerCase(Locale.ENGLISH);

    public static final String GROUP = "group".toLowerCase(Locale.ENGLISH);

    public static final String GROUP_MODE = "group_mode".toLowerCase(Locale.ENGLISH);

    public static final String CRITERIA = "criteria".toLowerCase(Locale.ENGLISH);


    /**
     * Parse address to request description (server and [service name])
     *
     * @param address
     * @return
     */
    public static ServiceSpec parseAddress(String address) throws SDKException
    {
        // A null, empty or whitespace-only address is rejected before anything else. The rest of
        // the method works on the trimmed copy.
        if (address == null || address.trim().length() == 0)
            throw new SDKException.InvalidArg();

        // Trim all whitespace
        address = address.trim();

        // Split address, get protocol
        int index = address.indexOf("://");
        if (index == -1)
            throw new SDKException.InvalidArg();
        // The protocol is matched case-insensitively below, but this original spelling is what
        // gets stored in the returned ServiceSpec.
        String protocol = address.substring(0, index);

        // Check protocol (we only recognize boilerplate and local protocols)
        if (protocol.equalsIgnoreCase(BIP_PROTOCOL))
        {
            // Get the rest of address, skipping the protocol and substring
            String hostAndPath = address.substring(index + 3);

            // Split to tokens, get them to array
            StringTokenizer tokens = new StringTokenizer(hostAndPath, "/");
            // StringTokenizer drops empty tokens, so repeated or trailing slashes add no elements.
            // For example, "aps//services/Svc/" yields three elements.
            String[] pathElements = new String[tokens.countTokens()];
            int i = 0;
            while (tokens.hasMoreTokens())
            {
                pathElements[i++] = tokens.nextToken();
            }

            // There should be at least 3 elements
            // 1. aps:port[@cluster] 2. services or servers 3. oid or name
            if (pathElements.length < 3)
                throw new SDKException.InvalidArg();

            // Get hosting aps and cluster from first part
            String apsAndclusterName = pathElements[0].trim();
            if (apsAndclusterName.length() == 0)
                throw new SDKException.InvalidArg();
            String apsName, clusterName;
            int atIndex = apsAndclusterName.indexOf('@');
            if (atIndex == -1)
            {
                apsName = apsAndclusterName;
                clusterName = "";
            }
            else
            {
                apsName = apsAndclusterName.substring(0, atIndex).trim();
                // The cluster part keeps its leading '@'. toAddress skips adding another '@' when
                // the name already starts with one, so the host survives a round trip unchanged.
                clusterName = apsAndclusterName.substring(atIndex).trim();
            }

            // Get service oid and cookie
            String lastPart = pathElements[pathElements.length - 1].trim();
            String cookie;
            int cookieIndex = lastPart.lastIndexOf(COOKIE_DELIMITER);
            if (cookieIndex != -1)
            {
                cookie = lastPart.substring(cookieIndex + 1);
                lastPart = lastPart.substring(0, cookieIndex);
            }
            else
            {
                cookie = "";
            }

            // Parse query
            final boolean DEFAULT_REPLACEABLE = true;
            final boolean DEFAULT_PREFERABLE = true;

            boolean replaceable = DEFAULT_REPLACEABLE;
            boolean preferable = DEFAULT_PREFERABLE;
            int group = 0;
            boolean nogroup = true;
            int groupMode = 0;
            boolean noGroupMode = true;
            String criteria = "";

            int queryIndex = lastPart.indexOf('?');
            if (queryIndex != -1)
            {
                String queryStr = lastPart.substring(queryIndex + 1);
                lastPart = lastPart.substring(0, queryIndex);
                Map query = parseURIQuery(queryStr);
                // Once a query is present, a missing or non-"true" flag reads as false rather than
                // the default.
                replaceable = parseBoolean((String) query.get(REPLACEABLE));
                preferable = parseBoolean((String) query.get(PREFERABLE));
                try  {
                    // Integer.parseInt throws NumberFormatException on null as well as on bad
                    // text. An absent key and a malformed value both leave the group unset.
                    group = Integer.parseInt((String) query.get(GROUP.toLowerCase()));
                    nogroup = false;
                }
                catch (NumberFormatException e) {
                    nogroup = true;
                    group = 0;
                }
                try  {
                    groupMode = Integer.parseInt((String) query.get(GROUP_MODE));
                    noGroupMode = false;
                }
                catch (NumberFormatException e) {
                    noGroupMode = true;
                    groupMode = 0;
                }

                // This is null when the key is absent, which is why the check before setCriteria
                // tests for null.
                criteria = (String) query.get(CRITERIA);
            }

            // Get the discriminator
            String serverName;
            // The discriminator is not trimmed, unlike the other path elements.
            String discriminator = pathElements[1];
            int pathOffset;
            if (discriminator.equalsIgnoreCase(SERVICES_FOLDER))
            {
                // There is no 'servers' folder
                serverName = "";
                pathOffset = 0;
            }
            else if (discriminator.equalsIgnoreCase(SERVERS))
            {
                // This is named server, get server name
                serverName = pathElements[2].trim();
                pathOffset = 1;
            }
            else
                throw new SDKException.InvalidArg();

            // Get service name and id
            String serviceName;
            String serviceId;
            if (pathElements.length == 4 + pathOffset)
            {
                serviceName = pathElements[2 + pathOffset];
                serviceId = lastPart;
            }
            else if (pathElements.length == 3 + pathOffset)
            {
                serviceName = lastPart;
                serviceId = "";
            }
            else
                throw new SDKException.InvalidArg();

            // A standard service with no server name is always replaceable, whatever the query
            // said.
            if (serverName.length() == 0)
            {
                replaceable = true;
            }

            // Create server specs
            ServerSpec serverSpec = new ServerSpec(serverName, DEFAULT_SERVER_KIND, apsName, replaceable, preferable);
            serverSpec.setCookie(cookie);
            serverSpec.setCluster(clusterName);

            if (!nogroup)
                serverSpec.setGroup(group);

            if (!noGroupMode)
                serverSpec.setGroupMode(groupMode);


            if (criteria != null && criteria.length() != 0)
                serverSpec.setCriteria(criteria);

            // Create service spec
            ServiceSpec svcSpec = new ServiceSpec(serviceName, serverSpec, protocol);
            svcSpec.setId(serviceId);
            return svcSpec;
        }
        else if (protocol.equalsIgnoreCase(LOCAL_PROTOCOL))
        {
            // Get service id or name
            String serviceName = address.substring(index + 3);
            // Everything after "://" is taken as the name verbatim. No query or cookie parsing is
            // done for local addresses.
            return new ServiceSpec(serviceName, protocol);
        }
        else
        {
            // This protocol prefix is not recognized, report error
            throw new SDKException.InvalidArg();
        }
    }

    private static boolean parseBoolean(String s)
    {
        if (s != null)
        {
            // Only a case-insensitive "true" gives true. Null and any other text give false.
            if (s.compareToIgnoreCase(new String("true")) == 0)
            {
                return Boolean.TRUE.booleanValue();
            }
        }
        return Boolean.FALSE.booleanValue();
    }

    /**
     * Parse given query string
     *
     * @param query
     * @return query map
     */
    private static Map parseURIQuery(String query)
    {

        if (query == null || query.length() == 0)
        {
            // The returned map is immutable. Callers here only read from it.
            return Collections.EMPTY_MAP;
        }

        // Parse parameters
        StringTokenizer tokens = new StringTokenizer(query, "&");
        Map parased = new HashMap(tokens.countTokens());
        while (tokens.hasMoreTokens())
        {
            String pair = tokens.nextToken();
            int index = pair.indexOf('=');
            // Pairs without '=' are dropped. Keys are lower-cased with the English locale to match
            // the constants above, while values keep their case. A repeated key keeps its last
            // value.
            if (index != -1)
            {
                try
                {
                    parased.put(
                        URLDecoder.decode(pair.substring(0, index), "UTF-8").toLowerCase(Locale.ENGLISH),
                        URLDecoder.decode(pair.substring(index + 1), "UTF-8"));
                }
                catch (UnsupportedEncodingException e)
                {
                    // Ignore entry
                }
            }
        }
        return parased;
    }


    /**
     * @param parameters
     * @return
     */
    private static String toURIQuery(Map parameters)
    {
        // An empty map gives null rather than "". toAddress treats both as "no query" and writes
        // no '?'.
        if (parameters == null || parameters.size() == 0)
            return null;

        // Build query string
        StringBuffer query = new StringBuffer();
        Set keys = parameters.keySet();
        Iterator iter = keys.iterator();
        while (iter.hasNext())
        {
            String key = (String) iter.next();
            String value = (String) parameters.get(key);
            // NOTE: we do not encode the key and value
            query.append(key).append('=').append(value);

            if (iter.hasNext())
                query.append('&');
        }

        return query.toString();
    }


    /**
     * Creates local URI
     *
     * @param serviceName
     *            name or id of service
     * @return string representation of local address
     * @throws SDKException
     */
    public static String toLocalAddress(String serviceName) throws SDKException
    {
        return toAddress(LOCAL_PROTOCOL, null, serviceName, null);
    }


    /**
     * Create address for given server info. The service name must not be null or empty.
     *
     * @param protocol
     *            protocol used for address construction
     * @param spec
     *            server specs structure
     * @param serviceName
     *            name or id of service
     * @param id
     *            added object id
     * @return string representation of the address
     * @throws SDKException
     */
    public static String toAddress(String protocol, ServerSpec spec, String serviceName, String id)
        throws SDKException
    {
        return toAddress(protocol, spec, serviceName, id, null);
    }

    /**
     * Create address for given server info. The service name must not be null or empty.
     *
     * @param protocol
     *            protocol used for address construction
     * @param spec
     *            server specs structure
     * @param serviceName
     *            name or id of service
     * @param id
     *            added object id
     * @param queryString
     *            alternative query string parameters
     * @return string representation of the address
     * @throws SDKException
     */
    public static String toAddress(String protocol, ServerSpec spec, String serviceName, String id,
        String queryString)
        throws SDKException
    {
        // Boilerplate protocol
        if (BIP_PROTOCOL.equalsIgnoreCase(protocol))
        {
            // Get hosting aps and cluster
            String clusterName = spec.getCluster();
            String apsName = spec.getAPS();

            // Concatenate two together
            StringBuffer host = new StringBuffer();
            if (apsName != null && apsName.trim().length() != 0)
                host.append(apsName);

            // If cluster name is not defined, skip it and return aps name
            if (clusterName != null && clusterName.trim().length() != 0)
            {
                // This pairs with parseAddress, which keeps the '@' on the cluster name.
                if (!clusterName.startsWith("@"))
                    host.append('@');
                host.append(clusterName);
            }

            // Raise exception if neither part is defined.
            if (host.length() == 0)
                throw new SDKException.InvalidArg();

            // Begin constructing address
            StringBuffer address = new StringBuffer();
            address.append(BIP_PROTOCOL).append("://").append(host).append('/');


            String serverName = spec.getName();
            if (serverName == null || serverName.length() == 0)
            {
                // Standard service
                address.append(SERVICES_FOLDER).append('/');
            }
            else
            {
                // Named server
                address.append(SERVERS).append('/').append(serverName).append('/');
            }

            // Add service name if it is not empty
            if (serviceName != null && serviceName.length() != 0)
            {
                // Add name
                address.append(serviceName);

                // If id is defined, append it
                if (id != null && id.length() != 0)
                    address.append('/').append(id);

                // Construct query section
                if (queryString == null || queryString.length() == 0)
                {
                    // A caller-supplied query string takes precedence. The spec is consulted only
                    // when none is given.
                    Map query = getQueryMap(spec);
                    queryString = toURIQuery(query);
                }
                if (queryString != null && queryString.length() != 0)
                    address.append('?').append(queryString);

                // Add cookie
                String cookie = spec.getCookie();
                if (cookie != null && cookie.length() != 0)
                    address.append(COOKIE_DELIMITER).append(cookie);
            }
            else
            {
                // Raise exception if service name is not defined
                throw new SDKException.InvalidArg();
            }

            return address.toString();
        }
        else if (LOCAL_PROTOCOL.equalsIgnoreCase(protocol))
        {
            // Local is simply prefix with name
            if (serviceName == null || serviceName.length() == 0)
                throw new SDKException.InvalidArg();
            return new StringBuffer().append(LOCAL_PROTOCOL).append("://").append(serviceName).toString();
        }
        else
        {
            // We do not recognize such protocol
            throw new SDKException.InvalidArg();
        }
    }

    /**
     * Return query map
     *
     * @param spec
     * @return parameter map
     */
    private static Map getQueryMap(ServerSpec spec)
    {
        Map query = new HashMap(4);

        // Add group and group mode only if group mode is defined
        int groupMode = spec.getGroupMode();
        // The group is written only together with a non-zero group mode, so a group with mode 0 is
        // not carried into the address.
        if (groupMode != 0)
        {
            int group = spec.getGroup();
            query.put(GROUP, Integer.toString(group));
            query.put(GROUP_MODE, Integer.toString(groupMode));
        }

        // Both flags are always written, so a false flag is not read back as the default.
        boolean replaceable = spec.isReplaceable();
        query.put(REPLACEABLE, Boolean.toString(replaceable));

        boolean preferable = spec.isPreferred();
        query.put(PREFERABLE, Boolean.toString(preferable));

        String criteria = spec.getCriteria();
        if (criteria != null && criteria.length() != 0)
        {
            try
            {
                // The criteria value is encoded here because toURIQuery appends values as-is.
                // parseURIQuery decodes it again on the way back.
                query.put(CRITERIA, URLEncoder.encode(criteria, "UTF-8"));
            }
            catch (UnsupportedEncodingException e)
            {
                // UTF-8 is a charset every Java platform must support, so this branch is not
                // expected to run.
                throw new AssertionError(e);
            }
        }
        return query;
    }

    /**
     * Set given parameter for original query string or URL.
     *
     * @param original
     * @param name
     * @param value
     * @return
     */
    public static String setQueryString(String original, String name, String value) throws SDKException
    {
        // The address is rebuilt from the parsed spec, so only the keys getQueryMap knows about
        // carry over from the original query.
        ServiceSpec svcSpec = parseAddress(original);
        Map parameters = getQueryMap(svcSpec.getServerSpec());

        // The lookup is case-sensitive against keys that getQueryMap always writes in lower case.
        String existedValue = (String) parameters.get(name);
        if (existedValue == null)
        {
            if (value != null && value.length() != 0)
            {
                parameters.put(name, value);
            }
        }
        else
        {
            // A null or empty value removes the parameter. A value equal to the existing one,
            // ignoring case, leaves the existing spelling in place.
            if (value != null && value.length() != 0)
            {
                if (!value.equalsIgnoreCase(existedValue))
                    parameters.put(name, value);
            }
            else
            {
                parameters.remove(name);
            }
        }

        String query = toURIQuery(parameters);
        // The query is passed explicitly so that toAddress uses these edited parameters instead of
        // regenerating them from the spec.
        return toAddress(svcSpec.getProtocol(), svcSpec.getServerSpec(), svcSpec.getName(), svcSpec.getId(), query);
    }

    /**
     * Pack transport headers to WireOb string
     *
     * @param request
     * @return
     */
    public static String packTransportHeaders(ITransportEntity request)
    {
        // Pack WS transport headers to WireOb format
        PropertyBag bag = new PropertyBag();
        // Each header becomes one bag item under its header name.
        Map headers = request.getHeaders();

        // Add all headers
        Set headerSet = headers.entrySet();
        Iterator iterator = headerSet.iterator();
        while (iterator.hasNext())
        {
            Map.Entry entry = (Map.Entry) iterator.next();
            String name = (String) entry.getKey();
            Object value = entry.getValue();
            // Add this property
            bag.addItem(name, value, 0);
        }

        // Pack all headers into property bag
        WireOb3Packer packer = new WireOb3Packer();
        return (String) packer.pack(bag, 0, 0, true);
    }

    /**
     * Extract transport headers from WireOb bag
     *
     * @param headerBag
     * @param transportRequest
     */
    public static void extractTransportHeaders(String headerBag, ITransportEntity transportRequest)
    {
        // Unpack WireOb callback headers
        WireOb3Unpacker unpacker = new WireOb3Unpacker();
        // The unpacker has to be initialized with the packed string before the bag can read from
        // it.
        unpacker.initialize(headerBag);
        PropertyBag headers = new PropertyBag();
        headers.unpack(unpacker);
        Collection props = headers.values();
        Iterator iter = props.iterator();
        while (iter.hasNext())
        {
            // Add each property as a header named by its property id
            Property property = (Property) iter.next();

            transportRequest.addHeader(PropertyIDs.idToName(property.getID()), property.getValue());

        }
    }
}
