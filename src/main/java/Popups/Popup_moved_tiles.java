/*
 * Dialog that shows up to four rows of tile images, named upper-left, upper-right, lower-left and
 * lower-right, laid out in scaled pixel sizes. The constructor inflates the layout, sizes every
 * view in SetLayout and sets the window's system UI flags in screen. Callers then fill rows with
 * SetData, trim or empty them with RemoveView and ClearData, and show the dialog with ShowDialog.
 * SetData only appends images beyond what each row already holds, so the rows keep their state
 * across calls until ClearData empties them. ClosePopup swaps the default close handlers for ones
 * that also notify the caller.
 */
package Popups;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlario.okey.R;

import java.util.ArrayList;

import utility.GamePreferences;
import utility.StaticHelper;
import utility.Tile;
import utility.Utility;

public class Popup_moved_tiles extends Dialog implements View.OnClickListener {
    public Popup_moved_tiles(Context context) {
        super(context, R.style.Theme_Transparent);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_twopairs);
        setCancelable(true);
        getWindow().getAttributes().windowAnimations = R.style.UpDownAnimation;

        // SetLayout and screen need the content view and window set above, so these calls must
        // stay after setContentView.
        SetLayout();
        screen();
    }

    /**
     * Empties all four rows, so the next SetData call starts each row from its first tile.
     */
    public void ClearData() {
        LinearLayout lin_upperLeft = (LinearLayout) findViewById(R.id.lin_upperLeft);
        LinearLayout lin_upperRight = (LinearLayout) findViewById(R.id.lin_upperRight);
        LinearLayout lin_lowerLeft = (LinearLayout) findViewById(R.id.lin_lowerLeft);
        LinearLayout lin_lowerRight = (LinearLayout) findViewById(R.id.lin_lowerRight);
        LinearLayout arr[] = {lin_upperLeft, lin_upperRight, lin_lowerLeft, lin_lowerRight};
        for (int i = 0; i < arr.length; i++) {
            arr[i].removeAllViews();
        }
    }

    /**
     * Replaces the listeners SetLayout put on the close button and the outer parent, since a view
     * keeps one click listener; both now dismiss and then call the caller's callback. Returns this
     * for chaining.
     */
    public Popup_moved_tiles ClosePopup(final PopupClickListener popupClickListener) {
        findViewById(R.id.close_movesTile).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                popupClickListener.onClick();
            }
        });
        findViewById(R.id.lin_parent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                popupClickListener.onClick();
            }
        });
        return this;
    }

    /**
     * Drops the last image of the lower-left row only when its child count equals size; with size
     * 5, a row of 5 shrinks to 4, while a row of 6 is left alone.
     */
    public void RemoveView(int size) {
        LinearLayout lin_lowerLeft = (LinearLayout) findViewById(R.id.lin_lowerLeft);
        if (lin_lowerLeft.getChildCount() == size) {
            lin_lowerLeft.removeViewAt(lin_lowerLeft.getChildCount() - 1);
        }
    }

    /**
     * The i-th list fills the i-th row in upper-left, upper-right, lower-left, lower-right order,
     * so passing more than four lists overflows arr. Each row skips its first getChildCount()
     * tiles and adds only the rest, so a list that grew from 3 to 5 adds two images. The tile
     * string goes to each Tile's getAllImage to pick the drawable.
     */
    public void SetData(String tile, ArrayList<Tile>... tiles) {
        LinearLayout lin_upperLeft = (LinearLayout) findViewById(R.id.lin_upperLeft);
        LinearLayout lin_upperRight = (LinearLayout) findViewById(R.id.lin_upperRight);
        LinearLayout lin_lowerLeft = (LinearLayout) findViewById(R.id.lin_lowerLeft);
        LinearLayout lin_lowerRight = (LinearLayout) findViewById(R.id.lin_lowerRight);
        LinearLayout arr[] = {lin_upperLeft, lin_upperRight, lin_lowerLeft, lin_lowerRight};

        int height = getScreenHeight(44);
        // Tiles keep a 32:44 shape, so a scaled height of 66 gives a width of 48. All images share
        // this one LayoutParams instance.
        int width = (height * 32) / 44;

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
        for (int i = 0; i < tiles.length; i++) {
            ArrayList<Tile> tempArray = tiles[i];
            for (int j = arr[i].getChildCount(); j < tempArray.size(); j++) {
                ImageView iv = new ImageView(getContext());
                iv.setImageResource(tempArray.get(j).getAllImage(tile));
                arr[i].addView(iv, layoutParams);
            }
        }
    }

    /**
     * Sizes the title, the four scrolling rows and the close button. Each row is 50 design units
     * tall and six times as wide as its height. It then registers this class as the click handler.
     */
    void SetLayout() {
        FrameLayout.LayoutParams lin_main = (FrameLayout.LayoutParams) findViewById(R.id.lin_main).getLayoutParams();
        lin_main.height = getScreenHeight(185);

        TextView tv_title = findViewById(R.id.tv_title);
        LinearLayout.LayoutParams tv_title_param = ((LinearLayout.LayoutParams) tv_title.getLayoutParams());
        tv_title_param.topMargin = getScreenHeight(6);
        tv_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenHeight(24));
        tv_title.setTypeface(GamePreferences.bigboby);

        LinearLayout.LayoutParams lp_lin_tiles1 = (LinearLayout.LayoutParams) findViewById(R.id.lin_tiles1).getLayoutParams();
        lp_lin_tiles1.topMargin = getScreenHeight(22);
        int h = getScreenHeight(50);
        LinearLayout.LayoutParams hs_upperLeft = (LinearLayout.LayoutParams) findViewById(R.id.hs_upperLeft).getLayoutParams();
        hs_upperLeft.height = h;
        hs_upperLeft.width = (h * 300) / 50;
        int padding = getScreenWidth(7);
        findViewById(R.id.hs_upperLeft).setPadding(padding, 0, padding, 0);

        h = getScreenHeight(50);
        LinearLayout.LayoutParams hs_upperRight = (LinearLayout.LayoutParams) findViewById(R.id.hs_upperRight).getLayoutParams();
        hs_upperRight.height = h;
        hs_upperRight.width = (h * 300) / 50;
        // Right-hand rows get a left margin of 20/50 of the row height; with h = 100 that is 40
        // pixels.
        hs_upperRight.leftMargin = (h * 20) / 50;
        padding = getScreenWidth(7);
        findViewById(R.id.hs_upperRight).setPadding(padding, 0, padding, 0);

        LinearLayout.LayoutParams lp_lin_tiles2 = (LinearLayout.LayoutParams) findViewById(R.id.lin_tiles2).getLayoutParams();
        lp_lin_tiles2.topMargin = getScreenHeight(10);
        h = getScreenHeight(50);
        LinearLayout.LayoutParams hs_lowerLeft = (LinearLayout.LayoutParams) findViewById(R.id.hs_lowerLeft).getLayoutParams();
        hs_lowerLeft.height = h;
        hs_lowerLeft.width = (h * 300) / 50;
        padding = getScreenWidth(7);
        findViewById(R.id.hs_lowerLeft).setPadding(padding, 0, padding, 0);

        h = getScreenHeight(50);
        LinearLayout.LayoutParams hs_lowerRight = (LinearLayout.LayoutParams) findViewById(R.id.hs_lowerRight).getLayoutParams();
        hs_lowerRight.height = h;
        hs_lowerRight.width = (h * 300) / 50;
        hs_lowerRight.leftMargin = (h * 20) / 50;
        padding = getScreenWidth(7);
        findViewById(R.id.hs_lowerRight).setPadding(padding, 0, padding, 0);

        h = getScreenHeight(32);
        FrameLayout.LayoutParams close_movesTile = (FrameLayout.LayoutParams) findViewById(R.id.close_movesTile).getLayoutParams();
        close_movesTile.height = h;
        close_movesTile.width = h;
        close_movesTile.topMargin = (h * 4) / 32;
        // The close button is h square, with margins of 4/32 and 18/32 of h; with h = 64 that
        // gives a top margin of 8 and a right margin of 36.
        close_movesTile.rightMargin = (h * 18) / 32;

        findViewById(R.id.close_movesTile).setOnClickListener(this);
        findViewById(R.id.lin_parent).setOnClickListener(this);
        // lin_main is registered too, but onClick dismisses only for the close button and
        // lin_parent, so taps on lin_main are consumed and do nothing.
        findViewById(R.id.lin_main).setOnClickListener(this);
    }

    /**
     * Shows only if the activity is not finishing and the dialog is not already visible; the
     * window is non-focusable only while show() runs.
     */
    public void ShowDialog(Activity activity) {
        if (!activity.isFinishing() && !isShowing()) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            show();
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
    }

    /**
     * Integer scaling: y times gameHeight over getScreenSize(), truncated.
     */
    int getScreenHeight(int y) {
        return (y * StaticHelper.gameHeight) / Utility.getScreenSize();
    }

    /**
     * Scales against a 640-wide baseline; with gameWidth 1280, a padding of 7 becomes 14.
     */
    int getScreenWidth(int x) {
        return ((StaticHelper.gameWidth * x) / 640);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.close_movesTile || view.getId() == R.id.lin_parent) {
            dismiss();
        }
    }

    /**
     * Sets the fixed visibility value 5894 now and reapplies it whenever a change clears
     * SYSTEM_UI_FLAG_FULLSCREEN. On API 28 and above it also sets the cutout mode to NEVER, the
     * only levels where DisplayCutoutUtil may be called.
     */
    public void screen() {
        int currentapiVersion = Build.VERSION.SDK_INT;
        getWindow().getDecorView().setSystemUiVisibility(5894);
        final View decorView = getWindow().getDecorView();
        decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                    decorView.setSystemUiVisibility(5894);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        DisplayCutoutUtil.setLayoutInDisplayCutoutMode(getWindow().getAttributes(), WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER);
                    }
                }
            }
        });
        if (currentapiVersion >= Build.VERSION_CODES.P) {
            DisplayCutoutUtil.setLayoutInDisplayCutoutMode(getWindow().getAttributes(), WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER);
        }
    }
}
