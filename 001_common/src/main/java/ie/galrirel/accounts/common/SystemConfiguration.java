/*
 * Reads each pricing switch from the current Configuration on every call, so a changed setting
 * takes effect at the next calculation.
 */
package ie.galrirel.accounts.common;

import ie.galrirel.JData.Configuration;

/**
 * Pricing switches, each a YES/NO key of the configuration file.
 */
public class SystemConfiguration
{
	private SystemConfiguration()
	{
	}

	/**
	 * adjustedDayCount: charge the whole period up to now less what was already invoiced.
	 */
	public static boolean isAdjustedDayCountInUse()
	{
		// Case is ignored, so yes and Yes both count; a missing key reads as false.
		return Configuration.get("adjustedDayCount").toUpperCase().equals("YES");
	}

	/**
	 * samHireCalculationMethod: always sum the day rates from day one.
	 */
	public static boolean useSamHireCalculationMethod()
	{
		return Configuration.get("samHireCalculationMethod").toUpperCase().equals("YES");
	}
}
