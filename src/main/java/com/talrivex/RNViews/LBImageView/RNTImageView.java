/*
 * An ImageView that loads its picture with Glide from a network URI or a named app resource, shows
 * a placeholder while loading and clips its drawing to rounded corners. setSrc and setDefaultUri
 * rebuild the shared requestBuilder and call into(this). requestOptions carries any placeholder
 * forward into later src loads. onLayout records the size that onDraw uses for the corner clip.
 */
package com.talrivex.RNViews.LBImageView;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.PixelUtil;
import com.facebook.react.uimanager.ThemedReactContext;

@SuppressLint("AppCompatCustomView")
public class RNTImageView extends ImageView {

    private Context context;
    /**
     * Holds the latest request; setDefaultUri reapplies options to it, so a placeholder set after
     * src reloads the same source with the new placeholder.
     */
    private RequestBuilder<Drawable> requestBuilder;
    private RequestOptions requestOptions;
    /**
     * Corner radius in pixels, used by onDraw; zero turns clipping off.
     */
    private float pixelBlurRadius;
    float width;
    float height;
    private String resizeMode;


    /**
     * React creates views through this constructor, so context is the current activity, which
     * setDefaultUri later casts to Activity.
     */
    public RNTImageView(ThemedReactContext context) {
        this(context.getCurrentActivity());
    }


    public RNTImageView(Context context) {
        super(context);
        this.context = context;
        requestOptions = new RequestOptions();
        requestBuilder = Glide.with(context).load("");
        setScaleType(RNTImageResizeMode.defaultValue());
    }

    public void setSrc(ReadableMap params){
        boolean isNetwork = params.getBoolean("isNetwork");
        double blurRadius = params.getDouble("borderRadius");
        setBorderRadius(blurRadius);
        String uri = params.getString("uri");

        if (isNetwork){
            requestBuilder = Glide.with(context).load(uri).apply(requestOptions);
        } else {
            // A local uri is a resource name, looked up first among drawables and then among raw
            // resources in the app's package.
            int imgResource = getContext().getResources().getIdentifier(uri, "drawable", context.getPackageName());
            if (imgResource == 0) {
                imgResource = getContext().getResources().getIdentifier(uri, "raw", context.getPackageName());
            }
            requestBuilder = Glide.with(context).load(imgResource).apply(requestOptions);
        }
        requestBuilder.into(this);
        // Reapplies the stored resizeMode; if none was set, the null value yields CENTER_CROP.
        setScaleType(RNTImageResizeMode.toScaleType(resizeMode));
    }

    public void setDefaultUri(ReadableMap defaultUri){
        boolean isNetworkDefaultUri = defaultUri.getBoolean("isNetworkDefaultUri");
        double blurRadius = defaultUri.getDouble("borderRadius");
        setBorderRadius(blurRadius);
        String uri = defaultUri.getString("defaultUri");
        if (uri != null && uri.length() != 0){
            if (!isNetworkDefaultUri){
                int imgResource = getContext().getResources().getIdentifier(uri, "drawable", context.getPackageName());
                if (imgResource == 0) {
                    imgResource = getContext().getResources().getIdentifier(uri, "raw", context.getPackageName());
                }
                // The placeholder stays in requestOptions, so a src that arrives later also shows
                // it.
                requestOptions = requestOptions.placeholder(imgResource);
                requestBuilder = requestBuilder.apply(requestOptions);
                requestBuilder.into(this);
            } else {
                // Network placeholders go through the shared manager, which needs an Activity for
                // its UI-thread post; the callback then rebuilds the request with the drawable and
                // loads it again.
                RNTImagePlaceholderManager.getInstance().getPlaceholder(uri, (Activity) context, new RNTImagePlaceholderManager.RNTImageHolderCall() {
                    @Override
                    public void downLoadPlaceHolderSuccess(Drawable drawable) {
                        requestOptions = requestOptions.placeholder(drawable);
                        requestBuilder = requestBuilder.apply(requestOptions);
                        requestBuilder.into(RNTImageView.this);
                    }
                });
            }
        }
    }

    public void setBorderRadius(double blurRadius){
        // Converts dp to pixels, e.g. 8 dp becomes 16 px at a screen density of 2.
        this.pixelBlurRadius = PixelUtil.toPixelFromDIP(blurRadius);
    }

    public void setResizeMode(String resizeMode){
        this.resizeMode = resizeMode;
        setScaleType(RNTImageResizeMode.toScaleType(resizeMode));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        width = this.getWidth();
        height = this.getHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Clipping needs both sides longer than the radius and a non-zero radius. With width 200,
        // height 100 and radius 20 the corners are rounded. A radius of 150 fails the height test,
        // so the image draws unclipped.
        if (width > pixelBlurRadius && height > pixelBlurRadius){
            if (pixelBlurRadius != 0){
                Path path = new Path();
                // The eight values are the x and y radii of the four corners, all equal here.
                path.addRoundRect(new RectF(0, 0, width, height),
                        new float[]{pixelBlurRadius,pixelBlurRadius,pixelBlurRadius,pixelBlurRadius,pixelBlurRadius,pixelBlurRadius,pixelBlurRadius,pixelBlurRadius},Path.Direction.CW);
                canvas.clipPath(path);
            }
        }
        super.onDraw(canvas);
    }



}
