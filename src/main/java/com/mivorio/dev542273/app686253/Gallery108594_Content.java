/*
 * Shows the bundled photos of one gallery in a swipeable pager, with one PhotoViewerFragment per
 * page, and offers share, set-as-wallpaper and caption-toggle actions from the options and context
 * menus. Photo asset paths, titles and captions come from parallel string arrays indexed by page
 * position. Setting a wallpaper first goes through the storage permission check, then copies the
 * asset into the public Pictures folder, resolves a MediaStore content Uri for it and opens a "set
 * as" chooser, with direct WallpaperManager fallbacks. The wallpaperPending flag is shared with
 * the wallpaper-changed receiver, and the caption flag survives recreation through the saved-state
 * Bundle.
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
import android.support.v7.app.AlertDialog;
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

public class Gallery108594_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {
    /**
     * Created once in the static block and shared by all instances; only isParentReachable uses
     * it, to test for the "material" style.
     */
    private static final MivorioActivity.ThemeChecker themeChecker;
    PhotoViewPager pager;
    PhotoPagerAdapter adapter;
    int themeId = -1;
    private int permissionRequestCode = 0;
    /**
     * When true, onCreate jumps the pager to the page given by the "index_position" extra.
     */
    private boolean restorePosition = true;
    /**
     * Fixed when the activity is constructed; it gates the wallpaper menu entries, the
     * context-menu handler and setWallpaper itself.
     */
    private boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();
    private boolean shareEnabled = true;
    private boolean captionsDefault = true;
    /**
     * Caption visibility applied to every page. It starts from captionsDefault, is replaced by
     * saved state and is flipped by the captions menu item.
     */
    private boolean captionsShown = captionsDefault;
    private ImageCache imageCache = null;
    /**
     * Registered in onCreate and unregistered in onDestroy, so it only hears wallpaper changes
     * while the activity exists.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
    /**
     * Set just before a direct WallpaperManager.setStream call and cleared on failure or by the
     * receiver, so the success toast follows only wallpapers set directly here.
     */
    private boolean wallpaperPending = false;
    static {
        themeChecker = new MivorioActivity.ThemeChecker();
    }
    private Uri prepareImageUri(int position, boolean forWallpaper) {
        File file = null;
        String filename = getPhotoPath(position);
        if (!"".equals(filename)) {
            Uri fileUri = Uri.parse(filename);
            if (fileUri != null) {
                String fn = fileUri.getLastPathSegment();
                String extension = fn.substring(fn.lastIndexOf("."));
                if (forWallpaper) {
                    if (fn != null && !"".equals(fn)) {
                        extension = fn.substring(fn.lastIndexOf("."));
                        fn = "wallpaper";
                    } else {
                        fn = "wallpaper";
                        extension = ".jpg";
                    }
                } else if (fn == null || "".equals(fn)) {
                    fn = "image";
                    extension = ".jpg";
                }
                File path;
                // From Froyo on, the platform's public Pictures directory is used. Older versions
                // build the same path by hand under the storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    path = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Cross Tattoos");
                } else {
                    path = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Cross Tattoos");
                }
                if (!path.exists()) path.mkdirs();
                String extPath = path.getAbsolutePath();
                if (extPath != null) {
                    extPath = uniqueFileUri(extPath, fn, extension);
                }
                Uri destUri = null;
                if (extPath != null) {
                    destUri = Uri.parse(extPath);
                    if (destUri != null) {
                        file = new File(destUri.getPath());
                    }
                }
                if (file != null) {
                    try {
                        // After a successful copy, the media scanner is asked to index the file so
                        // that MediaStore queries can find it. On IOException the partial file is
                        // deleted and a failure toast is shown.
                        copyAsset(getResources().getAssets().openFd(filename), file);
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, destUri));
                    } catch (IOException e) {
                        e.printStackTrace();
                        file.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
                return destUri;
            }
        }
        return null;
    }
    private static String uniqueFileUri(String path, String name, String extension) {
        String filename = name + extension;
        int index = 0;
        File file = new File(path, filename);
        while (file.exists()) {
            ++index;
            filename = name + index + extension;
            file = new File(path, filename);
        }
        return "file://" + path + File.separator + filename;
    }
    /**
     * setWallpaper writes a copy into public storage, so it needs WRITE_EXTERNAL_STORAGE. If the
     * permission is already granted, it runs at once. Otherwise request code 2 is used, which
     * onRequestPermissionsResult matches. permissionRequestCode holds that code for the dialog's request.
     */
    private void requestSavePermission() {
        // The field is set before the permission check because the rationale dialog's OK listener
        // reads it only when clicked, and onRequestPermissionsResult matches code 2.
        permissionRequestCode = 2;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // True after an earlier denial. OK then issues the request, and Cancel or any other
            // button just closes the dialog.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                String warning = getString(R.string.file_save_permission_request);
                final DialogInterface.OnClickListener onclick = new DialogInterface.OnClickListener() {
                    public final void onClick(DialogInterface dialog, int id) {
                        switch (id) {
                            case DialogInterface.BUTTON_POSITIVE:
                                ActivityCompat.requestPermissions(Gallery108594_Content.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                                break;
                            default:
                                return;
                        }
                    }
                };
                new AlertDialog.Builder(this).setMessage(warning).setPositiveButton(android.R.string.ok, onclick).setNegativeButton(android.R.string.cancel, onclick).create().show();
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
            }
        } else {
            setWallpaper(pager.getCurrentItem());
        }
    }
    /**
     * adapter.instantiateItem returns the fragment already held for this page or creates it
     * through getItem. Out-of-range positions are ignored, so onPageScrolled can pass position + 1
     * on the last page.
     */
    private void updateFragmentCaptions(int position, boolean visible, boolean animate) {
        if (position >= 0 && position < adapter.getCount()) {
            final PhotoViewerFragment fragment = (PhotoViewerFragment) adapter.instantiateItem(pager, position);
            if (fragment != null) fragment.setCaptionVisible(visible, animate);
        }
    }
    /**
     * Streams the asset in 8 KB chunks and closes both streams in finally. IOExceptions are logged
     * and rethrown so the caller can delete the partial file and report failure.
     */
    private static void copyAsset(AssetFileDescriptor src, File dstFile) throws IOException {
        OutputStream destination = null;
        InputStream source = null;
        try {
            byte[] buf = new byte[8192];
            int len;
            source = new BufferedInputStream(src.createInputStream());
            destination = new BufferedOutputStream(new FileOutputStream(dstFile));
            while ((len = source.read(buf)) != -1) {
                destination.write(buf, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (source != null) source.close();
                if (destination != null) destination.close();
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }
    /**
     * Returns null when shareEnabled is false or the index has no photo. Otherwise it returns
     * a chooser around ACTION_SEND, with the photo served as a content Uri by FileAssetProvider
     * under its asset path, so nothing is copied to storage.
     */
    private Intent createShareIntent(int photoIndex) {
        Intent sharingIntent = null;
        if (shareEnabled) {
            if (shareEnabled) {
                sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("image/jpeg");
                String path = getPhotoPath(photoIndex);
                if (!"".equals(path)) {
                    // The path is appended to the provider authority, for example
                    // ".../FileAssetProvider/Gallery108594/gallery_686253_542273_108594/a.jpg",
                    // which lets the receiving app read the asset through the provider.
                    Uri fileUri = Uri.parse("content://com.mivorio.dev542273.app686253.provider.FileAssetProvider/" + path);
                    sharingIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
                } else {
                    sharingIntent = null;
                }
            }
            if (sharingIntent != null) {
                sharingIntent = Intent.createChooser(sharingIntent, getString(R.string.share_using));
            }
        }
        return sharingIntent;
    }
    /**
     * Returns "" for a negative index, an index past the array or a blank entry, and callers test
     * for that with "".equals. Otherwise it prefixes the gallery folder, so entry "a.jpg" becomes
     * "Gallery108594/gallery_686253_542273_108594/a.jpg".
     */
    private String getPhotoPath(int photoIndex) {
        String filename = "";
        final String[] photos = getResources().getStringArray(R.array.Gallery108594_photo_files);
        if (photoIndex >= 0 && photoIndex < photos.length && !"".equals(photos[photoIndex])) {
            filename = "Gallery108594/gallery_686253_542273_108594/" + photos[photoIndex];
        }
        return filename;
    }
    /**
     * From GINGERBREAD on, or when WallpaperCompat.isChooserSupported() is true, this copies the photo,
     * resolves a MediaStore content Uri for it and opens a "set as" chooser. If no app handles
     * that intent, it shows the WallpaperCompat fallback or sets the wallpaper directly from the
     * asset. Older devices always set it directly.
     */
    private void setWallpaper(int photoIndex) {
        if (wallpaperEnabled) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperCompat.isChooserSupported()) {
                if (wallpaperEnabled) {
                    String filename = getPhotoPath(photoIndex);
                    if (!"".equals(filename)) {
                        // wallpaperEnabled is true on this path, so the copy is named "wallpaper"
                        // plus the asset's extension.
                        Uri fileUri = prepareImageUri(photoIndex, wallpaperEnabled);
                        final File file = new File(fileUri.getPath());
                        String filePath = file.getAbsolutePath();
                        // Looks up the MediaStore row whose DATA column equals the copy's absolute
                        // path. A match with _ID 42 becomes EXTERNAL_CONTENT_URI/42.
                        Cursor c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ", new String[]{filePath}, null);
                        if (c != null && c.moveToFirst()) {
                            int id = c.getInt(c.getColumnIndex(MediaStore.Images.Media._ID));
                            fileUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                        } else if (file.exists()) {
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.Images.Media.DATA, filePath);
                            fileUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        } else {
                            fileUri = null;
                        }
                        if (c != null) c.close();
                        if (fileUri != null) {
                            // ACTION_ATTACH_DATA with an image type, plus a "mimeType" extra, asks
                            // other apps to use the image, for example as wallpaper or contact
                            // photo. The chooser lets the user pick one.
                            Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                            intent.setDataAndType(fileUri, "image/*");
                            intent.putExtra("mimeType", "image/*");
                            intent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            getActivityTitleForAnalytics();
                            try {
                                startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                // No app could take the chooser intent. The WallpaperCompat
                                // fallback is preferred, and otherwise the asset is streamed
                                // straight into WallpaperManager.
                                if (WallpaperCompat.hasFallback()) {
                                    WallpaperCompat.showFallback(this);
                                } else {
                                    try {
                                        if (!"".equals(filename)) {
                                            // Set before setStream so the ACTION_WALLPAPER_CHANGED
                                            // broadcast that follows finds the flag and shows the
                                            // success toast.
                                            wallpaperPending = true;
                                            final InputStream inputStream = getResources().getAssets().open(filename);
                                            final WallpaperManager wm = WallpaperManager.getInstance(this);
                                            try {
                                                wm.setStream(inputStream);
                                            } finally {
                                                inputStream.close();
                                            }
                                            getActivityTitleForAnalytics();
                                        }
                                    } catch (IOException e2) {
                                        // Cleared on failure so a later, unrelated wallpaper
                                        // change does not show the success toast.
                                        wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    } catch (NullPointerException e2) {
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                // Without chooser support, the asset is streamed directly into WallpaperManager
                // and no copy is written to storage.
                String filename = getPhotoPath(photoIndex);
                if (!"".equals(filename)) {
                    try {
                        wallpaperPending = true;
                        final InputStream inputStream = getResources().getAssets().open(filename);
                        final WallpaperManager wm = WallpaperManager.getInstance(this);
                        try {
                            wm.setStream(inputStream);
                        } finally {
                            inputStream.close();
                        }
                        getActivityTitleForAnalytics();
                    } catch (IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }
    @Override
    public final void onPageScrollStateChanged(final int state) {
    }
    @Override
    public final void onPageScrolled(final int position, final float positionOffset, int positionOffsetPixels) {
        // While swiping, both the page at position and the one sliding in from the right get the
        // current caption state without animation, so the incoming page already matches.
        updateFragmentCaptions(position, captionsShown, false);
        updateFragmentCaptions(position + 1, captionsShown, false);
    }
    @Override
    public final void onPageSelected(final int position) {
        pager.activeView = null;
        updateFragmentCaptions(position, captionsShown, false);
    }
    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery108594_activity_title);
    }
    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_main);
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
        // Up-navigation to the parent is offered only when the activity runs under the "material"
        // style.
        return themeChecker.isStyle(this, "material");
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
    public boolean onContextItemSelected(final MenuItem item) {
        boolean result = false;
        int photoIndex = pager.getCurrentItem();
        if (photoIndex != -1) {
            // Group ids match those used in onCreateContextMenu: 1 is wallpaper and 3 is share.
            // Group 2 is consumed with no action, and any other group goes to the superclass.
            switch (item.getGroupId()) {
                case 1:
                    if (wallpaperEnabled) {
                        requestSavePermission();
                    }
                    result = true;
                    break;
                case 2:
                    result = true;
                    break;
                case 3:
                    if (shareEnabled) {
                        Intent shareIntent = createShareIntent(photoIndex);
                        if (shareIntent != null) startActivity(shareIntent);
                    }
                    result = true;
                    break;
                default:
                    result = super.onContextItemSelected(item);
            }
        } else {
            result = super.onContextItemSelected(item);
        }
        return result;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.Gallery108594_activity_title);
        if (savedInstanceState != null) {
            // A restored Bundle without the key defaults to true. A fresh start uses
            // captionsDefault.
            captionsShown = savedInstanceState.getBoolean("CaptionState", true);
        } else {
            captionsShown = captionsDefault;
        }
        imageCache = ImageCache.getInstance(this);
        final IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered before the pager is set up so a wallpaper change is caught for the activity's
        // whole lifetime.
        registerReceiver(wallpaperReceiver, filter);
        adapter = new PhotoPagerAdapter(getSupportFragmentManager());
        pager = (PhotoViewPager) findViewById(R.id.pager);
        // A 16 dp gap between pages converted to pixels, for example 32 px at density 2.0.
        pager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));
        pager.setAdapter(adapter);
        pager.setOnPageChangeListener(this);
        if (restorePosition) {
            int savedPosition = -1;
            final Bundle extras = getIntent().getExtras();
            if (extras != null) {
                savedPosition = extras.getInt("index_position", -1);
            }
            // -1 means the caller passed no position, so the pager stays on page 0.
            if (savedPosition != -1) {
                pager.setCurrentItem(savedPosition, false);
            }
        }
        final LinearLayout layout = (LinearLayout) findViewById(R.id.contentAdLayout);
        // Loads a banner ad into the layout's content ad container.
        AdLoader.loadBanner(this, layout, AdConfig.AdPlacements.CONTENT);
    }
    @Override
    public void onCreateContextMenu(final ContextMenu menu, final View view, final ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, view, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (wallpaperEnabled) {
            // Item id is 0 for every entry, so onContextItemSelected tells the actions apart by
            // group id only.
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (shareEnabled) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
        if (menu != null) {
            // Removes the captions toggle when captions are off by default, and the wallpaper item
            // when wallpapers are disabled.
            if (!captionsDefault) {
                menu.removeItem(R.id.captions);
            }
            if (!wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }
        if (shareEnabled) {
            // Share is added in code rather than from the menu resource, and shown in the toolbar
            // with its icon when there is room.
            final MenuItem shareItem = menu.add(Menu.NONE, R.id.share, 0, R.string.options_menu_share);
            if (shareItem != null) {
                shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
                if (shareItem != null) {
                    shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
                    shareItem.setIcon(R.drawable.ic_share_black_24dp);
                }
            }
        }
        return super.onCreateOptionsMenu(menu);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate. Without it the receiver would stay registered
        // against a destroyed activity.
        unregisterReceiver(wallpaperReceiver);
    }
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case R.id.share: {
                int photoIndex = pager.getCurrentItem();
                final Intent shareIntent = createShareIntent(photoIndex);
                if (shareIntent != null) startActivity(shareIntent);
                break;
            }
            case R.id.captions: {
                // The current page animates the change. Other live pages are found through the
                // adapter's weak references and switched instantly. Pages created later get the
                // new state because getItem passes captionsShown.
                captionsShown = !captionsShown;
                final int photoIndex = pager.getCurrentItem();
                updateFragmentCaptions(photoIndex, captionsShown, true);
                final int realCount = adapter.getCount();
                for (int i = 0; i < realCount; i++) {
                    PhotoViewerFragment fragment = null;
                    final WeakReference<Fragment> weak = adapter.fragments.get(i);
                    if (weak != null) fragment = (PhotoViewerFragment) weak.get();
                    // Missing keys, cleared references and collected fragments all give null and
                    // are skipped, as is the current page, which was already updated.
                    if (i != photoIndex && fragment != null) {
                        fragment.setCaptionVisible(captionsShown, false);
                    }
                }
                break;
            }
            case R.id.set_as_wallpaper:
                requestSavePermission();
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }
    @Override
    protected void onPause() {
        super.onPause();
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, final String[] permissions, final int[] grantResults) {
        switch (requestCode) {
            case 2:
                // Empty grantResults, which happens when the request is cancelled, and denial both
                // do nothing. Only a grant continues to setWallpaper for the page shown now.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setWallpaper(pager.getCurrentItem());
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
    @Override
    protected void onRestoreInstanceState(final Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Uses the same "CaptionState" key and default as onCreate.
            captionsShown = savedInstanceState.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }
    @Override
    protected void onResume() {
        super.onResume();
    }
    @Override
    public void onSaveInstanceState(final Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            // Written under the key that onCreate and onRestoreInstanceState read back.
            savedInstanceState.putBoolean("CaptionState", captionsShown);
        }
    }
    @Override
    protected void onStart() {
        super.onStart();
    }
    @Override
    protected void onStop() {
        super.onStop();
    }
    private final class WallpaperChangeReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(final Context context, final Intent intent) {
            // Toasts only for wallpapers set directly by setWallpaper, and clears the flag so each
            // direct set produces at most one toast.
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Maps a page position to a weak reference to the fragment last instantiated there. The
         * weak references do not keep fragments alive after the state adapter drops them.
         */
        Map<Integer, WeakReference<Fragment>> fragments = new HashMap<>();
        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }
        @Override
        public final int getCount() {
            // The count comes from the photo files array on every call. getItem indexes the titles
            // and captions arrays with the same position, so all three must be at least this long.
            return getResources().getStringArray(R.array.Gallery108594_photo_files).length;
        }
        @Override
        public final Fragment getItem(final int position) {
            PhotoViewerFragment fragment = null;
            final Resources res = getResources();
            if (res != null) {
                final String basePath = "Gallery108594/gallery_686253_542273_108594/";
                final String[] photos = res.getStringArray(R.array.Gallery108594_photo_files);
                final String[] titles = res.getStringArray(R.array.Gallery108594_photo_titles);
                final String[] captions = res.getStringArray(R.array.Gallery108594_photo_captions);
                if (photos != null && titles != null && captions != null) {
                    // The new fragment receives the current captionsShown, so pages built after a
                    // toggle match the others.
                    fragment = PhotoViewerFragment.newInstance(basePath + photos[position], titles[position], captions[position], captionsShown, imageCache);
                }
            }
            return fragment;
        }
        @Override
        public final Object instantiateItem(final ViewGroup container, final int position) {
            final Object createdItem = super.instantiateItem(container, position);
            if (createdItem != null) {
                final PhotoViewerFragment fragment = (PhotoViewerFragment) createdItem;
                final WeakReference<Fragment> weak = fragments.get(position);
                // Any older reference for this position is cleared before it is replaced.
                // destroyItem clears the reference but leaves the key in the map.
                if (weak != null) weak.clear();
                fragments.put(position, new WeakReference<Fragment>(fragment));
            }
            return createdItem;
        }
        @Override
        public final void destroyItem(final ViewGroup container, final int position, final Object object) {
            super.destroyItem(container, position, object);
            final WeakReference<Fragment> weak = fragments.get(position);
            if (weak != null) {
                weak.clear();
            }
        }
    }
}
