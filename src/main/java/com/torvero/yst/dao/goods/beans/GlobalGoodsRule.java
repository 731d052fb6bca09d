/*
 * Mirrors one row of the global guide rule table as mutable public fields, with no constructor or
 * checks.
 */
package com.torvero.yst.dao.goods.beans;

/**
 * 全局引导规则（globalGoodsRule表）
 */
public class GlobalGoodsRule {
	public int time;
	public int num;
	public String img;
	public String text;
	public String position;
}
