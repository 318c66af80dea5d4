/*
 * ImageView whose measured height is its measured width times a settable ratio, 0.5225 by default.
 */
package com.nd.android.launcherbussinesssdk.ad.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 高度根据图标的宽度按照比例设置
 *
 */
public class PopularDuADImageView extends ImageView{

	private float mScale = 0.5225f;
	
	public PopularDuADImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public void setHeightCompareWidthScale(float scale){
		mScale = scale;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// A zero ratio would give zero height, so it is replaced by 1, which makes the view
		// square.
		if (mScale == 0.0f) {
			mScale = 1.0f;
		}
		// Both sizes come from widthMeasureSpec. For an exact 400 px width the height is (int)(400
		// × 0.5225) = 209.
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
        		(int) (getDefaultSize(getSuggestedMinimumHeight(), widthMeasureSpec) * mScale));
	}

}
