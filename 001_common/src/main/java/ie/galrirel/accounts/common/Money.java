/*
 * Holds an amount before VAT in baseValue, with an optional Vat record; PriceItem keeps one for
 * the unit sell price and one for the total.
 */
package ie.galrirel.accounts.common;

import java.math.BigDecimal;

/**
 * An amount before VAT, with the VAT record that applies to it.
 */
public class Money
{
	private BigDecimal baseValue;
	private Vat vat;

	public Money(BigDecimal baseValue)
	{
		this.baseValue = baseValue;
	}

	public BigDecimal getBaseValue()
	{
		return baseValue;
	}

	public void setBaseValue(BigDecimal baseValue)
	{
		this.baseValue = baseValue;
	}

	public void setVat(Vat vat)
	{
		this.vat = vat;
	}
}
