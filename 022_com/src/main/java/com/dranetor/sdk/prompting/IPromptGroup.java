package com.dranetor.sdk.prompting;

/**
 * Represents a hierarchical group of Prompt objects.
 * 
 */
public interface IPromptGroup 
{
	
	/**
	 * @return the group name
	 */
	public  String getName() ;

	/**
	 * Sets the group name
	 * 
	 * @param strName the group name
	 */
	public  void setName( String strName ) ;

	/**
	 * @return the description
	 */
	public String getDescription() ;
	
	/**
	 * Sets the description
	 * @param description the description
	 */
	public void setDescription(String description) ;

	/**
	 * @return the prompts in the group
	 */
	public IPrompts getPrompts() ;
	
	/**
	 * @param prompts the prompts to be set
	 */
	public void setPrompts(IPrompts prompts) ;

	/**
	 * @return the lov description
	 */
	public String getLOVInfo();

	/**
	 * Sets the lov description
	 * @param lovinfo the description
	 */
	public void setLOVInfo(String lovinfo) ;

	/**
	 * @return the DSL description
	 */
	public String getDSLInfo();

	/**
	 * Sets the DSL description
	 * @param dslinfo the description
	 */
	public void setDSLInfo(String dslinfo) ;
		

}
