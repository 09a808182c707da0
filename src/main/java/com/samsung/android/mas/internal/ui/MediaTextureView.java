/*
 * Shows a video TextureView inside an aspect-ratio layout, with a thumbnail on top and a blurred
 * copy of the thumbnail's centre behind it. setVideoWithThumbnail creates a fresh TextureView and
 * hands it to the VideoPlayer. It also stores the video dimensions and shows the thumbnail at the
 * bitmap's own aspect. When onPlaybackStateChanged receives 16, the thumbnail is hidden and the
 * stored video aspect is applied. The blur uses a RenderEffect on API 31 and above and a BlurTask
 * on a shared thread pool below that. A temporary detach clears the images and recycles the async
 * blur result.
 */
package com.samsung.android.mas.internal.ui;

import com.samsung.android.mas.internal.videoplayer.PlaybackInfoListener;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RenderEffect;
import android.graphics.Shader;
import android.os.AsyncTask;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.samsung.android.mas.ads.VideoPlayer;
import com.samsung.android.mas.databinding.MasMediaTextureViewBinding;
import com.samsung.android.mas.internal.utils.BlurUtil;
import com.samsung.android.mas.utils.Logger;
import com.samsung.android.mas.utils.ThreadPoolHolder;

import java.lang.ref.WeakReference;

public class MediaTextureView extends FrameLayout {

    private static final String TAG = "MediaTextureView";

    private final MasMediaTextureViewBinding binding;
    private TextureView textureView;
    /**
     * blurredBitmap is set only by BlurTask, so on the RenderEffect path nothing is recycled here.
     */
    private Bitmap sourceBitmap;
    private Bitmap blurredBitmap;
    /**
     * Video dimensions held until playback starts, then applied in place of the thumbnail's
     * aspect.
     */
    private float aspectWidth;
    private float aspectHeight;

    public MediaTextureView(Context context) {
        this(context, null);
    }

    public MediaTextureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MediaTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        binding = MasMediaTextureViewBinding.inflate(LayoutInflater.from(context), this);
    }

    public void clearImages() {
        binding.mediaThumbnail.setImageBitmap(null);
        binding.backgroundThumbnail.setImageBitmap(null);
    }

    private void recycleBitmaps() {
        // The bitmap is detached from its view before recycling so the view never draws a recycled
        // bitmap.
        binding.backgroundThumbnail.setImageBitmap(null);
        if (blurredBitmap != null) blurredBitmap.recycle();
    }

    private void recreateTextureView() {
        // Removes the previous TextureView so the layout holds one surface. The new one goes in at
        // index 0, beneath the other children.
        if (this.textureView != null) {
            binding.aspectRatioLayout.removeView(this.textureView);
        }
        this.textureView = new TextureView(getContext());
        LayoutParams params = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        binding.aspectRatioLayout.addView(this.textureView, 0, params);
    }

    public void applyBlurEffect() {

        // Requires a thumbnail from setThumbnail or setThumbnailWithoutVisible.
        if (sourceBitmap == null || sourceBitmap.isRecycled()) {
            Logger.logError(TAG, "bitmap is already recycled can't proceed blur");
            return;
        }
        // Trims a 10% margin from every side, e.g. a 1000x500 bitmap yields an 800x400 section
        // starting at (100, 50).
        Bitmap bitmapCenterSection = Bitmap.createBitmap(sourceBitmap, (int) (sourceBitmap.getWidth() * 0.1), (int) (sourceBitmap.getHeight() * 0.1), (int) (sourceBitmap.getWidth() * 0.8), (int) (sourceBitmap.getHeight() * 0.8));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            applyRenderBlur(bitmapCenterSection);
        } else {
            applyAsyncBlur(bitmapCenterSection);
        }
    }

    public void applyRenderBlur(Bitmap bitmapCenterSection) {
        binding.backgroundThumbnail.setImageBitmap(bitmapCenterSection);
        // The crop is shown unblurred and the renderer blurs it with radius 25 on both axes.
        binding.backgroundThumbnail.setRenderEffect(RenderEffect.createBlurEffect(25.0f, 25.0f, Shader.TileMode.REPEAT));
    }

    public void applyAsyncBlur(Bitmap bitmapCenterSection) {
        MediaTextureView.BlurTask blurTask = new MediaTextureView.BlurTask(this);
        // Context and bitmap are passed in the order doInBackground casts them.
        blurTask.executeOnExecutor(ThreadPoolHolder.getInstance().getExecutor(), getContext(), bitmapCenterSection);
    }

    public void bindTextureView(VideoPlayer videoPlayer) {
        videoPlayer.setTextureView(textureView);
    }

    public boolean isTextureViewStale(VideoPlayer videoPlayer) {
        // False when no TextureView exists yet; true once the player holds a different one than
        // this view created.
        return (textureView != null && textureView != videoPlayer.getTextureView());
    }

    public void setVideoWithThumbnail(VideoPlayer videoPlayer, Bitmap bitmap, int width, int height) {
        // The new TextureView must exist before it is bound, and the thumbnail must be stored
        // before applyBlurEffect reads it.
        recreateTextureView();
        bindTextureView(videoPlayer);
        aspectWidth = width;
        aspectHeight = height;
        setThumbnail(bitmap);
        applyBlurEffect();
    }

    public void applyVideoAspect(float videoWidth, float videoHeight) {
        binding.aspectRatioLayout.setAspectRatio(videoWidth, videoHeight);
    }

    public void storeAspectRatio(float videoWidth, float videoHeight) {
        this.aspectWidth = videoWidth;
        this.aspectHeight = videoHeight;
    }

    public void onSurfaceVisibilityChanged(int visibility) {
    }

    public void onSurfaceStateChanged(int playerState) {
    }

    public void onPlaybackStateChanged(int playerState) {
        // Only the first 16 while the thumbnail is visible switches to the stored video aspect;
        // later calls find the thumbnail gone.
        if (playerState == 16 && binding.mediaThumbnail.getVisibility() == View.VISIBLE) {
            setThumbnailVisibility(GONE);
            applyVideoAspect(aspectWidth, aspectHeight);
        }
    }

    private void setThumbnailVisibility(int visibility) {
        if (binding.mediaThumbnail.getVisibility() != visibility) {
            binding.mediaThumbnail.setVisibility(visibility);
        }
    }

    @Override
    public void onStartTemporaryDetach() {
        super.onStartTemporaryDetach();
        clearImages();
        recycleBitmaps();
    }

    public void setThumbnail(Bitmap bitmap) {
        // The bitmap must be non-null, since its dimensions set the layout's aspect ratio.
        applyVideoAspect(bitmap.getWidth(), bitmap.getHeight());
        sourceBitmap = bitmap;
        binding.mediaThumbnail.setImageBitmap(bitmap);
        setThumbnailVisibility(VISIBLE);
    }


    public void setThumbnailWithoutVisible(Bitmap bitmap) {
        // Stores and shows the bitmap without changing visibility or aspect ratio.
        sourceBitmap = bitmap;
        binding.mediaThumbnail.setImageBitmap(bitmap);
    }

    public static class BlurTask extends AsyncTask<Object, Void, Bitmap> {
        /**
         * A weak reference keeps a pending blur from holding the view alive; the result is dropped
         * if the view is gone.
         */
        private final WeakReference<MediaTextureView> viewRef;

        public BlurTask(MediaTextureView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public Bitmap doInBackground(Object... args) {
            Context context = (Context) args[0];
            Bitmap bitmap = (Bitmap) args[1];
            // Runs on the executor thread; onPostExecute then delivers the result on the main
            // thread.
            return BlurUtil.blur(context, bitmap, 25);
        }

        @Override
        public void onPostExecute(Bitmap blurredBitmap) {
            MediaTextureView mediaTextureView = viewRef.get();
            if (mediaTextureView == null) {
                Logger.logDebug(TAG, "mediaTextureView is already destroyed");
                return;
            }
            mediaTextureView.blurredBitmap = blurredBitmap;
            mediaTextureView.binding.backgroundThumbnail.setImageBitmap(blurredBitmap);

        }
    }
}
