/*
 * Sizes an ImageView so its height follows its width times a ratio, and measures normally when the
 * ratio is 0. The ratio comes from the layout attribute at construction or from either setter, and
 * onMeasure reads it on each pass.
 */
package com.nd.android.pandatheme.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.dalneno.themedxb.R;

/**
 * @ClassName: CustomBannerImageView
 * @Description: 该自定义控件可以根据设置的ratio,动态调整图片的宽高，
 *                比例非0的时候生效，否则正常测量
 * 
 */
public class CustomBannerImageView extends ImageView {
	private float mRatio;
	private float mScale = 0;
	
	public CustomBannerImageView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	public CustomBannerImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CustomBannerImageView(Context context) {
		this(context, null);
	}

	private void init(Context context, AttributeSet attrs) {
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.CustomBannerImageView);
		// Index 0 is the first attribute of the styleable; when it is absent the default is
		// mScale, still 0 here, so measuring stays normal.
		mRatio = typedArray.getFloat(0, mScale);
		typedArray.recycle();
	}
	
	public void setHeightCompareWidthScale(float value) {
		mScale = value;
		mRatio = value;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (mRatio == 0) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		} else {
			int mWidth = getDefaultSize(getSuggestedMinimumWidth(),
					widthMeasureSpec);
			// 高度以宽度为基准，再乘以比例
			int mHeight = getDefaultSize(getSuggestedMinimumHeight(),
					widthMeasureSpec);
			// Both sizes come from the width spec, so height is width times ratio, truncated:
			// width 333 with ratio 0.5 gives 166.
			setMeasuredDimension(mWidth, (int) (mHeight * mRatio));
		}
	}

	public void setmRatio(float vlaue) {
		this.mRatio = vlaue;
	}

}
