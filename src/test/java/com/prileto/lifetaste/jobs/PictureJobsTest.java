/*
 * Checks the full-screen picture viewers and the multi-photo picker. The viewer test goes from an
 * article's banner to SeeOnePicActivity and a tap that closes it. It then launches
 * PicPreviewActivity with URL strings and PicPreviewActivity1 with ImageBean picks, checking each
 * viewer's page count and starting page. The picker test registers Media under the media authority
 * so that GalleryActivity's query gets three fixed paths. It selects two under a limit of 2 and
 * reads the chosen paths from the activity result.
 */
package com.prileto.lifetaste.jobs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.ns.mutiphotochoser.GalleryActivity;
import com.ns.mutiphotochoser.model.ImageBean;
import com.prileto.lifetaste.AppTestBase;
import com.prileto.lifetaste.R;
import com.prileto.lifetaste.activity.PicPreviewActivity;
import com.prileto.lifetaste.activity.PicPreviewActivity1;
import com.prileto.lifetaste.activity.find.NewsDetailActivity;
import com.prileto.lifetaste.activity.user.SeeOnePicActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** J58, J59: pictures full screen and the multi-photo picker. */
public class PictureJobsTest extends AppTestBase {

    /**
     * Only the path is set; that is the field the viewers and the picker result are checked on.
     */
    private static ImageBean image(String path) {
        ImageBean b = new ImageBean();
        b.setPath(path);
        return b;
    }

    @Test
    public void j58_viewPicturesFullScreen() {
        // an article's banner picture opens full screen, and a tap closes it
        Activity news = launch(intent(NewsDetailActivity.class).putExtra("id", 101));
        RecyclerView list = news.findViewById(R.id.recyclerview);
        // Finds the header row by the article's title text.
        View header = row(list, "早餐吃什么最营养");
        ViewPager pages = firstOf(header.findViewById(R.id.banner), ViewPager.class);
        assertNotNull(pages);
        ((ViewGroup) pages).getChildAt(0).performClick();
        Intent one = started(SeeOnePicActivity.class);
        assertNotNull(one);
        assertEquals("http://files.example/img/d101.png", one.getStringExtra("imgUrl"));
        Activity pic = launch(one);
        pic.findViewById(R.id.iv_pic).performClick();
        // A single tap on the picture finishes the viewer.
        assertTrue(pic.isFinishing());

        // a list of picture URLs with a title and caption, opened at the second one
        ArrayList<String> urls = new ArrayList<>();
        urls.add("http://files.example/img/d102a.png");
        urls.add("http://files.example/img/d102b.png");
        Activity gallery = launch(intent(PicPreviewActivity.class).putStringArrayListExtra("list", urls).putExtra("position", 1)
                .putExtra("title", "一周控糖食谱").putExtra("content", "周二：杂粮饭配清蒸鱼"));
        ViewPager pager = gallery.findViewById(R.id.view_pager);
        // Two URLs give two pages, and position 1 opens the second one.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        assertTrue(visibleTexts(gallery.getWindow().getDecorView()).contains("一周控糖食谱"));

        // local picks as PostImageAdapter passes them: the pictures and its trailing "add" cell
        ArrayList<ImageBean> picks = new ArrayList<>();
        picks.add(image("/sdcard/a.jpg"));
        picks.add(image("/sdcard/b.jpg"));
        // A path of "-1" marks the trailing add cell.
        picks.add(image("-1"));
        Activity local = launch(intent(PicPreviewActivity1.class).putExtra("list", picks).putExtra("position", 1));
        ViewPager localPager = local.findViewById(R.id.view_pager);
        // Only two pages for three entries: the viewer leaves out the "-1" add cell.
        assertEquals(2, localPager.getAdapter().getCount());
        assertEquals(1, localPager.getCurrentItem());
    }

    /** The device's media store, as Android keeps it: three pictures, newest first. */
    public static class Media extends ContentProvider {
        /**
         * Returning true reports the provider as loaded.
         */
        @Override public boolean onCreate() { return true; }
        /**
         * Ignores the URI, projection, selection and sort, and always returns the same three rows
         * in this order.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Only the DATA column exists; its value comes back as the ImageBean path in the
            // picker result.
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            c.addRow(new Object[]{"/sdcard/DCIM/p3.jpg"});
            c.addRow(new Object[]{"/sdcard/DCIM/p2.jpg"});
            c.addRow(new Object[]{"/sdcard/DCIM/p1.jpg"});
            return c;
        }
        /**
         * The write methods do nothing, since the picker only queries.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void j59_pickSeveralPhotos() {
        // "media" is the authority that MediaStore content URIs use, so the picker's image query
        // reaches this provider.
        Robolectric.buildContentProvider(Media.class).create("media");
        // Limits the picker to two photos through its PHOTO_LIMIT extra.
        Activity a = launch(intent(GalleryActivity.class).putExtra("com.ns.mutiphotochoser.extra.PHOTO_LIMIT", 2));
        GridView grid = firstOf(a.findViewById(R.id.content), GridView.class);
        // Waits for the adapter count and for three laid-out children, because the clicks go to
        // the child views themselves.
        assertTrue(waitFor(() -> grid.getAdapter().getCount() == 3 && grid.getChildCount() == 3, 5000));
        ((FrameLayout) grid.getChildAt(0)).getChildAt(1).performClick();
        ((FrameLayout) grid.getChildAt(2)).getChildAt(1).performClick();
        // the limit of 2 refuses a third
        ((FrameLayout) grid.getChildAt(1)).getChildAt(1).performClick();
        // The third pick is refused with the limit toast, so only two stay selected.
        assertEquals(a.getString(R.string.arrive_limit_count), ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.btn_ok).performClick();
        // Confirming finishes the picker with RESULT_OK and the chosen paths.
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        ArrayList<ImageBean> paths = shadowOf(a).getResultIntent().getParcelableArrayListExtra("com.ns.mutiphotochoser.extra.PHOTO_PATHS");
        assertEquals(2, paths.size());
        assertEquals("/sdcard/DCIM/p3.jpg", paths.get(0).getPath());
        // The first and third cells tapped, p3 and p1, come back; p2 was refused by the limit.
        assertEquals("/sdcard/DCIM/p1.jpg", paths.get(1).getPath());
    }
}
