/*
 * Tests that runtime errors saved with AppUtils.saveErrorLog stay in the app's local xUtils
 * database until there are three. At three they are posted together to the server table "errors",
 * and the local table is emptied afterwards. The default time zone is moved so that the phone's
 * local clock reads 15:30, which makes the uploaded ErrorTime checkable. It is put back after each
 * test.
 */
package com.prileto.lifetaste.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lidroid.xutils.db.sqlite.Selector;
import com.prileto.lifetaste.AppTestBase;
import com.prileto.lifetaste.base.AppUtils;
import com.prileto.lifetaste.base.MyApplication;
import com.prileto.lifetaste.bean.ErrorBean;

import org.junit.After;
import org.junit.Test;

import java.time.ZoneOffset;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/** J14: runtime errors are kept in the local database and uploaded (Unit/PostSysError) three at a time. */
public class ErrorLogJobsTest extends AppTestBase {

    /**
     * JUnit builds a new instance for each test, so this holds the zone in force before the test
     * changed it.
     */
    private final TimeZone home = TimeZone.getDefault();

    @After
    public void homeTimeZone() {
        TimeZone.setDefault(home);
    }

    private static int kept() throws Exception {
        // Counts every ErrorBean row; a null result from findAll counts as zero.
        List<ErrorBean> l = MyApplication.getInstance().getDbUtils().findAll(Selector.from(ErrorBean.class));
        return l == null ? 0 : l.size();
    }

    @Test
    public void j14_errorsAreUploadedInThrees() throws Exception {
        // The phone's clock reads half past three in the afternoon (a time zone that makes it so).
        long minute = System.currentTimeMillis() / 60_000;
        // The offset in minutes is the local target 15*60+30 = 930 minus the UTC minutes now,
        // folded into -720..719. At 10:00 UTC (600) it is 930-600 = 330, i.e. +05:30. At 20:00 UTC
        // (1200) it is floorMod(450,1440)-720 = -270, i.e. -04:30.
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofTotalSeconds(60 * (int) (Math.floorMod(15 * 60 + 30 - minute + 720, 1440) - 720))));
        // As the screens' catch blocks call it: code line, class, exception text.
        AppUtils.saveErrorLog(291, "MainActivity", "java.lang.NullPointerException: a");
        AppUtils.saveErrorLog(158, "NewBaseAppCompActivity", "java.lang.IndexOutOfBoundsException: b");
        // The condition never holds, so this just lets 300 ms of pending work run before counting.
        waitFor(() -> false, 300);
        // Two errors are kept locally and nothing has been posted yet.
        assertEquals(2, kept());
        assertTrue(store.table("errors").isEmpty());

        // The third error sends all three and, once the stand-in has them, clears the local table.
        AppUtils.saveErrorLog(752, "MainActivity", "java.lang.IllegalStateException: c");
        // All three arrive on the server in one go, the first one saved coming first.
        assertTrue(waitFor(() -> store.table("errors").size() == 3, 5000));
        Map<String, Object> first = store.table("errors").get(0);
        assertEquals("MainActivity", first.get("ClassName"));
        assertEquals("java.lang.NullPointerException: a", first.get("ErrorReason"));
        // The line number is compared as a long, since the stored number's type may differ.
        assertEquals(291L, ((Number) first.get("CodeLine")).longValue());
        assertEquals("ANDROID", first.get("PhoneSystem"));
        // the time on the 24-hour clock
        assertTrue(String.valueOf(first.get("ErrorTime")), String.valueOf(first.get("ErrorTime")).matches("\\d{4}-\\d\\d-\\d\\d 15:\\d\\d:\\d\\d"));
        // The local rows go only after the upload, hence a second wait; a failing query counts as
        // "not yet".
        assertTrue(waitFor(() -> { try { return kept() == 0; } catch (Exception e) { return false; } }, 2000));
    }
}
