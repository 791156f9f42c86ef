package com.pritavan.ballscorelibrary.utils;

/**
 * Contains many constants for reuse in other classes.
 */
public class Constants {
	
        //Size of float, used for openglbuffer creation
	public static final int BYTES_PER_FLOAT = 4;
        
	/** 
         * The height that will be used to reference all objects when creating a new level. Every
         * object in the world at every level reference this number.
         */
	public static final float DESIGN_HEIGHT_IN_PIXELS = 1920;
	
	/**
	 * The width to be referenced when developing a new level.
	 */
	public static final float DESIGN_WIDTH_IN_PIXELS = 1080;
	
	/**
	 * AppBuyer appends this to the store details URI, so it must equal the paid app's package
	 * name.
	 */
	public static String PAID_VERSION_PACKAGE_NAME = "com.pritavan.ballspremium";
	
	public static String FACEBOOK_URL = "https://www.facebook.com/pages/example";
}
