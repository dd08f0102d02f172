/*
 * An ImageView that draws its image clipped to a rectangle with rounded corners, filling the whole
 * view.
 */
package com.fenvomex.songzy.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆角图片
 */
public class RoundImageView extends ImageView {
    /**
     * The radius is in dp and is converted on each draw; at density 3 it becomes 24 px.
     */
    private static final float RADIUS_DP = 8;

    private final Path mPath = new Path();
    private final RectF mRect = new RectF();

    public RoundImageView(Context context) {
        super(context);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Clip the drawable to a rounded rect of the view's size.
        float radius = RADIUS_DP * getResources().getDisplayMetrics().density;
        // The rectangle is rebuilt on each draw, so a change in the view's size is picked up
        // without extra hooks.
        mRect.set(0, 0, getWidth(), getHeight());
        mPath.reset();
        mPath.addRoundRect(mRect, radius, radius, Path.Direction.CW);
        // save and restore keep the clip confined to this view's own drawing.
        canvas.save();
        canvas.clipPath(mPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
