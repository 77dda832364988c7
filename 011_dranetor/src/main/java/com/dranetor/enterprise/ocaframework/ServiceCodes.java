package com.dranetor.enterprise.ocaframework;

/*
* Token and marker characters shared by the framework.
*/


public  interface ServiceCodes extends PackingConstants{

    /**
     * Interface fields are implicitly public, static and final.
     */
    final String TOKEN_J = "3&" ;

    final char TOKEN_K = '3' ;

    final char TOKEN_L = '.' ;

    final char TOKEN_M = '_' ;

    final char TOKEN_I = '0' ;


}
