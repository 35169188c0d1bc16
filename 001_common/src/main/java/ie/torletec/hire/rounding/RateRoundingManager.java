/*
 * Rounds a hire item's day rates to cents in place on its ChargeLines, keeping their sum equal to
 * a given total.
 */
package ie.torletec.hire.rounding;

import ie.torletec.hire.ChargeLines;

import java.math.BigDecimal;

/**
 * Rounds day rates to two decimals so that they still add up to the total charged.
 */
public class RateRoundingManager
{
	/**
	 * Rounds the first timeCharged day rates and puts the difference between the total and their
	 * sum on day 1: 100 over 3 days gives 33.34, 33.33 and 33.33.
	 */
	public void correctDayRatesAgainstTotal(ChargeLines chargeLines, BigDecimal total, BigDecimal timeCharged)
	{
		BigDecimal[] rates = { chargeLines.getDay1(), chargeLines.getDay2(), chargeLines.getDay3(),
				chargeLines.getDay4(), chargeLines.getDay5(), chargeLines.getDay6() };
		// intValue drops any fraction and at most six days are rounded: 2.5 days rounds days 1 and
		// 2, and the other days are written back unchanged.
		int days = Math.min(timeCharged.intValue(), rates.length);
		BigDecimal sum = BigDecimal.ZERO;
		for (int i = 0; i < days; i++)
		{
			rates[i] = rates[i].setScale(2, BigDecimal.ROUND_HALF_UP);
			sum = sum.add(rates[i]);
		}
		// The rounding leftover goes on day 1 even when days is zero, and then the whole total is
		// added to it.
		rates[0] = rates[0].add(total.subtract(sum));
		chargeLines.setDay1(rates[0]);
		chargeLines.setDay2(rates[1]);
		chargeLines.setDay3(rates[2]);
		chargeLines.setDay4(rates[3]);
		chargeLines.setDay5(rates[4]);
		chargeLines.setDay6(rates[5]);
	}
}
