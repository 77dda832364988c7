package com.dranetor.sdk.uri;

/** Options for stateless paging queries.
 */
public class StatelessPagingQueryOptions
{
	/**
	 * Not validated; zero or negative sizes are stored as given.
	 */
	private int pageSize;
	/**
	 * Bit set of the option flag constants.
	 */
	private int optionVals;
	
	
	/**
	 * Option flag for security handling in the query.
	 */
	public static int INCLUDE_SECURITY = 4;
	
	/**
	 * Option flag to exclude temporary storage of results.
	 */
	public static int EXCLUDE_TEMP_STORAGE = 8;
	
	/**
	 * Skip URL decoding on query
	 */
	public static int SKIP_QUERY_URI_DECODE = 16;
	
	
	/**
	 * Initialize with a page size of 200 and no options.
	 *
	 */
	public  StatelessPagingQueryOptions()
	{
		this.pageSize=200;
		this.optionVals = 0;
	}
	
	/**
	 * Set the page size.
	 * 
	 * @param pageSize New page size
	 */
	public StatelessPagingQueryOptions(int pageSize )
	{
		this.pageSize = pageSize;
		this.optionVals=0;
	}
	
	/**
	 * Set both page size and add options (use ored constants as the options parameter)
	 * 
	 * @param pageSize New page size
	 * @param options Optional settings
	 */
	public StatelessPagingQueryOptions(int pageSize, int options )
	{
		this.pageSize = pageSize;
		this.optionVals=options;
	}
	
	/**
	 * Change the base result set page size
	 * @param pageSize Number of entries to place in each served page. 
	 */
	public void setPageSize(int pageSize)
	{
		this.pageSize = pageSize;
	}
	
	/**
	 * Return the base page size
	 * @return Number of entries that will be returned in each result.
	 */
	public int getPageSize()
	{
		return this.pageSize;
	}
	
	/**
	 * Query the object to see if the specified option flag has been set.
	 * 
	 * @param option A ored set of option flags
	 * @return True if any of the specified flags has been set.
	 */
	public boolean isOptionSet(int option)
	{
		// True if any bit of option is set, so passing 0 always gives false. For example, with
		// only 4 set, isOptionSet(4 | 8) is true.
		return (this.optionVals & option) > 0;
	}
	
	/**
	 * Set one or more options in addition to the ones already set.
	 * @param option Ored set of option flags to set.
	 */
	public void setOption(int option)
	{
		this.optionVals |= option;
	}
	
	/**
	 * Remove one or more options from the currently set values.
	 * @param option Ored set of option values to remove.
	 */
	public void removeOption(int option)
	{
		// Clears only the given bits. For example, 28 minus option 8 leaves 20.
		this.optionVals &= (~option);
	}
}
