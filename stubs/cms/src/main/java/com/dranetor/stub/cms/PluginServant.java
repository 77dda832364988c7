// Stand-in of the central management server: the skeleton of its plug-in distribution service (IDL
// PluginDistributionVer and the interfaces it extends), answering from the plug-in catalogue.
package com.dranetor.stub.cms;

import com.dranetor.enterprise.ocaframework.idl.OCA.OCAd.PluginDistributionExHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAd.PluginDistributionExPackage.Platform_TypeHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAd.PluginDistributionHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAd.PluginDistributionPackage.Plugin_Cat_TypeHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAd.PluginDistributionVerHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.SeqNamesHelper;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ResponseHandler;

/**
 * Answers plug-in lookups from the server's catalogue: by ProgID or kind, by type number, or as
 * every record of one category. The Ver and Ex variants read and ignore the client's version and
 * platform, an unknown plug-in is refused with 10505, and any other operation returns null.
 */
class PluginServant extends Skeleton
{
    PluginServant(CmsServer server)
    {
        super(server, PluginDistributionVerHelper.id(), PluginDistributionExHelper.id(), PluginDistributionHelper.id());
    }

    protected OutputStream invoke(String op, InputStream in, ResponseHandler rh)
    {
        // the Ver calls lead with the client's version, the Ver and Ex calls with its platform
        if (op.endsWith("Ver")) {
            in.read_long();
        }
        if (op.endsWith("Ver") || op.endsWith("Ex")) {
            Platform_TypeHelper.read(in);
        }
        PluginCatalogue.Plugin plugin;
        switch (op) {
        case "getPluginInfoVer":
        case "getPluginInfoEx":
        case "getPluginInfo": {
            String name = in.read_wstring();
            plugin = server.plugins.find(name);
            if (plugin == null) {
                throw new Refusal(10505, "No plug-in " + name + " is installed on this server.");
            }
            break;
        }
        case "getPluginInfoByTypeVer":
        case "getPluginInfoByTypeEx":
        case "getPluginInfoByType": {
            short type = in.read_short();
            plugin = server.plugins.find(type);
            if (plugin == null) {
                throw new Refusal(10505, "No plug-in of type " + type + " is installed on this server.");
            }
            break;
        }
        case "getPluginInfosVer":
        case "getPluginInfosEx":
        case "getPluginInfos": {
            int category = Plugin_Cat_TypeHelper.read(in).value();
            OutputStream out = rh.createReply();
            SeqNamesHelper.write(out, server.plugins.all.stream().filter(p -> p.category == category)
                .map(PluginCatalogue.Plugin::record).toArray(String[]::new));
            return out;
        }
        default:
            return null;
        }
        OutputStream out = rh.createReply();
        out.write_wstring(plugin.record());
        return out;
    }
}
