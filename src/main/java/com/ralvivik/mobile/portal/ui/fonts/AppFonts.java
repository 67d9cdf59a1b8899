/*
 * Loads five typefaces from asset font files the first time each is asked for, then keeps each one
 * in a static field. Each getter uses the context only for its assets, and only while its field is
 * still null. After that it returns the cached Typeface.
 */
package com.ralvivik.mobile.portal.ui.fonts;

import android.content.Context;
import android.graphics.Typeface;

import sama.framework.util.StringUtils;

public final class AppFonts {
	
	public static Typeface getAmirFont(Context context){
		// If loading gave null, the field stays null and the next call tries again.
		if(amirFont == null)
 			amirFont = StringUtils.loadTypeface(context.getAssets(), "HAmir.ttf");
		return AppFonts.amirFont;
	} 
	
	public static Typeface getKoodakFont(Context context){
		if(koodakFont == null)
			koodakFont = StringUtils.loadTypeface(context.getAssets(), "HKoodak.ttf");
		return koodakFont;
	}
	
	public static Typeface getHyekanBoldFont(Context context){
		if(hyekanBoldFont == null)
			hyekanBoldFont = StringUtils.loadTypeface(context.getAssets(), "HyekanB.ttf");
		return hyekanBoldFont;
	}
	
	public static Typeface getSzarBoldFont(Context context){
		if(szarBoldFont == null)
			szarBoldFont = StringUtils.loadTypeface(context.getAssets(), "SZARBD.ttf");
		return szarBoldFont;
	}
	
	public static Typeface getZarFont(Context context){
		if(zarFont == null)
			zarFont = StringUtils.loadTypeface(context.getAssets(), "ZAR.ttf");
		return zarFont;
	}
	
	private static Typeface amirFont;
	private static Typeface koodakFont;
	private static Typeface hyekanBoldFont;
	private static Typeface szarBoldFont;
	private static Typeface zarFont;
}
