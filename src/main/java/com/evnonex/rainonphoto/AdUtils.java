/*
 * Declares an empty public class with no fields or methods.
 */
package com.evnonex.rainonphoto;

public class AdUtils {

	
	
}
