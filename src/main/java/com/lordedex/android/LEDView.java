/*
 * Draws a rectangular outline around its own bounds with four lines, using a 2-pixel paint that
 * starts black and can be recoloured through setColor. Every constructor calls initPaint, so views
 * built in code and from XML get the same paint. applyBorders is only stored and returned through
 * its getter and setter.
 */
package com.lordedex.android;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class LEDView extends View {
	
	private Paint paint = new Paint();
	
	private boolean applyBorders = false;

	public LEDView(Context context) {
		super(context);
		initPaint();
	}
	
	public LEDView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		initPaint();
	}

    public LEDView(Context context, AttributeSet attributeSet, int styleID) {
    	super(context, attributeSet, styleID);
    	initPaint();
    }
    
    private void initPaint() {
    			
		paint.setColor(Color.BLACK);
		paint.setStrokeWidth(2);	
    }
    
    public boolean getApplyBorders() {
    	return this.applyBorders;
    }
    
    protected void onDraw(Canvas canvas) {
    	super.onDraw(canvas);
    	
    	// Each line lies on an edge with the stroke centred on it, so only about half of its
    	// 2-pixel width falls inside the view.
    	canvas.drawLine(0, 0, this.getWidth(), 0, paint);
    	canvas.drawLine(this.getWidth(), 0, this.getWidth(), this.getHeight(), paint);
    	canvas.drawLine(0, this.getHeight(), this.getWidth(), this.getHeight(), paint);
    	canvas.drawLine(0, 0, 0, this.getHeight(), paint);
    }
    
    public void setApplyBorders(boolean applyBorders) {
    	this.applyBorders = applyBorders;
    }
    
    /**
     * No redraw is requested here; the new colour appears the next time the view is drawn.
     */
    public void setColor(int color) {
    	paint.setColor(color);
    }
}
