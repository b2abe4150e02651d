/*
 * Fluent builder: drawable loads the resource and build wraps it in an ItemDecoration.
 * getItemOffsets reserves the drawable's intrinsic height below each row and onDraw paints it
 * there, inset by the parent's horizontal padding. drawable must be called before build, since the
 * decoration reads the drawable for every row.
 */
package com.tt.view.divider.builder;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Builds a RecyclerView decoration that draws a drawable below each row.
 */
public class DividerBuilder {
    private final Context context;
    private Drawable drawable;

    public DividerBuilder(Context context) {
        this.context = context;
    }

    public DividerBuilder drawable(int drawableRes) {
        drawable = ContextCompat.getDrawable(context, drawableRes);
        return this;
    }

    public RecyclerView.ItemDecoration build() {
        // Captured at build time; later drawable calls do not change decorations already built.
        final Drawable divider = drawable;
        return new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // A drawable 2 px tall adds 2 px below every row and nothing on the other sides.
                outRect.set(0, 0, 0, divider.getIntrinsicHeight());
            }

            @Override
            public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
                // Only the children currently laid out are drawn under.
                for (int i = 0, count = parent.getChildCount(); i < count; i++) {
                    View child = parent.getChildAt(i);
                    int top = child.getBottom();
                    divider.setBounds(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(),
                            top + divider.getIntrinsicHeight());
                    divider.draw(canvas);
                }
            }
        };
    }
}
