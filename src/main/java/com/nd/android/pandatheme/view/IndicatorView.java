/*
 * Draws one filled circle per ViewPager page, each in a slot four radii wide, with the row
 * centered horizontally and vertically; the current page's dot is blue and the rest gray.
 * setViewPager reads the page count and current page once, then installs a listener that updates
 * current and redraws on each page change.
 */
package com.nd.android.pandatheme.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * One dot a page of a ViewPager, the current page's dot marked.
 */
public class IndicatorView extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float radius;
	private int count;
	private int current;

	public IndicatorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 4 dp in pixels, e.g. 8 px at density 2.
		radius = 4 * getResources().getDisplayMetrics().density;
	}

	public void setViewPager(ViewPager pager) {
		count = pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
		current = pager.getCurrentItem();
		// setOnPageChangeListener replaces any listener already on the pager.
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				current = position;
				invalidate();
			}
		});
		requestLayout();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// E.g. 5 pages at radius 8 ask for 160 x 32 px; resolveSize then fits this to the parent's
		// limits.
		int width = (int) (count * radius * 4);
		int height = (int) (radius * 4);
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Centers the row: half the spare width plus two radii to the first center, e.g. width
		// 200, 5 pages, radius 8 gives 36, then 68, 100 and so on.
		float start = (getWidth() - count * radius * 4) / 2 + radius * 2;
		for (int i = 0; i < count; i++) {
			paint.setColor(i == current ? Color.rgb(0x1e, 0x88, 0xe5) : Color.rgb(0xbd, 0xbd, 0xbd));
			canvas.drawCircle(start + i * radius * 4, getHeight() / 2f, radius, paint);
		}
	}
}
