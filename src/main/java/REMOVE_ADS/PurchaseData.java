/*
 * Bundles one store product's id, chip amount, price text, stack id and queried ProductDetails; a
 * purchase helper launches billing from its ProductDetails and hands the same object back through
 * its purchase hook.
 */
package REMOVE_ADS;

import com.android.billingclient.api.ProductDetails;

public class PurchaseData {
	protected long ChipValue;
	protected String priceValue;
	protected String PurchaseSku;
	protected ProductDetails skuDetails;
	protected int StackID;

	public PurchaseData(String str, long chips, String price, int id, ProductDetails skuDetails) {
		PurchaseSku = str;
		ChipValue = chips;
		priceValue = price;
		StackID = id;
		this.skuDetails = skuDetails;
	}

	public long getChipValue() {
		return ChipValue;
	}

	public String getPriceValue() {
		return priceValue;
	}

	public String getPurchaseSku() {
		return PurchaseSku;
	}

	public ProductDetails getSkuDetails() {
		return skuDetails;
	}

	public int getStackID() {
		return StackID;
	}
}
