package com.cyvovo.game.moonsun.androidUIExtensions;

import android.content.Context;
import android.support.v7.widget.AppCompatImageButton;
import android.util.AttributeSet;
import android.util.Log;

/**
 * Image button that measures itself as a square, sized by its smaller measured side.
 */
public class SquareImageButton extends AppCompatImageButton {

    /**
     * Only ever decreases across measure passes, so the button never grows back after one small
     * measurement. The large start value makes sure the first pass sets it.
     */
    int squareDim = 1000000000; // grabbing the smallest value for height and width

    public SquareImageButton(Context context) {
        super(context);
    }

    public SquareImageButton(Context context, AttributeSet attrs ) {
        super(context, attrs);
    }

    public SquareImageButton (Context context,
                              AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    /**
     * If width and height are both zero, squareDim becomes 0 and every later pass reports 0 by 0.
     */
    @Override
    public void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // This gets the measured height of the view.
        int h = getMeasuredHeight();
        // This gets the measured width of the view.
        int w = getMeasuredWidth();
        // gets the smallest of the two value
        int curSquareDim = Math.min(w, h);
        // Just in case one of the values height/weight returns zero we'll assign the next largest value just to be safe!
        if (curSquareDim == 0) {curSquareDim = Math.max(w,h);}
        // minimizes the squareDim value
        if (curSquareDim < squareDim) {squareDim = curSquareDim;}

        Log.d("MyApp", "h " + h + "w " + w + "squareDim " + squareDim);
        // sets the minimum value as the measured height and width
        setMeasuredDimension(squareDim, squareDim);

    }

}
