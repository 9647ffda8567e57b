/*
 * Builds and shows a full-screen dialog that invites the player to share a picture and a message
 * on WhatsApp, naming the invite-friend coin reward from LeagueBenefits. The constructor assembles
 * the message. Then setpopup inflates, sizes and shows the dialog, setClickListener wires its
 * views, and screen sets the window's system UI flags; each step needs the dialog created by
 * setpopup. Taps on the share button or the centre panel pass a shared 500 ms debounce and lead to
 * ShareOnWhatsApp. That method checks storage permission and whether the app is installed, saves a
 * drawable to the media store and launches the share intent. Callers can chain setDismissListener
 * to learn when the dialog closes.
 */
package Popups;

import Leagues.LeagueBenefits;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.dorlario.okey.HomeScreen;
import com.dorlario.okey.R;

import java.io.ByteArrayOutputStream;
import java.util.Calendar;
import java.util.Objects;

import utility.GameData;
import utility.GamePreferences;
import utility.GameSound;
import utility.StaticHelper;
import utility.Utility;

public class Popup_Whatsappshare implements View.OnClickListener {
    private Dialog dialog;
    private Activity activity;
    /**
     * Time of the last accepted tap, read and written by both the close button's listener and
     * onClick, so one debounce window covers all three clickable views.
     */
    long mLastClickTime = 0;
    private String TAG = "_Popup_WhatsAppShare";
    String Message;

    public Popup_Whatsappshare(Activity activity) {
        this.activity = activity;
        // Message text is Share_text1, the invite coin amount and Share_text2 joined by single
        // spaces, then a newline and shared_via.
        Message = activity.getString(R.string.Share_text1) + " " + LeagueBenefits.getInstance().getInviteFriendCoin() + " " + activity.getString(R.string.Share_text2) + "\n" + activity.getString(R.string.shared_via);
        // Order matters: setpopup creates the dialog that setClickListener and screen look up, and
        // it has already shown the dialog by the time they run.
        setpopup();
        setClickListener();
        screen();
    }

    private void ShareOnWhatsApp() {
        // Where a runtime request is needed and the permission is missing, the request is issued
        // and this tap ends without sharing; a later tap shares once access is granted.
        if (!isStoragePermissionGranted()) {
            return;
        }

        try {
            // Without the app the user only gets a toast, and the dialog stays open.
            if (isPackageInstalled("com.whatsapp", activity)) {
                Intent whatsappintent = new Intent(Intent.ACTION_SEND);
                whatsappintent.setPackage("com.whatsapp");
                whatsappintent.setType("image/*");
                whatsappintent.putExtra(Intent.EXTRA_TEXT, Message);

                // Attaching the image is best effort: a NullPointerException while decoding or
                // saving it is caught, and the intent still goes out with just the text.
                try {
                    Bitmap bm = BitmapFactory.decodeResource(activity.getResources(), R.drawable.whatsapp_share);
                    Uri uri = getImageUri(activity, bm);
                    if (uri != null)
                        whatsappintent.putExtra(Intent.EXTRA_STREAM, uri);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                // The dialog is dismissed only after the launch succeeds, so an
                // ActivityNotFoundException leaves it open behind a toast; the request code lets
                // HomeScreen match the result.
                activity.startActivityForResult(whatsappintent, HomeScreen.SHARE_INTENT_WHATSAPP);
                dialog.dismiss();
            } else {
                Toast.makeText(activity, activity.getResources().getString(R.string.txt_installWhatsApp), Toast.LENGTH_LONG).show();
            }
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, activity.getResources().getString(R.string.txt_NoAppFound), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Saves the bitmap to the shared image store through MediaStore under the title IMG_ plus the
     * current date and time, and returns a Uri parsed from the location string it gets back; each
     * call adds a new entry.
     */
    public static Uri getImageUri(Context context, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(context.getContentResolver(), inImage, "IMG_" + Calendar.getInstance().getTime(), null);
        return Uri.parse(path);
    }

    /**
     * Scales a design height by gameHeight over Utility.getScreenSize(), truncating; with
     * gameHeight 720 and a screen size of 360, 50 becomes 100.
     */
    private int getScreenHeight(int i2) {
        return (StaticHelper.gameHeight * i2) / Utility.getScreenSize();
    }

    /**
     * Scales a design width against a 640-unit baseline; with gameWidth 1280, 30 becomes 60.
     */
    private int getScreenWidth(int i2) {
        return (StaticHelper.gameWidth * i2) / 640;
    }

    /**
     * Presence is decided only by whether getPackageInfo throws NameNotFoundException; the
     * returned info is not used.
     */
    private boolean isPackageInstalled(String packagename, Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Inside API 23 to 32, a missing WRITE_EXTERNAL_STORAGE grant triggers a request with code
     * 1112 and returns false, so the caller must stop; the user's answer arrives later through the
     * activity's permission callback.
     */
    private boolean isStoragePermissionGranted() {
        // Granted automatically if API < 23 || API >= 33
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            if (activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {

                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1112);
                return false;
            }
        } else { //no runtime request needed on sdk<23 or sdk>=33
            return true;
        }
    }

    /**
     * Applies the fixed visibility value 5894 to the dialog's decor view and reapplies it whenever
     * a change clears SYSTEM_UI_FLAG_FULLSCREEN. Because this runs after setpopup, its listener
     * replaces the one setpopup installed, since a view keeps only one such listener.
     */
    private void screen() {
        int currentapiVersion = Build.VERSION.SDK_INT;
        Objects.requireNonNull(dialog.getWindow()).getDecorView().setSystemUiVisibility(5894);
        final View decorView = dialog.getWindow().getDecorView();
        decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                    decorView.setSystemUiVisibility(5894);
                    // The cutout setter is guarded because layoutInDisplayCutoutMode exists only
                    // from API 28.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        DisplayCutoutUtil.setLayoutInDisplayCutoutMode(dialog.getWindow().getAttributes(), WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER);
                    }
                }
            }
        });
        if (currentapiVersion >= Build.VERSION_CODES.P) {
            DisplayCutoutUtil.setLayoutInDisplayCutoutMode(dialog.getWindow().getAttributes(), WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER);
            // Passing the attributes back through setAttributes makes the window apply the changed
            // cutout mode.
            dialog.getWindow().setAttributes(dialog.getWindow().getAttributes());
        }
    }

    private void setClickListener() {
        dialog.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same 500 ms debounce as onClick, sharing mLastClickTime, so a close tap right
                // after a share tap is ignored.
                if (SystemClock.elapsedRealtime() - mLastClickTime > 500) {
                    mLastClickTime = SystemClock.elapsedRealtime();
                    GameSound.getInstance(activity).sound(GameSound.buttonClick);
                    dialog.dismiss();
                }
            }
        });
        // Both the share button and the centre panel route to onClick, which starts the share.
        dialog.findViewById(R.id.btn_WhatsApp).setOnClickListener(this);
        dialog.findViewById(R.id.lin_center).setOnClickListener(this);
    }

    private void setpopup() {
        dialog = new Dialog(activity, R.style.Theme_Transparent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.item_whatsapppshare);
        // Being cancelable, the dialog also closes on Back, which fires any dismiss listener.
        dialog.setCancelable(true);
        dialog.getWindow().getAttributes().windowAnimations = R.style.UpDownInterpolatorAnimation;

        // Design sizes come from a frame 340 units tall scaled to the screen, and widths derive
        // from the scaled height to keep aspect ratios; with h340 = 170 the frame is 170*519/340 =
        // 259 wide.
        int h340 = getScreenHeight(340);

        FrameLayout.LayoutParams rl_parent = (FrameLayout.LayoutParams) dialog.findViewById(R.id.lin_top).getLayoutParams();
        rl_parent.width = (h340 * 519) / 340;
        rl_parent.height = h340;

        TextView tv_title = dialog.findViewById(R.id.tv_title);
        LinearLayout.LayoutParams lp_tv_title = (LinearLayout.LayoutParams) tv_title.getLayoutParams();
        lp_tv_title.bottomMargin = lp_tv_title.topMargin = getScreenHeight(10);
        tv_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenHeight(25));
        tv_title.setTypeface(GamePreferences.bigboby);

        LinearLayout.LayoutParams lp_ll_main = (LinearLayout.LayoutParams) dialog.findViewById(R.id.lin_main).getLayoutParams();
        lp_ll_main.leftMargin = lp_ll_main.rightMargin = getScreenWidth(30);
        lp_ll_main.bottomMargin = getScreenHeight(30);
        lp_ll_main.topMargin = getScreenHeight(5);

        TextView tv_details = dialog.findViewById(R.id.tv_details);
        tv_details.setTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenHeight(20));
        tv_details.setTypeface(GamePreferences.bigboby);

        TextView tv_txt_1 = dialog.findViewById(R.id.tv_txt_1);
        tv_txt_1.setTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenHeight(25));
        tv_txt_1.setTypeface(GamePreferences.bigboby);

        LinearLayout.LayoutParams lp_lin_center = (LinearLayout.LayoutParams) dialog.findViewById(R.id.lin_center).getLayoutParams();
        lp_lin_center.height = getScreenHeight(142);
        // Keeps the centre panel at 373:142; a scaled height of 71 gives a width of 71*373/142 =
        // 186.
        lp_lin_center.width = (lp_lin_center.height * 373) / 142;
        lp_lin_center.bottomMargin = lp_lin_center.topMargin = getScreenHeight(15);

        LinearLayout.LayoutParams lp_btn_WhatsApp = (LinearLayout.LayoutParams) dialog.findViewById(R.id.btn_WhatsApp).getLayoutParams();
        lp_btn_WhatsApp.height = getScreenHeight(37);
        // Keeps the share button at 98:37.
        lp_btn_WhatsApp.width = (lp_btn_WhatsApp.height * 98) / 37;

        LinearLayout.LayoutParams lp_iv_coin = (LinearLayout.LayoutParams) dialog.findViewById(R.id.iv_coin).getLayoutParams();
        lp_iv_coin.height = lp_iv_coin.width = getScreenHeight(29);

        TextView tv_coin_value = dialog.findViewById(R.id.tv_coin_value);
        tv_coin_value.setTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenHeight(25));
        tv_coin_value.setTypeface(GamePreferences.bigboby);
        // Shows the same invite coin amount that the message text names.
        tv_coin_value.setText(GameData.getCoinsFormat(true, LeagueBenefits.getInstance().getInviteFriendCoin()));

        TextView tv_txt_2 = dialog.findViewById(R.id.tv_txt_2);
        LinearLayout.LayoutParams lp_tv_txt_2 = (LinearLayout.LayoutParams) tv_txt_2.getLayoutParams();
        lp_tv_txt_2.topMargin = getScreenHeight(3);
        tv_txt_2.setLineSpacing(getScreenHeight(5), 1f);
        tv_txt_2.setTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenHeight(25));
        tv_txt_2.setTypeface(GamePreferences.bigboby);

        // The close button is h square, with a left margin of 5h and a bottom margin of 3h; with h
        // = 25 that is 25, 125 and 75 pixels.
        int h = getScreenHeight(50);
        FrameLayout.LayoutParams iv_close = (FrameLayout.LayoutParams) dialog.findViewById(R.id.iv_close).getLayoutParams();
        iv_close.height = iv_close.width = (h * 50) / 50;
        iv_close.leftMargin = (h * 250) / 50;
        iv_close.bottomMargin = (h * 150) / 50;
        // Shows only while the activity is alive and the dialog is not already up; the window is
        // non-focusable just during show(), and focus returns right after.
        if (!activity.isFinishing() && !dialog.isShowing()) {
            dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            dialog.show();
            // Copies the activity's current system UI visibility onto the dialog, and the listener
            // restores it whenever the fullscreen bit is cleared.
            dialog.getWindow().getDecorView().setSystemUiVisibility(activity.getWindow().getDecorView().getSystemUiVisibility());
            final View decorView = dialog.getWindow().getDecorView();
            decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                        decorView.setSystemUiVisibility(activity.getWindow().getDecorView().getSystemUiVisibility());
                    }
                }
            });
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

        }
    }

    @Override
    public void onClick(View view) {
        // Taps within 500 ms of the last accepted one are dropped: a tap at 1300 after one at 1000
        // is ignored, while one at 1600 is accepted.
        if (SystemClock.elapsedRealtime() - mLastClickTime > 500) {
            mLastClickTime = SystemClock.elapsedRealtime();
            GameSound.getInstance(activity).sound(GameSound.buttonClick);
            if (view.getId() == R.id.btn_WhatsApp || view.getId() == R.id.lin_center) {
                ShareOnWhatsApp();
            }
        }
    }

    /**
     * Returns this so it can be chained after the constructor; the callback fires on every
     * dismissal, whether from the close button, Back or a launched share.
     */
    public Popup_Whatsappshare setDismissListener(final PopupClickListener clickListener) {
        if (dialog != null) {
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    clickListener.onClick();
                }
            });
        }
        return this;
    }
}
