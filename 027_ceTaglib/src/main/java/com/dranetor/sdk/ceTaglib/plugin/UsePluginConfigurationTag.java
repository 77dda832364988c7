/*
 * A JSP tag that resolves an application by name and publishes plugin configuration wrappers under
 * the var attribute in the given scope. The name comes from the name attribute, or from the
 * servlet context's init parameter when that attribute is empty. Without an object attribute, it
 * exposes a list wrapping each configuration of the application whose prog ID the info store's
 * plugin manager recognizes. Otherwise it takes the named info object, follows any shortcut chain
 * through info store queries to its final target, and wraps the configuration for that target's
 * prog ID together with source and target. When no configuration is found, or a shortcut's target
 * is missing, the var attribute is removed instead.
 */
package com.dranetor.sdk.ceTaglib.plugin;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.CePropertyID;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.IInfoStore;
import com.dranetor.sdk.occa.pluginmgr.IPluginMgr;
import com.dranetor.sdk.plugin.desktop.shortcut.IShortcut;
import com.dranetor.webapp.exception.WebException;
import com.dranetor.webapp.framework.AppMgrFactory;
import com.dranetor.webapp.framework.IApplication;
import com.dranetor.webapp.framework.IPluginConfiguration;
import com.dranetor.webapp.util.html.RequestUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.servlet.ServletContext;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.log4j.Logger;

public class UsePluginConfigurationTag extends TagSupport{
    private static final Logger LOG = Logger.getLogger(UsePluginConfigurationTag.class.getName());
 
    /**
     * Attribute name of the source info object; null switches doStartTag to list-all mode.
     */
    private String m_object;
    /**
     * Attribute name under which the info store is found in any page scope.
     */
    private String m_infostore;

    private String m_name;
    private String m_var;
    private String m_scope;
    /**
     * Comma-separated column list used in the SELECT that resolves shortcut targets.
     */
    private String m_properties;

    private static final String APPLICATION_NAME_INIT_KEY = "applicationName";
    
    public UsePluginConfigurationTag() {
        super();
        init();
    }    

    /**
     * Restores every attribute to its default; called by the constructor and by release so a
     * reused tag instance carries no values from an earlier use.
     */
    private void init() {
        m_infostore = null;
        m_scope = null;
        m_var = null;
        m_name = null;
        m_object = null; 
        m_properties = "SI_ID, SI_NAME, SI_PARENTID, SI_DESCRIPTION, "
                        + "SI_UPDATE_TS, SI_OWNER, SI_PROGID, SI_ALIAS_TARGETID, "
                        + "SI_LAST_SUCCESSFUL_INSTANCE_ID, SI_CHILDREN, SI_HASSAVEDDATA";
    }
    
    /* (non-Javadoc)
     * @see javax.servlet.jsp.tagext.Tag#doStartTag()
     */
    public int doStartTag() throws JspException {
        try {
            String appName = getName();
            if (appName == null || appName.length() == 0) {
                ServletContext ctx = pageContext.getServletContext();
                appName = ctx.getInitParameter(APPLICATION_NAME_INIT_KEY);
            }   
            // assertLog only logs when the condition is false; execution continues either way.
            LOG.assertLog(appName != null, "name shouldn't be null");

            IInfoStore infoStore =  getInfoStore(pageContext);
            IApplication application =  AppMgrFactory.getApplicationMgr()
                    .getApplication(appName);

            String objName = getObject();
            //If objName isn't given, expose all available plugin configurations
            if (objName == null) {
                RequestUtils.setAttribute(pageContext, getVar(), getAllPlugins(application, infoStore), getScope());
                return EVAL_BODY_INCLUDE;
            }
            
            // findAttribute searches page, request, session and then application scope.
            IInfoObject srcObject = (IInfoObject)pageContext.findAttribute(objName);
            LOG.assertLog(srcObject != null, "source shouldn't be null");

            IInfoObject targetObject = srcObject;
            String progID = (String) srcObject.properties().getProperty(
                    CePropertyID.SI_PROGID).getValue();
            
            LOG.assertLog(progID != null, "progID shouldn't be null");
            
            // The appended columns make each queried target carry its prog ID and alias target ID,
            // unless "*" already selects everything; for example "SI_ID, SI_NAME" becomes "SI_ID,
            // SI_NAME,SI_ALIAS_TARGETID,SI_PROGID".
            String tmpProps = getProperties();
            // always need SI_ALIAS_TARGETID and SI_PROGID
            if (tmpProps.indexOf("SI_ALIAS_TARGETID") == -1
                    && !tmpProps.trim().equalsIgnoreCase("*"))
                tmpProps += ",SI_ALIAS_TARGETID";
            if (tmpProps.indexOf("SI_PROGID") == -1
                    && !tmpProps.trim().equalsIgnoreCase("*"))
                tmpProps += ",SI_PROGID";
            
            // Set when a shortcut's target is absent, so that no configuration is looked up.
            boolean orphan = false;
            // follow successive shortcuts
            // until a non-shortcut is reached
            while (progID.equals("CrystalEnterprise.Shortcut")) {
                IShortcut shortcut = (IShortcut)targetObject;
                int targetID = shortcut.getTargetID();
                IInfoObjects targetObjects = infoStore.query("SELECT TOP 1 " + tmpProps
                        + " FROM CI_INFOOBJECTS WHERE SI_ID=" + targetID);
                LOG.assertLog(targetObjects.size() == 1,
                        "doStartTag(): should have one object");

                // An empty result leaves targetObject as the last shortcut reached.
                if(targetObjects.size()<1){  //When source is orphan shortcut                  
                    orphan = true;
                    break;
                }
                targetObject = (IInfoObject)targetObjects.get(0);
                progID = (String) targetObject.properties().getProperty(
                        CePropertyID.SI_PROGID).getValue();
            }
            
            IPluginConfiguration pluginconfig = null;
            if(!orphan){
                pluginconfig = application.getPluginConfiguration(progID);
            }
            if (pluginconfig != null) {
                // The source stays the object named on the page; the target is the end of the
                // shortcut chain, the same object as the source when it was not a shortcut.
                PluginConfigurationWrapper myPluginConfigWrapper = new PluginConfigurationWrapper();
                myPluginConfigWrapper.setPluginConfig(pluginconfig);
                myPluginConfigWrapper.setSource(srcObject);
                myPluginConfigWrapper.setTarget(targetObject);
                RequestUtils.setAttribute(pageContext, getVar(),
                        myPluginConfigWrapper, getScope());
            }
            else {
                // no configuration: remove the attribute so the UI sees none
                RequestUtils.removeAttribute(pageContext, getVar(), getScope());
            }
            return EVAL_BODY_INCLUDE;
        }
        catch (WebException ex) {
            // Failures from the web framework and from the SDK both reach the page as a
            // JspException wrapping the cause.
            throw new JspException(ex);
        }
        catch (SDKException ex) {
            throw new JspException(ex);
        }
    }
    
    /**
     * getPluginInfo serves only as a membership test: configurations whose prog ID makes it throw
     * SDKException are dropped. The rest keep the order of the application's collection and have
     * no source or target set.
     */
    private Collection getAllPlugins(IApplication application, IInfoStore infoStore) throws WebException {
        IPluginMgr pm = infoStore.getPluginMgr();
        Collection allPlugins = application.getPluginConfigurations();
        List resultList = new ArrayList(allPlugins.size());
        for (Iterator it = allPlugins.iterator(); it.hasNext();) {
            IPluginConfiguration pluginConfig = (IPluginConfiguration)it.next();
            String progId = pluginConfig.getProgID();
            try {
                pm.getPluginInfo(progId);
            }
            catch (SDKException excep) {
                // skip plugins not known to the plugin manager
                continue;
            }
            PluginConfigurationWrapper pcw = new PluginConfigurationWrapper();
            pcw.setPluginConfig(pluginConfig);
            resultList.add(pcw);
        }
        return resultList;
    }
    
    /**
     * Returns whatever is stored under the infostore attribute name in any scope, cast to
     * IInfoStore.
     */
    private IInfoStore getInfoStore(PageContext pageContext) {
        String infoStoreName = getInfostore();
        Object obj = pageContext.findAttribute(infoStoreName);
        return (IInfoStore)obj;
    }

    /**
     * The container calls this before the handler is discarded or reused; init then restores the
     * default property list and clears the other attributes.
     */
    public void release() {
        super.release();
        init();
    }
    /** public getters/setters for all the tag attributes **/

    public String getName() {
        return m_name;
    }
    
    public void setName(String name) {
        m_name = name;
    }
    
    public String getObject() {
        return m_object;
    }

    public void setObject(String object) {
        m_object = object;
    }

    public String getVar() {
        return m_var;
    }
    
    /**
     * Scope name handed to RequestUtils when setting or removing var.
     */
    public String getScope() {
        return m_scope;
    }
    
    public void setVar(String var) {
        m_var = var;
    }
    
    public void setScope(String scope) {
        m_scope = scope;
    }

    public String getProperties() {
        return m_properties;
    }
    
    public void setProperties(String properties) {
        m_properties = properties;
    }

    public String getInfostore() {
        return m_infostore;
    }
    
    public void setInfostore(String istore) {
        m_infostore = istore;
    }
}
