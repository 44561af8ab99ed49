// Stand-in for the console/pipes library: a menu item layout whose first ImageView child shows a tinted icon.
package com.ss.aris.open.icons;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class FolderItemLayout extends LinearLayout {

    public FolderItemLayout(Context context) {
        super(context);
    }

    public FolderItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Puts the icon into the first ImageView among the direct children, tinted with the colour
     * (MULTIPLY). Does nothing when there is no ImageView child.
     */
    public void setIcon(Drawable icon, int color) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof ImageView) {
                ImageView imageView = (ImageView) child;
                imageView.setImageDrawable(icon);
                imageView.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
                return;
            }
        }
    }
}
