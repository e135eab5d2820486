/*
 * Composes a photo under a frame overlay in an offscreen bitmap the size of the frame, then shows
 * that composite scaled to the view width with dark bars over the uncovered area. SetFrame must
 * come first, because SetBitmap ignores a photo while no frame is set; SetBitmap then fits the
 * photo into the frame and sets the zoom limits. Touch drags, pinches, ZoomIn/ZoomOut and Rotate
 * change the shared photoPos, photoScale and photoAngle and invalidate the view. Every onDraw
 * calls render again, and render with fin 1 draws the frame fully opaque.
 */
package ru.britevio.photoframepro;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

public class Draw2d extends View {
	private Bitmap photo = null;
	private Bitmap frame=null;
	/**
	 * Offscreen buffer with the frame's pixel size, allocated in SetFrame and redrawn in place by
	 * each render call, so callers get the same Bitmap object back every time.
	 */
	private Bitmap frameToRender = null;

	/**
	 * Frame aspect normalised so its longer side is 1: a 1000x500 frame gives x=1, y=0.5. onDraw
	 * multiplies both by the view width to size the composite.
	 */
	private PointF frameRect = new PointF();
	
	/**
	 * Last touch position in view pixels; each MOVE drags by the difference from it and then
	 * resets it.
	 */
	private int stX=0;
	private int stY=0;
	/**
	 * Frame opacity 0-255 used by render; touch handling sets it to 90 while a finger is down and
	 * 200 otherwise.
	 */
	private int alpha = 200;
	
	/**
	 * photoPos is the photo's offset in frame pixels, drawn at -photoPos. photoScale is a divisor:
	 * the photo is drawn at its size divided by it, so a smaller value shows a bigger photo,
	 * clamped to minZoom..maxZoom.
	 */
	private Point photoPos=new Point(0,0);
	private float photoAngle = 0;
	private float photoScale=5;		
	private float minZoom=1;
	private float maxZoom=1;
	
	private int backClr = 0;
	
	private ScaleGestureDetector mScaleDetector;

	public Draw2d(Context context) {
		super(context);
	    mScaleDetector = new ScaleGestureDetector(context, new ScaleListener());
	}
	public int GetBackColor()
	{
		return backClr;
	}
	public void SetBackColor(int iColor)
	{
		backClr = iColor;
		this.invalidate();
	}
	public void SetFrame(Bitmap bmp)
	{
		if((bmp!=null))
		{
			frame = bmp;
			
			if(bmp.getHeight()<bmp.getWidth())
			{
				frameRect.x=1;
				frameRect.y = (float)bmp.getHeight() / bmp.getWidth();				
			}
			else
			{
				frameRect.y=1;
				frameRect.x = (float)bmp.getWidth() / bmp.getHeight();				
			}
			frameToRender = Bitmap.createBitmap(frame.getWidth(), frame.getHeight(), Bitmap.Config.ARGB_8888);
		}
	}
	public void SetBitmap(Bitmap bmp)
	{
		if((bmp!=null)&&(frame!=null))
		{
			photoPos=new Point(0,0);
			photo = bmp;
			// Fits the photo's shorter side to the frame and centres the longer side: a 2000x1000
			// photo in a 500x500 frame gives photoScale 2, a 1000x500 draw size and photoPos.x
			// 250, so it spans -250..750 around the 500-pixel frame.
			if(bmp.getHeight()<bmp.getWidth())
			{				
				photoScale = (float)bmp.getHeight()/frame.getHeight();  
				photoPos.x = (int)((photo.getWidth()-photo.getHeight())/2/photoScale);
			}
			else
			{
				photoScale = (float)bmp.getWidth()/frame.getWidth();
				photoPos.y = (int)((photo.getHeight()-photo.getWidth())/2/photoScale);
			}
			// The range runs from twice the fitted size (scale*0.5) down to a fifth of it
			// (scale*5).
			minZoom = photoScale*0.5f; 
			maxZoom = photoScale*5; 
		}
	}
	public void ZoomIn()
	{
		 // Dividing the scale enlarges the photo; multiplying the offset by the same factor keeps
		 // the photo point under the frame's top-left corner in place, as long as the clamp does
		 // not change the scale.
		 photoScale/=1.2;
		 if(photoScale>maxZoom) photoScale = maxZoom;
		 if(photoScale<minZoom) photoScale = minZoom;
		 photoPos.x*=1.2;
		 photoPos.y*=1.2;
		 this.invalidate();
	}
	public void ZoomOut()
	{
		 // Mirror of ZoomIn: shrinks the photo and divides the offset by 1.2.
		 photoScale*=1.2;
		 if(photoScale>maxZoom) photoScale = maxZoom;
		 if(photoScale<minZoom) photoScale = minZoom;
		 photoPos.x/=1.2;
		 photoPos.y/=1.2;
		 this.invalidate();
	}	
	public void Clear()
	{
		// Recycles the bitmap passed to SetBitmap, so it must not be drawn elsewhere afterwards;
		// the view is not invalidated.
		if(photo!=null)
		{
			photo.recycle();
			photo = null;
		}
	}
	public void ClearFrame()
	{
		// Only the frame is released; frameToRender is kept, and render then returns it without
		// redrawing.
		if(frame!=null)
		{
			frame.recycle();
			frame = null;
		}
	}
	public void SetFrameOpa(int op)
	{
		alpha = op;
	}
	protected Bitmap render(int fin)
	{
		if((frame!=null)&&(frameToRender!=null))
		{
			frameToRender.eraseColor(backClr);
			
			Canvas c = new Canvas(frameToRender);
			Paint paint = new Paint();
			paint.setStyle(Paint.Style.FILL);
			
			// The photo is drawn in a canvas rotated about (250,250) in frame pixels, and the
			// rotation is undone before the frame is drawn, so only the photo turns.
			c.rotate(photoAngle, 250,250);
			if(photo!=null)
			{
				// Destination is the photo shifted by -photoPos and sized photo/photoScale.
				c.drawBitmap(photo, new Rect(0,0,photo.getWidth(),photo.getHeight()), new Rect(-photoPos.x,-photoPos.y,-photoPos.x+(int)(photo.getWidth()/photoScale), -photoPos.y+(int)(photo.getHeight()/photoScale)),paint);
			}
			c.rotate(-photoAngle, 250,250);
			if(frame!=null)
			{
				// fin 1 stores 255 in alpha, so later renders stay opaque until a touch or
				// SetFrameOpa changes it.
				if(fin==1)
				{
					alpha = 255;
				}
				paint.setAlpha(alpha);
				c.drawBitmap(frame,new Rect(0,0,frame.getWidth(),frame.getHeight()),new Rect(0,0,c.getWidth(),c.getHeight()),paint);
			}
		}
		return frameToRender;		
	}
	public int GetAngle()
	{
		return (int)photoAngle;
	}
	public void Rotate(int angle)
	{
		this.photoAngle = angle;
		this.invalidate();
	}
	// Rotates the vector (x, y) by the given angle in degrees.
	private Point Rotate(int x, int y, float angle)
	{
		Point res = new Point();		
		res.x = (int)(x*Math.cos(Math.toRadians(angle))+y*Math.sin(Math.toRadians(angle)));
		res.y = (int)(y*Math.cos(Math.toRadians(angle))-x*Math.sin(Math.toRadians(angle)));
		return res;
	}
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{	
		// The scale detector sees every event first, so onScale may already have changed the zoom
		// before the drag code below runs.
		mScaleDetector.onTouchEvent(event);
		
		final int action = event.getAction();	    
	    // getAction is not masked, so secondary-pointer down and up events fall into default and
	    // end handling with false.
	    switch (action)
	    {
	     case MotionEvent.ACTION_DOWN: 
	    	 stX=(int) event.getX();	    	 
	    	 stY=(int) event.getY();	    	 
	    	 alpha = 90;
	       break;
	     
	     case MotionEvent.ACTION_UP: 
	    	 alpha = 200;	    		    	 
			 return(false);
			 
	     case MotionEvent.ACTION_CANCEL: 
	    	 alpha = 200;
			 return false;		     
			 
	     case MotionEvent.ACTION_MOVE: 
	       break;

	     default:
	    	 alpha = 200;
	    	 return false;
	    }

	    // Drag the photo unless a pinch-zoom is in progress
	    if (!mScaleDetector.isInProgress())
	    {
	    	 int dx = (int) (event.getX() - stX);
	    	 int dy = (int) (event.getY() - stY);
	    	 
	    	 // The screen delta is rotated by photoAngle into the photo's rotated axes, then
	    	 // subtracted because the photo is drawn at -photoPos; on DOWN the delta is 0, so only
	    	 // a redraw happens.
	    	 Point drag = Rotate(dx,dy,photoAngle);
	    	 
	    	 photoPos.x -= drag.x;
	    	 photoPos.y -= drag.y;
	    	 stX=(int) event.getX();
	    	 stY=(int) event.getY();
	    	 this.invalidate();	    		 
	    }
	    else
	    {
	    	 // During a pinch the start point is still updated, so the drag does not jump when the
	    	 // pinch ends.
	    	 stX=(int) event.getX();
	    	 stY=(int) event.getY();
	    }
	    
		return(true);		
	}
	
	@Override
	protected void onDraw(Canvas c)
	{
		super.onDraw(c);		
		Paint paint = new Paint();
		paint.setStyle(Paint.Style.FILL);
		
		// The composite is scaled to the view width: a landscape frame spans the full width with
		// height width*frameRect.y, centred vertically, so with width 1000 and y 0.5, ofs is 250
		// and the rect is 0,250..1000,750. A portrait frame takes the view width as its height and
		// is centred horizontally.
		Bitmap composite = render(0);
		if(composite!=null)
		{			
			int ofs;
			if(composite.getHeight()<composite.getWidth())
			{				
				ofs = (int)(c.getWidth()-c.getWidth()*frameRect.y)/2;      	
				c.drawBitmap(composite, new Rect(0, 0, composite.getWidth(), composite.getHeight()),new Rect(0,ofs,(int)(c.getWidth()*frameRect.x),(int)(c.getWidth()*frameRect.y+ofs)),paint);
			}
			else
			{					
				ofs = (int)(c.getWidth()-c.getWidth()*frameRect.x)/2;
				Rect r1 = new Rect(0,0,composite.getWidth(),composite.getHeight());
      			Rect r2 = new Rect(ofs,0,(int)(c.getWidth()*frameRect.x+ofs),(int)(c.getWidth()*frameRect.y));
      			c.drawBitmap(composite,r1,r2,paint);
			}
		}
		
		// Half-transparent black bars cover the parts of the width-sized square outside the frame,
		// either top and bottom or left and right.
		if(frame!=null)
		{
			Paint p2 = new Paint();
			p2.setColor(0x80000000);
			int offs;
			if(frame.getHeight()<frame.getWidth())
			{
				offs = (int)(c.getWidth()-c.getWidth()*frameRect.y)/2;
				c.drawRect(new Rect(0,0,c.getWidth(),offs),p2);
				c.drawRect(new Rect(0,(int)(c.getWidth()*frameRect.y+offs),c.getWidth(),c.getWidth()),p2);
			}
			else
			{
				offs = (int)(c.getWidth()-c.getWidth()*frameRect.x)/2;
				c.drawRect(new Rect(0, 0, offs, c.getHeight()),p2);
				c.drawRect(new Rect((int)(c.getWidth()*frameRect.x+offs),0,c.getWidth(),c.getWidth()),p2);
			}
		} 
	}
	private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
	    @Override
	    public boolean onScale(ScaleGestureDetector detector) {
	    	 // Follows the ZoomIn rule: dividing by the factor enlarges the photo when the fingers
	    	 // spread, and scaling the offset by the factor keeps the top-left anchor unless the
	    	 // clamp hits.
	    	 photoScale/=detector.getScaleFactor(); 
			 if(photoScale>maxZoom) photoScale = maxZoom; 
			 if(photoScale<minZoom) photoScale = minZoom; 
			 photoPos.x*=detector.getScaleFactor(); 
			 photoPos.y*=detector.getScaleFactor();
			 Draw2d.this.invalidate(); 
			 return true;
	    }
	}
}
