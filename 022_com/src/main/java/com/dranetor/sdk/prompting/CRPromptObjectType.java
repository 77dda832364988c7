package com.dranetor.sdk.prompting;

import com.torvevia.prompting.objectmodel.common.PromptObjectType;

/**
 * These constants identify the types
 * of PromptObjects made available by
 * the Prompting Service.
 */
public class CRPromptObjectType 
{
    //sequential ids to be used by the type safe pattern 
    public static final int _promptGroup = 0;
    /**
     * These ids must equal the constructor arguments of the constants below and the cases in
     * toString and toPromptObjectType. For example, xiLOVDS is 1 and prints as "LOVDS".
     */
    public static final int _xilovDS = 1;
    public static final int _parameter = 2;
    public static final int _values = 3;  
    public static final int _lovNetwork = 4;
    public static final int _saturnlovDS = 5;
        
    /**
     * PromptGroup object type 
     */
    public static final CRPromptObjectType PromptGroup = new CRPromptObjectType(0);
    
    /**
     * LOVDS object type
     */
    public static final CRPromptObjectType xiLOVDS = new CRPromptObjectType(1);
    
    /**
     * Parameter object type
     */
    public static final CRPromptObjectType Parameter = new CRPromptObjectType(2);
    
    /**
     * Values object type
     */
    public static final CRPromptObjectType Values = new CRPromptObjectType(3);
    
    /**
     * LovNetwork object type
     */
    public static final CRPromptObjectType LovNetwork = new CRPromptObjectType(4);
    
    /**
     * CRLOVDS object type
     */
    public static final CRPromptObjectType SaturnLOVDS = new CRPromptObjectType(5);
    
    
    
    // Member Variable
    private int  id = 0;
 
    /**
     * Private constuctor so the only static objects of this type are created
     * on class initialization
     */
    private CRPromptObjectType(int id){
       this.id = id;
     }
    
    /**
     * Returns one of the CRPromptObjectType type safe pattern constants _xxx
     * @return one of the CRPromptObjectType type safe pattern constants
     *         _xxx
     */
    public int value() {
        return id;
    }
    
    
    /**
     * Returns the string value represented by this object
     * @return String
     */
    public String toString(){
        switch (id){
            case _parameter: return "Parameter";
            case _promptGroup: return "PromptGroup";
            case _xilovDS: return "LOVDS";
            case _values : return "Values";
            case _lovNetwork: return "LOVNetwork";
            case _saturnlovDS: return "CRLOVDS";
        }
        // Not reachable for real instances. The constructor is private and every constant uses a
        // handled id.
        return "";
    }
 
    
    /**
     * Inverse of toString, for example "CRLOVDS" gives SaturnLOVDS. Matching is case-sensitive, an
     * unknown name throws IllegalArgumentException and a null name throws NullPointerException.
     */
    static CRPromptObjectType fromString(String type){
        if(type.equals("Parameter") )
            return Parameter;
        else if (type.equals("PromptGroup") )
            return PromptGroup;
        else if (type.equals("LOVDS"))
            return xiLOVDS;
        else if (type.equals("Values"))
            return Values;
        else if (type.equals("LOVNetwork"))
            return LovNetwork;
        else if (type.equals("CRLOVDS"))
            return SaturnLOVDS;
        else
            throw new IllegalArgumentException();
    }
    
    public PromptObjectType toPromptObjectType(){

    	// Only the two list-of-values types have a counterpart. Every other type returns null, so
    	// callers must check the result.
    	switch(value()){
    		case _lovNetwork: return PromptObjectType.LovNetwork;
       		case _saturnlovDS: return PromptObjectType.LovDS;
       		default: return null;
    	}
    }

    /**
     * A null argument throws NullPointerException. Any value other than 0 or 1 returns null.
     */
    public static CRPromptObjectType fromPromptObjectType (PromptObjectType name){

    	// 0 and 1 are the PromptObjectType values of LovNetwork and LovDS
    	switch(name.value()){
    		case 0: return LovNetwork;
    		case 1: return SaturnLOVDS;
    		default: return null;
    	}
    }
  
}
