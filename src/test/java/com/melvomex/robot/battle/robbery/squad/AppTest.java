/*
 * Robolectric tests that check the app's manifest and resources agree with each other. The
 * launcher intent must resolve to the Unity player activity, and that activity must start with the
 * app name as its title and the expected theme. The manifest's play services metadata must match
 * its integer resource. Each resource id in both R classes must name its own resource, and
 * LoadingImageView attributes must decode as declared.
 */
package com.melvomex.robot.battle.robbery.squad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.pm.PackageManager;
import com.unity3d.player.UnityPlayerActivity;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void launcherStartsUnityPlayer() throws Exception {
        var pm = context.getPackageManager();
        // If no launcher activity is declared this returns null, and the next line fails with a
        // NullPointerException.
        var intent = pm.getLaunchIntentForPackage(context.getPackageName());
        assertEquals(UnityPlayerActivity.class.getName(), intent.getComponent().getClassName());
        // setup() runs the activity through create, start and resume, so the title is taken from
        // the manifest label.
        var activity = Robolectric.buildActivity(UnityPlayerActivity.class, intent).setup().get();
        assertEquals(context.getString(R.string.app_name), activity.getTitle());
        assertEquals(R.style.UnityThemeSelector, pm.getActivityInfo(intent.getComponent(), 0).theme);
        assertEquals(context.getResources().getInteger(R.integer.google_play_services_version),
                pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.getInt("com.google.android.gms.version"));
    }

    @Test
    public void everyIdNamesItsResource() throws Exception {
        var res = context.getResources();
        for (Class<?> r : new Class<?>[] {R.class, com.melvomex.robot.battle.robbery.squad.resources.R.class}) {
            for (Class<?> type : r.getClasses()) {
                for (Field f : type.getFields()) {
                    // Styleable ints are attribute indexes, not resource ids, so they cannot be
                    // looked up.
                    if (f.getType() == int.class && !type.getSimpleName().equals("styleable")) {
                        int id = f.getInt(null);
                        // For example, field string/app_name must resolve to "string/app_name".
                        assertEquals(type.getSimpleName() + "/" + f.getName(), res.getResourceTypeName(id) + "/" + res.getResourceEntryName(id));
                    }
                }
            }
        }
    }

    @Test
    public void loadingImageViewReadsItsAttributes() {
        var a = context.obtainStyledAttributes(Robolectric.buildAttributeSet()
                .addAttribute(R.attr.imageAspectRatioAdjust, "adjust_width")
                .addAttribute(R.attr.imageAspectRatio, "1.5")
                .addAttribute(R.attr.circleCrop, "true")
                .build(), R.styleable.LoadingImageView);
        // The default of -1 makes a missing or unparsed attribute fail rather than match.
        assertEquals(1, a.getInt(R.styleable.LoadingImageView_imageAspectRatioAdjust, -1));
        // A delta of 0 demands an exact match, which works because 1.5 is exactly representable as
        // a float.
        assertEquals(1.5f, a.getFloat(R.styleable.LoadingImageView_imageAspectRatio, 0), 0);
        assertTrue(a.getBoolean(R.styleable.LoadingImageView_circleCrop, false));
    }
}
