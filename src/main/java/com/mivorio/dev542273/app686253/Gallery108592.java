/*
 * Shows bundled photo assets as a grid of square thumbnails, opens a detail screen when one is
 * tapped, and offers a long-press menu to set a photo as wallpaper or share it. onCreate sizes the
 * thumbnails from the display and wires a RecyclerView to PhotoAdapter, which loads each thumbnail
 * through a shared image cache keyed by asset path. Each context-menu item carries the adapter
 * position as its item id and the action as its group id, and onContextItemSelected dispatches on
 * them. For wallpaper, the position is parked in pendingPosition across the storage permission
 * request, and setWallpaper then copies the asset into public Pictures storage, resolves a
 * MediaStore URI and launches a "set as" chooser, falling back to WallpaperManager. The
 * wallpaperPending flag links the WallpaperManager paths to the broadcast receiver that shows the
 * success toast.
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
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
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

public class Gallery108592 extends MivorioActivity {

    /**
     * One checker is shared by every instance; it is used only by isParentReachable to test for
     * the "material" style.
     */
    private static MivorioActivity.ThemeChecker themeChecker = new MivorioActivity.ThemeChecker();
	
	/**
	 * Registered in onCreate and unregistered in onDestroy, so it only hears wallpaper changes
	 * while this activity exists; changes made while wallpaperPending is false produce no toast.
	 */
	private final class WallpaperSetReceiver extends BroadcastReceiver {

		private WallpaperSetReceiver() {
		}
		
		@Override
		public final void onReceive(Context context, Intent intent) {
			if (Gallery108592.this.wallpaperPending) {
				// If we get this broadcast and we're waiting for a wallpaper change
				// then we have had success, so display a toast and reset the flag.
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				Gallery108592.this.wallpaperPending = false;
			}
		}
		
	}

	/**
	 * Item count and file names come from photoFiles, which is read once when the adapter is
	 * built, so later resource changes are not picked up until a new adapter is created.
	 */
	public final class PhotoAdapter extends RecyclerView.Adapter {

    	private Context context;
        private final LayoutInflater inflater;
        		
		private ImageCache imageCache = null;
		
		/**
		 * The index array drives the thumbnails, while assetPath reads Gallery108592_photo_files;
		 * the same position indexes both, so the two arrays must keep the same order and length
		 * for share and wallpaper to act on the tapped photo.
		 */
		int photoFilesArrayId = R.array.Gallery108592_photo_index_files;
		Resources resources = Gallery108592.this.getResources();
		String[] photoFiles = resources.getStringArray(photoFilesArrayId);

		public final class PhotoHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
        	ImageView thumbnail = null;
        	
        	public PhotoHolder(View view) {
        		super(view);
        		
        	    view.setOnClickListener(this);

        	    // The listener is attached only when at least one action is enabled, so a long
        	    // press never shows a menu holding just a title.
        	    if (wallpaperEnabled || shareEnabled)
        	    	view.setOnCreateContextMenuListener(this);
        	    
        	    thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
        	    // Thumbnails are forced square at thumbnailSize, which onCreate computes before
        	    // the adapter is attached, so views created later already see the final size.
        	    if (thumbnail != null)
        	    	thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
        	}
        	
        	@Override
        	public final void onClick(View view) {
        		// getAdapterPosition can return RecyclerView.NO_POSITION when the item is no
        		// longer bound; the value is passed on unchanged.
        		int position = getAdapterPosition();
    
        		// Send an intent to display the content looking at the details of this
        		// photo. Default behaviour should be to display the details of the first
        		// photo in the equivalent Photo Index grid but this will cause it to
        		// display the details of the photo clicked on from the grid.
        		try {
    				// The detail activity is looked up by name at run time; if the class is
    				// absent, the exception below is swallowed and the tap does nothing.
    				Class<?> clz = Class.forName("com.mivorio.dev542273.app686253.Gallery108592_Content");
					Intent i = new Intent(Gallery108592.this, clz);
					// With CLEAR_TOP, an existing detail activity in the task is brought forward
					// with the activities above it removed, instead of another copy being stacked.
					i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					i.putExtra("index_position", position);
					ContentLauncher.launch(Gallery108592.this, i);
				} catch (ClassNotFoundException e) { /* Content activity not available. */	}
        	}
            
            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
				// The position becomes the menu item id and the group id encodes the action (1
				// wallpaper, 3 share); onContextItemSelected decodes both.
				int position = getAdapterPosition();
				
			    menu.setHeaderTitle(R.string.photo_context_menu_title);
			    if (wallpaperEnabled)
			    	menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
			    if (shareEnabled)
			    	menu.add(3, position, 0, R.string.photo_context_menu_share);
            }
        }
		
		/**
	     * Initialize the PhotoAdapter.
	     * 
	     * @param context The current context.
	     */
	    public PhotoAdapter(Context context) {
	    	this.context = context;
	        inflater = LayoutInflater.from(context);
	        
	        // The cache comes from a shared getInstance, so thumbnails loaded here can be reused
	        // by other screens that use the same keys.
	        imageCache = ImageCache.getInstance(context);
	    }
		
	    @Override
	    public final int getItemCount() {
	        return photoFiles.length;
	    }
	    
	    @Override
	    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
	        // Every holder comes from onCreateViewHolder, which only ever creates PhotoHolder, so
	        // the cast holds.
	        PhotoHolder photoViewHolder = (PhotoHolder) holder;
	        
	        if (photoViewHolder != null && photoViewHolder.thumbnail != null) {
	    		// The key is the full asset path, built with the same prefix as assetPath; a file
	    		// "a.jpg" gives "Gallery108592/gallery_686253_542273_108592/a.jpg".
	    		final String imageKey = "Gallery108592/gallery_686253_542273_108592/" + photoFiles[position];
	    		ImageLoadTask task = new ImageLoadTask(photoViewHolder.thumbnail, imageKey);
	    		// The tag records which key this view is waiting for; on a cache hit the drawable
	    		// is set at once and the tag is cleared because nothing is pending.
	    		photoViewHolder.thumbnail.setTag(imageKey);
	    		BitmapDrawable bitmap = imageCache.get(imageKey, task);
	    		if (bitmap != null) {
	    			photoViewHolder.thumbnail.setImageDrawable(bitmap);
	    			photoViewHolder.thumbnail.setTag(null);
	    		}
	    	}
	    }
	    
	    /**
	     * Inflate a new view and wrap it in a holder.
	     *
	     * @param parent ViewGroup holding the view.
	     * @param viewType Type of the view.
	     */
	    @Override
	    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
	    	// attachToRoot is false because RecyclerView attaches the item view itself.
	    	View view = LayoutInflater
						    	.from(parent.getContext())
						    	.inflate(R.layout.index_grid_entry, parent, false);
	    	
	        return new PhotoHolder(view);
	    }
    }
	
	/**
	 * -1 marks "not yet read"; onCreate fetches the style id only while it still holds this value.
	 */
	int styleId = -1;
	/**
	 * Holds the tapped position between the permission request and onRequestPermissionsResult,
	 * which receives no position of its own.
	 */
	private int pendingPosition;
	/**
	 * Set to 2 before requesting storage permission; onRequestPermissionsResult matches the same
	 * value.
	 */
	int permissionRequestCode;
	private int lastPhotoIndexPosition = -1;

	/**
	 * Evaluated once when the activity object is constructed.
	 */
	private boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();
	private boolean shareEnabled = true;
    private boolean wallpaperPending = false;
    
    private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();

    private int thumbnailSize = 0;
    private int columnCount = 0;
    // 0 = list, 1 = grid
    private int layoutMode = 1;
    
    protected RecyclerView recyclerView;
    PhotoAdapter photoAdapter;
    protected RecyclerView.LayoutManager layoutManager;
	
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Registration here pairs with unregisterReceiver in onDestroy; removing either side would
		// leak the receiver or fail at teardown.
		IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        this.registerReceiver(wallpaperReceiver, wallpaperFilter);

        if (styleId == -1) {
	        styleId = ConfigReader.getStyleId(this);
        }
        
        setToolbarTitle(R.string.Gallery108592_activity_title);
        
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        if (recyclerView != null) {
    		// determine the number of columns of thumbnails that are best displayed based upon the size of
    		// the display and a preferred thumbnail size.
    		Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
    		// Thumbnail size starts at a third of the shorter side; on a 1080x1920 display
    		// min(360, 640) gives 360, and 1080/360 gives 3 columns.
    		thumbnailSize = Math.min(((display.getWidth() / 3)), (display.getHeight() / 3));
    		columnCount = display.getWidth() / thumbnailSize;
    		// Integer division drops the remainder, so the double comparison adds a column when
    		// the width is not an exact multiple; on a 1000-pixel width, 333 fits 3 times but
    		// 1000/333.0 is about 3.003, so 4 columns of 250 pixels result.
    		if (columnCount < (double) display.getWidth() / thumbnailSize) {
    			columnCount++;
    		}
    		
    		// Adjust the size of each thumbnail to display the approximate number of columns.
    		thumbnailSize = display.getWidth() / columnCount;
    		
        	recyclerView.setHasFixedSize(true);
        	
        	// layoutMode is 1, so a grid with columnCount spans is used; any unknown mode falls
        	// back to a vertical list.
        	switch (layoutMode) {
        	case 0 :
        		layoutManager = new LinearLayoutManager(this);
        		break;
        	case 1 :
        		layoutManager = new GridLayoutManager(this, columnCount);
        		break;
        	default :
        		layoutManager = new LinearLayoutManager(this);
        		break;
        	}
        	
        	recyclerView.setLayoutManager(layoutManager);

        	photoAdapter = new PhotoAdapter(this);

        	// Spacing decoration is only added in grid mode, where items sit side by side.
        	if (layoutMode == 1) {
        		// Insert spacing between the items
	            recyclerView.addItemDecoration(new GridSpacingDecoration(this));
        	}

        	// The adapter is attached last, after the layout manager and decoration are in place.
        	recyclerView.setAdapter(photoAdapter);        	
        }

        // Set up the content ad layout.
        LinearLayout adLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
        AdLoader.loadBanner(this, adLayout, AdConfig.AdPlacements.CONTENT);
    }

	private Uri copyImageToPictures(int position, boolean forWallpaper) {
		Uri photoUri = null;
		
		String imageFile = assetPath(position);
		if (!"".equals(imageFile)) {
			photoUri = Uri.parse(imageFile);
			
			if (photoUri != null) {
			String filename = photoUri.getLastPathSegment();
			// The extension keeps its dot: "sunset.jpg" gives ".jpg".
			String fileExtension = filename.substring(filename.lastIndexOf("."));
			
			// Defaults for when the asset has no file name.
			String defaultFilename = "image";
			String defaultExtension = ".jpg";

			// Wallpapers are always saved under the name "wallpaper".
			if (forWallpaper) {
				defaultFilename = "wallpaper";
				if (filename != null && !"".equals(filename)) {
					filename = defaultFilename;
				}
			}
			
			if (filename == null || "".equals(filename)) {
				filename = defaultFilename;
				fileExtension = defaultExtension;
			}
			
			File destinationDir = null;
			// Check if this is a target we can use one of the public directories from.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
				destinationDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Cross Tattoos");
			} else {
				destinationDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Cross Tattoos");
			}
			
			if (!destinationDir.exists()) {
				destinationDir.mkdirs();
			}

			String filePath = destinationDir.getAbsolutePath();
			if (filePath != null) {
				filePath = uniqueFileUri(filePath, filename, fileExtension);
			}
			
			File destinationFile = null;
			if (filePath != null) {
				photoUri = Uri.parse(filePath);
				if (photoUri != null) {
					destinationFile = new File(photoUri.getPath());
				}
			} else {
				photoUri = null;
			}

			if (destinationFile != null) {
				try {
					AssetManager assets = this.getResources().getAssets();
					AssetFileDescriptor afd = assets.openFd(imageFile);
					copyAsset(afd, destinationFile);
					// The scan broadcast lets MediaStore index the copy, which setWallpaper then
					// looks up by file path.
					this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, photoUri));
				} catch (IOException e) {
					e.printStackTrace();
					destinationFile.delete();
					Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
				}
			}
			}
		}
		
		return photoUri;
	}

	/**
	 * Returns "" for an empty array entry so callers can skip that photo; the position must be
	 * within the array.
	 */
	private String assetPath(int position) {
		String assetPath = "";
		
		String[] photoFiles = getResources().getStringArray(R.array.Gallery108592_photo_files);
		if (!"".equals(photoFiles[position]))
			assetPath = "Gallery108592/gallery_686253_542273_108592/" + photoFiles[position];
		
		return assetPath;
	}

	private static String uniqueFileUri(String dirPath, String filename, String fileExtension) {
		// Determine if the filename is unique.
		int i = 0;
		String tempName = filename + fileExtension;
		File uriFile = new File(dirPath, tempName);
		while (uriFile.exists()) {
			tempName = filename + ++i + fileExtension;
			uriFile = new File(dirPath, tempName);
		}
		filename = tempName;
		
		return "file://" + dirPath + File.separator + filename;
	}
	
	/**
	 * Streams the asset through an 8 KiB buffer; both streams are closed in finally, and any
	 * IOException from copying or closing is logged and rethrown to the caller.
	 */
	private static void copyAsset(AssetFileDescriptor assetFileDescriptor, File destinationFile)
		throws IOException
	{
		BufferedOutputStream outputStream = null;
		BufferedInputStream inputStream = null;
		try {
			byte[] buffer = new byte[8 * 1024];
			inputStream = new BufferedInputStream(assetFileDescriptor.createInputStream());
			outputStream = new BufferedOutputStream(new FileOutputStream(destinationFile));
			int read;
			while ((read = inputStream.read(buffer)) != -1) {
				outputStream.write(buffer, 0, read);
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			try  {
				if (inputStream != null) {
					inputStream.close();
				}
				if (outputStream != null ) {
					// Closing the buffered output stream also flushes its final bytes to the file.
					outputStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}
	
	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Gallery108592_activity_title);
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		// Fixed type label reported to analytics for this screen.
		return "Photo Index";
	}
	
	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	@Override
	public String[] getParentClassNamesArray() {
		// Parent activity classes come from a resource array rather than being hard-coded.
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected boolean isDetailActivity() {
		return false;
	}
	
	@Override
	protected boolean isParentReachable() {
    	// Up navigation to the parent is offered only when the current style is "material".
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

	/**
	 * Decodes menu items built in onCreateContextMenu: the item id is the adapter position and the
	 * group id picks the action; NO_POSITION or an unknown group goes to the superclass.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem menuItem) {
		boolean result;
		
		int position = menuItem.getItemId();
		if (position != RecyclerView.NO_POSITION) {
		switch (menuItem.getGroupId()) {
		
		case 1 :
	        if (wallpaperEnabled) {
	        	// The request code and pendingPosition are set before any branch, so both the
	        	// rationale dialog and the permission callback see the same values.
	        	permissionRequestCode = 2;
	        	// Check that the application has permission to write to external storage.
	        	pendingPosition = position;
	        	if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
	        			!= PackageManager.PERMISSION_GRANTED) {

	        		// Should we show an explanation?
	        		if (ActivityCompat.shouldShowRequestPermissionRationale(this,
	        				Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

	        			// Show an explanation to the user *asynchronously* -- don't block
	        			// this thread waiting for the user's response! After the user
	        			// sees the explanation, try again to request the permission.
	        			String message = getString(R.string.file_save_permission_request);
	        			// One listener serves both dialog buttons; only the positive button
	        			// requests permission, and cancel just dismisses.
	        			DialogInterface.OnClickListener l = new DialogInterface.OnClickListener() {
			        	    @Override
			        	    public void onClick(DialogInterface dialog, int which) {
					        	switch (which) {
					        	case DialogInterface.BUTTON_POSITIVE:
					        		// Positive button clicked
					        		ActivityCompat.requestPermissions(Gallery108592.this,
					    	        		new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
					    		            permissionRequestCode); 
					        		break;
					        	}
                	  		}
	        			};
	        			AlertDialog.Builder b = new AlertDialog.Builder(this)
	        				.setMessage(message).setPositiveButton(android.R.string.ok, l).setNegativeButton(android.R.string.cancel, l);
	        			b.create().show();
	        		} else {

	        			// No explanation needed, we can request the permission.

	        			ActivityCompat.requestPermissions(this,
	        					new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
	        					permissionRequestCode);

	        			// The callback method gets the result of the request.
	        		}
	        	} else {
	        		// Permission granted
					setWallpaper(pendingPosition);	         		
	        	}
	        }
	        
	        result = true;
			break;

		// Group 2 is consumed without action; onCreateContextMenu adds no items in this group.
		case 2 :
			result = true;
			break;
		
		case 3 :
			if (shareEnabled) {
				Intent intent = null;
		
				if (shareEnabled) {
					intent = new Intent(Intent.ACTION_SEND);
					intent.setType("image/jpeg");
		
					final String fileLocation = assetPath(position);
					if (!"".equals(fileLocation)) {
						String provider = "com.mivorio.dev542273.app686253.provider.FileAssetProvider";
						String shareUri = "content://" + provider + "/" + fileLocation;
						intent.putExtra(
								Intent.EXTRA_STREAM, Uri.parse(shareUri));
						intent = Intent.createChooser(intent, getString(R.string.share_using));
					} else {
						// An empty asset path leaves no intent, so nothing is launched.
						intent = null;
					}
				}
	
				if (intent != null)
					startActivity(intent);
			}

			result = true;
	    	break;

		default :
			result = super.onContextItemSelected(menuItem);
			break;

		}
		} else {
			result = super.onContextItemSelected(menuItem);
		}

		return result;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDestroy() {
	    super.onDestroy();

	    // Balances the registerReceiver call in onCreate.
	    this.unregisterReceiver(wallpaperReceiver);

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
	public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
		switch (requestCode) {

		// Case 2 matches permissionRequestCode; a cancelled request arrives with empty
		// grantResults and leaves the wallpaper unset.
		case 2 :
		{
			// If request is cancelled, the result arrays are empty.
			if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {

				// Permission was granted, so set the wallpaper.
				setWallpaper(pendingPosition);

			}
			return;
		}

		default:
			// Other request codes are handed to the superclass.
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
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
	protected void setContentView()
	{
		// Supplies the layout that holds the recycler and the ad container.
		super.setContentView(R.layout.photo_index_main);
	}
	
	/**
	 * Sets the photo at a position as wallpaper: on API 9 and later, or when the compat chooser is
	 * supported, it copies the asset, finds or creates its MediaStore entry and offers a "set as"
	 * chooser; otherwise it streams the asset straight into WallpaperManager.
	 */
	@SuppressWarnings("deprecation")
	private void setWallpaper(int position) {
		// See if the wallpaper can be set by sending an implicit ACTION_ATTACH_DATA intent. If an
		// application is available to receive the intent then it will set the wallpaper otherwise
		// try to do it using the WallpaperManager.
		// If wallpaper is disabled in the build then don't set it.
		if (wallpaperEnabled) {
			if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) || WallpaperCompat.isChooserSupported()) {
				if (wallpaperEnabled) {
					// Copy photo to photo directory.
					String imageFile = assetPath(position);
					
					if (!"".equals(imageFile)) {
						// wallpaperEnabled is true here, so the copy is saved under the
						// "wallpaper" base name.
						Uri photoUri = copyImageToPictures(position, wallpaperEnabled);
				
						File photoFile = new File(photoUri.getPath());
						String filePath = photoFile.getAbsolutePath();
						
						ContentResolver cr = this.getContentResolver();
						// Looks for a MediaStore row whose DATA column equals the copy's path; if
						// the scan has not indexed it yet but the file exists, a row is inserted
						// directly.
						Cursor c = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
											new String[] {MediaStore.Images.Media._ID},
											MediaStore.Images.Media.DATA + "=? ",
											new String[] {filePath}, null);
						Uri uri = null;
						
						if (c != null && c.moveToFirst()) {
							int id = c.getInt(c.getColumnIndex(MediaStore.Images.Media._ID));
							// An id of 42 gives the external images content URI with "/42"
							// appended.
							uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
						} else if (photoFile.exists()) {
							ContentValues values = new ContentValues();
							values.put(MediaStore.Images.Media.DATA, filePath);
							uri = this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
						}
						if (c != null) c.close();
						
						if (uri != null) {
							Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
							intent.setDataAndType(uri, "image/*");
							// The "mimeType" extra repeats the type set by setDataAndType for
							// receivers that read it from extras.
							intent.putExtra("mimeType", "image/*");
		
							Intent chooser = Intent.createChooser(intent, this.getString(R.string.set_as_chooser_title));
							// NEW_TASK lets the chooser start in its own task.
							chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							
							getActivityTitleForAnalytics();
							
							try {
								this.startActivity(chooser);
							} catch (ActivityNotFoundException e) {
								// When no activity handles the chooser, a compat fallback screen
								// is preferred before setting the wallpaper directly.
								if (WallpaperCompat.hasFallback()) {
									WallpaperCompat.showFallback(this);
								} else {
									// No application installed that can process this intent
									// so try to use the WallpaperManager to set the wallpaper.
									try {
										if (!"".equals(imageFile)) {
											try {
												// The flag is raised before setStream so the
												// receiver shows the success toast when the change
												// broadcast arrives, and lowered again on
												// IOException.
												wallpaperPending = true;
			
												// Get an input stream for the wallpaper file and pass it to WallpaperManager
												// to have it set as the wallpaper.
												AssetManager assets = this.getResources().getAssets(); 
												InputStream inputStream = assets.open(imageFile);
												WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
												try {
													// The try/finally closes the asset stream even when
													// setStream throws.
													wallpaperManager.setStream(inputStream);
												} finally {
													inputStream.close();
												}
												
												getActivityTitleForAnalytics();
											} catch (IOException e2) {
												wallpaperPending = false;
												Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
											}
										}
									} catch (NullPointerException npe) {}
								}
							}
						}
					}
				}
			} else {
				// If the build is for API levels 8 or below then just use the WallpaperManager to
				// set the wallpaper.
				if (wallpaperEnabled) {
					// Devices below API 9 without chooser support set the wallpaper directly from
					// the asset stream.
					String imageFile = assetPath(position);

					if (!"".equals(imageFile)) {
						try {
							// The same pending-flag handshake with the receiver applies on this
							// path.
							wallpaperPending = true;
	
							// Get an input stream for the wallpaper file and pass it to WallpaperManager
							// to have it set as the wallpaper.
							AssetManager assets = this.getResources().getAssets(); 
							InputStream inputStream = assets.open(imageFile);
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
				}
			}
		}
	}
	
}
