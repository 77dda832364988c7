package com.dranetor.sdk.occa.managedreports.ps.internal;

import java.util.Date;

/**
 * A single property value identified by a property id, together with
 * attribute flags. The value may be <code>null</code>.
 */
public class PSProperty
{
	/** flag at position 31 */
	public static final int FLAG_BIT31	= 0x80000000;
	/** flag at position 30 */
	public static final int FLAG_BIT30	= 0x40000000;
	/** flag at position 29 */
	public static final int FLAG_BIT29	= 0x20000000;
	/** flag at position 28 */
	public static final int FLAG_BIT28	= 0x10000000;
	/** flag at position 27 */
	public static final int FLAG_BIT27	= 0x08000000;
	/** flag at position 26 */
	public static final int FLAG_BIT26	= 0x04000000;
	/** flag at position 25 */
	public static final int FLAG_BIT25	= 0x02000000;
	/** flag at position 16 */
	public static final int FLAG_BIT16	= 0x00010000;

	private Integer		propertyId;
	private int		attributes;
	private Object	value;
	private PropertyBag2 container;

	/**
	 * Constructs an empty <code>PSProperty</code> without any attributes.
	 */
	protected PSProperty()
	{
		this( null, null, 0, null );
	}

	/**
	 * Constructs a <code>PSProperty</code> with <code>propertyId</code>,
	 * value <code>value</code>, and <code>attributes</code>.
	 * @param propertyId id of property, can be <code>null</code>
	 * @param value value of property, can be <code>null</code>
	 * @param attributes attributes of property
	 */
	protected PSProperty( Integer propertyId, Object value, int attributes, PropertyBag2 container )
	{
		this.propertyId = propertyId;
		this.attributes = attributes;
		this.value = value;
		this.container = container;
		// updateFlags only adds bits 27 and 28, so any attribute bits passed in are kept alongside
		// them.
		updateFlags();
	}

	/**
	 * Replaces the attributes.
	 * @param attributes new attributes of the <code>PSProperty</code>
	 */
	void setAttributes( int attributes )
	{
		// The type bits are not derived again from the value here. Clearing bit 27 therefore makes
		// isBag false even while the value is a bag.
		this.attributes = attributes;
	}

	/**
	 * If the value is not of type <code>Boolean</code> but some other type,
	 * then <code>Boolean.valueOf</code> will be called on the value's text.
	 * @return the value converted to <code>boolean</code>
	 */
	public boolean getBoolean()
	{
		Object v = getValue();

		if ( v instanceof Boolean )
			return ((Boolean)v).booleanValue();

		if ( v != null )
			return Boolean.valueOf( v.toString() ).booleanValue();

		return false;
	}

	/**
	 * All attributes can be turned on or off independently.
	 * The following are set by this class:
	 * <dl>
	 *    <dt>29</dt><dd>value was assigned (<code>FLAG_BIT29</code>)</dd>
	 *    <dt>28</dt><dd>value is a Date (<code>FLAG_BIT28</code>)</dd>
	 *    <dt>27</dt><dd>value is a PropertyBag2 (<code>FLAG_BIT27</code>)</dd>
	 *    <dt>26</dt><dd>value is null (<code>FLAG_BIT26</code>)</dd>
	 * </dl>
	 * @return attributes of <code>PSProperty</code>
	 */
	public int getAttributes()
	{
		return attributes;
	}

	/**
	 * May return <code>null</code> if none was assigned.
	 * @return id of property
	 */
	public Integer getPropertyId()
	{
		return propertyId;
	}

	/**
	 * If the value is not of type <code>Integer</code> but some other type,
	 * then <code>Integer.parseInt</code> will be called on the value's text.
	 * @return the value converted to <code>int</code>
	 */
	public int getInt()
	{
		Object v = getValue();

		if ( v instanceof Integer )
			return ((Integer)v).intValue();

		if ( v != null )
			return Integer.parseInt( v.toString() );

		return 0;
	}

	/**
	 * If the value is not of type <code>Long</code> but some other type,
	 * then <code>Long.parseLong</code> will be called on the value's text.
	 * @return the value converted to <code>long</code>
	 */
	public long getLong()
	{
		Object v = getValue();

		if ( v instanceof Long )
			return ((Long)v).longValue();

		if ( v != null )
			return Long.parseLong( v.toString() );

		return 0;
	}

	/**
	 * If the value is not of type <code>PropertyBag2</code> but some other type,
	 * then it is loaded into a new <code>PropertyBag2</code>.
	 * @return the value as <code>PropertyBag2</code>
	 */
	public PropertyBag2 getBagValue()
	{
		Object v = getValue();

		if ( v instanceof PropertyBag2 )
			return (PropertyBag2)v;

		// Passes the raw field, so a null value is also wrapped. wrapInBag needs a non-null
		// container, which the no-arg constructor does not provide.
		return wrapInBag( value );
	}

	/**
	 * Casts the value to <code>String</code>.
	 * @return the value as <code>String</code>
	 */
	public String getString()
	{
		// Throws ClassCastException for any non-String value, including a bag produced by
		// getValue.
		return (String)getValue();
	}

	/**
	 * If the bag attribute is set but the value is not yet a
	 * <code>PropertyBag2</code>, it is converted into one and kept.
	 * @return the value
	 */
	public Object getValue()
	{
		// The conversion is stored, so later calls return the same bag. It only runs when bit 27
		// was supplied by the constructor or setAttributes while the value was not a bag.
		if ( value != null && isBag() && !(value instanceof PropertyBag2) )
			value = wrapInBag( value );

		return value;
	}

	/**
	 * @return <code>true</code> if this property is a bag (or at least has that
	 * attribute) or <code>false</code> if not.
	 */
	public boolean isBag()
	{
		// False for a null value even when bit 27 is set.
		return value != null && (getAttributes() & FLAG_BIT27) != 0;
	}

	/**
	 * Sets the value, replacing one that is potentially there.
	 * @param v value of <code>PSProperty</code>, can be <code>null</code>
	 * @see #getValue
	 */
	public void setValue( Object v )
	{
		// The type bits 26, 27 and 28 are cleared and then derived again from the new value.
		value = v;
		attributes &= ~( FLAG_BIT26 | FLAG_BIT27 | FLAG_BIT28 );

		if ( value == null )
			attributes |= FLAG_BIT26;

		updateFlags();
		attributes |= FLAG_BIT29;
	}

	/**
	 * Returns the value of the <code>PSProperty</code> as <code>String</code>
	 * by calling the <code>toString</code> method on the value.
	 * @return text, value of property
	 * @see #getValue
	 */
	public String toString()
	{
		// Returns null, not the text "null", when there is no value.
		if ( value == null )
			return null;
		else
			return value.toString();
	}

	private void updateFlags()
	{
		if ( value instanceof PropertyBag2 ) {
			attributes |= FLAG_BIT27;
		} else if ( value instanceof Date ) {
			attributes |= FLAG_BIT28;
		}
	}

	private PropertyBag2 wrapInBag( Object value )
	{
		// Get a source from the container
		URLUnpacker src = container.getMergedSource();
		// Plug the value into it
		src.initialize( value );
		// Create new bag
		PropertyBag2 bag = new PropertyBag2();
		// Read whatever was added to the source
		bag.load( src );
		return bag;
	}

	/**
	 * Null values sort before non-null ones. Throws ClassCastException for a non-PSProperty, a
	 * different property id, or when either side is a bag. Otherwise the value must be Comparable
	 * with the other value.
	 */
	public int compareTo2( Object o )
	{
		if (! ( o instanceof PSProperty ) )
			throw new ClassCastException( "com.dranetor.sdk.occa.managedreports.ps.internal.PSProperty" );

		PSProperty other = (PSProperty)o;

		// Identity is checked first, so an object equals itself even when its property id is null.
		if ( this == other )
			return 0;

		if (!getPropertyId().equals( other.getPropertyId() ) )
			throw new ClassCastException();

		if ( value == null ) {
			if ( other.value == null )
				return 0;
			else
				return -1;
		}

		if ( other.value == null )
			return 1;

		if ( isBag() || other.isBag() )
			throw new ClassCastException();

		Comparable<Object> comp = (Comparable<Object>)value;
		return comp.compareTo( other.value );
	}
}
