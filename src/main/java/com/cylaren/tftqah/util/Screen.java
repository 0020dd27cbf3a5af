/*
 * Mutable statics for screen size that stay zero until assigned, plus two fixed constants.
 */
package com.cylaren.tftqah.util;

public class Screen
{
	public static int WIDTH  = 0 ;

	public static int HEIGHT = 0 ;

	public static int WIDTH_FACTOR  = 0 ;

	public static int HEIGHT_FACTOR = 0 ;
	
	public static final int WIDTH_DIV  = 10 ;
	
	public static final int HEIGHT_DIV = 20 ;
}
