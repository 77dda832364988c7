package com.dranetor.sdk.ceTaglib;

import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.IInfoStore;
import com.dranetor.sdk.properties.internal.SDKPropertyBag;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;
import java.util.function.Function;

import javax.servlet.ServletContext;

import org.apache.struts.mock.MockHttpServletRequest;
import org.apache.struts.mock.MockHttpServletResponse;
import org.apache.struts.mock.MockHttpSession;
import org.apache.struts.mock.MockPageContext;
import org.apache.struts.mock.MockServletConfig;

/** Plain fakes of the page and of the repository objects that the tags read. */
final class CeTaglibFakes
{
    private CeTaglibFakes()
    {
    }

    static <T> T fake(Class<T> type, InvocationHandler handler)
    {
        // The proxy implements just the given interface, and every call on it goes to the handler.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class[] { type }, handler));
    }

    /** A page of a request in an HTTP session, in a web application whose context is given. */
    static MockPageContext page(MockHttpServletRequest request, ServletContext application)
    {
        // The session is attached to the request before the page context is built, so session
        // lookups through the page reach it.
        request.setHttpSession(new MockHttpSession(application));
        return new MockPageContext(new MockServletConfig(application), request, new MockHttpServletResponse());
    }

    /** A web application holding no attributes. */
    static ServletContext application()
    {
        return fake(ServletContext.class, (p, m, a) -> {
            // Every attribute lookup answers null, so the application holds no attributes.
            if (m.getName().equals("getAttribute")) return null;
            throw new UnsupportedOperationException(m.getName());
        });
    }

    static MockPageContext page()
    {
        return page(new MockHttpServletRequest(), application());
    }

    /** A repository object with these properties (the SI_* ids of CePropertyID). */
    static IInfoObject object(int id, int parentId, String progId, String title, Object... idValues)
    {
        SDKPropertyBag props = new SDKPropertyBag();
        // idValues holds id/value pairs, hence the step of 2; an odd count throws
        // ArrayIndexOutOfBoundsException at the last id.
        for (int i = 0; i < idValues.length; i += 2)
        {
            // A property bag as the value nests under its id; any other value is added as a plain
            // item.
            if (idValues[i + 1] instanceof SDKPropertyBag)
                props.addPropertyBag(idValues[i], (SDKPropertyBag) idValues[i + 1]);
            else
                props.addItem(idValues[i], idValues[i + 1], 0);
        }
        return fake(IInfoObject.class, (p, m, a) -> {
            switch (m.getName())
            {
            case "getID": return Integer.valueOf(id);
            case "getParentID": return Integer.valueOf(parentId);
            case "getProgID": return progId;
            case "getTitle": return title;
            case "properties": return props;
            default: throw new UnsupportedOperationException(m.getName());
            }
        });
    }

    /** The result of a query. */
    static IInfoObjects objects(IInfoObject... found)
    {
        List<IInfoObject> list = Arrays.asList(found);
        return fake(IInfoObjects.class, (p, m, a) -> {
            try
            {
                // Each call is forwarded to the method of the same name on the list; this works
                // for methods the list can run, such as those declared by List.
                return m.invoke(list, a);
            }
            catch (java.lang.reflect.InvocationTargetException e)
            {
                // The reflective wrapper is removed so callers see the list's own exception, such
                // as IndexOutOfBoundsException.
                throw e.getCause();
            }
        });
    }

    /** A repository that answers each query as given, and keeps the queries it was asked. */
    static IInfoStore infoStore(List<String> queries, Function<String, IInfoObjects> answer)
    {
        return fake(IInfoStore.class, (p, m, a) -> {
            // Only query with one String argument is answered; the query is recorded before the
            // answer is computed, so it stays in the list even if the answer throws.
            if (m.getName().equals("query") && a.length == 1 && a[0] instanceof String)
            {
                queries.add((String) a[0]);
                return answer.apply((String) a[0]);
            }
            throw new UnsupportedOperationException(m.getName());
        });
    }
}
