package com.dranetor.sdk.uri;

/**
 * The pages of a paging query, as IInfoStore.getPagingQuery returns them: one URI a page.
 */
public interface IPageResult extends IStatelessPageResult
{
}
