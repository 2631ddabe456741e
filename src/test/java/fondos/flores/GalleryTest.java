/*
 * Drives the gallery under Robolectric as a user would. Each test launches the launcher activity
 * through Start, then taps, long-presses or picks context-menu items on grid cells. It checks what
 * results: thumbnails, started intents, dialogs, saved files, the system wallpaper and toasts.
 * Images are compared by their centre pixel against COLOURS, in cell order. The helpers idle the
 * main looper after each gesture so that posted work such as dialogs has run before the
 * assertions.
 */
package fondos.flores;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.nio.file.Files;

/** Each use of the app as a person makes it, from the launcher activity. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryTest {
    /**
     * The asset folder that the saved and shared files are compared against, byte for byte.
     */
    private static final String FOLDER = "Gallery129560/gallery_749322_554305_129560/";
    /** The placeholder photos' colours, in the arrays' order. */
    private static final int[] COLOURS = {0xD32F2F, 0xFBC02D, 0x7B1FA2, 0x1976D2};

    private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    /**
     * Set by open(); every test calls open() first, and the helpers below rely on that.
     */
    private Gallery129560 gallery;

    /**
     * Where wallpapers are expected to be saved; one test checks that it is never created while
     * permission is denied.
     */
    private static File picturesFolder() {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Fondos de flores");
    }

    private void open() throws Exception {
        // The cast fails if the activity that the package manager names for launching is not
        // Gallery129560.
        gallery = (Gallery129560) Start.launch();
    }

    private RecyclerView grid() {
        return gallery.findViewById(R.id.recycler);
    }

    private static void assertShows(int colour, ImageView view) {
        assertShows(colour, ((BitmapDrawable) view.getDrawable()).getBitmap());
    }

    private static void assertShows(int colour, Bitmap bitmap) {
        // Only the centre pixel is sampled, so borders and padding around the image don't sway the
        // check.
        int pixel = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        // Each channel may differ by up to 7, and on failure the message is the actual pixel in
        // hex; for example 0xD32F2F against a decoded 0xD1302E differs by 2, 1 and 1 and passes.
        assertTrue(Integer.toHexString(pixel), Math.abs(Color.red(pixel) - Color.red(colour)) < 8
                && Math.abs(Color.green(pixel) - Color.green(colour)) < 8
                && Math.abs(Color.blue(pixel) - Color.blue(colour)) < 8);
    }

    /** Long-presses a cell: the context menu that opens. */
    private ShadowAlertDialog longPress(int cell) {
        // getChildAt counts laid-out children, so cell indexes 0 to 3 rely on all four cells being
        // on screen, which the first test checks.
        grid().getChildAt(cell).performLongClick();
        // Runs the posted work that shows the menu, so getLatestAlertDialog finds it.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog());
    }

    /** Long-presses a cell and chooses an item of the context menu. */
    private void choose(int cell, int item) {
        longPress(cell).clickOnItem(item);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private byte[] asset(String name) throws Exception {
        // Raw bytes, so a saved or shared copy is compared exactly rather than by decoded pixels.
        try (InputStream in = gallery.getAssets().open(FOLDER + name)) {
            return in.readAllBytes();
        }
    }

    @Test
    public void opensOnTitledGridOfThumbnails() throws Exception {
        open();
        Toolbar toolbar = gallery.findViewById(R.id.toolbar);
        assertEquals("Fondos de flores", toolbar.getTitle());
        // The launcher screen shows no up arrow.
        assertNull(toolbar.getNavigationIcon());
        assertEquals(4, grid().getChildCount());
        for (int i = 0; i < 4; i++) {
            assertShows(COLOURS[i], grid().getChildAt(i).findViewById(R.id.thumbnail));
        }
        // Back on this root screen finishes it.
        gallery.onBackPressed();
        assertTrue(gallery.isFinishing());
    }

    @Test
    public void tapOpensThatPhotoAndUpReturns() throws Exception {
        open();
        grid().getChildAt(3).performClick();
        // The intent that the tap started is built into its activity as the system would, and then
        // left to settle so that the photo load completes.
        Gallery129560_Content content = (Gallery129560_Content) Start.start(shadowOf(gallery).getNextStartedActivity());
        assertShows(COLOURS[3], content.findViewById(R.id.photo));
        // The detail screen does show the up arrow, and choosing home finishes it.
        assertNotNull(((Toolbar) content.findViewById(R.id.toolbar)).getNavigationIcon());
        assertTrue(shadowOf(content).clickMenuItem(android.R.id.home));
        assertTrue(content.isFinishing());
    }

    @Test
    public void longPressOffersWallpaperAndShare() throws Exception {
        open();
        ShadowAlertDialog menu = longPress(0);
        assertEquals("Foto", menu.getTitle());
        MenuItem wallpaper = (MenuItem) menu.getAdapter().getItem(0);
        MenuItem share = (MenuItem) menu.getAdapter().getItem(1);
        // Exactly two items, whose titles and group ids are pinned as the menu sets them.
        assertEquals(2, menu.getAdapter().getCount());
        assertEquals("Establecer como fondo de pantalla", wallpaper.getTitle());
        assertEquals(1, wallpaper.getGroupId());
        assertEquals("Compartir", share.getTitle());
        assertEquals(3, share.getGroupId());
    }

    @Test
    public void wallpaperIsSavedAndTheSetAsChooserOpensOnIt() throws Exception {
        open();
        // Granting first skips the rationale and request flow covered in
        // storagePermissionIsAskedForFirst.
        shadowOf(gallery.getApplication()).grantPermissions(WRITE);
        choose(1, 0);
        File saved = new File(picturesFolder(), "wallpaper.jpg");
        // Cell 1 is girasol.jpg, and the saved file is an exact copy of that asset.
        assertArrayEquals(asset("girasol.jpg"), Files.readAllBytes(saved.toPath()));
        // The save is registered with MediaStore, whose DATA column holds the file's path.
        assertEquals(saved.getPath(), shadowOf(gallery.getContentResolver()).getInsertStatements().get(0)
                .getContentValues().getAsString(MediaStore.Images.Media.DATA));
        // The started activity is a chooser that wraps an ATTACH_DATA intent aimed at a MediaStore
        // image URI.
        Intent setAs = shadowOf(gallery).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());
        assertTrue(setAs.getData().toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/"));
        // Saving again keeps the first file and writes the copy as wallpaper1.jpg.
        choose(1, 0);
        assertArrayEquals(asset("girasol.jpg"), Files.readAllBytes(new File(picturesFolder(), "wallpaper1.jpg").toPath()));
    }

    @Test
    public void storagePermissionIsAskedForFirst() throws Exception {
        open();
        choose(0, 0);
        // Without the permission, choosing wallpaper requests WRITE_EXTERNAL_STORAGE with request
        // code 2 instead of saving.
        ShadowActivity.PermissionsRequest request = shadowOf(gallery).getLastRequestedPermission();
        assertEquals(2, request.requestCode);
        assertArrayEquals(new String[]{WRITE}, request.requestedPermissions);

        shadowOf(gallery.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE, true);
        choose(2, 0);
        // When a rationale should be shown, a dialog with the permission-request text comes before
        // any new request.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(gallery.getString(R.string.file_save_permission_request),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Cancel leaves the earlier request as the last one; OK issues a new one with code 2.
        assertSame(request, shadowOf(gallery).getLastRequestedPermission());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);

        shadowOf(gallery).clearNextStartedActivities();
        // A denial and an empty result array both do nothing: no activity starts and no folder is
        // made.
        gallery.onRequestPermissionsResult(2, new String[]{WRITE}, new int[]{PackageManager.PERMISSION_DENIED});
        gallery.onRequestPermissionsResult(2, new String[]{WRITE}, new int[0]);
        assertNull(shadowOf(gallery).getNextStartedActivity());
        assertFalse(picturesFolder().exists());

        shadowOf(gallery.getApplication()).grantPermissions(WRITE);
        // Once granted, the pending save runs for the cell chosen last (cell 2, lavanda.jpg) and
        // ends in a chooser.
        gallery.onRequestPermissionsResult(2, new String[]{WRITE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertArrayEquals(asset("lavanda.jpg"), Files.readAllBytes(new File(picturesFolder(), "wallpaper.jpg").toPath()));
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(gallery).getNextStartedActivity().getAction());
    }

    @Test
    public void withNoSetAsAppTheWallpaperIsSetDirectly() throws Exception {
        open();
        Intent changed = new Intent(Intent.ACTION_WALLPAPER_CHANGED);
        // Before the app has set anything, a wallpaper-changed broadcast shows no toast.
        gallery.sendBroadcast(changed);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getLatestToast());

        shadowOf(gallery.getApplication()).grantPermissions(WRITE);
        // With activity checking on, an intent that no app handles cannot start, so the app falls
        // back to setting the wallpaper directly.
        shadowOf(gallery.getApplication()).checkActivities(true);
        choose(3, 0);
        assertShows(COLOURS[3], shadowOf(WallpaperManager.getInstance(gallery)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        // After the app has set the wallpaper, the same broadcast brings the success toast.
        gallery.sendBroadcast(changed);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(gallery.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareHandsOnTheProvidersUriOfThePhoto() throws Exception {
        open();
        // Sharing cell 2 starts a chooser that wraps an ACTION_SEND intent.
        choose(2, 1);
        Intent send = shadowOf(gallery).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        Uri photo = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream URI is the provider's authority followed by the asset path, and reading it
        // through the resolver returns the asset's bytes.
        assertEquals("content://fondos.flores.provider.FileAssetProvider/" + FOLDER + "lavanda.jpg", photo.toString());
        try (InputStream in = gallery.getContentResolver().openInputStream(photo)) {
            assertArrayEquals(asset("lavanda.jpg"), in.readAllBytes());
        }
        try {
            // An asset name that is not in the folder makes the provider throw
            // FileNotFoundException.
            gallery.getContentResolver().openInputStream(
                    Uri.parse("content://fondos.flores.provider.FileAssetProvider/" + FOLDER + "tulipan.jpg"));
            fail();
        } catch (FileNotFoundException expected) {
        }
    }
}
