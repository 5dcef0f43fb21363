/*
 * Keeps one class-wide bitmap, starting null, shared across all instances.
 */
package com.dortelix.mygeodiary;

import android.graphics.Bitmap;

public class pictureSaver {
	private static Bitmap mBitmap = null;
	
	public void savePicture(int actionCode){
		
		if(mBitmap != null){
			
		}
	}
	
}
