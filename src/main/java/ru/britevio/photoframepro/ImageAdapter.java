/*
 * Feeds a grid of count square OverlayImageView cells, one per frame in the category chosen by
 * type. Each cell shows a thumbnail decoded from the app's assets. It also gets the download
 * overlay when the matching PNG is absent from the app folder on external storage.
 */
package ru.britevio.photoframepro;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class ImageAdapter extends BaseAdapter {
    private Context mContext;
    int cellSide = 100;
    int type = 1;
    int count = 0;
    public ImageAdapter(Context c, int _type, int _count) {
        mContext = c;
        type = _type;
        count = _count; 
        // The cell side is half the screen's shorter dimension minus 15: on a 1080x1920 display
        // that is 525 pixels.
        cellSide = Math.min(mContext.getResources().getDisplayMetrics().widthPixels, mContext.getResources().getDisplayMetrics().heightPixels);
        cellSide/=2;
        cellSide-=15;
    }

    public int getCount() {
        return count;
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
    	// Every position returns the category type as its id, not a per-item value.
    	return type;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
    	OverlayImageView imageView;
    	
        // Recycled views are reused, so the overlay flag and bitmap set below overwrite the
        // previous item's state.
        if (convertView == null) {
            imageView = new OverlayImageView(mContext,null);
            imageView.setLayoutParams(new AbsListView.LayoutParams(cellSide, cellSide));
            imageView.setPadding(10, 10, 10, 10);          
        } else {
        	imageView = (OverlayImageView)convertView;
        }
        
		// Types other than 1 to 3 keep the Flower folder.
		String subDir="Flower";
        switch(type)
        {
          case 1:
        	subDir="Flower";
          	break;
          case 2:
            subDir="Hearts";
            break;
          case 3:
            subDir="Kids";
            break;
        }   
        
        // Items whose frame is not yet downloaded get the download overlay
        File frameFile = new File((Environment.getExternalStorageDirectory() + File.separator + mContext.getString(R.string.folder_name) + File.separator+"Downloads"+File.separator+subDir+File.separator), "f"+(position+1)+".png");        
        imageView.setCheckedFlag(!frameFile.exists());
        
        String name="";
        
        switch(type)
        {
          case 1:
        	name = "flower/f"+(position+1)+".jpg";
          	break;
          case 2:
        	name = "hearts/h"+(position+1)+".jpg";
            break;
          case 3:
        	name = "kids/k"+(position+1)+".jpg";
            break;
          default:
        	name = "flower/f"+(position+1)+".jpg";
        		break;
        }
        
        try {
        	
			// The thumbnail is decoded on every getView call; if the asset is missing, the
			// exception is only logged and the view keeps whatever image it already held.
			InputStream is = mContext.getAssets().open(name);
			Bitmap bm = BitmapFactory.decodeStream(is);
			is.close();
			imageView.setImageBitmap(bm);
        	
        } catch (IOException e) {
			e.printStackTrace();
		}
        
        return imageView;
    }


}
