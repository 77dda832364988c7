package com.dranetor.sdk.uri;

/**
 * Options of IInfoStore.getPagingQuery and getStatelessPageInfo: the page size and the option bits
 * of StatelessPagingQueryOptions.
 */
public class PagingQueryOptions extends StatelessPagingQueryOptions
{
	public PagingQueryOptions()
	{
		super();
	}

	public PagingQueryOptions(int pageSize)
	{
		super(pageSize);
	}

	public PagingQueryOptions(int pageSize, int options)
	{
		super(pageSize, options);
	}
}
