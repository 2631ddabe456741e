/*
 * Shows one gallery photo on its own screen. onCreate reads the tapped position from the launching
 * intent, joins the matching file name to the gallery folder, and asks the shared ImageCache for
 * that path. On a cache hit the drawable is shown at once. On a miss the cache runs a
 * ThumbnailLoader, which shows the photo later if the view's tag still holds the same path. The
 * toolbar is always on, and the up arrow appears when ParentChecker finds a parent class in the
 * app.
 */
package fondos.flores;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.ImageView;

/** The detail screen: the photo at the extra "index_position" of the gallery. */
public class Gallery129560_Content extends AndromoActivity {

    private static AndromoActivity.ParentChecker parentChecker = new AndromoActivity.ParentChecker();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.Gallery129560_activity_title);
        // Defaults to 0 when the extra is absent; the value indexes the photo-file array, so it
        // has to be below that array's length.
        int position = getIntent().getIntExtra("index_position", 0);
        String path = "Gallery129560/gallery_749322_554305_129560/"
                + getResources().getStringArray(R.array.Gallery129560_photo_files)[position];
        ImageView photo = findViewById(R.id.photo);
        // The tag is set before the cache lookup because ThumbnailLoader compares the tag with its
        // path before it shows the decoded image.
        photo.setTag(path);
        BitmapDrawable cachedPhoto = ImageCache.getInstance(this).getDrawable(path, new ThumbnailLoader(photo, path));
        if (cachedPhoto != null) {
            photo.setImageDrawable(cachedPhoto);
        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery129560_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    @Override
    protected boolean isParentReachable() {
        return parentChecker.isReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_content);
    }
}
