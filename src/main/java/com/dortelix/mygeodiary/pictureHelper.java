/*
 * Converts bitmaps to other forms and writes them to external storage as JPEG files. The methods
 * keep no state and can be called in any order. toByteArray encodes what an ImageView shows,
 * compress passes a bitmap through JPEG at a given quality, and savePic writes a file and returns
 * its path or null.
 */
package com.dortelix.mygeodiary;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class pictureHelper {
	
	//-------------------------------------------------------
	public byte[] toByteArray(ImageView imgView){

		byte[] data = null;
		// When the view shows nothing, data stays null, so the caller gets null rather than an
		// empty array.
		boolean isImagePresent = (imgView.getDrawable() != null);
		if (isImagePresent){
			// The drawable must be a BitmapDrawable, otherwise this cast throws
			// ClassCastException.
			Bitmap bitmap = ((BitmapDrawable)imgView.getDrawable()).getBitmap();
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
			data = baos.toByteArray();
		}
		return data;		
	}
	
	//-------------------------------------------------------
	public Bitmap fromByteArray(byte[] imgBlob) {
		Bitmap bitmap = null;
		
		return bitmap;		
	}
	
	//-------------------------------------------------------
	public Bitmap compress(Bitmap bitmapObj, int quality) {
		ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
		bitmapObj.compress(Bitmap.CompressFormat.JPEG, quality, byteStream);
		byte[] imageData = byteStream.toByteArray();
		// The bitmap is decoded from the compressed bytes, so it carries the JPEG quality loss.
		// The quality argument runs from 0 to 100.
		return BitmapFactory.decodeByteArray(imageData, 0, imageData.length);
	}
	
	//-------------------------------------------------------
	// This method write a picture got from other activity to the disk and return its path, or null if writing fails
    public String savePic(Bitmap myBitmap){
       	// Pictures go into a GD folder at the root of external storage.
       	String path = (Environment.getExternalStorageDirectory() + File.separator + "GD");     	// Retrieve path in which write pictures
       	File folder = new File(path);                               														// Folder handler
       	if(!folder.exists()){																								// If folder does not exist...
       		folder.mkdirs();																								// ...create it
       	}
       	// The name is built from the time down to the second. A second save within the same second
       	// gets the same name and overwrites the first file.
       	String name = "GD" + "_" + new SimpleDateFormat("ddMMyyyHHmmss").format(new Date()) + ".jpg";		// Set picture name
       	String imgPath = path + File.separator + name;
       	File imgFile = new File(imgPath);
       	
       	// Try-with-resources closes the stream even when writing fails.
       	try (FileOutputStream out = new FileOutputStream(imgFile)) {
       		myBitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
       		out.flush();
       		
       	} catch (Exception e) {
       		System.out.println(e.getMessage());
       		// Any failure returns null instead of a path, and callers test for that.
       		imgPath = null;
       	}
	
    	return imgPath;    	// Return path
    	
    }
	
}
