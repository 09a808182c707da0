/*
 * Maps concrete View classes to ViewBindHelper classes and creates a fresh helper for a given view
 * class. A static block flattens the ViewType table into helperByViewClass when the class loads.
 * createHelper looks up the exact class, falls back to DefaultBindHelper, and instantiates the
 * helper reflectively.
 */
package com.samsung.android.app.spage.card.template.presenter;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.samsung.android.app.spage.log.AppLog2;
import com.samsung.android.app.spage.common.DebugFlags;
import com.samsung.android.app.spage.card.template.presenter.widget.BlurLayerImageView;
import com.samsung.android.app.spage.card.template.presenter.widget.CustomGalleryView;
import com.samsung.android.app.spage.card.template.presenter.widget.CustomVideoView;
import com.samsung.android.app.spage.card.template.presenter.widget.MediaPlayControllerView;
import com.samsung.android.app.spage.card.template.presenter.widget.NavigationControllerView;
import com.samsung.android.app.spage.card.template.presenter.widget.TemplateImageView;
import com.samsung.android.app.spage.card.template.presenter.widget.TemplateSpinner;
import com.samsung.android.app.spage.card.template.presenter.widget.TintAnimatedTextView;
import com.samsung.android.app.spage.card.template.presenter.widget.TintTextView;
import com.samsung.android.app.spage.cardfw.cpi.widget.AnimatedCustomScaleTextView;
import com.samsung.android.app.spage.cardfw.cpi.widget.AnimatedImageView;
import com.samsung.android.app.spage.cardfw.cpi.widget.AnimatedTextView;
import com.samsung.android.app.spage.cardfw.cpi.widget.CheckableTextView;
import com.samsung.android.app.spage.cardfw.cpi.widget.CustomScaleTextView;
import com.samsung.android.app.spage.cardfw.cpi.widget.LocalImageView;
import com.samsung.android.app.spage.cardfw.cpi.widget.RoundRectCornerImageView;

import java.util.HashMap;
import java.util.Map;

class ViewBindHelperFactory {

    /**
     * Keyed by exact class: a View subclass not listed in ViewType does not inherit its parent's
     * helper and gets DefaultBindHelper instead.
     */
    private static final Map<Class<? extends View>, Class<? extends ViewBindHelper>> helperByViewClass = new HashMap<>();

    static {
        for (ViewType viewType : ViewType.values()) {
            Class<? extends ViewBindHelper> helperClass = viewType.getHelperClass();

            for (Class<? extends View> viewClass : viewType.getViewClasses()) {

                // put returns the previous value, so a non-null result means the view class is
                // listed under two ViewTypes. Debug builds then fail class initialization, while
                // release builds let the later ViewType in declaration order win.
                if (DebugFlags.DEBUG) {
                    if ((helperByViewClass.put(viewClass, helperClass) != null)) {
                        throw new IllegalStateException("key duplicated");
                    }
                } else {
                    // release
                    helperByViewClass.put(viewClass, helperClass);
                }
            }
        }
    }

    /**
     * Takes a raw Class, so any class is accepted; one missing from the map simply gets
     * DefaultBindHelper. Returns null after logging the class name when instantiation fails, and
     * the caller's cache then stores nothing for that view.
     */
    static ViewBindHelper createHelper(Class aClass) {
        ViewBindHelper h = null;
        try {
            Class<? extends ViewBindHelper> helperClass = helperByViewClass.get(aClass);
            if (helperClass == null) {
                helperClass = DefaultBindHelper.class;
            }

            // Each helper class needs an accessible no-argument constructor for this reflective
            // call to succeed.
            h = helperClass.newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            AppLog2.warn("HelperTable", "cannot instantiate class", aClass.getSimpleName());
        }
        return h;
    }

    /**
     * Each constant pairs one helper class, its first constructor argument, with the view classes
     * it serves, the remaining arguments.
     */
    private enum ViewType {
        IMAGE_VIEW(ImageBindHelper.class, ImageView.class, LocalImageView.class, AnimatedImageView.class,
                RoundRectCornerImageView.class, BlurLayerImageView.class, TemplateImageView.class,
                ImageButton.class),

        TEXT_VIEW(TextBindHelper.class, TextView.class, AnimatedTextView.class, CustomScaleTextView.class,
                AnimatedCustomScaleTextView.class, CheckableTextView.class, TintTextView.class,
                TintAnimatedTextView.class),
        CONTROLLER(ControllerBindHelper.class, MediaPlayControllerView.class, NavigationControllerView.class),

        VIDEO_VIEW(VideoBindHelper.class, CustomVideoView.class),

        GALLERY_VIEW(GalleryBindHelper.class, CustomGalleryView.class),
        SPINNER(SpinnerBindHelper.class, TemplateSpinner.class);

        private Class<? extends ViewBindHelper> helperClass;
        private Class<? extends View>[] viewClasses;

        ViewType(Class<? extends ViewBindHelper> helperClass, Class<? extends View>... viewClass) {
            this.helperClass = helperClass;
            // The varargs array is kept as passed and returned by getViewClasses without copying.
            this.viewClasses = viewClass;
        }

        public Class<? extends ViewBindHelper> getHelperClass() {
            return helperClass;
        }

        public Class<? extends View>[] getViewClasses() {
            return viewClasses;
        }
    }
}
