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

/**
 * GALLERY ACTIVITY - Gallery108583
 */
public class Gallery108583 extends MivorioActivity
{
    private static MivorioActivity.ThemeChecker themeChecker=new MivorioActivity.ThemeChecker();
	int styleId=-1;
	
	/**
	 * Photo selection variables
	 */
	private int selectedIndex = -1;			// Holds the currently-selected image index in the gallery

	/**
	 * Wallpaper variables
	 */
	private boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();			// Whether or not the user is allowed to send the photo to the wallpaper (copy image to gallery)
	private boolean wallpaperPending = false;			// Used to determine when the wallpaper was actually set
	int permissionRequestCode;
	private int pendingItemId;
	
	/**
	 * Share variables
	 */
	private boolean shareEnabled = true; // Whether or not sharing the photo is allowed
	
	/**
	 * Receivers
	 */
	private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();

	/**
	 * UI
	 */
	ThumbnailAdapter thumbnailAdapter;
	protected RecyclerView recyclerView;
	protected RecyclerView.LayoutManager layoutManager;

	private int thumbnailSize = 0;
	private int columnCount = 0;

	private int layoutType = 1;		// 0 = list, 1 = grid
	
    @Override
    protected boolean isToolbarEnabled()
    {
    	return true;
    }
    
    
    @Override
    public String[] getParentClassNamesArray()
    {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
    protected boolean getHandleCustomWindowColor()
    {
    	return false;
    }
    

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        // Register receivers
        registerReceiver(wallpaperReceiver,new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED));
        
		// Load the style id
    	if (styleId==-1)
    	{
    		styleId=ConfigReader.getStyleId(this);
    	}
        
        // Set the title of the activity
		setToolbarTitle(R.string.Gallery108583_activity_title);
        
		recyclerView = (RecyclerView)findViewById(R.id.recycler);
		
		if (recyclerView != null)
		{
			// Determine the dimensions of the grid
			{
				// Work out the dimensions of the screen
				Display display = ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
				
				// Pick the 'best' thumbnail size for your screen size
				thumbnailSize=Math.min((display.getWidth()/3),(display.getHeight()/3));
				// Set column count
				columnCount=display.getWidth()/thumbnailSize;
				// Rounds the column count up so the columns always fill the width. A 1920x1080
				// screen gives a size of 360 and 1920/360 = 5.33, so 6 columns.
				if (columnCount < ((double)display.getWidth()/thumbnailSize))
					columnCount++;
				
				// Shrinks the cells so the columns fill the width exactly: 1920/6 = 320 px, while
				// 1080x1920 stays at 3 columns of 360 px.
				thumbnailSize = display.getWidth()/columnCount;
			}
		
	        recyclerView.setHasFixedSize(true);

			// Apply the selected grid manager depending on the configured layout
			switch(layoutType) {
				// Any layoutType other than 1 gets a linear list, and only the grid (1) gets
				// spacing decoration.
				case 0:
					layoutManager = new LinearLayoutManager(this);
					break;
				case 1:
					layoutManager = new GridLayoutManager(this,columnCount);
					break;
				default:
					layoutManager = new LinearLayoutManager(this);
					break;
			}

	        recyclerView.setLayoutManager(layoutManager);

	        // The adapter is created after thumbnailSize and columnCount are set, because its
	        // holders read thumbnailSize.
	        thumbnailAdapter = new ThumbnailAdapter(this);

			// Setup the grid adapter
			if (layoutType==1) {
				recyclerView.addItemDecoration(new GridSpacingDecoration(this));
			}

	        recyclerView.setAdapter(thumbnailAdapter);
		}
        
        // Find and display ads
        AdLoader.loadBanner(this, (LinearLayout)findViewById(R.id.contentAdLayout), AdConfig.AdPlacements.CONTENT);
    }





    @Override
    protected boolean isParentReachable()
    {
    	return themeChecker.isStyle(this, "material");
    }

	
	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}

	



    @Override
    protected void setContentView() {
    	setContentView(R.layout.photo_index_main);
    }
    
    @Override
    protected boolean isDetailActivity()
    {
    	return false;
    }


    /**
     * Retrieves the activity title for analytics
     * @return activity title for analytics
     */
    @Override
    protected String getActivityTitleForAnalytics()
    {
    	return getString(R.string.Gallery108583_activity_title);
    }


    
    /**
     * Retrieves the type of the activity for analytics
     * @return activity type for analytics
     */
    @Override
    protected String getActivityTypeForAnalytics()
    {
    	return "Photo Index";
    }
    
    
    @Override
    protected void onResume()
    {
    	super.onResume();
    }

    
    @Override
    protected void onPause()
    {
    	super.onPause();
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

    
    
    /**
     * Perform any final cleanup before an activity is destroyed.
     */
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        
        // Unregister receivers
        unregisterReceiver(wallpaperReceiver);
    }

    
	/**
	 * Set the selected wallpaper
	 * @param itemId index of the image in the gallery
	 */
	private void applyWallpaper(int itemId)
	{
		if (wallpaperEnabled)
		{
			// If the device supports it and we're allowed to... call up the standard Android wallpaper chooser.
			if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD)||(WallpaperCompat.isChooserSupported()))
			{
				// Only attempt to display the wallpaper chooser if the wallpaper is allowed to be set
				if (wallpaperEnabled)
				{
					// Get the filepath of the current image
					String filePath = getAssetPath(itemId);
					if (!"".equals(filePath))
					{
						// Attempt to copy the asset to SD card and get the new URI
						Uri assetURI = copyAssetToGallery(itemId, wallpaperEnabled);

						// Find the file path (to query gallery for the file)
						File assetFile = new File(assetURI.getPath());
						String assetFilePath = assetFile.getAbsolutePath();

						Uri galleryItem = null;

						// Query the gallery for the file
						Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ", new String[]{assetFilePath}, null);

						// If the image was returned, build a URI from it, otherwise add the copied image to the gallery and retrieve it
						if (cursor != null && cursor.moveToFirst())
						{
							// Connect via the gallery
							int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
							// Builds the content Uri of the found row from its _ID.
							galleryItem = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
						}
						else
						{
							// When the copy failed the file is missing, so nothing is inserted,
							// galleryItem stays null and no chooser is shown.
							if (assetFile.exists())
							{
								ContentValues values = new ContentValues();
								values.put(MediaStore.Images.Media.DATA, assetFilePath);
								galleryItem = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
							}
						}
						if (null != cursor)
						{
							cursor.close();
						}

						// If the Uri was created, try to load the Set as chooser
						if (null != galleryItem)
						{
							// ATTACH_DATA lists the apps that can use the image, such as "Set as"
							// wallpaper or contact photo targets.
							Intent wallpaperIntent = new Intent(Intent.ACTION_ATTACH_DATA);
							wallpaperIntent.setDataAndType(galleryItem, "image/*");
							wallpaperIntent.putExtra("mimeType", "image/*");

							Intent chooserIntent = Intent.createChooser(wallpaperIntent, getString(R.string.set_as_chooser_title));
							// Allows the chooser to start as a new task.
							chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

							// Apply the standard launch and exception handling
							getActivityTitleForAnalytics();
							try
							{
								startActivity(chooserIntent);
							}
							catch (ActivityNotFoundException activityNotFoundException)
							{
								// If the device has no provider, open the wallpaper chooser if possible
								if (WallpaperCompat.hasFallback())
								{
									WallpaperCompat.showFallback(this);
								}
								else
								{
									// If the manager is unavailable... revert to the built-in method
									try
									{
										if (!"".equals(filePath))
										{
											// Attempt to load and set the new wallpaper
											try
											{
												// Flag the wallpaper as pending so the correct message can be displayed
												wallpaperPending = true;

												InputStream is = this.getResources().getAssets().open(filePath);

												WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
												try
												{
													wallpaperManager.setStream(is);
												}
												finally
												{
													is.close();
												}

												// Log the wallpaper change
												getActivityTitleForAnalytics();
											}
											catch (IOException e)
											{
												// Cleared on failure so a later wallpaper change
												// made elsewhere does not show the success message.
												wallpaperPending = false;
												Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
											}
										}
									}
									catch (NullPointerException nullPointerException)
									{
									}
								}
							}
						}
					}
				}
			}
			else
			{
				// Otherwise set the wallpaper directly via WallpaperManager
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD)
				{
                    String filePath = getAssetPath(itemId);
                    if (!"".equals(filePath))
                    {
                        // Attempt to load and set the new wallpaper
                        try
                        {
                            // Flag the wallpaper as pending so the correct message can be displayed
                            wallpaperPending = true;

                            InputStream is = this.getResources().getAssets().open(filePath);

                            WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                            try
                            {
                                wallpaperManager.setStream(is);
                            }
                            finally
                            {
                                is.close();
                            }

                            // Log the wallpaper change
                            getActivityTitleForAnalytics();
                        }
                        catch (IOException e)
                        {
                            wallpaperPending = false;
                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                        }
                    }
				}
			}
		}
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		switch(requestCode)
		{
			// grantResults is empty when the request was cancelled, so the length is checked
			// before reading the first entry.
			case 2:
				// Request for storage write permission.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
				{
					// The wallpaper can now be set
			        applyWallpaper(pendingItemId);
				}
				break;
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}
	
	/**
	 * Copy an asset to the gallery
	 * @param itemId index of the image in the gallery
	 * @param showWallpaperChooser whether the copy is made for the wallpaper chooser
	 * @return Uri of the copied file, or null
	 */
	private Uri copyAssetToGallery(int itemId, boolean showWallpaperChooser)
	{
		Uri fileLocation = null;
		
		// Get the filepath of the current image
		String filePath = getAssetPath(itemId);
		if (!"".equals(filePath))
		{
			// Obtain a URI of the chosen image using the path identified by the AssetManager
			fileLocation = Uri.parse(filePath);
			if (null!=fileLocation)
			{
				// Build the new file name based on the item path
				String filename = fileLocation.getLastPathSegment();
				// The extension keeps its leading dot, so "photo.png" gives ".png". A name without
				// a dot makes lastIndexOf return -1, and substring then throws.
				String extension = filename.substring(filename.lastIndexOf("."));

				// If the copy is made for the wallpaper chooser, name the file "wallpaper"
				if (showWallpaperChooser)
				{
					if (null != filename && !"".equals(filename))
					{
						extension = filename.substring(filename.lastIndexOf("."));
						filename = "wallpaper";
					}
					else
					{
						extension = ".jpg";
						filename = "wallpaper";
					}
				}
				else
				{
					if (null == filename || "".equals(filename))
					{
						extension = ".jpg";
						filename = "image";
					}
				}

				// Prepare the folder to copy the asset to
				File picturesDir = null;
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
				{
					// getExternalStoragePublicDirectory exists from API 8 on. Older devices get
					// the same Pictures subfolder built by hand.
					picturesDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Cross Tattoos");
				}
				else
				{
					picturesDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Cross Tattoos");
				}
				if (!picturesDir.exists())
				{
					picturesDir.mkdirs();
				}

				String path = picturesDir.getAbsolutePath();
				if (null != path)
				{
					// Determine a unique file name for the image to use
					path = uniqueFileName(path, filename, extension);
				}

				// If a valid path was determined, copy the asset to the location
				File file = null;
				if (null != path)
				{
					// Build a File object to identify the asset location
					fileLocation = Uri.parse(path);
					if (null != fileLocation)
					{
						file = new File(fileLocation.getPath());
					}
				}
				else
				{
					fileLocation = null;
				}

				// If the file location was identified, attempt to use it
				if (null != file)
				{
					try
					{
						AssetFileDescriptor fd;
						// openFd only works for assets stored uncompressed in the APK; otherwise
						// it throws an IOException. That is caught below, and then no file is
						// written, but the target Uri is still returned.
						fd = getResources().getAssets().openFd(filePath);
						copyAssetToFile(fd, file);

						// After copying the file, update the media scanner
						sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileLocation));
					}
					catch (IOException e1)
					{
						e1.printStackTrace();
						file.delete();
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}

				}
			}
		}


		return fileLocation;
	}
	
	/**
	 * Obtain the file path of the image allotted to the supplied index
	 * @param itemId index of the image in the gallery
	 * @return file path
	 */
	private String getAssetPath(int itemId)
	{
    	String filePath ="";

    	String[] files = getResources().getStringArray(R.array.Gallery108583_photo_files);
    	// itemId is the adapter position, so Gallery108583_photo_files must list the same images,
    	// in the same order and count, as Gallery108583_photo_index_files used for the thumbnails.
    	// An index past the end throws.
    	filePath = (!"".equals(files[itemId]) ? "Gallery108583/gallery_686253_542273_108583/"+files[itemId] : "");
    	
    	return filePath;
	}

    
    /**
     * Receiver class used to track wallpaper changes
     */
    private final class WallpaperChangeReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
        	// If the pending flag was set (by the user starting the process via the app), display the success message.
        	if (wallpaperPending)
        	{
	            Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
	            wallpaperPending = false;
        	}
        }
    }
    
    /**
     * Determine whether the filename already exists on the specified file path
     * @param path
     * @param forFilename
     * @param extension
     * @return file path
     */
    private static String uniqueFileName(String path, String forFilename, String extension)
    {
        String ret = null;

        // Create a new File to check for file existence
        String filename = forFilename + extension;
        File f = new File(path, filename);

        // If the file doesn't exist, return it's URI
        int num=0;
        // The loop runs until a free name is found. It has no upper bound.
        while (f.exists())
        {
        	// If the file already exists, locate an available file name to use
        	num++;
            filename = forFilename+num+extension;
            f = new File(path, filename);
        }

        ret = "file://"+path+File.separator+filename;

        // Return the File location
        return ret;
    }
    

    
	/**
	 * Copy the contents of an asset to the supplied file
	 * @param fileLocation descriptor of the asset
	 * @param destination file to write to
	 */
	private static void copyAssetToFile(AssetFileDescriptor fileLocation, File destination) throws IOException
    {
	        // initialise output stream
	        OutputStream output = null;
	        InputStream input = null;

	        try
	        {
				// The buffer size sets how much is copied per read. Any positive size gives the
				// same result.
				int BUFFER_SIZE = 8192;

	        	// Create a new byte buffer
	        	byte[] buffer = new byte[BUFFER_SIZE];

	        	// Create a buffer with the input stream
                input = new BufferedInputStream(fileLocation.createInputStream());
                output = new BufferedOutputStream(new FileOutputStream(destination));
	            int size;

                // Write the input stream to the output location in the destination
	            while ((size = input.read(buffer)) != -1)
	            {
                    output.write(buffer, 0, size);
	            }
	        }
	        catch (IOException e)
	        {
	            // report problem
	            e.printStackTrace();
	            // The error is rethrown after logging so copyAssetToGallery knows the copy failed.
	            throw e;
	        }
	        finally
	        {
    		    try
    		    {
    		        if (null != input)
    		        {
    		        	input.close();
    			    }
    		        if (null != output)
    		        {
    		        	// Closing the buffered stream flushes its last bytes to the file. Without
    		        	// it the copy could be truncated.
    		        	output.close();
    			    }
    		    }
    		    catch (IOException io)
    		    {
    		        io.printStackTrace();
    		        // A failure while closing is also rethrown, because the destination may be
    		        // incomplete.
    		        throw io;
    		    }
	        }
    }
	

    @Override  
    public boolean onCreateOptionsMenu(Menu menu)
    {
        return super.onCreateOptionsMenu(menu);
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        return super.onOptionsItemSelected(item);
    }
    
    @Override
    public boolean onContextItemSelected(MenuItem item)
    {
    	boolean result = true;
    	
    	// Obtain the menu item position (which just happens to be it's index too)
    	int position = item.getItemId();
    	// getAdapterPosition returns -1 when the holder is no longer bound, so such items go to
    	// the superclass.
    	if (position!=RecyclerView.NO_POSITION)
    	{
        	// The switch parameter must be constant so check identifiers of any menu items that require click handling
	    	switch(item.getGroupId())
	    	{
		    	// Wallpaper setter
		    	case 1:
		    		
				    // If a wallpaper change is allowed
				    if (wallpaperEnabled)
				    {
						String permission=Manifest.permission.WRITE_EXTERNAL_STORAGE;
						// Must match case 2 in onRequestPermissionsResult, which runs later and
						// reads pendingItemId. For that reason the position is stored before any
						// request is made.
						permissionRequestCode=2;
						pendingItemId=position;

					    // Check for permission to write the selected file
			            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED)
			    	    {
			                // Provide an additional rationale to the user. This would happen if the user denied the
			                // request previously, but didn't check the "Never ask again" checkbox.
			                if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission))
			    	        {
								// Display a dialog with rationale.
				      			String permissionRationale=getString(R.string.file_save_permission_request);
							    DialogInterface.OnClickListener confirmListener = new DialogInterface.OnClickListener()
							    {
							    	@Override
							    	public void onClick(DialogInterface dialog, int which)
							    	{
							    		switch (which)
							    		{
							    			case DialogInterface.BUTTON_POSITIVE:
												ActivityCompat.requestPermissions(Gallery108583.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
							    			    break;
							    			default:
							    				break;
							    		}
							    	}
							    };

							    new android.support.v7.app.AlertDialog.Builder(this)
							        .setMessage(permissionRationale)
								    .setPositiveButton(android.R.string.ok, confirmListener)
							        .setNegativeButton(android.R.string.cancel, confirmListener)
							        .create()
							        .show();
			    	        }
			                else
				        	{
								// Request the required permission from the user
			            		ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},2);
			            	}
			    	    }
					    else
					    {
							applyWallpaper(pendingItemId);
					    }
				    }
		    		break;
		    		
		    	// Group 2 is consumed with no action, so it returns true without reaching the
		    	// superclass.
		    	case 2:
		    		break;

		    	// Image sharer
		    	case 3:
		    		
			    	if (shareEnabled)
			    	{
				    	Intent shareIntent = null;
				    	if (shareEnabled)
				    	{
					    	shareIntent = new Intent(Intent.ACTION_SEND);
					    	shareIntent.setType("image/jpeg");
			            	String filePath = getAssetPath(position);
			            	if (!"".equals(filePath))
			            	{
						    	// The shared Uri is the provider authority followed by the asset
						    	// path from getAssetPath. The MIME type is always image/jpeg,
						    	// whatever the file's extension.
						    	shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev542273.app686253.provider.FileAssetProvider/"+filePath));
						    	shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
			            	}
			            	else
			            	{
			            		shareIntent = null;
			            	}
			    		}
				    	if (null!=shareIntent)
				    	{
				    		startActivity(shareIntent);
				    	}
			    	}
		    		break;
		    		
		    	// Pass the event to super if not handled
			    default:
			    	result = super.onContextItemSelected(item);
			    	break;
	    	}
    	}
    	else
    	{
	    	// Pass the event to super if not handled
	    	result = super.onContextItemSelected(item);
    	}
    	
    	return result;
    }


	/**
	 * Data adapter used to populate the thumbnail list.
	 */
    public final class ThumbnailAdapter extends RecyclerView.Adapter
    {
    	private final LayoutInflater inflater;
        private Context context;
    	private ImageCache sharedCache = null;
    	
    	int photoArrayId = R.array.Gallery108583_photo_index_files;
		Resources resources = getResources();
	    String[] photoFiles = resources.getStringArray(photoArrayId);
	    

        public ThumbnailAdapter(Context context)
        {
        	this.context=context;
        	
            // Cache the LayoutInflate to avoid asking for a new one each time.
            inflater = LayoutInflater.from(context);
            
            // Obtain an Image cache
            sharedCache = ImageCache.getInstance(context);
        }
        
        @Override
        public final int getItemCount()
        {
            return photoFiles.length;
        }
        
        /**
         * Create/recycle a view when asked to display now thumbnail.
         */
        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
      	  	View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.index_grid_entry, parent, false);

        	return new ThumbnailHolder(itemView);
        }
        
        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
        {
        	final ThumbnailHolder h= (ThumbnailHolder)holder;
            if ((h!=null)&&(h.thumbnail!=null))
            {
        	    String path = "Gallery108583/gallery_686253_542273_108583/"+photoFiles[position];

                // Create an image load task holding the target and file information
                ImageLoadTask myTask = new ImageLoadTask(h.thumbnail, path);
                // The tag records which path this recycled view is waiting for while the load task
                // runs.
                h.thumbnail.setTag(path);

                // Ask for the image from the cache that will create/obtain the required image
                BitmapDrawable bd = sharedCache.get(path, myTask);

                // If the bitmap was returned, set it as the image source
                if (null != bd)
                {
                    h.thumbnail.setImageDrawable(bd);
                    // The cache returned the bitmap right away, so the tag is cleared because no
                    // load is waiting for this view.
                    h.thumbnail.setTag(null);
                }
            }
        }

        public final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener
        {
            ImageView thumbnail = null;

            public ThumbnailHolder(View itemView)
            {
                super(itemView);
				itemView.setOnClickListener(this);

				// The context menu is only attached when at least one of its actions is enabled.
				// Otherwise a long press would open an empty menu.
				if (wallpaperEnabled || shareEnabled) {
					itemView.setOnCreateContextMenuListener(this);
				}

				thumbnail = (ImageView)itemView.findViewById(R.id.thumbnail);

				if (thumbnail!=null)
				{
					// Thumbnails are square and sized from thumbnailSize. That value is computed
					// in onCreate before the adapter exists, so holders never see the initial 0.
					thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize,thumbnailSize));
				}
            }

			@Override
			public final void onClick(View v) {
				int position = getAdapterPosition();

				Class detailActivity =null;
				try {
					// The detail activity is looked up by name. If it cannot be found, a click
					// does nothing.
					detailActivity = Class.forName("com.mivorio.dev542273.app686253.Gallery108583_Content");
				} catch(ClassNotFoundException ex) {}

				if (detailActivity != null) {
					// Generate an intent to open the content page
					Intent intent = new Intent(Gallery108583.this, detailActivity);
					// CLEAR_TOP reuses an existing detail screen in the task instead of stacking
					// another on top of it.
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

					// The detail screen receives the adapter position under "index_position",
					// which may be -1 if the holder is unbound.
					intent.putExtra("index_position",position);
					ContentLauncher.launch(Gallery108583.this, intent);
				}
			}

			@Override
			public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
				int position = getAdapterPosition();

				// Set the title for the menu to translate
				menu.setHeaderTitle(R.string.photo_context_menu_title);

				// Add menu items for wallpaper allowed items and mark as menu group 1
				if (wallpaperEnabled)
				{
					// Group 1 and group 3 here must match the cases in onContextItemSelected. The
					// position is passed as the item id.
					menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
				}

				// Add menu items for image sharing and mark as menu group 3
				if (shareEnabled)
				{
					menu.add(3, position, 0, R.string.photo_context_menu_share);
				}
			}
        }
    }
}
