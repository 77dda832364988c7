package com.dranetor.sdk.uri;

/**
 * One page of a stateless paging query: the query text that fetches it.
 */
public interface IStatelessPageInfo
{
	String getPageSQL();
}
