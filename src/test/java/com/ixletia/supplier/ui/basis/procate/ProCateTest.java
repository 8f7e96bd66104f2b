/*
 * Drives the 类别设置 screens for an admin under Robolectric against a local test server. It covers
 * the category list opened in setUp, its drag sort, the edit screen with its parent and
 * tvLbflValue pickers, and picture upload through the album picker. The private helpers act on
 * whatever fragment is on top of MainActivity. click runs TestSupport.idle after each tap, so
 * posted work has finished before the next step. Results are read back from DMJYXMSSLB, and the
 * uploaded picture from the test image host.
 */
package com.ixletia.supplier.ui.basis.procate;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixletia.supplier.R;
import com.ixletia.supplier.TestSupport;
import com.ixletia.supplier.ui.main.MainActivity;
import com.yuyh.library.imgsel.ImgSelActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * 基础 → 类别设置 — categories list, drag sort, add/edit with the parent picker, picture upload.
 */
@RunWith(RobolectricTestRunner.class)
public class ProCateTest {

    /**
     * Set in setUp and read by every helper through TestSupport.top.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        main = TestSupport.signInAsAdmin();
        TestSupport.openMenu(main, R.id.basis, "类别设置");
        // The wait for rows here lets each test start with the category list already bound.
        TestSupport.waitFor("the categories", () -> list().getChildCount() > 0);
    }

    @After
    public void tearDown() {
        TestSupport.stopServer();
    }

    @Test
    public void addCategoryUnderChosenParent() throws Exception {
        click(R.id.right_title);
        assertTrue(TestSupport.top(main) instanceof ProCateEditFragment);
        // The new category number comes from the server, so the test waits until etNo is filled.
        TestSupport.waitFor("the new number", () -> text(R.id.etNo).length() > 0);
        ((TextView) view(R.id.etCateName)).setText("汤羹");
        click(R.id.tvParentCateValue);
        TestSupport.waitFor("the picker's categories", () -> list().getChildCount() > 0);
        // The parent picker also has a list with id R.id.list, so list() finds the picker's rows
        // while it is on top.
        TestSupport.tap(TestSupport.row(TestSupport.top(main).getView(), "热菜"));
        assertEquals("热菜", text(R.id.tvParentCateValue));
        click(R.id.tvLbflValue);
        // Item 0 of the tvLbflValue dialog is chosen; the value it stores is not checked.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        click(R.id.tvSave);
        TestSupport.waitFor("the list", () -> TestSupport.top(main) instanceof ProCateFragment);

        List<Map<String, Object>> rows = TestSupport.query("select LBBM, FLBBM from DMJYXMSSLB where LBMC = '汤羹'");
        assertEquals(1, rows.size());
        // The new category gets LBBM 7, and its FLBBM is 1, the code of 热菜, so the parent is
        // stored by its code.
        assertEquals("7", rows.get(0).get("lbbm"));
        assertEquals("1", rows.get(0).get("flbbm"));
        // The adapter's items must also hold the new category, which shows the list reloaded after
        // the save.
        ProCateListAdapter shown = (ProCateListAdapter) list().getAdapter();
        assertTrue(shown.getItems().stream().anyMatch(c -> "7".equals(c.getLbbm()) && "汤羹".equals(c.getLbmc())));
    }

    @Test
    public void dragSortSavesOrder() throws Exception {
        // Dragging needs custom sort on; moving the first row down swaps the first two, whose XL
        // become 20000 and 10000.
        click(R.id.toggleCustomSort);
        TestSupport.dragFirstRowDown(list());
        TestSupport.waitFor("the order saved", () -> xl("1") == 20000);
        assertEquals(10000, xl("2"));
    }

    @Test
    public void pictureIsUploadedAndItsKeyStored() throws Exception {
        // The decoded bytes are written as soup.png into the public pictures folder, so the album
        // picker has a file to list; later they are compared with the uploaded file.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        byte[] png = Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==");
        Files.write(new File(pictures, "soup.png").toPath(), png);

        TestSupport.tap(TestSupport.row(list(), "热菜"));
        TestSupport.waitFor("the category", () -> "热菜".equals(text(R.id.etCateName)));
        click(R.id.ivPicture);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.tvAlbum).performClick();
        TestSupport.idle();
        // the system asks for the storage permission; the user allows it
        String[] asked = {Manifest.permission.READ_EXTERNAL_STORAGE};
        shadowOf(main.getApplication()).grantPermissions(asked);
        // The grant is given to the shadow application, and the activity's callback is called
        // directly with the same request code.
        main.onRequestPermissionsResult(MainActivity.CHOOSE_PICTURE, asked, new int[]{PackageManager.PERMISSION_GRANTED});
        // The callback must have started ImgSelActivity for a result; its intent is reused to
        // build the selector.
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(ImgSelActivity.class.getName(), pick.getComponent().getClassName());
        ImgSelActivity selector = Robolectric.buildActivity(ImgSelActivity.class, pick).setup().get();
        ListView images = (ListView) TestSupport.findByText(selector.getWindow().getDecorView(), "soup.png").getParent();
        // Clicking the first row must finish the selector with a result.
        images.performItemClick(images.getChildAt(0), 0, 0);
        assertTrue(selector.isFinishing());
        ImageView picture = (ImageView) view(R.id.ivPicture);
        // The placeholder is kept so the waits below can tell a loaded picture apart from it by
        // constant state.
        Drawable placeholder = picture.getDrawable();
        // Delivering the selector's result to MainActivity starts loading the chosen picture into
        // ivPicture.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, shadowOf(selector).getResultIntent());
        TestSupport.waitFor("the picture shown", () -> picture.getDrawable() != null
                && picture.getDrawable().getConstantState() != placeholder.getConstantState());
        click(R.id.tvSave);
        TestSupport.waitFor("the list", () -> TestSupport.top(main) instanceof ProCateFragment);

        String key = (String) TestSupport.query("select QNURL from DMJYXMSSLB where LBBM = '1'").get(0).get("qnurl");
        // The stored key must start with image/1_ (1 is the code of 热菜) and end with .png, and the
        // image host must hold exactly the written bytes under it.
        assertTrue(key, key.startsWith("image/1_") && key.endsWith(".png"));
        assertArrayEquals(png, Files.readAllBytes(TestSupport.hosts().images().resolve(key)));
        // opened again, the picture comes from the image host
        TestSupport.tap(TestSupport.row(list(), "热菜"));
        // On reopening, the picture must load from the stored key, so the view is polled until it
        // shows something other than the placeholder.
        TestSupport.waitFor("the stored picture shown", () -> view(R.id.ivPicture) != null
                && ((ImageView) view(R.id.ivPicture)).getDrawable() != null
                && ((ImageView) view(R.id.ivPicture)).getDrawable().getConstantState() != placeholder.getConstantState());
    }

    @Test
    public void emptyNameIsRefused() throws Exception {
        TestSupport.tap(TestSupport.row(list(), "凉菜"));
        TestSupport.waitFor("the category", () -> "凉菜".equals(text(R.id.etCateName)));
        ((TextView) view(R.id.etCateName)).setText("");
        click(R.id.tvSave);
        // The empty name is refused with a toast and nothing is written: LBBM 2 still holds 凉菜.
        assertEquals("类别名称不能为空", TestSupport.lastToast());
        assertEquals("凉菜", TestSupport.query("select LBMC from DMJYXMSSLB where LBBM = '2'").get(0).get("lbmc"));
    }

    @Test
    public void leavingAsksOnlyWithUnsavedChanges() {
        TestSupport.tap(TestSupport.row(list(), "凉菜"));
        TestSupport.waitFor("the category", () -> "凉菜".equals(text(R.id.etCateName)));
        // With no change the detail leaves at once; after 酒水 is renamed to 饮品, the back title must
        // show the unsaved-changes prompt and keep the edit screen.
        click(R.id.left_title);
        assertTrue(TestSupport.top(main) instanceof ProCateFragment);

        TestSupport.tap(TestSupport.row(list(), "酒水"));
        TestSupport.waitFor("the category", () -> "酒水".equals(text(R.id.etCateName)));
        ((TextView) view(R.id.etCateName)).setText("饮品");
        click(R.id.left_title);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        assertNotNull(TestSupport.findByText(confirm.getWindow().getDecorView(), "还存在尚未保存的操作，确定退出吗？"));
        assertTrue(TestSupport.top(main) instanceof ProCateEditFragment);
    }

    /** A category whose record never came leaves on its back title. */
    @Test
    public void unloadedCategoryLeavesOnItsBackTitle() throws Exception {
        // With DMJYXMSSLB broken the record never loads, yet left_title must still return to the
        // list.
        TestSupport.breakTable("DMJYXMSSLB");
        TestSupport.tap(TestSupport.row(list(), "凉菜"));
        TestSupport.assertFailureEndsWaiting("DMJYXMSSLB");
        click(R.id.left_title);
        assertTrue(TestSupport.top(main) instanceof ProCateFragment);
    }

    /**
     * The RecyclerView of whichever fragment is on top: the category list, or the parent picker
     * while it is shown.
     */
    private RecyclerView list() {
        return TestSupport.top(main).getView().findViewById(R.id.list);
    }

    private View view(int id) {
        return TestSupport.top(main).getView().findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /**
     * idle after each click runs the work the click posted before the caller checks anything.
     */
    private void click(int id) {
        view(id).performClick();
        TestSupport.idle();
    }

    /**
     * Any failure, including a missing row at get(0), is rethrown as AssertionError, so the method
     * can be called inside a waitFor condition.
     */
    private int xl(String lbbm) {
        try {
            return ((Number) TestSupport.query("select XL from DMJYXMSSLB where LBBM = ?", lbbm).get(0).get("xl")).intValue();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
