/*
 * Keeps an item's cost, list and discount figures as BigDecimal fields, which subclasses turn into
 * the selling and totalSelling Money values. A discount change runs calcDiscount, then the
 * subclass's setSellPriceExVat with the list price less the discount, then setTotals, so the
 * totals always follow the new unit price. The sell price getters read straight through the Money
 * objects. announce lets Observable listeners know that something changed.
 */
package ie.galrirel.accounts.common;

import java.math.BigDecimal;
import java.util.Observable;

/**
 * The prices of one item: cost, list, discount and sell price, each for one unit and in total.
 * Observers are told of every change through announce().
 */
public abstract class PriceItem extends Observable implements Cloneable
{
	protected static final BigDecimal ZERO = BigDecimal.ZERO;

	protected BigDecimal costPrice = ZERO;
	protected BigDecimal listPrice = ZERO;
	protected BigDecimal quantity = BigDecimal.ONE;
	protected BigDecimal prevQuantity = BigDecimal.ONE;
	protected BigDecimal discPercent = ZERO;
	protected BigDecimal discount = ZERO;
	protected BigDecimal margin = ZERO;
	protected BigDecimal totalCostPrice = ZERO;
	protected BigDecimal totalListPrice = ZERO;
	protected BigDecimal totalMargin = ZERO;
	protected short vatCode;

	/**
	 * The unit sell price ex VAT.
	 */
	protected Money selling = new Money(ZERO);
	protected Vat sellingVat;
	/**
	 * The total sell price ex VAT; built by the subclass when first needed.
	 */
	protected Money totalSelling;
	protected Vat totalSellingVat;

	public void setVatRate(short aVatCode)
	{
		vatCode = aVatCode;
	}

	public void setDiscountPercentage(BigDecimal aPercent)
	{
		discPercent = aPercent;
		// calcDiscount must run before the sell price uses the discount: list 10 at 20 percent
		// gives a discount of 2 and a sell price of 8, which setTotals then carries into the
		// totals.
		calcDiscount();
		setSellPriceExVat(listPrice.subtract(discount), false);
		setTotals();
	}

	/**
	 * The discount is the list price times the discount percentage over 100.
	 */
	public void calcDiscount()
	{
		// Dividing by 100 always ends, so this divide without a scale never throws for a
		// non-terminating result.
		discount = listPrice.multiply(discPercent).divide(BigDecimal.valueOf(100));
	}

	/**
	 * Sets the sell price, keeping any discount.
	 */
	public void setSellPriceExVat(BigDecimal iValue)
	{
		setSellPriceExVat(iValue, false);
	}

	public abstract void setSellPriceExVat(BigDecimal iValue, boolean zeroDiscounts);

	public abstract void setTotals();

	public abstract PriceItem getCopy();

	public BigDecimal getSellPriceExVat()
	{
		return getSelling().getBaseValue();
	}

	public BigDecimal getTotalSellPriceExVat()
	{
		return getTotalSelling().getBaseValue();
	}

	public Money getSelling()
	{
		return selling;
	}

	public void setSelling(Money aSelling)
	{
		selling = aSelling;
	}

	public Money getTotalSelling()
	{
		return totalSelling;
	}

	public void setTotalSelling(Money aTotalSelling)
	{
		totalSelling = aTotalSelling;
	}

	public BigDecimal getListPrice()
	{
		return listPrice;
	}

	public void setTotalListPrice(BigDecimal aTotal)
	{
		totalListPrice = aTotal;
	}

	public BigDecimal getCostPrice()
	{
		return costPrice;
	}

	public BigDecimal getTotalCostPrice()
	{
		return totalCostPrice;
	}

	/**
	 * The number of units charged: the quantity, as no dimensions are set.
	 */
	public BigDecimal getDimensionsByQuantity()
	{
		return quantity;
	}

	/**
	 * Tells the observers that the item changed.
	 */
	public void announce()
	{
		// notifyObservers does nothing unless setChanged came first.
		setChanged();
		notifyObservers();
	}

	/**
	 * A shallow copy.
	 */
	protected Object clone() throws CloneNotSupportedException
	{
		// The Money fields are shared with the copy, so getCopy must replace them before either
		// side changes an amount.
		return super.clone();
	}
}
