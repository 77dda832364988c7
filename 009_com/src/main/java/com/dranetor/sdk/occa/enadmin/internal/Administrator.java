/*
 * Gives access to a server's administration through two sources: an OCA administrator reached over
 * CORBA, and a ServiceAdmin built for one named service from the server's SI_METRICS in the
 * InfoStore. initialize stores the administrator, server object and InfoStore. initServiceAdmin
 * must then run before any typed getter, because every getter forwards to the ServiceAdmin it
 * creates. String property values go through placeholder expansion, which looks up the server's
 * enterprise node once and caches it. Errors from the OCA administrator are logged and rethrown as
 * SDKException.
 */
package com.dranetor.sdk.occa.enadmin.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.sdk.plugin.desktop.common.IConfigProperties;
import com.torvevia.sdk.plugin.desktop.common.INameValuePairs;
import com.torvevia.sdk.plugin.desktop.common.IServiceConfigProperties;
import com.torvevia.sdk.plugin.desktop.enterprisenode.IEnterpriseNode;
import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAa.OCAAdministrator;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAa.OCAServiceAdmin;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.enadmin.IServerGeneralMetrics;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.internal.IInternalInfoStore;
import com.dranetor.sdk.plugin.desktop.server.IServer;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.dranetor.thirdparty.org.omg.CORBA.SystemException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

// Base class for plugin implementations of the administrator.  This class
// has a ServiceAdmin to talk to the server's administration backend.
class Administrator implements IAdministrator, IInternalAdminService
{
    /**
     * Used only to log server and CORBA errors at info level before they are rethrown.
     */
    private final static ILogger LOG = LoggerManager
            .getLogger("com.dranetor.sdk.occa.enadmin.internal.Administrator");
            
    /**
     * Stays null when initialize gets no admin; that is accepted only when an InfoStore is given.
     */
    private OCAAdministrator      m_admin = null;
    private String                m_name  = null;
    private ServiceAdmin          m_svcAdm = null;
    private OCAServiceAdmin       m_ocaServiceAdmin;
    private IInfoObject           m_server;
    /**
     * Serves the metrics query in initServiceAdmin and the enterprise node lookup, and is handed
     * to the ServiceAdmin.
     */
    private IInternalInfoStore    m_infoStore;
    
    /**
     * Cache of service names, filled lazily by getServiceAdminNames from the OCA administrator;
     * initServiceAdmin always overwrites it with the names found in the metrics bags.
     */
    private String[]              m_svcNames;
    /**
     * Metrics bag of the service named in initServiceAdmin, or null when no bag has that SI_NAME.
     */
    private PropertyBag           m_metricsBag = null;
    /**
     * Enterprise node of this server, loaded on the first placeholder expansion and reused
     * afterwards.
     */
    private IEnterpriseNode       m_enterpriseNode = null;
    
    public Administrator()
    {
    }

    public String getName()
    {
        return m_name;
    }

    /**
     * A null argument leaves the matching field as it was, so a second call with a null admin
     * keeps the earlier one. The Unexpected error fires only when neither an administrator nor an
     * InfoStore is set after the call. Name and server object are always overwritten, even with
     * null.
     */
    public void initialize(String name, Object admin, String svcName,
                           IInfoObject serverObj,
                           IInternalInfoStore infoStore)
            throws SDKException
    {
        if (admin != null)
        {
            m_admin  = (OCAAdministrator)admin;
        }
        if (infoStore != null)
        {
            m_infoStore = infoStore;
        }
        if ((m_admin == null) && (m_infoStore == null))
        {
            throw new SDKException.Unexpected();
        }
        m_name = name;
        m_server = serverObj;
    }

    public String getVersion()
            throws SDKException
    {
        String ver = null;
        try
        {
            // oca_abuse is converted by SDKException.map, while a CORBA SystemException becomes
            // ServerAdminError; both are logged first.
            ver = m_admin.getVersion();
        }
        catch (oca_abuse e)
        {
            LOG.info("A problem occurred on the server", e);
            throw SDKException.map(e);
        }
        catch (SystemException e)
        {
            LOG.info("Corba SystemException", e);
            throw new SDKException.ServerAdminError(e);
        }

        return ver;
    }

    public String[] getServiceAdminNames()
            throws SDKException
    {
        // A failed fetch leaves the cache null, so the next call tries again.
        if (m_svcNames == null)
        {
            try
            {
                m_svcNames = m_admin.getServices();
            }
            catch (oca_abuse e)
            {
                LOG.info("A problem occurred on the server", e);
                throw SDKException.map(e);
            }
            catch (SystemException e)
            {
                LOG.info("Corba SystemException", e);
                throw new SDKException.ServerAdminError(e);
            }
        }
        return m_svcNames;
    }

    public IServiceAdmin getServiceAdmin()
            throws SDKException
    {
        return m_svcAdm;
    }

    /**
     * The general metrics of the server this admin is under, as its server object gives them.
     */
    public IServerGeneralMetrics getServerGeneralAdmin()
            throws SDKException
    {
        // The server object from initialize is cast to IServer; any other type throws
        // ClassCastException.
        return ((IServer) m_server).getServerGeneralAdmin();
    }

    //
    // This method initializes the ServiceAdmin for the
    // public interface of this Administrator
    //
    void initServiceAdmin(String name)
            throws SDKException
    {
        // Selects the SI_METRICS of the Server object with this server's ID; for example, ID 42
        // gives "... SI_ID = 42".
        String query = new StringBuffer("select SI_METRICS from CI_SYSTEMOBJS where SI_KIND = 'Server' and SI_ID = ").append(
                        m_server.getID()).toString();

        // Only the first query result is used.
        IInfoObject obj = (IInfoObject)m_infoStore.query(query).get(0);
        PropertyBag props = ((PropertyBag)obj.properties()).getPropertyBag(PropertyIDs.SI_METRICS);
        
        // Each container property in SI_METRICS is one service's bag; non-container entries are
        // skipped.
        Iterator iter = props.allIterator();
        ArrayList services = new ArrayList();

        while(iter.hasNext())
        {
            Property prop = (Property)iter.next();
            if(prop.isContainer())
            {
                PropertyBag bag = prop.getPropertyBag();
                // Every name is collected, matching or not. If two bags share the requested name,
                // the later one becomes the metrics bag.
                services.add(bag.getString(PropertyIDs.SI_NAME));
                if(bag.getString(PropertyIDs.SI_NAME).equals(name))
                {
                    m_metricsBag = bag;
                }
            }
        }
        
        m_svcNames = (String[])services.toArray(new String[services.size()]);
        
        //
        // Get the OCA ServiceAdmin and keep it.  If it's not available
        // from admin we'll still create one and pass it the metricsBag.
        //
        if (m_admin != null)
        {
            // With no OCA administrator this lookup is skipped and m_ocaServiceAdmin keeps its
            // current value.
            try
            {
                m_ocaServiceAdmin = m_admin.getServiceAdmin(name);
            }
            catch(oca_abuse e)
            {
                // A failed lookup is tolerated only when a metrics bag was found; otherwise it is
                // reported as SI_METRICS not found, and the original exception is dropped.
                if(m_metricsBag == null)
                {
                    throw new SDKException.PropertyNotFound(PropertyIDs.SI_METRICS);
                }
            }
            catch(SystemException e)
            {
                // The same rule applies to CORBA transport errors.
                if(m_metricsBag == null)
                {
                    throw new SDKException.PropertyNotFound(PropertyIDs.SI_METRICS);
                }
            }
        }
        
        // Either argument may be null: the OCA service admin when there is no administrator or the
        // first lookup failed, the bag when no name matched. A repeated call replaces the
        // ServiceAdmin.
        m_svcAdm = new ServiceAdmin(m_ocaServiceAdmin, m_metricsBag);
        m_svcAdm.setInfoStore(m_infoStore);
    }

    /**
     * Get the raw OCA ServiceAdmin object associated with this Administrator.
     */
    Object getOCAServiceAdmin()
    {
        // Null until initServiceAdmin obtains it.
        return m_ocaServiceAdmin;
    }
    
    //
    // String methods
    //
    String getStringProp(Integer propID)
            throws SDKException
    {
         // The property value is cast to String before placeholders in it are expanded.
         String value = ((String) m_svcAdm.getServerProperty(propID));
        return replacePlaceHolders(value);
    }
    
    protected String getStringProp(String property, 
                                   IConfigProperties props)
        throws SDKException {
        String value = (String)m_svcAdm.getServerProperty(property, props);
        return replacePlaceHolders(value);
    }
        
    String getStringMetric(String metric)
            throws SDKException
    {
        // Any metric type is returned through its toString(); a missing metric gives null.
        Object value = m_svcAdm.getMetric(metric);
        return value == null ? null : value.toString();
    }

    //
    // Int methods
    //
    int getIntProp(Integer propID)
            throws SDKException
    {
        // The typed getters below forward unchanged; only the string property getters expand
        // placeholders.
        return m_svcAdm.getIntProp(propID);
    }
    
    protected int getIntProp(String property, IConfigProperties props)
        throws SDKException {
        return m_svcAdm.getIntProp(property, props);
    }

    int getIntMetric(String metric)
            throws SDKException
    {
        return m_svcAdm.getIntMetric(metric);
    }

    //
    // Long methods
    //
    long getLongProp(Integer propID)
            throws SDKException
    {
        return m_svcAdm.getLongProp(propID);
    }

    long getLongMetric(String metric)
            throws SDKException
    {
        return m_svcAdm.getLongMetric(metric);
    }

    //
    // Boolean methods
    //
    boolean getBoolProp(Integer propID)
            throws SDKException
    {
        return m_svcAdm.getBoolProp(propID);
    }

    boolean getBoolProp(String property, IServiceConfigProperties props)
        throws SDKException {
        return m_svcAdm.getBoolProp(property, props);
    }

    boolean getBoolMetric(String metric)
            throws SDKException
    {
        return m_svcAdm.getBoolMetric(metric);
    }
    //
    // Double methods
    //
    double getDoubleProp(Integer propID)
            throws SDKException
    {
        return m_svcAdm.getDoubleProp(propID);
    }

    double getDoubleMetric(String metric)
            throws SDKException
    {
        return m_svcAdm.getDoubleMetric(metric);
    }
    
    //
    // Private methods
    //
    private String replacePlaceHolders(String value) throws SDKException
    {
        // 
        // Return as is when there is no placeholder or no server.
        // The placeholder check avoids loading the server object.
        //   
        if ((value.indexOf('%') < 0) || (m_server == null))
        {
            return value;
        }
        
        // Queries SI_PLACEHOLDERS of the node whose ID the server reports, once per Administrator.
        if (m_enterpriseNode == null) {
            //
            // Get what node this server is on
            // 
            int enterpriseNodeId = ((IServer)m_server).getEnterpriseNodeID();
            m_enterpriseNode = 
                (IEnterpriseNode)m_infoStore.query("select si_placeholders from ci_systemobjs where si_id = " + enterpriseNodeId).get(0);
        }
        
        INameValuePairs placeHolders = m_enterpriseNode.getPlaceholders();

        // Replace all %%
        Pattern pattern = Pattern.compile("%[^%]+%");  
        // The pattern needs at least one non-percent character between the two signs, so "%%" is
        // left as it is.
        Matcher matcher = pattern.matcher(value);
        StringBuffer buffer = new StringBuffer();
        while (matcher.find()) 
        {
            String placeHolder = matcher.group();
            // Splitting "%ROOT%" on '%' gives ["", "ROOT"], so index 1 is the bare name.
            placeHolder = placeHolder.split("%")[1];   
            String actualValue = placeHolders.getValue(placeHolder);
            // Placeholder values may hold '\' or '$' (e.g. paths), insert them literally
            matcher.appendReplacement(buffer, Matcher.quoteReplacement(actualValue));
        }
        // Copies the text after the last match; for example, "%ROOT%/logs" with ROOT set to
        // C:\data yields "C:\data/logs".
        matcher.appendTail(buffer);   
       
        return buffer.toString();
    }
}
