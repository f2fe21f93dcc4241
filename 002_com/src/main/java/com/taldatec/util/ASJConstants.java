package com.taldatec.util;

/**
 * Constants shared by the application.
 */
public final class ASJConstants {

	/** The line separator of this platform */
	public static final String NL = System.getProperty("line.separator");

	/** Extensions (without dot) of the image files that can be imported */
	public static final String[] IMG_EXTS = { "gif", "jpg", "jpeg", "png" };

	/** The company home page */
	public static final String HOMEPAGE_URL = "http://www.vendor.example/";

	/** The showcase of simulations made with AgentSheets */
	public static final String SHOWCASE_URL = "http://www.vendor.example/showcase/";

	/** Base of the on-line command reference */
	public static final String DOCBASE_URL = "http://www.vendor.example/docs/";

	/** Static class. Non-instantiable */
	private ASJConstants() {
	}
}
