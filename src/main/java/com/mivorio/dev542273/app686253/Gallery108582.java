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

public class Gallery108582 extends MivorioActivity {
    // Checker used by everything in the activity
	private static ThemeChecker themeChecker = new ThemeChecker();

	PhotoAdapter photoAdapter;
	private int thumbnailSize = 0;
	private int columnCount = 0;
	// 0 = list, 1 = grid
	private int layoutType = 1;
	protected RecyclerView.LayoutManager layoutManager;
	protected RecyclerView recyclerView;
	int styleId = -1;
    /**
     * This flag is read once, when the activity is created.
     */
    private boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();
	private boolean shareEnabled = true;
	private boolean wallpaperPending = false;
	private final BroadcastReceiver wallpaperReceiver = new WallpaperResultReceiver();
	int pendingPermissionRequestCode;
    private int pendingItemId;

    /**
	 * Broadcast receiver to display a "wallpaper set" message
	 */
	private final class WallpaperResultReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// WALLPAPER_CHANGED fires for changes from any source. The toast appears only for a
			// change this activity started, and only once.
			if (wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}

	/**
	 * Adapter for the image list
	 */
	public final class PhotoAdapter extends RecyclerView.Adapter {
		private Context context;
		private ImageCache imageLoader = null;
		int arrayResId = R.array.Gallery108582_photo_index_files;
		Resources resources = getResources();
		/**
		 * Thumbnails come from photo_index_files, while copy, wallpaper and share use photo_files.
		 * Both are indexed by the same position, so the two arrays must keep the same length and
		 * order.
		 */
		String[] photoFiles = resources.getStringArray(arrayResId);
		private final LayoutInflater inflater;
		
		public PhotoAdapter(Context context) {
			this.context = context;
			inflater = LayoutInflater.from(context);
			imageLoader = ImageCache.getInstance(context);
		}
		
		@Override
		public int getItemCount() {
			return photoFiles.length;
		}
		

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
			ThumbnailHolder holder = (ThumbnailHolder)viewHolder;
		    if (holder != null && holder.thumbnail != null) {
		    	String thumbAssetFile = "Gallery108582/gallery_686253_542273_108582/" + photoFiles[position];
				ImageLoadTask task = new ImageLoadTask(holder.thumbnail, thumbAssetFile);
				// The tag marks the view as waiting for this asset. It is cleared below when a
				// drawable comes back at once, so the view is not left marked.
				holder.thumbnail.setTag(thumbAssetFile);
				BitmapDrawable bitmap = imageLoader.get(thumbAssetFile, task);
				if (bitmap != null) {
					holder.thumbnail.setImageDrawable(bitmap);
					holder.thumbnail.setTag(null);
				}
		    }		
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View v = LayoutInflater.from(parent.getContext())
			        .inflate(R.layout.index_grid_entry, parent, false);

	        return new ThumbnailHolder(v);
		}

		public final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
				View.OnCreateContextMenuListener {
			ImageView thumbnail = null;
			
			public ThumbnailHolder(View view) {
				super(view);
				view.setOnClickListener(this);
				// With both actions disabled, no menu listener is attached and a long press shows
				// nothing.
				if (wallpaperEnabled || shareEnabled) {
					view.setOnCreateContextMenuListener(this);
				}
				thumbnail = (ImageView)view.findViewById(R.id.thumbnail);
				if (thumbnail != null) {
					thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
				}
			}

			@Override
			public void onClick(View view) {
				int position = getAdapterPosition();
				
				try {
					// The details class is looked up by name. If it is not found, the click does
					// nothing.
					Class<?> contentClass = Class.forName("com.mivorio.dev542273.app686253.Gallery108582_Content");
					Intent intent = new Intent(Gallery108582.this, contentClass);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					// The position is passed as is, including -1 when the holder has no adapter
					// position.
					intent.putExtra("index_position", position);
			    	// Start the details activity.
			    	ContentLauncher.launch(Gallery108582.this, intent);
				} catch (ClassNotFoundException e) {
					/* Should not happen */
				}
			}

			@Override
			public void onCreateContextMenu(ContextMenu menu, View v,
					ContextMenu.ContextMenuInfo menuInfo) {
				// getAdapterPosition can return -1. onContextItemSelected passes items with id -1
				// to the superclass.
				int position = getAdapterPosition();
				// Set up the menu
				menu.setHeaderTitle(R.string.photo_context_menu_title);
				if (wallpaperEnabled) {
					// The menu item id carries the adapter position and the group id picks the
					// action (1 is wallpaper, 3 is share). onContextItemSelected decodes both, so
					// the numbers must stay in step.
					menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
				}
				if (shareEnabled) {
					menu.add(3, position, 0, R.string.photo_context_menu_share);
				}
			}
			
		}

	}

	/**
	 *  Returns the activity title used for analytics
	 */
	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Gallery108582_activity_title);
	}

	/**
	 *  Function for getting activity type
	 */
	@Override
	protected String getActivityTypeForAnalytics() {
		// This fixed label is reported as the activity type.
		return "Photo Index";
	}

	/**
	* Copies the selected image in the gallery to a file on the SD card.
	* @param position The index of the image within the gallery (from the context menu)
	* @param setAsWallpaper If yes, then we are setting this image as the wallpaper and name the copy "wallpaper"
	 */
	private Uri copyAssetToPictures(int position, boolean setAsWallpaper) {
		final String srcFile = getPhotoPath(position);
		String filePrefix;
		String fileType;
		File dstFile = null;
		Uri imageUri = null;

		if (!"".equals(srcFile)) {
			// Set up the Gallery108582 file attributes based on if we are copying for a wallpaper or gallery
			Uri srcUri = Uri.parse(srcFile);
			if (srcUri != null) {
				final String lastPath = srcUri.getLastPathSegment();
				// The extension keeps its dot, e.g. "a.png" gives ".png".
				final String extension = lastPath.substring(lastPath.lastIndexOf("."));
				if (setAsWallpaper) {
					if ((lastPath == null) || ("".equals(lastPath))) {
						filePrefix = "wallpaper";
						fileType = ".jpg";
					} else {
						filePrefix ="wallpaper";
						// A wallpaper copy is named after its asset's extension, e.g.
						// "wallpaper.png", then "wallpaper1.png" if that exists.
						fileType = lastPath.substring(lastPath.lastIndexOf("."));
					}
					} else {
					if ((lastPath == null) || ("".equals(lastPath))) {
						filePrefix = "image";
						fileType = ".jpg";
					} else {
						// A gallery copy keeps the full asset name as prefix, so "a.png" is saved
						// as "a.png.png".
						filePrefix = lastPath;
						fileType = extension;
					}
				}
				/* Get the Cross Tattoos folder path in /sdcard/Pictures/Cross Tattoos */
				File picturesDir;

				// Both branches resolve to <external storage>/Pictures/Cross Tattoos. The
				// public-directory call exists only from API 8.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) { 
					picturesDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
									File.separator + "Cross Tattoos");
				} else {
					String exStoragePath = Environment.getExternalStorageDirectory().toString();
					picturesDir = new File(exStoragePath + File.separator + "Pictures" +
							File.separator + "Cross Tattoos");
				}

				/* Create the Cross Tattoos folder if it does not yet exist */
				if (!picturesDir.exists()) {
					// If the folder cannot be created, the copy below fails with an IOException.
					// That exception is logged and reported, and the URI of the missing file is returned.
					picturesDir.mkdirs();
				}

				/* Generate a filename that is unique within the folder.  Filenames have format
				   filePrefix.fileType, or filePrefix#.fileType with # a unique number starting with 1 */
				String fileUri = picturesDir.getAbsolutePath();
				if (fileUri != null) {
					fileUri = uniqueFileUri(fileUri, filePrefix, fileType);
				}
				if (fileUri != null) {
					imageUri = Uri.parse(fileUri);
					if (imageUri != null) {
						dstFile = new File(imageUri.getPath());
					}
				}

				/* Copy the image from the assets folder to the pictures folder */
				if (dstFile != null ) {
					try {
						copyStream(getResources().getAssets().openFd(srcFile), dstFile);

						/* Send broadcast so that gallery knows about the new file */
						Intent intent = new Intent(android.content.Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, imageUri);
						// The scanner broadcast lets gallery apps list the new file.
						sendBroadcast(intent);
					} catch (IOException e) {
						e.printStackTrace();
						dstFile.delete();
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			}
		}

		return imageUri;
	}

	/** 
	 * Gets the path for the photo given the index to the photo. 
	 * @param position The integer index to the photo
	 * @return fullPath The full path of the file name
	 */
	private String getPhotoPath(int position) {
		final String[] photoFiles = getResources().getStringArray(R.array.Gallery108582_photo_files);
		final String folderName = "Gallery108582/gallery_686253_542273_108582/";
		String fullPath = "";

			// Position must be within the photo_files array.
			if (!"".equals(photoFiles[position])) {
			fullPath = folderName + photoFiles[position];
		}
		return fullPath;
	}

	/**
	* Creates a unique file name with a specified file-name prefix and file type in a folder.
	* @param folderPath The path to the folder, e.g. "/sdcard/Pictures"
	* @param filePrefix The prefix of the file name e.g "image"
	* @param fileType The file extension to be appended, e.g. ".jpg"
	* @return The file URI in local format, e.g. file:///sdcard/Pictures/image1.jpg
	*/
	private static String uniqueFileUri(String folderPath, String filePrefix, String fileType) {
		int uniqueNumber = 0;
		String fileName = filePrefix + fileType;

		File f = new File(folderPath, fileName);

		// Numbers are tried in order: image.jpg, image1.jpg, image2.jpg, and so on. The first free
		// name wins.
		while (f.exists()) {
			uniqueNumber++;
			fileName = filePrefix + uniqueNumber + fileType;
			f = new File(folderPath, fileName);
		}

		String fileUri = "file://" + folderPath + File.separator + fileName;
		return fileUri;
		}

	/**
	* Copies the full contents of an asset to a file.
	* @param assetFileDescriptor The asset to read from
	* @param dstFile The file to write to
	*/
	private static void copyStream(AssetFileDescriptor assetFileDescriptor, File dstFile) throws IOException {
		BufferedInputStream inB = null;
		BufferedOutputStream outB = null;

		try {
			/* Create high-level streams for buffering */
			inB = new BufferedInputStream(assetFileDescriptor.createInputStream());
			outB = new BufferedOutputStream(new FileOutputStream(dstFile));

			// The data is copied in 8 KB chunks until read returns -1.
			byte[] buffer = new byte[8192];
			int dataIn;

			while ((dataIn = inB.read(buffer)) != -1) {
				outB.write(buffer, 0 , dataIn);
			}
		} catch (IOException e) {
			e.printStackTrace();
			// The error is rethrown after logging, so the caller skips the scanner broadcast.
			throw e;
		} finally {
			try {
				if (inB != null) inB.close();
				// Closing the buffered output flushes its last bytes to the file.
				if (outB != null) outB.close();
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}

	/**
	 * Sets the image at the specified gallery index as the wallpaper for the device.
	 */
	private void setAsWallpaper(int index) {
        Uri wallpaperUri = null;
        Uri addedImageUri = null;

        if (wallpaperEnabled) {
			// Below API 9, unless forced onto the intent path, the asset is written straight to
			// the WallpaperManager.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperCompat.isChooserSupported()) {

                /* Just use wallpaper manager if API level is 8 or less */
	        	String assetPath = getPhotoPath(index);
				if (!"".equals(assetPath)) {
					try {
						// The flag is set before setStream so the WALLPAPER_CHANGED receiver shows
						// its toast. It is reset if opening the asset fails.
						wallpaperPending = true;
						InputStream is = getResources().getAssets().open(assetPath);
						try {
							WallpaperManager.getInstance(this).setStream(is);
						} finally {
							is.close();
						}
                        getActivityTitleForAnalytics();
					} catch (IOException e) {
						wallpaperPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
        		}
			} else if (wallpaperEnabled) {
                /* Otherwise we set the wallpaper by using an ATTACH_DATA intent */
                final String assetPath = getPhotoPath(index);

                if (!"".equals(assetPath)) {
                    /* Get the image URI in the Cross Tattoos Gallery folder */
                    addedImageUri = copyAssetToPictures(index, wallpaperEnabled);
                    File file = new File(addedImageUri.getPath());
                    String absPath = file.getAbsolutePath();

                    /* See if the image has been loaded into the MediaStore content provider.
                     * If it has, a record would have been stored in the content provider database
                     */
                    Cursor c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            new String[]{MediaStore.Images.Media._ID},
                            MediaStore.Images.Media.DATA + "=? ",
                            new String[]{absPath}, null);

                    if (c != null && c.moveToFirst()) {
                        int id = c.getInt(c.getColumnIndex(MediaStore.MediaColumns._ID));
                        wallpaperUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                    } else if (file.exists()) {
                        /* Insert the image into the MediaStore so that it knows about this image */
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Images.Media.DATA, absPath);
                        // Otherwise a new row is inserted. If neither step yields a URI, nothing
                        // is launched.
                        wallpaperUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    }
                    if (c != null) c.close();

                    if (wallpaperUri != null) {
                        /* Send the intent to set the wallpaper */
                        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                        intent.setDataAndType(wallpaperUri, "image/*");
                        intent.putExtra("mimeType", "image/*");
                        String title = getString(R.string.set_as_chooser_title);
                        Intent newIntent = Intent.createChooser(intent, title);
                        // The chooser is started in a new task.
                        newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getActivityTitleForAnalytics();
                        try {
                            startActivity(newIntent);
                        } catch (ActivityNotFoundException e) {
                            /* Wallpaper not supported on device */
                            if (WallpaperCompat.hasFallback()) {
                                WallpaperCompat.showFallback(this);
                            } else {
                                try {
                                    if (!"".equals(assetPath)) {
                                        wallpaperPending = true;
                                        InputStream is = getResources().getAssets().open(assetPath);
                                        try {
                                            WallpaperManager.getInstance(this).setStream(is);
                                        } finally {
                                            is.close();
                                        }
                                        getActivityTitleForAnalytics();
                                    }
                                } catch (IOException ioe) {
                                    wallpaperPending = false;
                                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                } catch (NullPointerException ne) {
                                    /* Ignored */
                                }
                            }
                        }
                    }
                }
            }
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// The receiver registered here is unregistered in onDestroy. Both calls must stay paired.
		registerReceiver(wallpaperReceiver, filter);

		// -1 means not loaded yet, so the style id is read only once.
		if (styleId == -1) {
			styleId = ConfigReader.getStyleId(this);
		}		

		// Set up the toolbar
		setToolbarTitle(R.string.Gallery108582_activity_title);

		// Set up gallery
		recyclerView = (RecyclerView)findViewById(R.id.recycler);
		if (recyclerView != null) {
		    WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		    Display display = wm.getDefaultDisplay();
			// Worked example: a 1000x1920 display gives min(333, 640) = 333, then 1000 / 333 = 3
			// columns, which the check below raises to 4.
			thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
			columnCount = display.getWidth() / thumbnailSize;
			// The column count is rounded up so the thumbnails fill the width. In the example 3 <
			// 3.003, so there are 4 columns, and the size shrinks to 1000 / 4 = 250. On 1080x1920
			// it stays at 3 columns of 360.
			if (columnCount < display.getWidth() / (double)thumbnailSize) {
				columnCount++;
			}
			// The final size is never larger than a third of the shorter side. It must be set
			// before the adapter is created, because each ThumbnailHolder reads it when it is
			// built.
			thumbnailSize = display.getWidth() / columnCount;
			recyclerView.setHasFixedSize(true);
			switch (layoutType) {
			case 0:
				layoutManager = new LinearLayoutManager(this);
				break;
			case 1:
				layoutManager = new GridLayoutManager(this, columnCount);
				break;
			default:
				layoutManager = new LinearLayoutManager(this);
				break;
			}
		    recyclerView.setLayoutManager(layoutManager);
			photoAdapter = new PhotoAdapter(this);
			if (layoutType == 1) {
				// Spacing is added only in grid layout.
				recyclerView.addItemDecoration(new GridSpacingDecoration(this));
			}
			recyclerView.setAdapter(photoAdapter);
		}
		
		// Set layout content ad if there is one
		AdLoader.loadBanner(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.AdPlacements.CONTENT);
	}
	
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected boolean isParentReachable() {
        // The parent is reachable only under the "material" style.
        return themeChecker.isStyle(this, "material");
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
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
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
	 * The user selected one of the items on the menu
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		boolean rc = true;
		int position = item.getItemId();

		if (position != RecyclerView.NO_POSITION) {
			/* User selected one of our items */
			switch (item.getGroupId()) {
			case 1:
				if (wallpaperEnabled) {
					// Set up wallpaper
                    pendingPermissionRequestCode = 2;
                    pendingItemId = position;
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            String message = getString(R.string.file_save_permission_request);
                            // Only the positive button requests the permission. Dismissing with
                            // the negative button leaves the wallpaper unset.
                            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    switch (which) {
                                        case DialogInterface.BUTTON_POSITIVE:
                                            ActivityCompat.requestPermissions(Gallery108582.this,
                                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                    pendingPermissionRequestCode);
                                            break;
                                        case DialogInterface.BUTTON_NEGATIVE:
                                            break;
                                    }
                                }
                            };
                            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
                            dialogBuilder.setMessage(message).setPositiveButton(android.R.string.ok, listener)
                                    .setNegativeButton(android.R.string.cancel, listener).create().show();
                        } else {
                            // The literal 2 equals pendingPermissionRequestCode above.
                            ActivityCompat.requestPermissions(this,
                                    new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    2);
                        }
                    } else {
                        // With the permission already granted, the wallpaper is set at once.
                        setAsWallpaper(pendingItemId);
                    }
				}
				break;
			case 2:
				// No menu items are added in group 2, so this case does nothing.
				break;
			case 3:
				// Set up share
				Intent share = null;
				if (shareEnabled) {
					share = new Intent(android.content.Intent.ACTION_SEND);
					// The MIME type is always image/jpeg, whatever the asset's extension.
					share.setType("image/jpeg");
					final String uriPath = getPhotoPath(position);

					if (!"".equals(uriPath)) {
						// The asset path is appended to the provider authority, so receiving apps
						// read the image through that content provider.
						share.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev542273.app686253.provider.FileAssetProvider/" + uriPath));
						share = Intent.createChooser(share, getString(R.string.share_using));
					} else {
						share = null;
					}
				}
				if (share != null) {
					startActivity(share);
				}
				break;
			default:
				// Groups this activity does not add go to the superclass.
				rc = super.onContextItemSelected(item);
			}
		} else {
			// Call up to super class to handle back up etc.
			rc = super.onContextItemSelected(item);
		}
		return rc;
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
	protected void onPause() {
		super.onPause();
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
    public void onDestroy() {
		super.onDestroy();

        unregisterReceiver(wallpaperReceiver);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
		case 2:
			/* If request is cancelled, the result arrays are empty. */
			if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
		        /* We have permission, let's set the wallpaper */
				setAsWallpaper(pendingItemId);
			}
			break;
		default:
			// Bubble up the request
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}
}
