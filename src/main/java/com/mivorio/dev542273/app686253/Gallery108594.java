/*
 * Shows a grid of photo thumbnails read from app assets and lets the user open a photo, share it
 * or set it as wallpaper. The adapter draws thumbnails listed in one string array, while the
 * wallpaper and share actions resolve full images by the same position in a second array through
 * getPhotoPath. A long press builds a context menu whose item id is the adapter position and whose
 * group id is the action. onContextItemSelected decodes that pair, and for wallpaper it first
 * clears the storage permission, resuming in onRequestPermissionsResult through pendingItemId.
 * setWallpaper either streams the asset straight into WallpaperManager or copies it to public
 * storage and offers it to other apps, with wallpaperPending linking a direct set to the toast
 * shown by the broadcast receiver.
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

/**
 * Activity built on MivorioActivity, filling in its hooks for toolbar, analytics, parent
 * navigation and layout, and adding the photo grid and its context actions.
 */
public class Gallery108594 extends MivorioActivity {
	/**
	 * Static, so one checker is shared by every instance; only isParentReachable uses it.
	 */
	private static ThemeChecker themeChecker = new ThemeChecker();
    /**
     * -1 means the style has not been read yet; onCreate fills it from ConfigReader once.
     */
    int styleId = -1;
	
	private int savedIndex = -1;
	/**
	 * Read once per instance when it is constructed; it gates the context menu entry, the
	 * long-press listener and all of setWallpaper.
	 */
	private boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();
	private boolean shareEnabled = true;
	
	/**
	 * Set just before a direct WallpaperManager.setStream call and cleared on success by the
	 * receiver or on IOException, so the success toast follows only direct sets. The chooser route
	 * never sets it.
	 */
	private boolean wallpaperPending = false;
	/**
	 * Registered in onCreate and unregistered in onDestroy, so it lives for the whole activity
	 * lifetime.
	 */
	private final BroadcastReceiver wallpaperReceiver = new WallpaperChangedReceiver();
    
    @Override
	protected boolean isParentReachable() {
		// The parent is reachable only when the theme checker reports the "material" style.
		return themeChecker.isStyle(this, "material");
	}

	@Override
	protected boolean isDetailActivity() {
		return false;
	}

	/**
	 * Inner class rather than static so it can read and reset the outer wallpaperPending flag on
	 * each wallpaper-changed broadcast.
	 */
	private final class WallpaperChangedReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if( wallpaperPending ) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}
	
	/**
	 * Takes one of two routes: stream the asset directly into WallpaperManager, or copy it to
	 * external storage, find or create its MediaStore row and let the user pick a handler through
	 * an ATTACH_DATA chooser.
	 */
	private void setWallpaper(int index) {
		if( wallpaperEnabled ) {

            // Direct route, used only on builds below Gingerbread when WallpaperCompat reports no
            // chooser support.
            if( Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperCompat.isChooserSupported() ) {
                String path = getPhotoPath(index);
                // An empty path means the photo array has no file at this index, so nothing
                // happens.
                if( !path.equals("") ) {
                    try {
                        // Set before setStream so the wallpaper-changed broadcast that follows
                        // finds the flag already raised.
                        wallpaperPending = true;
                        InputStream inputStream = getResources().getAssets().open(path);
                        WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                        try {
                            wallpaperManager.setStream(inputStream);
                        } finally {
                            inputStream.close();
                        }
                        getActivityTitleForAnalytics();
                    } catch (IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            } else if( wallpaperEnabled ) {
                String path = getPhotoPath(index);
                if( !path.equals("") ) {
                    Uri uri = prepareImageUri(index, wallpaperEnabled);
                    File file = new File(uri.getPath());
                    boolean success = false;
                    String filePath = file.getAbsolutePath();
                    ContentResolver cr = getContentResolver();
                    // Looks for an existing MediaStore row whose DATA column equals the copied
                    // file's absolute path.
                    Cursor c = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID},
                            MediaStore.Images.Media.DATA + "=? ",
                            new String[]{filePath}, null);
                    if (c != null && c.moveToFirst()) {
                        // A found row yields a content URI with the id appended; for example, id
                        // 42 gives the external images URI followed by /42.
                        int id = c.getInt(c.getColumnIndex(MediaStore.MediaColumns._ID));
                        uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                        success = true;
                    } else if (file.exists()) {
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Images.Media.DATA, filePath);
                        uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        success = uri != null;
                    }
                    // The cursor is closed after both branches, whether or not a row was found.
                    if (c != null) c.close();

                    if (success) {
                        // ATTACH_DATA offers the image to any app that can use it, such as a
                        // wallpaper setter; the MIME type is set on the intent and repeated as an
                        // extra.
                        Intent wallpaperIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                        wallpaperIntent.setDataAndType(uri, "image/*");
                        wallpaperIntent.putExtra("mimeType", "image/*");

                        Intent chooser = Intent.createChooser(
                                wallpaperIntent,
                                getString(R.string.set_as_chooser_title));

                        // NEW_TASK lets the chosen handler start in its own task.
                        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        getActivityTitleForAnalytics();

                        try {
                            startActivity(chooser);
                        } catch( ActivityNotFoundException e ) {
                            // With no activity able to take the chooser, WallpaperCompat's
                            // fallback is shown if it has one; otherwise the asset is streamed
                            // directly, as on the old-build route.
                            if(WallpaperCompat.hasFallback()) {
                                WallpaperCompat.showFallback(this);
                            } else {
                                try {
                                    if( !path.equals("") ) {
                                        try {
                                            wallpaperPending = true;
                                            InputStream inputStream = getResources().getAssets().open(path);
                                            WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                                            try {
                                                wallpaperManager.setStream(inputStream);
                                            } finally {
                                                inputStream.close();
                                            }
                                            getActivityTitleForAnalytics();
                                        } catch (IOException e1) {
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
		}
	}
	
	/**
	 * Streams the asset into dest through an 8 KB buffer, looping until read returns -1; a
	 * 20,000-byte asset might take reads of 8192, 8192 and 3616 bytes. Read, write and close
	 * errors are logged and rethrown to the caller. The output is flushed only when the buffered
	 * stream closes, so dest is complete only after the finally block has run.
	 */
	private static void copyAsset(AssetFileDescriptor assetFd, File dest) throws IOException {
		BufferedOutputStream outStream=null;
		BufferedInputStream inStream=null;
		try {
			byte[] buffer = new byte[8*1024];
			inStream = new BufferedInputStream(assetFd.createInputStream());
			outStream = new BufferedOutputStream(new FileOutputStream(dest));
			int cnt;
			while( (cnt = inStream.read(buffer)) != -1 ) {
				outStream.write(buffer, 0, cnt);
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			try {
				if( inStream != null ) {
					inStream.close();
				}
				if( outStream != null ) {
					outStream.close();
				}
			} catch (IOException closeException) {
				closeException.printStackTrace();
                throw closeException;
			}
		}
	}

	private static String uniqueFileUri(String dir, String base, String extension) {
		String name = base + extension;
		File file = new File(dir, name);
		int index = 0;
		while( file.exists() ) {
			name = base + (++index) + extension;
			file = new File(dir, name);   
		}

		return "file://" + dir + File.separator + name;
	}

	/**
	 * Maps a position to an asset path through the photo_files array. An empty entry gives "",
	 * which callers treat as "no photo", and an index past the array's end throws.
	 */
	private String getPhotoPath(int index) {
		String[] photoFiles = getResources().getStringArray(R.array.Gallery108594_photo_files);
		return !"".equals(photoFiles[index]) ? "Gallery108594/gallery_686253_542273_108594/" + photoFiles[index] : "";
	}
	
	private Uri prepareImageUri(int photoIdx, boolean forWallpaper) {
		Uri uri = null;

		String assetPath = getPhotoPath(photoIdx);
		if( !"".equals(assetPath) ) {
			uri = Uri.parse(assetPath);

			if( uri != null ) {
				File file = null;
				
				String fileName = uri.getLastPathSegment();
				// The extension keeps its leading dot. Asset names must contain a dot, because
				// lastIndexOf returns -1 otherwise and substring throws.
				String extension = fileName.substring(fileName.lastIndexOf("."));
				// With forWallpaper, the base name becomes "wallpaper" and the asset's extension is
				// kept. For example, an asset ending in .png becomes wallpaper.png or
				// wallpaper1.png.
				if( forWallpaper ) {
					if( fileName != null && !"".equals(fileName) ) {
						extension = fileName.substring(fileName.lastIndexOf("."));
						fileName = "wallpaper";
					} else {
                		fileName = "wallpaper";
                		extension = ".jpg";
                	}
				} else {
                	// Without forWallpaper the asset's own name and extension are kept, so
                	// uniqueFileUri numbers repeats such as photo1.jpg.
                	if( fileName == null || "".equals(fileName) ) {
                		fileName = "image";
                		extension = ".jpg";
                	}
				}
				
                File photoDir;
				// Froyo and later use the public Pictures directory, and older builds assemble the
				// same path under the storage root by hand. Both end in the same named subfolder.
				if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO ) {
					photoDir = new File(
							Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
							File.separator + "Cross Tattoos");
				} else {
					File homeDir = Environment.getExternalStorageDirectory();
					photoDir = new File(homeDir + File.separator + "Pictures" + File.separator + "Cross Tattoos");
				}
				
				// The folder is created on first use, and the result of mkdirs is not checked.
				if( !photoDir.exists() ) {
					photoDir.mkdirs();
				}
				
				String photoDirStr = photoDir.getAbsolutePath();
				String filenameStr = null;
				if( photoDirStr != null ) {
					filenameStr = uniqueFileUri(photoDirStr, fileName, extension);
				}
				
				if( filenameStr != null ) {
					// The File is rebuilt from the parsed URI, so the copy target and the returned
					// URI always name the same path.
					uri = Uri.parse(filenameStr);
					if( uri != null ) {
						file = new File(uri.getPath());
					}
				} else {
					uri = null;
				}
				
				// A failed copy is logged, removed and reported, and the URI is still returned.
				if( file != null ) {
					AssetFileDescriptor assetFd = null;
					try {
						assetFd = getResources().getAssets().openFd(assetPath);
						copyAsset(assetFd, file);
						// Asks the media scanner to index the new file. The scan is asynchronous,
						// so setWallpaper's MediaStore query may not find the row yet, and its
						// insert branch covers that case.
						Intent mediaIndexIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
						sendBroadcast(mediaIndexIntent);
					} catch (IOException e) {
						e.printStackTrace();
						file.delete();
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			}
		}
		return uri;
	}
	

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected String getActivityTitleForAnalytics() {
		// Also serves as the toolbar title source, since onCreate sets the same string resource.
		return getString(R.string.Gallery108594_activity_title);
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo Index";
	}

	@Override
	public String[] getParentClassNamesArray() {
		// Parent activity classes for up-navigation come from a shared resource array.
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}
	
	@Override
	protected void setContentView() {
		setContentView(R.layout.photo_index_main);
	}
	

	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	public void onBackPressed() {
        super.onBackPressed();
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
	
	PhotoAdapter adapter;
	protected RecyclerView recyclerView;
	protected RecyclerView.LayoutManager layoutManager;
    /**
     * thumbnailSize and columnCount are computed in onCreate before the adapter exists; view
     * holders read thumbnailSize when they are created.
     */
    private int thumbnailSize = 0;
    private int columnCount = 0;
    // 0 = list, 1 = grid
    private int layoutType = 1;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, wallpaperFilter);

		if( styleId == -1 ) {
			styleId = ConfigReader.getStyleId(this);
		}

        setToolbarTitle(R.string.Gallery108594_activity_title);
		
		recyclerView = (RecyclerView)findViewById(R.id.recycler);
		if (recyclerView != null) {
			// Calculate the size of the icons
			WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();
			// Thumbnails start at a third of the smaller screen side, and the column count is
			// rounded up so whole columns fill the width. For example, with a 1000x1920 display
			// the start is 333, 1000/333 = 3 but 3 < 3.003, so there are 4 columns and the size
			// becomes 1000/4 = 250. On a 1080x1920 display the result is 3 columns of 360.
			thumbnailSize = Math.min(display.getWidth()/3, display.getHeight()/3);
			
			columnCount = display.getWidth() / thumbnailSize;
			if( columnCount < (((double)display.getWidth())/thumbnailSize) ) {
				columnCount++;
			}
			thumbnailSize = display.getWidth() / columnCount;
			
			recyclerView.setHasFixedSize(true);

            // layoutType is fixed at 1 here, so the grid manager is the one used; the linear cases
            // serve other values.
            switch( layoutType ) {
                case 1:
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }
			recyclerView.setLayoutManager(layoutManager);
			
			adapter = new PhotoAdapter(this);

            if( layoutType == 1 ) {
                // Spacing decoration is added only for the grid layout.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this));
            }
			recyclerView.setAdapter(adapter);
		}

        LinearLayout contentAdLayout = (LinearLayout)findViewById(R.id.contentAdLayout);
        // Loads a banner ad into the content ad container below the grid.
        AdLoader.loadBanner(this, contentAdLayout, AdConfig.AdPlacements.CONTENT);
    }
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; the receiver must be unregistered before the
        // activity is gone.
        unregisterReceiver(wallpaperReceiver);
    }
	
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
	    return super.onOptionsItemSelected(item);
	}
	
	
	/**
	 * Context items carry the adapter position as item id and the action as group id: 1 is
	 * wallpaper, 3 is share and 2 is consumed with no action. Any other group goes to the
	 * superclass.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {

        boolean consumed = false;
		int photoIdx = item.getItemId();
		if( photoIdx != RecyclerView.NO_POSITION ) {
            switch(item.getGroupId()) {
                case 1:
                    if( wallpaperEnabled ) {
                        // Request code 2 and the photo index are stored so that
                        // onRequestPermissionsResult can resume the same wallpaper request after
                        // the user answers.
                        permissionRequestCode = 2;
                        pendingItemId = photoIdx;
                        if( ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                != PackageManager.PERMISSION_GRANTED ) {

                            // When Android asks for a rationale, a dialog explains the need first.
                            // Only OK requests the permission, and Cancel leaves nothing running.
                            if( ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) ) {
                                String prompt = getString(R.string.file_save_permission_request);
                                DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        switch( i ) {
                                            case DialogInterface.BUTTON_POSITIVE:
                                                ActivityCompat.requestPermissions(Gallery108594.this,
                                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                        permissionRequestCode);
                                        }
                                    }
                                };
                                android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this)
                                        .setMessage(prompt)
                                        .setPositiveButton(android.R.string.ok, onClickListener)
                                        .setNegativeButton(android.R.string.cancel, onClickListener);
                                builder.create().show();
                            } else {
                                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                            }

                        } else {
                            // With the permission already granted, the wallpaper is set at once.
                            setWallpaper(pendingItemId);
                        }
                    }
                    consumed = true;
                    break;
                case 2:
                    consumed = true;
                    break;
                case 3:
                    if( shareEnabled ) {
                        Intent shareIntent = null;
                        if( shareEnabled ) {
                            shareIntent = new Intent(Intent.ACTION_SEND);
                            shareIntent.setType("image/jpeg");

                            // The share URI is the asset path under the app's FileAssetProvider
                            // authority, so no file is copied; the type is image/jpeg whatever the
                            // extension. An empty path leaves shareIntent null and nothing starts.
                            String path = getPhotoPath(photoIdx);
                            if( !"".equals(path) ) {
                                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev542273.app686253.provider.FileAssetProvider/" + path));
                                shareIntent = Intent.createChooser(shareIntent, this.getString(R.string.share_using));
                            } else {
                                shareIntent = null;
                            }

                        }
                        if( shareIntent != null ) {
                            startActivity(shareIntent);
                        }
                    }
                    consumed = true;
                    break;
            }
		}
        return consumed ? true : super.onContextItemSelected(item);
	}

	/**
	 * Its item count comes from photo_index_files, while actions resolve images through
	 * photo_files by the same position, so both arrays must list the photos in matching order.
	 */
	public final class PhotoAdapter extends RecyclerView.Adapter {

		private final LayoutInflater inflater;
		private Context context;
        private ImageCache imageLoader = null;

        /**
         * Field initializers run before the constructor body and use the outer activity's
         * resources.
         */
        int indexFilesRes = R.array.Gallery108594_photo_index_files;
        Resources resources = getResources();
        String[] photoIndexFiles = resources.getStringArray(indexFilesRes);

		/**
		 * Constructor for our adapter
		 * @param context The context
		 */
		public PhotoAdapter(Context context) {
			super();
			this.context = context;
			inflater = LayoutInflater.from(context);
            // Thumbnails are fetched through the shared ImageCache instance for this context.
            imageLoader = ImageCache.getInstance(context);
		}
		
		public final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {

			ImageView thumbnail = null;

			
			/**
			 * Constructor for each view holder
			 * @param view The item view holding the thumbnail
			 */
			public PhotoViewHolder(View view) {
				super(view);
                view.setOnClickListener(this);
                // The long-press menu is attached only when at least one of the two actions is
                // enabled.
                if( wallpaperEnabled || shareEnabled ) {
                    view.setOnCreateContextMenuListener(this);
                }
				thumbnail = (ImageView)view.findViewById(R.id.thumbnail);
				if( thumbnail != null ) {
					// Each thumbnail is a square sized from the outer activity's thumbnailSize.
					thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
				}
			}

            @Override
            public void onClick(View view) {
                // getAdapterPosition can be NO_POSITION while the item is changing, and that value
                // is passed through unchanged as the intent extra.
                final int position = getAdapterPosition();
                Class<?> galleryContent;
                try {
                    // The content activity is looked up by name; if the class is absent, the tap
                    // does nothing.
                    galleryContent = Class.forName("com.mivorio.dev542273.app686253.Gallery108594_Content");
                    Intent contentIntent = new Intent(Gallery108594.this, galleryContent);
                    // CLEAR_TOP reuses an existing content activity in the back stack instead of
                    // stacking another copy.
                    contentIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    contentIntent.putExtra("index_position", position);
                    ContentLauncher.launch(Gallery108594.this, contentIntent);
                } catch (ClassNotFoundException e) {
                }
            }

			@Override
			public void onCreateContextMenu(ContextMenu menu, View view,
					ContextMenu.ContextMenuInfo menuInfo) {
                final int position = getAdapterPosition();
				menu.setHeaderTitle(R.string.photo_context_menu_title);
				if( wallpaperEnabled ) {
					// The group and item ids written here are the ones decoded by
					// onContextItemSelected.
					menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
				}
				if( shareEnabled ) {
					menu.add(3, position, 0, R.string.photo_context_menu_share);
				}
			}

		}

		@Override
		public final int getItemCount() {
			return photoIndexFiles.length;
		}

		@Override
		public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder,
				int position) {
			PhotoViewHolder holder = (PhotoViewHolder)viewHolder;
			if( holder != null && holder.thumbnail != null ) {
				String path = "Gallery108594/gallery_686253_542273_108594/" + photoIndexFiles[position];
                ImageLoadTask task = new ImageLoadTask(holder.thumbnail, path);
                // The tag records which path the view is waiting for. A cache hit sets the image
                // at once and clears the tag.
                holder.thumbnail.setTag(path);
                BitmapDrawable bitmap = imageLoader.get(path, task);
                if( bitmap != null ) {
                    holder.thumbnail.setImageDrawable(bitmap);
                    holder.thumbnail.setTag(null);
                }
			}
		}

		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(
				ViewGroup viewGroup,
				int viewType) {
			LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
			// The view is inflated against the parent for layout params but not attached, since
			// RecyclerView attaches it.
			View view = inflater.inflate(R.layout.index_grid_entry, viewGroup, false);
			
			return new PhotoViewHolder(view);
		}
	}

    /**
     * Holds the request code used for the rationale dialog's request; it is set to 2 before each
     * wallpaper permission flow.
     */
    int permissionRequestCode;
    private int pendingItemId;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2: {
                // grantResults can be empty when the request is interrupted, and only the first
                // result matters because one permission was requested. On grant the stored photo
                // is set as wallpaper.
                if( grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED ) {
                    setWallpaper(pendingItemId);
                }
                return;
            }
            default:
                // Codes other than 2 go to the superclass, which may have issued its own requests.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
