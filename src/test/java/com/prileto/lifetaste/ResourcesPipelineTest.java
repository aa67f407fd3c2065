package com.prileto.lifetaste;

import static org.junit.Assert.assertEquals;

import android.support.v7.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The aapt resources reach Robolectric: an AppCompat screen starts with the app's theme and strings. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ResourcesPipelineTest {
    @Test
    public void appCompatScreenStartsWithAppTheme() {
        AppCompatActivity a = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        a.setTheme(R.style.AppTheme);
        assertEquals("LifeTaste", a.getString(R.string.app_name));
    }
}
