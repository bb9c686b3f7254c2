/*
 * A Gallery that takes a touch gesture from its child views only once the move is mostly sideways.
 * It records where the finger went down, and it passes that down event to its own touch handling.
 */
package com.prirator.magazine.resolver.widget;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * 目录图像轮播
 */
public class CatalogueGallery extends Gallery {
    private float touchDownX;
    private float touchDownY;

    public CatalogueGallery(Context context) {
        super(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercept = false;
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            touchDownX = ev.getX();
            touchDownY = ev.getY();
            // The Gallery's own touch handling gets the down event here, so it has the gesture's
            // starting point if a later move is taken over.
            super.onTouchEvent(ev);
            break;
        case MotionEvent.ACTION_MOVE:

            // 只有横向位移超过纵向位移的两倍时才拦截
            if (Math.abs((ev.getY() - touchDownY)) * 2 >= Math.abs((ev.getX() - touchDownX))) {
                return false;
            }
            // For example, down at (0,0) and a move to (30,10) gives 10*2=20 < 30, so this move is
            // intercepted and the children see no more of it.
            intercept = true;
            break;
        case MotionEvent.ACTION_CANCEL:
            // After a cancel, the next gesture's ACTION_DOWN sets the start point again before any
            // move is compared.
            touchDownX = 0;
            touchDownY = 0;
            break;

        default:
            break;
        }
        return intercept;
    }
}
