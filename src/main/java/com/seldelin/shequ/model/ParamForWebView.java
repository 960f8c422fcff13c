/*
 * Pairs a url string with an Opt that holds a goback flag and a title; both classes are
 * serializable beans with plain accessors.
 */
package com.seldelin.shequ.model;

import java.io.Serializable;

public class ParamForWebView implements Serializable {
	private String url;
	/**
	 * opt is null until set, so a caller must check it before reading goback or title.
	 */
	private Opt opt;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public Opt getOpt() {
		return opt;
	}

	public void setOpt(Opt opt) {
		this.opt = opt;
	}

	public static class Opt implements Serializable {
		/**
		 * goback reads false when never set.
		 */
		private boolean goback;
		private String title;

		public boolean isGoback() {
			return goback;
		}

		public void setGoback(boolean goback) {
			this.goback = goback;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}
	}
}
