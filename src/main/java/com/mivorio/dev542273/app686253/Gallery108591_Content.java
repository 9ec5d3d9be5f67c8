/*
 * Shows a swipeable pager of photos bundled as app assets, with one page fragment per entry of a
 * string-array resource, and lets the user toggle captions, share the current photo or set it as
 * wallpaper. The captionState flag is shared by all pages: each new fragment is built with it,
 * scrolling and selection push it to the visible pages, the captions menu item flips it, and it is
 * saved and restored under the key "CaptionState". A wallpaper request first passes a
 * storage-permission check. It then copies the asset to a public Pictures subfolder, registers the
 * copy with the media store and offers an "attach data" chooser, with a direct WallpaperManager
 * path when no chooser is available. A receiver registered in onCreate and unregistered in
 * onDestroy shows a success toast after a direct set. Sharing hands out a content URI built from
 * the asset path.
 */
package com.mivorio.dev542273.app686253;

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
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Page changes are received through the OnPageChangeListener callbacks below, because onCreate
 * registers this activity as the pager's listener.
 */
public class Gallery108591_Content extends MivorioActivity
        implements ViewPager.OnPageChangeListener {
    /**
     * Shared by all instances and used only by isParentReachable.
     */
    private static ThemeChecker themeChecker = new ThemeChecker();

    PhotoViewPager pager;
    PhotoPagerAdapter adapter;
    int lastPosition = -1;

    /**
     * Set to 2 before each permission request; onRequestPermissionsResult handles code 2 as the
     * wallpaper request.
     */
    private int permissionRequestCode;
    private boolean wallpaperEnabled;
    private boolean shareEnabled;
    private boolean restorePosition;
    private boolean captionsAvailable;
    /**
     * The caption visibility applied to every page. It starts equal to captionsAvailable and is
     * replaced by the saved value when the activity is recreated.
     */
    private boolean captionState;
    /**
     * True only while a direct WallpaperManager.setStream is outstanding, so the WALLPAPER_CHANGED
     * broadcast produces a success toast only after a set made here; failure and the receiver both
     * reset it.
     */
    private boolean wallpaperPending;
    private ImageCache imageCache;

    private final BroadcastReceiver wallpaperReceiver;

    /**
     * captionState copies captionsAvailable, so it has to be assigned after that field.
     */
    public Gallery108591_Content() {
        this.restorePosition = true;
        this.wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();
        this.shareEnabled = true;
        this.captionsAvailable = true;
        this.wallpaperReceiver = new WallpaperReceiver();
        this.wallpaperPending = false;
        this.captionState = this.captionsAvailable;
        this.imageCache = null;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setToolbarTitle(R.string.Gallery108591_activity_title);
        if (bundle != null) {
            // A bundle without the key gives true.
            captionState = bundle.getBoolean("CaptionState", true);
        } else {
            captionState = captionsAvailable;
        }
        // Assigned before the adapter is attached, because getItem hands this cache to every
        // fragment it creates.
        imageCache = ImageCache.getInstance(this);
        final IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Paired with unregisterReceiver in onDestroy; the receiver only reacts while
        // wallpaperPending is set.
        this.registerReceiver(wallpaperReceiver, filter);
        adapter = new PhotoPagerAdapter(getSupportFragmentManager());
        pager = (PhotoViewPager) this.findViewById(R.id.pager);
        // 16 dp converted to pixels for the gap between pages; on a screen with density 2.0 this
        // gives 32 px.
        pager.setPageMargin((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, this.getResources().getDisplayMetrics()));
        pager.setAdapter(adapter);
        pager.setOnPageChangeListener(this);
        // The caller chooses the first page through the "index_position" extra. A missing extra or
        // missing key leaves -1, so the pager stays on page 0; false jumps there without a scroll
        // animation.
        if (restorePosition) {
            final Bundle extras = this.getIntent().getExtras();
            int currentItem = -1;
            if (extras != null) {
                currentItem = extras.getInt("index_position", -1);
            }
            if (currentItem != -1) {
                pager.setCurrentItem(currentItem, false);
            }
        }
        AdLoader.loadBanner(this, (LinearLayout) this.findViewById(R.id.contentAdLayout), AdConfig.AdPlacements.CONTENT);
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        if (bundle != null) {
            // Written under the same key that onCreate and onRestoreInstanceState read back.
            bundle.putBoolean("CaptionState", captionState);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle bundle) {
        if (bundle != null) {
            // Reads the same key as onCreate, with true when the key is absent.
            captionState = bundle.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(bundle);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_main);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Applies the current caption state to the page at position and to the next one.
     * updateFragmentCaption drops position + 1 when it runs past the last page.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        updateFragmentCaption(position, captionState, false);
        updateFragmentCaption(position + 1, captionState, false);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageSelected(int position) {
        pager.activeView = null;
        updateFragmentCaption(position, captionState, false);
    }

    /**
     * Positions outside 0..count-1 are ignored, so callers may pass position + 1 on the last page.
     * instantiateItem returns the existing fragment or creates one, and also records it in
     * adapter.fragments. The last flag is passed through unchanged; only the captions menu action
     * passes true.
     */
    private void updateFragmentCaption(int position, boolean visible, boolean animate) {
        if (position >= 0 && position < adapter.getCount()) {
            final PhotoViewerFragment photoViewerFragment = (PhotoViewerFragment) adapter.instantiateItem(pager, position);
            if (photoViewerFragment != null) {
                photoViewerFragment.setCaptionVisible(visible, animate);
            }
        }
    }

    @Override
    public void onCreateContextMenu(final ContextMenu contextMenu, final View view, final ContextMenu.ContextMenuInfo contextMenuInfo) {
        super.onCreateContextMenu(contextMenu, view, contextMenuInfo);
        contextMenu.setHeaderTitle(R.string.photo_context_menu_title);
        // Items are told apart by group id (1 = wallpaper, 3 = share) because every item uses id
        // 0; onContextItemSelected switches on getGroupId for this reason.
        if (wallpaperEnabled) {
            contextMenu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (shareEnabled) {
            contextMenu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    @Override
    public boolean onContextItemSelected(final MenuItem menuItem) {
        boolean result = true;
        int currentItem;
        // The current position is stored in the condition. Only a valid position runs the group
        // switch; -1 hands the item to the superclass.
        if ((currentItem = pager.getCurrentItem()) != -1) {
            // Group 2 is never added in onCreateContextMenu and is consumed without action. Group
            // 1 is the last case, so nothing runs after it. Unknown groups go to the superclass.
            switch (menuItem.getGroupId()) {
                default: {
                    result = super.onContextItemSelected(menuItem);
                    break;
                }
                case 3: {
                    if (shareEnabled) {
                        final Intent shareIntent = this.createShareIntent(currentItem);
                        if (shareIntent != null) {
                            this.startActivity(shareIntent);
                            break;
                        }
                        break;
                    }
                    break;
                }
                case 2: {
                    break;
                }
                case 1: {
                    if (wallpaperEnabled) {
                        this.checkPermissionAndSetWallpaper();
                    }
                }
            }
        } else {
            result = super.onContextItemSelected(menuItem);
        }
        return result;
    }

    /**
     * Takes one of three paths: with the permission already granted it sets the wallpaper at once;
     * when a rationale is due it shows a dialog whose OK button makes the request; otherwise it
     * requests directly. Both request paths use code 2, so the result arrives in
     * onRequestPermissionsResult.
     */
    private void checkPermissionAndSetWallpaper() {
        this.permissionRequestCode = 2;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                final DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialogInterface, int which) {
                        switch (which) {
                            // Any other button closes the dialog without requesting the
                            // permission.
                            case DialogInterface.BUTTON_POSITIVE:
                                ActivityCompat.requestPermissions(Gallery108591_Content.this, new String[] {
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                                }, permissionRequestCode);
                                break;
                        }
                    }
                };
                // Both buttons share one listener, and only the positive button leads to a
                // request.
                new android.support.v7.app.AlertDialog.Builder(this).setMessage(this.getString(R.string.file_save_permission_request)).setPositiveButton(android.R.string.ok, onClickListener).setNegativeButton(android.R.string.cancel, onClickListener).create().show();
            } else {
                ActivityCompat.requestPermissions(this, new String[] {
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                }, 2);
            }
        } else {
            this.setAsWallpaper(this.pager.getCurrentItem());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2:
                // Only the first result is checked because only one permission is requested. An
                // empty array, as from an interrupted request, does nothing. The page used is the
                // one current when the result arrives.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    this.setAsWallpaper(this.pager.getCurrentItem());
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /**
     * Does nothing when the asset path for the position is empty, as with an out-of-range position
     * or an empty array entry. On GINGERBREAD or newer, or where WallpaperCompat reports chooser
     * support, it goes through the gallery copy and an ACTION_ATTACH_DATA chooser; otherwise it
     * streams the asset straight into WallpaperManager.
     */
    private void setAsWallpaper(final int position) {
    Uri uri = null;
    if (wallpaperEnabled) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperCompat.isChooserSupported()) {
            if (wallpaperEnabled) {
                String assetPath = getAssetPath(position);
                if (!"".equals(assetPath)) {

                    // First write it to the SD card
                    Uri assetUri = this.copyAssetToGallery(position, wallpaperEnabled);
                    File f = new File(assetUri.getPath());
                    String absolutePath = f.getAbsolutePath();
                    Cursor cursor = this.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{
                            MediaStore.Images.Media._ID
                        }, MediaStore.Images.Media.DATA + "=? ", new String[]{absolutePath}, null);

                    uri = null;
                    // A row already recorded for this path is reused; with id 42 the URI becomes
                    // EXTERNAL_CONTENT_URI + "/42". Otherwise a row is inserted, but only if the
                    // copied file exists. When neither applies, uri stays null and no chooser is
                    // shown.
                    if (cursor != null && cursor.moveToFirst()) {
                        final int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
                        uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                    } else if (f.exists()) {
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Images.Media.DATA, absolutePath);
                        uri = this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    }
                    // Closed after both branches, whichever of them ran.
                    if (cursor != null) cursor.close();

                    if (uri != null) {
                        // ACTION_ATTACH_DATA with an image type lets the user pick which app uses
                        // the image, a wallpaper setter among them.
                        Intent startIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                        startIntent.setDataAndType(uri, "image/*");
                        startIntent.putExtra("mimeType", "image/*");
                        Intent chooser = Intent.createChooser(startIntent, this.getString(R.string.set_as_chooser_title));
                        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        this.getActivityTitleForAnalytics();

                        try {
                            startActivity(chooser);
                        }
                        catch(ActivityNotFoundException e) {
                            // Attempt setting the wallpaper instead?
                            if (WallpaperCompat.hasFallback()) {
                                WallpaperCompat.showFallback(this);
                            } else {
                                try {
                                    if (!"".equals(assetPath)) {
                                        try {
                                            // Set before setStream so the WALLPAPER_CHANGED
                                            // broadcast that follows finds it true; on IOException
                                            // it is cleared so a later change shows no toast.
                                            wallpaperPending = true;
                                            InputStream assets = getResources().getAssets().open(assetPath);
                                            try {
                                                WallpaperManager.getInstance(this).setStream(assets);
                                            } finally {
                                                // Closing in finally releases the asset stream even
                                                // when setStream throws.
                                                assets.close();
                                            }
                                            getActivityTitleForAnalytics();
                                        } catch (IOException ioException) {
                                            wallpaperPending = false;
                                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                        }
                                    }
                                } catch (NullPointerException ex) {
                                }
                            }
                        }
                    }
                }
            }
        } else {
            // Older builds without chooser support set the asset directly, with the same
            // pending-flag and failure-toast handling.
            String assetPath = this.getAssetPath(position);
            if (!"".equals(assetPath)) {
                try {
                    wallpaperPending = true;
                    InputStream assets = getResources().getAssets().open(assetPath);
                    try {
                        WallpaperManager.getInstance(this).setStream(assets);
                    } finally {
                        assets.close();
                    }
                    getActivityTitleForAnalytics();
                } catch (IOException ioException) {
                    wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        }
    }
}

    /**
     * Maps a page position to its asset path under the gallery folder; with entry "a.jpg" at
     * position 0 the result is the folder prefix plus "a.jpg". Out-of-range positions and empty
     * entries give "", and every caller of this method checks for "" first. getItem builds the
     * same prefix separately, so the two must stay in step.
     */
    private String getAssetPath(final int position) {
        final String[] photos = this.getResources().getStringArray(R.array.Gallery108591_photo_files);
        String path;
        if (position >= 0 && position < photos.length && !"".equals(photos[position])) {
            path = "Gallery108591/gallery_686253_542273_108591/" + photos[position];
        } else {
            path = "";
        }
        return path;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    @Override
    protected boolean isParentReachable() {
        return themeChecker.isStyle(this, "material");
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return this.getString(R.string.Gallery108591_activity_title);
    }

    @Override
    protected boolean isDetailActivity() {
            return true;
    }

    @Override
    protected boolean isToolbarEnabled() {
            return true;
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
            return false;
    }

    /**
     * Gives null when sharing is off or the asset path is empty, and both callers skip null.
     * Otherwise it wraps an ACTION_SEND intent in a chooser. The MIME type is always image/jpeg,
     * whatever the file's extension.
     */
    private Intent createShareIntent(final int position) {
        Intent shareIntent = null;
        if (shareEnabled) {
            shareIntent = null;
            if (shareEnabled) {
                final Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("image/jpeg");
                final String assetPath = this.getAssetPath(position);
                if (!"".equals(assetPath)) {
                    intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev542273.app686253.provider.FileAssetProvider/" + assetPath));
                    shareIntent = intent;
                } else {
                    shareIntent = null;
                }
            }
            if (shareIntent != null) {
                shareIntent = Intent.createChooser(shareIntent, this.getString(R.string.share_using));
            }
        }
        return shareIntent;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem menuItem) {
        boolean result = true;
        switch (menuItem.getItemId()) {
            default: {
                result = super.onOptionsItemSelected(menuItem);
                break;
            }
            case R.id.share:
                final Intent shareIntent = this.createShareIntent(this.pager.getCurrentItem());
                if (shareIntent != null) this.startActivity(shareIntent);
                break;
            case R.id.captions:
                // The current page changes with animation. The loop below updates the other live
                // pages without animation and skips the current one, since it was already updated.
                this.captionState = !this.captionState;
                final int currentItem = this.pager.getCurrentItem();
                this.updateFragmentCaption(currentItem, this.captionState, true);
            	for (int i = 0; i < adapter.getCount(); i++) {
                // Positions never instantiated, or whose fragment was destroyed or collected, give
                // a null entry or a cleared reference and are skipped. Such pages get the new
                // state when getItem builds them.
                final WeakReference<Fragment> weakReference = adapter.fragments.get(i);
                PhotoViewerFragment photoViewerFragment = null;
                if (weakReference != null) {
                    photoViewerFragment = (PhotoViewerFragment)weakReference.get();
                }
                if (i != currentItem && photoViewerFragment != null) {
                    photoViewerFragment.setCaptionVisible(this.captionState, false);
                }
            }
            break;
            case R.id.set_as_wallpaper:
                // Same permission-checked path as the context-menu item.
                this.checkPermissionAndSetWallpaper();
                break;
        }
        return result;
    }

    private Uri copyAssetToGallery(int position, boolean forWallpaper) {
        Uri uri = null;
        File file = null;

        final String assetPath = getAssetPath(position);

        if (!"".equals(assetPath)) {

            Uri uri1 = Uri.parse(assetPath);
            if (uri1 != null) {
                String lastPathSegment = uri1.getLastPathSegment();
                // The extension keeps its dot: "a.png" gives ".png".
                String extension = lastPathSegment.substring(lastPathSegment.lastIndexOf("."));

                // Use the name "wallpaper" for wallpaper images.
                String fileName;
                // The only caller passes wallpaperEnabled, which is true on its path, so copies
                // made for wallpaper are named "wallpaper" with the asset's extension, e.g.
                // "wallpaper.png".
                if (forWallpaper) {
                    fileName = "wallpaper";

                    if (lastPathSegment != null && !"".equals(lastPathSegment)) {
                        extension = lastPathSegment.substring(lastPathSegment.lastIndexOf("."));
                    } else {
                        extension = ".jpg"; // Default to JPEG when no extension can be found.
                    }

                } else {
                    if (lastPathSegment == null || "".equals(lastPathSegment)) {
                        fileName = "image";
                        extension = ".jpg"; // Default to JPEG when no extension can be found.
                    } else {
                        fileName = lastPathSegment;
                    }
                }

                File galleryDir;
                // FROYO and newer ask for the public Pictures directory; older builds build the
                // same location by hand from the external storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    galleryDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                            File.separator + "Cross Tattoos");
                } else {
                    galleryDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" +
                            File.separator + "Cross Tattoos");
                }

                // Creates the folder and any missing parents on first use.
                if (!galleryDir.exists()) {
                    galleryDir.mkdirs();
                }

                String fileUri = null;
                String path = galleryDir.getAbsolutePath();
                if (path != null) {
                    fileUri = uniqueFileUri(path, fileName, extension);
                }

                if (fileUri != null) {
                    uri = Uri.parse(fileUri);
                    if (uri != null) {
                        file = new File(uri.getPath());
                    }
                }

                if (file != null) {
                    try {
                        // AssetManager.openFd works only for assets stored uncompressed in the
                        // APK; a compressed asset makes it throw, which ends in the catch below.
                        AssetFileDescriptor assetFileDescriptor = this.getResources().getAssets().openFd(assetPath);
                        copyStream(assetFileDescriptor, file);
                        // Asks the media scanner to index the new file so it shows up in gallery
                        // apps and can be found by the media-store query in setAsWallpaper.
                        final Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
                        this.sendBroadcast(intent);

                    } catch (IOException e) {
                        e.printStackTrace();
                        // Removes the partial copy before the failure toast.
                        file.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }

            }

        }
        return uri;
    }

    /**
     * Copies in 8 KB chunks until read returns -1. Both streams are closed in finally, and any
     * IOException is logged and rethrown to the caller.
     */
    private static void copyStream(AssetFileDescriptor afd, File toFile) throws IOException {

        InputStream in = null;
        OutputStream out = null;
        try {
            in = new BufferedInputStream(afd.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(toFile));

            // Transfer bytes from in to out
            byte[] buf = new byte[8192];
            int len;

            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
        }
        catch (IOException e) {
            e.printStackTrace();
            throw e;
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
            catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    private static String uniqueFileUri(String baseDir, String baseName, String extension) {
        String fileName = baseName + extension;

        File newFile = new File(baseDir, fileName);
        for (int i = 0; newFile.exists(); i++) {
            fileName = baseName + (i+1) + extension;
            newFile = new File(baseDir, fileName);
        }

        return "file://" + baseDir + File.separator + fileName;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // Items from the resource are removed when their feature flag is off. Share is added with
        // id R.id.share so onOptionsItemSelected handles it with the other items.
        this.getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
        if (menu != null) {
            if (!captionsAvailable) {
                menu.removeItem(R.id.captions);
            }
            if (!wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }
        if (shareEnabled) {
            // Share is added in code, not in the menu resource.
            final MenuItem menuItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if (menuItem != null) {
                menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                if (menuItem != null) {
                    menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                    menuItem.setIcon(R.drawable.ic_share_black_24dp);
                }
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Reacts to every ACTION_WALLPAPER_CHANGED while registered, but toasts only when the outer
     * activity's wallpaperPending is set, then clears that flag.
     */
    private final class WallpaperReceiver extends BroadcastReceiver
    {
        @Override
        public final void onReceive(final Context context, final Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    /**
     * FragmentStatePagerAdapter calls getItem to create pages and destroys pages that leave the
     * pager's range. The fragments map keeps weak references by position so the captions toggle
     * can reach live pages without holding on to them.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter
    {
        Map<Integer, WeakReference<Fragment>> fragments;

        public PhotoPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
            this.fragments = new HashMap<Integer, WeakReference<Fragment>>();
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            // The reference is cleared but the map entry stays, so later lookups for this position
            // return null.
            WeakReference<Fragment> weakReference = this.fragments.get(position);
            if (weakReference != null) {
                weakReference.clear();
            }
        }

        @Override
        public final int getCount() {
            // Read from the resource on every call. The titles and captions arrays must be at
            // least this long, because getItem indexes all three arrays at the same position.
            return Gallery108591_Content.this.getResources().getStringArray(R.array.Gallery108591_photo_files).length;
        }

        @Override
        public final Fragment getItem(int position) {
            final Resources resources = Gallery108591_Content.this.getResources();

            PhotoViewerFragment photoViewerFragment = null;
            if (resources != null) {
                final String[] photos = resources.getStringArray(R.array.Gallery108591_photo_files);
                final String[] titles = resources.getStringArray(R.array.Gallery108591_photo_titles);
                final String[] captions = resources.getStringArray(R.array.Gallery108591_photo_captions);
                if (photos != null && titles != null && captions != null) {
                    // captionState is read when the page is created, so a page built after a
                    // toggle starts in the current state.
                    photoViewerFragment = PhotoViewerFragment.newInstance("Gallery108591/gallery_686253_542273_108591/" + photos[position], titles[position], captions[position], Gallery108591_Content.this.captionState, Gallery108591_Content.this.imageCache);
                }
            }
            return photoViewerFragment;
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            // The superclass returns the fragment it already holds for this position, or creates
            // one through getItem. The cast assumes getItem's fragment type.
            final Object instantiateItem = super.instantiateItem(container, position);
            if (instantiateItem != null) {
                final PhotoViewerFragment photoViewerFragment = (PhotoViewerFragment)instantiateItem;
                WeakReference<Fragment> weakReference = this.fragments.get(position);
                if (weakReference != null) {
                    // Any older reference is cleared and replaced, so the map always points at the
                    // newest fragment for each position.
                    weakReference.clear();
                }
                this.fragments.put(position, new WeakReference<Fragment>(photoViewerFragment));
            }
            return instantiateItem;
        }
    }
}
