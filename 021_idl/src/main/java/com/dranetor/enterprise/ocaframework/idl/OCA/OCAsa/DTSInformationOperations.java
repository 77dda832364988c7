package com.dranetor.enterprise.ocaframework.idl.OCA.OCAsa;

import com.dranetor.enterprise.ocaframework.idl.OCA.OCAsa.DTSInformationPackage.dts_information_abuse;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAsa.DTSInformationPackage.dts_information_abuseHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.SeqNamesHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.SeqPropertyHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.property;

/**
 * Operations of the IDL interface DTSInformation, shared by its stub and its skeleton.
 */
public interface DTSInformationOperations
{
    property[] FetchInfo(String[] attr_names) throws dts_information_abuse;

    void free();
}
