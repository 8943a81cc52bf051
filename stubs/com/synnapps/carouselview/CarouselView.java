/*
 * Stand-in for com.synnapps:carouselview (not served here): shows its pages one at a time, moves
 * to the next every few seconds while on screen, and reports taps with the page's position.
 */
package com.synnapps.carouselview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * One ImageView is refilled for each page, so there is no swiping and no page indicator as in the
 * library.
 */
public class CarouselView extends FrameLayout {
    private static final long SLIDE_INTERVAL_MS = 3500;

    private final ImageView imageView;
    private int pageCount;
    private int position;
    private ImageListener imageListener;
    private ImageClickListener imageClickListener;

    private final Runnable slide = new Runnable() {
        @Override
        public void run() {
            if (pageCount > 0) {
                show((position + 1) % pageCount);
            }
            postDelayed(this, SLIDE_INTERVAL_MS);
        }
    };

    /**
     * Ignores the library's XML attributes such as slideInterval and autoPlay.
     */
    public CarouselView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (imageClickListener != null) {
                    imageClickListener.onClick(position);
                }
            }
        });
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
        show(0);
    }

    public void setImageListener(ImageListener imageListener) {
        this.imageListener = imageListener;
        show(0);
    }

    public void setImageClickListener(ImageClickListener imageClickListener) {
        this.imageClickListener = imageClickListener;
    }

    private void show(int newPosition) {
        position = newPosition;
        if (imageListener != null && position < pageCount) {
            imageListener.setImageForPosition(position, imageView);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        postDelayed(slide, SLIDE_INTERVAL_MS);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(slide);
        super.onDetachedFromWindow();
    }
}
