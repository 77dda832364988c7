/*
 * Specializes Category initialization so that, once the base class has loaded the object, its
 * SI_PARENTID property is forced to 0. The public initialize checks the shared
 * LoggingContextAspect counter. When no counted SDK call is in progress it goes through a helper
 * that opens a trace scope; otherwise it runs the body directly. The body keeps the counter raised
 * while it runs, so SDK methods it reaches skip their own tracing. The static join point that
 * names the trace scope is built at class load, before any call can need it.
 */
package com.torvevia.sdk.plugin.desktop.personalcategory.internal;

import com.torvevia.sdk.aspect.LoggingContextAspect;
import com.torvevia.sdk.plugin.desktop.category.internal.Category;
import com.torvevia.sdk.utils.internal.TraceHelper;
import com.dranetor.celib.holder.BooleanHolder;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.ObjectID_Ex;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.sap.tracelog.Scope;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

public class PersonalCategory extends Category
{
    /**
     * Static description of the initialize execution, used only to name the trace scope; the
     * static initializer below assigns it once.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;

    static
    {
        // Runs during class initialization, so the join point is set before any instance's
        // initialize can be traced.
        ajc$preClinit();
    }

    @Override
    public void initialize(ISecuritySession session, IInfoObjects collection, ObjectID_Ex id, short type) throws SDKException
    {
        // only trace when not already inside an SDK call
        if (!LoggingContextAspect.ajc$cflowCounter$0.isValid())
        {
            // Outermost call: the helper runs the same body inside a trace scope, and the return
            // keeps the untraced call below from running the body a second time.
            initialize_aroundBody1$advice( this, session, collection, id, type, LoggingContextAspect.aspectOf(), null,
                    ajc$tjp_0 );
            return;
        }
        initialize_aroundBody0( this, session, collection, id, type );
    }

    private static final void initialize_aroundBody0(PersonalCategory ajc$this, ISecuritySession session,
            IInfoObjects collection, ObjectID_Ex id, short type) throws SDKException
    {
        // The counter is raised before the base call, so nested SDK methods reached from it see a
        // valid counter and do not open trace scopes of their own.
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try
        {
            // Goes through the private accessor because a static method cannot use super. The base
            // initialization must run first so that the parent ID written next wins over anything
            // it loaded.
            ajc$this.super$initialize(session, collection, id, type);
               
            ajc$this.properties().setProperty( PropertyIDs.SI_PARENTID, 0 );
        }
        finally
        {
            // Lowered in finally so that an SDKException from the base call still restores the
            // count; a leftover increment would leave the counter valid and suppress tracing of
            // later outermost calls.
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }

    // wraps the call in a trace scope named after the simple class name and method name
    private static final Object initialize_aroundBody1$advice(PersonalCategory ajc$this, ISecuritySession session,
            IInfoObjects collection, ObjectID_Ex id, short type, LoggingContextAspect ajc$aspectInstance,
            AroundClosure ajc$aroundClosure, JoinPoint.StaticPart thisJoinPointStaticPart) throws SDKException
    {
        String className = thisJoinPointStaticPart.getSignature().getDeclaringTypeName();
        // Reduces the qualified type name to its simple name: for
        // com.torvevia.sdk.plugin.desktop.personalcategory.internal.PersonalCategory, the last
        // dot's index plus one starts the substring, giving PersonalCategory. A name without a dot
        // stays whole.
        int lastIndex = className.lastIndexOf('.');
        if (lastIndex != -1)
        {
            lastIndex++;
            className = className.substring(lastIndex);
        }
        String methodName = thisJoinPointStaticPart.getSignature().getName();
        BooleanHolder setBySDK = new BooleanHolder();
        // The same holder goes to the pop in finally, which closes the scope even when the body
        // throws.
        Scope.Scoper scoper = TraceHelper.push(className, methodName, setBySDK);
        try
        {
            AroundClosure closure = ajc$aroundClosure;
            initialize_aroundBody0(ajc$this, session, collection, id, type);
            // initialize returns void, so this helper's Object result is always null and its
            // caller ignores it.
            return null;
        }
        finally
        {
            TraceHelper.pop(scoper, setBySDK);
        }
    }

    private static void ajc$preClinit()
    {
        Factory factory = new Factory("PersonalCategory.java", PersonalCategory.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1-initialize-com.torvevia.sdk.plugin.desktop.personalcategory.internal.PersonalCategory-com.dranetor.sdk.occa.security.internal.ISecuritySession:com.dranetor.sdk.occa.infostore.IInfoObjects:com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.ObjectID_Ex:short:-session:collection:id:type:-com.dranetor.sdk.exception.SDKException:-void-"),
                33);
    }

    /**
     * Exposes the superclass initialize to the static body method, which cannot call super itself.
     */
    private void super$initialize(ISecuritySession p0, IInfoObjects p1, ObjectID_Ex p2, short p3) throws SDKException
    {
        super.initialize(p0, p1, p2, p3);
    }
       
}
