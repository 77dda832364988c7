/*
 * Represents a manifest info object. Initialization marks it as a system object and sets a fixed
 * parent CUID after the base AbstractInfoObject setup. Its replicable-object collection and its
 * included-dependencies wrapper are each built on first request from the object's property bag and
 * cached in a field, so later calls return the same instance. initialize uses the
 * LoggingContextAspect counter to trace only outermost calls. The body keeps the counter raised
 * while the base initialization and the property writes run.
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

public class Manifest extends AbstractInfoObject implements IManifest
{
	/**
	 * Null until getReplicableObjects first runs; after that, an ObjectRelatives backed by
	 * SI_MANIFEST_REPLICABLES.
	 */
	private Collection					m_objectIDs		= null;
	/**
	 * Null until getIncludedDependencies first runs; after that, a wrapper around the
	 * SI_DEPENDENCIES bag.
	 */
	private IncludedDependencies		m_dependencies	= null;
	private static JoinPoint.StaticPart	ajc$tjp_0;

	static
	{
		ajc$preClinit();
	}

	public Manifest()
	{
	}

	@Override
	public void initialize(
		ISecuritySession		 session,
		IInfoObjects				 collection,
		ObjectID_Ex					 id,
		short						 type )
		throws SDKException
	{
		// only trace when not already inside an SDK call
		if (!LoggingContextAspect.ajc$cflowCounter$0.isValid())
		{
			// Outermost call: the helper runs the body inside a trace scope, and the return keeps
			// the body from running again below.
			initialize_aroundBody1$advice( this, session, collection, id, type, LoggingContextAspect.aspectOf(), null,
				ajc$tjp_0 );
			return;
		}
		initialize_aroundBody0( this, session, collection, id, type );
	}

	//
	// IManifest methods
	//

	@Override
	public Collection getReplicableObjects() throws SDKException
	{
		// create the collection if it doesn't exist
		if (m_objectIDs == null)
		{
			// Constructed first and then initialized through a cast, because the field's declared
			// type is plain Collection; the last argument passes this object's isNew() state.
			m_objectIDs = new ObjectRelatives();
			((ObjectRelatives)m_objectIDs).initialize(
				PropertyIDs.SI_MANIFEST_REPLICABLES, properties(), false, isNew() );
		}
		return m_objectIDs;
	}

	@Override
	public IIncludedDependencies getIncludedDependencies() throws SDKException
	{
		// create the included dependencies bag if it doesn't exist
		if (m_dependencies == null)
		{
			// The property set is cast to PropertyBag to reach its nested bags; a null result
			// means no SI_DEPENDENCIES bag is stored yet.
			PropertyBag bag = ((PropertyBag) properties()).getPropertyBag(PropertyIDs.SI_DEPENDENCIES);
			if (bag == null)
			{
				// create the missing bag
				bag = ((PropertyBag) properties()).addArray(PropertyIDs.SI_DEPENDENCIES).getPropertyBag();
			}
			// Cached, so later calls return this same wrapper without looking up the bag again.
			m_dependencies = new IncludedDependencies( bag );
		}
		return m_dependencies;
	}

	private static final void initialize_aroundBody0( Manifest ajc$this, ISecuritySession session,
		IInfoObjects collection, ObjectID_Ex id, short type ) throws SDKException
	{
		LoggingContextAspect.ajc$cflowCounter$0.inc();
		try
		{
			// The base initialization runs first, so the two property writes below take precedence
			// over any values it loaded.
			ajc$this.super$initialize( session, collection, id, type );

			ajc$this.setProperty( PropertyIDs.SI_SYSTEM_OBJECT, Boolean.TRUE );
			// A fixed parent CUID value, written on every initialization.
			ajc$this.setProperty( PropertyIDs.SI_PARENT_CUID, "ASOr8wap3MJOgdWV5HLcZ1M" );
		}
		finally
		{
			// Lowered in finally so that a failure in the base call or in a property write still
			// restores the counter.
			LoggingContextAspect.ajc$cflowCounter$0.dec();
		}
	}

	// wraps the call in a trace scope named after the simple class name and method name
	private static final Object initialize_aroundBody1$advice( Manifest ajc$this, ISecuritySession session,
		IInfoObjects collection, ObjectID_Ex id, short type, LoggingContextAspect ajc$aspectInstance,
		AroundClosure ajc$aroundClosure, JoinPoint.StaticPart thisJoinPointStaticPart ) throws SDKException
	{
		// Reduces the qualified type name to its simple name, Manifest, using the text after the
		// last dot; a name without a dot stays whole.
		String className = thisJoinPointStaticPart.getSignature().getDeclaringTypeName();
		int lastIndex = className.lastIndexOf('.');
		if (lastIndex != -1)
		{
			lastIndex++;
			className = className.substring(lastIndex);
		}
		String methodName = thisJoinPointStaticPart.getSignature().getName();
		BooleanHolder setBySDK = new BooleanHolder();
		// The scope is popped in finally, so it is closed even when the body throws.
		Scope.Scoper scoper = TraceHelper.push( className, methodName, setBySDK );
		try
		{
			AroundClosure closure = ajc$aroundClosure;
			initialize_aroundBody0( ajc$this, session, collection, id, type );
			return null;
		}
		finally
		{
			TraceHelper.pop( scoper, setBySDK );
		}
	}

	private static void ajc$preClinit()
	{
		Factory factory = new Factory( "Manifest.java", Manifest.class );
		// Built in the static initializer, so the join point exists before any traced initialize
		// reads it.
		ajc$tjp_0 = factory.makeSJP( "method-execution",
			factory.makeMethodSig( "1-initialize-com.torvevia.sdk.plugin.desktop.manifest.internal.Manifest-com.dranetor.sdk.occa.security.internal.ISecuritySession:com.dranetor.sdk.occa.infostore.IInfoObjects:com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.ObjectID_Ex:short:-session:collection:id:type:-com.dranetor.sdk.exception.SDKException:-void-" ),
			24 );
	}

	/**
	 * Exposes the superclass initialize to the static body method, which cannot call super itself.
	 */
	private void super$initialize( ISecuritySession p0, IInfoObjects p1, ObjectID_Ex p2, short p3 ) throws SDKException
	{
		super.initialize( p0, p1, p2, p3 );
	}
	
}
