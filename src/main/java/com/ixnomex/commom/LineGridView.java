/*
 * Draws the grid's children, then strokes light-gray divider lines over them. The column count is
 * the grid width divided by the first child's width; with no children it draws no lines.
 */
package com.ixnomex.commom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

import com.ixnomex.baseifire.R;

public class LineGridView extends GridView {

    public LineGridView(Context context) {
        super(context);
    }

    public LineGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        // Integer division: a 300 px grid with 100 px cells gives 3 columns.
        int columnNum;
        View item = getChildAt(0);
        if (item != null) {
            columnNum = (getWidth() / item.getWidth());
        } else {
            return;
        }

        int len = getChildCount();
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(getContext().getResources().getColor(R.color.stroke_lightgray));
        for (int i = 0; i < len; i++) {
            View cell = getChildAt(i);
            // The last cell of each row gets only a bottom line, so the grid's right edge stays
            // open; all other cells get a right and a bottom line.
            if ((i + 1) % columnNum == 0) {
                // 右边缘线
                canvas.drawLine(cell.getLeft(), cell.getBottom(), cell.getRight(), cell.getBottom(), paint);
            } else if ((i + 1) > (len - (len % columnNum))) {
                // 下边缘线
                canvas.drawLine(cell.getRight(), cell.getTop(), cell.getRight(), cell.getBottom(), paint); // 画右边线
                canvas.drawLine(cell.getLeft(), cell.getBottom(), cell.getRight(), cell.getBottom(), paint); // 画底边线
            } else {
                canvas.drawLine(cell.getRight(), cell.getTop(), cell.getRight(), cell.getBottom(), paint); // 画右边线
                canvas.drawLine(cell.getLeft(), cell.getBottom(), cell.getRight(), cell.getBottom(), paint); // 画底边线
            }
        }
    }

}
