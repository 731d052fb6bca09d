/*
 * Mirrors one goods browsing record as public fields. They keep default values of null or zero
 * until a caller fills them.
 */
package com.torvero.yst.dao.goods.beans;

/**
 * 商品浏览记录（GoodsInfo表）
 */
public class GoodsInfo {
	public String goodsId;
	public String goodsTitle;
	public String goodsPrice;
	public String goodsImg;
	public long firstTime;
	public long lastTime;
	public long inTime;
	public long outTime;
	public int diffSecond;
	public int sumSecond;
	public int sumTimes;
}
