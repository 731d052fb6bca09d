/*
 * Has the same shape as GlobalGoodsRule plus goodsId; all fields are public and unchecked.
 */
package com.torvero.yst.dao.goods.beans;

/**
 * 某商品的引导规则（goodsRule表）
 */
public class GoodsRule {
	public String goodsId;
	public int time;
	public int num;
	public String img;
	public String text;
	public String position;
}
