package com.seldelin.shequ.model;

import java.io.Serializable;

/**
 * Data of the native methods that pushes and web pages ask for.
 */
public class NativeMethod {
	/**
	 * Open a store page (subType "1", by id) or a store list (named by title) of a business type.
	 */
	public static class ToHome implements Serializable {
		/**
		 * subType and id are Strings, so the store page check compares with "1", not the number 1.
		 */
		private String subType;
		private String id;
		/**
		 * businessType is text too, null until set.
		 */
		private String businessType;
		private String title;

		public String getSubType() {
			return subType;
		}

		public void setSubType(String subType) {
			this.subType = subType;
		}

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getBusinessType() {
			return businessType;
		}

		public void setBusinessType(String businessType) {
			this.businessType = businessType;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}
	}
}
