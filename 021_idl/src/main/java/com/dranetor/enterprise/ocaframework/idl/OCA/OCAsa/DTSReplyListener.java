package com.dranetor.enterprise.ocaframework.idl.OCA.OCAsa;

/**
 * The IDL interface DTSReplyListener (IDL:img.seagatesoftware.com/OCA/OCAsa/DTSReplyListener:2.0).
 */
public interface DTSReplyListener extends DTSReplyListenerOperations, com.dranetor.thirdparty.org.omg.CORBA.Object, com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity
{
}
