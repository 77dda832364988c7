/*
 * Applies a caller-chosen order of parameters to the parameter groups held by an IParameterAgent.
 * The agent supplies the groups and a key for each parameter, and it is called back only when an
 * order actually changes. reorderParameters first resolves each requested parameter to the agent's
 * own instance and to its group. It then rearranges the requested members inside each group, and
 * finally rearranges the touched groups among themselves. Parameters are found by key, and changes
 * are detected by comparing key sequences.
 */
package com.torvevia.prompting.objectmodel.common;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.UUID;

/**
 * Re-orders parameters within their parameter groups, and the parameter
 * groups themselves, through an IParameterAgent.
 */
public class ParameterUpdateHelper<T> 
{
    /**
     * Callbacks through which the helper reads the current groups and writes new orders; the
     * helper fetches the group list again for every lookup rather than keeping a copy.
     */
    public interface IParameterAgent<T>
    {
        public List<IParameterGroupBase<T>> getParameterGroupList();
        public Object getParameterKey( T param );
        public void modifyParameterGroupOrder( List<IParameterGroupBase<T>> parameterGroups ) throws Exception;
        public void modifyParametersInParameterGroup( IParameterGroupBase<T> parameterGroup, List<T> parameters ) throws Exception;
    }
    
    /**
     * All reads and writes of groups go through this agent.
     */
    final IParameterAgent<T> agent;
    
    public ParameterUpdateHelper( IParameterAgent<T> agent_ )
    {
        agent = agent_;
    }
    
    /**
     * Re-orders parameters in parameter groups and parameter groups themselves
     * corresponding to the parameter list specified.
     * 
     * @param parameters a list of parameters; the order of which indicates
     *      what order the parameters and groups are to be specified
     */
    public void reorderParameters( List<T> parameters )
        throws Exception
    {
        // With zero or one parameter there is no relative order to apply.
        if ( parameters.size() < 2 )
            return;
        
        List<T> parametersInOrder = new ArrayList<T>();
        Set<IParameterGroupBase<T>> paramGroups = new HashSet<IParameterGroupBase<T>>();
        List<Integer> paramGroupIndices = new ArrayList<Integer>();
        
        for ( T parameter: parameters )
        {
            // Stores the instance held in the agent's groups with the same key, so the later
            // retainAll and contains calls compare against the groups' own objects.
            parametersInOrder.add( getParameterField( parameter ) );
            
            IParameterGroupBase<T> paramGroup = getParameterGroup( parameter );
            // A group's index is recorded only the first time the group is seen, so
            // paramGroupIndices lists the touched groups in requested order, e.g. [3, 1] when the
            // first parameter lives in group 3.
            if ( paramGroups.add( paramGroup ) )
                paramGroupIndices.add( getParameterGroupIndex( paramGroup.getUUID() ) );
        }
        
        // reorder each parameter group
        for ( IParameterGroupBase<T> paramGroup: paramGroups )
        {
            List<T> reorderParams = new ArrayList<T>();
            reorderParams.addAll( parametersInOrder );
            // Keeps just this group's members, still in the requested order.
            reorderParams.retainAll( paramGroup.getParameters() );
            
            if ( reorderParams.size() > 1 )
            {
                List<T> groupParams = new ArrayList<T>();
                int i = 0;
                // Slots held by requested members are refilled in requested order while the other
                // members stay put: group [a, b, c, d] with request [d, b] becomes [a, d, c, b].
                for ( T param: paramGroup.getParameters() )
                    groupParams.add( 
                        reorderParams.contains( param ) ? reorderParams.get( i++ ) : param );
                
                assert( groupParams.containsAll( paramGroup.getParameters() ) ): 
                    "Parameters not found in Parameter Group!!";                
                
                // The agent is called only when the key sequence differs from the group's current
                // one.
                if ( !equalParameters( groupParams, paramGroup.getParameters() ) )
                    agent.modifyParametersInParameterGroup( paramGroup, groupParams );
            }
        }
        
        // Reorder parameter group
        if ( paramGroupIndices.size() > 1 )
        {
            List<Integer> paramGroupIndicesInAscendingOrder = new ArrayList<Integer>( paramGroupIndices );
            Collections.sort( paramGroupIndicesInAscendingOrder );
            
            // If the touched groups already appear in ascending index order, the group order is
            // left alone.
            if ( !paramGroupIndices.equals( paramGroupIndicesInAscendingOrder ) )
            {
                Iterator<Integer> it = paramGroupIndices.iterator();
                List<IParameterGroupBase<T>> reorderedParameterGroups = new ArrayList<IParameterGroupBase<T>>( agent.getParameterGroupList() );
                // The slots of the touched groups, taken in ascending order, receive those groups
                // in requested order; with requested [3, 1], slot 1 gets group 3 and slot 3 gets
                // group 1, and untouched groups keep their places.
                for ( Integer index: paramGroupIndicesInAscendingOrder )
                    reorderedParameterGroups.set( 
                        index, agent.getParameterGroupList().get( it.next() ) );
                agent.modifyParameterGroupOrder( reorderedParameterGroups );
            }
        }
    }

    private T getParameterField( T parameter ) 
    {
        Object key = agent.getParameterKey( parameter );
        for ( IParameterGroupBase<T> paramGroup: agent.getParameterGroupList() )
            for ( T param: paramGroup.getParameters() )
                if ( key.equals( agent.getParameterKey( param ) ) )
                    return param;
        
        // Returns null when no group holds a parameter with this key.
        return null;
    }

    private int getParameterGroupIndex( UUID paramGroupUUID ) 
    {
        List<IParameterGroupBase<T>> paramGroups = agent.getParameterGroupList();
        for ( int i = 0; i < paramGroups.size(); i++ )
            if ( paramGroupUUID.equals( paramGroups.get( i ).getUUID() ) )
                return i;
        
        // Returns -1 when no group has this UUID.
        return -1;
    }

    private IParameterGroupBase<T> getParameterGroup( T parameter ) 
    {
        Object key = agent.getParameterKey( parameter );
        for ( IParameterGroupBase<T> paramGroup: agent.getParameterGroupList() )
        {
            if ( getKeys( paramGroup.getParameters() ).contains( key ) )
                return paramGroup;            
        }
        
        // The first group whose member keys include this parameter's key is returned; null if
        // there is none.
        return null;
    }    

    private boolean equalParameters( List<T> params1, List<T> params2 ) 
    {
        // Compares the key lists in order, so the same members in a different order count as
        // different.
        return getKeys( params1 ).equals( getKeys( params2 ) );
    }    

    private List<Object> getKeys( List<T> params ) 
    {
        List<Object> keys = new ArrayList<Object>( params.size () );
        for ( T param: params )
            keys.add( agent.getParameterKey( param ) );
        return keys;
    }
}
