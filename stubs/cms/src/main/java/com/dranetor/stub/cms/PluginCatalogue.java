// Stand-in of the central management server: its plug-in catalogue, made from the plug-ins the build registers
// (META-INF/CrystalEnterprise.Plugins/<ProgID>.properties on the class path). A plug-in's kind is its ProgID
// without the "CrystalEnterprise." prefix, its category comes from its factory's package (plugin.desktop,
// .admin, .authentication, .destination) and its type number is its place in ProgID order, from 1. Its objects
// can be sent to destinations when its desktop object is sendable; the managed destination is the one in the
// destination.managed package.
package com.dranetor.stub.cms;

import java.io.IOException;
import java.io.InputStream;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeSet;
import java.util.jar.JarEntry;

class PluginCatalogue
{
    static final String REGISTRY = "META-INF/CrystalEnterprise.Plugins/";
    static final String[] CATEGORIES = {"unknown", "desktop", "admin", "authentication", "destination"};

    /** One registered plug-in. */
    static class Plugin
    {
        final String progId;
        final String kind;
        final int type;
        final int category;
        /** Whether its objects can be sent to a destination: its desktop object is sendable. */
        final boolean sendable;
        /** Whether it is a destination inside the repository (the managed destination's package). */
        final boolean managed;

        Plugin(String progId, int type, int category, boolean sendable, boolean managed)
        {
            this.progId = progId;
            this.kind = progId.startsWith("CrystalEnterprise.") ? progId.substring(18) : progId;
            this.type = type;
            this.category = category;
            this.sendable = sendable;
            this.managed = managed;
        }

        /** The plug-in's record as the client's PluginInfo unpacks it: NAME=value pairs joined by '&'. */
        String record()
        {
            Map<String, Object> p = new LinkedHashMap<>();
            p.put("SI_PLUGIN_PROGID", progId);
            p.put("SI_PLUGIN_KIND", kind);
            p.put("SI_PLUGIN_TYPE", type);
            p.put("SI_PLUGIN_CAT", category);
            p.put("SI_PLUGIN_OBJECTTYPENAME", kind);
            p.put("SI_PLUGIN_VERSION", CmsServer.VERSION);
            p.put("SI_PLUGIN_OBJECTS_CAN_BE_SENT_TO_DEST", sendable ? 1 : 0);
            p.put("SI_MANAGED_DEST", managed ? 1 : 0);
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, Object> e : p.entrySet()) {
                sb.append(sb.length() == 0 ? "" : "&").append(e.getKey()).append('=')
                    .append(URLEncoder.encode(e.getValue().toString(), StandardCharsets.UTF_8).replace("+", "%20"));
            }
            return sb.toString();
        }
    }

    final List<Plugin> all = new ArrayList<>();

    PluginCatalogue()
    {
        try {
            TreeSet<String> progIds = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
            for (Enumeration<URL> e = getClass().getClassLoader().getResources(REGISTRY); e.hasMoreElements();) {
                progIds.addAll(entries(e.nextElement()));
            }
            int type = 1;
            for (String progId : progIds) {
                String factory = factory(progId);
                all.add(new Plugin(progId, type++, category(factory), sendable(factory), factory.contains(".plugin.destination.managed.")));
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot read the plug-in registry", e);
        }
    }

    private static List<String> entries(URL folder) throws IOException
    {
        List<String> names = new ArrayList<>();
        if ("jar".equals(folder.getProtocol())) {
            JarURLConnection c = (JarURLConnection) folder.openConnection();
            for (JarEntry entry : Collections.list(c.getJarFile().entries())) {
                if (entry.getName().startsWith(REGISTRY) && entry.getName().endsWith(".properties")) {
                    names.add(entry.getName().substring(REGISTRY.length()));
                }
            }
        } else {
            try (var files = Files.list(Paths.get(folder.toURI()))) {
                files.map(Path::getFileName).map(Path::toString).filter(n -> n.endsWith(".properties")).forEach(names::add);
            } catch (java.net.URISyntaxException ex) {
                throw new IOException(ex);
            }
        }
        names.replaceAll(n -> n.substring(0, n.length() - ".properties".length()));
        return names;
    }

    private String factory(String progId) throws IOException
    {
        Properties p = new Properties();
        try (InputStream in = getClass().getClassLoader().getResourceAsStream(REGISTRY + progId + ".properties")) {
            p.load(in);
        }
        return p.getProperty("factory", "");
    }

    private static boolean sendable(String factory)
    {
        try {
            Object plugin = ((com.dranetor.sdk.occa.pluginmgr.IPluginFactory) Class.forName(factory).getDeclaredConstructor()
                .newInstance()).makePlugin("desktop");
            return plugin instanceof com.dranetor.sdk.occa.infostore.ISendable;
        } catch (Exception | LinkageError e) {
            return false;
        }
    }

    private static int category(String factory)
    {
        for (int i = CATEGORIES.length - 1; i > 0; i--) {
            if (factory.contains(".plugin." + CATEGORIES[i] + ".")) {
                return i;
            }
        }
        return 0;
    }

    /** The plug-in of this ProgID or kind, in any case, or null. */
    Plugin find(String progIdOrKind)
    {
        for (Plugin p : all) {
            if (p.progId.equalsIgnoreCase(progIdOrKind) || p.kind.equalsIgnoreCase(progIdOrKind)) {
                return p;
            }
        }
        return null;
    }

    Plugin find(int type)
    {
        return type > 0 && type <= all.size() ? all.get(type - 1) : null;
    }
}
