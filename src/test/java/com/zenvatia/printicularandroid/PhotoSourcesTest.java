/*
 * Drives the AddPhotos screen's source tabs end to end under Robolectric, starting each test from
 * the launcher so the splash screen hands over to the real AddPhotos activity. The local tab reads
 * a fake MediaStore, which `fillGallery` registers and fills before the tab opens. The online tabs
 * are filled once the page's login button is tapped; Instagram also needs its login dialog's
 * redirect fed back by hand. Every assertion goes through `count`, which polls a page's
 * RecyclerView until its adapter reaches the expected size or 30 s pass. The `activity` field is
 * set by `openTab` and read by every later helper, so `openTab` must run first in each test.
 */
package com.zenvatia.printicularandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.zenvatia.photokit.util.InstagramLoginDialog;
import com.zenvatia.printicularandroid.screen.SplashActivity;
import com.zenvatia.printicularandroid.screen.addphotos.AddPhotosActivity;
import com.zenvatia.printicularandroid.screen.addphotos.EnumSourceType;
import com.zenvatia.printicularandroid.util.PhotoKitUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/**
 * The photo sources of the AddPhotos tabs (J5-J9): the phone's gallery behind the storage permission,
 * and Facebook, Instagram, Google Photos and Twitter after the grid's login button, whose albums and
 * photos the local server answers (catalogue.json: albums Holiday and Family, three photos each).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class PhotoSourcesTest {

    /**
     * Set anew by each `openTab` call and used afterwards by `selectTab`, the permission checks
     * and the Settings check.
     */
    private AddPhotosActivity activity;

    /**
     * Runs before every test, so each test begins logged out of Facebook and Twitter even if an
     * earlier test in the same JVM logged in.
     */
    @Before
    public void logOutOfSdkSessions() throws ReflectiveOperationException {
        Screens.forgetSnackbars();
        // The Facebook and Twitter sessions live in SDK statics that outlast a test.
        Context context = RuntimeEnvironment.getApplication();
        PhotoKitUtils.getSource(EnumSourceType.FACEBOOK).logOut(context);
        PhotoKitUtils.getSource(EnumSourceType.TWITTER).logOut(context);
    }

    @Test
    public void localGalleryShowsThePhonesPictures() throws Exception {
        // The grant must come before the tab opens; otherwise the tab asks for the permission, as
        // the denial test relies on.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        fillGallery();
        View page = openTab(EnumSourceType.LOCAL);
        // "All", Camera and WhatsApp; the GIF is left out.
        assertEquals(3, count(page, R.id.rv_albums, 3));
        assertEquals(3, count(page, R.id.rv_thumbnails, 3));
        assertEquals(View.GONE, page.findViewById(R.id.cl_local_permission_placeholder).getVisibility());
    }

    @Test
    public void deniedStoragePermissionShowsNoPicturesAndPointsToSettings() throws Exception {
        fillGallery();
        View page = openTab(EnumSourceType.LOCAL);
        // Opening the tab without the grant made the activity ask for storage access; Robolectric
        // records that request instead of showing a prompt.
        PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        // Feeds a denial back with the recorded request code, so the activity handles it as the
        // answer to its own request.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED});
        Screens.settle(500);
        assertEquals(View.VISIBLE, page.findViewById(R.id.cl_local_permission_placeholder).getVisibility());
        // Expecting 0 rather than -1 also checks that the thumbnail list has an adapter; an empty
        // list with no adapter would fail here.
        assertEquals(0, count(page, R.id.rv_thumbnails, 0));

        // The placeholder's enable button shows a snackbar; its action button is the one that
        // leads to the system Settings screen.
        page.findViewById(R.id.btn_enable).performClick();
        Screens.settle(500);
        activity.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        // Robolectric queues started intents instead of launching them, so the Settings intent is
        // read from that queue.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void facebookShowsAlbumsAndTheFirstAlbumsPhotos() throws Exception {
        View page = openTab(EnumSourceType.FACEBOOK);
        // The local server answers the login flow, so no dialog has to be handled for Facebook,
        // unlike Instagram.
        page.findViewById(R.id.btn_login).performClick();
        assertEquals(2, count(page, R.id.rv_albums, 2));
        assertEquals(3, count(page, R.id.rv_thumbnails, 3));
        assertEquals(View.VISIBLE, page.findViewById(R.id.rv_albums).getVisibility());
    }

    @Test
    public void instagramShowsMediaAndCarouselChildrenButNoVideo() throws Exception {
        View page = openTab(EnumSourceType.INSTAGRAM);
        page.findViewById(R.id.btn_login).performClick();
        // A successful login is simulated by redirecting with the code the stub server will
        // exchange for a token.
        redirectInstagramLogin("code=" + StubServer.instagramCode());
        // Three images on the first page; the carousel's three children on the last; the video skipped.
        assertEquals(6, count(page, R.id.rv_thumbnails, 6));
        assertEquals(View.GONE, page.findViewById(R.id.cl_login_placeholder).getVisibility());
    }

    @Test
    public void instagramLoginDeniedKeepsTheLoginButton() throws Exception {
        View page = openTab(EnumSourceType.INSTAGRAM);
        page.findViewById(R.id.btn_login).performClick();
        // Here the redirect carries an OAuth error and no code, so the page must stay on its login
        // placeholder.
        redirectInstagramLogin("error=access_denied&error_reason=user_denied&error_description=The+user+denied+your+request.");
        Screens.settle(1000);
        assertEquals(View.VISIBLE, page.findViewById(R.id.cl_login_placeholder).getVisibility());
        assertEquals(0, count(page, R.id.rv_thumbnails, 0));
    }

    @Test
    public void googlePhotosShowsAllPhotosThenAnAlbum() throws Exception {
        View page = openTab(EnumSourceType.GOOGLE_PHOTOS);
        page.findViewById(R.id.btn_login).performClick();
        // "All" first, then Holiday and Family.
        assertEquals(3, count(page, R.id.rv_albums, 3));
        assertEquals(6, count(page, R.id.rv_thumbnails, 6));

        selectTab(EnumSourceType.GOOGLE_PHOTOS); // a second tap on the tab opens the album list
        RecyclerView albums = page.findViewById(R.id.rv_albums);
        assertEquals(View.VISIBLE, albums.getVisibility());
        // Adapter position 2 is Family, after "All" at 0 and Holiday at 1, so the thumbnails drop
        // from all six photos to that album's three.
        albums.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals(3, count(page, R.id.rv_thumbnails, 3));
    }

    @Test
    public void twitterShowsTheHomeTimelinesPhotos() throws Exception {
        View page = openTab(EnumSourceType.TWITTER);
        page.findViewById(R.id.btn_login).performClick();
        // Six tweets with a photo; the tweet without media adds none.
        assertEquals(6, count(page, R.id.rv_thumbnails, 6));
    }

    /** Starts the app from the launcher, opens the AddPhotos screen it sends and taps the source's tab. */
    private View openTab(EnumSourceType type) throws Exception {
        // Providers are installed before the splash screen starts, because its launch path may
        // already query them.
        Screens.installProviders();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        // The splash screen's next intent is built into the real AddPhotos activity; the wait
        // allows up to 30 s for the splash to send it.
        activity = Robolectric.buildActivity(AddPhotosActivity.class, Screens.waitForNextActivity(splash, 30_000)).setup().get();
        selectTab(type);
        // Fragments in the tab pager are tagged "f" plus their item id, so this lookup works only
        // while each source's page sits at the position of its enum ordinal.
        return activity.getSupportFragmentManager().findFragmentByTag("f" + type.ordinal()).requireView();
    }

    private void selectTab(EnumSourceType type) throws InterruptedException {
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            TextView title = tabs.getTabAt(i).getCustomView().findViewById(R.id.tab_title);
            // Tabs are matched by their custom title text against the enum's `toString`, so a
            // title that differs from it is never selected; selecting an already selected tab
            // selects it again.
            if (title.getText().toString().equals(type.toString())) tabs.getTabAt(i).select();
        }
        // Gives the selected page time to attach its fragment and start loading before the caller
        // looks for its views.
        Screens.settle(500);
    }

    /** Waits up to 30 s for the list to hold the expected number of items and returns what it holds. */
    private static int count(View page, int listId, int expected) throws InterruptedException {
        RecyclerView list = page.findViewById(listId);
        // The loop stops as soon as the count matches; on a timeout the actual count is returned,
        // so the caller's assertEquals reports it, e.g. 2 instead of 3.
        long end = System.currentTimeMillis() + 30_000;
        while (itemCount(list) != expected && System.currentTimeMillis() < end) Screens.settle(100);
        return itemCount(list);
    }

    private static int itemCount(RecyclerView list) {
        // -1 stands for "no adapter yet", which never equals an expected count of 0 or more, so
        // `count` keeps waiting.
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    /** Instagram's authorize page redirects to the app's redirect URI, as the login dialog's WebView sees it. */
    private void redirectInstagramLogin(String query) throws InterruptedException {
        Screens.settle(200);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof InstagramLoginDialog);
        // The WebView is taken as the first child of the dialog's content frame, so this depends
        // on the dialog adding it there directly.
        WebView webView = (WebView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        // The app's redirect URI is read from the `redirect_uri` parameter of the authorize URL
        // the dialog loaded, not hard-coded here.
        String redirect = Uri.parse(shadowOf(webView).getLastLoadedUrl()).getQueryParameter("redirect_uri");
        // Calling the client directly stands in for the navigation a browser would make, e.g.
        // "<redirect>?code=..." or "<redirect>?error=access_denied&...".
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, redirect + "?" + query);
    }

    /** Puts three JPEG/PNG pictures in two buckets and one GIF into the MediaStore images table. */
    private static void fillGallery() throws Exception {
        // Registers the fake provider under the MediaStore authority, so the inserts below and the
        // app's queries on that authority reach it; it has to come before the first `addPicture`.
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        addPicture("Camera", "image/jpeg");
        addPicture("Camera", "image/png");
        addPicture("WhatsApp", "image/jpeg");
        addPicture("Camera", "image/gif");
    }

    private static void addPicture(String bucket, String mimeType) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // `substring(6)` drops the "image/" prefix, so "image/png" gives an "IMG_....png" file in
        // the app's files directory.
        File file = File.createTempFile("IMG_", "." + mimeType.substring(6), context.getFilesDir());
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Every file holds a 40x30 JPEG whatever its name says; the rows differ in the
            // MIME_TYPE and bucket columns.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.ImageColumns.DATA, file.getPath());
        values.put(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, bucket);
        values.put(MediaStore.Images.ImageColumns.MIME_TYPE, mimeType);
        values.put(MediaStore.Images.ImageColumns.WIDTH, 40);
        values.put(MediaStore.Images.ImageColumns.HEIGHT, 30);
        // DATE_ADDED is in seconds, so the file's millisecond timestamp is divided by 1000.
        values.put(MediaStore.Images.ImageColumns.DATE_ADDED, file.lastModified() / 1000);
        // The insert goes through the content resolver to `Gallery.insert`, which gives the row
        // its `_ID`.
        context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    /** The phone's MediaStore images table: rows as inserted, answered with the columns asked for. */
    public static class Gallery extends ContentProvider {
        /**
         * Rows kept in insertion order; each test registers a fresh provider, so the list starts
         * empty.
         */
        private final List<ContentValues> images = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Ids start at 1 and follow insertion order: the first row gets 1 and the fourth gets
            // 4.
            values.put(MediaStore.Images.ImageColumns._ID, images.size() + 1);
            images.add(values);
            // `images.size()` after the add equals the id just stored, so the returned URI ends in
            // that row's id.
            return ContentUris.withAppendedId(uri, images.size());
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // The cursor's columns are exactly the projection, so a caller must pass one;
            // selection, arguments and sort order are ignored and every row is returned, the GIF
            // included.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (ContentValues image : images) {
                Object[] row = new Object[projection.length];
                // A column that was never inserted, such as one outside the seven put by
                // `addPicture`, comes back as null.
                for (int i = 0; i < row.length; i++) row[i] = image.get(projection[i]);
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // The provider has no MIME types, deletes or updates; only insert and query are used.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
