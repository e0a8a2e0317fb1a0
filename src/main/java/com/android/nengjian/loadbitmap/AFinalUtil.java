package com.android.nengjian.loadbitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Static facade over the ImageLoader singleton. The loader is created lazily on first use, from
 * the settings saved by needInit.
 */
public class AFinalUtil
{
	
	private static ImageLoader imageLoad;										
	private static DisplayImageOptions options,options2;						 		  
	private static AnimateFirstDisplayListener animateFirstListener = new AnimateFirstDisplayListener();
	
	public static String imagePath = null;
	public static int rdefaultId = -1;
	public static int rderaultId2 = -1;
	
	//Stores the cache path and default image id for the later initialization
	public static void needInit(Context context, String ipath, int rId)
	{
		imagePath = ipath;
		rdefaultId =rId;
		// init reads the path and id back from preferences, not from these fields, so they must be
		// saved before the first image call.
		PreferencesUtil.saveImagePath(context, ipath, rId);
	}
	//Initialize disk cache path, local cache data , the underlying usage limit for the number of unlimited
	//Not merge cache pictures
	//Thread pool size 5
	private static synchronized void init(Context context)
	{
		//Read the cache path and default image id from SharedPreferences
		imagePath = PreferencesUtil.getImagePath(context);	
		rdefaultId = PreferencesUtil.getDefaultId(context);
		// If no path was stored and a null comes back, new File throws NullPointerException.
		File cacheFile = new File(imagePath);
		cacheFile.mkdirs();
		UnlimitedDiskCache diskCache = new UnlimitedDiskCache(cacheFile,null, new Md5FileNameGenerator());
		
		//Set the configuration image will load
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
		    .threadPriority(Thread.NORM_PRIORITY)
		    .imageDownloader(new BaseImageDownloader(context, 5 * 1000, 15 * 1000)) //Connect timeout 5 seconds, read timeout 15 seconds
		    .denyCacheImageMultipleSizesInMemory()								
		    .diskCache(diskCache)											  //Pictures stored custom path , using MD5 code
		    .tasksProcessingOrder(QueueProcessingType.LIFO)					 //In ListView or GridView controls using this loading process.
		    .threadPoolSize(5)												  //Thread pool size for downloading images
		    .build();
		
		// Default options used by both display(view,url) overloads; placeholder, empty-URI and
		// failure images all use the stored default id.
		options = new DisplayImageOptions.Builder()
		    .showImageOnLoading(rdefaultId)                     //Loading time will show the picture
		    .showImageForEmptyUri(rdefaultId)			//Access to everything NULL pictures using this configuration loaded
		    .showImageOnFail(rdefaultId)					//It will fail to load pictures using this configuration
		    .cacheInMemory(true) 								//Enable memory buffer
		    .cacheOnDisk(true)  							    //enable disk cache
		    .considerExifParams(true) 					   //Enable EXIF and JPEG image format rotation
		    .bitmapConfig(Bitmap.Config.RGB_565)  		 // There are ALPHA_8, RGB_565, ARGB_4444, ARGB_8888
		    .displayer(new SimpleBitmapDisplayer()) 		//Display the bitmap without animation
		    .build();
		
		imageLoad = ImageLoader.getInstance();
		imageLoad.init(config);
	}
	
	public static synchronized void clearMemoryCache()
	{
		if(imageLoad!=null)
		{
			imageLoad.stop();															 //May not be able to show pictures after calling Stop
			imageLoad.clearMemoryCache();
			// The disk cache is wiped too, so getBitmapLocalPath returns null for every url until
			// the image is loaded again.
			imageLoad.clearDiskCache();
		}
		System.gc();
	}	
	
	public static String getBitmapLocalPath(Context context,String url)
	{
		String path = null;
		if(imageLoad==null)init(context);
		File file = DiskCacheUtils.findInCache(url, imageLoad.getDiskCache());
		 // Null means the url is not in the disk cache; this method never downloads.
		 if(file==null)return path;
		 path = file.getAbsolutePath();		 
		 return path;
	}
	
	public static Bitmap getBitmap(Context context,String url,String config)
	{
		Bitmap bmpLoad = null;
		try {
			String path = getBitmapLocalPath(context,url);
			// Only a disk-cached copy is decoded, so this yields null for images not yet loaded by
			// the loader.
			bmpLoad = getDecodeFileToBitmap(path);
		} catch (Exception e) {			
			e.printStackTrace();
		}
		return bmpLoad;
	}
	
	public static Bitmap getBitmap(Context context,String url)
	{
		return getBitmap(context,url,null);
	}
	
	
	//Image Load
	private static void display(ImageView view,String url)
	{
		if(imageLoad==null)init(view.getContext());
		imageLoad.displayImage(url, view, options, animateFirstListener);
	}
	
	
	public static void display(ImageView view,String url,boolean forbitLoad)
	{
		if(imageLoad==null)init(view.getContext());
		// denyNetworkDownloads is loader-wide. The flag stays in force for every later display,
		// including the overload that never sets it.
		imageLoad.denyNetworkDownloads(forbitLoad);
		imageLoad.displayImage(url, view, options, animateFirstListener);	
	}
	
	public static void display(ImageView view,String url,int rId,boolean forbitLoad)
	{
			// Options are rebuilt on every call so each view can use its own placeholder rId.
			DisplayImageOptions options = new DisplayImageOptions.Builder()
		    .showImageOnLoading(rId)                     //Loading time will show the picture 
		    .showImageForEmptyUri(rId)			//Access to everything NULL pictures using this configuration loaded
		    .showImageOnFail(rId)					//It will fail to load pictures using this configuration
		    .cacheInMemory(true) 								//Enable memory buffer
		    .cacheOnDisk(true)  							    //enable disk cache
		    .considerExifParams(true) 					   //Enable EXIF and JPEG image format rotation
		    .bitmapConfig(Bitmap.Config.RGB_565)  		 // There are ALPHA_8, RGB_565, ARGB_4444, ARGB_8888
		    .displayer(new SimpleBitmapDisplayer()) 		//Display the bitmap without animation
		    .build();
				
		
		if(imageLoad==null)init(view.getContext());
			
		imageLoad.denyNetworkDownloads(forbitLoad);
		imageLoad.displayImage(url, view, options, animateFirstListener);	
				
	}
	
	public static void display2(ImageView view,String url,int rId,boolean forbitLoad)
	{

		rderaultId2 = rId;
		if(imageLoad==null)init(view.getContext());
		// options2 is built only once. Later rId values update rderaultId2, but the placeholders
		// keep the first call's rId.
		if(options2==null)
			options2 = new DisplayImageOptions.Builder()
		    .showImageOnLoading(rderaultId2)                     //Loading time will show the picture 
		    .showImageForEmptyUri(rderaultId2)			//Access to everything NULL pictures using this configuration loaded
		    .showImageOnFail(rderaultId2)					//It will fail to load pictures using this configuration
		    .cacheInMemory(true) 								//Enable memory buffer
		    .cacheOnDisk(true)  							    //enable disk cache
		    .considerExifParams(true) 					   //Enable EXIF and JPEG image format rotation
		    .bitmapConfig(Bitmap.Config.RGB_565)  		 // There are ALPHA_8, RGB_565, ARGB_4444, ARGB_8888
		    .displayer(new SimpleBitmapDisplayer()) 		//Display the bitmap without animation
		    .build();
		imageLoad.denyNetworkDownloads(forbitLoad);
		imageLoad.displayImage(url, view, options2, animateFirstListener);	
				
	}
	
	
	public static PauseOnScrollListener getPauseOnScrollListener(View view)
	{
		if(imageLoad==null)init(view.getContext());
		boolean pauseOnScroll = false; // keep loading pictures while scrolling
		boolean pauseOnFling = true; // pause loading pictures while flinging
		return new PauseOnScrollListener(imageLoad, pauseOnScroll, pauseOnFling);
	}
	
	public static RecyPauseOnScrollListener getRecyPauseOnScrollListener(View view)
	{
		if(imageLoad==null)init(view.getContext());
		boolean pauseOnScroll = false; // keep loading pictures while scrolling
		boolean pauseOnFling = true; // pause loading pictures while flinging
		return new RecyPauseOnScrollListener(imageLoad, pauseOnScroll, pauseOnFling);
	}
	
	
	/**
	 * A combination of two images (left and right)
	 * */
	public static Bitmap getBitmapMerge(Bitmap left,Bitmap right)
	{
		Bitmap bmp = null;
		
		try {
			// Width is the sum of both, and height comes from left only, so a taller right image
			// is clipped. An Error such as OutOfMemoryError returns null; a null argument still
			// throws.
			bmp = Bitmap.createBitmap(left.getWidth()+right.getWidth(), left.getHeight(), Bitmap.Config.RGB_565); 
			Canvas canvas = new Canvas(bmp);   
			  
			canvas.drawBitmap(left, 0, 0, null);   
			canvas.drawBitmap(right, left.getWidth(), 0, null);   
		} catch (Error e) {e.printStackTrace();}
		
		return bmp;
	}
	
	
	
	public static Bitmap getDecodeFileToBitmap(String filePath)
	{
		Bitmap bitmap = null;
		try
		{
			 // Catching Error turns an OutOfMemoryError on large files into a null result.
			 bitmap = BitmapFactory.decodeFile(filePath);
		}
		catch (Error e)
		{
			e.printStackTrace();
		}
		return bitmap;
	}
	
	/**
	 * Loads the picture and sets a blurred version as the view background
	 */
	public static void setBackgroundToBlur(final View v,final ImageView img,String url)
	{
		if(imageLoad==null)init(v.getContext());
		
		imageLoad.loadImage(url, new ImageLoadingListener() {
			
			@Override
			public void onLoadingStarted(String imageUri, View view) {						
			}
			
			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {		
			}
			
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
			{
				// Runs on the loader's completion callback. The same blurred drawable becomes both
				// the background and, when img is given, its image.
				Drawable drawable = BlurBitmapUtil.BlurImages(loadedImage, v.getContext());
				v.setBackgroundDrawable(drawable);
				if(img!=null)img.setImageDrawable(drawable);							
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
			}
		});
		
	}
	
	
	public static void displayByLocal(ImageView view,String filePath)
	{
		display(view,"file://"+filePath);
	}
	
	
	public static void creatFile(String filePath)
	{
		File file = new File(filePath);
		if (!file.exists()) {// If the file does not exist
			// Path of the parent directory
			int start = filePath.lastIndexOf("/");
			String tempFilepath = filePath.substring(0, start);
			File file1 = new File(tempFilepath);
			file1.mkdirs();// Create the parent directory
		}
	}
	
	
	/**
	 * Always returns filePath. On failure the file is deleted, so callers must check that it
	 * exists.
	 */
	public static String downLoadImagefromUrl(final String imgurl, final String filePath )
	{
		creatFile(filePath);	
		HttpURLConnection httpUrl = null;    
        BufferedInputStream bis = null;    
        BufferedOutputStream bos = null;    
        
        File f = new File(filePath);
          
        try {    
        	URL urlfile = new URL(imgurl);
        	httpUrl = (HttpURLConnection)urlfile.openConnection();    
            httpUrl.connect();    
            bis = new BufferedInputStream(httpUrl.getInputStream());    
            bos = new BufferedOutputStream(new FileOutputStream(f));    
            // len is reused as the byte count from each read, so only the bytes actually read are
            // written.
            int len = 2048;    
            byte[] b = new byte[len];    
            while ((len = bis.read(b)) != -1)    
            {    
                bos.write(b, 0, len);    
            }    
            bos.flush();    
            // a failure while closing keeps the downloaded file
            try {
                bis.close();    
                bos.close();    
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {    

            e.printStackTrace();   
            // closed before the partial file is deleted
            try {
                if (bis != null) bis.close();
                if (bos != null) bos.close();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            f.delete();
            
        }finally
        {
        	if(httpUrl!=null)
        	{
        	    httpUrl.disconnect();    
        	}   	    
        } 
        return filePath;       
	}
	
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		/**
		 * Static and shared by all views. It grows by one entry per distinct URI for the life of
		 * the process, so each image fades in only on its first display.
		 */
		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null && view != null) {
				// The cast assumes every loaded view is an ImageView, which holds for the display
				// calls in this class.
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 300);
					displayedImages.add(imageUri);
				}
			}
		}
	}
}
