/*
 * Measures an ImageView whose height is its width times mScale, which defaults to half the width.
 */
package com.nd.android.pandatheme.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class LargeADImageView extends ImageView {
	private float mScale = 0.5f;
	
	public LargeADImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public void setHeightCompareWidthScale(float value) {
		mScale = value;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (mScale == 0) {
			// A zero scale is overwritten with 1 for good, so the view measures square from then
			// on.
			mScale = 1.0f;
		}
		int mWidth = getDefaultSize(getSuggestedMinimumWidth(),
				widthMeasureSpec);
		int mHeight = getDefaultSize(getSuggestedMinimumHeight(),
				widthMeasureSpec);
		// Width 300 at the default 0.5 gives height 150.
		setMeasuredDimension(mWidth, (int) (mHeight * mScale));
	}
}
