/*
 * STAND-IN: the commercial Alloy look and feel is served by no package registry, so this
 * plain replacement lets the project's code compile and run. It accepts no licence code:
 * its constructor always refuses, and DcsFormMain.setupAlloy takes its own error path.
 */
package com.incors.plaf.alloy;

import java.util.Properties;

import javax.swing.plaf.metal.MetalLookAndFeel;

public class AlloyLookAndFeel extends MetalLookAndFeel
{
	private static final Properties PROPERTIES = new Properties();

	public static void setProperty(String key, String value)
	{
		PROPERTIES.setProperty(key, value);
	}

	public AlloyLookAndFeel()
	{
		throw new IllegalStateException("Alloy licence code refused: "
				+ PROPERTIES.getProperty("alloy.licenseCode"));
	}
}
