/* Stand-in for com.synnapps:carouselview's ImageListener: fills the image of one page. */
package com.synnapps.carouselview;

import android.widget.ImageView;

public interface ImageListener {
    void setImageForPosition(int position, ImageView imageView);
}
