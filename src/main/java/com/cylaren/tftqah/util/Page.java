/*
 * Page layout settings held as mutable statics. Most of them stay zero or null until they are
 * assigned at runtime.
 */
package com.cylaren.tftqah.util;

import android.graphics.Color;
import android.graphics.Typeface;

public class Page
{
	public static int HORIZONTAL_PADDING = 0 ;

	public static int VERTICAL_PADDING   = 0 ;

	public static int CHAR_WIDTH         = 0 ;
	public static int CHAR_HEIGHT        = 0 ;

	public static int LINE_TEXT_LENGTH  = 0 ;
	public static int TEXT_LENGTH        = 0 ;
	public static int TITLE_PAGE_LENGTH  = 0 ;

	/**
	 * The default colours are black text on white.
	 */
	public static int TEXT_COLOR = Color.BLACK ;
	public static int BACK_COLOR = Color.WHITE ;
	
	public static int   LINES        = 0 ;
	
	public static int EXCLUDE_LINES = 4 ;
	public static int TITLE_EXC_LINES = 6 ;
	public static int SEEKBAR_HEIGHT = 0 ;
	
	public static int TEXT_SIZE = 0 ;
	
	/**
	 * Both typefaces are null until they are assigned.
	 */
	public static Typeface REGULAR_FORNT = null ; 
	public static Typeface HELVETICA_FONT = null ; 
}
