/*
 * Shows one gallery's photos in a swipeable pager and lets the user set the current photo as
 * wallpaper or share it. PhotoPagerAdapter builds a PhotoViewerFragment per position and keeps
 * weak references so caption changes can be pushed to live pages; captionsVisible is the shared
 * state, saved in the instance bundle and reapplied in page callbacks. The wallpaper path runs
 * requestStoragePermission, then either onRequestPermissionsResult or the already-granted branch,
 * into setAsWallpaper. wallpaperPending links direct WallpaperManager writes to
 * WallpaperSetReceiver, which lives from onCreate to onDestroy.
 */
package com.mivorio.dev542273.app686253;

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
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Pages are driven by the Gallery108582 string arrays; positions index the photo files, titles and
 * captions arrays alike, so all three must line up.
 */
public class Gallery108582_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {
	/**
	 * Request code for the storage permission; onRequestPermissionsResult acts only on this value
	 * and passes any other code to the superclass.
	 */
	private static final int REQUEST_FILE_WALLPAPER = 2;
	/**
	 * Bundle key under which captionsVisible is saved and restored.
	 */
	private static final String KEY_CAPTION_STATE = "CaptionState";
	private static final int MENU_GROUP_WALLPAPER = 1;
	private static final int MENU_GROUP_SHARE = 3;
	private static final int MENU_ITEM_WALLPAPER = 0;
	private static final int MENU_ORDER_WALLPAPER = 0;
	private static final int MENU_ITEM_SHARE = 0;
	private static final int MENU_ORDER_SHARE = 0;

	/**
	 * Static, so one checker is shared by every instance of this screen; isParentReachable uses
	 * it.
	 */
	private static MivorioActivity.ThemeChecker themeChecker = new MivorioActivity.ThemeChecker();
	/**
	 * Created per instance; this same object is registered in onCreate and must be the one passed
	 * to unregisterReceiver.
	 */
	private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
	/**
	 * Set in onCreate; the menu and page callbacks assume onCreate has run before they use pager
	 * or photoAdapter.
	 */
	PhotoViewPager pager;
    PhotoPagerAdapter photoAdapter;
	/**
	 * Set just before a wallpaper is written directly, so the receiver toasts only for a change
	 * this screen started.
	 */
	private boolean wallpaperPending = false;
	/**
	 * -1 means no selection.
	 */
	int selectedIndex = -1;
	/**
	 * Always true here, so onCreate always honours an index_position extra.
	 */
	private boolean restorePosition = true;
	/**
	 * Read once per instance; menus and handlers all check this copy.
	 */
	private boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();
	/**
	 * Both fixed true here; captionsDefault also decides whether the captions item stays in the
	 * options menu.
	 */
	private boolean shareEnabled = true;
    private boolean captionsDefault = true;
	/**
	 * Initial value only; onCreate and onRestoreInstanceState overwrite it from the saved bundle
	 * or from captionsDefault.
	 */
	private boolean captionsVisible = captionsDefault;
	/**
	 * Obtained in onCreate and handed to every fragment getItem creates.
	 */
	private ImageCache imageCache = null;
	private int permissionRequestCode;
	
	@Override
	public String[] getParentClassNamesArray() {
		// Read from resources on each call rather than cached.
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected void setContentView() {
        setContentView(R.layout.photo_main);
	}
		
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setToolbarTitle(R.string.Gallery108582_activity_title);
		
        // Restore UI state from view 
        captionsVisible = (savedInstanceState != null) ? savedInstanceState.getBoolean(KEY_CAPTION_STATE, true) : captionsDefault;
            
        // captionsVisible and imageCache are both set before the adapter is built, because getItem
        // reads them for each new fragment.
        imageCache = ImageCache.getInstance(this);

        // Listen for wallpaper changes to confirm a pending wallpaper set
        IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// Paired with unregisterReceiver in onDestroy.
		registerReceiver(wallpaperReceiver, wallpaperFilter);
        
        // The adapter's fragment map starts empty and fills as the pager instantiates pages.
        photoAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
		this.pager = (PhotoViewPager)findViewById(R.id.pager);
		
		// Set a margin between pages
		int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0f, 
				this.getResources().getDisplayMetrics());
		// 16 dp converted to pixels and truncated by the int cast; at density 1.5 this is 24 px
		// between neighbouring pages, at density 2.0 it is 32 px.
		this.pager.setPageMargin(pageMargin);
        this.pager.setAdapter(photoAdapter);
		this.pager.setOnPageChangeListener(this);
		
        if (restorePosition) {
			// The start page comes from the launching intent's index_position extra.
			Bundle extras = getIntent().getExtras();
			int imageIndex = -1;
			if (extras != null ){
				// -1 means no start page was passed; the pager then opens on its default page.
				imageIndex = extras.getInt("index_position", -1);
			}
			if (imageIndex != -1) {
				// false jumps straight to the page without the scroll animation.
				this.pager.setCurrentItem(imageIndex, false);
			}
		}

		// Set up the banner ad for this page
		AdLoader.loadBanner(this, (LinearLayout)findViewById(R.id.contentAdLayout), AdConfig.AdPlacements.CONTENT);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);

		menu.setHeaderTitle(R.string.photo_context_menu_title);

		if (wallpaperEnabled) {
			// Items are told apart by group id alone; item ids and orders are all 0.
			menu.add(MENU_GROUP_WALLPAPER,
					 MENU_ITEM_WALLPAPER,
					 MENU_ORDER_WALLPAPER,
					 R.string.photo_context_menu_wallpaper);
		}

		if (shareEnabled) {
			menu.add(MENU_GROUP_SHARE,
					 MENU_ITEM_SHARE,
					 MENU_ORDER_SHARE,
					 R.string.photo_context_menu_share);
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
        // Actions target the page showing now, not necessarily the view the menu was opened on.
        int currentItem = pager.getCurrentItem();
        if (currentItem != -1) {
			boolean handled = false;

			// Dispatch is by group id; each known group reports handled even when its feature is
			// off, so the superclass never sees those items.
			switch (item.getGroupId()) {
				case MENU_GROUP_WALLPAPER:
					if (wallpaperEnabled) {
						// Only starts the permission flow; the wallpaper itself is set later in
						// setAsWallpaper once permission is known.
						requestStoragePermission();
					}
					handled = true;
					break;

				case 2:
					// Consumed without any action
					handled = true;
					break;

				case MENU_GROUP_SHARE:
					if (shareEnabled) {
						// null when the page has no asset path, in which case nothing is started.
						Intent shareIntent = createShareIntent(currentItem);
						if (shareIntent != null) {
							startActivity(shareIntent);
						}
					}
					handled = true;
					break;
				default:
					break;
			}
			// Only ids outside the three known groups fall through to the superclass.
			if (!handled) {
				return super.onContextItemSelected(item);
			}
			return true;
        }
        return super.onContextItemSelected(item);
	}

    @Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		// Inflated first so the removals below can strip items from the resource's set.
		inflater.inflate(R.menu.photo_viewer_options_menu, menu);
		if (menu != null) {
			// The captions toggle exists only when captions start visible.
			if (!captionsDefault) {
				menu.removeItem(R.id.captions);
			}
			if (!wallpaperEnabled) {
				menu.removeItem(R.id.set_as_wallpaper);
			}
		}
		if (shareEnabled) {
			// Share is added here, not in the menu resource, and always shows as an action.
			MenuItem shareItem = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
			if (shareItem != null) {
				shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
				shareItem.setIcon(R.drawable.ic_share_black_24dp);
			}
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.captions:
				// Flips the shared flag first; getItem and the page callbacks read it, so pages
				// built or shown later follow the new value too.
				captionsVisible = !captionsVisible;
				
				int currentIndex = pager.getCurrentItem();
				
				// Update captions on the currently selected item with animation
				updateFragmentCaptions(currentIndex, captionsVisible, true);
				
				// Update captions on all other fragments without animation
				for (int i = 0; i < photoAdapter.getCount(); i++) {
					// Entries may be missing or cleared after destroyItem; those fragments get the
					// state from getItem when rebuilt.
					WeakReference<Fragment> weakRef = photoAdapter.fragments.get(i);
					// The cast holds because instantiateItem stores only what it cast to
					// PhotoViewerFragment.
					PhotoViewerFragment fragment = (PhotoViewerFragment)(weakRef != null ? weakRef.get() : null);
					// The current page was already updated with animation above, so it is skipped
					// here.
					if (i != currentIndex && fragment != null) {
						fragment.setCaptionVisible(captionsVisible, false);
					}
				}
				return true;
				
			case R.id.set_as_wallpaper:
				// No wallpaperEnabled check here: the item is removed in onCreateOptionsMenu when
				// wallpaper is off, and setAsWallpaper checks the flag again.
				requestStoragePermission();
				return true;

            case R.id.share:
				// Shares the page showing now; a null intent means that page has no asset and
				// nothing starts.
				Intent shareIntent = createShareIntent(this.pager.getCurrentItem());
				if (shareIntent != null) startActivity(shareIntent);
				return true;
        }
		
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case REQUEST_FILE_WALLPAPER: {
				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {

					// Uses the page current when the result arrives, not when the request began.
					setAsWallpaper(this.pager.getCurrentItem());
				}
				// Returns without calling super, so this request code is fully handled here
				// whether the permission was granted or denied.
				return;
			}
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
				break;
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			// Same key and default as onCreate, so both paths agree.
			captionsVisible = savedInstanceState.getBoolean(KEY_CAPTION_STATE, true);
		}
		// Runs after onCreate and onStart with the same bundle, so it sets the same value onCreate
		// already read.
		super.onRestoreInstanceState(savedInstanceState);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (outState != null) {
			// Read back by both onCreate and onRestoreInstanceState under the same key.
			outState.putBoolean(KEY_CAPTION_STATE, captionsVisible);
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

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(wallpaperReceiver);
	}

    @Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Gallery108582_activity_title);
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
	public void onPageScrollStateChanged(int state) {} // Do nothing
	
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// updateFragmentCaptions ignores out-of-range positions, so position + 1 on the last page is a
		// no-op.
		updateFragmentCaptions(position, captionsVisible, false);
		updateFragmentCaptions(position + 1, captionsVisible, false);
	}
	
	@Override
	public void onPageSelected(int position) {
        // Clear the pager's pending callback once a page is selected.
        pager.activeView = null;
		// Reapplies the shared caption state, without animation, to the page that just became
		// current.
		updateFragmentCaptions(position, captionsVisible, false);
	}
	
	@Override
	protected boolean isDetailActivity() {
		return true;
	}
	
	@Override
	protected boolean isParentReachable() {
		// Whether the parent screen counts as reachable depends on the app theme matching the
		// "material" style, checked through the shared themeChecker.
		return themeChecker.isStyle(this, "material");
	}
	
	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}
	
	private Uri saveImageToStorage(int position, boolean isWallpaper) {
		String fileName = "";
		String srcFileName = getPhotoAssetPath(position);
		if (!"".equals(srcFileName)) {
			Uri assetFileUri = Uri.parse(srcFileName);
			if (assetFileUri != null) {
				String assetName = assetFileUri.getLastPathSegment();
				// The extension keeps its leading dot, so rose.png gives ".png".
				String sourceFileExtension = assetName.substring(assetName.lastIndexOf("."));

				if (isWallpaper) {
					if (assetName != null && !"".equals(assetName)) {
						int extensionPosition = assetName.lastIndexOf(".");
						sourceFileExtension = assetName.substring(extensionPosition);
						assetName = "wallpaper";
					} else {
						assetName = "wallpaper";
						sourceFileExtension = ".jpg";
					}
				} else {
					if (assetName == null || "".equals(assetName)) {
						assetName = "image";
						sourceFileExtension = ".jpg";
					}
				}
				File externalDirectory;
				// FROYO and later ask the platform for the public Pictures directory; earlier
				// versions build the same Pictures path by hand from external storage.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					externalDirectory = new File(
							Environment.getExternalStoragePublicDirectory(
									Environment.DIRECTORY_PICTURES) + File.separator + "Cross Tattoos");
				} else {
					externalDirectory = new File(Environment.getExternalStorageDirectory()
							+ File.separator + "Pictures" + File.separator + "Cross Tattoos");
				}
				// mkdirs creates any missing parent directories too.
				if (!externalDirectory.exists()) {
					externalDirectory.mkdirs();
				}
				if (externalDirectory != null) {
					fileName = externalDirectory.getAbsolutePath();
				}
				if (fileName != null) {
					fileName = uniqueFileUri(fileName, assetName, sourceFileExtension);
				}
				Uri fileUri = (fileName != null ? Uri.parse(fileName) : null);
				File destinationFile = (fileUri != null) ? new File(fileUri.getPath()) : null;
				if (destinationFile != null) {
					try {
						// openFd needs the asset stored uncompressed in the APK; a compressed
						// asset makes openFd throw an IOException, which takes the catch path
						// below.
						copyAsset(this.getResources().getAssets().openFd(srcFileName), destinationFile);
						// Asks the media scanner to index the new file so it can be found through
						// MediaStore.
						Intent scannerIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri);
						sendBroadcast(scannerIntent);
						return fileUri;
					} catch (IOException e) {
						e.printStackTrace();
						destinationFile.delete();
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
						return fileUri;
					}
				}
			}
		}
		return null;
	}

	private static String uniqueFileUri(String path, String fileName, String fileExtension) {
		String uniqueFileName = fileName + fileExtension;
		File file = new File(path, uniqueFileName);
		int counter = 0;
		while (file.exists()) {
			counter++;
			uniqueFileName = fileName + String.valueOf(counter) + fileExtension;
			file = new File(path, uniqueFileName);
		}
		return "file://" + path + File.separator + uniqueFileName;
	}

	/**
	 * Ends in setAsWallpaper for the current page, either at once when permission is already held
	 * or through onRequestPermissionsResult; cancelling the rationale dialog ends the flow with no
	 * request and no wallpaper.
	 */
	private void requestStoragePermission() {
		// The rationale dialog requests with this field, so both request paths arrive at the same
		// case in onRequestPermissionsResult.
		permissionRequestCode = REQUEST_FILE_WALLPAPER;
		if (ContextCompat.checkSelfPermission(this,
				android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
				!= PackageManager.PERMISSION_GRANTED) {

			// Should we show an explanation?
			if (ActivityCompat.shouldShowRequestPermissionRationale(this,
					android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				// Show an expanation to the user *asynchronously* -- don't block
				// this thread waiting for the user's response! After the user
				// sees the explanation, try again to request the permission.
				String fileSavePermissionRequest = getString(R.string.file_save_permission_request);
				// Both dialog buttons share this listener; only the positive one requests the
				// permission.
				DialogInterface.OnClickListener dialogClickListener =
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								switch (which) {
									case DialogInterface.BUTTON_POSITIVE:
										ActivityCompat.requestPermissions(Gallery108582_Content.this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
												permissionRequestCode);
										break;

									case DialogInterface.BUTTON_NEGATIVE:
										// Cancel does nothing; the user must pick the menu item
										// again to retry.
										break;
								}
							}
						};
				android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
				builder.setMessage(fileSavePermissionRequest).setPositiveButton(android.R.string.ok, dialogClickListener).setNegativeButton(android.R.string.cancel, dialogClickListener).create().show();

			} else {
				// No explanation needed, we can request the permission.
				ActivityCompat.requestPermissions(this,
						new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
						REQUEST_FILE_WALLPAPER);

				// REQUEST_FILE_WALLPAPER is an
				// app-defined int constant. The callback method gets the
				// result of the request.
			}
		} else {
			// Already granted, so the wallpaper is set immediately with no callback round trip.
			setAsWallpaper(this.pager.getCurrentItem());
		}
	}

	/**
	 * instantiateItem returns the fragment the pager already holds for the position, or creates
	 * one. Positions outside 0..getCount()-1 are ignored.
	 */
	private void updateFragmentCaptions(int position, boolean captionsVisible, boolean useAnimation) {
		if (position >= 0 && position < photoAdapter.getCount()) {
			// instantiateItem also records the fragment in the adapter's weak map, so calling it
			// here keeps that map current for the captions toggle.
			PhotoViewerFragment fragment = (PhotoViewerFragment)photoAdapter.instantiateItem(this.pager, position);
			if (fragment != null) {
				fragment.setCaptionVisible(captionsVisible, useAnimation);
			}
		}
	}

	/**
	 * Streams the asset into destination through an 8 KB buffer, creating or truncating the file;
	 * both streams are closed in finally, and an IOException from reading, writing or closing
	 * reaches the caller.
	 */
	private static void copyAsset(AssetFileDescriptor src, File destination) throws IOException {
		InputStream in = null;
		OutputStream out = null;
		try {
			in = new BufferedInputStream(src.createInputStream());
			out = new BufferedOutputStream(new FileOutputStream(destination));
			
			// Transfer bytes from in to out
			byte[] buf = new byte[8192];
			int len;
			// read returns -1 only at end of stream; each write covers just the len bytes read, so
			// a short last chunk is not padded.
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
	    }
	    catch (IOException e) {
			e.printStackTrace();
	    	// Rethrown so the caller sees the failed copy.
	    	throw e;
		}
	    finally {
	    	try {
		    	if (in != null) {
		            in.close();
				}
	    		if (out != null) {
	    			// Closing the buffered stream flushes its last partial buffer to the file.
	    			out.close();
				}
	    	} catch (IOException e) {
	    		e.printStackTrace();
            	throw e;
	    	}
	    }
	}
	
	// Share the viewed photo using the system share menu
	private Intent createShareIntent(int position) {
		Intent shareIntent = null;
		// Checks shareEnabled again, so a caller that skips its own check still gets null when
		// sharing is off.
		if (shareEnabled) {
			shareIntent = new Intent(Intent.ACTION_SEND);
			if (shareIntent != null) {
				shareIntent.setType("image/jpeg");
				String srcFileName = getPhotoAssetPath(position);
				if (!"".equals(srcFileName)) {
					// The asset path is appended to the app's provider authority, and the type is
					// always image/jpeg.
					Uri assetFileUri = Uri.parse("content://com.mivorio.dev542273.app686253.provider.FileAssetProvider/" + srcFileName);
					shareIntent.putExtra(Intent.EXTRA_STREAM, assetFileUri);
				} else {
					shareIntent = null;
				}
			}
		}
		if (shareIntent != null) {
			// Wrapped in a chooser; null when the position has no asset.
			return Intent.createChooser(shareIntent, getString(R.string.share_using));
		}
		return null;
	}
	
	/**
	 * Returns the asset path under the gallery folder, or "" when the position is out of range or
	 * its entry is empty. Callers treat "" as no photo.
	 */
	private String getPhotoAssetPath(int position) {
		// Must match the folder in PhotoPagerAdapter.getItem, so that shared and saved files are
		// the ones the pager shows.
		String baseFolder = "Gallery108582/gallery_686253_542273_108582/";
		Resources r = getResources();
		// Re-read on each call, the same way getCount reads it.
		String[] photoFiles = r.getStringArray(R.array.Gallery108582_photo_files);
		if (position >= 0 && position < photoFiles.length && !"".equals(photoFiles[position])) {
			return baseFolder + photoFiles[position];
		}
		return "";
	}

	/**
	 * Two routes: before GINGERBREAD, on devices without chooser support, the asset is written
	 * straight to WallpaperManager. Otherwise the asset is saved to storage, given a MediaStore
	 * content Uri and offered through an ACTION_ATTACH_DATA chooser. When no app handles that
	 * chooser, it falls back to the WallpaperCompat chooser, or finally to the same direct write.
	 */
	private void setAsWallpaper(int position) {
		if (wallpaperEnabled) {
			// Old platforms with no set-as intent write the asset straight to WallpaperManager.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperCompat.isChooserSupported()) {
				try {
					String srcFileName = getPhotoAssetPath(position);
					if (!"".equals(srcFileName)) {
						// Set before setStream so the broadcast sent on success finds it true.
						wallpaperPending = true;
						// The asset stream goes straight to setStream and is closed in finally
						// whether or not setStream throws.
						InputStream in = this.getResources().getAssets().open(srcFileName);
						try {
							WallpaperManager.getInstance(this).setStream(in);
						} finally {
							in.close();
						}
						this.getActivityTitleForAnalytics();
					}
				} catch (IOException e) {
					// Cleared so a later unrelated wallpaper change shows no success toast.
					wallpaperPending = false;
					Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
				}
			} else {
				if (wallpaperEnabled) {
					String srcFileName = getPhotoAssetPath(position);
					if (!"".equals(srcFileName)) {
						// wallpaperEnabled is true in this branch, so the file is saved under the
						// wallpaper name with the asset's extension.
						Uri fileUri = saveImageToStorage(position, wallpaperEnabled);
						File destinationFile = new File(fileUri.getPath());
						String destinationFileName = destinationFile.getAbsolutePath();
						Uri intentData = null;
						// The scan broadcast runs asynchronously, so the saved file may not be
						// indexed yet; a row is inserted for it when the query finds none.
						Cursor cursor = this.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
								new String[]{MediaStore.Images.Media._ID},
								MediaStore.Images.Media.DATA+"=? ", new String[]{destinationFileName}, null);
						if (cursor!=null && cursor.moveToFirst()){
							// The first matching row's _ID is appended to EXTERNAL_CONTENT_URI,
							// giving a content Uri such as EXTERNAL_CONTENT_URI/42.
							int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
							intentData = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
						} else if (destinationFile.exists()) {
							ContentValues values=new ContentValues();
							values.put(MediaStore.Images.Media.DATA, destinationFileName);
							// insert returns the new row's Uri, or null, which skips the chooser
							// below.
							intentData = this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
						}
						// Closed in every case once the id has been read.
						if (cursor != null) cursor.close();

						if (intentData != null) {
							// Lets the user pick an app to use the image, for example as
							// wallpaper; the mimeType extra repeats the data type for receivers
							// that read it.
							Intent setAsIntent = new Intent(Intent.ACTION_ATTACH_DATA);
							setAsIntent.setDataAndType(intentData, "image/*");
							setAsIntent.putExtra("mimeType", "image/*");
							String chooserTitle = getString(R.string.set_as_chooser_title);
							Intent chooser = Intent.createChooser(setAsIntent, chooserTitle);
							chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							this.getActivityTitleForAnalytics();
							try {
								this.startActivity(chooser);
							} catch (ActivityNotFoundException e) {
								// No app handles the set-as intent: fall back to the wallpaper
								// chooser, then to writing the asset directly.
								if (WallpaperCompat.hasFallback()) {
									// Open wallpaper chooser if available
									WallpaperCompat.showFallback(this);
								} else {
									try {
										if (!"".equals(srcFileName)) {
											try {
												// The same direct write as the old-platform route,
												// so WallpaperSetReceiver toasts on success.
												wallpaperPending = true;
												InputStream in = this.getResources().getAssets().open(srcFileName);
												try {
													WallpaperManager.getInstance(this).setStream(in);
												} finally {
													in.close();
												}
												this.getActivityTitleForAnalytics();
											} catch (IOException ex) {
												wallpaperPending = false;
												Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
											}
										}
									} catch (NullPointerException ex) {
										// Ignored; the wallpaper is simply not set
									}
								}
							}
						}
					}
				}
			}
		}
	}
	
    /**
     * Tracks live fragments per position through weak references so the activity can reach them
     * without keeping destroyed pages alive.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
    	/**
    	 * Keyed by page position; entries are never removed, only cleared or replaced, so the map
    	 * holds at most getCount entries.
    	 */
    	Map<Integer, WeakReference<Fragment>> fragments = new HashMap<Integer, WeakReference<Fragment>>();
    	
    	public PhotoPagerAdapter(FragmentManager fm) {
			super(fm);
		}
    	
    	@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The map entry stays but is cleared, so lookups for this position get null until it
			// is instantiated again.
			super.destroyItem(container, position, object);
			WeakReference<Fragment> weakRef = fragments.get(position);
			if (weakRef != null) {
				weakRef.clear();
			}
		}
    	
		@Override
		public int getCount() {
			// Read from resources on every call, so the count always matches the photo files
			// array.
			return getResources().getStringArray(R.array.Gallery108582_photo_files).length;
		}
		
		@Override
		public Fragment getItem(int position) {
			// The base adapter calls getItem only when it holds no fragment for the position; the
			// value of captionsVisible at that moment seeds the new fragment.
			PhotoViewerFragment fragment = null;
			Resources r = getResources();
			if (r != null) {
				// Same folder as getPhotoAssetPath.
				String baseFolder = "Gallery108582/gallery_686253_542273_108582/";
				String[] photoFiles = r.getStringArray(R.array.Gallery108582_photo_files);
				String[] photoTitles = r.getStringArray(R.array.Gallery108582_photo_titles);
				String[] photoCaptions = r.getStringArray(R.array.Gallery108582_photo_captions);
				if (photoFiles != null && photoTitles != null && photoCaptions != null) {
					// Titles and captions must be at least as long as the photo files array, or
					// this index is out of bounds.
					fragment = PhotoViewerFragment.newInstance(baseFolder + photoFiles[position], 
            				photoTitles[position], photoCaptions[position], captionsVisible, imageCache);
				}
			}
			return fragment;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The base class returns the fragment it already holds for the position, or a new one
			// from getItem.
			Object item = super.instantiateItem(container, position);
			if (item != null) {
				// Replaces any stale reference for this position with the fragment the pager now
				// holds.
				Fragment fragment = (PhotoViewerFragment)item;
				WeakReference<Fragment> weakRef = fragments.get(position);
				if (weakRef != null) {
					weakRef.clear();
				}
				fragments.put(position, new WeakReference<Fragment>(fragment));
			}
			return item;
		}
	}
    
	/**
	 * An inner class, so it reads and clears this activity's wallpaperPending; while registered it
	 * hears every ACTION_WALLPAPER_CHANGED, including changes made by other apps.
	 */
	private final class WallpaperSetReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only a wallpaper change this screen started produces a toast, once, since the flag
			// is then cleared.
			if (wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
			}
		}
	}
}
