/*
 * The pixel offset is worked out once, in the constructor, from the display density. It is then
 * applied to every item, so two neighbouring cells end up two offsets apart.
 */
package fondos.flores;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/** Gives each cell the same spacing on every side, given in dp. */
final class SpacingDecoration extends RecyclerView.ItemDecoration {
    private final int spacing;

    SpacingDecoration(Context context, float spacingDp) {
        // For 4 dp at density 2.0, applyDimension gives 8.0 and Math.round gives 8 px.
        spacing = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, spacingDp,
                context.getResources().getDisplayMetrics()));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(spacing, spacing, spacing, spacing);
    }
}
