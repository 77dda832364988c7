/*
 * Reads and updates one user's details through a SessionProxy2 built over a managed service. The
 * constructor fetches the name, description, numeric id and authentication method once, so their
 * getters return stored values without a remote call. Password expiry, password changes and
 * profile or secondary-credential values go to the session on every call. Each remote call turns
 * oca_abuse into SDKException and passes its integer return code to logger.assertTrue.
 */
package com.dranetor.sdk.occa.security.internal;

import com.dranetor.celib.trace.Logger2;
import com.dranetor.celib.trace.LoggerFactory;
import com.dranetor.enterprise.ocaframework.IManagedService;
import com.dranetor.enterprise.ocaframework.ServiceMgrFactory;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.Session;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.security.IUserInfo;
import com.dranetor.thirdparty.org.omg.CORBA.IntHolder;
import com.dranetor.thirdparty.org.omg.CORBA.StringHolder;

/**
 * Implementation of the IUserInfo interface backed by the session service.
 *
*/

class UserInfo  implements IUserInfo {

    private static final Logger2 logger =
        LoggerFactory.getLogger("com.dranetor.sdk.occa.security.internal.UserInfo");

    /**
     * Every remote call in this class goes through this proxy, which is built over managedService.
     */
    private Session session;
    private IManagedService managedService;
    private String   userName;
    private String   userDesc;
    private int      userID;
    private String   authenMethod;

    /**
     * Fetches the user info once, at construction.
     */
    public UserInfo(IManagedService ms) throws SDKException {
        this.managedService = ms;
        // The proxy has to exist before fetchUserInfo runs, because that method reads through it.
        // If the fetch fails, the constructor throws and no UserInfo is returned.
        this.session = new SessionProxy2(managedService);
        ServiceMgrFactory.getServiceMgr();
        fetchUserInfo();
    }

    public String getAuthenMethod() throws SDKException {
        return authenMethod;
    }

    /**
     * Retrieves the password expiry for the user
     * @return value read from the session service
     */
    public long getPasswordExpiry() throws SDKException {
        try {
            IntHolder secondsToExpiry = new IntHolder();
            // The server fills the holder as an out parameter. Its int value is widened to long on
            // return.
            int  episNum = session.GetPasswordExpiry(secondsToExpiry);
            // The return code is only handed to the logger's assertion. The holder value is
            // returned once that call completes.
            logger.assertTrue(episNum == 0, "Assertion failed");
            return secondsToExpiry.value;

        } catch (oca_abuse oe) {
            throw SDKException.map(oe);
        }
    }

    /* (non-Javadoc)
     * @see com.dranetor.sdk.occa.security.IUserInfo#setPassword(java.lang.String, java.lang.String)
     */
    public void setPassword(String oldPassword, String newPassword) throws SDKException {
        try {
            int episNum = session.ChangePassword(oldPassword, newPassword);
            logger.assertTrue(episNum == 0, "Assertion failed");
        } catch (oca_abuse oe ) {
            throw SDKException.map(oe);
        }

    }

    public String getProfileString(String ACIName) throws SDKException{
        try {
            StringHolder outVal = new StringHolder();
            int episNum = session.GetSecondaryCredential(ACIName, outVal);
            logger.assertTrue(episNum == 0, "Assertion failed");
            return outVal.value;
        } catch (oca_abuse oe ) {
            throw SDKException.map(oe);
        }

    }

    public void setProfileString(String ACIName, String ACIValue) throws SDKException{
        try {
            int episNum = session.SetSecondaryCredential(ACIName, ACIValue);
            logger.assertTrue(episNum == 0, "Assertion failed");
        } catch (oca_abuse oe ) {
            throw SDKException.map(oe);
        }
    }

    /**
     * The secondary-credential methods are aliases of the profile-string methods and make the same
     * session calls.
     */
    public String getSecondaryCredential(String secondaryCredASCName) throws SDKException{
        return getProfileString(secondaryCredASCName);
    }

    public void setSecondaryCredential(String secondaryCredASCName, String secondaryCredASCValue)
    throws SDKException {
        setProfileString(secondaryCredASCName, secondaryCredASCValue);
    }

    public String getUserDesc() throws SDKException{
        return userDesc;
    }

    public int getUserID() throws SDKException{
        return userID;
    }

    public String getUserName() throws SDKException{
        return userName;
    }

    /**
     * Loads the user's name, description, id and authentication method from the session
     * @throws SDKException thrown when the underlying service
     * has a problem
     */
    protected void fetchUserInfo() throws SDKException {

        try {
            StringHolder  userName = new StringHolder();
            StringHolder  userDesc = new StringHolder();
            StringHolder  userID   = new StringHolder();
            StringHolder  authType = new StringHolder();
            // All four values come back as strings in holders, including the id, which is
            // converted below.
            int episNum = session.GetUserInfo(userName, userDesc, userID, authType);
            logger.assertTrue(episNum == 0, "Assertion failed");
            this.userName = userName.value;
            this.userDesc = userDesc.value;
            // the id comes with a one-character prefix
            this.userID   = Integer.decode(userID.value.substring(1)).intValue();
            this.authenMethod = authType.value;

        } catch (oca_abuse oe ) {
            throw SDKException.map(oe);
        }
    }
    /**
     * overrides Object toString()
     */
    public String toString() {
        // Uses only the values stored at construction, so printing never contacts the session.
        return "(UserInfo: username=" + userName + ",userID=" + userID +
            ",userDesc=" + userDesc + ",auth=" + authenMethod + ")";
    }


}
