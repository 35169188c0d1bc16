/*
 * Checks RentalPriceItem end to end: each test builds ChargeLines for a period, wraps them in an
 * item with cost 4 and VAT code 1, changes its state, calls setTimeCharged and asserts the figures
 * ex VAT. Results are mostly compared through same, which ignores scale, while assertEquals is
 * kept where the rounding to two decimals must itself be checked.
 */
package ie.galrirel.accounts.common;

import static org.junit.Assert.*;

import ie.galrirel.TestDatabase;
import ie.torletec.hire.ChargeLines;

import java.math.BigDecimal;

import org.junit.Before;
import org.junit.Test;

/**
 * Runs against the test database, whose shipped schema holds VAT record 1.
 */
public class RentalPriceItemTest
{
	@Before
	public void connect() throws Exception
	{
		TestDatabase.connect();
	}

	private static BigDecimal bd(String value)
	{
		return new BigDecimal(value);
	}

	private static void same(String expected, BigDecimal actual)
	{
		// compareTo, not equals, so 24 and 24.00 pass as the same value.
		assertTrue("expected " + expected + " but was " + actual, bd(expected).compareTo(actual) == 0);
	}

	/**
	 * Charge lines of the period with the given rates: day 1 to 6 for D, otherwise the period's
	 * own rate.
	 */
	private static ChargeLines lines(String period, String... rates)
	{
		ChargeLines lines = new ChargeLines();
		lines.setPeriod(period);
		BigDecimal first = bd(rates[0]);
		switch (period.charAt(0))
		{
		case 'S': lines.setSame(first); break;
		case 'W': lines.setWeek(first); break;
		case 'H': lines.setHr(first); break;
		// Any period other than S, W and H, D included, gets day rates; days without a rate stay
		// zero.
		default:
			lines.setDay1(first);
			for (int day = 2; day <= rates.length; day++)
			{
				BigDecimal rate = bd(rates[day - 1]);
				if (day == 2) lines.setDay2(rate);
				if (day == 3) lines.setDay3(rate);
				if (day == 4) lines.setDay4(rate);
				if (day == 5) lines.setDay5(rate);
				if (day == 6) lines.setDay6(rate);
			}
		}
		return lines;
	}

	private static RentalPriceItem item(ChargeLines lines, String list, String discount, String quantity, String time)
	{
		RentalPriceItem item = new RentalPriceItem(bd("4"), bd(list), bd(discount), (short) 1, bd(quantity), bd(time), lines);
		// Tests call setTimeCharged after changing state and before reading totals; the helper
		// does so once, after construction.
		item.setTimeCharged(bd(time));
		return item;
	}

	@Test
	public void pricesFollowTheChargeLines()
	{
		ChargeLines lines = lines("D", "10", "8", "6");
		RentalPriceItem item = item(lines, "10", "0", "2", "3");
		// 24 is the day rates 10+8+6; the total 48 is that times quantity 2, and the margin is 48
		// less the total cost of 24.
		same("24", item.getListPrice());
		same("24", item.getSellPriceExVat());
		same("48", item.getTotalSellPriceExVat());
		same("24", item.getTotalCostPrice());
		same("24", item.totalMargin);
		// The item observes its lines: day 2 at 12 gives (10+12+6) × 2 = 56 without another call.
		lines.setDay2(bd("12"));
		same("56", item.getTotalSellPriceExVat());

		RentalPriceItem empty = new RentalPriceItem();
		same("0", empty.getTotalSellPriceExVat());
		RentalPriceItem fromSellPrice = new RentalPriceItem(bd("4"), bd("10"), bd("8"), bd("20"), (short) 1, bd("2"), bd("1"));
		same("8", fromSellPrice.getSellPriceExVat());
		fromSellPrice.setChargeLines(lines("S", "10"));
		same("16", fromSellPrice.getTotalSellPriceExVat());
	}

	@Test
	public void periodsPriceTheTimeCharged() throws Exception
	{
		same("30", item(lines("S", "5"), "5", "0", "2", "3").getTotalSellPriceExVat());
		same("15", item(lines("D", "10", "8"), "10", "0", "1", "1.5").getTotalSellPriceExVat());
		same("80", item(lines("D", "10", "8", "6", "4", "2", "1"), "10", "0", "1", "8").getTotalSellPriceExVat());
		same("250", item(lines("W", "100"), "100", "0", "1", "2.5").getTotalSellPriceExVat());

		RentalPriceItem days3to5 = item(lines("D", "10", "8", "6", "4", "2"), "10", "0", "1", "3");
		days3to5.setAlreadyCharged((short) 2);
		days3to5.setTimeCharged(bd("3"));
		// With 2 days already charged, 3 more days are days 3 to 5: 6+4+2 = 12.
		same("12", days3to5.getTotalSellPriceExVat());

		TestDatabase.configure("samHireCalculationMethod=YES");
		// The setting is read during the calculation, so setTimeCharged runs again; summing from
		// day one gives days 1 to 5, 10+8+6+4+2 = 30.
		days3to5.setTimeCharged(bd("3"));
		same("30", days3to5.getTotalSellPriceExVat());
	}

	private static RentalPriceItem returned(String rate, String discount, String invoiced)
	{
		ChargeLines lines = lines("S", rate);
		lines.setMinCharge(bd("20"));
		RentalPriceItem item = item(lines, rate, discount, "3", "4");
		item.setAlreadyInvoiced(bd(invoiced));
		item.setReturn(true);
		item.setTimeCharged(bd("4"));
		return item;
	}

	@Test
	public void minimumChargeOnAReturn()
	{
		RentalPriceItem belowMinimum = returned("3", "0", "10");
		// The figures fit a minimum of 20 per unit over quantity 3, that is 60: 3×3×4 = 36 falls
		// below it and gives 60 less the 10 invoiced, 50, while 10×3×4 = 120 is charged in full.
		same("50", belowMinimum.getTotalSellPriceExVat());
		assertTrue(belowMinimum.isMinimumApplied());

		RentalPriceItem aboveMinimum = returned("10", "0", "10");
		same("120", aboveMinimum.getTotalSellPriceExVat());
		assertFalse(aboveMinimum.isMinimumApplied());

		// Both of these reach exactly 60, yet only the undiscounted one counts as minimum applied.
		assertTrue(returned("5", "0", "0").isMinimumApplied());
		RentalPriceItem tieWithDiscount = returned("10", "50", "0");
		same("60", tieWithDiscount.getTotalSellPriceExVat());
		assertFalse(tieWithDiscount.isMinimumApplied());
	}

	@Test
	public void adjustedDayCountChargesTheWholePeriodLessWhatWasInvoiced() throws Exception
	{
		TestDatabase.configure("adjustedDayCount=YES");
		RentalPriceItem item = item(lines("W", "300.00"), "300.00", "0", "3", "1");
		item.setCurrPeriodCod('W');
		item.setOrigPeriodCod('W');
		item.setOverallTimeUpToNow(bd("2"));
		item.setTimeAlreadyCharged(bd("1.5"));
		item.setTimeCharged(bd("1"));
		// Half a week remains, 2 less 1.5, and 0.5 × 300 × quantity 3 = 450.
		same("450", item.getTotalSellPriceExVat());
		same("4.5", item.getTimeCharged());

		item.setTimeAlreadyCharged(bd("3"));
		item.setTimeCharged(bd("1"));
		// Time already charged beyond the time up to now gives zero, not a negative total.
		same("0", item.getTotalSellPriceExVat());
	}

	@Test
	public void sellPriceIsWrittenBackToTheChargeLines()
	{
		ChargeLines same = lines("S", "10");
		RentalPriceItem item = item(same, "10", "0", "1", "2");
		item.setSellPriceExVat(bd("45"), true);
		// For S the sell price becomes the same rate, and 45 for each of the 2 units of time gives
		// 90.
		same("45", same.getSame());
		same("90", item.getTotalSellPriceExVat());

		ChargeLines days = lines("D", "10", "10", "10", "10");
		item = item(days, "10", "0", "1", "3");
		item.setSellPriceExVat(bd("100"), true);
		// assertEquals checks the scale too, so these also prove the two decimal rounding; day 4
		// lies past the 3 days charged and keeps 10.
		assertEquals(bd("33.34"), days.getDay1());
		assertEquals(bd("33.33"), days.getDay2());
		assertEquals(bd("33.33"), days.getDay3());
		same("10", days.getDay4());
		same("100", item.getTotalSellPriceExVat());

		item.setTimeCharged(bd("1"));
		item.setSellPriceExVat(bd("50"), true);
		same("50", days.getDay1());
		// With 1 day charged the whole 50 lands on day 1, and day 2 drops to zero.
		same("0", days.getDay2());

		ChargeLines week = lines("W", "80");
		item = item(week, "80", "0", "1", "2.5");
		item.setSellPriceExVat(bd("250.00"), true);
		// The week rate is the sell price over the time: 250.00 / 2.5 = 100.00, at scale 2.
		assertEquals(bd("100.00"), week.getWeek());
	}

	@Test
	public void copyHasItsOwnMoney()
	{
		RentalPriceItem item = item(lines("S", "10"), "10", "0", "1", "2");
		RentalPriceItem copy = (RentalPriceItem) item.getCopy();
		// getCopy must give new Money objects, since PriceItem's clone is shallow; changing the
		// copy's total leaves the original's 20, that is 10 × 2.
		assertNotSame(item.getSelling(), copy.getSelling());
		assertNotSame(item.getTotalSelling(), copy.getTotalSelling());
		copy.getTotalSelling().setBaseValue(bd("1"));
		same("20", item.getTotalSellPriceExVat());
		same("10", copy.getSellPriceExVat());
	}

	@Test
	public void nullsAreRefused()
	{
		RentalPriceItem item = new RentalPriceItem();
		Runnable[] calls = { () -> item.setChargeLines(null), () -> item.setListPrice_(null),
				() -> item.setSellPriceExVat(null, true), () -> item.setSellPriceExVat_(null, false) };
		for (Runnable call : calls)
		{
			try
			{
				call.run();
				// fail throws AssertionError, which the RuntimeException catch does not swallow,
				// so a call that accepts null fails the test.
				fail("null must be refused");
			}
			catch (RuntimeException expected)
			{
				assertTrue(expected.getMessage().endsWith("can not be NULL"));
			}
		}
	}
}
