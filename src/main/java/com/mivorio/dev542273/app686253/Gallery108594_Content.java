package com.mivorio.dev542273.app686253;

import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.provider.MediaStore;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Menu;

import java.lang.ref.WeakReference;

/**
 * Full-screen pager over the Gallery108594 asset photos. It offers "set as wallpaper" and share
 * from both the context menu and the options menu, and it keeps caption visibility in step across
 * pages and across restarts.
 */
public class Gallery108594_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {
    private static final com.mivorio.dev542273.app686253.MivorioActivity.ThemeChecker themeChecker;
    PhotoViewPager pager;
    PhotoPagerAdapter adapter;
    int themeId = -1;
    private int permissionRequestCode = 0;
    private boolean restorePosition = true;
    /**
     * This flag gates every wallpaper entry point and setWallpaper itself. It is false only when
     * FeatureFlags.isWallpaperDisabled() returns true.
     */
    private boolean wallpaperEnabled = !com.mivorio.dev542273.app686253.FeatureFlags.isWallpaperDisabled();
    private boolean shareEnabled = true;
    /**
     * Controls whether the captions menu item is kept. It is also the caption state for a fresh
     * start, when no saved state exists.
     */
    private boolean captionsDefault = true;
    private boolean captionsShown = captionsDefault;
    private com.mivorio.dev542273.app686253.ImageCache imageCache = null;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
    /**
     * Set just before WallpaperManager.setStream so the next ACTION_WALLPAPER_CHANGED broadcast
     * shows the success toast. The receiver clears it after the toast, and an IOException clears
     * it too.
     */
    private boolean wallpaperPending = false;
    static {
        themeChecker = new com.mivorio.dev542273.app686253.MivorioActivity.ThemeChecker();
    }
    private android.net.Uri prepareImageUri(int position, boolean forWallpaper) {
        java.io.File file = null;
        java.lang.String filename = getPhotoPath(position);
        if (filename != "") {
            android.net.Uri fileUri = android.net.Uri.parse(filename);
            if (fileUri != null) {
                java.lang.String fn = fileUri.getLastPathSegment();
                java.lang.String extension = fn.substring(fn.lastIndexOf("."));
                // Wallpaper copies always use the base name "wallpaper" and keep the asset's
                // extension. For example, "a.png" becomes wallpaper.png, then wallpaper1.png on
                // the next call.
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
                java.io.File path;
                // API 8 added getExternalStoragePublicDirectory; older devices build the same
                // Pictures path by hand.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO) {
                    path = new java.io.File(android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_PICTURES), java.io.File.separator + "" + "Cross Tattoos");
                } else {
                    path = new java.io.File(android.os.Environment.getExternalStorageDirectory() + java.io.File.separator + "Pictures" + java.io.File.separator + "" + "Cross Tattoos" + "");
                }
                if (!path.exists()) path.mkdirs();
                java.lang.String extPath = path.getAbsolutePath();
                if (extPath != null) {
                    extPath = uniqueFileUri(extPath, fn, extension);
                }
                android.net.Uri destUri = null;
                if (extPath != null) {
                    destUri = android.net.Uri.parse(extPath);
                    if (destUri != null) {
                        file = new java.io.File(destUri.getPath());
                    }
                }
                if (file != null) {
                    try {
                        copyAsset(getResources().getAssets().openFd(filename), file);
                        // Lets MediaStore index the new file; setWallpaper later looks the file up
                        // there by its path.
                        sendBroadcast(new android.content.Intent(android.content.Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, destUri));
                    } catch (java.io.IOException e) {
                        e.printStackTrace();
                        file.delete();
                        android.widget.Toast.makeText(this, com.mivorio.dev542273.app686253.R.string.failed_to_set_wallpaper, android.widget.Toast.LENGTH_LONG).show();
                    }
                }
                return destUri;
            }
        }
        return null;
    }
    private static java.lang.String uniqueFileUri(java.lang.String path, java.lang.String name, java.lang.String extension) {
        java.lang.String filename = name + extension;
        int index = 0;
        java.io.File file = new java.io.File(path, filename);
        while (file.exists()) {
            ++index;
            filename = name + index + extension;
            file = new java.io.File(path, filename);
        }
        return "file://" + path + java.io.File.separator + filename;
    }
    /**
     * setWallpaper writes a copy into public storage, so it needs WRITE_EXTERNAL_STORAGE. If the
     * permission is already granted, it runs at once. Otherwise request code 2 is used, which
     * onRequestPermissionsResult matches. permissionRequestCode holds that code for the dialog's request.
     */
    private void requestSavePermission() {
        permissionRequestCode = 2;
        if (android.support.v4.content.ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != android.content.pm.PackageManager.PERMISSION_GRANTED) {
            // Only the positive button goes on to request the permission; any other button just
            // dismisses the dialog.
            if (android.support.v4.app.ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                java.lang.String warning = getString(com.mivorio.dev542273.app686253.R.string.file_save_permission_request);
                final android.content.DialogInterface.OnClickListener onclick = new android.content.DialogInterface.OnClickListener() {
                    public final void onClick(android.content.DialogInterface dialog, int id) {
                        switch (id) {
                            case DialogInterface.BUTTON_POSITIVE:
                                android.support.v4.app.ActivityCompat.requestPermissions(Gallery108594_Content.this, new java.lang.String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                                break;
                            default:
                                return;
                        }
                    }
                };
                new android.support.v7.app.AlertDialog.Builder(this).setMessage(warning).setPositiveButton(android.R.string.ok, onclick).setNegativeButton(android.R.string.cancel, onclick).create().show();
            } else {
                android.support.v4.app.ActivityCompat.requestPermissions(this, new java.lang.String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
            }
        } else {
            setWallpaper(pager.getCurrentItem());
        }
    }
    /**
     * Positions outside the adapter range are ignored, so callers may pass position + 1 while on
     * the last page. instantiateItem hands back the live fragment for the position, or creates
     * one.
     */
    private void updateFragmentCaptions(int position, boolean on, boolean animate) {
        if (position >= 0 && position < adapter.getCount()) {
            final PhotoViewerFragment fragment = (PhotoViewerFragment) adapter.instantiateItem(pager, position);
            if (fragment != null) fragment.setCaptionVisible(on, animate);
        }
    }
    /**
     * Streams the asset through an 8 KB buffer into dstFile. An IOException is printed and then
     * rethrown to the caller.
     */
    private static void copyAsset(android.content.res.AssetFileDescriptor src, java.io.File dstFile) throws java.io.IOException {
        java.io.OutputStream destination = null;
        java.io.InputStream source = null;
        try {
            byte[] buf = new byte[8192];
            int len;
            source = new java.io.BufferedInputStream(src.createInputStream());
            destination = new java.io.BufferedOutputStream(new java.io.FileOutputStream(dstFile));
            while ((len = source.read(buf)) != -1) {
                destination.write(buf, 0, len);
            }
        } catch (java.io.IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (source != null) source.close();
                if (destination != null) destination.close();
            } catch (java.io.IOException e) {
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
    private android.content.Intent createShareIntent(int photoIndex) {
        android.content.Intent sharingIntent = null;
        if (shareEnabled) {
            if (shareEnabled) {
                sharingIntent = new android.content.Intent(android.content.Intent.ACTION_SEND);
                sharingIntent.setType("image/jpeg");
                java.lang.String path = getPhotoPath(photoIndex);
                if (path != "") {
                    android.net.Uri fileUri = android.net.Uri.parse("content://com.mivorio.dev542273.app686253.provider.FileAssetProvider/" + path);
                    sharingIntent.putExtra(android.content.Intent.EXTRA_STREAM, fileUri);
                } else {
                    sharingIntent = null;
                }
            }
            if (sharingIntent != null) {
                sharingIntent = android.content.Intent.createChooser(sharingIntent, getString(com.mivorio.dev542273.app686253.R.string.share_using));
            }
        }
        return sharingIntent;
    }
    /**
     * Returns an asset path under the Gallery108594 folder, or "" for an index outside the photo
     * array. Callers test for "", never for null.
     */
    private java.lang.String getPhotoPath(int photoIndex) {
        java.lang.String filename = "";
        final java.lang.String[] photos = getResources().getStringArray(com.mivorio.dev542273.app686253.R.array.Gallery108594_photo_files);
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
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD || com.mivorio.dev542273.app686253.WallpaperCompat.isChooserSupported()) {
                if (wallpaperEnabled) {
                    java.lang.String filename = getPhotoPath(photoIndex);
                    if (filename != "") {
                        android.net.Uri fileUri = prepareImageUri(photoIndex, wallpaperEnabled);
                        final java.io.File file = new java.io.File(fileUri.getPath());
                        java.lang.String filePath = file.getAbsolutePath();
                        // Matching on the DATA path reuses a row the scanner may already have
                        // created. A row is inserted only when the file exists but is not yet
                        // indexed, since scanning runs asynchronously.
                        android.database.Cursor c = getContentResolver().query(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new java.lang.String[]{android.provider.MediaStore.Images.ImageColumns._ID}, MediaStore.Images.Media.DATA + "=? ", new java.lang.String[]{filePath}, null);
                        if (c != null && c.moveToFirst()) {
                            int id = c.getInt(c.getColumnIndex(android.provider.BaseColumns._ID));
                            android.net.Uri baseUri = android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                            fileUri = android.net.Uri.withAppendedPath(baseUri, String.valueOf(id));
                        } else if (file.exists()) {
                            android.content.ContentValues values = new android.content.ContentValues();
                            values.put(MediaStore.Images.Media.DATA, filePath);
                            fileUri = getContentResolver().insert(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        } else {
                            fileUri = null;
                        }
                        if (c != null) c.close();
                        if (fileUri != null) {
                            android.content.Intent intent = new android.content.Intent(android.content.Intent.ACTION_ATTACH_DATA);
                            intent.setDataAndType(fileUri, "image/*");
                            intent.putExtra("mimeType", "image/*");
                            intent = android.content.Intent.createChooser(intent, getString(com.mivorio.dev542273.app686253.R.string.set_as_chooser_title));
                            intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
                            getActivityTitleForAnalytics();
                            try {
                                startActivity(intent);
                            } catch (android.content.ActivityNotFoundException e) {
                                if (com.mivorio.dev542273.app686253.WallpaperCompat.hasFallback()) {
                                    com.mivorio.dev542273.app686253.WallpaperCompat.showFallback(this);
                                } else {
                                    try {
                                        if (filename != "") {
                                            // Set before setStream so the changed broadcast finds
                                            // the flag already raised.
                                            wallpaperPending = true;
                                            final java.io.InputStream inputStream = getResources().getAssets().open(filename);
                                            final android.app.WallpaperManager wm = android.app.WallpaperManager.getInstance(this);
                                            try {
                                                wm.setStream(inputStream);
                                            } finally {
                                                inputStream.close();
                                            }
                                            getActivityTitleForAnalytics();
                                        }
                                    } catch (java.io.IOException e2) {
                                        wallpaperPending = false;
                                        android.widget.Toast.makeText(this, com.mivorio.dev542273.app686253.R.string.failed_to_set_wallpaper, android.widget.Toast.LENGTH_LONG).show();
                                    } catch (java.lang.NullPointerException e2) {
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                java.lang.String filename = getPhotoPath(photoIndex);
                if (filename != "") {
                    try {
                        wallpaperPending = true;
                        final java.io.InputStream inputStream = getResources().getAssets().open(filename);
                        final android.app.WallpaperManager wm = android.app.WallpaperManager.getInstance(this);
                        try {
                            wm.setStream(inputStream);
                        } finally {
                            inputStream.close();
                        }
                        getActivityTitleForAnalytics();
                    } catch (java.io.IOException e) {
                        wallpaperPending = false;
                        android.widget.Toast.makeText(this, com.mivorio.dev542273.app686253.R.string.failed_to_set_wallpaper, android.widget.Toast.LENGTH_LONG).show();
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
        // While scrolling, the page at the first argument and the page after it are both visible,
        // so both get the current caption state without animation.
        updateFragmentCaptions(position, captionsShown, false);
        updateFragmentCaptions(position + 1, captionsShown, false);
    }
    @Override
    public final void onPageSelected(final int position) {
        // A newly selected page takes the caption state without animating.
        pager.activeView = null;
        updateFragmentCaptions(position, captionsShown, false);
    }
    @Override
    protected java.lang.String getActivityTitleForAnalytics() {
        return getString(com.mivorio.dev542273.app686253.R.string.Gallery108594_activity_title);
    }
    @Override
    protected void setContentView() {
        setContentView(com.mivorio.dev542273.app686253.R.layout.photo_main);
    }
    @Override
    protected java.lang.String getActivityTypeForAnalytics() {
        return "Photo";
    }
    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }
    @Override
    public java.lang.String[] getParentClassNamesArray() {
        return getResources().getStringArray(com.mivorio.dev542273.app686253.R.array.activity_000_classes);
    }
    @Override
    protected boolean isDetailActivity() {
        return true;
    }
    @Override
    protected boolean isParentReachable() {
        // True only when the ThemeChecker reports the "material" theme for this activity.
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
    public boolean onContextItemSelected(final android.view.MenuItem item) {
        boolean result = false;
        int photoIndex = pager.getCurrentItem();
        if (photoIndex != -1) {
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
                        android.content.Intent shareIntent = createShareIntent(photoIndex);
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
    public void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(com.mivorio.dev542273.app686253.R.string.Gallery108594_activity_title);
        if (savedInstanceState != null) {
            // Uses the same key and the same default of true as onSaveInstanceState and
            // onRestoreInstanceState.
            captionsShown = savedInstanceState.getBoolean("CaptionState", true);
        } else {
            captionsShown = captionsDefault;
        }
        imageCache = com.mivorio.dev542273.app686253.ImageCache.getInstance(this);
        final android.content.IntentFilter filter = new android.content.IntentFilter(android.content.Intent.ACTION_WALLPAPER_CHANGED);
        // Paired with unregisterReceiver in onDestroy. Unregistering a receiver that was never
        // registered throws IllegalArgumentException, so these two calls must stay together.
        registerReceiver(wallpaperReceiver, filter);
        adapter = new PhotoPagerAdapter(getSupportFragmentManager());
        pager = (PhotoViewPager) findViewById(com.mivorio.dev542273.app686253.R.id.pager);
        // Converts a 16dp page gap to pixels for this screen, for example 32 px at density 2.0.
        pager.setPageMargin((int) android.util.TypedValue.applyDimension(android.util.TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));
        pager.setAdapter(adapter);
        pager.setOnPageChangeListener(this);
        if (restorePosition) {
            int savedPosition = -1;
            final android.os.Bundle extras = getIntent().getExtras();
            if (extras != null) {
                // "index_position" gives the page to open first; -1 means no page was supplied,
                // and the pager keeps its default page.
                savedPosition = extras.getInt("index_position", -1);
            }
            if (savedPosition != -1) {
                pager.setCurrentItem(savedPosition, false);
            }
        }
        final android.widget.LinearLayout layout = (android.widget.LinearLayout) findViewById(com.mivorio.dev542273.app686253.R.id.contentAdLayout);
        com.mivorio.dev542273.app686253.AdLoader.loadBanner(this, layout, com.mivorio.dev542273.app686253.AdConfig.AdPlacements.CONTENT);
    }
    @Override
    public void onCreateContextMenu(final android.view.ContextMenu menu, final android.view.View view, final android.view.ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, view, menuInfo);
        menu.setHeaderTitle(com.mivorio.dev542273.app686253.R.string.photo_context_menu_title);
        if (wallpaperEnabled) {
            menu.add(1, 0, 0, com.mivorio.dev542273.app686253.R.string.photo_context_menu_wallpaper);
        }
        if (shareEnabled) {
            menu.add(3, 0, 0, com.mivorio.dev542273.app686253.R.string.photo_context_menu_share);
        }
    }
    @Override
    public boolean onCreateOptionsMenu(final android.view.Menu menu) {
        getMenuInflater().inflate(com.mivorio.dev542273.app686253.R.menu.photo_viewer_options_menu, menu);
        if (menu != null) {
            if (!captionsDefault) {
                menu.removeItem(com.mivorio.dev542273.app686253.R.id.captions);
            }
            if (!wallpaperEnabled) {
                menu.removeItem(com.mivorio.dev542273.app686253.R.id.set_as_wallpaper);
            }
        }
        if (shareEnabled) {
            final android.view.MenuItem shareItem = menu.add(Menu.NONE, com.mivorio.dev542273.app686253.R.id.share, 0, com.mivorio.dev542273.app686253.R.string.options_menu_share);
            if (shareItem != null) {
                shareItem.setShowAsAction(android.view.MenuItem.SHOW_AS_ACTION_IF_ROOM);
                if (shareItem != null) {
                    shareItem.setShowAsAction(android.view.MenuItem.SHOW_AS_ACTION_IF_ROOM);
                    shareItem.setIcon(com.mivorio.dev542273.app686253.R.drawable.ic_share_black_24dp);
                }
            }
        }
        return super.onCreateOptionsMenu(menu);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(wallpaperReceiver);
    }
    @Override
    public boolean onOptionsItemSelected(final android.view.MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case com.mivorio.dev542273.app686253.R.id.share: {
                int photoIndex = pager.getCurrentItem();
                final android.content.Intent shareIntent = createShareIntent(photoIndex);
                if (shareIntent != null) startActivity(shareIntent);
                break;
            }
            case com.mivorio.dev542273.app686253.R.id.captions: {
                // The current page fades its caption, while the other live fragments switch
                // instantly. Entries whose weak reference was cleared or collected are skipped;
                // those pages read captionsShown when getItem recreates them.
                captionsShown = !captionsShown;
                final int photoIndex = pager.getCurrentItem();
                updateFragmentCaptions(photoIndex, captionsShown, true);
                final int realCount = adapter.getCount();
                for (int i = 0; i < realCount; i++) {
                    PhotoViewerFragment fragment = null;
                    final WeakReference<android.support.v4.app.Fragment> weak = adapter.fragments.get(i);
                    if (weak != null) fragment = (PhotoViewerFragment) weak.get();
                    if (i != photoIndex && fragment != null) {
                        fragment.setCaptionVisible(captionsShown, false);
                    }
                }
                break;
            }
            case com.mivorio.dev542273.app686253.R.id.set_as_wallpaper:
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
    public void onRequestPermissionsResult(int requestCode, final java.lang.String[] permissions, final int[] grantResults) {
        switch (requestCode) {
            case 2:
                if (grantResults.length > 0 && grantResults[0] == android.content.pm.PackageManager.PERMISSION_GRANTED) {
                    setWallpaper(pager.getCurrentItem());
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
    @Override
    protected void onRestoreInstanceState(final android.os.Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            captionsShown = savedInstanceState.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }
    @Override
    protected void onResume() {
        super.onResume();
    }
    @Override
    public void onSaveInstanceState(final android.os.Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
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
    /**
     * Shows the success toast only for a change this activity started through WallpaperManager;
     * other wallpaper changes are ignored.
     */
    private final class WallpaperChangeReceiver extends android.content.BroadcastReceiver {
        @Override
        public final void onReceive(final android.content.Context context, final android.content.Intent intent) {
            if (wallpaperPending) {
                android.widget.Toast.makeText(context, com.mivorio.dev542273.app686253.R.string.wallpaper_set_successfully, android.widget.Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }
    /**
     * Keeps weak references by position so a caption toggle can reach the live fragments without
     * keeping destroyed ones alive.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        java.util.Map<java.lang.Integer, java.lang.ref.WeakReference<android.support.v4.app.Fragment>> fragments = new java.util.HashMap<>();
        public PhotoPagerAdapter(android.support.v4.app.FragmentManager fm) {
            super(fm);
        }
        @Override
        public final int getCount() {
            // The page count comes from the photo file array. The titles and captions arrays must
            // be at least as long, since getItem indexes all three with the same position.
            return getResources().getStringArray(R.array.Gallery108594_photo_files).length;
        }
        @Override
        public final android.support.v4.app.Fragment getItem(final int position) {
            PhotoViewerFragment fragment = null;
            final android.content.res.Resources res = getResources();
            if (res != null) {
                final java.lang.String basePath = "Gallery108594/gallery_686253_542273_108594/";
                final java.lang.String[] photos = res.getStringArray(R.array.Gallery108594_photo_files);
                final java.lang.String[] titles = res.getStringArray(R.array.Gallery108594_photo_titles);
                final java.lang.String[] captions = res.getStringArray(R.array.Gallery108594_photo_captions);
                if (photos != null && titles != null && captions != null) {
                    fragment = PhotoViewerFragment.newInstance(basePath + photos[position], titles[position], captions[position], captionsShown, imageCache);
                }
            }
            return fragment;
        }
        @Override
        public final java.lang.Object instantiateItem(final android.view.ViewGroup container, final int position) {
            final java.lang.Object createdItem = super.instantiateItem(container, position);
            if (createdItem != null) {
                final PhotoViewerFragment fragment = (PhotoViewerFragment) createdItem;
                final java.lang.ref.WeakReference<android.support.v4.app.Fragment> weak = fragments.get(position);
                if (weak != null) weak.clear();
                // Replaces any earlier reference held for this position.
                fragments.put(position, new java.lang.ref.WeakReference<android.support.v4.app.Fragment>(fragment));
            }
            return createdItem;
        }
        @Override
        public final void destroyItem(final android.view.ViewGroup container, final int position, final java.lang.Object object) {
            super.destroyItem(container, position, object);
            // The map entry stays in place but is cleared, so readers must check get() for null.
            final java.lang.ref.WeakReference<android.support.v4.app.Fragment> weak = fragments.get(position);
            if (weak != null) {
                weak.clear();
            }
        }
    }
}
