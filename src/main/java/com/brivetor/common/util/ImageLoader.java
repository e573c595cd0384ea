/*
 * Wraps Glide to load images into views and targets. The variants cover priority, listeners,
 * placeholders, GIF resources and circular or rounded-corner transforms. Helpers also clear
 * caches, measure cache size and resolve image URLs. Most view-loading methods wrap the ImageView
 * in a WeakReference, resolve it at once and skip the load when the view is null. Disk-cache
 * clearing is moved off the main thread, while memory clearing runs only on it.
 */
package com.brivetor.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.annotation.DrawableRes;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.SimpleTarget;
import com.brivetor.common.application.AppCommon;
import com.brivetor.common.constant.Host;
import com.brivetor.common.image.CropCircleTransformation;
import com.brivetor.common.image.RoundedCornerTransform;
import com.brivetor.logging.Logger;
import com.brivetor.logging.StringHashUtil;
import com.ott.handbook.R;

import java.io.File;
import java.lang.ref.WeakReference;

public class ImageLoader {
	public static void loadImage(Context mContext, ImageView mImageView, String imgUrl) {
		// Passes 0 as the placeholder and error resource, and inherits loadImageDefault's skipped
		// memory cache.
		loadImageDefault(mContext, mImageView, imgUrl, 0);
	}


	public static void loadImageWithPriority(Context mContext, ImageView mImageView, String imgUrl, Priority requestOption) {
		// get() is called while mImageView is still strongly held, so it returns null only when a
		// null view was passed. The check below then skips the load.
		WeakReference<ImageView> imageViewWeakReference = new WeakReference<ImageView>(mImageView);
		ImageView imageView = imageViewWeakReference.get();
		if (imageView != null) {
			Glide.with(mContext)
					.load(imgUrl)
					.priority(requestOption)
					.dontAnimate()
					.into(imageView) ;
		}
	}
	
	
	/**
	 * The listener receives Glide's success and failure callbacks for this request.
	 */
	public static void loadImageWithCallback(Context mContext, ImageView mImageView, String imgUrl, RequestListener<String, GlideDrawable> listener) {
		WeakReference<ImageView> imageViewWeakReference = new WeakReference<ImageView>(mImageView);
		ImageView imageView = imageViewWeakReference.get();
		if (imageView != null) {
			Glide.with(mContext)
					.load(imgUrl)
					.listener(listener)
					.dontAnimate()
					.into(imageView) ;
		}
	}


    public static void loadImageDefault(Context mContext, ImageView mImageView, String imgUrl, @DrawableRes int resId) {
        WeakReference<ImageView> imageViewWeakReference = new WeakReference<ImageView>(mImageView);
        ImageView imageView = imageViewWeakReference.get();
        if (imageView != null) {
            // The same resId serves as the placeholder while loading and as the error image on
            // failure. skipMemoryCache(true) keeps the result out of the memory cache, so repeat
            // loads decode again.
            Glide.with(mContext)
                    .load(imgUrl)
                    .placeholder(resId)
                    .error(resId)
                    .dontAnimate()
                    .skipMemoryCache(true)
                    .into(imageView) ;
        }
    }

    /**
     * this load not use place holder
     */
    public static void loadDrawableNoPlaceholder(Context context, ImageView view, @DrawableRes int drawbleId) {
        WeakReference<ImageView> imageViewWeakReference = new WeakReference<ImageView>(view);
        ImageView imageView = imageViewWeakReference.get();

        if (imageView != null) {
            Glide.with(context)
                    .load(drawbleId)
                    .into(imageView);
        }
    }
    
    /**
     * this load not use place holder
     */
    public static void loadDrawable(Context context, ImageView view, @DrawableRes int drawbleId) {
        WeakReference<ImageView> imageViewWeakReference = new WeakReference<ImageView>(view);
        ImageView imageView = imageViewWeakReference.get();

        if (imageView != null) {
            // asGif decodes the resource as an animated GIF, and dontAnimate only drops the
            // fade-in transition. DiskCacheStrategy.SOURCE caches the original data rather than a
            // resized result.
            Glide.with(context)
                    .load(drawbleId)
                    .asGif()
                    .dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(imageView);
        }
    }

    public static void loadBitmap(Context context,String imgUrl,SimpleTarget<Bitmap> simpleTarget){
        // There is no null check on context here, unlike loadDrawableTarget. The decoded Bitmap is
        // handed to simpleTarget instead of to a view.
        Glide.with(context).load(imgUrl).asBitmap().into(simpleTarget);
    }


    public static void loadDrawableTarget(Context context, int drawableId, SimpleTarget<GlideDrawable> simpleTarget) {
        // A null context is logged and the load is skipped rather than passed to Glide.
        if (context != null) {
            Glide.with(context).load(drawableId).into(simpleTarget);
        } else {
            Logger.error("hhh", "You cannot start a load on a null Context");
            return;
        }
    }



	public static void loadRoundedImage(Context context, ImageView view, String imgUrl, int drawbleId) {
		if(context != null){
			WeakReference<ImageView> imageViewWeakReference = new WeakReference<ImageView>(view);
			ImageView imageView = imageViewWeakReference.get();
			if (imageView != null) {
				Glide.with(context)
						.load(imgUrl)
						.placeholder(drawbleId)
						.bitmapTransform(new CropCircleTransformation(context))
						.into(imageView);
			}
		} else {
			Logger.error("hhh", "You cannot start a load on a null Context");
			return;
		}
    }
    
    public static void loadRoundImage(String url, ImageView imageView, int radius) {
        // A negative radius selects the R.dimen.width_20 dimension in pixels; 0 and positive
        // values are used as given. imageView must be non-null here, because its context is read
        // before the weak-reference check.
        if (radius < 0) {
            radius = (int) imageView.getContext().getResources().getDimension(R.dimen.width_20);
        }

        WeakReference<ImageView> weakReference = new WeakReference<ImageView>(imageView);
        ImageView target = weakReference.get();
        if (target != null) {
            Glide.with(target.getContext())
                    .load(url)
                    .placeholder(R.mipmap.img_default_round)
                    .bitmapTransform(new RoundedCornerTransform(target.getContext(), radius, 0))
                    .into(target);
        }
    }


   public static void loadTopRoundedImage(String url, ImageView imageView, int radius) {
        if (radius < 0) {
            // Unlike loadRoundImage, the default here goes through dpToPx, which divides by
            // density. A width_20 of 40 px at density 2.0 becomes a radius of 20.
            radius = dpToPx(imageView.getContext(), imageView.getContext().getResources().getDimension(R.dimen.width_20));
        }

        WeakReference<ImageView> weakReference = new WeakReference<ImageView>(imageView);
        ImageView target = weakReference.get();
        if (target != null) {
            Glide.with(target.getContext())
                    .load(url)
                    .placeholder(R.drawable.img_default)
                    .bitmapTransform(new RoundedCornerTransform(target.getContext(), radius, 0, RoundedCornerTransform.CornerPosition.TOP))
                    .into(target);
        }
    }
   
   /**
    * Same as loadTopRoundedImage, but with an explicit context. A null context is logged and
    * nothing loads, while a null imageView is skipped only after the radius is resolved.
    */
   public static void loadTopRoundedImageWithContext(Context context, ImageView imageView, int radius, String url) {
	   if(context != null){
		   if (radius < 0) {
	            radius = dpToPx(context, context.getResources().getDimension(R.dimen.width_20));
	        }

	        WeakReference<ImageView> weakReference = new WeakReference<ImageView>(imageView);
	        imageView = weakReference.get();
	        if (imageView != null) {
	            Glide.with(context)
	                    .load(url)
	                    .placeholder(R.drawable.img_default)
	                    .bitmapTransform(new RoundedCornerTransform(context, radius, 0,
	                            RoundedCornerTransform.CornerPosition.TOP))
	                    .into(imageView);
	        }
	   } else {
			Logger.error("hhh", "You cannot start a load on a null Context");
			return;
	   }
   }
   
   public static void clearDiskCache(final Context context) {
	   //磁盘缓存在主线程中调用时改到子线程清除
       try {
    	   // Glide's clearDiskCache must run off the main thread. A call on the main thread
    	   // therefore starts a new thread and returns at once, and other threads clear
    	   // synchronously. The try covers only starting the thread, not exceptions raised inside
    	   // run().
    	   if(Looper.myLooper() == Looper.getMainLooper()){
    		   new Thread(new Runnable() {
               @Override
               public void run() {
            	   Glide.get(context).clearDiskCache();
               }
           }).start();
		}else{
			Glide.get(context).clearDiskCache();
		}
       } catch (Exception e) {
           e.printStackTrace();
       }
    }
   
   /**
    * 清除内存缓存
    */
   public static void clearMemory(Context context) {
	   //内存缓存必须在主线程中调用
       try {
    	   // Called from any other thread, the method does nothing and reports nothing.
    	   if(Looper.myLooper() == Looper.getMainLooper()){
    		   Glide.get(context).clearMemory();
		}
       } catch (Exception e) {
           e.printStackTrace();
       }
   }

   /**
    * 取得某个文件夹的大小，是一个递归的过程
    */
   public static long getDirSize(File f){
       // A null file, a plain file and an unreadable directory all give 0, because listFiles
       // returns null for the last two.
       if(f == null){
           return 0;
       }

       long size = 0;
       try {
           File[] flist = f.listFiles();
           if(flist == null){
               return 0;
           }
           for(File file : flist){
               if(file.isDirectory()){
                   size = size + getDirSize(file);
               } else {
                   size = size + file.length();
               }
           }
       } catch (Exception e) {
           // An exception during the walk returns the partial sum counted so far.
           e.printStackTrace();
       }
       return size;
   }
   
   public static String getCachedPath(String url){
	   // The cache file name is the hash of the whole URL, placed directly under the app cache
	   // directory.
	   String name = StringHashUtil.hash(url);
	   
	  String cachedPath = AppCommon.getInstance().getCacheDir().getAbsolutePath() + File.separator + name;
	  File cachedFile = new File(cachedPath);
	  // Returns the local path when that file exists, and the original URL unchanged otherwise.
	  if(cachedFile.exists()){
		  return cachedPath;
	  }else{
		  return url;
	  }
   }
   
   public static String getImageUrl(String imgUrl){
	   if(TextUtils.isEmpty(imgUrl) || imgUrl.contains("http://") || imgUrl.contains("https://")){
		   return imgUrl;
	   }else{
		   return Host.Host_img + imgUrl;
	   }
   }

    public static int dpToPx(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Divides by density and rounds half up: 30 at density 1.5 gives 30 / 1.5 + 0.5 = 20.5,
        // truncated to 20.
        return (int) (dp / scale + 0.5f);
    }
}
