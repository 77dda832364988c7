/*
 * Represents a manifest info object that lazily exposes its replicable object IDs and its included
 * dependencies, both read from the object's property bag. Initialization runs the inherited setup,
 * then marks the object as a system object and sets a fixed parent CUID. When the shared cflow
 * counter shows no logged call is already active, that work is wrapped in a trace scope pushed and
 * popped through TraceHelper. Both getters cache their wrappers in fields, so repeated calls on
 * one instance return the same objects.
 */
package com.torvevia.sdk.plugin.desktop.manifest.internal;

import com.torvevia.sdk.aspect.LoggingContextAspect;
import com.torvevia.sdk.plugin.desktop.manifest.IIncludedDependencies;
import com.torvevia.sdk.plugin.desktop.manifest.IManifest;
import com.torvevia.sdk.utils.internal.TraceHelper;
import com.dranetor.celib.holder.BooleanHolder;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.ObjectID_Ex;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.internal.AbstractInfoObject;
import com.dranetor.sdk.occa.infostore.internal.ObjectRelatives;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.sap.tracelog.Scope;

import java.util.Collection;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

public class Manifest extends AbstractInfoObject implements IManifest {
	/**
	 * Cached ObjectRelatives over SI_MANIFEST_REPLICABLES; stays null until getReplicableObjects
	 * first runs.
	 */
	private Collection m_objectIDs;
	/**
	 * Cached wrapper over the SI_DEPENDENCIES bag; stays null until getIncludedDependencies first
	 * runs.
	 */
	private IncludedDependencies m_dependencies;
	/**
	 * Describes the initialize signature; the static initializer fills it, and the advice reads
	 * the class and method names for the trace scope from it.
	 */
	private static JoinPoint.StaticPart ajc$tjp_0;

	static {
		ajc$preClinit();
	}

	@Override
	public void initialize(final ISecuritySession session, final IInfoObjects collection,
		     final ObjectID_Ex id, final short type) throws SDKException{
		// Wrap in a trace scope unless already inside a logged call
		if (!LoggingContextAspect.ajc$cflowCounter$0.isValid()) {
			// The closure argument is null because the advice only uses the static part and calls
			// the body directly.
			initialize_aroundBody1$advice(this, session, collection, id, type, LoggingContextAspect.aspectOf(), null,
					ajc$tjp_0);
			return;
		}
		// A counted call is already active, so the body runs without a second trace scope, and
		// nested initialize calls share the outer scope.
		initialize_aroundBody0(this, session, collection, id, type);
	}
	
	/**
	 * Gets the collection of IDs of replicable objects.
	 * 
	 * @return a collection of replicable object IDs.
	 * @throws SDKException
	 */
	@Override
	public Collection getReplicableObjects() throws SDKException{
		// Built only on the first call, from the properties as they are at that moment.
		if (m_objectIDs == null) {
			// Retrieve IDs from the manifest
			m_objectIDs = new ObjectRelatives();
			((ObjectRelatives)m_objectIDs).initialize(PropertyIDs.SI_MANIFEST_REPLICABLES, properties(), false, isNew());
		}
		return m_objectIDs;
	}

	/**
	 * Gets the included dependencies of the manifest, creating the dependencies array if it is missing.
	 * 
	 * @return an object that can be used to get include dependency properties.
	 * @throws SDKException
	 */
	@Override
	public IIncludedDependencies getIncludedDependencies() throws SDKException{
		if (m_dependencies == null) {
			PropertyBag bag = ((PropertyBag) properties()).getPropertyBag(PropertyIDs.SI_DEPENDENCIES);
			if (bag == null) {
				// When the array is absent it is added, so calling this getter on an object
				// without dependencies changes its properties.
				bag = ((PropertyBag) properties()).addArray(PropertyIDs.SI_DEPENDENCIES).getPropertyBag();
			}
			m_dependencies = new IncludedDependencies(bag);
	}
		return m_dependencies;
	}

	private static final void initialize_aroundBody0(Manifest ajc$this, ISecuritySession session,
			IInfoObjects collection, ObjectID_Ex id, short type) throws SDKException {
		// Incrementing before the super call lets any nested traced initialize skip its own scope.
		// The decrement in finally keeps the counter balanced even when setup throws.
		LoggingContextAspect.ajc$cflowCounter$0.inc();
		try {
			ajc$this.super$initialize(session, collection, id, type);
			// Both properties are set only after the inherited initialization returns, on every
			// initialize call.
			ajc$this.setProperty(PropertyIDs.SI_SYSTEM_OBJECT, Boolean.TRUE);
			ajc$this.setProperty(PropertyIDs.SI_PARENT_CUID, "ASOr8wap3MJOgdWV5HLcZ1M");
		} finally {
			LoggingContextAspect.ajc$cflowCounter$0.dec();
		}
	}

	private static final Object initialize_aroundBody1$advice(Manifest ajc$this, ISecuritySession session,
			IInfoObjects collection, ObjectID_Ex id, short type, LoggingContextAspect ajc$aspectInstance,
			AroundClosure ajc$aroundClosure, JoinPoint.StaticPart thisJoinPointStaticPart) throws SDKException {
		// Use the simple class name for the trace scope
		String className = thisJoinPointStaticPart.getSignature().getDeclaringTypeName();
		// Keeps only the part after the last period, for example a.b.Manifest becomes Manifest. A
		// name with no period is used whole.
		int lastIndex = className.lastIndexOf(46);
		if (lastIndex != -1) {
			lastIndex++;
			className = className.substring(lastIndex);
		}
		String methodName = thisJoinPointStaticPart.getSignature().getName();
		BooleanHolder setBySDK = new BooleanHolder();
		// setBySDK records what push established, so that pop in finally undoes exactly that, even
		// if initialization throws.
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
		Factory factory = new Factory("Manifest.java", Manifest.class);
		ajc$tjp_0 = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "initialize",
				"com.torvevia.sdk.plugin.desktop.manifest.internal.Manifest",
				"com.dranetor.sdk.occa.security.internal.ISecuritySession:com.dranetor.sdk.occa.infostore.IInfoObjects:com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.ObjectID_Ex:short",
				"session:collection:id:type", "com.dranetor.sdk.exception.SDKException", "void"), 24);
	}

	/**
	 * Bridge that lets the static body reach the superclass initialize, which super cannot do from
	 * a static method.
	 */
	private void super$initialize(ISecuritySession p0, IInfoObjects p1, ObjectID_Ex p2, short p3) throws SDKException {
		super.initialize(p0, p1, p2, p3);
	}
}
