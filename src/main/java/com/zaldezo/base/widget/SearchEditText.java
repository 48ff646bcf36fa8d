/*
 * EditText that reports taps on its compound drawables to an OnDrawableClickListener. On ACTION_UP
 * it checks the bottom and top drawables by their bounds, then the left one with a 13 dp
 * tolerance, then the right one by x alone, and notifies the first match. Every path still passes
 * the event to super, so normal EditText touch handling follows a drawable tap.
 */
package com.zaldezo.base.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

public class SearchEditText extends AppCompatEditText {
	
	private OnDrawableClickListener drawableClickListener;	
	
	
	public interface OnDrawableClickListener {
		
		public static enum Position {
			TOP, BOTTOM, LEFT, DrawablePosition, RIGHT
		}
		
		public void onDrawableClick(Position target);
		
	}

	public SearchEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		if (drawableClickListener != null) {
			
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				
				return super.onTouchEvent(event);
				
			} else if(event.getAction() == MotionEvent.ACTION_UP) {
								
				int x = (int) event.getX();
				int y = (int) event.getY();
				
				int paddingSpace = getCompoundDrawablePadding();
				
				// getCompoundDrawables is ordered left, top, right, bottom, so index 3 is the
				// bottom drawable.
				Drawable drawableBottom = getCompoundDrawables()[3];
				if (drawableBottom != null && drawableBottom.getBounds().contains(x, y)) {
					drawableClickListener.onDrawableClick(OnDrawableClickListener.Position.BOTTOM);
					return super.onTouchEvent(event);
				}
					
				Drawable drawableTop = getCompoundDrawables()[1];
				if (drawableTop != null && drawableTop.getBounds().contains(x, y)) {
					drawableClickListener.onDrawableClick(OnDrawableClickListener.Position.TOP);
					return super.onTouchEvent(event);
				}
				
				//Need to add some tolerance
				final int DRAWABLE_TOLERANCE = (int) (getResources().getDisplayMetrics().density * 13.0F + 0.5);				
				
				Drawable drawableLeft = getCompoundDrawables()[0];
				// With a 48 px drawable, padding 8, getLeft 0 and tolerance 39, this passes when x
				// + 39 >= 40, so for any x of 1 or more.
				if (drawableLeft != null && event.getX() + DRAWABLE_TOLERANCE >= (drawableLeft.getBounds().width() - getLeft() - paddingSpace)) {
					Rect bounds = drawableLeft.getBounds();	
					
					// A miss is shifted toward the origin by the tolerance, each axis only if it
					// stays positive, and y is then capped at x; e.g. (60, 20) becomes (21, 20)
					// before the retest.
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
						return super.onTouchEvent(event);
					}
				}
				
				Drawable drawableRight = getCompoundDrawables()[2];
				// Any UP within drawable width plus padding plus tolerance of getWidth() counts as
				// a right tap, whatever its y.
				if (drawableRight != null && event.getX() >= (getWidth() - drawableRight.getBounds().width() - paddingSpace - DRAWABLE_TOLERANCE)) {
					if (drawableClickListener != null) {
						drawableClickListener.onDrawableClick(OnDrawableClickListener.Position.RIGHT);
						return super.onTouchEvent(event);
					}
				}
				
								
			}
		}
		
		
		return super.onTouchEvent(event);
	}
	
	public void setDrawableClickListener(OnDrawableClickListener listener) {
		this.drawableClickListener = listener;
	}
	

}
