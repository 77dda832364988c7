/*
 * A property bag whose factory builds FrameworkPropertyBag and FrameworkProperty objects, so the
 * items it creates also implement the framework's IPropertyBag and IProperty interfaces. The
 * accessors below cast what the base class returns to those interfaces.
 */
package com.dranetor.enterprise.ocaframework;

import com.dranetor.celib.properties.IPropertyFactory;
import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;

public class FrameworkPropertyBag extends PropertyBag implements IPropertyBag {
    
	/**
	 * Shared by every bag built with the no-argument constructor; nested bags it makes get the
	 * same factory through their own constructor.
	 */
	static IPropertyFactory s_frameworkFactory = new IPropertyFactory() {
		public PropertyBag makePropertyBag()
		{
			return new FrameworkPropertyBag();
		}
		
		public Property makeProperty(Integer id, Object val, int flags, PropertyBag container)
		{
			return new FrameworkProperty(id, val, flags, container);
		}
		
		public Property makeProperty(Integer id, Object val, int flags, int nametype, PropertyBag container)
		{
			return new FrameworkProperty(id, val, flags, nametype, container);
		}
	};
	
    public FrameworkPropertyBag()
    {
        super(s_frameworkFactory);
    }

	public IProperty getProperty(Object propName)
	{
	    return (IProperty)getItem(propName);
	}
	
	public IPropertyBag getBag(Object bagName)
	{
	    return (IPropertyBag)getPropertyBag(bagName);
	}

	public double getDouble(Object propName)
	{
	    Property p = getItem(propName);
	    // A missing property reads as 0 rather than throwing.
	    return p == null ? 0 : p.getDouble();
	}
	
	
	/**
	 * Adds no behaviour over Property; it exists so that properties made by the factory can be
	 * returned as IProperty.
	 */
	static class FrameworkProperty extends Property implements IProperty
	{
	    public FrameworkProperty()
	    {
	        super(null, null, 0, null);
	    }

	    public FrameworkProperty(Integer id, Object val, int flags, PropertyBag container)
	    {
	    	super(id, val, flags, container);
	    }
	    
	    public FrameworkProperty(Integer id, Object val, int flags, int nametype, PropertyBag container)
	    { 
	    	super(id, val, flags, nametype, container);
	    }
	}

}
