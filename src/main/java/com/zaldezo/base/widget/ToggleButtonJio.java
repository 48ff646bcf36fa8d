/*
 * Two-state text view whose state selects a right-hand compound drawable and a text, each from an
 * on/off resource pair. init loads the pairs and the initial state from XML attributes with
 * built-in defaults, and setToggleState and the drawable setters reapply them. The view never
 * flips its own state: with a listener set, it consumes DOWN, reports drawable taps on UP, and
 * leaves the call to setToggleState to the listener. Without a listener, touches get normal
 * TextView handling.
 */
package com.zaldezo.base.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.zaldezo.base.R;

public class ToggleButtonJio extends StyleTextView {

	private int toggleDrawableOnRes;
	private int toggleDrawableOffRes;
	
	private int toggleTextOnRes;
	private int toggleTextOffRes;

	/**
	 * true is on; the drawable and text are kept matching it.
	 */
	private boolean toggleState = true;
	private OnToggleClickListener drawableClickListener;
	
	public interface OnToggleClickListener {
		
		public static enum Position {
			TOP, BOTTOM, LEFT, RIGHT
		}
		
		public void onDrawableClick(ToggleButtonJio view, Position target);
		
	}

	public ToggleButtonJio(Context context, AttributeSet attrs) {
		super(context, attrs);

		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ToggleButtonJio);
		toggleDrawableOnRes = typedArray.getResourceId(R.styleable.ToggleButtonJio_toggleDrawableOn, R.drawable.ic_switch_on_user_setting);
		toggleDrawableOffRes = typedArray.getResourceId(R.styleable.ToggleButtonJio_toggleDrawableOff, R.drawable.ic_switch_off_user_setting);
		toggleTextOnRes = typedArray.getResourceId(R.styleable.ToggleButtonJio_toggleTextOn, R.string.alert_yes_button);
		toggleTextOffRes = typedArray.getResourceId(R.styleable.ToggleButtonJio_toggleTextOff, R.string.alert_no_button);
		toggleState = typedArray.getBoolean(R.styleable.ToggleButtonJio_toggleState, true);


		setToggleDrawable(toggleState ? toggleDrawableOnRes : toggleDrawableOffRes);

		setText(toggleState ? toggleTextOnRes : toggleTextOffRes);

		typedArray.recycle();
		
		// Checked after setup, so the editor preview still shows the drawable and text.
		if (isInEditMode()) {
			return;
		}

	}

	/**
	 * Updates visuals only; the listener is not called.
	 */
	public void setToggleState(boolean state) {
		toggleState = state;
		
		setToggleDrawable(toggleState ? toggleDrawableOnRes : toggleDrawableOffRes);
		
		setText(toggleState ? toggleTextOnRes : toggleTextOffRes);

	}

	public boolean getState() {
		return toggleState;
	}

	public void setToggleDrawable(int drawableRes) {
		
		// Only the right slot is filled, so any left, top or bottom drawable is removed; intrinsic
		// bounds place the drawable at 0,0 with its own size.
		setCompoundDrawablesWithIntrinsicBounds(0, 0, drawableRes, 0);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		if (drawableClickListener != null) {
			
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				
				// Consuming DOWN keeps the gesture here so that its UP arrives, while super never
				// sees the DOWN.
				return true;
				
			} else if(event.getAction() == MotionEvent.ACTION_UP) {
								
				int x = (int) event.getX();
				int y = (int) event.getY();
				
				int paddingSpace = getCompoundDrawablePadding();
				
				Drawable drawableBottom = getCompoundDrawables()[3];
				if (drawableBottom != null && drawableBottom.getBounds().contains(x, y)) {
					drawableClickListener.onDrawableClick(this, OnToggleClickListener.Position.BOTTOM);
					return true;
				}
					
				Drawable drawableTop = getCompoundDrawables()[1];
				if (drawableTop != null && drawableTop.getBounds().contains(x, y)) {
					drawableClickListener.onDrawableClick(this, OnToggleClickListener.Position.TOP);
					return true;
				}
				
				//Need to add some tolerance
				final int DRAWABLE_TOLERANCE = (int) (getResources().getDisplayMetrics().density * 13.0F + 0.5);				
				
				Drawable drawableLeft = getCompoundDrawables()[0];
				if (drawableLeft != null && event.getX() + DRAWABLE_TOLERANCE >= (drawableLeft.getBounds().width() - getLeft() - paddingSpace)) {
					Rect bounds = drawableLeft.getBounds();	
					
					// A miss is moved toward the origin by the tolerance where that stays
					// positive, and y is capped at x before the retest; e.g. (60, 20) becomes (21,
					// 20).
					if (!bounds.contains(x, y)) {
						
						int shiftedX = x - DRAWABLE_TOLERANCE;
						int shiftedY = y - DRAWABLE_TOLERANCE;
						
						//Not allowing to take negative values
						x = (shiftedX > 0) ? shiftedX : x;
						y = (shiftedY > 0) ? shiftedY : y;
						
						y = (x < y) ? x : y;		
					}
					
					if (bounds.contains(x, y) && drawableClickListener != null) {
						drawableClickListener.onDrawableClick(this, OnToggleClickListener.Position.LEFT);
						return true;
					}
				}
				
				Drawable drawableRight = getCompoundDrawables()[2];
				// x is moved into parent coordinates by adding getLeft and compared with getRight;
				// with getLeft 100, getRight 500, drawable 48, padding 8 and tolerance 39, any x
				// of 305 or more counts.
				if (drawableRight != null && event.getX() + this.getLeft() >= (getRight() - drawableRight.getBounds().width() - paddingSpace - DRAWABLE_TOLERANCE)) {
					if (drawableClickListener != null) {
						drawableClickListener.onDrawableClick(this, OnToggleClickListener.Position.RIGHT);
						return true;
					}
				}
				
								
			}
		}
		
		
		return super.onTouchEvent(event);
	}

	/**
	 * Shown at once only while the toggle is on; the text is left as it is.
	 */
	public void setToggleDrawableOn(int drawable) {
		toggleDrawableOnRes = drawable;
		setToggleDrawable(toggleState ? drawable : toggleDrawableOffRes);
	}

	/**
	 * Shown at once only while the toggle is off.
	 */
	public void setToggleDrawableOff(int drawable) {
		toggleDrawableOffRes = drawable;
		setToggleDrawable(toggleState ? toggleDrawableOnRes : drawable);
	}
	
	private Drawable cachedDrawable1;
	private Drawable cachedDrawable4;
	private Drawable cachedDrawable2;
	private Drawable cachedDrawable3;
	
	private boolean touchHandled = false;
	private int unusedCounter = 0;
	
	@Override
	protected void finalize() throws Throwable {
		cachedDrawable1 = null;
		cachedDrawable4 = null;
		cachedDrawable2 = null;
		cachedDrawable3 = null;
		super.finalize();
	}
	
	/**
	 * Null returns all touches to normal TextView handling.
	 */
	public void setDrawableClickListener(OnToggleClickListener listener) {
		this.drawableClickListener = listener;
	}

}
