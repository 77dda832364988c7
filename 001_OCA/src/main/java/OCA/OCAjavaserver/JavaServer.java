package OCA.OCAjavaserver;

import OCA.OCAdbdll.DbDLL;

/**
 * Object reference type of the JavaServer interface, which is a DbDLL as well.
 */
public interface JavaServer extends JavaServerOperations, DbDLL
{
}
