/*
 * Wraps Glide calls that load a URL or a drawable resource into an ImageView, each with a preset
 * mix of thumbnail size, priority, crop, disk-cache mode or bitmap transform. Most URL loaders
 * return without loading when StringUtil judges the URL empty; the head-picture, banner, blur and
 * rounded helpers pass the URL straight through. Instance methods use the context given to the
 * constructor and static ones take it per call; Glide.with ties each request to the lifecycle of
 * that context.
 */
package com.sx.basemodule.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import jp.wasabeef.glide.transformations.BlurTransformation;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class GlideUitl {
    /**
     * Context for the instance methods, set once in the constructor.
     */
    Context context;

    public GlideUitl(Context context) {
        this.context = context;
    }

    /**
     * Glide first shows a thumbnail at 60% of the target's size, e.g. 120x120 for a 200x200 view,
     * then swaps in the full image.
     */
    public void trimCompress(String url, ImageView imageView) {
        // The isEmpty check on the URL is the only guard here; the ImageView goes to Glide as it
        // is.
        if (StringUtil.INSTANCE.isEmpty(url)) {
            return;
        }
        Glide.with(context)
                .load(url)
                .thumbnail(0.6f)
                .into(imageView);
    }

    /**
     * Runs the same request as the instance trimCompress, with Glide's default caching and the 0.6
     * thumbnail.
     */
    public void noCacheImg(String url, ImageView imageView){
        if (StringUtil.INSTANCE.isEmpty(url)) {
            return;
        }
        Glide.with(context)
                .load(url)
                .thumbnail(0.6f)
                .into(imageView);
    }

    /**
     * Static twin of the instance trimCompress, with the context supplied by the caller.
     */
    public static void trimCompress(Context context, String url, ImageView imageView) {
        if (StringUtil.INSTANCE.isEmpty(url)) {
            return;
        }
        Glide.with(context)
                .load(url)
                .thumbnail(0.6f)
                .into(imageView);
    }

    /**
     * sizeMultiplier sets the thumbnail scale, which Glide expects between 0 and 1; e.g. 0.25
     * gives a quarter-size preview.
     */
    public static void trimCompressFiXY(Context context, String url, ImageView imageView, float sizeMultiplier) {
        if (StringUtil.INSTANCE.isEmpty(url)) {
            return;
        }
        Glide.with(context)
                .load(url)
                .thumbnail(sizeMultiplier)
                .into(imageView);
    }

    /**
     * Same chain as trimCompressFiXY, under an overload of trimCompress.
     */
    public static void trimCompress(Context context, String url, ImageView imageView, float sizeMultiplier) {
        if (StringUtil.INSTANCE.isEmpty(url)) {
            return;
        }
        Glide.with(context)
                .load(url)
                .thumbnail(sizeMultiplier)
                .into(imageView);
    }

    /**
     * 高优先级加载图片
     *
     * @param url       资源路径
     * @param imageView 展示的控件
     */
    public static void loadImageNotCache(Context context, String url, ImageView imageView) {
        if (StringUtil.INSTANCE.isEmpty(url)) {
            return;
        }
        // HIGH priority lets this request start ahead of normal-priority requests queued in Glide.
        RequestOptions options = new RequestOptions()
                //优先级
                .priority(Priority.HIGH);
        Glide.with(context).load(url).apply(options).into(imageView);
    }

    /**
     * 高优先级加载缩略图
     *
     * @param url       资源路径
     * @param imageView 展示的控件
     */
    public static void loadImageNotCachePhoto(Context context, String url, ImageView imageView) {
        if (StringUtil.INSTANCE.isEmpty(url)) {
            return;
        }
        RequestOptions options = new RequestOptions()
                //优先级
                .priority(Priority.HIGH);
        // Adds a 0.2 thumbnail to the high-priority request, so a fifth-size preview appears
        // first.
        Glide.with(context).load(url).thumbnail(0.2f).apply(options).into(imageView);
    }

    /**
     * 高优先级加载图片
     *
     * @param url       资源路径
     * @param imageView 展示的控件
     */
    public static void loadImageNotCachePhotos(Context context, String url, ImageView imageView) {
        // Unlike the two methods above, a null context also returns early, before Glide.with would
        // receive it.
        if (StringUtil.INSTANCE.isEmpty(url) || context == null) {
            return;
        }
        RequestOptions options = new RequestOptions()
                //优先级
                .priority(Priority.HIGH);
        Glide.with(context)
                .load(url)
                .apply(options)
                .into(imageView);
    }



    /**
     * 缓存处理后的图片
     * @param url       资源路径
     * @param imageView 展示的控件
     */
    public static void loadImageHasCache(Context context, String url, ImageView imageView) {
        if (StringUtil.INSTANCE.isEmpty(url) || context == null) {
            return;
        }
        // RESOURCE stores only the decoded, center-cropped result on disk, so a later load with
        // the same size and options skips decoding and cropping, while the source data itself is
        // not cached.
        RequestOptions options = new RequestOptions()
                .centerCrop()
                //优先级
                .priority(Priority.HIGH)
                //缓存处理后的图片
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        Glide.with(context).load(url).apply(options).into(imageView);
    }
    /**
     * 缓存处理后的图片
     *
     * @param res       资源
     * @param imageView 展示的控件
     */
    public static void loadImageHasCache(Context context, int res, ImageView imageView) {
        // A resource id has no empty case, so only a null context ends the call early.
        if (context == null) return;
        RequestOptions options = new RequestOptions()
                .centerCrop()
                //优先级
                .priority(Priority.HIGH)
                //缓存处理后的图片
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        Glide.with(context).load(res).apply(options).into(imageView);
    }

    /**
     * 加载资源图片
     *
     * @param res       资源路径
     * @param imageView 展示的控件
     */
    public static void loadImageNotCache(Context context, int res, ImageView imageView) {
        // Loads the resource with Glide defaults; the context is not checked here.
        Glide.with(context).load(res).into(imageView);
    }


    /**
     * 等比加载图片
     *
     * @param url       资源路径
     * @param imageView 展示的控件
     */
    public static void loadLocal(Context context, String url, ImageView imageView) {
        if (StringUtil.INSTANCE.isEmpty(url)) {
            return;
        }
        // No crop option is set, so Glide picks its transform from the ImageView's scaleType; the
        // 0.2 thumbnail shows first.
        Glide.with(context)
                .load(url)
                .thumbnail(0.2f)
                .into(imageView);
    }

    /**
     * 等比加载图片
     *
     * @param resid     资源路径
     * @param imageView 展示的控件
     */
    public static void loadLocal(Context context, int resid, ImageView imageView) {
        // Exceptions thrown while building the request, for example from Glide.with, are caught
        // and printed instead of reaching the caller.
        try {
            Glide.with(context)
                    .load(resid)
                    .into(imageView);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 等比加载圆角图片
     *
     * @param url       资源路径
     * @param imageView 展示的控件
     */
    public static void loadLocalRounded(Context context, String url, ImageView imageView) {
        if (StringUtil.INSTANCE.isEmpty(url)) {
            return;
        }
        try {
            // RoundedCorners(8) rounds with an 8-pixel radius; the whole chain sits in a try, so
            // failures are only printed.
            RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(8)).centerCrop();

            Glide.with(context)
                    .load(url)
                    .thumbnail(0.2f)
                    .apply(requestOptions)
                    .into(imageView);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载Gif
     *
     * @param url       资源路径
     * @param imageView 展示的控件
     */
    public static void loadLocalGif(Context context, String url, ImageView imageView) {
        if (StringUtil.INSTANCE.isEmpty(url)) {
            return;
        }
        try {
            // NONE keeps nothing on disk, so each call fetches the source again.
            RequestOptions requestOptions = new RequestOptions().centerCrop().diskCacheStrategy(DiskCacheStrategy.NONE).dontAnimate();

            Glide.with(context)
                    .load(url)
                    .thumbnail(0.2f)
                    .apply(requestOptions)
                    .into(imageView);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载Gif
     *
     * @param resid     资源路径
     * @param imageView 展示的控件
     */
    public static void loadLocalGif(Context context, int resid, ImageView imageView) {
        try {
            // Same options as the URL overload, applied to a drawable resource; here apply comes
            // before thumbnail, and Glide accepts either order.
            RequestOptions requestOptions = new RequestOptions().centerCrop().diskCacheStrategy(DiskCacheStrategy.NONE).dontAnimate();
            Glide.with(context)
                    .load(resid)
                    .apply(requestOptions)
                    .thumbnail(0.2f)
                    .into(imageView);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 头像加载
     *
     * @param url
     * @param imageView
     * @param context
     */
    public static void loadHeadPic(Context context, String url, ImageView imageView) {
        // The URL goes to Glide as given, with no empty check, and the image is center-cropped.
        RequestOptions requestOptions = new RequestOptions()
                .centerCrop();
        Glide.with(context)
                .load(url)
                .apply(requestOptions)
                .into(imageView);
    }

    /**
     * 头像加载
     *
     * @param resid
     * @param imageView
     * @param context
     */
    public static void loadHeadPic(Context context, int resid, ImageView imageView) {
        // Center-cropped load of a drawable resource.
        RequestOptions requestOptions = new RequestOptions()
                .centerCrop();
        Glide.with(context)
                .load(resid)
                .apply(requestOptions)
                .into(imageView);
    }

    /**
     * 加载轮播
     *
     * @param url
     * @param imageView
     * @param context
     */
    public static void loadBanner(Context context, String url, ImageView imageView) {
        // Empty options leave Glide's defaults in place; the URL is not checked first.
        RequestOptions requestOptions = new RequestOptions();
        Glide.with(context)
                .load(url)
                .apply(requestOptions)
                .into(imageView);
    }

    /**
     * 加载轮播
     *
     * @param resid
     * @param imageView
     * @param context
     */
    public static void loadBanner(Context context, int resid, ImageView imageView) {
        RequestOptions requestOptions = new RequestOptions();
        Glide.with(context)
                .load(resid)
                .apply(requestOptions)
                .into(imageView);
    }

    public static void loadBlurTransformation(Context context, String url, ImageView imageView, int corner) {
        RequestOptions requestOptions = new RequestOptions()
                .centerCrop();
        // 模糊处理
        RequestOptions mRequestOptionsBlur = RequestOptions.bitmapTransform(
                new BlurTransformation(25, 10))
                .priority(Priority.HIGH);

        // Applies the blur options built above: radius 25 on an image first scaled down by a
        // sampling factor of 10, at high priority.
        Glide.with(context).load(url).apply(mRequestOptionsBlur).into(imageView);

    }

    public static void loadRoundedTop(Context context, String url, ImageView imageView, int corner) {

        // 裁剪处理
        RequestOptions mRequestOptionsRoundedTop = new RequestOptions()
                .centerCrop()
                .priority(Priority.HIGH);


        Glide.with(context).load(url).apply(mRequestOptionsRoundedTop).into(imageView);

    }

    public static void loadRounded(Context context, String url, ImageView imageView, int corner) {

        RequestOptions requestOptions = new RequestOptions()
                .centerCrop();

        RequestOptions mRoundedCornersTransformation = RequestOptions.bitmapTransform(
                new RoundedCornersTransformation(corner, 0))
                .priority(Priority.HIGH);

        // RoundedCornersTransformation(corner, 0) rounds all four corners with a radius of corner
        // pixels and no margin; e.g. corner 10 gives a 10-pixel radius.
        Glide.with(context).load(url).apply(mRoundedCornersTransformation).into(imageView);

    }

}
