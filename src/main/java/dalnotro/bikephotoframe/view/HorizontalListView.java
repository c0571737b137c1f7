/*
 * Only the two-argument constructor that layout inflation calls; scrolling, selection and click
 * reporting come unchanged from Gallery.
 */
package dalnotro.bikephotoframe.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * A horizontally scrolling AdapterView: the adapter's views side by side, a tap reported through
 * setOnItemClickListener with its position.
 */
public class HorizontalListView extends Gallery {

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
