/*
 * Specializes Category so that initializing it runs the inherited setup and then sets SI_PARENTID
 * to 0 in its properties. A cflow counter shared on LoggingContextAspect decides whether the call
 * opens a trace scope. The outermost call pushes a scope named after the simple class name and
 * method, runs the body, and pops the scope in finally. Nested calls run the body directly.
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

public class PersonalCategory extends Category {
	/**
	 * Static description of initialize, filled in the static initializer and used by the advice to
	 * name the trace scope.
	 */
	private static JoinPoint.StaticPart ajc$tjp_0;

	static {
		ajc$preClinit();
	}

	@Override
	public void initialize(ISecuritySession session, IInfoObjects collection,
	     ObjectID_Ex id, short type) throws SDKException {
		// Wrap in a trace scope unless already inside a logged call
		if (!LoggingContextAspect.ajc$cflowCounter$0.isValid()) {
			// Outermost logged call: the advice opens a trace scope around the body. The closure
			// is passed as null because the body is called directly.
			initialize_aroundBody1$advice(this, session, collection, id, type, LoggingContextAspect.aspectOf(), null,
					ajc$tjp_0);
			return;
		}
		// Already inside a counted call, so no extra scope is pushed.
		initialize_aroundBody0(this, session, collection, id, type);
	}

	private static final void initialize_aroundBody0(PersonalCategory ajc$this, ISecuritySession session,
			IInfoObjects collection, ObjectID_Ex id, short type) throws SDKException {
		// Incrementing first means the superclass initialize, if it is traced too, runs without a
		// scope of its own. The decrement in finally keeps the counter balanced on exceptions.
		LoggingContextAspect.ajc$cflowCounter$0.inc();
		try {
			ajc$this.super$initialize(session, collection, id, type);
			// Set after the inherited setup, so every initialized instance ends with parent ID 0
			// whatever the superclass wrote.
			ajc$this.properties().setProperty(PropertyIDs.SI_PARENTID, 0);
		} finally {
			LoggingContextAspect.ajc$cflowCounter$0.dec();
		}
	}

	private static final Object initialize_aroundBody1$advice(PersonalCategory ajc$this, ISecuritySession session,
			IInfoObjects collection, ObjectID_Ex id, short type, LoggingContextAspect ajc$aspectInstance,
			AroundClosure ajc$aroundClosure, JoinPoint.StaticPart thisJoinPointStaticPart) throws SDKException {
		// Use the simple class name for the trace scope
		String className = thisJoinPointStaticPart.getSignature().getDeclaringTypeName();
		// Strips the package, for example a.b.PersonalCategory becomes PersonalCategory. A name
		// with no period stays unchanged.
		int lastIndex = className.lastIndexOf(46);
		if (lastIndex != -1) {
			lastIndex++;
			className = className.substring(lastIndex);
		}
		String methodName = thisJoinPointStaticPart.getSignature().getName();
		BooleanHolder setBySDK = new BooleanHolder();
		// setBySDK tells pop whether this push created the context, so the finally block undoes
		// only what was set here.
		Scope.Scoper scoper = TraceHelper.push(className, methodName, setBySDK);
		try {
			AroundClosure closure = ajc$aroundClosure;
			initialize_aroundBody0(ajc$this, session, collection, id, type);
			return null;
		} finally {
			TraceHelper.pop(scoper, setBySDK);
		}
	}

	private static void ajc$preClinit() {
		Factory factory = new Factory("PersonalCategory.java", PersonalCategory.class);
		ajc$tjp_0 = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "initialize",
				"com.torvevia.sdk.plugin.desktop.personalcategory.internal.PersonalCategory",
				"com.dranetor.sdk.occa.security.internal.ISecuritySession:com.dranetor.sdk.occa.infostore.IInfoObjects:com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.ObjectID_Ex:short",
				"session:collection:id:type", "com.dranetor.sdk.exception.SDKException", "void"), 33);
	}

	/**
	 * Gives the static body access to Category's initialize, since super cannot be used from a
	 * static method.
	 */
	private void super$initialize(ISecuritySession p0, IInfoObjects p1, ObjectID_Ex p2, short p3) throws SDKException {
		super.initialize(p0, p1, p2, p3);
	}
}
