/*
 * Keeps the rate for each charge period of a hire item, plus a minimum charge, and tells
 * Observable listeners whenever a setter really changes a value. Price items observe it, so a
 * later rate change flows into their totals without further calls. Every rate starts at zero and
 * the period at D, so an untouched instance prices anything at zero.
 */
package ie.torletec.hire;

import java.math.BigDecimal;
import java.util.Observable;

/**
 * The rates of a hire item for each charge period. The period's first character is its code:
 * S (same), D (day rates 1 to 6), F (half day), H (hour), W (week), E (weekend), M (month).
 * A setter that changes a value notifies the observers.
 */
public class ChargeLines extends Observable
{
	/**
	 * Starts as D, so a new instance prices by day rates 1 to 6 until a period is set.
	 */
	private String period = "D";
	private BigDecimal same = BigDecimal.ZERO;
	private BigDecimal day1 = BigDecimal.ZERO;
	private BigDecimal day2 = BigDecimal.ZERO;
	private BigDecimal day3 = BigDecimal.ZERO;
	private BigDecimal day4 = BigDecimal.ZERO;
	private BigDecimal day5 = BigDecimal.ZERO;
	private BigDecimal day6 = BigDecimal.ZERO;
	private BigDecimal halfDay = BigDecimal.ZERO;
	private BigDecimal hr = BigDecimal.ZERO;
	private BigDecimal week = BigDecimal.ZERO;
	private BigDecimal weekend = BigDecimal.ZERO;
	private BigDecimal month = BigDecimal.ZERO;
	private BigDecimal minCharge = BigDecimal.ZERO;

	public String getPeriod()
	{
		return period;
	}

	public void setPeriod(String aPeriod)
	{
		// equals compares the text exactly, so setting d after D counts as a change and notifies.
		boolean changed = !period.equals(aPeriod);
		period = aPeriod;
		announce(changed);
	}

	public BigDecimal getSame()
	{
		return same;
	}

	public void setSame(BigDecimal aValue)
	{
		// compareTo ignores scale, so replacing 10 with 10.00 sends no notification, though the
		// new object is still stored. A null value throws NullPointerException here, before the
		// field changes.
		boolean changed = same.compareTo(aValue) != 0;
		same = aValue;
		announce(changed);
	}

	public BigDecimal getDay1()
	{
		return day1;
	}

	public void setDay1(BigDecimal aValue)
	{
		// Day rates are set one at a time, so a caller that changes several days, such as
		// RateRoundingManager, may cause one notification for each day that changed.
		boolean changed = day1.compareTo(aValue) != 0;
		day1 = aValue;
		announce(changed);
	}

	public BigDecimal getDay2()
	{
		return day2;
	}

	public void setDay2(BigDecimal aValue)
	{
		boolean changed = day2.compareTo(aValue) != 0;
		day2 = aValue;
		announce(changed);
	}

	public BigDecimal getDay3()
	{
		return day3;
	}

	public void setDay3(BigDecimal aValue)
	{
		boolean changed = day3.compareTo(aValue) != 0;
		day3 = aValue;
		announce(changed);
	}

	public BigDecimal getDay4()
	{
		return day4;
	}

	public void setDay4(BigDecimal aValue)
	{
		boolean changed = day4.compareTo(aValue) != 0;
		day4 = aValue;
		announce(changed);
	}

	public BigDecimal getDay5()
	{
		return day5;
	}

	public void setDay5(BigDecimal aValue)
	{
		boolean changed = day5.compareTo(aValue) != 0;
		day5 = aValue;
		announce(changed);
	}

	public BigDecimal getDay6()
	{
		return day6;
	}

	public void setDay6(BigDecimal aValue)
	{
		boolean changed = day6.compareTo(aValue) != 0;
		day6 = aValue;
		announce(changed);
	}

	public BigDecimal getHalfDay()
	{
		return halfDay;
	}

	public void setHalfDay(BigDecimal aValue)
	{
		boolean changed = halfDay.compareTo(aValue) != 0;
		halfDay = aValue;
		announce(changed);
	}

	public BigDecimal getHr()
	{
		return hr;
	}

	public void setHr(BigDecimal aValue)
	{
		boolean changed = hr.compareTo(aValue) != 0;
		hr = aValue;
		announce(changed);
	}

	public BigDecimal getWeek()
	{
		return week;
	}

	public void setWeek(BigDecimal aValue)
	{
		boolean changed = week.compareTo(aValue) != 0;
		week = aValue;
		announce(changed);
	}

	public BigDecimal getWeekend()
	{
		return weekend;
	}

	public void setWeekend(BigDecimal aValue)
	{
		boolean changed = weekend.compareTo(aValue) != 0;
		weekend = aValue;
		announce(changed);
	}

	public BigDecimal getMonth()
	{
		return month;
	}

	public void setMonth(BigDecimal aValue)
	{
		boolean changed = month.compareTo(aValue) != 0;
		month = aValue;
		announce(changed);
	}

	public BigDecimal getMinCharge()
	{
		return minCharge;
	}

	public void setMinCharge(BigDecimal aValue)
	{
		boolean changed = minCharge.compareTo(aValue) != 0;
		minCharge = aValue;
		announce(changed);
	}

	/**
	 * Only a real change marks the Observable and notifies, so setting the same rate twice never
	 * makes observers recompute.
	 */
	private void announce(boolean changed)
	{
		if (changed)
		{
			setChanged();
			notifyObservers();
		}
	}
}
