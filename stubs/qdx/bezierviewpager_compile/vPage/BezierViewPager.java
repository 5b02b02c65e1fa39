// Stand-in for the Bezier view pager library, which no registry serves: only the members this app calls.
package qdx.bezierviewpager_compile.vPage;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/** A plain ViewPager, for the card pages. */
public class BezierViewPager extends ViewPager {
    public BezierViewPager(Context context) {
        super(context);
    }

    public BezierViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
