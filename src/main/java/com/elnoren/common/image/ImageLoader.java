/*
 * Builds Glide requests that load an image source into an ImageView. The helpers differ only in
 * which drawables are shown while loading, on failure or for a null source, and in the crop shape.
 * They also differ in whether every cache layer is kept. Each returns at once when the view is
 * null. loadGifOnce also uses reflection to read every frame delay from Glide's GIF decoder. It
 * sets the GIF to play a single time and then calls a listener once the summed delays have passed.
 */
package com.elnoren.common.image;

import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.business.R;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ImageLoader {
    /**
     * Callback for loadGifOnce, posted through the view, so it runs on the main thread.
     */
    public interface OnGifPlayedListener {
        void onFinished();
    }
    public static void load(@NonNull Object uri, @NonNull ImageView imageView) {
        if (imageView == null) {
            return;
        }
        // No placeholder or error drawable is set, and DiskCacheStrategy.ALL keeps both the source
        // data and the transformed result on disk.
        Glide.with(imageView.getContext()).load(uri).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
    }

    /**
     * 加载网络图片设置默认图片
     *
     * @param localDrawable 默认图片
     */
    public static void loadWithPlaceholder(@NonNull Object uri, @NonNull ImageView imageView,
                                           @DrawableRes int localDrawable) {
        if (imageView == null) {
            return;
        }
        // The placeholder is always the built-in default image. localDrawable is used only as
        // fallback, shown when uri is null, and as error, shown when loading fails.
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.main_icon_img_default)
                .centerCrop()
                .fallback(localDrawable)
                .error(localDrawable)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(imageView.getContext()).load(uri).apply(options).into(imageView);
    }

    /**
     * 加载网络图片设置开始加载时的默认图片和加载失败的默认图片
     *
     * @param localDrawable   开始加载时的默认图片
     * @param localDrawable_d 加载失败时的默认图片
     */
    public static void loadWithPlaceholderAndFallback(@NonNull Object uri, @NonNull ImageView imageView,
                                                      @DrawableRes int localDrawable,
                                                      @DrawableRes int localDrawable_d) {
        if (imageView == null) {
            return;
        }
        // Same as loadWithPlaceholder except that the caller supplies the placeholder and one
        // drawable serves both the null-source and failure cases.
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(localDrawable)
                .fallback(localDrawable_d)
                .error(localDrawable_d)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(imageView.getContext()).load(uri).apply(options).into(imageView);
    }

    /**
     * 加载网络圆形图片
     **/
    public static void loadCircle(@NonNull Object uri, @NonNull ImageView imageView) {
        if (imageView == null) {
            return;
        }
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .circleCrop();
        Glide.with(imageView.getContext())
                .load(uri)
                .apply(options)
                .into(imageView);
    }

    /**
     * 加载网络圆形图片并且加载失败设置为默认图片
     *
     * @param localDrawable 默认图片
     */
    public static void loadCircleWithFallback(@NonNull Object uri, @NonNull ImageView imageView,
                                              @DrawableRes int localDrawable) {
        if (imageView == null) {
            return;
        }
        RequestOptions options = new RequestOptions()
                .fallback(localDrawable)
                .error(localDrawable)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .circleCrop();
        Glide.with(imageView.getContext())
                .load(uri)
                .apply(options)
                .into(imageView);
    }

    /**
     * 加载网络圆形图片并且加载时和加载失败设置为默认图片
     *
     * @param localDrawable   加载时的默认图片
     * @param localDrawable_d 加载失败时的默认图片
     */
    public static void loadCircleWithPlaceholder(@NonNull Object uri, @NonNull ImageView imageView,
                                                 @DrawableRes int localDrawable,
                                                 @DrawableRes int localDrawable_d) {
        if (imageView == null) {
            return;
        }
        // Sets no disk cache strategy, unlike the other circle helpers, so Glide's default caching
        // applies.
        RequestOptions options = new RequestOptions()
                .placeholder(localDrawable)
                .fallback(localDrawable_d)
                .error(localDrawable_d)
                .circleCrop();
        Glide.with(imageView.getContext())
                .load(uri)
                .apply(options)
                .into(imageView);
    }

    /**
     * 加载网络圆角图片
     *
     * @param radius 圆角的弧度
     */
    public static void loadRounded(@NonNull Object uri, @NonNull ImageView imageView,
                                   int radius, @DrawableRes int localDrawable) {
        if (imageView == null) {
            return;
        }
        // radius is in dp and is turned into pixels for the current screen. For example 8 dp on a
        // density of 2 gives 16 px corners.
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .transform(new RoundedCorners(SizeUtils.dp2px(radius)))
                .placeholder(R.mipmap.main_icon_img_default)
                .fallback(localDrawable)
                .error(localDrawable);
        Glide.with(imageView.getContext())
                .load(uri)
                .apply(options)
                .into(imageView);
    }

    /**
     * 加载网络圆角图片,设置默认图片
     *
     * @param radius          圆角的弧度
     * @param localDrawable   开始加载时的默认图片
     * @param localDrawable_d 加载失败时的默认图片
     */
    public static void loadRoundedWithPlaceholder(@NonNull Object uri, @NonNull ImageView imageView,
                                                  int radius,
                                                  @DrawableRes int localDrawable,
                                                  @DrawableRes int localDrawable_d) {
        if (imageView == null) {
            return;
        }
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .transform(new RoundedCorners(SizeUtils.dp2px(radius)))
                .placeholder(localDrawable)
                .fallback(localDrawable_d)
                .error(localDrawable_d);
        Glide.with(imageView.getContext())
                .load(uri)
                .apply(options)
                .into(imageView);
    }

    public static void loadGif(@NonNull Object uri, int drawable, @NonNull ImageView imageView) {
        if (imageView == null) {
            return;
        }
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(drawable)
                .fallback(drawable)
                .error(drawable);
        // The request is built on the application context rather than the view's context. It is
        // therefore not paused or cleared with the hosting screen.
        RequestBuilder<GifDrawable> builder = Glide.with(Utils.getApp()).asGif().load(uri);
        builder.apply(options);
        builder.into(imageView);
    }

    public static void loadGifOnce(Object uri, final ImageView imageView, final OnGifPlayedListener listener) {
        if (imageView == null) {
            return;
        }
        RequestOptions options = new RequestOptions().centerCrop();
        // asGif makes the request decode only animated GIFs, so the resource handed to the
        // listener is a GifDrawable.
        final RequestBuilder<GifDrawable> builder = Glide.with(imageView.getContext()).asGif().apply(options).load(uri);

        // The raw listener type is used, so onResourceReady receives Object and casts the resource
        // itself.
        builder.listener(new RequestListener() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                // Returning false lets Glide handle the failure as usual. The caller's listener is
                // not told about a failed load.
                return false;
            }

            @Override
            public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                return playGifOnce((GifDrawable) resource, model, target, dataSource, isFirstResource);
            }

            public boolean playGifOnce(final GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                try {
                    // Walks Glide's internal objects by their field names, from GifDrawable.state
                    // to its frameLoader to the GifDecoder inside it. This is the only route to
                    // per-frame delays here, and it depends on those private names staying as they
                    // are.
                    Field gifState = GifDrawable.class.getDeclaredField("state");
                    gifState.setAccessible(true);
                    Field frameLoader = Class.forName("com.bumptech.glide.load.resource.gif.GifDrawable$GifState").getDeclaredField("frameLoader");
                    frameLoader.setAccessible(true);
                    Field decoder = Class.forName("com.bumptech.glide.load.resource.gif.GifFrameLoader").getDeclaredField("gifDecoder");
                    decoder.setAccessible(true);
                    Class gifDecoder = Class.forName("com.bumptech.glide.gifdecoder.GifDecoder");

                    Object o = gifState.get(resource);
                    Object f = frameLoader.get(o);
                    Object d = decoder.get(f);
                    Method getDelay = gifDecoder.getDeclaredMethod("getDelay", int.class);
                    getDelay.setAccessible(true);

                    // Limits playback to one loop so the animation stops after the total duration
                    // worked out below.
                    resource.setLoopCount(1);
                    int totalDuration = 0;
                    // Adds up each frame's delay in milliseconds. For example, three frames with
                    // delays of 100, 100 and 200 give 400 ms.
                    for (int i = 0, count = resource.getFrameCount(); i < count; i++) {
                        int duration = (int) getDelay.invoke(d, i);
                        totalDuration += duration;
                    }
                    // The timer starts when the resource is ready, not when the first frame is
                    // drawn, so onFinished is an estimate of when playback ends. A null listener
                    // is skipped when the timer fires.
                    imageView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onFinished();
                            }
                        }
                    }, totalDuration);
                } catch (NoSuchFieldException e) {
                    // Any reflection failure is only printed. In that case no delayed call is
                    // posted and onFinished never fires, although the GIF still loads.
                    e.printStackTrace();
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
                // Returning false lets Glide go on to put the drawable into the view and start it.
                return false;
            }
        });
        builder.into(imageView);
    }
}
