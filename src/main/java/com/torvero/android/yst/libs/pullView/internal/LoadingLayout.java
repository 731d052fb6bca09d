/*
 * A header view that inflates a layout of text, arrow image and progress bar, then switches them
 * between pull, release, refreshing and reset states as a caller invokes each state method. The
 * arrow is flipped by two opposite half-turn rotations that hold their final angle. Labels are
 * stored in fields and only written to the text view when a state method runs. Refreshing swaps
 * the arrow for the progress bar, and reset swaps them back.
 */
package com.torvero.android.yst.libs.pullView.internal;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torvero.yst.utils.ResUtils;

public class LoadingLayout extends FrameLayout {
	
	/**
	 * Length in milliseconds of both arrow rotations.
	 */
	static final int DEFAULT_ROTATION_ANIMATION_DURATION = 150;

	private final TextView headerText;
	private final ImageView headerImage;
	private final ProgressBar headerProgress;
	
	/**
	 * rotateAnimation turns the arrow from 0 to -180 degrees about its centre, and
	 * resetRotateAnimation turns it from -180 back to 0.
	 */
	private final Animation rotateAnimation,resetRotateAnimation;

	private String pullLabel;
	private String refreshingLabel;
	private String releaseLabel;
	
	public LoadingLayout(Context context, int mode, String releaseLabel, String pullLabel, String refreshingLabel) {
		super(context);
		// Passing this as the root attaches the inflated views as children and returns this, so
		// the lookups below search this layout.
		ViewGroup header = (ViewGroup) LayoutInflater.from(context).inflate(ResUtils.getLayoutId(getContext(),
				"yst_util_pull_to_refresh_header"), this);
		headerText = (TextView) header.findViewById(ResUtils.getId(getContext(), "pull_to_refresh_text"));
		headerImage = (ImageView) header.findViewById(ResUtils.getId(getContext(), "pull_to_refresh_image"));
		headerProgress = (ProgressBar) header.findViewById(ResUtils.getId(getContext(), "pull_to_refresh_progress"));
		
		final Interpolator interpolator = new LinearInterpolator();
		rotateAnimation = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF,
				0.5f);
		rotateAnimation.setInterpolator(interpolator);
		rotateAnimation.setDuration(DEFAULT_ROTATION_ANIMATION_DURATION);
		// Fill-after keeps the arrow at -180 once the turn ends; without it the arrow would snap
		// back to 0.
		rotateAnimation.setFillAfter(true);

		resetRotateAnimation = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF,
				0.5f);
		resetRotateAnimation.setInterpolator(interpolator);
		resetRotateAnimation.setDuration(DEFAULT_ROTATION_ANIMATION_DURATION);
		resetRotateAnimation.setFillAfter(true);
		
		this.releaseLabel = releaseLabel;
		this.pullLabel = pullLabel;
		this.refreshingLabel = refreshingLabel;
		
		// mode 2 pulls up; every other mode pulls down
		switch (mode) {
		default:
			this.headerImage.setImageResource(ResUtils.getDrawableId(getContext(), "yst_pulltorefresh_down_arrow"));
			break;
		case 2:
			this.headerImage.setImageResource(ResUtils.getDrawableId(getContext(), "yst_pulltorefresh_up_arrow"));
			break;
		}
	}
    /**
     * 下拉刷新的UI展示
     */
	public void pullToRefresh() {
		headerText.setText(pullLabel);
		// Clearing first drops any rotation still running, so the reset turn starts from its own
		// -180 degree start.
		headerImage.clearAnimation();
		headerImage.startAnimation(resetRotateAnimation);
	}
    /**
     * 正在刷新中的UI展示
     */
	public void refreshing() {
		headerText.setText(refreshingLabel);
		headerImage.clearAnimation();
		// INVISIBLE keeps the arrow's space in the layout while the progress bar shows; reset
		// restores the arrow and removes the bar with GONE.
		headerImage.setVisibility(View.INVISIBLE);
		headerProgress.setVisibility(View.VISIBLE);
	}
    /**
     * 释放开始刷新的UI展示
     */
	public void releaseToRefresh() {
		headerText.setText(releaseLabel);
		headerImage.clearAnimation();
		// Starts the half-turn so the arrow ends held at -180 degrees.
		headerImage.startAnimation(rotateAnimation);
	}
    /**
     * 头部重置的UI展示
     */
	public void reset() {
		// Shows the pull label again, since the header text may still hold the refreshing or
		// release label.
		headerText.setText(pullLabel);
		headerImage.setVisibility(View.VISIBLE);
		headerProgress.setVisibility(View.GONE);
	}
    /**
     * 设置拉动时候的说明文本
     * @param pullLabel
     */
	public void setPullLabel(String pullLabel) {
		// Setters only store the text; it appears on the next call to pullToRefresh,
		// releaseToRefresh, refreshing or reset.
		this.pullLabel = pullLabel;
	}
    /**
     * 设置刷新中的说明文本
     * @param refreshingLabel
     */
	public void setRefreshingLabel(String refreshingLabel) {
		this.refreshingLabel = refreshingLabel;
	}
    /**
     * 设置释放刷新的说明文本
     * @param releaseLabel
     */
	public void setReleaseLabel(String releaseLabel) {
		this.releaseLabel = releaseLabel;
	}
    /**
     * 设置文本的颜色
     * @param color
     */
	public void setTextColor(int color) {
		headerText.setTextColor(color);
	}

}
