/*
 * Starts the app the way a launcher does and checks its first screen and tabs against the test
 * server. launch resolves the manifest's launcher intent and builds MainActivity with it.
 * CouponJobsTest reuses both launch and texts. texts gathers the visible, non-empty TextView
 * strings of a view tree, which are used both for asserts and for printing the screen. Native
 * graphics mode makes draw produce real pixels for the saved PNG.
 */
package com.example.perfectlmc.culturecloud.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.perfectlmc.culturecloud.Idle;
import com.example.perfectlmc.culturecloud.R;
import com.example.perfectlmc.culturecloud.ServerRule;
import com.example.perfectlmc.culturecloud.model.act.ActListItem;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The start: the launcher activity opens, hosted by Robolectric, against the server stand-in. Run
 * alone (mvn -q test -Dtest=AppLaunchTest) it prints the texts that show and saves
 * target/screens/main.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLaunchTest {

    @Rule
    public ServerRule rule = new ServerRule();

    /** The launcher activity from the manifest, started the way the host starts it. */
    public static MainActivity launch() {
        // Resolving the intent through the package manager ties the test to the manifest's
        // launcher entry. If that entry is dropped or moved, the test fails here.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertNotNull("no launcher activity", intent);
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        // setup() runs create, start and resume and makes the activity visible, so its views are
        // attached and measured.
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    @Test
    @Config(qualifiers = "w360dp-h760dp")
    public void opensOnTheServersActivityList() throws Exception {
        MainActivity main = launch();
        ListView list = (ListView) main.findViewById(R.id.lv_act);
        // The adapter count includes header and footer views. More than 3 means data rows have
        // arrived, and settling then lets layout finish.
        Idle.until(() -> list.getAdapter().getCount() > 3);
        Idle.settle();

        // the first page, 15 rows, sorted by start time: the server's earliest activity first
        ActListItem first = (ActListItem) list.getItemAtPosition(list.getHeaderViewsCount());
        // Taking the headers and footers off the adapter count leaves 15 data rows, the first
        // page.
        assertEquals(15, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        assertEquals("青铜器珍品展", first.getTitle());
        assertTrue(texts(main.getWindow().getDecorView()).contains(first.getTitle()));

        System.out.println("The start shows: " + texts(main.getWindow().getDecorView()));
        View decor = main.getWindow().getDecorView();
        // The decor's size comes from the 360x760 dp qualifier. Drawing relies on the layout
        // already done by launch and settle.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File screens = new File("target/screens");
        // mkdirs may find the folder already there. The try block closes the stream even if
        // compress throws.
        screens.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(screens, "main.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void eachTabOpens() {
        MainActivity main = launch();
        Idle.settle();

        main.findViewById(R.id.rb_activity_main_found).performClick();
        GridView experts = (GridView) main.findViewById(R.id.gv_expert);
        // The 发现 tab's grid adapter may still be null before its data arrive, hence the null check
        // before waiting for three experts.
        Idle.until(() -> experts.getAdapter() != null && experts.getAdapter().getCount() == 3);

        main.findViewById(R.id.rb_activity_main_mine).performClick();
        Idle.settle();
        // Logged out, the 我的 tab shows a login prompt in place of a user name.
        assertEquals("登录 / 注册", ((TextView) main.findViewById(R.id.tv_mine_name)).getText().toString());
    }

    /** The texts of the TextViews on screen, in layout order. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<String>();
        // Whole subtrees that are hidden or have no on-screen area are pruned, so off-screen rows
        // and covered views are left out.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return texts;
        }
        // The walk is depth-first, with a view's own text before its children's, which gives
        // layout order; empty texts are skipped.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
