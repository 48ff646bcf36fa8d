/*
 * Autocomplete field that reports taps on its compound drawables to an OnDrawableClickListener.
 * Taps are checked on ACTION_UP only, in the order bottom, top, left with a 13 dp tolerance, then
 * right. A matched tap is consumed through consumeUp, and other events go to super. Construction
 * reads the customFont attribute and hands it to loadCustomFont, whose body only returns true,
 * before calling setText with the current text.
 */
package com.zaldezo.base.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

import com.zaldezo.base.R;

public class StyleAutoCompleteTextView extends AppCompatAutoCompleteTextView {
	
	private OnDrawableClickListener drawableClickListener;	
	
	
	public interface OnDrawableClickListener {
		
		public static enum Position {
			TOP, BOTTOM, LEFT, DrawablePosition, RIGHT
		}
		
		public void onDrawableClick(Position target);
		
	}

	public StyleAutoCompleteTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		init(context, attrs);
	}
	
	private void init(Context context, AttributeSet attrs) {
		if (isInEditMode()) {
			return;
		}

		// getString yields null when customFont is absent from the attributes.
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.StyleTextView);
		String customfont = typedArray.getString(R.styleable.StyleTextView_customFont);
		loadCustomFont(context, customfont);

		setText(getText());
		// The typed array must not be used after recycle.
		typedArray.recycle();
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		if (drawableClickListener != null) {
			
			 // DOWN, MOVE and other actions always reach super unchanged.
			 if(event.getAction() == MotionEvent.ACTION_UP) {
								
				int x = (int) event.getX();
				int y = (int) event.getY();
				
				int paddingSpace = getCompoundDrawablePadding();
				
				Drawable drawableBottom = getCompoundDrawables()[3];
				if (drawableBottom != null && drawableBottom.getBounds().contains(x, y)) {
					drawableClickListener.onDrawableClick(OnDrawableClickListener.Position.BOTTOM);
					// Returning true consumes the UP. super gets a CANCEL instead, so a drawable tap
					// causes no click or cursor placement.
					return consumeUp(event);
				}
					
				Drawable drawableTop = getCompoundDrawables()[1];
				if (drawableTop != null && drawableTop.getBounds().contains(x, y)) {
					drawableClickListener.onDrawableClick(OnDrawableClickListener.Position.TOP);
					return consumeUp(event);
				}
				
				//Need to add some tolerance
				final int DRAWABLE_TOLERANCE = (int) (getResources().getDisplayMetrics().density * 13.0F + 0.5);				
				
				Drawable drawableLeft = getCompoundDrawables()[0];
				if (drawableLeft != null && event.getX() + DRAWABLE_TOLERANCE >= (drawableLeft.getBounds().width() - getLeft() - paddingSpace)) {
					Rect bounds = drawableLeft.getBounds();	
					
					// A miss is moved toward the origin by the tolerance where that stays
					// positive, y is capped at x, and the bounds are retested.
					if (!bounds.contains(x, y)) {
						
						int shiftedX = x - DRAWABLE_TOLERANCE;
						int shiftedY = y - DRAWABLE_TOLERANCE;
						
						//Not allowing to take negative values
						x = (shiftedX > 0) ? shiftedX : x;
						y = (shiftedY > 0) ? shiftedY : y;
						
						y = (x < y) ? x : y;		
					}
					
					if (bounds.contains(x, y) && drawableClickListener != null) {
						drawableClickListener.onDrawableClick(OnDrawableClickListener.Position.LEFT);
						return consumeUp(event);
					}
				}
				
				Drawable drawableRight = getCompoundDrawables()[2];
				// Tested on x alone: width 600, drawable 48, padding 8 and tolerance 39 make any
				// UP with x >= 505 a right tap.
				if (drawableRight != null && event.getX() >= (getWidth() - drawableRight.getBounds().width() - paddingSpace - DRAWABLE_TOLERANCE)) {
					if (drawableClickListener != null) {
						drawableClickListener.onDrawableClick(OnDrawableClickListener.Position.RIGHT);
						return consumeUp(event);
					}
				}
				
								
			}
		}
		
		
		return super.onTouchEvent(event);
	}
	
	private boolean consumeUp(MotionEvent event) {
		// A copy is changed to CANCEL so that the caller's event keeps its UP action; the copy is
		// recycled once super has seen it.
		MotionEvent cancel = MotionEvent.obtain(event);
		cancel.setAction(MotionEvent.ACTION_CANCEL);
		super.onTouchEvent(cancel);
		cancel.recycle();
		return true;
	}
	
	public void setDrawableClickListener(OnDrawableClickListener listener) {
		this.drawableClickListener = listener;
	}
	
	/**
	 * Called once from init with the attribute value, which may be null; the result is not used
	 * there.
	 */
	public boolean loadCustomFont(Context context, String customFont) {
		return true;
	}


}
