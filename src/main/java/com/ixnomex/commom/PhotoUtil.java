/*
 * Checks an image file's byte size against a limit and writes a downscaled JPEG copy when it is
 * too large. The copy is made by decoding with a sample size derived from the ratio of file size
 * to limit.
 */
package com.ixnomex.commom;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class PhotoUtil {
	
	/**
	 *	检验照片是否超过指定大小
	 *
	 *	@param srcImagePath 照片路径
	 *	@param size 照片大小（字节）
	 *
	 *	@return 真/假
	 *
	 */
	public static boolean needCompress(String srcImagePath, final long size) {
		File imageFile = new File(srcImagePath);    
		// File.length is 0 for a missing file, so a missing file never needs compressing.
		return imageFile.length() > size;
	} 
	
	/**
	 *	压缩指定图片至指定大小
	 *
	 *	@param srcImagePath 照片路径
	 *	@param dstImagePath 目标照片路径
	 *	@param size 指定照片大小（字节）
	 *
	 *	@return 真/假
	 *
	 */
	public static boolean compressPhoto(String srcImagePath, String dstImagePath, final long size) {
		
		BitmapFactory.Options options = new BitmapFactory.Options();
	    options.inJustDecodeBounds = true;

	    File srcFile = new File(srcImagePath);    
	    long orgLenth = srcFile.length();
	    // This returns true without writing dstImagePath, so callers must not expect the target
	    // file to exist.
	    if (orgLenth <= size) {
	    	//不必压缩
	    	return true;
	    }

	    // Decodes bounds only, since inJustDecodeBounds is still true; this fills outWidth and
	    // outHeight without allocating pixels.
	    BitmapFactory.decodeFile(srcImagePath, options);
	    int orgHeight = options.outHeight;
	    int orgWidth = options.outWidth;
	    
	    // The square root is used so that shrinking each side by scale shrinks the area by the
	    // byte ratio. For example, 4,000,000 bytes with a 1,000,000 limit gives scale 2 and
	    // inSampleSize (int)2.5 = 2, and 3,000,000 bytes gives scale 1.73 and also 2.
	    double scale = Math.sqrt((float) orgLenth / size);
	    options.outHeight = (int)((double) orgHeight / scale);
	    options.outWidth = (int)((double) orgWidth / scale);
	    options.inSampleSize = (int)(scale +.5);
	    options.inJustDecodeBounds = false;
	    
	    // A null bitmap, from an unreadable or non-image file, returns false before any file is
	    // written.
	    Bitmap bitmap = BitmapFactory.decodeFile(srcImagePath, options);
	    if (bitmap == null) {
	    	return false;
	    }
	    FileOutputStream fos = null;
	    boolean result = true;
		try {
			fos = new FileOutputStream(dstImagePath);
			// Writes the bitmap as JPEG at quality 50.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 50, fos);
		} catch (IOException e) {
			result = false;
			e.printStackTrace();
		} finally {
			try {
				if (fos != null) {
					fos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
	    }

		// Frees the bitmap's pixels once it is written, whether or not the write succeeded.
		if (!bitmap.isRecycled()) {
			bitmap.recycle();
		}

	    return result;
	}
}
