/*
 * Wraps a response: a success flag, an error code and error text, and a list of ModelsData items,
 * each holding an id and a brandmodel.
 */
package com.lormerel.cheguansuo.entity;

import java.util.List;

public class Models {
	public boolean success;
	public String errorCode, errorDescribe;
	public List<ModelsData> data;

	/**
	 * Stores the list reference it is given, so null or later changes to that list show through
	 * this object.
	 */
	public Models(boolean success, String errorCode, String errorDescribe, List<ModelsData> data) {
		super();
		this.success = success;
		this.errorCode = errorCode;
		this.errorDescribe = errorDescribe;
		this.data = data;
	}

	@Override
	public String toString() {
		return "Models [success=" + success + ", errorCode=" + errorCode + ", errorDescribe=" + errorDescribe + ", data="
				+ data + "]";
	}

	/**
	 * Inner, non-static class, so creating one needs an enclosing Models instance, written as
	 * outer.new ModelsData(...).
	 */
	public class ModelsData {
		public String id, brandmodel;

		public ModelsData(String id, String brandmodel) {
			super();
			this.id = id;
			this.brandmodel = brandmodel;
		}

		@Override
		public String toString() {
			return "ModelsData [id=" + id + ", brandmodel=" + brandmodel + "]";
		}

	}
}
