/*
 * Tests UsePluginConfigurationTag, which stores under var a PluginConfigurationWrapper for an info
 * object's kind, following shortcuts to the object they finally lead to, or a collection of
 * configurations when no object is named. Every fake is a java.lang.reflect.Proxy: objects that
 * are both IInfoObject and IShortcut, a plugin manager that throws PluginNotFound only for the
 * folder type, and an InfoStore that answers each query by its trailing SI_ID from a map and
 * records the text. page builds a Struts mock page whose session shares the fake servlet context,
 * with the store in session scope.
 */
package com.dranetor.sdk.ceTaglib.plugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.CePropertyID;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.IInfoStore;
import com.dranetor.sdk.occa.pluginmgr.IPluginMgr;
import com.dranetor.sdk.plugin.desktop.shortcut.IShortcut;
import com.dranetor.sdk.properties.internal.SDKPropertyBag;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.Tag;

import org.apache.struts.mock.MockHttpServletRequest;
import org.apache.struts.mock.MockHttpServletResponse;
import org.apache.struts.mock.MockHttpSession;
import org.apache.struts.mock.MockPageContext;
import org.apache.struts.mock.MockServletConfig;
import org.junit.jupiter.api.Test;

class UsePluginConfigurationTagTest
{
    private final List<String> queries = new ArrayList<String>();

    private static Object fake(Class<?>[] types, InvocationHandler handler)
    {
        return Proxy.newProxyInstance(UsePluginConfigurationTagTest.class.getClassLoader(), types, handler);
    }

    /** A repository object of that kind; a shortcut also gives its target. */
    private static IInfoObject object(int id, String progID, int targetID)
    {
        SDKPropertyBag props = new SDKPropertyBag();
        props.addItem(CePropertyID.SI_PROGID, progID, 0);
        // Every object also implements IShortcut, so the tag can read getTargetID from any of
        // them; only getID, getTargetID and properties are answered, and any other call throws.
        return (IInfoObject) fake(new Class<?>[] { IInfoObject.class, IShortcut.class }, (p, m, a) -> {
            switch (m.getName())
            {
            case "getID": return Integer.valueOf(id);
            case "getTargetID": return Integer.valueOf(targetID);
            case "properties": return props;
            default: throw new UnsupportedOperationException(m.getName());
            }
        });
    }

    /** A page of the test application, with the repository holding these objects by id. */
    private PageContext page(Map<Integer, IInfoObject> repository)
    {
        IPluginMgr plugins = (IPluginMgr) fake(new Class<?>[] { IPluginMgr.class }, (p, m, a) -> {
            // Only a getPluginInfo call for the folder type throws; every other call on the
            // manager returns null.
            if (m.getName().equals("getPluginInfo") && "CrystalEnterprise.Folder".equals(a[0]))
                throw new SDKException.PluginNotFound("CrystalEnterprise.Folder");
            return null;
        });
        IInfoStore store = (IInfoStore) fake(new Class<?>[] { IInfoStore.class }, (p, m, a) -> {
            // getPluginMgr is answered without being recorded; any other call is taken as a query
            // whose first argument is the text.
            if (m.getName().equals("getPluginMgr")) return plugins;
            queries.add((String) a[0]);
            // The greedy pattern removes everything up to the last SI_ID=, so "... WHERE
            // SI_ID=902" gives 902; an id not in the map gives an empty list.
            IInfoObject found = repository.get(Integer.valueOf(((String) a[0]).replaceAll(".*SI_ID=", "")));
            List<IInfoObject> result = found == null ? List.of() : List.of(found);
            // The result proxy forwards each call by invoking the same Method on the list.
            return fake(new Class<?>[] { IInfoObjects.class }, (q, n, b) -> n.invoke(result, b));
        });
        ServletContext application = (ServletContext) fake(new Class<?>[] { ServletContext.class }, (p, m, a) -> {
            // Every init parameter of the context returns ceTaglibTestApp, and every other context
            // call returns null.
            if (m.getName().equals("getInitParameter")) return "ceTaglibTestApp";
            return null;
        });
        MockHttpServletRequest request = new MockHttpServletRequest(new MockHttpSession(application));
        PageContext page = new MockPageContext(new MockServletConfig(application), request, new MockHttpServletResponse());
        page.setAttribute("is", store, PageContext.SESSION_SCOPE);
        return page;
    }

    private static UsePluginConfigurationTag tag(PageContext page, String object)
    {
        UsePluginConfigurationTag tag = new UsePluginConfigurationTag();
        tag.setPageContext(page);
        tag.setInfostore("is");
        tag.setVar("config");
        tag.setObject(object);
        return tag;
    }

    @Test
    void aShortcutGetsTheConfigurationOfTheObjectItLeadsTo() throws Exception
    {
        IInfoObject report = object(900, "CrystalEnterprise.Report", 0);
        IInfoObject shortcut = object(901, "CrystalEnterprise.Shortcut", 902);
        // Shortcut 901 leads to 902, itself a shortcut, which leads to report 900. Only 902 and
        // 900 are queried, so the tag starts from the given object and makes two queries.
        PageContext page = page(Map.of(902, object(902, "CrystalEnterprise.Shortcut", 900), 900, report));
        page.setAttribute("doc", shortcut);

        assertEquals(Tag.EVAL_BODY_INCLUDE, tag(page, "doc").doStartTag());

        PluginConfigurationWrapper config = (PluginConfigurationWrapper) page.getAttribute("config");
        assertEquals("CrystalEnterprise.Report", config.getPluginConfig().getProgID());
        // The wrapper keeps the shortcut the page named as its source and the report at the end of
        // the chain as its target.
        assertSame(shortcut, config.getSource());
        assertSame(report, config.getTarget());
        assertEquals(2, queries.size());
        assertEquals("SELECT TOP 1 SI_ID, SI_NAME, SI_PARENTID, SI_DESCRIPTION, SI_UPDATE_TS, SI_OWNER, SI_PROGID, "
            + "SI_ALIAS_TARGETID, SI_LAST_SUCCESSFUL_INSTANCE_ID, SI_CHILDREN, SI_HASSAVEDDATA FROM CI_INFOOBJECTS WHERE SI_ID=902",
            queries.get(0));
    }

    @Test
    void anOrphanShortcutOrAnUnconfiguredKindHasNoConfiguration() throws Exception
    {
        PageContext page = page(Map.of());
        // A value stored beforehand shows that the tag removes it rather than leaving it in place.
        page.setAttribute("config", "earlier");
        // The target 902 is not in the repository, so the chain ends with nothing and no
        // configuration is stored.
        page.setAttribute("doc", object(901, "CrystalEnterprise.Shortcut", 902));
        tag(page, "doc").doStartTag();
        assertNull(page.getAttribute("config"));

        // For this kind the plugin manager's getPluginInfo returns null, and again nothing is
        // stored.
        page.setAttribute("doc", object(905, "CrystalEnterprise.Txt", 0));
        tag(page, "doc").doStartTag();
        assertNull(page.getAttribute("config"));
    }

    @Test
    void withoutAnObjectItListsTheConfigurationsThePluginManagerKnows() throws Exception
    {
        PageContext page = page(Map.of());
        // No object name is set, so the tag stores a collection instead of one wrapper.
        tag(page, null).doStartTag();

        Collection all = (Collection) page.getAttribute("config");
        assertEquals(1, all.size());
        assertEquals("CrystalEnterprise.Report", ((PluginConfigurationWrapper) all.iterator().next()).getPluginConfig().getProgID());
    }
}
