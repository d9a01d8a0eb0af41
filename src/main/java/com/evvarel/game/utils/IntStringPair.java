/*
 * Public pair of an int id and a string, set once by the constructor.
 */
package com.evvarel.game.utils;

public class IntStringPair {
	
	public int id;
	public String str;
	
	public IntStringPair(int id, String str){
		this.id = id;
		this.str = str;
	}

}
