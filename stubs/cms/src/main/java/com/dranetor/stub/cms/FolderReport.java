// The program class of the stand-in's sample program object (Nightly Export, id 102), the README's example of
// a program run: ProgramWrapper runs it with its program object and arguments. It tells what its processing info
// names and how many objects each folder whose id it is given holds.
package com.dranetor.stub.cms;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.framework.IEnterpriseSession;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoStore;
import com.dranetor.sdk.plugin.desktop.program.IJavaProgram;
import com.dranetor.sdk.plugin.desktop.program.IProgram;
import com.dranetor.sdk.plugin.desktop.program.IProgramBaseEx;

public class FolderReport implements IProgramBaseEx
{
    public void run(IEnterpriseSession session, IInfoStore store, IInfoObject program, String objectID, String[] args)
        throws SDKException
    {
        IJavaProgram java = (IJavaProgram) ((IProgram) program).getProgramInterface();
        System.out.println(program.getTitle() + " (" + objectID + ", " + java.getMainClass() + ") run by "
            + session.getUserInfo().getUserName());
        for (String folder : args) {
            int id = Integer.parseInt(folder);
            IInfoObject f = (IInfoObject) store.query("SELECT SI_NAME FROM CI_INFOOBJECTS WHERE SI_ID = " + id).get(0);
            int count = store.query("SELECT SI_ID FROM CI_INFOOBJECTS WHERE SI_PARENTID = " + id).size();
            System.out.println(f.getTitle() + ": " + count + " objects");
        }
    }
}
