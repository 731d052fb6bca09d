/*
 * Wraps a PopupWindow whose content is inflated from a layout resource and sized at construction,
 * then offers lookups for views inside it and several ways to show it. Subclasses implement
 * doClickEvent, and views fetched through getClickView get a listener that routes their clicks
 * there. Sizes and show offsets are multiplied by the screen density, except that a width or
 * height of 0 means the full screen size in pixels. The constructor builds the window, so mLayout
 * and pwMyPopWindow are set before any subclass constructor body runs.
 */
package com.torvero.android.yst.ui.utils.pop;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torvero.yst.utils.Lg;
import com.torvero.yst.utils.ResUtils;
import com.torvero.yst.utils.ScreenUtils;

public  abstract class BasePopWin 
{
	public PopupWindow pwMyPopWindow;
	public View mLayout;
	int layoutID ;
	int width,height;
	protected int bg_id ;
	ScreenUtils screenUtils;
	protected Activity context;
	
	/**
	 * Stores the arguments, picks the transparent background by default and builds the window at
	 * once, so view lookups on mLayout work after this returns.
	 */
	public BasePopWin(Activity context,int layoutID,int w,int h ){
		this.context=context;
		this.layoutID=layoutID;		
		this.width=w;
		this.height=h;
		bg_id = ResUtils.getColorId(context, "yst_transparent");
		screenUtils = ScreenUtils.getInstance(context);
		init();
	}
	/**
	 * The delegated constructor has already applied the transparent background, so this one
	 * replaces it with the given drawable.
	 */
	public BasePopWin(Activity context,int layoutID,int w,int h,int bg_id){
		this(context, layoutID, w, h);
		this.bg_id=bg_id;
		pwMyPopWindow.setBackgroundDrawable(context.getResources().getDrawable(bg_id)); // 设置PopupWindow的背景
		
	}
	
	private float getDs(){
		System.out.println("ds="+screenUtils.getDensity());
    	return screenUtils.getDensity();
	}		
	public abstract  void doClickEvent(View v);
	/**
	 * Each registered view gets a new listener that forwards to doClickEvent; exceptions thrown
	 * there are logged and swallowed, so they never leave onClick.
	 */
	private View.OnClickListener getListener() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					doClickEvent(v);
				}
				catch (Exception e) {
					error(e.toString());
					e.printStackTrace();
				}
			}
		};
	}
	protected void debug(String msg) {
		Lg.debug(msg);
	}
	protected void doSetButtonEvent(View v) {
		if (v == null){
			return;
		}
		v.setOnClickListener(getListener());
	}
	protected void error(Exception e) {
		Lg.error(e);
	}
	protected void error(String msg) {
		Lg.error(msg);
	}
	protected View findViewById(int id) {
		return mLayout.findViewById(id);
	}
	public int getId(String name){
		return ResUtils.getId(context, name);
	}
	
	protected  Button getButtonView(int viewId) {
		View o = findViewById(viewId);
		if (o == null){
			return null;
		}
		else if (o instanceof Button) {
			return (Button) o;
		}
		else {
			error("Object[" + viewId + "] is not Button,it is:" + o.getClass().toString());
			return null;
		}
	}
	public View getClickView(int viewId) {
		View o = findViewById(viewId);
		if (o == null){
			return null;
		}
		this.doSetButtonEvent(o);
		return o;
	}
	protected  EditText getEditTextView(int viewId) {
		View o = findViewById(viewId);
		if (o == null){
			return null;
		} else if (o.getClass().toString().endsWith("EditText")) {
			return (EditText) o;
		}
		else {
			error("Object[" + viewId + "] is not EditText,it is:" + o.getClass().toString());
			return null;
		}
	}
		

	 protected TextView getTextView(int viewId) {
		View o = findViewById(viewId);
		if (o == null){
			return null;
		}
		else if (o.getClass().toString().endsWith("TextView")) {
			return (TextView) o;
		}
		else {
			error("Object[" + viewId + "] is not TextView");
			return null;
		}
	}
	protected void info(String msg) {
		Lg.info(msg);
	}
	/**
	 * Inflates without a parent, stores the root in mLayout and makes the window focusable and
	 * dismissable by touches outside it.
	 */
	private PopupWindow getPopWin(){
		LayoutInflater inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mLayout = inflater.inflate(layoutID, null); // 这里为PopupWindow填充布局	
		PopupWindow pop=new PopupWindow(mLayout);
		pop.setFocusable(true); // 设置PopupWindow可获得焦点
		pop.setOutsideTouchable(true);
		pop.setBackgroundDrawable(context.getResources().getDrawable(bg_id)); // 设置PopupWindow的背景
		return pop;
	}
	private void init(){
		pwMyPopWindow=getPopWin();
		// A width of 0 means the full screen width in pixels and overwrites the field; otherwise
		// the value is scaled, e.g. 200 at density 2.0 gives 400 pixels. Height follows the same
		// rule.
		if (this.width==0){
			width=screenUtils.getWidth();
			pwMyPopWindow.setWidth(width); // 设置PopupWindow的宽
		}else
			pwMyPopWindow.setWidth((int)(this.width*getDs())); // 设置PopupWindow的宽
		if (height==0){
			height=screenUtils.getHeight();
			pwMyPopWindow.setHeight(height); // 设置PopupWindow的高
		}else
			pwMyPopWindow.setHeight((int)(this.height*getDs())); // 设置PopupWindow的高
	}
	
	public boolean isShowing(){
		return pwMyPopWindow.isShowing();
	}
	public void showCenter(View view){
		showPos(view,Gravity.CENTER,0,0);
	}
	public void showDropDown(View anchor){
		pwMyPopWindow.showAsDropDown(anchor);
	}
	public void showDropDown(View anchor,int xOff,int yOff){
		xOff=(int)(xOff*getDs());
		yOff=(int)(yOff*getDs());
		pwMyPopWindow.showAsDropDown(anchor,xOff,yOff);	
	}
	/**
	 * Offsets are scaled like the size, e.g. x = 10 at density 3.0 becomes 30 pixels.
	 */
	public void showPos(View parent, int gravity, int x, int y) {
		x=(int)(x*getDs());
		y=(int)(y*getDs());
		pwMyPopWindow.showAtLocation(parent, gravity, x, y);
	}

	public void close(){
		if(pwMyPopWindow!=null && pwMyPopWindow.isShowing())
			pwMyPopWindow.dismiss(); // 关闭
	}
	public void showUp(View anchor,int xOff,int yOff){
		// Places the window above the anchor by shifting a drop-down up by the anchor height plus
		// the scaled yOff, e.g. height 48, yOff 10 and density 2.0 give an offset of -68.
		int anchorHeight =anchor.getHeight();
		pwMyPopWindow.showAsDropDown(anchor, 0, -(int)(yOff*getDs())-anchorHeight);
	}
	public void showBottom(View parent) {
		showPos(parent,Gravity.BOTTOM, 0, 0);
	}
	/**
	 * The animation style is set before showing so that it applies to this show.
	 */
	public void showBottom(View parent,int animStyle) {
		pwMyPopWindow.setAnimationStyle(animStyle);
		showPos(parent,Gravity.BOTTOM, 0, 0);
	}
}
