/*
 * Serializable bundle for a store page: a Store merchant, a BigStore merchantDetail, a list of
 * Goods products and a list of FoodType categories. Each part is set on its own and may be null,
 * and nothing here links goods to food types.
 */
package com.seldelin.shequ.model;

import java.io.Serializable;
import java.util.List;

public class FoodStorePageBean implements Serializable {
	private Store merchant;
	private List<Goods> productList;
	private List<FoodType> foodTypes;
	private BigStore merchantDetail;

	public Store getMerchant() {
		return merchant;
	}

	public void setMerchant(Store merchant) {
		this.merchant = merchant;
	}

	public List<Goods> getProductList() {
		return productList;
	}

	public void setProductList(List<Goods> productList) {
		this.productList = productList;
	}

	public List<FoodType> getFoodTypes() {
		return foodTypes;
	}

	public void setFoodTypes(List<FoodType> foodTypes) {
		this.foodTypes = foodTypes;
	}

	public BigStore getMerchantDetail() {
		return merchantDetail;
	}

	public void setMerchantDetail(BigStore merchantDetail) {
		this.merchantDetail = merchantDetail;
	}
}
