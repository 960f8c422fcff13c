/*
 * Serializable model of one store: its name, an int distance, an address and a longitude/latitude
 * pair, plus an optional InHomeBean. The InHomeBean holds a start time, an end time and a list of
 * products, each with an image and a name. The nested ActivityListBean and ServiceListBean are
 * also serializable, but no BigStore field refers to them, so they hold data only where other code
 * builds them directly. All values pass in and out through setters and getters without validation
 * or copying.
 */
package com.seldelin.shequ.model;

import java.io.Serializable;

public class BigStore implements Serializable {
	/**
	 * Stays null until setInHome is called, so callers that read the nested times or products must
	 * check it first.
	 */
	private BigStore.InHomeBean inHome;
	private String merchantName;
	/**
	 * distance holds whole numbers only, and its unit is not fixed in this class.
	 */
	private int distance;
	private String address;
	private double longitude;
	private double latitude;

	public BigStore.InHomeBean getInHome() {
		return inHome;
	}

	public void setInHome(BigStore.InHomeBean inHome) {
		this.inHome = inHome;
	}

	public String getMerchantName() {
		return merchantName;
	}

	public void setMerchantName(String merchantName) {
		this.merchantName = merchantName;
	}

	public int getDistance() {
		return distance;
	}

	public void setDistance(int distance) {
		this.distance = distance;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	/**
	 * Nested activity entry whose name, id and jump content are strings, while activityType and
	 * jumpType are ints whose codes are not decoded here.
	 */
	public static class ActivityListBean implements Serializable {
		private String activityName;
		private int activityType;
		private int jumpType;
		private String activityId;
		private String jumpContent;

		public String getActivityName() {
			return activityName;
		}

		public void setActivityName(String activityName) {
			this.activityName = activityName;
		}

		public int getActivityType() {
			return activityType;
		}

		public void setActivityType(int activityType) {
			this.activityType = activityType;
		}

		public int getJumpType() {
			return jumpType;
		}

		public void setJumpType(int jumpType) {
			this.jumpType = jumpType;
		}

		public String getActivityId() {
			return activityId;
		}

		public void setActivityId(String activityId) {
			this.activityId = activityId;
		}

		public String getJumpContent() {
			return jumpContent;
		}

		public void setJumpContent(String jumpContent) {
			this.jumpContent = jumpContent;
		}
	}

	/**
	 * startTime and endTime are kept as strings, so neither their format nor their order is
	 * checked.
	 */
	public static class InHomeBean implements Serializable {
		private String startTime;
		private String endTime;
		/**
		 * The list reference is stored and returned as-is, so a change made through it by any
		 * caller is seen by every holder of that same list.
		 */
		private java.util.List<ProductListBean> productList;

		public java.util.List<ProductListBean> getProductList() {
			return productList;
		}

		public void setProductList(java.util.List<ProductListBean> productList) {
			this.productList = productList;
		}

		public String getStartTime() {
			return startTime;
		}

		public void setStartTime(String startTime) {
			this.startTime = startTime;
		}

		public String getEndTime() {
			return endTime;
		}

		public void setEndTime(String endTime) {
			this.endTime = endTime;
		}

		/**
		 * Each product carries only an image string and a name string.
		 */
		public static class ProductListBean implements Serializable {
			private String productImg;
			private String productName;

			public String getProductImg() {
				return productImg;
			}

			public void setProductImg(String productImg) {
				this.productImg = productImg;
			}

			public String getProductName() {
				return productName;
			}

			public void setProductName(String productName) {
				this.productName = productName;
			}
		}
	}

	/**
	 * Service entry made of a name string and an image string.
	 */
	public static class ServiceListBean implements Serializable {
		private String serviceName;
		private String img;

		public String getServiceName() {
			return serviceName;
		}

		public void setServiceName(String serviceName) {
			this.serviceName = serviceName;
		}

		public String getImg() {
			return img;
		}

		public void setImg(String img) {
			this.img = img;
		}
	}
}
