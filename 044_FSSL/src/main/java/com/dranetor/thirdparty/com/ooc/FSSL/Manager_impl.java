/*
 * Keeps a table of SSL contexts addressed by integer slot indexes. Creation builds a context
 * through the FSSL implementation, either from a certificate chain, key, trust decider and cipher
 * codes or from anonymous cipher codes alone, and returns its slot. That index is later used to
 * build a context policy, install it as an override on the ORB's policy manager, fetch the context
 * data or destroy it. Every access to the slot table is made under this object's monitor, and
 * destroyed slots hold null so they can be reused.
 */
package com.dranetor.thirdparty.com.ooc.FSSL;

import com.dranetor.thirdparty.com.ooc.CORBA.LocalObject;
import com.dranetor.thirdparty.com.ooc.FSSL.ManagerPackage.BadCertificate;
import com.dranetor.thirdparty.com.ooc.FSSL.ManagerPackage.BadCipher;
import com.dranetor.thirdparty.com.ooc.FSSL.ManagerPackage.BadKey;
import com.dranetor.thirdparty.com.ooc.FSSL.ManagerPackage.NoContext;
import com.dranetor.thirdparty.org.omg.CORBA.INITIALIZE;
import com.dranetor.thirdparty.org.omg.CORBA.ORB;
import com.dranetor.thirdparty.org.omg.CORBA.ORBPackage.InvalidName;
import com.dranetor.thirdparty.org.omg.CORBA.Policy;
import com.dranetor.thirdparty.org.omg.CORBA.PolicyManager;
import com.dranetor.thirdparty.org.omg.CORBA.PolicyManagerHelper;
import com.dranetor.thirdparty.org.omg.CORBA.PolicyManagerOperations;
import com.dranetor.thirdparty.org.omg.CORBA.PolicyManagerPackage.InvalidPolicies;

import java.util.Properties;
import java.util.Vector;

/**
 * Implementaion class of <code>Manager</code>.
 **/
public class Manager_impl extends LocalObject implements Manager
{
    // ----------------------------------------------------------------------
    // Public methods
    // ----------------------------------------------------------------------

    public Policy create_context_policy(int index)
        throws NoContext
    {
        synchronized (this) // Because of `contexts_'
        {
            // Rejects an index below zero, past the end, or naming a destroyed slot. Each call
            // wraps the shared ContextData in a new policy object.
            if (index < 0
                || index >= contexts_.size()
                || contexts_.elementAt(index) == null)
                throw new NoContext();

            return new ContextPolicy_impl(
                (ContextData)contexts_.elementAt(index));
        }
    }

    public int create_context(Certificate[] chain,
                              byte[] private_key,
                              byte[] passphrase,
                              TrustDecider decider,
                              int[] ciphers)
        throws BadCertificate,
               BadKey,
               BadCipher
    {
        synchronized (this) // Because of `contexts_'
        {
            int index;

            // Find the first free slot
            for (index = 0;
                 index < contexts_.size()
                 && contexts_.elementAt(index) != null;
                 ++index)
                ;

            // The slot index becomes the context's id. If construction throws, the table is
            // unchanged and the slot stays free. Example: with slots [A, null, B] the loop stops
            // at 1 and the null is replaced; with [A, B] it stops at 2 and the context is
            // appended.
            ContextData context = fsslImpl_.createContextData(index, chain, private_key,
                            passphrase, decider, ciphers, logger_);

            if (index >= contexts_.size())
                contexts_.addElement(context);
            else
                contexts_.setElementAt(context, index);

            return index;
        }
    }

    public int create_anon_context(int[] ciphers)
        throws BadCipher
    {
        synchronized (this) // Because of `contexts_'
        {
            int index;

            // Find the first free slot
            for (index = 0;
                 index < contexts_.size()
                 && contexts_.elementAt(index) != null;
                 ++index)
                ;

            // Same slot reuse as create_context; a BadCipher leaves the table unchanged.
            ContextData context = fsslImpl_.createAnonContextData(index, ciphers, 
                                                              logger_);

            if (index >= contexts_.size())
                contexts_.addElement(context);
            else
                contexts_.setElementAt(context, index);

            return index;
        }
    }

    public void destroy_context(int index)
        throws NoContext
    {
        synchronized (this) // Because of `contexts_'
        {
            if (index < 0
                || index >= contexts_.size()
                || contexts_.elementAt(index) == null)
                throw new NoContext();

            ContextData context = (ContextData)contexts_.elementAt(index);
            // The parameters are cleared first, so a ContextData still held elsewhere throws
            // NO_RESOURCES on connect or accept; nulling the slot then lets the next creation
            // reuse this index.
            context.destroy();
            contexts_.setElementAt(null, index);
        }
    }

    public void set_context(int index)
        throws NoContext
    {
        synchronized (this) // Because of `contexts_'
        {
            if (index < 0
                || index >= contexts_.size()
                || contexts_.elementAt(index) == null)
                throw new NoContext();

            try
            {
                // create_context_policy re-enters this monitor, which Java allows for the thread
                // that holds it, and cannot throw NoContext after the check above. The policy
                // becomes an override on the ORB policy manager.
                Policy[] policyList = { create_context_policy(index) };
                ((PolicyManagerOperations)policyManager_)
                    .add_policy_overrides(policyList);
            }
            catch (InvalidPolicies ex)
            {
                throw new InternalError();
            }
        }
    }

    public Certificate create_certificate(byte[] oct)
    {
        return fsslImpl_.createCertificate(oct, logger_);
    }

    public Manager_impl(ORB orb, FSSLImpl impl, com.dranetor.thirdparty.com.ooc.OB.Logger logger, java.util.Properties properties)
    {
        if(impl == null)
        {
            throw new INITIALIZE();
        }
        
        // ------------------------------------------------------------------
        // Initialize private member data
        // ------------------------------------------------------------------

        impl_ = impl;
        // The static impl_ is shared by all instances and overwritten by each construction; the
        // methods use this instance's own field.
        fsslImpl_ = impl;
        contexts_ = new Vector();

        try
        {
            policyManager_ = PolicyManagerHelper.narrow(
                orb.resolve_initial_references("ORBPolicyManager"));
        }
        catch (InvalidName ex)
        {
            // Can't happen, this is standard orb
        }

        // Also reached when the lookup threw InvalidName, since the field then stays null.
        if (policyManager_ == null)
            throw new InternalError();

        // Wraps the ORB logger and the plugin properties; this logger is passed to every context
        // and certificate built here.
        logger_ = new Logger(logger, properties);
    }

    public static FSSLImpl impl_;

    // ----------------------------------------------------------------------
    // Private data
    // ----------------------------------------------------------------------

    private FSSLImpl fsslImpl_;
    private PolicyManager policyManager_;
    /**
     * Slot table of ContextData; null marks a free, reusable slot.
     */
    private java.util.Vector contexts_;
    private Logger logger_;

    public ContextData _FSSL_getContextData(int index)
        throws NoContext
    {
        synchronized (this) // Because of `contexts_'
        {
            // Returns the stored ContextData itself, for callers that need the raw context data.
            if (index < 0
                || index >= contexts_.size()
                || contexts_.elementAt(index) == null)
                throw new NoContext();

            return (ContextData)contexts_.elementAt(index);
        }
    }
}
