/*
 * Every field is a public string that stays null until a caller sets it. Nothing here validates
 * email, qq or callNumber.
 */
package com.torvero.yst.dao.goods.beans;

/**
 * 新会话时提交的商品与用户信息
 */
public class NewConBean {
	public String goodsId;
	public String goodsTitle;
	public String goodsImg;
	public String goodsPrice;
	public String userName;
	public String userPhoto;
	public String callNumber;
	public String email;
	public String qq;
	public String text;
}
