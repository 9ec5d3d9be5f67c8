/*
 * Shows a swipeable gallery of photos stored as app assets, with captions that can be toggled and
 * actions to share a photo or set it as wallpaper. The string arrays for files, titles and
 * captions are read by index, so pager position N maps to entry N of each array. The pager adapter
 * builds one viewer fragment per position and keeps weak references to them so caption changes can
 * reach pages that are still alive. Setting a wallpaper first goes through a storage permission
 * check, then either streams the asset straight to the wallpaper manager or copies it to public
 * storage, registers it with the media store and offers a chooser. A broadcast receiver registered
 * in onCreate and removed in onDestroy shows a confirmation once the system reports the wallpaper
 * change.
 */
package com.mivorio.dev542273.app686253;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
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
import android.view.MenuInflater;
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
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery108583_Content extends MivorioActivity implements ViewPager.OnPageChangeListener
{
    /**
     * Shared by every instance; used only to decide whether the parent activity is reachable, by
     * checking the theme against a style named material.
     */
    private static ThemeChecker themeChecker = new ThemeChecker();
    /**
     * Created and registered in onCreate and unregistered in onDestroy; the two calls must stay
     * paired, because unregistering a receiver that was never registered throws.
     */
    private BroadcastReceiver wallpaperReceiver;
    PhotoPagerAdapter pagerAdapter;
    PhotoViewPager pager;
    /**
     * Set to the wallpaper request code before each permission request, so the rationale dialog's
     * positive button asks with the same code that onRequestPermissionsResult matches.
     */
    private int permissionRequestCode;
    /**
     * Request code used both for the permission prompt and for matching its result; any other code
     * is passed to the superclass.
     */
    final int PHOTO_WALLPAPER_PERMISSION = 2;

    int currentIndex = -1;

    /**
     * When true, onCreate moves the pager to the index_position extra of the launching intent.
     */
    private boolean useIntentIndex = true;

    /**
     * Read once per instance from the feature flags; when false the wallpaper menu items are
     * removed and setAsWallpaper does nothing.
     */
    private boolean wallpaperSupported = !FeatureFlags.isWallpaperDisabled();
    private boolean shareEnabled = true;
    /**
     * Also decides whether the captions toggle stays in the options menu.
     */
    private boolean captionsDefault = true;

    /**
     * Raised just before the wallpaper manager is given a stream and cleared on failure or when
     * the receiver reports the change, so the confirmation toast appears only for a change this
     * activity started.
     */
    private boolean wallpaperPending = false;

    /**
     * Current caption visibility for every page; restored from the CaptionState key on recreation
     * and passed to each new fragment.
     */
    private boolean captionsVisible = captionsDefault;

    /**
     * Fetched in onCreate and handed to every fragment the adapter creates.
     */
    private ImageCache imageCache = null;

    /**
     * Listens for the system wallpaper-changed broadcast; as an inner class it can read and clear
     * the activity's pending flag.
     */
    final class WallpaperReceiver extends BroadcastReceiver
    {
        private WallpaperReceiver()
        {

        }

        public void onReceive(Context context, Intent intent)
        {
            // Wallpaper changes made by other apps also arrive here; the flag filters them out and
            // is reset so one change gives one toast.
            if (wallpaperPending)
            {
                Toast toast = Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG);
                toast.show();
                wallpaperPending = false;
            }
        }
    }

    /**
     * Supplies one viewer fragment per entry in the photo files array; the state pager base class
     * creates, saves and destroys them as pages scroll.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter
    {
        /**
         * Position-to-fragment map that the caption toggle uses to reach live pages; weak
         * references let destroyed fragments be collected even while their entry remains.
         */
        Map<Integer, WeakReference<Fragment>> fragments = new HashMap<>();

        public PhotoPagerAdapter(FragmentManager fm)
        {
            super(fm);
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object)
        {
            super.destroyItem(container, position, object);

            // The entry stays in the map but its reference is cleared, so lookups for this
            // position yield null until instantiateItem stores a new one.
            WeakReference<Fragment> existingRef = fragments.get(position);
            if (existingRef != null)
            {
                existingRef.clear();
            }
        }

        /**
         * Builds the fragment from the same index in three parallel arrays, prefixing the gallery
         * asset folder to the file name; position 0 pairs the first file, title and caption. Only
         * the files array sets getCount, so the other two arrays must be at least as long. Returns
         * null if resources are unavailable.
         */
        @Override
        public final Fragment getItem(int position)
        {
            PhotoViewerFragment fragment = null;

            Resources res = getResources();
            if (res != null)
            {
                String[] photos = res.getStringArray(R.array.Gallery108583_photo_files);
                String[] titles = res.getStringArray(R.array.Gallery108583_photo_titles);
                String[] captions = res.getStringArray(R.array.Gallery108583_photo_captions);

                if (photos != null && titles != null && captions != null)
                {
                    fragment =
                            PhotoViewerFragment.newInstance("Gallery108583/gallery_686253_542273_108583/" +
                                    photos[position], titles[position], captions[position], captionsVisible,
                                    imageCache);
                }
            }

            return fragment;
        }

        @Override
        public final int getCount()
        {
            // The count is reread from resources on each call rather than cached.
            return getResources().getStringArray(R.array.Gallery108583_photo_files).length;
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position)
        {
            // The base class may hand back a fragment restored from saved state instead of calling
            // getItem, so the map is refreshed here for every page that becomes attached,
            // replacing any older reference for that position.
            Object created = super.instantiateItem(container, position);

            if (created != null)
            {
                // The cast holds because getItem creates only viewer fragments.
                PhotoViewerFragment fragment = (PhotoViewerFragment) created;
                WeakReference<Fragment> existingRef = fragments.get(position);
                if (existingRef != null)
                {
                    existingRef.clear();
                }
                fragments.put(position, new WeakReference<Fragment>(fragment));
            }

            return created;
        }
    }

    /**
     * Copies the asset at a position into a public pictures subfolder under a unique name and
     * returns a file URI for the copy, or null when the position has no photo. Wallpaper copies
     * are named wallpaper plus the asset's extension; other copies use the asset's file name as
     * the prefix. The media scanner is asked to index the new file; on a copy failure the partial
     * file is deleted and a toast is shown, but the URI is still returned.
     */
    private Uri exportPhoto(int position, boolean isWallpaper)
    {
        File destinationFile = null;
        Uri imageContentUri = null;
        String imageAssetPath = getPhotoPath(position);
        if (!"".equals(imageAssetPath))
        {
            Uri sourceUri = Uri.parse(imageAssetPath);
            if (sourceUri != null)
            {
                String filename = sourceUri.getLastPathSegment();
                String filenamePrefix = "";
                // The suffix keeps its dot, so for a.jpg a wallpaper copy becomes wallpaper.jpg,
                // or wallpaper1.jpg if that name is taken.
                String filenameSuffix = filename.substring(filename.lastIndexOf("."));

                if (isWallpaper)
                {
                    filenamePrefix = "wallpaper";
                    if (filename != null && !"".equals(filename))
                    {
                        filenameSuffix = filename.substring(filename.lastIndexOf("."));
                    }
                    else
                    {
                        filenameSuffix = ".jpg";
                    }
                }
                else
                {
                    if (filename != null && !"".equals(filename))
                    {
                        filenamePrefix = filename;
                    }
                    else
                    {
                        filenamePrefix = "image";
                        filenameSuffix = ".jpg";
                    }
                }

                File pictureStorageDirectory = null;
                // Older platforms lack the public directory helper, so the Pictures path is built
                // by hand under the external storage root; both branches name the same subfolder.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
                {
                    pictureStorageDirectory = new File(android.os.Environment.getExternalStoragePublicDirectory(
                            android.os.Environment.DIRECTORY_PICTURES), File.separator + "Cross Tattoos");
                }
                else
                {
                    pictureStorageDirectory = new File(android.os.Environment.getExternalStorageDirectory() +
                            File.separator + "Pictures" + File.separator + "Cross Tattoos");
                }

                // Creates the folder and any missing parents before the unique-name check looks
                // inside it.
                if (!pictureStorageDirectory.exists())
                {
                    pictureStorageDirectory.mkdirs();
                }

                String destinationPath = pictureStorageDirectory.getAbsolutePath();
                if (destinationPath != null)
                {
                    destinationPath = uniqueFilePath(destinationPath, filenamePrefix, filenameSuffix);
                }

                if (destinationPath != null)
                {
                    // uniqueFilePath returns a file URI string, so getPath recovers the plain file
                    // system path for the File.
                    imageContentUri = Uri.parse(destinationPath);
                    if (imageContentUri != null)
                    {
                        destinationFile = new File(imageContentUri.getPath());
                    }
                }

                if (destinationFile != null)
                {
                    AssetManager assetManager = getResources().getAssets();
                    AssetFileDescriptor afd;
                    try
                    {
                        // openFd needs the asset stored uncompressed in the package; a compressed
                        // asset makes it throw, which lands in the catch below.
                        afd = assetManager.openFd(imageAssetPath);
                        copyAssetToFile(afd, destinationFile);

                        // The scan request lets the media store pick up the new file, so gallery
                        // apps and the lookup in setAsWallpaper can find it.
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, imageContentUri);
                        sendBroadcast(intent);
                    }
                    catch (IOException ioe)
                    {
                        ioe.printStackTrace();
                        destinationFile.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }

        return imageContentUri;
    }

    /**
     * Returns a file URI for the first free name in the folder: title plus suffix, then title with
     * 1, 2 and so on placed before the suffix. If photo.jpg and photo1.jpg exist, the result ends
     * in photo2.jpg.
     */
    private static String uniqueFilePath(String savePath, String title, String suffix)
    {
        String finalName = title + suffix;
        File file = new File(savePath, finalName);
        // Ensure file is unique
        int n = 0;
        while (file.exists())
        {
            finalName = title + ++n + suffix;
            file = new File(savePath, finalName);
        }

        return "file://" + savePath + File.separator + finalName;
    }

    /**
     * Starts the wallpaper flow. With write storage permission already granted it sets the current
     * page as wallpaper at once; otherwise it asks, first showing an explanation dialog when the
     * platform says one is due. If the user grants it, onRequestPermissionsResult sets the
     * wallpaper; cancelling the dialog ends the flow without a request.
     */
    private void ensureStoragePermission()
    {
        permissionRequestCode = PHOTO_WALLPAPER_PERMISSION;
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
        {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE))
            {
                String message = getString(R.string.file_save_permission_request);
                DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener()
                {
                    public final void onClick(DialogInterface dialog, int which)
                    {
                        switch (which)
                        {
                            case DialogInterface.BUTTON_POSITIVE:
                                ActivityCompat.requestPermissions(Gallery108583_Content.this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        permissionRequestCode);
                                break;
                            case DialogInterface.BUTTON_NEGATIVE:
                                break;
                        }
                    }
                };
                android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
                builder.setMessage(message).setPositiveButton(android.R.string.ok, onClickListener).setNegativeButton(android.R.string.cancel, onClickListener);
                android.support.v7.app.AlertDialog dialog = builder.create();
                dialog.show();
            }
            else
            {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        PHOTO_WALLPAPER_PERMISSION);
            }
        }
        else
        {
            setAsWallpaper(pager.getCurrentItem());
        }
    }

    /**
     * Pushes caption visibility to the fragment at a position, ignoring positions outside the
     * adapter range. instantiateItem returns the fragment already attached for that position or
     * creates one, which also refreshes the adapter's weak map.
     */
    private void updateFragmentCaption(int position, boolean visible, boolean animate)
    {
        if (position >= 0 && position < pagerAdapter.getCount())
        {
            PhotoViewerFragment fragment = (PhotoViewerFragment) pagerAdapter.instantiateItem(pager, position);
            if (fragment != null)
            {
                fragment.setCaptionVisible(visible, animate);
            }
        }
    }

    /**
     * Streams the asset into the file through buffered streams, copying until read returns -1.
     * Both streams are closed in finally, and closing the output flushes its buffered tail, so an
     * exception thrown while closing is also passed on to the caller.
     */
    private static void copyAssetToFile(AssetFileDescriptor afd, File fileToSave) throws IOException
    {
        BufferedInputStream bis = null;
        BufferedOutputStream bos = null;
        try
        {
            byte[] buffer = new byte[8192];
            bis = new BufferedInputStream(afd.createInputStream());
            bos = new BufferedOutputStream(new FileOutputStream(fileToSave));
            int read = -1;
            while ((read = bis.read(buffer)) != -1)
            {
                bos.write(buffer, 0, read);
            }
        }
        catch (IOException ioe)
        {
            ioe.printStackTrace();
            throw ioe;
        }
        finally
        {
            try
            {
                if (bis != null)
                {
                    bis.close();
                }

                if (bos != null)
                {
                    bos.close();
                }
            }
            catch (IOException ioe)
            {
                ioe.printStackTrace();
                throw ioe;
            }
        }
    }

    /**
     * Wraps a send intent for the photo at a position in a chooser, pointing at the app's asset
     * content provider with the asset path appended after the authority. Returns null when sharing
     * is off or the position has no photo, so callers check before starting it.
     */
    private Intent createShareIntent(int position)
    {
        Intent returnIntent = null;

        if (shareEnabled)
        {
            Uri imageContentUri = null;

            Intent shareIntent = null;
            if (shareEnabled)
            {
                shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                // The type is fixed as JPEG whatever the asset's extension.
                shareIntent.setType("image/jpeg");

                String photoPath = getPhotoPath(position);
                if (!"".equals(photoPath))
                {
                    imageContentUri = Uri.parse("content://com.mivorio.dev542273.app686253.provider.FileAssetProvider/" + photoPath);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, imageContentUri);
                }
                else
                {
                    shareIntent = null;
                }
            }
            if (shareIntent != null)
            {
                returnIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
            }
        }
        return returnIntent;
    }

    /**
     * Maps a position to its asset path under the gallery folder, or to the empty string when the
     * position is out of range or the array entry is blank; callers test for the empty string
     * instead of null.
     */
    private String getPhotoPath(int position)
    {
        String photoPath = "";

        String[] photos = getResources().getStringArray(R.array.Gallery108583_photo_files);
        if (position >= 0 && position < photos.length)
        {
            if (!"".equals(photos[position]))
            {
                photoPath = "Gallery108583" + "/" + "gallery_686253_542273_108583" + "/" + photos[position];
            }
        }

        return photoPath;
    }

    /**
     * Sets the photo at a position as wallpaper by one of two routes. Before Gingerbread, without
     * chooser support, the asset stream goes straight to the wallpaper manager. Otherwise the
     * asset is exported, its media store id is looked up by file path or a new row inserted, and
     * an attach-data chooser is started; if no activity handles it, a compat fallback is shown or
     * the direct stream route is used instead.
     */
    private void setAsWallpaper(int position)
    {
        if (wallpaperSupported)
        {
            Uri imageContentUri = null;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperCompat.isChooserSupported())
            {
                // Set the wallpaper directly from the asset stream
                String suppliedWallpaperPath = getPhotoPath(position);
                if (!"".equals(suppliedWallpaperPath))
                {
                    InputStream bis;
                    try
                    {
                        // Raised before the stream is handed over, so the receiver, which may fire
                        // as soon as the wallpaper changes, already sees it set.
                        wallpaperPending = true;
                        bis = getResources().getAssets().open(suppliedWallpaperPath);
                        try
                        {
                            WallpaperManager.getInstance(this).setStream(bis);
                        }
                        finally
                        {
                            // Closed in finally so the asset stream is released even when
                            // setStream throws; that exception still reaches the catch below.
                            bis.close();
                        }
                        getActivityTitleForAnalytics();
                    }
                    catch (IOException ioe)
                    {
                        wallpaperPending = false;
                        Toast toast = Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG);
                        toast.show();
                    }
                }
            }
            else if (wallpaperSupported)
            {
                String path = getPhotoPath(position);
                if (!"".equals(path))
                {
                    // The second argument is the wallpaper flag, true on this branch, so the copy
                    // is named wallpaper plus the asset's extension.
                    Uri exportedUri = exportPhoto(position, wallpaperSupported);
                    File imageFile = new File(exportedUri.getPath());
                    String absoluteImagePath = imageFile.getAbsolutePath();
                    ContentResolver cr = getContentResolver();
                    // Looks for a media store row whose data column equals the exported file's
                    // path; the scan started by exportPhoto may not have finished yet, hence the
                    // insert below when no row is found.
                    Cursor cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            new String[]{MediaStore.Images.Media._ID},
                            MediaStore.Images.Media.DATA + "=? ",
                            new String[]{absoluteImagePath}, null);
                    if (cursor != null && cursor.moveToFirst()) {
                        int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                        // The row URI is the images collection URI with the id appended, so id 42
                        // gives the collection URI followed by /42.
                        imageContentUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + id);
                    } else {
                        // Inserting just the data column registers the file directly; if the copy
                        // left no file, no URI is made and no chooser is started.
                        if (imageFile.exists()) {
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.Images.Media.DATA, absoluteImagePath);
                            imageContentUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        }
                    }
                    if (null != cursor)
                    {
                        cursor.close();
                    }

                    if (imageContentUri != null)
                    {
                        final Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                        intent.setDataAndType(imageContentUri, "image/*");
                        intent.putExtra("mimeType", "image/*");
                        final Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                        // NEW_TASK lets the chosen app run in its own task.
                        chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        getActivityTitleForAnalytics();
                        try
                        {
                            startActivity(chooserIntent);
                        }
                        catch (ActivityNotFoundException anfe)
                        {
                            // Reached when no installed app accepts attach-data requests; the
                            // direct stream route below is the last resort.
                            if (WallpaperCompat.hasFallback())
                            {
                                WallpaperCompat.showFallback(this);
                            }
                            else
                            {
                                try
                                {
                                    if (!"".equals(path))
                                    {
                                        InputStream bis;
                                        try
                                        {
                                            wallpaperPending = true;
                                            bis = getResources().getAssets().open(path);
                                            try
                                            {
                                                WallpaperManager.getInstance(this).setStream(bis);
                                            }
                                            finally
                                            {
                                                bis.close();
                                            }
                                            getActivityTitleForAnalytics();
                                        }
                                        catch (IOException ioe)
                                        {
                                            wallpaperPending = false;
                                            Toast toast = Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG);
                                            toast.show();
                                        }

                                    }
                                }
                                catch (NullPointerException npe)
                                {

                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public final void onPageScrollStateChanged(int state)
    {
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int offsetPixels)
    {
        // While dragging, both the page leaving and the page entering get the current caption
        // state without animation, so a page sliding into view never shows an outdated caption.
        updateFragmentCaption(position, captionsVisible, false);
        updateFragmentCaption(position + 1, captionsVisible, false);
    }

    @Override
    public final void onPageSelected(int position)
    {
        // Resets the pager's activeView before the selected page's caption is synced.
        pager.activeView = null;
        updateFragmentCaption(position, captionsVisible, false);
    }

    @Override
    protected boolean isDetailActivity()
    {
        return true;
    }

    @Override
    protected String getActivityTypeForAnalytics()
    {
        return "Photo";
    }

    @Override
    protected String getActivityTitleForAnalytics()
    {
        return getString(R.string.Gallery108583_activity_title);
    }

    @Override
    protected boolean isToolbarEnabled()
    {
        return true;
    }

    @Override
    protected boolean getHandleCustomWindowColor()
    {
        return false;
    }

    @Override
    protected boolean isParentReachable()
    {
        // Up navigation to a parent is offered only when the theme passes the material style
        // check.
        return themeChecker.isStyle(this, "material");
    }

    @Override
    public String[] getParentClassNamesArray()
    {
        // Class names of possible parent activities come from a shared string array resource.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    public void onBackPressed()
    {
        super.onBackPressed();
    }

    /**
     * Handles the photo context menu by group id: group 1 starts the permission-checked wallpaper
     * flow, group 3 shares the current page, and group 2 is consumed without action. Other groups
     * go to the superclass. The ids match those added in onCreateContextMenu.
     */
    public boolean onContextItemSelected(MenuItem item)
    {
        boolean rv = false;

        int position = pager.getCurrentItem();
        if (position != -1)
        {
            switch (item.getGroupId())
            {
                case 1:
                    if (wallpaperSupported)
                    {
                        ensureStoragePermission();
                    }
                    rv = true;
                    break;

                case 2:
                    rv = true;
                    break;

                case 3:
                    if (shareEnabled)
                    {
                        Intent shareIntent = createShareIntent(position);
                        if (shareIntent != null)
                        {
                            startActivity(shareIntent);
                        }
                    }
                    rv = true;
                    break;

                default:
                    rv = super.onContextItemSelected(item);
                    break;
            }
        }
        else
        {
            rv = super.onContextItemSelected(item);
        }

        return rv;
    }

    /**
     * Caption state and the image cache are set before the adapter is attached, so the fragments
     * the pager builds receive both.
     */
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.Gallery108583_activity_title);

        if (savedInstanceState != null)
        {
            // A recreated activity restores the saved caption choice, defaulting to shown when the
            // key is absent.
            captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        }
        else
        {
            captionsVisible = captionsDefault;
        }

        imageCache = ImageCache.getInstance(this);

        wallpaperReceiver = new WallpaperReceiver();
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, filter);

        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());

        pager = (PhotoViewPager) findViewById(R.id.pager);
        // Converts a 16 dp gap between pages into pixels for the screen density, giving 32 px at
        // density 2.0.
        int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                getResources().getDisplayMetrics());
        pager.setPageMargin(pageMargin);

        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(this);

        if (useIntentIndex)
        {
            int index = -1;
            Bundle data = getIntent().getExtras();
            if (data != null)
            {
                // A missing extra and an explicit -1 both leave the pager on its first page.
                index = data.getInt("index_position", -1);
            }
            if (index != -1)
            {
                // Passing false jumps to the page without the scroll animation.
                pager.setCurrentItem(index, false);
            }
        }

        final LinearLayout contentAdView = (LinearLayout) findViewById(R.id.contentAdLayout);
        AdLoader.loadBanner(this, contentAdView, AdConfig.AdPlacements.CONTENT);
    }

    /**
     * Adds wallpaper under group 1 and share under group 3 only when each feature is on, matching
     * the groups onContextItemSelected checks.
     */
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
    {
        super.onCreateContextMenu(menu, v, menuInfo);

        menu.setHeaderTitle(R.string.photo_context_menu_title);

        if (wallpaperSupported)
        {
            menu.add(1, Menu.NONE, 0, R.string.photo_context_menu_wallpaper);
        }

        if (shareEnabled)
        {
            menu.add(3, Menu.NONE, 0, R.string.photo_context_menu_share);
        }
    }

    /**
     * Inflates the options menu, removes the captions and wallpaper items when those features are
     * off, then adds a share item shown as an icon in the action bar at all times.
     */
    public boolean onCreateOptionsMenu(Menu menu)
    {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.photo_viewer_options_menu, menu);
        if (menu != null)
        {
            if (!captionsDefault)
            {
                menu.removeItem(R.id.captions);
            }
            if (!wallpaperSupported)
            {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }

        if (shareEnabled)
        {
            // The share item is added in code rather than from the menu resource.
            MenuItem shareItem = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
            if (shareItem != null)
            {
                shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                if (shareItem != null)
                {
                    shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                    shareItem.setIcon(R.drawable.ic_share_black_24dp);
                }
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    public void onDestroy()
    {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        unregisterReceiver(wallpaperReceiver);
    }

    /**
     * Wallpaper goes through the permission check, captions flips the shared state and pushes it
     * to live pages, and share starts the chooser for the current page.
     */
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean rv = false;

        switch (item.getItemId())
        {
            case R.id.set_as_wallpaper:
                ensureStoragePermission();
                rv = true;
                break;

            case R.id.captions:
                captionsVisible = !captionsVisible;
                int currentPosition = pager.getCurrentItem();
                // The current page animates the change; the loop below switches other live pages
                // instantly and skips the current one so it is not set twice.
                updateFragmentCaption(currentPosition, captionsVisible, true);
                for (int position = 0; position < pagerAdapter.getCount(); position++)
                {
                    WeakReference<Fragment> fragmentRef = pagerAdapter.fragments.get(position);
                    // A cleared or collected reference yields null and that position is skipped; a
                    // page rebuilt later through getItem receives the current captionsVisible.
                    Fragment genericFragment = (fragmentRef != null) ? fragmentRef.get() : null;
                    PhotoViewerFragment fragment = (genericFragment != null) ? (PhotoViewerFragment) genericFragment : null;
                    if (position != currentPosition && fragment != null)
                    {
                        fragment.setCaptionVisible(captionsVisible, false);
                    }
                }
                rv = true;
                break;

            case R.id.share:
                Intent shareIntent = createShareIntent(pager.getCurrentItem());
                if (shareIntent != null)
                {
                    startActivity(shareIntent);
                }
                rv = true;
                break;

            default:
                rv = super.onOptionsItemSelected(item);
                break;
        }

        return rv;
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        switch (requestCode)
        {
            case PHOTO_WALLPAPER_PERMISSION:
                // The first result must be a grant; an empty result array, as on a cancelled
                // request, leaves the wallpaper unchanged.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    setAsWallpaper(pager.getCurrentItem());
                }
                break;

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState)
    {
        if (savedInstanceState != null)
        {
            // Read before the superclass restores view state, using the same key and default as
            // onCreate.
            captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        if (outState != null)
        {
            // Saved under the key read back by onCreate and onRestoreInstanceState.
            outState.putBoolean("CaptionState", captionsVisible);
        }
    }

    @Override
    protected void onStart()
    {
        super.onStart();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
    }

    @Override
    protected void setContentView()
    {
        // Supplies the layout that must hold the pager and the content ad layout that onCreate
        // looks up by id.
        setContentView(R.layout.photo_main);
    }
}
