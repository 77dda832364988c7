/*
 * Implements every InfoStoreEx4Operations call by forwarding it to an IProxyHandler instead of
 * calling a stub directly. Each method packs its arguments into an Object array in parameter
 * order, with ints boxed as Integer and holders passed as the same objects. It then calls invoke
 * with the matching static Method and the shared context map. Methods that return int unbox the
 * Integer that the handler returns. oca_abuse passes through unchanged, and any other exception is
 * rethrown by a cast to RuntimeException.
 */
package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.enterprise.ocaframework.IProxyHandler;
import com.dranetor.enterprise.ocaframework.ProxyHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.SeqAnyHolder;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoCollectionListener;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoObjectWireIteratorBatch3Holder;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoObjectWireIteratorEx3Holder;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoObjectWireIteratorHolder;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoStoreEx4Operations;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoWireObjectIDExsHolder;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoWireObjectIDsHolder;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoWireObjects3Holder;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoWireObjectsBatch3Holder;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoWireObjectsHolder;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.UIDsHolder;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.info_wire_ob;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.info_wire_ob3;

import java.lang.reflect.Method;
import java.util.Map;

/**
 * Routes each InfoStoreEx4Operations call through the proxy handler (the managed service), using
 * a reflective Method and an argument array, so that the call gets the managed service's
 * failover and retries.
 */
class _InfoStoreEx4Proxy implements InfoStoreEx4Operations
{
    /**
     * Looked up once when the class loads. The name and the parameter classes must match a
     * declared method of InfoStoreEx4Operations exactly, because together they select the overload
     * that the handler runs.
     */
    private static final Method QUERY =
        ProxyHelper.method(
            InfoStoreEx4Operations.class,
            "query",
            new Class[]
            {
                int.class,
                String.class,
                InfoWireObjectsHolder.class
            });

    /**
     * Same shape as QUERY except for the second parameter. The array class literal info_wire_ob[],
     * not the element class, is what matches the signature.
     */
    private static final Method COMMIT =
        ProxyHelper.method(
            InfoStoreEx4Operations.class,
            "commit",
            new Class[]
            {
                int.class,
                info_wire_ob[].class,
                InfoWireObjectsHolder.class
            });

    /**
     * The empty Class array selects the no-argument free, so invoke must get an empty argument
     * array as well.
     */
    private static final Method FREE =
        ProxyHelper.method(
            InfoStoreEx4Operations.class,
            "free",
            new Class[]
            {
            });

    /**
     * Two int parameters, so register_query boxes both its first and its third argument. The
     * listener goes in as the object reference.
     */
    private static final Method REGISTER_QUERY =
        ProxyHelper.method(
            InfoStoreEx4Operations.class,
            "register_query",
            new Class[]
            {
                int.class,
                String.class,
                int.class,
                InfoCollectionListener.class
            });

    /**
     * One int parameter, so unregister_query wraps it in a one-element array.
     */
    private static final Method UNREGISTER_QUERY =
        ProxyHelper.method(
            InfoStoreEx4Operations.class,
            "unregister_query",
            new Class[]
            {
                int.class
            });

    /**
     * Same int-plus-holder shape as GET_UIDS. prepare_commit returns the handler's Integer, but
     * getUIDs discards it.
     */
    private static final Method PREPARE_COMMIT =
        ProxyHelper.method(
            InfoStoreEx4Operations.class,
            "prepare_commit",
            new Class[]
            {
                int.class,
                InfoWireObjectIDsHolder.class
            });

    /**
     * Two holders follow the string. Their order here must line up with the argument array built
     * in queryEx.
     */
    private static final Method QUERY_EX =
        ProxyHelper.method(
            InfoStoreEx4Operations.class,
            "queryEx",
            new Class[]
            {
                int.class,
                String.class,
                InfoWireObjectsHolder.class,
                InfoObjectWireIteratorHolder.class
            });

    /**
     * Takes the Ex holder type for IDs rather than the one PREPARE_COMMIT uses, so each lookup
     * resolves to its own method even though both start with an int.
     */
    private static final Method PREPARE_COMMIT_EX2 =
        ProxyHelper.method(
            InfoStoreEx4Operations.class,
            "prepare_commitEx2",
            new Class[]
            {
                int.class,
                InfoWireObjectIDExsHolder.class
            });

    private static final Method GET_UIDS =
        ProxyHelper.method(
            InfoStoreEx4Operations.class,
            "getUIDs",
            new Class[]
            {
                int.class,
                UIDsHolder.class
            });

    /**
     * The Ex3 lookups begin with two int parameters, so each of their methods boxes two leading
     * values before the rest.
     */
    private static final Method QUERY_EX3 =
        ProxyHelper.method(
            InfoStoreEx4Operations.class,
            "queryEx3",
            new Class[]
            {
                int.class,
                int.class,
                String.class,
                InfoWireObjects3Holder.class,
                InfoObjectWireIteratorEx3Holder.class
            });

    private static final Method COMMIT_EX3 =
        ProxyHelper.method(
            InfoStoreEx4Operations.class,
            "commitEx3",
            new Class[]
            {
                int.class,
                int.class,
                info_wire_ob3[].class,
                InfoWireObjects3Holder.class
            });

    private static final Method PREPARE_COMMIT_EX3 =
        ProxyHelper.method(
            InfoStoreEx4Operations.class,
            "prepare_commitEx3",
            new Class[]
            {
                int.class,
                int.class,
                InfoWireObjectIDExsHolder.class
            });

    /**
     * freeEx3 takes an int while free takes nothing, so each name resolves to its own method.
     */
    private static final Method FREE_EX3 =
        ProxyHelper.method(
            InfoStoreEx4Operations.class,
            "freeEx3",
            new Class[]
            {
                int.class
            });

    private static final Method GET_UIDS_EX3 =
        ProxyHelper.method(
            InfoStoreEx4Operations.class,
            "getUIDsEx3",
            new Class[]
            {
                int.class,
                int.class,
                UIDsHolder.class
            });

    /**
     * Six parameters, the last two both SeqAnyHolder. Their order in commitEx4's array decides
     * which holder receives which sequence.
     */
    private static final Method COMMIT_EX4 =
        ProxyHelper.method(
            InfoStoreEx4Operations.class,
            "commitEx4",
            new Class[]
            {
                int.class,
                int.class,
                info_wire_ob3[].class,
                InfoWireObjects3Holder.class,
                SeqAnyHolder.class,
                SeqAnyHolder.class
            });

    /**
     * The parameter is the String array class, so the queries array travels as a single argument.
     */
    private static final Method BATCH_QUERY =
        ProxyHelper.method(
            InfoStoreEx4Operations.class,
            "batchQuery",
            new Class[]
            {
                int.class,
                String[].class,
                InfoWireObjectsBatch3Holder.class,
                InfoObjectWireIteratorBatch3Holder.class
            });

    /** The handler for the real stub */
    private IProxyHandler m_handler;

    /** Context values per-client or per-server. */
    private Map m_context;

    /**
     * Package-private constructor. The handler given here serves every later call.
     */
    _InfoStoreEx4Proxy(IProxyHandler handler)
    {
        m_handler = handler;
        // Nothing in this class reassigns m_context, so every invoke receives NO_CONTEXT.
        m_context = IProxyHandler.NO_CONTEXT;
    }

    /**
     * The handler must return an Integer for QUERY, since a null result would fail in intValue
     * with a NullPointerException.
     */
    public int query(int _ob_a0, String _ob_a1, InfoWireObjectsHolder _ob_ah2) throws oca_abuse
    {
        // Order follows the QUERY parameter list: the boxed int, the string, then the holder
        // itself, so values placed in it reach the caller.
        Object[] p = new Object[] { Integer.valueOf(_ob_a0), _ob_a1, _ob_ah2 };
        try
        {
            return ((Integer) m_handler.invoke(QUERY, p, m_context)).intValue();
        }
        catch (oca_abuse ex)
        {
            // oca_abuse is caught before the generic branch, so it reaches the caller as the
            // declared checked exception instead of going through the cast below.
            throw ex;
        }
        catch (Exception ex)
        {
            // The cast succeeds only for unchecked exceptions, so the handler must raise no
            // checked exception other than oca_abuse.
            throw (RuntimeException) ex;
        }
    }

    public int commit(int _ob_a0, info_wire_ob[] _ob_a1, InfoWireObjectsHolder _ob_ah2) throws oca_abuse
    {
        Object[] p = new Object[] { Integer.valueOf(_ob_a0), _ob_a1, _ob_ah2 };
        try
        {
            return ((Integer) m_handler.invoke(COMMIT, p, m_context)).intValue();
        }
        catch (oca_abuse ex)
        {
            throw ex;
        }
        catch (Exception ex)
        {
            throw (RuntimeException) ex;
        }
    }

    /**
     * free declares no oca_abuse, so it has only the generic catch. The handler's return value is
     * ignored.
     */
    public void free()
    {
        Object[] p = new Object[] { };
        try
        {
            m_handler.invoke(FREE, p, m_context);
        }
        catch (Exception ex)
        {
            throw (RuntimeException) ex;
        }
    }

    public int register_query(int _ob_a0, String _ob_a1, int _ob_a2, InfoCollectionListener _ob_a3) throws oca_abuse
    {
        // Both ints are boxed. The listener sits unchanged at index 3, matching its place in
        // REGISTER_QUERY.
        Object[] p = new Object[] { Integer.valueOf(_ob_a0), _ob_a1, Integer.valueOf(_ob_a2), _ob_a3 };
        try
        {
            return ((Integer) m_handler.invoke(REGISTER_QUERY, p, m_context)).intValue();
        }
        catch (oca_abuse ex)
        {
            throw ex;
        }
        catch (Exception ex)
        {
            throw (RuntimeException) ex;
        }
    }

    public void unregister_query(int _ob_a0) throws oca_abuse
    {
        Object[] p = new Object[] { Integer.valueOf(_ob_a0) };
        try
        {
            // Void operation: the handler's return is discarded and only its exceptions matter.
            m_handler.invoke(UNREGISTER_QUERY, p, m_context);
        }
        catch (oca_abuse ex)
        {
            throw ex;
        }
        catch (Exception ex)
        {
            throw (RuntimeException) ex;
        }
    }

    public int prepare_commit(int _ob_a0, InfoWireObjectIDsHolder _ob_ah1) throws oca_abuse
    {
        Object[] p = new Object[] { Integer.valueOf(_ob_a0), _ob_ah1 };
        try
        {
            return ((Integer) m_handler.invoke(PREPARE_COMMIT, p, m_context)).intValue();
        }
        catch (oca_abuse ex)
        {
            throw ex;
        }
        catch (Exception ex)
        {
            throw (RuntimeException) ex;
        }
    }

    public int queryEx(int _ob_a0, String _ob_a1, InfoWireObjectsHolder _ob_ah2, InfoObjectWireIteratorHolder _ob_ah3) throws oca_abuse
    {
        Object[] p = new Object[] { Integer.valueOf(_ob_a0), _ob_a1, _ob_ah2, _ob_ah3 };
        try
        {
            return ((Integer) m_handler.invoke(QUERY_EX, p, m_context)).intValue();
        }
        catch (oca_abuse ex)
        {
            throw ex;
        }
        catch (Exception ex)
        {
            throw (RuntimeException) ex;
        }
    }

    public int prepare_commitEx2(int _ob_a0, InfoWireObjectIDExsHolder _ob_ah1) throws oca_abuse
    {
        Object[] p = new Object[] { Integer.valueOf(_ob_a0), _ob_ah1 };
        try
        {
            return ((Integer) m_handler.invoke(PREPARE_COMMIT_EX2, p, m_context)).intValue();
        }
        catch (oca_abuse ex)
        {
            throw ex;
        }
        catch (Exception ex)
        {
            throw (RuntimeException) ex;
        }
    }

    public void getUIDs(int _ob_a0, UIDsHolder _ob_ah1) throws oca_abuse
    {
        Object[] p = new Object[] { Integer.valueOf(_ob_a0), _ob_ah1 };
        try
        {
            // getUIDs returns void, so its results reach the caller only through the UIDsHolder
            // passed in.
            m_handler.invoke(GET_UIDS, p, m_context);
        }
        catch (oca_abuse ex)
        {
            throw ex;
        }
        catch (Exception ex)
        {
            throw (RuntimeException) ex;
        }
    }

    public int queryEx3(int _ob_a0, int _ob_a1, String _ob_a2, InfoWireObjects3Holder _ob_ah3, InfoObjectWireIteratorEx3Holder _ob_ah4) throws oca_abuse
    {
        // The two leading ints are boxed in order. Swapping them would still match the parameter
        // types and would pass the wrong values without any error.
        Object[] p = new Object[] { Integer.valueOf(_ob_a0), Integer.valueOf(_ob_a1), _ob_a2, _ob_ah3, _ob_ah4 };
        try
        {
            return ((Integer) m_handler.invoke(QUERY_EX3, p, m_context)).intValue();
        }
        catch (oca_abuse ex)
        {
            throw ex;
        }
        catch (Exception ex)
        {
            throw (RuntimeException) ex;
        }
    }

    public int commitEx3(int _ob_a0, int _ob_a1, info_wire_ob3[] _ob_a2, InfoWireObjects3Holder _ob_ah3) throws oca_abuse
    {
        Object[] p = new Object[] { Integer.valueOf(_ob_a0), Integer.valueOf(_ob_a1), _ob_a2, _ob_ah3 };
        try
        {
            return ((Integer) m_handler.invoke(COMMIT_EX3, p, m_context)).intValue();
        }
        catch (oca_abuse ex)
        {
            throw ex;
        }
        catch (Exception ex)
        {
            throw (RuntimeException) ex;
        }
    }

    public int prepare_commitEx3(int _ob_a0, int _ob_a1, InfoWireObjectIDExsHolder _ob_ah2) throws oca_abuse
    {
        Object[] p = new Object[] { Integer.valueOf(_ob_a0), Integer.valueOf(_ob_a1), _ob_ah2 };
        try
        {
            return ((Integer) m_handler.invoke(PREPARE_COMMIT_EX3, p, m_context)).intValue();
        }
        catch (oca_abuse ex)
        {
            throw ex;
        }
        catch (Exception ex)
        {
            throw (RuntimeException) ex;
        }
    }

    public void freeEx3(int _ob_a0)
    {
        Object[] p = new Object[] { Integer.valueOf(_ob_a0) };
        try
        {
            // Same pattern as free, but with one boxed int. freeEx3 declares no oca_abuse, so
            // there is only the generic catch.
            m_handler.invoke(FREE_EX3, p, m_context);
        }
        catch (Exception ex)
        {
            throw (RuntimeException) ex;
        }
    }

    public void getUIDsEx3(int _ob_a0, int _ob_a1, UIDsHolder _ob_ah2) throws oca_abuse
    {
        Object[] p = new Object[] { Integer.valueOf(_ob_a0), Integer.valueOf(_ob_a1), _ob_ah2 };
        try
        {
            // The handler's return is discarded, so output arrives only through the UIDsHolder at
            // index 2.
            m_handler.invoke(GET_UIDS_EX3, p, m_context);
        }
        catch (oca_abuse ex)
        {
            throw ex;
        }
        catch (Exception ex)
        {
            throw (RuntimeException) ex;
        }
    }

    public int commitEx4(int requestId, int commitArg, info_wire_ob3[] objects, InfoWireObjects3Holder result, SeqAnyHolder errors, SeqAnyHolder warnings) throws oca_abuse
    {
        // Two boxed ints, the objects array, the result holder, then the two SeqAnyHolder
        // instances, in the positions named errors and warnings.
        Object[] p = new Object[] { Integer.valueOf(requestId), Integer.valueOf(commitArg), objects, result, errors, warnings };
        try
        {
            return ((Integer) m_handler.invoke(COMMIT_EX4, p, m_context)).intValue();
        }
        catch (oca_abuse ex)
        {
            throw ex;
        }
        catch (Exception ex)
        {
            throw (RuntimeException) ex;
        }
    }

    public void batchQuery(int requestId, String[] queries, InfoWireObjectsBatch3Holder objects, InfoObjectWireIteratorBatch3Holder iterators) throws oca_abuse
    {
        // The queries array is one element of p, not spread out, which matches the single String[]
        // parameter of BATCH_QUERY.
        Object[] p = new Object[] { Integer.valueOf(requestId), queries, objects, iterators };
        try
        {
            // Void operation: results come back only through the objects and iterators holders.
            m_handler.invoke(BATCH_QUERY, p, m_context);
        }
        catch (oca_abuse ex)
        {
            throw ex;
        }
        catch (Exception ex)
        {
            throw (RuntimeException) ex;
        }
    }
}
