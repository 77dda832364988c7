package com.dranetor.enterprise.ocaframework;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.dranetor.celib.properties.IBagUnpacker;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoStoreEx3;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoStoreEx3Helper;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.info_wire_ob3;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
import com.dranetor.thirdparty.org.omg.CORBA.SystemException;

import java.util.List;

/**
 * This class implements <code>IDirectory</code>.
 */
public class ServiceDirectory extends RawAPSDirectory implements IDirectory {

    private static final ILogger LOG = LoggerManager.getLogger("com.dranetor.enterprise.ocaframework.ServiceDirectory");
    /**
     * Parent ID of the objects listed by find. It is placed as-is into the SI_PARENTID condition.
     */
    private static final int SERVICES_FOLDER = 52;

    @Override
    public IPropertyBag[] find(ServerSpec spec, String uri, String queryIDsString, int mode)
            throws OCAFrameworkException {
        // Only the CMS and cluster from the spec choose the InfoStore to query. The spec's name
        // appears only in log output and in the not-found error.
        String svr = spec.getAPS();
        String targetSearchName = spec.getName();
        String cluster = spec.getCluster();

        InfoStoreEx3 stub = null;
        List props = null;

        try {
            if (LOG.isDebugEnabled()) {
                LOG.debug("Directory.find() - svr = " + svr + " target = " + targetSearchName + " uri = " + uri);
            }

            // acquire a resource from ServiceMgr
            com.dranetor.thirdparty.org.omg.CORBA.Object obj = ServiceMgrFactory.getServiceMgr()
                    .getUnmanagedService("InfoStore", new ServerSpec(svr, "aps", svr, cluster),
                            "osca:iiop://;S2SDSCVRY=true");

            // A missing InfoStore service yields an empty result. A query that returns nothing
            // throws NotFoundInDirectory further down instead.
            if (obj == null) {
                // nothing to search so return empty array
                return new IPropertyBag[0];
            }

            stub = InfoStoreEx3Helper.narrow(obj);

            LOG.assertNotNull(stub, "stub is null.");

            // Build the COL query expression
            StringBuffer condition = new StringBuffer();

            condition.append("SI_PARENTID=");
            condition.append(SERVICES_FOLDER);

            // Build the COL queryIDsString
            StringBuffer query = new StringBuffer();
            // queryIDsString is inserted verbatim as the select list, so it must already be valid
            // query syntax. The query is not narrowed by the target name: every object under
            // SERVICES_FOLDER is returned, ordered by name.
            query.append("SELECT ");
            query.append(queryIDsString);
            query.append(" FROM CI_SYSTEMOBJS ");
            query.append("WHERE ");
            query.append(condition.toString());
            query.append(" ORDER BY SI_NAME ASC");

            // finally do the search
            props = doQuery(stub, query.toString());

            // Null and empty results are treated alike.
            if ((props == null) || (props != null && props.size() == 0)) {
                throw new OCAFrameworkException.NotFoundInDirectory(targetSearchName, null);
            } else {
                return (IPropertyBag[]) props.toArray(new IPropertyBag[props.size()]);
            }

        } catch (oca_abuse abuse) {
            LOG.warn("find(): server error", abuse);
            throw new OCAFrameworkException.ServerError(svr, abuse);
        } catch (SystemException e) {
            LOG.warn("find(): communication error", e);
            throw new OCAFrameworkException.CommunicationError(svr, e);
        } finally {
            // The stub is freed on every path, including after exceptions. A failure to free is
            // only logged, so it does not replace the result or an exception already under way.
            if (stub != null) {
                try {
                    stub.free();
                } catch (SystemException e) {
                    LOG.warn("find(): failed to release resource", e);
                }
            }
        }
    }

    /**
     * Takes an array of info_wire_obs and unpacks into a List<PropertyBag>.
     * @param objects an array of info_wire_obs to unpack.
     * @param props the List to put the PropertyBags into.
     */
    private void unpackToBag(info_wire_ob3[] objects, IBagUnpacker unpacker, List props) {
        for (int i = 0; i < objects.length; i++) {
            info_wire_ob3 obj = objects[i];
            if (obj.uid == 0) {
                // skip objects without an ID
                continue;
            }
            PropertyBag newBag = new com.dranetor.enterprise.ocaframework.FrameworkPropertyBag();
            unpacker.initialize(objects[i].propBag);
            newBag.unpack(unpacker);

            // add the unpacked name and the queried ID to the bag.
            newBag.setProperty(PropertyIDs.SI_NAME, objects[i].name);

            // info_wire_ob carries the ID with it, so it is added by hand
            newBag.setProperty(PropertyIDs.SI_ID, new Integer(objects[i].uid));

            props.add(newBag);
        }
    }

}
