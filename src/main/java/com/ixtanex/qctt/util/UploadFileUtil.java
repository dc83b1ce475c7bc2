/*
 * Uploads local files, mostly images, to Qiniu cloud storage and reports the resulting public URL
 * through UploadListener. Every upload first asks the app server for an upload token, passing the
 * session token from QcttGlobal, then hands the file's bytes and a random key to the Qiniu
 * UploadManager. Results arrive later on the listener, never as return values. The compress
 * methods decode and re-encode an image as JPEG on a background thread, write the copy into the
 * upload image cache directory, then enter the same token-then-upload path. Helper methods resolve
 * content or file URIs to paths and empty the image and voice cache directories.
 */
package com.ixtanex.qctt.util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import com.ixtanex.qctt.app.BaseApplication;
import com.ixtanex.qctt.options.QcttGlobal;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Stack;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

public class UploadFileUtil {
	private static Stack<Map<String, String>> waitUploadTask = new Stack<Map<String, String>>();
	/**
	 * 获取文件的后缀名
	 * @return
	 */
	public static String getFileSuffix(File file) {
		// Takes the text after the last dot; with no dot lastIndexOf gives -1, so the whole name
		// comes back, e.g. "a.b.jpg" gives "jpg" and "README" gives "README".
		String fileName = file.getName();
		return fileName.substring(fileName.lastIndexOf(".") + 1);
	}
	/**
	 * 判断文件是否是图片
	 * @return
	 */
	public static boolean isImageFile(String path) {
		// Works on a full path or a bare suffix, since a string without a dot is taken whole; the
		// test is a substring match after lower-casing, so "IMG.JPEG" yields "jpeg" and passes, as
		// does any suffix containing one of the five names.
		String suffix = path.substring(path.lastIndexOf(".") + 1);  //获取文件后缀名
		suffix = suffix.toLowerCase();  //转小写
		return suffix.contains("png") || suffix.contains("jpeg") || suffix.contains("jpg") || suffix.contains("bmp") || suffix.contains("gif");
	}
	/**
	 * 获取字节数组
	 * @param filePath  文件路径
	 * @return  byte[] 
	 */
	public static  byte[] getBytes(String filePath){
		// Reads the whole file into memory in 1000-byte chunks; a missing file or a failed read
		// prints the exception and returns null, so callers get null rather than an exception.
		byte[] buffer = null;
		try {
			File file = new File(filePath);
			FileInputStream fis = new FileInputStream(file);
			try {
				ByteArrayOutputStream bos = new ByteArrayOutputStream(1000);
				byte[] b = new byte[1000];
				int n;
				while ((n = fis.read(b)) != -1) {
				  bos.write(b, 0, n);
				}
				bos.close();
				buffer = bos.toByteArray();
			} finally {
				fis.close();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return buffer;
	}
	
	/**
	 * 上传文件到七牛云空间中
	 * @param file
	 */
	public static void upLoadFileToQiNiu(final File file,final UploadListener uploadListener){
		// The app session token goes to the server, which answers with JSON whose "token" field is
		// the Qiniu upload token; a parse failure or a network error ends in uploadFail, while a
		// cancelled request calls neither listener method.
		Map<String, String>params = new HashMap<String, String>();
		params.put("token", QcttGlobal.token);
		Log.e("dFileToQiNiu()->token", "requesting upload token");
		XUtilsNet.get("https://api.example/index.php/Token/getToken",params, new Callback.CommonCallback<String>() {
			private String token;
			@Override
			public void onSuccess(String s) {
				Log.e("ileToQiNiu()->onSuccess", "onSuccess()");
				try {
					token = (String) new JSONObject(s).get("token");
					upload(token,file,uploadListener);
				} catch (JSONException e) {
					e.printStackTrace();
					Log.e("QiNiu()->JSONException", e.getMessage());
					if(uploadListener != null){
						uploadListener.uploadFail();
					}
				}
			}				
			@Override
			public void onError(Throwable throwable, boolean flag) {
				Log.e("iNiu()->onError", "onError——>"+throwable.getMessage());
				if(uploadListener != null){
					uploadListener.uploadFail();
				}
			}
			@Override
			public void onFinished() {}
			@Override
			public void onCancelled(Callback.CancelledException e) {}
		});
		
	}
	/**
	 * 上传数据
	 * @param token
	 * @param file
	 */
	private static void upload(String token, final File file, final UploadListener uploadListener){
		// Mixing the time with a random UUID keeps keys distinct even for two uploads in the same
		// millisecond, and keeping the suffix makes the URL end in the file's own extension.
		long milis = System.currentTimeMillis();
		try {
			// The remote name is the MD5 of the current time in milliseconds and a random UUID,
			// followed by a dot and the local suffix.
			String fileName = MD5Encoder.encode("" + milis + UUID.randomUUID());
			String suffix = getFileSuffix(file);
			fileName = fileName + "." + suffix;
			final String upLoadFileName = fileName;
			UploadManager uploadManager = new UploadManager();
			System.gc();//回收内存
			// The put call returns at once and complete runs later from the Qiniu SDK; an
			// exception while preparing the request is caught below and reported as uploadFail.
			uploadManager.put(getBytes(file.getAbsolutePath()), upLoadFileName, token, new UpCompletionHandler() {
				public void complete(String key, ResponseInfo info, JSONObject response) {
					if (info.isOK()) {
						String url = "http://files.example/" + upLoadFileName;
						
						if(getFileSuffix(file).contains("mp3")){
							Log.e("已完成语音文件的上传-->", url);
						}
						if(isImageFile(getFileSuffix(file).toLowerCase())){
							Log.e("已完成图片文件的上传-->", url);
							// Only the compressed copies in the upload cache are deleted after a
							// successful upload; originals passed in, mp3 and other files stay.
							if (new File(BaseApplication.CACHE_UPLOAD_IMAGE_PATH).equals(file.getParentFile())) {
								file.delete(); //删除录制的图片文件 
							}
						}
						// uploadSuccess runs after the cache copy has been deleted, so a listener
						// must not expect to read that file again.
						if(uploadListener != null){
							uploadListener.uploadSuccess(url);
						}
					} else {
						if(uploadListener != null){
							uploadListener.uploadFail();
						}
					}
				}
			}, null);
		} catch (Exception e) {
			e.printStackTrace();
			if(uploadListener != null){
				uploadListener.uploadFail();
			}
		}
	}
	
	public interface UploadListener{
		/**
		 * 上传成功的回调方法
		 * @param fileUrl
		 */
		void uploadSuccess(String fileUrl);
		/**
		 * 上传失败的回调方法
		 */
		void uploadFail();
	}
	
	/**
	 * Same token-then-upload flow as the two-argument overload, except that the token request is a
	 * POST, token failures are not logged and the uploaded file is never deleted.
	 */
	public static void upLoadFileToQiNiu(final File file, final String saveUrlPath,final UploadListener uploadListener){
		Map<String, String>params = new HashMap<String, String>();
		params.put("token", QcttGlobal.token);
		XUtilsNet.post("https://api.example/index.php/Token/getToken",params,new Callback.CommonCallback<String>() {
			private String token;
			@Override
			public void onSuccess(String s) {
				try {
					token = (String) new JSONObject(s).get("token");
					upload(token,file,saveUrlPath,uploadListener);
				} catch (JSONException e) {
					if(uploadListener != null){
						uploadListener.uploadFail();
					}
				}
			}				
			@Override
			public void onError(Throwable throwable, boolean flag) {
				if(uploadListener != null){
					uploadListener.uploadFail();
				}
			}
			@Override
			public void onFinished() {
			}
			
			@Override
			public void onCancelled(Callback.CancelledException e) {
			}
			});
		}
	
	/**
	 * 上传数据
	 * @param token
	 * @param file
	 */
	private static void upload(String token, final File file,final String saveUrlPath, final UploadListener uploadListener){
		long milis = System.currentTimeMillis();
		try {
			String fileName = MD5Encoder.encode("" + milis + UUID.randomUUID());
			String suffix = getFileSuffix(file);
			fileName = fileName + "." + suffix;
			final String upLoadFileName = fileName;
			UploadManager uploadManager = new UploadManager();
			System.gc();//回收内存
			uploadManager.put(getBytes(file.getAbsolutePath()), upLoadFileName, token, new UpCompletionHandler() {
				public void complete(String key, ResponseInfo info, JSONObject response) {
					if (info.isOK()) {
						String url = "http://files.example/" + upLoadFileName;
						//通知上传结果
						try {
							if(uploadListener != null){
								uploadListener.uploadSuccess(url);
							}
						} catch (Exception e) {
							e.printStackTrace();
							if(uploadListener != null){
								uploadListener.uploadFail();
							}
						}
						if(getFileSuffix(file).contains("mp3")){
							Log.e("使用新方法：已完成语音文件的上传-->", url);
							
						}
						if(isImageFile(getFileSuffix(file).toLowerCase())){
							Log.e("使用新方法：已完成图片文件的上传-->", url);
							
						}
					} else {
						if(uploadListener != null){
							uploadListener.uploadFail();
						}
					}
				}
			},null);
		} catch (Exception e) {
			e.printStackTrace();
			if(uploadListener != null){
				uploadListener.uploadFail();
			}
		}
	
	}
	
	
	/**
	 * 获取图片真实路径
	 * @param context
	 * @param fileUrl  返回的图片路径
	 * @return
	 */
	public static String getRealPath(Context context,Uri fileUrl){
		// Returns null for a null URI and for any scheme other than content and file.
		String fileName = null;
		Uri filePathUri = fileUrl;
		if(fileUrl != null){
			if (fileUrl.getScheme().toString().compareTo("content")==0)      // content://开头的uri
                 {
                     // For content URIs the path comes from the MediaStore DATA column of the
                     // first row; no cursor or no rows leaves the result null, and the cursor is
                     // closed in every case.
                     Cursor cursor = context.getContentResolver().query(fileUrl, null, null, null, null);
                     if (cursor != null) {
                         try {
                             if (cursor.moveToFirst()) {
                                 int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                                 fileName = cursor.getString(column_index);  
                             }
                         } finally {
                             cursor.close();
                         }
                     }
             }
             else if (fileUrl.getScheme().compareTo("file")==0)         // file:///开头的uri
             {
                 fileName = filePathUri.toString();  
                 fileName = filePathUri.toString().replace("file://", "");
    	     }
		}
		return fileName;
	}
	/**
	 * 压缩图片并上传
	 * @param srcImagePath
	 * @param uploadListener
	 */
	public static void compressAndUploadImage(final String srcImagePath,final UploadListener uploadListener) {
		
		// Decoding and file writing run on a new thread, so the listener may be invoked from this
		// worker thread rather than the caller's.
		new Thread(new Runnable() {	
			@Override
			public void run() {
				int index = srcImagePath.lastIndexOf("/");
				String imageDirPath = srcImagePath.substring(0, index) + "/";
				String imageName = srcImagePath.substring(index+1);
				
				BitmapFactory.Options options = new BitmapFactory.Options();
				// A first decode with inJustDecodeBounds only fills outWidth and outHeight without
				// allocating pixels, so the sample size can be chosen before the real decode; the
				// flag must be reset to false before decoding for real.
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(imageDirPath + imageName,options);
				int srcHeight = options.outHeight;
				int srcWidth = options.outWidth;
				// calculateInSampleSize weighs the image against the screen width and height;
				// BitmapFactory treats the result as a downscale factor, so 2 decodes at half
				// width and half height.
				options.inSampleSize = PictureUtils.calculateInSampleSize(options,ScreenUtils.getWindowswidth(),ScreenUtils.getWindowsHight());
				
				options.inJustDecodeBounds = false;
				System.out.println("源图片位置位置："+new File(srcImagePath).exists());
				Bitmap bitmap = BitmapFactory.decodeFile(srcImagePath,options);
				// A file that cannot be decoded as an image reports uploadFail and stops here.
				if(bitmap == null){
					if(uploadListener != null){
						uploadListener.uploadFail();
					}
					return;
				}
				Log.e("compressAndUploadImage", "图片位置："+srcImagePath  );
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				// Re-encodes at JPEG quality 40 whatever the source format, so the cached copy is
				// always a .jpeg file.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 40, baos);
				byte[] b = baos.toByteArray();
				File compressBitmap;
				FileOutputStream fos;
				try {
					File parentFile = new File(BaseApplication.CACHE_UPLOAD_IMAGE_PATH + "/");
					// The name uses the current millisecond; the directory is created before the
					// stream opens, since FileOutputStream does not create missing parent
					// directories.
					compressBitmap = new File(parentFile + File.separator + "compressBitmap_" + new Date().getTime() + ".jpeg");
					if(!parentFile.exists()){
						parentFile.mkdirs();
					}
					fos = new FileOutputStream(compressBitmap);
					try {
						fos.write(b,0,b.length);
						fos.flush();
					} finally {
						fos.close();
					}
					System.gc();
					// If writing the file fails, the exception is printed and the listener
					// gets uploadFail.
					upLoadFileToQiNiu(compressBitmap, uploadListener);
				} catch (IOException | IllegalArgumentException e) {
					e.printStackTrace();
					if(uploadListener != null){
						uploadListener.uploadFail();
					}
				}
			}
		}).start();
	
				
	}
	
	/**
	 * 压缩图片到指定的大小，并上传
	 * @param srcImagePath   源图片路径
	 * @param size   KB
	 * @param uploadListener
	 */
	public static void compressAndUploadImage(final String srcImagePath,final int size,final UploadListener uploadListener) {
		// Runs through ThreadUtils instead of a new thread; a null path or a path that is not a
		// regular file returns without calling the listener at all.
		ThreadUtils.execute(new Runnable() {	
			@Override
			public void run() {
				if(srcImagePath == null){
					return;
				}
				File srcFile = new File(srcImagePath);
				// 判断文件是否存在
				if (!srcFile.isFile())
					return;
				// Sizes compare in whole KB by integer division: with size 200, a 204,799-byte
				// file counts as 199 KB and is uploaded unchanged, while 205,824 bytes counts as
				// 201 KB and is compressed.
				if (srcFile.length() / 1024 > size) {
					int index = srcImagePath.lastIndexOf("/");
					String imageDirPath = srcImagePath.substring(0, index) + "/";
					String imageName = srcImagePath.substring(index + 1);

					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inJustDecodeBounds = true;
					BitmapFactory.decodeFile(imageDirPath + imageName, options);
					int srcHeight = options.outHeight;
					int srcWidth = options.outWidth;
					options.inSampleSize = PictureUtils.calculateInSampleSize(options, ScreenUtils.getWindowswidth(), ScreenUtils.getWindowsHight());

					options.inJustDecodeBounds = false;
					System.out.println("源图片位置位置：" + new File(srcImagePath).exists());
					Bitmap bitmap = BitmapFactory.decodeFile(srcImagePath, options);
					if (bitmap == null) {
						if (uploadListener != null) {
							uploadListener.uploadFail();
						}
						return;
					}
					Log.e("compressAndUploadImage", "图片位置：" + srcImagePath);
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					// Quality 50 here, against 40 in the overload without a size limit.
					bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
					byte[] b = baos.toByteArray();
					File compressBitmap;
					FileOutputStream fos;
					try {
						File parentFile = new File(BaseApplication.CACHE_UPLOAD_IMAGE_PATH + "/");
						compressBitmap = new File(parentFile + File.separator + "compressBitmap_" + new Date().getTime() + ".jpeg");
						if (!parentFile.exists()) {
							parentFile.mkdirs();
						}
						fos = new FileOutputStream(compressBitmap);
						try {
							fos.write(b, 0, b.length);
							fos.flush();
						} finally {
							fos.close();
						}
						System.gc();
						// If the file is still too large, the compressed copy goes back through
						// this method as a new task and is re-encoded at quality 50 until it fits
						// or stops shrinking, in which case that copy is uploaded.
						// Each pass leaves its own file in the cache directory.
						if((compressBitmap.length()/1024) > size && compressBitmap.length() < srcFile.length()){
							compressAndUploadImage(compressBitmap.getAbsolutePath(), size, uploadListener);
						}else{
							upLoadFileToQiNiu(compressBitmap, uploadListener);
						}
					} catch (IOException | IllegalArgumentException e) {
						e.printStackTrace();
						if (uploadListener != null) {
							uploadListener.uploadFail();
						}
					}
				} else {
					// A small original is uploaded unchanged, and kept.
					upLoadFileToQiNiu(srcFile, uploadListener);
				}

			}
		});

	}
	
	
	/**
     * 删除指定文件夹的所有图片缓存
     */
    public static void clearImageCache() {
    	// Deletes only entries directly inside the image cache directory; File.delete leaves a
    	// non-empty subdirectory in place, and if listFiles returns null the exception is caught
    	// and printed.
    	try {
			File srcFile = new File(BaseApplication.CACHE_UPLOAD_IMAGE_PATH);
			if(srcFile.exists() && srcFile.isDirectory()){
				for(File f : srcFile.listFiles()){
					f.delete();//删除文件夹中的文件
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    
    /**
     * 清除声音文件的缓存
     */
    public static void clearVoiceCacheFile(){
    	// Same one-level deletion, applied to the voice cache directory.
    	try {
			File srcFile = new File(BaseApplication.CACHE_UPLOAD_VOICE_PATH);
			if(srcFile.exists() && srcFile.isDirectory()){
				for(File f : srcFile.listFiles()){
					f.delete();//删除文件夹中的文件
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    /**
     * 清除上传文件的缓存
     */
    public static void clearCacheFile(){
    	// Each directory is cleared in its own try block, so a failure on the image cache still
    	// lets the voice cache be cleared.
    	try {
			File imageFile = new File(BaseApplication.CACHE_UPLOAD_IMAGE_PATH);
			if(imageFile.exists() && imageFile.isDirectory()){
				for(File f : imageFile.listFiles()){
					f.delete();//删除文件夹中的文件
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
    	try {
			File voiceFile = new File(BaseApplication.CACHE_UPLOAD_VOICE_PATH);
			if(voiceFile.exists() && voiceFile.isDirectory()){
				for(File f : voiceFile.listFiles()){
					f.delete();//删除文件夹中的文件
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
    	
    }
    
}
