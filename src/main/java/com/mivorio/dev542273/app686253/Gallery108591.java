/*
 * Shows a grid of photo thumbnails that are packaged as app assets, and lets the user open, share
 * or set each photo as wallpaper. onCreate sizes square thumbnails from the display, builds a
 * RecyclerView backed by ThumbnailAdapter, and registers a receiver for wallpaper-change
 * broadcasts. Each ThumbnailHolder opens the detail screen on tap and builds a context menu whose
 * item id is the adapter position. onContextItemSelected sends that position either to sharing
 * through a content URI or, once storage-write permission is held, to setAsWallpaper.
 * setAsWallpaper copies the asset into the public Pictures folder, resolves it to a MediaStore URI
 * and offers an attach-data chooser, falling back to streaming the asset into WallpaperManager.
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

public class Gallery108591 extends MivorioActivity {


    private static ThemeChecker themeChecker = new ThemeChecker();
    int styleId = -1;
    private int selectedPosition = -1;
    /**
     * Read once when the activity is constructed; it gates the wallpaper menu entry, the
     * context-menu listener and setAsWallpaper itself.
     */
    private boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();
    private boolean shareEnabled = true;
    /**
     * Set just before an asset is streamed into WallpaperManager, so that WallpaperChangedReceiver
     * only reports success for a change this activity started; it is cleared on failure or after
     * the toast.
     */
    private boolean wallpaperPending = false;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangedReceiver();
    /**
     * Both values stay 0 until onCreate computes them, and ThumbnailHolder reads thumbnailSize, so
     * the adapter must not create holders before that point.
     */
    private int thumbnailSize = 0;
    private int spanCount = 0;
    /**
     * 1 selects a GridLayoutManager with GridSpacingDecoration; 0 or any other value selects a
     * vertical LinearLayoutManager with no decoration.
     */
    private int layoutType = 1;
    private Uri copyAssetToGallery(int item, boolean wallpaper) {
        Uri uri = null;
        String assetPath = getAssetPath(item);
        // An empty asset path means the array has no file for this index, so nothing is copied and
        // null is returned.
        if (!"".equals(assetPath)) {
            Uri photoLocation = Uri.parse(assetPath);
            if (photoLocation != null) {
                File f = null;
                String filename = photoLocation.getLastPathSegment();
                String ext = filename.substring(filename.lastIndexOf("."));
                if (wallpaper) {
                    if (filename == null || "".equals(filename)) {
                        filename = "wallpaper";
                        ext = ".jpg";
                    } else {
                        ext = filename.substring(filename.lastIndexOf("."));
                        filename = "wallpaper";
                    }
                } else if (filename == null || "".equals(filename)) {
                    filename = "image";
                    ext = ".jpg";
                }
                final File localRoot;
                // FROYO and later expose the public Pictures directory directly; older releases
                // build the same path from the external storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    localRoot = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Cross Tattoos");
                } else {
                    localRoot = new File(Environment.getExternalStorageDirectory()+File.separator+"Pictures"+File.separator+"Cross Tattoos");
                }

                // mkdirs creates any missing parent folders; its result is not checked, and a
                // missing folder would surface later as an IOException from the copy.
                if (!localRoot.exists()) {
                    localRoot.mkdirs();
                }
                String filepath = localRoot.getAbsolutePath();
                if (filepath != null) {
                    filepath = uniqueFileUri(filepath, filename, ext);
                }
                if (filepath != null) {
                    uri = Uri.parse(filepath);
                    if (uri != null) {
                        f = new File(uri.getPath());
                    }
                }
                if (f != null) {
                    try {
                        // The asset is read through a file descriptor into the new file, and the
                        // scan broadcast is sent only after the copy succeeds, so the gallery
                        // picks up a complete file.
                        copyStream(getResources().getAssets().openFd(assetPath), f);
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A failed copy can leave a partial file behind; deleting it keeps
                        // half-written images out of the Pictures folder.
                        f.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
        return uri;
    }

    /**
     * Maps a thumbnail index to a relative asset path by looking up the full-size file name in
     * Gallery108591_photo_files. An empty entry yields "", which every caller treats as no photo.
     * item must be a valid index into that array, or the lookup throws
     * ArrayIndexOutOfBoundsException.
     */
    private String getAssetPath(int item) {
        String[] photoFiles = getResources().getStringArray(R.array.Gallery108591_photo_files);
        String path = "";
        if (!"".equals(photoFiles[item])) {
            path = "Gallery108591/gallery_686253_542273_108591/"
                    + photoFiles[item];
        }
        return path;
    }

    private static String uniqueFileUri(String root, String filename, String extension) {
        String file = filename + extension;
        File f = new File(root, file);
        for (int i = 1; f.exists(); i++) {
            file = filename + i + extension;
            f = new File(root, file);
        }
        return "file://"+root+File.separator+file;
    }


    /**
     * Copies the whole asset in 8192-byte chunks through buffered streams. Any read or write error
     * is logged and rethrown so the caller can delete the target file. The input is closed before
     * the output, and closing the buffered output flushes its remaining bytes to the file.
     */
    private static void copyStream(AssetFileDescriptor fd, File f) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            byte[] buffer = new byte[8192];
            int length;
            in = new BufferedInputStream(fd.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(f));
            while ((length = in.read(buffer)) != -1) out.write(buffer, 0, length);
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }
    /**
     * Sets the photo at index item as wallpaper when the wallpaper feature is enabled. On
     * GINGERBREAD and later, or when WallpaperCompat reports chooser support, the asset is copied
     * to the gallery and offered to other apps through an ACTION_ATTACH_DATA chooser. On older
     * systems without a chooser, the asset bytes go straight to WallpaperManager. The caller must
     * already hold storage-write permission, because the chooser path writes to shared storage.
     */
    private void setAsWallpaper(int item) {

        if (wallpaperEnabled) {
            if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) || (WallpaperCompat.isChooserSupported())) {
                if (wallpaperEnabled) {
                    String assetPath = getAssetPath(item);
                    if (!"".equals(assetPath)) {
                        Uri uri = null;
                        Uri fileUri = copyAssetToGallery(item, wallpaperEnabled);
                        final File f = new File(fileUri.getPath());
                        String filePath = f.getAbsolutePath();

                        // Apps handling ACTION_ATTACH_DATA expect a MediaStore content URI, so the
                        // copied file is looked up by its absolute path in the DATA column to find
                        // its row id.
                        Cursor cursor = getContentResolver().query(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                new String[]{android.provider.MediaStore.Images.Media._ID},
                                android.provider.MediaStore.Images.Media.DATA+"=? ",
                                new String[]{filePath}, null);
                        // If the scanner has already indexed the file, the content URI is the
                        // images base URI plus that row id, for example ".../images/media/42".
                        if (cursor != null && cursor.moveToFirst()) {
                            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                            Uri baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                            uri = Uri.withAppendedPath(baseUri, "" + id);
                        } else if (f.exists()) {
                            ContentValues values = new ContentValues();
                            values.put(android.provider.MediaStore.Images.Media.DATA, filePath);
                            uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        }
                        if (cursor != null) cursor.close();

                        if (uri != null) {
                            final Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                            intent.setDataAndType(uri, "image/*");
                            intent.putExtra("mimeType", "image/*");

                            Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                            // The chooser starts in a new task; if no app can take it, the catch
                            // below runs instead.
                            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);


                            getActivityTitleForAnalytics();

                            try {
                                startActivity(chooser);
                            } catch (ActivityNotFoundException e) {

                                // Nothing handles the chooser: use the fallback or set the stream directly
                                if (WallpaperCompat.hasFallback()) {
                                    WallpaperCompat.showFallback(this);
                                } else {
                                    try {
                                        if (!"".equals(assetPath)) {
                                            try {
                                                // The flag is raised before setStream because the
                                                // wallpaper-changed broadcast can arrive once the
                                                // stream is applied, and the receiver only shows its
                                                // toast while the flag is set.
                                                wallpaperPending = true;
                                                InputStream inputStream = getResources().getAssets().open(assetPath);
                                                try {
                                                    WallpaperManager.getInstance(this).setStream(inputStream);
                                                } finally {
                                                    inputStream.close();
                                                }

                                                getActivityTitleForAnalytics();
                                            } catch (IOException e2) {
                                                wallpaperPending = false;
                                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    } catch (NullPointerException e2) {
                                    }
                                }
                            }
                        }
                    }
                }

            } else {
                // Direct path for systems without a chooser: the raw asset stream becomes the
                // wallpaper, with the same pending-flag handshake as the fallback above.
                String assetPath = getAssetPath(item);
                if (!"".equals(assetPath)) {
                    try {
                        wallpaperPending = true;
                        InputStream inputStream = getResources().getAssets().open(assetPath);
                        try {
                            WallpaperManager.getInstance(this).setStream(inputStream);
                        } finally {
                            inputStream.close();
                        }
                        getActivityTitleForAnalytics();
                    } catch (IOException e2) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }
    /**
     * Supplies one square thumbnail per entry of Gallery108591_photo_index_files. Positions line
     * up with the full-size array used by getAssetPath, so a tapped position selects the same
     * photo there.
     */
    public final class ThumbnailAdapter extends RecyclerView.Adapter {
        private Context context;
        private final LayoutInflater inflater;
        private ImageCache imageLoader = null;
        int arrayResId = R.array.Gallery108591_photo_index_files;
        Resources resources = getResources();
        String[] fileNames = resources.getStringArray(arrayResId);

        /**
         * Each holder forwards taps to the detail screen and, when wallpaper or sharing is
         * enabled, provides the long-press context menu.
         */
        public final class ThumbnailHolder extends RecyclerView.ViewHolder
                implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail= null;

            public ThumbnailHolder(View itemView) {
                super(itemView);
                itemView.setOnClickListener(this);
                if (wallpaperEnabled || shareEnabled) {
                    itemView.setOnCreateContextMenuListener(this);
                }
                thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
                if (thumbnail!=null) {
                    // thumbnailSize is the per-column width computed in onCreate, so thumbnails
                    // fill the grid row exactly.
                    ViewGroup.LayoutParams lp = new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize);
                    thumbnail.setLayoutParams(lp);
                }

            }

            @Override
            public final void onClick(View v) {
                // getAdapterPosition can be RecyclerView.NO_POSITION while the list is changing;
                // the value is passed on unchecked as index_position.
                int position = getAdapterPosition(); // item position

                String className = null;
                Class klass = null;
                try {
                    className = "com.mivorio.dev542273.app686253.Gallery108591_Content";
                    // The detail activity is resolved by name at runtime; if the class cannot be
                    // loaded, the exception is swallowed and the tap does nothing.
                    klass = Class.forName(className);

                    Intent intent = new Intent(Gallery108591.this, klass);
                    // CLEAR_TOP reuses an existing detail activity in the task instead of stacking
                    // another copy on top.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("index_position", position);
                    ContentLauncher.launch(Gallery108591.this, intent);
                } catch (ClassNotFoundException ee) {
                }

            }
            @Override
            public final void onCreateContextMenu(ContextMenu menu,
                                                  View view, ContextMenu.ContextMenuInfo extra) {
                // The position is stored as the menu item id, and the group id names the action: 1
                // for wallpaper and 3 for share. onContextItemSelected relies on both values.
                int position = getAdapterPosition(); // item position

                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled) {
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }
        }

        public ThumbnailAdapter(Context context) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
            this.imageLoader = ImageCache.getInstance(context);
        }

        @Override
        public final int getItemCount() {
            return this.fileNames.length;
        }

        /**
         * The asset path is stored as the view's tag before asking ImageCache, which receives an
         * ImageLoadTask for the same view and path. If the cache already has a drawable, it is
         * shown at once and the tag is cleared.
         */
        @Override
        public final void onBindViewHolder(final RecyclerView.ViewHolder holder,
                                           final int position) {

            ThumbnailHolder thb = (ThumbnailHolder) holder;
            if ((thb != null) && (thb.thumbnail != null)) {
                String path = "Gallery108591/gallery_686253_542273_108591/"
                        + fileNames[position];
                ImageLoadTask task = new ImageLoadTask(thb.thumbnail, path);
                thb.thumbnail.setTag(path);
                BitmapDrawable drawable = this.imageLoader.get(path, task);
                if (drawable != null) {
                    thb.thumbnail.setImageDrawable(drawable);
                    thb.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                                int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.index_grid_entry, parent, false);
            return new ThumbnailHolder(v);
        }
    }


    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery108591_activity_title);
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    /**
     * Listens for system wallpaper changes and shows a single success toast when one follows a
     * stream set by this activity, then clears the flag so later changes stay silent.
     */
    private final class WallpaperChangedReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully,
                        Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Request code passed to requestPermissions; it must match the case in
     * onRequestPermissionsResult, which is 2 for wallpaper.
     */
    int permissionRequestCode;
    @Override
    public boolean onContextItemSelected(MenuItem item) {

        // The item id holds the adapter position set in onCreateContextMenu; NO_POSITION means the
        // holder had no valid position, so the event goes to the superclass.
        int position = item.getItemId();
        if (position == RecyclerView.NO_POSITION) {
            return super.onContextItemSelected(item);
        }

        switch (item.getGroupId()) {
            // When wallpaper is disabled, control falls into case 2, which only breaks, so the
            // item is still reported as handled.
            case 1: // Wallpaper
                if (wallpaperEnabled) {
                    permissionRequestCode = 2;
                    // The position is kept in a field because permission results arrive later in
                    // onRequestPermissionsResult, which needs to know which photo to use.
                    pendingItemId = position;
                    if (ContextCompat.checkSelfPermission(this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                        // If the user has denied the permission before, an explanation dialog is
                        // shown first; only its OK button makes the permission request, and Cancel
                        // closes the dialog with no further action.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            String message = getString(R.string.file_save_permission_request);
                            DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    switch (which) {
                                        case DialogInterface.BUTTON_POSITIVE:
                                            ActivityCompat.requestPermissions(Gallery108591.this,
                                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                    permissionRequestCode);
                                            break;

                                    }
                                }
                            };
                            new android.support.v7.app.AlertDialog.Builder(this)
                                    .setMessage(message)
                                    .setPositiveButton(android.R.string.ok, clickListener)
                                    .setNegativeButton(android.R.string.cancel, clickListener)
                                    .create()
                                    .show();
                        } else {
                            ActivityCompat.requestPermissions(this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    permissionRequestCode);
                        }
                    } else {
                        setAsWallpaper(pendingItemId);
                    }

                    break;
                }
            case 2:


                break;
            // Shares the original asset without copying it: the stream extra is a content URI
            // under the app's FileAssetProvider authority followed by the relative asset path,
            // wrapped in a chooser. An empty asset path leaves shareIntent null, so nothing
            // starts.
            case 3: // Share
                Intent shareIntent = null;
                if (shareEnabled) {
                    shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("image/jpeg");
                    String assetPath = getAssetPath(position);
                    if (!"".equals(assetPath)) {
                        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev542273.app686253.provider.FileAssetProvider/" + assetPath));
                        shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
                    } else {
                        shareIntent = null;
                    }
                }
                if (shareIntent != null) {
                    startActivity(shareIntent);
                }
                break;
            default:
                return super.onContextItemSelected(item);
        }
        return true;
    }

    /**
     * Adapter position waiting for a wallpaper permission result; it is written before each
     * permission check.
     */
    private int pendingItemId;

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            // The permission request for wallpaper used code 2, so this case resumes
            // setAsWallpaper with the saved position, but only when the first result is a grant.
            case 2: { // Set as wallpaper
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setAsWallpaper(pendingItemId);
                }
                break;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    ThumbnailAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy; the two calls must stay paired, or
        // unregisterReceiver throws for a receiver that was never registered.
        IntentFilter wallpaperIntentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, wallpaperIntentFilter);
        // -1 means no style id has been loaded yet.
        if (styleId == -1) {
            styleId = ConfigReader.getStyleId(this);
        }

        {
            setToolbarTitle(R.string.Gallery108591_activity_title);
        }

        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        if (recyclerView!=null) {


            // Thumbnails are made square, and the grid is made to have enough columns that they
            // exactly fill the screen width.
            Display display = ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

            // Example: a 1000x1500 display gives min(333, 500) = 333, then 1000/333 = 3 columns.
            // Since 3 is less than 1000/333.0 ≈ 3.003, the count rounds up to 4, and the final
            // size is 1000/4 = 250. On a 1080x1920 display the division is exact, giving 3 columns
            // of 360.
            thumbnailSize = Math.min(display.getWidth()/3, display.getHeight()/3);
            spanCount = display.getWidth()/ thumbnailSize;
            if (spanCount < (double) display.getWidth()/ thumbnailSize) spanCount =spanCount+1;
            thumbnailSize = display.getWidth()/ spanCount;

            // Item size does not depend on adapter contents, so RecyclerView can skip re-measuring
            // itself when items change.
            recyclerView.setHasFixedSize(true);
            switch (layoutType) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, spanCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }
            recyclerView.setLayoutManager(layoutManager);
            adapter = new ThumbnailAdapter(this);
            if (layoutType == 1) {
                recyclerView.addItemDecoration(new GridSpacingDecoration(this));
            }
            recyclerView.setAdapter(adapter);
        }
        // The banner container is handed to AdLoader for the content placement, whether or not the
        // grid was found.
        LinearLayout customAdBannerLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
        AdLoader.loadBanner(this, customAdBannerLayout, AdConfig.AdPlacements.CONTENT);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();


        // Balances the registerReceiver call in onCreate.
        unregisterReceiver(wallpaperReceiver);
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
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Supplies the layout that provides R.id.recycler and R.id.contentAdLayout, which onCreate
     * looks up.
     */
    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }


    /**
     * Up navigation to a parent screen is offered only when the configured style is "material".
     */
    @Override
    protected boolean isParentReachable() {
        return themeChecker.isStyle(this, "material");
    }

    /**
     * Parent activity class names come from a string resource array.
     */
    @Override
    public String[] getParentClassNamesArray() {
            return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
