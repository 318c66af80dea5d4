/*
 * Image view whose measured height is a fixed fraction of its width, 0.5225 unless changed.
 */
package com.dalneno.themedxb.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class PopularDuADImageView extends ImageView {

	private float mScale = 0.5225f; //高度与宽度的比值

	public PopularDuADImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}


	/**
	 * 自定义控件onMeasure
	 * @param widthMeasureSpec  父容器或ContentView给传递过来的宽度和高度和对应的测量模式---就是该控件的宽度和模式
	 * @param heightMeasureSpec 父容器或ContentView给传递过来的宽度和高度和对应的测量模式---就是该控件的高度和模式
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		// A zero scale would collapse the height, so it is replaced by 1 and kept.
		if (mScale == 0f) {
			mScale = 1f;
		}


		int defaultWidth = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		// Height is taken from the width spec, so heightMeasureSpec is ignored; a 400px width
		// gives (int)(400 × 0.5225) = 209.
		int defaultHeight = (int) (getDefaultSize(getSuggestedMinimumHeight(), widthMeasureSpec) * mScale);

		setMeasuredDimension(defaultWidth, defaultHeight);

	}

	/**
	 * Takes effect at the next measure pass, because nothing here requests a new layout.
	 */
	public void  setHeightCompareWidthScale(float scale){
		this.mScale = scale;
	}
}
