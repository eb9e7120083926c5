/*
 * Lays out its children like a FrameLayout, reports each layout pass to an optional listener, and
 * clips its own drawing to a rounded rectangle. The clip path is built lazily on the first draw,
 * from the view's size at that moment and the corner-radius dimension, and is then reused for
 * every later draw.
 */
package com.valrenex.tournament;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.valrenex.firsttouch.needham.R;

/** A FrameLayout that renders with rounded corners. */
public class ButtonPanel extends FrameLayout {
	/**
	 * Rounded-rectangle clip. It stays null until the first onDraw, and after that it is kept even
	 * if the view later changes size.
	 */
	private Path clipPath;
	private ButtonPanelListener listener;
	
	public ButtonPanel(Context context) {
		super(context);
	}
	
	public ButtonPanel(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public ButtonPanel(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@SuppressLint("WrongCall")
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// This runs after the superclass has positioned the children, so the listener sees final
		// bounds. Left, top, right and bottom are relative to the parent.
		if (listener != null) {
			listener.onLayout(this, changed, left, top, right, bottom);
		}
	}
	
	public void setListener(ButtonPanelListener l) {
		listener = l;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (clipPath == null) {
			initDrawingResource();
		}
		// Clipping before super.onDraw discards any of the panel's own drawing that falls outside
		// the rounded shape.
		canvas.clipPath(clipPath);
		super.onDraw(canvas);
	}
	
	private void initDrawingResource() {
		// The corner radius in pixels, e.g. 20 px for 10 dp at a density of 2.0.
		float radius = getResources().getDimension(R.dimen.button_panel_corner_radius);

		clipPath = new Path();
		// The rectangle starts at the view's own origin because the canvas in onDraw uses
		// view-local coordinates.
		RectF rect = new RectF(0, 0, getWidth(), getHeight());
	    clipPath.addRoundRect(rect, radius, radius, Path.Direction.CW);
	}

	
	public interface ButtonPanelListener {
		public void onLayout(ButtonPanel buttonPanel, boolean changed, int left, int top, int right, int bottom);
	}

}
