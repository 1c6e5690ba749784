/*
 * Response for the merchant's items: the inherited status and message plus a list of Item entries.
 * Each Item has a title, publish and expiry times, a value, a status and a list of image URLs, and
 * every field is a string or a list. Item and ImgUrl are non-static inner classes, so each
 * instance belongs to an enclosing instance of its outer class.
 */
package com.melvatia.xdsbusiness.bean;

import java.util.List;

/**
 * 我的商品的返回数据
 */
public class MyItemsResult extends BaseResult {

	private List<Item> result;

	public List<Item> getResult() {
		return result;
	}

	public void setResult(List<Item> result) {
		this.result = result;
	}

	/**
	 * status：1 在售，0 已下架
	 */
	public class Item {
		private String title;
		private String pubTime;
		private String expireTime;
		private String value;
		private String status;
		private List<ImgUrl> imgUrl;

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getPubTime() {
			return pubTime;
		}

		public void setPubTime(String pubTime) {
			this.pubTime = pubTime;
		}

		public String getExpireTime() {
			return expireTime;
		}

		public void setExpireTime(String expireTime) {
			this.expireTime = expireTime;
		}

		public String getValue() {
			return value;
		}

		public void setValue(String value) {
			this.value = value;
		}

		public String getStatus() {
			return status;
		}

		public void setStatus(String status) {
			this.status = status;
		}

		public List<ImgUrl> getImgUrl() {
			return imgUrl;
		}

		public void setImgUrl(List<ImgUrl> imgUrl) {
			this.imgUrl = imgUrl;
		}

		/**
		 * One image entry, which holds only its url.
		 */
		public class ImgUrl {
			private String url;

			public String getUrl() {
				return url;
			}

			public void setUrl(String url) {
				this.url = url;
			}
		}
	}
}
