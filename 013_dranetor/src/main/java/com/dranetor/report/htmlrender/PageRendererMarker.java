package com.dranetor.report.htmlrender;

/**
 * Marks a page renderer whose output is embedded in other output (a subreport, an html 3.2 page),
 * so no body element is written around the page.
 */
interface PageRendererMarker
{
}
