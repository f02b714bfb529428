// Stand-in for SwipeRevealLayout: a FrameLayout whose last child (the main layer) slides left by the width of its first
// child (the layer behind) to reveal it. A horizontal drag opens (leftwards) or closes (rightwards), unless drag is
// locked; close does it in code.
package com.chauthai.swipereveallayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SwipeRevealLayout extends FrameLayout {
    private final int touchSlop;
    private float downX;
    private float downY;
    private boolean opened;
    private boolean lockDrag;

    public SwipeRevealLayout(Context context) {
        this(context, null);
    }

    public SwipeRevealLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setLockDrag(boolean lock) {
        lockDrag = lock;
    }

    public void close(boolean animation) {
        slide(false, animation);
    }

    private void slide(boolean open, boolean animation) {
        opened = open;
        if (getChildCount() < 2) return;
        View main = getChildAt(getChildCount() - 1);
        float target = open ? -getChildAt(0).getWidth() : 0f;
        if (animation) main.animate().translationX(target).start(); else main.setTranslationX(target);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
            return false;
        }
        float dx = event.getX() - downX;
        return !lockDrag && event.getActionMasked() == MotionEvent.ACTION_MOVE
                && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(event.getY() - downY);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                float dx = event.getX() - downX;
                // The main layer moves only on finger up, opening or closing after any drag past
                // the touch slop; the library's layer follows the finger and settles by distance
                // and speed.
                if (Math.abs(dx) > touchSlop) { if (!lockDrag) slide(dx < 0, true); }
                else performClick();
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        slide(opened, false);
    }
}
