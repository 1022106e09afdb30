package com.calverex.smart.uispecs.component.tab;

import android.net.Uri;
import android.text.Spanned;

/**
 * A pager whose tabs show an image (by URI) or a styled text.
 */
public interface ITabPagerAdapter {
    Uri getPageImageUri(int position);

    Spanned getPageImage(int position);
}
