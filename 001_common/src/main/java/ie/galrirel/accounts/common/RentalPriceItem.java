/*
 * Prices one hire line from a set of charge lines whose period code picks the rate: S, D, F, H, W,
 * E or M. The item observes its charge lines, so each notification from them reruns setListPrice
 * and then setTotals. setTotals turns the list price, dimensions-by-quantity and time charged into
 * cost, list and selling totals and the margin. Setting a sell price with discounts zeroed writes
 * that price back into the charge line rate for the period. setTotals can also price only the time
 * not yet invoiced, and can raise the total to a minimum charge.
 */
package ie.galrirel.accounts.common;

import ie.galrirel.JData.Helper;
import ie.torletec.hire.ChargeLines;
import ie.torletec.hire.rounding.RateRoundingManager;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Observable;
import java.util.Observer;

public class RentalPriceItem extends PriceItem
implements Observer{
	
    /**
     * costPrice and listPrice get values before setChargeLines because attaching charge lines runs
     * setListPrice_ and setTotals, and setListPrice_ calls compareTo on the current list price.
     */
    public RentalPriceItem(){
        super();
        costPrice = BigDecimal.ZERO;
        listPrice = BigDecimal.ZERO;
        setVatRate((short)30);
        this.setChargeLines(new ChargeLines());
        this.setSellPriceExVat_(BigDecimal.ZERO, true);
        this.setDiscountPercentage(BigDecimal.ZERO);
        this.quantity = BigDecimal.ONE;
        this.timeCharged = BigDecimal.ZERO;
        setListPrice_(BigDecimal.ZERO);
    }
        
    /**
     * Attaching the charge lines can move the list price to the period's rate; the last
     * setListPrice_ puts the given list price back if it differs. A zero discount makes the list
     * price the sell price with discounts cleared, and a null discount percentage throws from
     * compareTo.
     */
    public RentalPriceItem(BigDecimal theCostPrice, BigDecimal theListPrice, BigDecimal theDiscPercent, 
            short vatCode, BigDecimal theQuantity, BigDecimal theTimeCharged,
            ChargeLines aChargeLines){
        super();
        this.costPrice = theCostPrice;
        this.listPrice = theListPrice;
        this.setVatRate(vatCode);
        this.setChargeLines(aChargeLines);
        if(Helper.ZERO.compareTo(theDiscPercent) == 0){
        	this.setSellPriceExVat_(theListPrice, true);
        }else{
        	this.setDiscountPercentage(theDiscPercent);
        }
        this.quantity = theQuantity;
        this.prevQuantity = theQuantity;
        this.timeCharged = theTimeCharged;
        setListPrice_(theListPrice);
    }
    
    /**
     * No charge lines are attached here, so chargeLines stays null until setChargeLines is called,
     * and setTotals, setListPrice and the zero-discount path of setSellPriceExVat all read it. The
     * discount percentage is stored as given, with no discount worked out from it.
     */
    public RentalPriceItem(BigDecimal theCostPrice, BigDecimal theListPrice, 
            BigDecimal theSellExVat, BigDecimal theDiscPercent, 
            short vatCode, BigDecimal theQuantity, BigDecimal theTimeCharged){
        super();
        this.costPrice = theCostPrice;
        this.listPrice = theListPrice;
        this.setVatRate(vatCode);
        this.discPercent = theDiscPercent;
        this.quantity = theQuantity;
        this.prevQuantity = theQuantity;
        this.timeCharged = theTimeCharged;
        this.setSellPriceExVat(theSellExVat);
    }
    
    public void setReturn(boolean aFlag){
    	isReturn = aFlag;
    }
      
    public void setCurrPeriodCod(char periodCod){
    	currperiodCod = periodCod;
    }
    
    public void setOrigPeriodCod(char periodCod){
    	origperiodCod = periodCod;
    }
    
    public ChargeLines getChargeLines(){
        return chargeLines;
    }
    
    public void setChargeLines(ChargeLines aChargeLines){
        if(aChargeLines == null){
            throw new RuntimeException("Charge lines can not be NULL");
        }
        // Passing the same instance again returns early, so prices are not worked out a second
        // time.
        if((chargeLines != null) && (chargeLines == aChargeLines)){
            return;
        }
        // The item stops following the charge lines it replaces.
        if(chargeLines != null){
            chargeLines.deleteObserver(this);
        }
        chargeLines = aChargeLines;
        // Only the first character of the period string is used as the code, and an empty period
        // string throws from charAt.
        periodCod = chargeLines.getPeriod().charAt(0);
        chargeLines.addObserver(this);
        // The list price is set before the totals because setTotals_ multiplies the list and sell
        // prices taken from the new charge lines.
        setListPrice();	
        setTotals();
    }
    
    public void setDays(int aDays){
        days = aDays;
    }
    
    public void setDaysFromStartToNow(int aDaysFromStartToNow){
        daysFromStartToNow = aDaysFromStartToNow;
    }
    
    public void setDaysFromStartToFromDate(int aDaysFromStartToFromDate){
        daysFromStartToFromDate = aDaysFromStartToFromDate;
    }
    
    public void setOverallTimeUpToNow(BigDecimal aBD){
        overallTimeUpToNow = aBD;
    }
    
    public void setTimeAlreadyCharged(BigDecimal aBD){
        timeAlreadyCharged = aBD;
    }
    
    /**
     * Totals are worked out at once here, while the other time and day setters only store their
     * value and need a later setTotals call to take effect.
     */
    public void setTimeCharged(BigDecimal anAmount){
        timeCharged = anAmount;
        setTotals();
    }
    
    public void setAlreadyInvoiced(BigDecimal anAmount){
        // compareTo ignores scale, so 10.0 and 10.00 count as the same amount and leave the field
        // as it is.
        if (invoicedAlready.compareTo(anAmount) == 0){
            return;
        }
        invoicedAlready = anAmount;
    }
    
    public void setPrevInvoiced(BigDecimal anAmount){
        if (prevInvoiced.compareTo(anAmount) == 0){
            return;
        }
        prevInvoiced = anAmount;
    }    

    
    public void setAlreadyCharged(short anAmount){
        if (chargedAlready == anAmount){
            return;
        }
        chargedAlready = anAmount;
    }
    
    @Override
    public void setTotals(){
        // The adjusted branch runs only when the configuration allows it and a positive overall
        // time has been set; otherwise the item is priced for timeCharged under its charge lines'
        // own period.
        if(SystemConfiguration.isAdjustedDayCountInUse()
        		&& overallTimeUpToNow.compareTo(ZERO) > 0){
        	// Calculate the total for the whole period up to now,
        	// then calc what was charged to date and subtract the two.
            chargedAlready = 0;
        	setTotals_(overallTimeUpToNow, currperiodCod);
        	BigDecimal overAllTotal = this.getTotalSellPriceExVat();
        	
            chargedAlready = 0;
        	setTotals_(timeAlreadyCharged, origperiodCod);
             // The total for the time already charged, under the original period code, replaces
             // invoicedAlready, so any value set through setAlreadyInvoiced is overwritten here.
             invoicedAlready = getTotalSellPriceExVat();
             
             // Example: five days overall totalling 250 and three days already charged totalling
             // 180 leave 70 to charge now; a result of zero or less sets the selling total to
             // zero.
             BigDecimal adjustedTotal = overAllTotal.subtract(invoicedAlready);
             
             if(adjustedTotal.compareTo(ZERO) > 0){
            	 adjustTimeCharged(adjustedTotal, currperiodCod);
            	 getTotalSelling().setBaseValue(adjustedTotal);
             }else{
            	 getTotalSelling().setBaseValue(ZERO);
             }
        }else{
        	setTotals_(timeCharged, chargeLines.getPeriod().charAt(0));
        }
        // The minimum is checked for returns, and again on any call after a minimum was applied,
        // because minApplied is cleared here and set again only if the minimum still wins.
        if(isReturn || minApplied){
        	minApplied = false;
        	BigDecimal unitMin = chargeLines.getMinCharge();
        	if(unitMin.compareTo(Helper.ZERO) > 0 && timeCharged.compareTo(Helper.ZERO) != 0){
        		// The minimum counts only when it is positive and some time is charged, and it
        		// wins when it is above the charged total plus the amount already invoiced, or
        		// equal to that with no discount.
        		BigDecimal totalMin = unitMin.multiply(getDimensionsByQuantity());
        		//compare the min total value to the total charge calculated.
         		if(totalMin.compareTo(getTotalSelling().getBaseValue().add(this.invoicedAlready)) > -1 
         			&&
         		(totalMin.compareTo(getTotalSelling().getBaseValue().add(this.invoicedAlready)) != 0 ||
         		discount.compareTo(Helper.ZERO) == 0)){
        			// Example: a unit minimum of 50 with dimensions-by-quantity of 2 gives 100;
        			// against 60 charged plus 20 invoiced, the selling total becomes 100 - 20 =
        			// 80.
        			getTotalSelling().setBaseValue(totalMin.subtract(invoicedAlready));
        			minApplied = true;
        		}
         	} 
        }		
        // The margin is taken after the minimum so it matches the final selling total.
        totalMargin = getTotalSelling().getBaseValue().subtract(getTotalCostPrice());
        
        announce();
    }
    
    /** For calculations where total invoiced value is subtracted from total value due adjustments
     * of invoiced hire item quantity.  Generates differences in periods that cannot be
     * recalculated directly.  
     * @param BigDecimal adjustedTotal calculated value of this item adjusted for quantity and invoiced value
     * @param char periodCod T1 day cod of this item.
     */    
    private void adjustTimeCharged(BigDecimal adjustedTotal, char periodCod){
    	BigDecimal unitCharge;
		BigDecimal dimByQty;
		// Only weekly items get a time worked back from the adjusted amount; any other period code
		// sets the time charged to one.
		switch (periodCod){
		case 'W':
			dimByQty = getDimensionsByQuantity();
			// This divide overload takes a rounding mode, not a scale: 2 is
			// BigDecimal.ROUND_CEILING, and the quotient keeps the scale of the sell price.
			// Example: 150.00 over dimensions-by-quantity 2 gives a unit charge of 75.00, so an
			// adjusted total of 300.00 gives a time of 4.00.
			unitCharge = this.getSellPriceExVat().divide(dimByQty, 2);
			try{
				this.timeCharged = adjustedTotal.divide(unitCharge, 2);
			}catch(Exception ex){
				// A zero unit charge leaves the time charged as it was.
			}
		break;
		default:
			this.timeCharged = BigDecimal.ONE;
			break;
		}
    }
    
    public BigDecimal getTimeCharged(){
    	return timeCharged;
    }
    
    /**
     * Sets the list price for the period code and the totals for the given time.
     * Daily charges of one to six days add up the individual day rates.
     */
    public void setTotals_(BigDecimal aTimeCharged, char periodCod){
        int i;
        // The period code is a parameter, not read from the charge lines, so setTotals can price
        // the same item under both the current and the original code.
        switch (periodCod){
            // A single fixed rate: each total is the unit price times dimensions-by-quantity times
            // the time.
            case 'S' :
                setListPrice_(chargeLines.getSame());
                totalCostPrice = costPrice.multiply(this.getDimensionsByQuantity().multiply(aTimeCharged));
                setTotalListPrice(listPrice.multiply(this.getDimensionsByQuantity().multiply(aTimeCharged)));
                getTotalSelling().setBaseValue(getSellPriceExVat().multiply(this.getDimensionsByQuantity().multiply(aTimeCharged)));
                break;
            case 'D' :
                // A time strictly between one and two days, such as 1.5, is priced at the day 1
                // rate times the time.
                if (aTimeCharged.compareTo(BigDecimal.ONE) > 0 && aTimeCharged.compareTo(BigDecimal.valueOf(2)) < 0) {
                    setListPrice_(chargeLines.getDay1());
                    totalCostPrice = costPrice.multiply(this.getDimensionsByQuantity().multiply(aTimeCharged));
                    setTotalListPrice(listPrice.multiply(this.getDimensionsByQuantity().multiply(aTimeCharged)));
                    getTotalSelling().setBaseValue(getSellPriceExVat().multiply(this.getDimensionsByQuantity().multiply(aTimeCharged)));
                    break;
                } else if (aTimeCharged.compareTo(BigDecimal.ONE) >= 0 && aTimeCharged.compareTo(BigDecimal.valueOf(6)) <= 0){
                	// Under useSamHireCalculationMethod the sum starts at day 1 but its upper
                	// bound still adds chargedAlready; otherwise it starts after the days already
                	// charged. Example: chargedAlready 2 with three days sums days 3 to 5, or days
                	// 1 to 5 under that method.
                	if(SystemConfiguration.useSamHireCalculationMethod()){
                		i = 0;
                	}else{
                		i = chargedAlready;
                	}
                    // Each setListPrice_ call in the loop runs calcDiscount and resets the sell
                    // price to list price less discount, so both end up matching the summed rate.
                    setListPrice_(ZERO);
                    i++;
                    for (; i <= aTimeCharged.intValue() + chargedAlready; i++){
                        switch (i){							
                            case 1 :
                                setListPrice_(chargeLines.getDay1().setScale(2,BigDecimal.ROUND_HALF_UP));
                                break;
                            case 2 :
                                setListPrice_(getListPrice().add(chargeLines.getDay2().setScale(2,BigDecimal.ROUND_HALF_UP)));
                                break;
                            case 3 :
                                setListPrice_(getListPrice().add(chargeLines.getDay3().setScale(2,BigDecimal.ROUND_HALF_UP)));
                                break;
                            case 4 :
                                setListPrice_(getListPrice().add(chargeLines.getDay4().setScale(2,BigDecimal.ROUND_HALF_UP)));
                                break;
                            case 5 :
                                setListPrice_(getListPrice().add(chargeLines.getDay5().setScale(2,BigDecimal.ROUND_HALF_UP)));
                                break;
                            case 6 :
                                setListPrice_(getListPrice().add(chargeLines.getDay6().setScale(2,BigDecimal.ROUND_HALF_UP)));
                                break;
                            // Day numbers above six add nothing.
                            default :
                                break;
                        }
                    }
                    // The list price already holds the summed day rates, so the totals multiply by
                    // dimensions and quantity only, not by the time. The cost price is per day.
                    totalCostPrice = costPrice.multiply(this.getDimensionsByQuantity().multiply(aTimeCharged));
                    setTotalListPrice(this.getListPrice().multiply(getDimensionsByQuantity()));
                    getTotalSelling().setBaseValue(getSellPriceExVat().multiply(this.getDimensionsByQuantity()));
                    break;
                } else {
                    // Below one day or above six days the list price becomes the day 1 rate, and
                    // with no break control falls into the default case, which multiplies by the
                    // time.
                    setListPrice_(chargeLines.getDay1());
                }
            // The other period codes, and any unknown code, use whatever list price is current.
            default :
                totalCostPrice = costPrice.multiply(this.getDimensionsByQuantity().multiply(aTimeCharged));
                setTotalListPrice(listPrice.multiply(this.getDimensionsByQuantity().multiply(aTimeCharged)));
                getTotalSelling().setBaseValue(getSellPriceExVat().multiply(this.getDimensionsByQuantity().multiply(aTimeCharged)));
                break;
            }		
       
    }
    
    public void setListPrice_(BigDecimal iValue){
        if(iValue == null){
            throw new RuntimeException("List Price can not be NULL");
        }
        // An equal value, ignoring scale, returns without touching the discount or the sell price.
        if(listPrice.compareTo(iValue) == 0){
            return;
        }
        
        listPrice = iValue;
        calcDiscount();
        // The underscore variant never writes into the charge lines, so a price taken from them is
        // not fed back into them.
        setSellPriceExVat_(listPrice.subtract(discount), false);
    }

    /**
     * Unlike setSellPriceExVat_, with zeroDiscounts true this also stores the price in the charge
     * line rate for the current period.
     */
    @Override
    public void setSellPriceExVat(BigDecimal iValue, boolean zeroDiscounts){
        if(iValue == null){
            throw new RuntimeException("Sell Price can not be NULL");
        }
        // With zeroDiscounts false an unchanged price returns early; with true the work always
        // runs, so the discounts are always cleared.
        if(zeroDiscounts == false && getSelling().getBaseValue().compareTo(iValue) == 0){
            return;
        }
        
        getSelling().setBaseValue(iValue);
        margin = iValue.subtract(getCostPrice());
        if (zeroDiscounts){
            discount = ZERO;
            discPercent = ZERO;
            // Set directly rather than through setListPrice_, so no discount is recalculated.
            listPrice = iValue.setScale(8, BigDecimal.ROUND_HALF_UP);
            char periodCod = chargeLines.getPeriod().charAt(0);
    		switch (periodCod){
    		case 'S' :
    			if (chargeLines.getSame().compareTo(iValue) != 0){
    				chargeLines.setSame(iValue);
    			}
    			break;
    		case 'D' :
    			// For 2 to 6 days split the charge evenly across the day rates,
    			// otherwise put the whole charge on day 1.
    			if (timeCharged.compareTo(BigDecimal.valueOf(2)) >= 0 && timeCharged.compareTo(BigDecimal.valueOf(6)) <= 0){
        			// Example: 100 over three days gives 33.333333 for each of days 1 to 3, and
        			// days past the whole number of days keep their earlier rates. The rounding
        			// manager then gets the charge lines, the total and the time to bring the day
        			// rates into line with the total.
        			BigDecimal dailyRate = iValue.divide(timeCharged,6, BigDecimal.ROUND_HALF_UP);
        			
        			for(int i = 1; i <= timeCharged.intValue(); i++){
        				switch(i){
        				case 1:
        					chargeLines.setDay1(dailyRate);
        					break;
        				case 2:
        					chargeLines.setDay2(dailyRate);
        					break;
        				case 3:
        					chargeLines.setDay3(dailyRate);
        					break;
        				case 4:
        					chargeLines.setDay4(dailyRate);
        					break;
        				case 5:
        					chargeLines.setDay5(dailyRate);
        					break;
        				case 6:
        					chargeLines.setDay6(dailyRate);
        					break;
        				default:
        					break;
    					}
        			}
        			RateRoundingManager rateRoundManager = new RateRoundingManager();
        			rateRoundManager.correctDayRatesAgainstTotal(chargeLines, iValue, timeCharged);
   			    }else{
    				// Outside two to six days, including a single day or a fractional time below
    				// two, day 1 carries the whole price and days 2 to 6 are set to zero.
    				chargeLines.setDay1(iValue);
    				chargeLines.setDay2(Helper.ZERO);
    				chargeLines.setDay3(Helper.ZERO);
    				chargeLines.setDay4(Helper.ZERO);
    				chargeLines.setDay5(Helper.ZERO);
    				chargeLines.setDay6(Helper.ZERO);
    			}
    			break;
    		case 'F' :
    			if (chargeLines.getHalfDay().compareTo(iValue) != 0){
    				chargeLines.setHalfDay(iValue);
    			}
    			break;
    		case 'H' :
    			if (chargeLines.getHr().compareTo(iValue) != 0){
    				chargeLines.setHr(iValue);
    			}
    			break;
    		case 'W' :
    			if (chargeLines.getWeek().compareTo(iValue) != 0 && timeCharged.compareTo(BigDecimal.ZERO) != 0){
        			// The stored rate is the price per week charged, rounded half up at the
        			// price's scale, so 300.00 over 2 weeks stores 150.00; a zero time skips the
        			// write and so avoids dividing by zero.
        			BigDecimal timeAdjustedWeeklyRate = iValue.divide(timeCharged,RoundingMode.HALF_UP);
        			chargeLines.setWeek(timeAdjustedWeeklyRate);
    			}
    			break;
    		case 'E' :
    			if (chargeLines.getWeekend().compareTo(iValue) != 0){
    				chargeLines.setWeekend(iValue);
    			}
    			break;
    		case 'M' :
    			if (chargeLines.getMonth().compareTo(iValue) != 0){
    				chargeLines.setMonth(iValue);
    			}
    		break;
    		default:
    		break;
    		}
        }
        announce();
    }

    /**
     * Does the same as setSellPriceExVat but never writes into the charge lines; the constructors
     * and setListPrice_ use it.
     */
    public void setSellPriceExVat_(BigDecimal iValue, boolean zeroDiscounts){
        if(iValue == null){
            throw new RuntimeException("Sell Price can not be NULL");
        }
        if(zeroDiscounts == false && getSelling().getBaseValue().compareTo(iValue) == 0){
            return;
        }
        
        getSelling().setBaseValue(iValue);
        margin = iValue.subtract(getCostPrice());
        if (zeroDiscounts){
            discount = ZERO;
            discPercent = ZERO;
            // The list price is kept with eight decimal places.
            listPrice = iValue.setScale(8, BigDecimal.ROUND_HALF_UP);
        }
        announce();
    }
    
    @Override
    public PriceItem getCopy(){
        try{
            // clone copies fields shallowly, so the copy shares the charge lines without being
            // registered as their observer. Its selling and total selling are swapped for new
            // Money objects, so changing the copy's prices leaves the original's untouched.
            RentalPriceItem aPriceItem = (RentalPriceItem) this.clone();
            Money aSelling = new Money(this.selling.getBaseValue());
            if(this.sellingVat == null){
                // A missing selling VAT is looked up by key 1 and kept on this item, and the total
                // selling copy gets that same selling VAT.
                this.sellingVat = Vat.findbyPK((short)1);
            }
            aSelling.setVat(this.sellingVat);
            aPriceItem.setSelling(aSelling);
            Money aTotalSelling = new Money(this.totalSelling.getBaseValue());
            if(this.sellingVat == null){
                this.sellingVat = Vat.findbyPK((short)1);
            }
            aTotalSelling.setVat(this.sellingVat);
            aPriceItem.setTotalSelling(aTotalSelling);
            return aPriceItem;
        }
        catch(CloneNotSupportedException cnse){
            // A clone failure is rethrown unchecked with its cause attached.
            throw new RuntimeException("Error cloning PriceItem",cnse);
        }
    }
    
    @Override
    public void update(Observable o, Object arg){
        // Notifications from any other observable are ignored and the argument is never read; the
        // list price comes first so that setTotals sees the new rate.
        if(o instanceof ChargeLines){
            setListPrice();
            setTotals();
        }
    }
    
    public void setListPrice(){
        // For daily items only the day 1 rate is taken here, and setTotals_ later sums any further
        // days; an unknown code leaves the list price unchanged.
        char periodCod = chargeLines.getPeriod().charAt(0);
        switch (periodCod){
            case 'S' :
                setListPrice_(chargeLines.getSame());
                break;
            case 'D' :
                setListPrice_(chargeLines.getDay1());
                break;
            case 'F' :
                setListPrice_(chargeLines.getHalfDay());
                break;
            case 'H' :
                setListPrice_(chargeLines.getHr());
                break;
            case 'W' :
                setListPrice_(chargeLines.getWeek());
                break;
            case 'E' :
                setListPrice_(chargeLines.getWeekend());
                break;
            case 'M' :
                setListPrice_(chargeLines.getMonth());
                break;
        }        
    }
    
    @Override
    public Money getTotalSelling(){
        // Built on first use from the unit selling price times dimensions-by-quantity, with the
        // VAT of key 1 when none is set; after that the same object is returned and setTotals
        // updates its base value.
        if(totalSelling == null) {
            BigDecimal tot = getSelling().getBaseValue().multiply(getDimensionsByQuantity());
            totalSelling = new Money(tot);

            if(totalSellingVat == null){
                totalSellingVat  = Vat.findbyPK((short) 1);
            }
            totalSelling.setVat(totalSellingVat);
        }
        
        return totalSelling;
    }
    
    /**
     * Setting this true makes the next setTotals check the minimum even when the item is not a
     * return.
     */
    public void setMinimumApplied(boolean aBoolean){
    	minApplied = aBoolean;
    }
    
    public boolean isMinimumApplied(){
    	return minApplied;
    }
    
    protected ChargeLines chargeLines = null;
    /**
     * Every constructor overwrites this default.
     */
    protected BigDecimal timeCharged = BigDecimal.ONE;
    protected int days = 0;
    protected int daysFromStartToNow = 0;
    protected int daysFromStartToFromDate = 0;
    /**
     * A positive value selects the adjusted branch of setTotals when the configuration allows it.
     */
    protected BigDecimal overallTimeUpToNow = BigDecimal.ZERO;
    protected BigDecimal timeAlreadyCharged = BigDecimal.ZERO;
    protected BigDecimal invoicedAlready = BigDecimal.ZERO;
    protected BigDecimal prevInvoiced = BigDecimal.ZERO;   
	/**
	 * Number of days already charged, used as the offset into the day rates when they are summed;
	 * the adjusted branch of setTotals resets it to zero.
	 */
	protected short chargedAlready = 0;
	
    protected BigDecimal unitTotalListPrice      = Helper.ZERO;
    protected BigDecimal unitTotalCostPrice      = Helper.ZERO;
    
	/**
	 * Set from the first character of the charge lines' period when they are attached.
	 */
	protected char periodCod;  // charge period code
    protected char origperiodCod; // charge period code from retrieved rental lines.
    protected char currperiodCod; // charge period from authorisation screen
	protected boolean isReturn = false;
	protected boolean minApplied = false;
	
}
