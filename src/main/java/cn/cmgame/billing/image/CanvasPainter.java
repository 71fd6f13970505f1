/*
 * Draws on a given canvas with one shared fill paint, measuring every rectangle from the canvas
 * origin. resetColor sets the color that fillRect uses, drawImage draws a holder's bitmap and
 * records where it went, and clipRect sets the clip.
 */
package cn.cmgame.billing.image;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Region;

public final class CanvasPainter {

	private Paint paint = new Paint();
	
	private Canvas canvas;
	
	private Bitmap bitmap;
	 Paint strokePaint;
	
	
	public CanvasPainter(Canvas canvas,Bitmap bitmap){
		this.canvas = canvas;
		this.bitmap = bitmap;	
		canvas.save();
		// The stroke paint copies the fill paint's settings as they are here, which are still the
		// defaults. Later changes to paint do not reach it.
		strokePaint = new Paint(paint);
		strokePaint.setStyle(Paint.Style.STROKE);
	}
	
	public final void resetColor() {
		paint.setColor(android.graphics.Color.BLACK);
	}
	
	public final void fillRect(int width, int height) {
		// For example, width 100 and height 50 fill (0,0)-(100,50) in paint's current color.
		canvas.drawRect(0 , 0 , 0 + width, 0 + height, paint);
	}
	public final void drawImage(ImageHolder icon, int x,int y,int alignment) {
		if ((icon == null) || (icon.getBitmap() == null)) {
			return ;
		}
		// The alignment only changes the paint's text alignment and size. The bitmap is always
		// drawn with its top-left corner at (x, y), and values outside these groups leave the
		// paint as it is.
		if(4 == alignment || 20 == alignment || 6 == alignment){
			paint.setTextAlign(Paint.Align.LEFT);
			paint.setTextSize(22);
		}else if(64 == alignment || 80 == alignment){
			paint.setTextAlign(Paint.Align.CENTER);
			paint.setTextSize(22);
		}else if(8 == alignment || 24 == alignment){
			paint.setTextAlign(Paint.Align.RIGHT);
			paint.setTextSize(22);
		}
		// The holder keeps the position it was last drawn at.
		icon.setOffsetX(x);
		icon.setOffsetY(y);
		Bitmap bitmap = icon.getBitmap();
		canvas.drawBitmap(bitmap, x, y, paint);
	}

	public final void clipRect(int width, int height) {
		// REPLACE discards any earlier clip, so the clip becomes exactly this rectangle from the
		// origin.
		canvas.clipRect(0, 0, 0 + width, 0 + height, Region.Op.REPLACE);
	}
}
