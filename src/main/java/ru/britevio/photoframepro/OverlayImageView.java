/*
 * Image cell that paints a dark grey background, then its image, then a download badge when its
 * checked flag is set.
 */
package ru.britevio.photoframepro;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

public class OverlayImageView extends ImageView {
	  private Uri _imgUri;
	  private boolean _checked=false;

	  public OverlayImageView(Context context, AttributeSet attrs) {
	    super(context, attrs);
	  }

	  public void setImgUri(Uri imgUri) {
	    _imgUri = imgUri;
	  }

	  /**
	   * Applies the bitmap only when imgUri equals the one given to setImgUri; a bitmap for any
	   * other Uri is dropped.
	   */
	  public void setImage(Uri imgUri, Bitmap bm) {
	    if (imgUri.equals(_imgUri))
	      super.setImageBitmap(bm);
	  }

	  public void setCheckedFlag(boolean on) {
	    _checked = on;
	    invalidate();
	  }

	  public boolean isChecked() {
	    return _checked;
	  }

	  @Override
	  protected void onDraw(Canvas canvas) {
		  
		canvas.drawColor(Color.rgb(30,30,30));
		
	    super.onDraw(canvas);

	    if (_checked) {
	      // The badge is decoded on every draw while the flag is set, and it is placed at 10,10,
	      // matching the padding ImageAdapter gives its cells.
	      Bitmap b = BitmapFactory.decodeResource(getResources(),R.drawable.download);
	      canvas.drawBitmap(b, 10, 10, null);
	    }
	  }
}
