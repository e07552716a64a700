package com.evtanix.optimize;

/** A ColumnParam whose first value is a corporate-action product type. */
public class ProductParam extends ColumnParam {

	public final String productType;

	public ProductParam(String productType, int id) {
		super(productType, id);
		this.productType = productType;
	}
}
