/*
 * Shows the photos bundled in the app's assets as a grid or list of thumbnails, opens a detail
 * screen when one is tapped, and offers a long-press menu to set a photo as wallpaper or share it.
 * onCreate sizes the thumbnails from the display, builds the layout manager and the nested
 * PhotoAdapter, and registers a wallpaper-changed receiver that onDestroy removes. Menu items
 * carry the adapter position as item id and the action as group id. The wallpaper action needs
 * storage write permission, so the position is parked in pendingPosition until
 * onRequestPermissionsResult can resume it. wallpaperPending links a direct wallpaper set to the
 * broadcast that confirms it.
 */
package fondos.flores;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Passes itself to PhotoAdapter as the ItemClickListener, so taps on thumbnails arrive in
 * onItemClick with the adapter position.
 */
public class Gallery129560 extends AndromoActivity
        implements ItemClickListener {

    // 0: list layout, 1: grid layout
    private int layoutMode = 1;
    /**
     * Both stay zero until onCreate derives them from the display size, and onCreate passes
     * thumbnailSize to the adapter.
     */
    private int columnCount = 0;
    private int thumbnailSize = 0;

    protected RecyclerView recyclerView;
    PhotoAdapter adapter;
    protected RecyclerView.LayoutManager layoutManager;

    /**
     * Set to 2 before storage permission is asked for; the rationale dialog's listener reads it as
     * the request code, and onRequestPermissionsResult matches it in case 2.
     */
    int permissionRequestCode;
    /**
     * Adapter position saved across the asynchronous permission request, so the wallpaper action
     * can finish once permission is granted.
     */
    private int pendingPosition;

    private int selectedPosition = -1;

    /**
     * True while a direct WallpaperManager set awaits the ACTION_WALLPAPER_CHANGED broadcast. The
     * receiver shows the success toast and clears it, and a failed set clears it too.
     */
    private boolean wallpaperPending = false;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangedReceiver();

    /**
     * -1 means the colour has not been read yet; onCreate loads it from settings only in that
     * case.
     */
    int themeColor = -1;

    private static AndromoActivity.ParentChecker parentChecker = new AndromoActivity.ParentChecker();

    /**
     * Static so the static PhotoViewHolder can read both flags when deciding whether to attach a
     * context menu and which items to add.
     */
    private static boolean shareEnabled = true;
    /**
     * False on devices that DeviceCapabilities reports as unable to set wallpapers, which hides
     * and disables the wallpaper action everywhere.
     */
    private static boolean wallpaperEnabled = !DeviceCapabilities.isWallpaperUnsupported();

    /**
     * Maps an adapter position to an asset path by indexing the photo_files array and prefixing
     * the gallery's asset folder; callers treat an empty result as no photo.
     */
    private String getPhotoPath(int position) {
        String mPhotoPath = "";

        // The array is reloaded on each call. The adapter counts photo_index_files, so the two
        // arrays must list the photos in the same order, and the position must be within this
        // array or indexing throws.
        String[] mPhotoFiles = getResources().getStringArray(R.array.Gallery129560_photo_files);

        if (mPhotoFiles[position] != "") {
            mPhotoPath = "Gallery129560/gallery_749322_554305_129560/" + mPhotoFiles[position];
        }

        return mPhotoPath;
    }

    /**
     * Does nothing when wallpapers are disabled. Otherwise it either streams the asset straight to
     * WallpaperManager or copies it to shared storage and lets the user pick an app through a
     * chooser.
     */
    private void setAsWallpaper(int position) {
        if (!wallpaperEnabled) {
            return;
        }
        // Before Gingerbread, and unless WallpaperSupport asks for the chooser, the asset is
        // streamed directly. wallpaperPending is set before the stream so the changed broadcast
        // yields the success toast.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperSupport.prefersChooser()) {
            String mWallpaperImagePath = getPhotoPath(position);
            if (mWallpaperImagePath != "") {
                try {
                    wallpaperPending = true;
                    InputStream is = getResources().getAssets().open(mWallpaperImagePath);
                    try {
                        WallpaperManager.getInstance(this).setStream(is);
                    } finally {
                        // Closed in finally so the asset stream is released even when setStream
                        // throws; the IOException still reaches the catch below.
                        is.close();
                    }
                    getActivityTitleForAnalytics();
                } catch (IOException ioe) {
                    // Cleared on failure so a later wallpaper change from elsewhere does not show
                    // a success toast for this attempt.
                    wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper,
                            Toast.LENGTH_LONG).show();
                }
            }
            return;
        }
        if (wallpaperEnabled) {
            String mWallpaperImagePath = getPhotoPath(position);
            if (mWallpaperImagePath != "") {
                Uri uri = copyToPictures(position, wallpaperEnabled);
                File file = new File(uri.getPath());
                String filePath = file.getAbsolutePath();
                Cursor cursor = getContentResolver().query(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        new String[]{MediaStore.Images.Media._ID, },
                        MediaStore.Images.Media.DATA + "=? ",
                        new String[]{filePath}, null);
                Uri contentUri = null;
                if (cursor != null && cursor.moveToFirst()) {
                    int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                    contentUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                } else {
                    // If the scanner has not indexed the new file yet, a row is inserted directly,
                    // but only when the copy really exists on disk; otherwise contentUri stays
                    // null and nothing is launched.
                    if (file.exists()) {
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Images.Media.DATA, filePath);
                        contentUri = getContentResolver().insert(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    }
                }
                // Closed after both branches, since a cursor can be returned even when it has no
                // rows.
                if (cursor != null) {
                    cursor.close();
                }
                if (contentUri != null) {
                    // ACTION_ATTACH_DATA with an image type lets the user choose which app should
                    // use the picture. The read and write grants let that app open the content
                    // URI.
                    Intent mSetAsIntent =
                            new Intent(Intent.ACTION_ATTACH_DATA);
                    mSetAsIntent.setDataAndType(contentUri, "image/*");
                    mSetAsIntent.putExtra("mimeType", "image/*");
                    mSetAsIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    mSetAsIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    mSetAsIntent = Intent.createChooser(mSetAsIntent,
                            getString(R.string.set_as_chooser_title));
                    // Added to the chooser intent itself, because the flags on the wrapped intent
                    // do not apply to the chooser.
                    mSetAsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivityTitleForAnalytics();
                    try {
                        startActivity(mSetAsIntent);
                    }
                    catch (ActivityNotFoundException e) {
                        // Reached when no app can handle the chooser. WallpaperSupport's fallback
                        // runs if it has one; otherwise the asset is streamed directly, as in the
                        // pre-Gingerbread branch.
                        if (WallpaperSupport.hasFallback()) {
                            WallpaperSupport.runFallback(this);
                        } else {
                            try {
                                String mWallpaperImagePath2 = getPhotoPath(position);
                                if (mWallpaperImagePath2 != "") {
                                    try {
                                        wallpaperPending = true;
                                        InputStream is = getResources().getAssets().open(mWallpaperImagePath2);
                                        try {
                                            WallpaperManager.getInstance(this).setStream(is);
                                        } finally {
                                            is.close();
                                        }
                                        getActivityTitleForAnalytics();
                                    } catch (IOException ioe) {
                                        wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper,
                                                Toast.LENGTH_LONG).show();
                                    }
                                }
                            }
                            catch (NullPointerException aNPE) {
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public final void onItemClick(int position) {
        try {
            Intent mIntent = new Intent(this, Class.forName("fondos.flores.Gallery129560_Content"));
            mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            mIntent.putExtra("index_position", position);
            IntentLauncher.start(this, mIntent);
            return;
        } catch (ClassNotFoundException cnfe) {
        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery129560_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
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
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        // Delegates to the static ParentChecker shared by all instances, keyed with "material".
        return parentChecker.isReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(MenuItem aItem) {
        // The item id carries the adapter position and the group id carries the action, both set
        // in onCreateContextMenu. A position of RecyclerView.NO_POSITION is passed to super
        // unhandled.
        final int position = aItem.getItemId();
        if (position == RecyclerView.NO_POSITION) {
            return super.onContextItemSelected(aItem);
        }
        // Group 1 is the wallpaper action and group 3 is share, matching the groups
        // onCreateContextMenu uses. Group 2 gets no item there and is only consumed here.
        switch (aItem.getGroupId()) {
            case 1: {
                if (wallpaperEnabled) {
                    // Both values are stored before the permission check because a grant comes
                    // back later, through onRequestPermissionsResult, not through this call.
                    permissionRequestCode = 2;
                    pendingPosition = position;
                    if (ContextCompat.checkSelfPermission(this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        // When the system says a rationale should be shown, the explanation dialog
                        // appears first and permission is requested only if its positive button is
                        // pressed; any other button just dismisses it.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            String mPermissionRequest
                                    = getString(R.string.file_save_permission_request);
                            DialogInterface.OnClickListener listener
                                    = new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialogInterface, int button) {
                                    switch (button) {
                                        case DialogInterface.BUTTON_POSITIVE:
                                            ActivityCompat.requestPermissions(Gallery129560.this,
                                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                    permissionRequestCode);
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            };
                            new android.support.v7.app.c.a(this)
                                    .b(mPermissionRequest)
                                    .a(listener)
                                    .b(listener)
                                    .a()
                                    .show();
                            return true;
                        } else {
                            // Uses the literal code 2, the same value stored in
                            // permissionRequestCode, so the result lands in case 2 either way.
                            ActivityCompat.requestPermissions(this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    2);
                            return true;
                        }
                    } else {
                        // Permission is already held, so the wallpaper is set at once for the
                        // saved position.
                        setAsWallpaper(pendingPosition);
                    }
                }
                return true;
            }
            case 2: {
                return true;
            }
            case 3: {
                if (shareEnabled) {
                    Intent mShareIntent = null;
                    if (shareEnabled) {
                        Intent mIntent = new Intent(Intent.ACTION_SEND);
                        mIntent.setType("image/jpeg");
                        String mPhotoPath = getPhotoPath(position);
                        if (mPhotoPath != "") {
                            mIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://fondos.flores.provider.FileAssetProvider/" + mPhotoPath));
                            mShareIntent = Intent.createChooser(mIntent, getString(R.string.share_using));
                        }
                    }
                    if (mShareIntent != null) {
                        startActivity(mShareIntent);
                    }
                }
                return true;
            }
            default: {
                return super.onContextItemSelected(aItem);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // this activity instance.
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, intentFilter);

        if (themeColor == -1) {
            themeColor = SettingsReader.getThemeColor(this);
        }
        setToolbarTitle(R.string.Gallery129560_activity_title);
        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null) {
            WindowManager mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display mDisplay = mWindowManager.getDefaultDisplay();

            // The thumbnail starts at a third of the shorter side. On 1080x1920 that is min(360,
            // 640) = 360, giving 1080 / 360 = 3 columns.
            thumbnailSize = Math.min(mDisplay.getWidth() / 3, mDisplay.getHeight() / 3);
            columnCount = mDisplay.getWidth() / thumbnailSize;
            // Integer division truncates, so a fractional quotient adds a column. On 1920x1080 the
            // size is 360, 1920 / 360 = 5, and 5 < 5.33 raises it to 6.
            if (columnCount < (double) mDisplay.getWidth() / (double) thumbnailSize) {
                columnCount += 1;
            }

            // Shrinks the thumbnails so that the columns fill the width. In the landscape example
            // that gives 1920 / 6 = 320 pixels each.
            thumbnailSize = mDisplay.getWidth() / columnCount;

            recyclerView.setHasFixedSize(true);

            // Mode 1 uses a grid with the computed column count; mode 0 and any other value use a
            // single-column list.
            switch (layoutMode) {
                case 0: {
                    layoutManager = new LinearLayoutManager(this);
                    break;
                }
                case 1: {
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                }
                default: {
                    layoutManager = new LinearLayoutManager(this);
                    break;
                }
            }
            recyclerView.setLayoutManager(layoutManager);

            adapter = new PhotoAdapter(this, thumbnailSize, this);

            // The spacing decoration is added only in grid mode, where thumbnails sit side by
            // side.
            if (layoutMode == 1) {
                recyclerView.addItemDecoration(new SpacingDecoration(this, 4.0F));
            }

            recyclerView.setAdapter(adapter);
        }
        // Loads the ad into the layout's ad slot; onDelayedAdLoad repeats the same call into the
        // same slot.
        LinearLayout adSpaceLayout = findViewById(R.id.contentAdLayout);
        AdLoader.load(this, adSpaceLayout);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        LinearLayout adSpaceLayout = findViewById(R.id.contentAdLayout);
        AdLoader.load(this, adSpaceLayout);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; unregistering a receiver that was never
        // registered would throw IllegalArgumentException.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] results) {
        // Code 2 resumes the wallpaper action for pendingPosition, but only if the first result is
        // a grant. An empty results array, as when the request is cancelled, is treated as a
        // denial.
        switch (requestCode) {
            case 2: {
                if (results.length > 0 && results[0] == PackageManager.PERMISSION_GRANTED) {
                    setAsWallpaper(pendingPosition);
                }
                break;
            }
            default: {
                super.onRequestPermissionsResult(requestCode, permissions, results);
                break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void setContentView() {
        // Supplies photo_index_main, in which onCreate looks up the recycler and the ad slot; a
        // missing recycler is tolerated there.
        setContentView(R.layout.photo_index_main);
    }

    /**
     * Any wallpaper change fires this receiver, but it toasts only when this activity started a
     * direct set, then clears the flag so one set gives one toast.
     */
    private final class WallpaperChangedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully,
                        Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    private Uri copyToPictures(int position, boolean useWallpaperDir) {
        Uri contentUri = null;
        String mWallpaperImagePath = getPhotoPath(position);
        if (mWallpaperImagePath != "") {
            Uri uri = Uri.parse(mWallpaperImagePath);
            if (uri != null) {
                String fileName = uri.getLastPathSegment();
                // Keeps the text from the last dot on, with the dot, so "rose.jpg" gives ".jpg".
                // The name must contain a dot, because lastIndexOf returns -1 otherwise and
                // substring(-1) throws.
                String extension = fileName.substring(fileName.lastIndexOf("."));
                String baseFilename = fileName;
                // For wallpapers the base name becomes "wallpaper", so repeated copies are
                // wallpaper.jpg, wallpaper1.jpg and so on. Other copies keep the asset's name, or
                // fall back to image.jpg when the name is empty.
                if (useWallpaperDir) {
                    if (baseFilename != null && !"".equals(baseFilename)) {
                        extension = baseFilename.substring(baseFilename.lastIndexOf("."));
                    } else {
                        extension = ".jpg";
                    }
                    baseFilename = "wallpaper";
                } else if (baseFilename == null || "".equals(baseFilename)) {
                    baseFilename = "image";
                    extension = ".jpg";
                }
                File targetDirFile;
                // From Froyo on, the platform's public Pictures directory is used; older builds
                // compose the same path under external storage by hand.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    targetDirFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Fondos de flores");
                } else {
                    targetDirFile = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Fondos de flores");
                }

                // Created on first use, including any missing parent folders.
                if (!targetDirFile.exists()) {
                    targetDirFile.mkdirs();
                }
                String destDir = targetDirFile.getAbsolutePath();
                String fileUri = null;
                if (destDir!= null) {
                    fileUri = uniqueFileUri(destDir, baseFilename, extension);
                }
                File destFile = null;
                if (fileUri != null) {
                    contentUri = Uri.parse(fileUri);
                    if (contentUri != null) {
                        destFile = new File(contentUri.getPath());
                    }
                }
                if (destFile != null) {
                    try {
                        AssetFileDescriptor afd = getResources().getAssets().openFd(mWallpaperImagePath);
                        copyAssetToFile(afd, destFile);
                        // The scanner broadcast makes the copy visible to gallery apps and lets
                        // the media store later hold a row for it.
                        sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", contentUri));
                    }
                    catch (IOException ioe) {
                        // The URI is still returned after a failed copy; setAsWallpaper then
                        // depends on its media store lookup or file.exists() check.
                        ioe.printStackTrace();
                    }
                }
            }
        }
        return contentUri;
    }

    private static String uniqueFileUri(String destDir, String baseFilename,
                                        String extension) {
        String filename = baseFilename + extension;
        File testFile = new File(destDir, filename);
        int index = 0;
        while (testFile.exists()) {
            index++;
            filename = baseFilename + index + extension;
            testFile = new File(destDir, filename);
        }
        return "file://" + destDir + File.separator + filename;
    }

    /**
     * Copies through an 8 KB buffer until read returns -1. Input is closed before output, and
     * closing the output flushes its buffered bytes. Errors are printed and rethrown to the
     * caller.
     */
    private static void copyAssetToFile(AssetFileDescriptor afd, File dest) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            byte[] buffer = new byte[8192];
            int read;
            in = new BufferedInputStream(afd.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(dest));
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
        catch (IOException ioe) {
            ioe.printStackTrace();
            throw ioe;
        }
        finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            }
            catch (IOException ioe2) {
                ioe2.printStackTrace();
                throw ioe2;
            }
        }
    }

    /**
     * Supplies one square thumbnail per entry of photo_index_files and fetches the images through
     * the shared ImageCache. Taps and context menus are wired to the listener given by the
     * activity.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {
        private final LayoutInflater inflater;
        private ImageCache imageCache = null;
        int photoIndexFiles = R.array.Gallery129560_photo_index_files;
        String[] photoFiles;
        Resources resources;

        private ItemClickListener itemClickListener;

        private int thumbnailSize;

        /**
         * Forwards taps to the click listener with the adapter position and builds the long-press
         * menu for that position.
         */
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder
                implements View.OnClickListener, View.OnCreateContextMenuListener {
            private ItemClickListener clickListener;
            ImageView thumbnail = null;

            public PhotoViewHolder(View itemView, int thumbnailSize, ItemClickListener clickListener) {
                super(itemView);
                this.clickListener = clickListener;

                itemView.setOnClickListener(this);

				// Attaches a context menu only if at least one action is enabled, so no empty menu
				// can appear.
				if (wallpaperEnabled || shareEnabled) {
                    itemView.setOnCreateContextMenuListener(this);
                }

                thumbnail = itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Forces a square of thumbnailSize pixels, matching the width each grid column
                    // gets in onCreate.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
                }
            }

            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    // getAdapterPosition can be RecyclerView.NO_POSITION while the holder is being
                    // removed; it is passed on unchanged.
                    clickListener.onItemClick(getAdapterPosition());
                }
            }

            @Override
            public void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo aMenuInfo) {
                // The position becomes each item's id for onContextItemSelected to read back.
                // Menu.NONE is 0, so the groups are 1 and 3, matching that method's switch cases.
                int position = getAdapterPosition();
                contextMenu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled) {
                    contextMenu.add(Menu.NONE + 1, position, Menu.NONE, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                    contextMenu.add(Menu.NONE + 3, position, Menu.NONE, R.string.photo_context_menu_share);
                }
            }
        }

        public PhotoAdapter(Context context, int thumbnailSize, ItemClickListener clickListener) {
            inflater = LayoutInflater.from(context);
            imageCache = ImageCache.getInstance(context);
            resources = context.getResources();
            // The array of thumbnail file names is read once here, and its length fixes the item
            // count.
            photoFiles = resources.getStringArray(photoIndexFiles);

            this.thumbnailSize = thumbnailSize;
            itemClickListener = clickListener;
        }

        @Override
        public int getItemCount() {
            return photoFiles.length;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder abstractHolder, int position) {
            PhotoViewHolder holder = (PhotoViewHolder)abstractHolder;

            if (holder != null) {
                if (holder.thumbnail != null) {
                    // The view is tagged with the path before the cache lookup. When the cache
                    // returns a drawable at once, it is shown and the tag cleared; otherwise the
                    // tag stays set, and the loader handed to the cache goes with that path.
                    String path = "Gallery129560/gallery_749322_554305_129560/" + photoFiles[position];
                    ThumbnailLoader loader = new ThumbnailLoader(holder.thumbnail, path);
                    holder.thumbnail.setTag(path);
                    BitmapDrawable cachedThumbnail = imageCache.getDrawable(path, loader);
                    if (cachedThumbnail != null) {
                        holder.thumbnail.setImageDrawable(cachedThumbnail);
                        holder.thumbnail.setTag(null);
                    }
                }
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with the parent for correct layout params but not attached, as RecyclerView
            // attaches item views itself.
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
            return new PhotoViewHolder(v, thumbnailSize, itemClickListener);
        }
    }
}
