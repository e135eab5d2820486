/*
 * Forces square measuring by passing the width spec to FrameLayout for both dimensions, so the
 * height spec the parent offers is never used.
 */
package ru.britevio.photoframepro;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Holds the Draw2d canvas. Draw2d uses the canvas width as its height too, so this layout is
 * always as tall as it is wide.
 */
public class SquareLayout extends FrameLayout {
	public SquareLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, widthMeasureSpec);
	}
}
