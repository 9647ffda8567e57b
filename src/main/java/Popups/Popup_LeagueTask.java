/*
 * Shows a league screen as a full-screen dialog whose RecyclerView lists either the league's tasks
 * or its benefits, and a two-button radio group switches between the two lists. The constructor
 * runs three steps in a fixed order: setLayout creates, sizes and shows the dialog,
 * setDataAndListener picks the starting list and wires the listeners, and screen applies immersive
 * system-UI flags. The adapter holds both lists plus one view type shared by all rows, so
 * switching tabs means changing that type and rebinding. Task action buttons route a numeric
 * action id to another activity, to HomeScreen's handler, to an ad popup or to a toast. The close
 * button and every action button share one click timestamp, so a tap within 500 ms of the last
 * accepted tap is ignored.
 */
package Popups;

import Leagues.LeagueBenefits;
import Leagues.LeaguesData;
import Leagues.LeaguesKey;
import Leagues.LeaguesPreference;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Message;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorlario.okey.AchievementClass;
import com.dorlario.okey.GiftStore;
import com.dorlario.okey.HomeScreen;
import com.dorlario.okey.Minigames;
import com.dorlario.okey.R;
import com.dorlario.okey.Spinner;
import com.dorlario.okey.SuperMarket;

import java.util.ArrayList;

import me.grantland.widget.AutofitTextView;

import utility.GameData;
import utility.GamePreferences;
import utility.GameSound;
import utility.StaticHelper;
import utility.Utility;

/**
 * Not a View or Dialog subclass; it owns a Dialog, and callers reach it through getDialog.
 */
public class Popup_LeagueTask {
    /**
     * Assigned in setDataAndListener; setNotifyDataChanged and the tab listener depend on it being
     * set.
     */
    RecyclerView mRecyclerView;
    private Dialog mDialog;
    private Activity mActivity;
    /**
     * Used both as the adapter's mode and as the RecyclerView view type, so the value decides
     * which row layout is inflated.
     */
    private int LEAGUES_TASK = 0;
    private int LEAGUES_BENEFITS = 1;
    /**
     * Shared by the close button and all task action buttons, so a tap on one blocks a tap on any
     * other for 500 ms.
     */
    private long mLastClickTime = 0;
    /**
     * May name a league other than the one stored in LeaguesPreference, which hides the details
     * row and disables task actions.
     */
    private String _LeagueKey;
    /**
     * When true, the dialog opens on the benefits list for every league except Bronze.
     */
    private boolean IsLeagueUp;

    public Popup_LeagueTask(Activity activity, boolean IsLeagueUpgraded) {
        // Uses the league stored in LeaguesPreference as the league to display.
        this(activity, LeaguesPreference.getInstance().getCurrentLeagues(), IsLeagueUpgraded);
    }

    /**
     * setLayout must run first because it creates mDialog; the other two steps look up views in it
     * and change its window.
     */
    public Popup_LeagueTask(Activity activity, String argLeagueName, boolean IsLeagueUpgraded) {
        this.mActivity = activity;
        _LeagueKey = argLeagueName;
        IsLeagueUp = IsLeagueUpgraded;
        setLayout();
        setDataAndListener();
        screen();
    }

    /**
     * Reapplies the immersive flags whenever the system bars come back, and on API 28 and above
     * keeps the dialog's content out of display cutout areas.
     */
    private void screen() {
        int sdk = android.os.Build.VERSION.SDK_INT;
        mDialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        final View decorView = mDialog.getWindow().getDecorView();
        decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                // The fullscreen bit is cleared when the bars reappear, for example after a swipe
                // from the screen edge; only then are the flags set again.
                if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                    decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        DisplayCutoutUtil.setLayoutInDisplayCutoutMode(mDialog.getWindow().getAttributes(), WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER);
                    }
                }
            }
        });
        if (sdk >= Build.VERSION_CODES.P) {
            DisplayCutoutUtil.setLayoutInDisplayCutoutMode(mDialog.getWindow().getAttributes(), WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER);
            // Passing the window's own attributes back through setAttributes makes the window
            // apply the changed cutout mode.
            mDialog.getWindow().setAttributes(mDialog.getWindow().getAttributes());
        }
    }

    /**
     * Lets the caller reach the dialog that the constructor has already shown, for example to
     * attach listeners.
     */
    public Dialog getDialog() {
        return mDialog;
    }

    /**
     * Decides the starting list. Tasks are shown when the league's index is at most one above the
     * no-argument getLeagueIndex(), the league is not Titan and the dialog was not opened after an
     * upgrade; after an upgrade, only Bronze shows tasks. Example: if the no-argument index is 2,
     * a league at index 3 starts on tasks and a league at index 4 starts on benefits.
     */
    private void setDataAndListener() {
        boolean isLeaguesTask=false;
        if (LeaguesData.getInstance().getLeagueIndex(_LeagueKey) <= LeaguesData.getInstance().getLeagueIndex()+1 && !_LeagueKey.equalsIgnoreCase(LeaguesKey.getInstance().LEAGUES_TITAN) && !IsLeagueUp) {
            isLeaguesTask = true;
        }
        if (IsLeagueUp) {
            if (_LeagueKey.equalsIgnoreCase(LeaguesKey.getInstance().LEAGUES_BRONZE)) {
                isLeaguesTask = true;
            }
        }

        // Both lists are given to the adapter at once, so a later tab switch needs no new data.
        mRecyclerView = (RecyclerView) mDialog.findViewById(R.id.mRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false));
        mRecyclerView.setLayoutAnimation(AnimationUtils.loadLayoutAnimation(mActivity, R.anim.layout_animation_intobottom));
        // The header text and image below use the LeaguesData overloads without a league key,
        // unlike the title set in setLayout.
        mRecyclerView.setAdapter(new MyTaskAdapter(LeaguesData.getInstance().getLeaguesData(_LeagueKey), LeagueBenefits.getInstance().getLeaguesBenefitData(mActivity, _LeagueKey), (isLeaguesTask ? LEAGUES_TASK : LEAGUES_BENEFITS)));
        ((TextView) mDialog.findViewById(R.id.tv_details_title)).setText(mActivity.getResources().getString(R.string.lg_txt_CurrentLeague) + " " + LeaguesData.getInstance().getLeagueTitle(mActivity));
        ((TextView) mDialog.findViewById(R.id.tv_details_desc)).setText(mActivity.getResources().getString(R.string.lg_txt_RunningTask) + " " + LeaguesData.getInstance().NumOfRunningTask());
        ((ImageView) mDialog.findViewById(R.id.iv_leagues)).setImageResource(LeaguesData.getInstance().getLeagueImage());
        // The change listener is only registered further down, so the check calls made here
        // neither play a sound nor rebind the list.
        if (!isLeaguesTask) {
            ((RadioGroup) mDialog.findViewById(R.id.radioGroup)).check(R.id.rbutton2);
            // The benefits tab hides the details row. The tasks button stays available only after
            // an upgrade to a league other than Titan.
            mDialog.findViewById(R.id.lin_details).setVisibility(View.GONE);
            if (IsLeagueUp) {
                if (_LeagueKey.equals(LeaguesKey.getInstance().LEAGUES_TITAN)) {
                    mDialog.findViewById(R.id.rbutton1).setVisibility(View.GONE);
                }
            } else {
                mDialog.findViewById(R.id.rbutton1).setVisibility(View.GONE);
            }
        }
        // Bronze never offers the benefits tab.
        if (_LeagueKey.equalsIgnoreCase(LeaguesKey.getInstance().LEAGUES_BRONZE)) {
            mDialog.findViewById(R.id.rbutton2).setVisibility(View.GONE);
        }
        // This is a case-sensitive comparison, while the league checks above ignore case.
        if (!_LeagueKey.equals(LeaguesPreference.getInstance().getCurrentLeagues())) {
            mDialog.findViewById(R.id.lin_details).setVisibility(View.GONE);
        }
        mDialog.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                // Debounce: if the last accepted tap on this or any action button was less than
                // 500 ms ago, the tap is dropped and the dialog stays open.
                if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                GameSound.getInstance(mActivity).sound(GameSound.buttonClick);
                // The dialog is not cancelable, so this button and the action routes are the only
                // ways it closes.
                mDialog.dismiss();
            }
        });

        // After an upgrade isLeaguesTask is false for every league but Bronze, so the benefits
        // button is already checked at this point.
        if (IsLeagueUp) {
            if (!_LeagueKey.equalsIgnoreCase(LeaguesKey.getInstance().LEAGUES_BRONZE)) {
                ((RadioGroup) mDialog.findViewById(R.id.radioGroup)).check(R.id.rbutton2);
            }
        }

        ((RadioGroup) mDialog.findViewById(R.id.radioGroup)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            // Every selection change plays the click sound, including changes made by code after
            // this listener is registered.
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkId) {
                GameSound.getInstance(mActivity).sound(GameSound.buttonClick);
                // Tasks tab: the details row shows only when the displayed league equals the
                // stored current league.
                if (checkId == R.id.rbutton1) {
                    if (mRecyclerView.getAdapter() != null) {
                        ((MyTaskAdapter) mRecyclerView.getAdapter()).setViewType(LEAGUES_TASK);
                    }
                    if (!_LeagueKey.equals(LeaguesPreference.getInstance().getCurrentLeagues())) {
                        mDialog.findViewById(R.id.lin_details).setVisibility(View.GONE);
                    } else {
                        mDialog.findViewById(R.id.lin_details).setVisibility(View.VISIBLE);
                    }
                } else if (checkId == R.id.rbutton2) {
                    // Benefits tab: the details row is always hidden.
                    mDialog.findViewById(R.id.lin_details).setVisibility(View.GONE);
                    if (mRecyclerView.getAdapter() != null) {
                        ((MyTaskAdapter) mRecyclerView.getAdapter()).setViewType(LEAGUES_BENEFITS);
                    }
                }
                // Because getItemViewType returns the adapter's single viewType, the full rebind
                // makes the RecyclerView inflate rows with the other layout.
                setNotifyDataChanged();
            }
        });
    }

    /**
     * Scales a design height by gameHeight / getScreenSize(). The multiply runs before the integer
     * division, so only the final result is truncated. Example: with gameHeight 720 and
     * getScreenSize() returning 360, the value 355 becomes 710.
     */
    int getScreenHeight(int height) {
        return ((StaticHelper.gameHeight * (height)) / Utility.getScreenSize());
    }

    /**
     * Scales a design width against a base width of 640. Example: with gameWidth 1280, the value
     * 50 becomes 100.
     */
    int getScreenWidth(int width) {
        return ((StaticHelper.gameWidth * (width)) / 640);
    }

    /**
     * Builds the dialog and sizes each view from scaled heights, deriving widths and margins from
     * those heights so the proportions hold on any screen. It then shows the dialog unless the
     * activity is finishing.
     */
    void setLayout() {
        mDialog = new Dialog(mActivity, R.style.Theme_Transparent);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.layout_leagues_task);
        // Back presses and outside touches do not dismiss the dialog.
        mDialog.setCancelable(false);
        mDialog.getWindow().getAttributes().windowAnimations = R.style.UpDownInterpolatorAnimation;
        FrameLayout.LayoutParams layoutParams;
        layoutParams = (FrameLayout.LayoutParams) mDialog.findViewById(R.id.mainOuterFrame).getLayoutParams();
        layoutParams.height = getScreenHeight(355);
        // Keeps the outer frame at 582:355. Example: a scaled height of 710 gives a width of 710 *
        // 582 / 355 = 1164.
        layoutParams.width = layoutParams.height * 582 / 355;
        FrameLayout.LayoutParams frmParams = (FrameLayout.LayoutParams) mDialog.findViewById(R.id.frm_main).getLayoutParams();
        frmParams.setMargins(getScreenHeight(10), getScreenHeight(10), getScreenHeight(10), getScreenHeight(10));
        layoutParams = (FrameLayout.LayoutParams) mDialog.findViewById(R.id.iv_close).getLayoutParams();
        layoutParams.height = getScreenHeight(48);
        layoutParams.width = layoutParams.height;
        TextView mTextview = ((TextView) mDialog.findViewById(R.id.tv_title));
        layoutParams = (FrameLayout.LayoutParams) mTextview.getLayoutParams();
        layoutParams.topMargin = getScreenHeight(10);
        mTextview.setTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenHeight(22));
        mTextview.setTypeface(GamePreferences.bigboby);
        // The title uses the displayed league's key, while the details header shows the no-key
        // title.
        mTextview.setText(LeaguesData.getInstance().getLeagueTitle(mActivity,_LeagueKey));
        layoutParams = (FrameLayout.LayoutParams) mDialog.findViewById(R.id.lin_main).getLayoutParams();
        layoutParams.height = getScreenHeight(241);
        // The inner panel keeps 473:241, and its top margin is 10/241 of its height.
        layoutParams.width = layoutParams.height * 473 / 241;
        layoutParams.topMargin = layoutParams.height * 10 / 241;

        layoutParams = (FrameLayout.LayoutParams) mDialog.findViewById(R.id.radioGroup).getLayoutParams();
        layoutParams.height = getScreenHeight(38);
        // The negative bottom margin lets the radio group overlap the panel below it. Java integer
        // division truncates toward zero, so a height of 40 gives -200 / 38 = -5 and a height of
        // 76 gives -10.
        layoutParams.bottomMargin = layoutParams.height * -5 / 38;
        mTextview = ((TextView) mDialog.findViewById(R.id.rbutton1));
        mTextview.setTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenHeight(18));
        mTextview.setTypeface(GamePreferences.bigboby);
        mTextview = ((TextView) mDialog.findViewById(R.id.rbutton2));
        mTextview.setTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenHeight(18));
        mTextview.setTypeface(GamePreferences.bigboby);
        layoutParams = (FrameLayout.LayoutParams) mDialog.findViewById(R.id.lin_center).getLayoutParams();
        layoutParams.topMargin = getScreenHeight(30);
        mDialog.findViewById(R.id.lin_center).setPadding(0, getScreenHeight(8), 0, 0);

        LinearLayout.LayoutParams LLLLayoutParams;
        LLLLayoutParams = (LinearLayout.LayoutParams) mDialog.findViewById(R.id.lin_details).getLayoutParams();
        LLLLayoutParams.height = getScreenHeight(48);
        // The details row keeps 462:48, with a top margin of 5/48 of its height.
        LLLLayoutParams.width = LLLLayoutParams.height * 462 / 48;
        LLLLayoutParams.topMargin = LLLLayoutParams.height * 5 / 48;

        LLLLayoutParams = (LinearLayout.LayoutParams) mDialog.findViewById(R.id.frm_img).getLayoutParams();
        // Only the width of the league image frame is set; its height comes from the layout.
        LLLLayoutParams.width = getScreenHeight(72);
        LLLLayoutParams.rightMargin=getScreenHeight(10);

        int leagues_size = getScreenHeight(5);
        mDialog.findViewById(R.id.iv_leagues).setPadding(leagues_size, leagues_size, leagues_size, leagues_size);

        mTextview = ((TextView) mDialog.findViewById(R.id.tv_details_title));
        mTextview.setTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenHeight(18));
        mTextview.setTypeface(GamePreferences.bigboby);

        mTextview = ((TextView) mDialog.findViewById(R.id.tv_details_desc));
        mTextview.setTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenHeight(12));
        mTextview.setTypeface(GamePreferences.bigboby);

        int recyclerview_size = getScreenHeight(3);
        mDialog.findViewById(R.id.mRecyclerView).setPadding(recyclerview_size, recyclerview_size, recyclerview_size, recyclerview_size);

        // The window is shown while unfocusable, gets the activity's current system-UI flags, and
        // only then becomes focusable, so it opens with the same bar visibility as the activity.
        // If the activity is finishing, nothing is shown, but construction still continues.
        if (!mActivity.isFinishing() && !mDialog.isShowing()) {
            mDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            mDialog.show();
            mDialog.getWindow().getDecorView().setSystemUiVisibility(mActivity.getWindow().getDecorView().getSystemUiVisibility());
            mDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            // Applies the activity's pending-transition animation when the dialog is shown.
            mActivity.overridePendingTransition(R.anim.outfromleft, 0);
        }
    }

    /**
     * Rebinds every row from the lists the adapter already holds and scrolls back to the top. The
     * tab listener and the ad-popup dismiss callbacks both call it.
     */
    public void setNotifyDataChanged() {
        if (mRecyclerView.getAdapter() != null) {
            mRecyclerView.getAdapter().notifyDataSetChanged();
            mRecyclerView.smoothScrollToPosition(0);
        }
    }

    /**
     * A single viewType field drives the row layout, the bind logic and the item count, so every
     * row has the same kind at any moment.
     */
    class MyTaskAdapter extends RecyclerView.Adapter<MyTaskAdapter.Holderclass> {
        /**
         * Computed once in the constructor by comparing league indexes; when false, every task
         * action button is disabled.
         */
        boolean isCurrentLeague;
        /**
         * Raw lists whose items are cast on each bind to MyLeaguesTaskData or MyLeagueBenefitData;
         * an element of any other type throws ClassCastException during binding.
         */
        ArrayList taskList, benefitList;
        /**
         * Scratch fields reused across binds; they hold no state between rows.
         */
        LinearLayout.LayoutParams layoutParams;
        int viewType, padding;

        public MyTaskAdapter(ArrayList arrayList, ArrayList arrayList2, int argViewType) {
            this.taskList = arrayList;
            this.benefitList = arrayList2;
            viewType = argViewType;
            isCurrentLeague = (LeaguesData.getInstance().getLeagueIndex(_LeagueKey) == LeaguesData.getInstance().getLeagueIndex());
        }

        @Override
        public Holderclass onCreateViewHolder(ViewGroup parent, int argViewType) {
            // Any view type other than LEAGUES_BENEFITS gets the task row layout.
            if (argViewType == LEAGUES_BENEFITS) {
                return new Holderclass(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_leaguesbenefits, parent, false));
            } else {
                return new Holderclass(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_leaguestask, parent, false));
            }
        }

        /**
         * Changes only the field; the caller must then call setNotifyDataChanged to rebuild the
         * rows.
         */
        public void setViewType(int argViewType) {
            viewType = argViewType;
        }

        @Override
        public void onBindViewHolder(MyTaskAdapter.Holderclass holder, int position) {
            bindHolder(holder, position);
        }

        /**
         * First applies the row sizing shared by both modes at a 32 design height. The task branch
         * then resizes the row to 37, so benefit rows stay at 32. Example: a scaled height of 64
         * gives a bottom margin of 10 and side margins of 20.
         */
        public void bindHolder(MyTaskAdapter.Holderclass holder, int position) {
            layoutParams = (LinearLayout.LayoutParams) holder.lin_main.getLayoutParams();
            layoutParams.height = getScreenHeight(32);
            layoutParams.bottomMargin = layoutParams.height * 5 / 32;
            layoutParams.leftMargin = layoutParams.rightMargin = layoutParams.height * 10 / 32;
            layoutParams = (LinearLayout.LayoutParams) holder.iv_icon.getLayoutParams();
            layoutParams.width = getScreenHeight(50);
            // Task rows use the same list position to read title, description, target, progress,
            // completion state and action id.
            if (viewType == LEAGUES_TASK) {
                layoutParams = (LinearLayout.LayoutParams) holder.lin_main.getLayoutParams();
                layoutParams.height = getScreenHeight(37);
                layoutParams.bottomMargin = layoutParams.height * 5 / 37;

                layoutParams.leftMargin = layoutParams.rightMargin = layoutParams.height * 10 / 37;
                padding = getScreenHeight(5);
                holder.iv_icon.setPadding(padding, padding, padding, padding);
                padding = getScreenHeight(5);
                holder.itemView.findViewById(R.id.lin_details).setPadding(padding, 0, padding, 0);
                holder.itemView.findViewById(R.id.btnAction).setPadding(padding, padding, padding, padding);
                layoutParams = (LinearLayout.LayoutParams) holder.itemView.findViewById(R.id.frm_action).getLayoutParams();
                layoutParams.height = getScreenHeight(27);
                // The action button frame keeps 72:27, with side margins of 5/27 of its height.
                layoutParams.width = layoutParams.height * 72 / 27;
                layoutParams.leftMargin = layoutParams.rightMargin = layoutParams.height * 5 / 27;
                ((TextView) holder.itemView.findViewById(R.id.btnAction)).setTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenHeight(14));
                ((TextView) holder.itemView.findViewById(R.id.btnAction)).setTypeface(GamePreferences.bigboby);
                layoutParams = (LinearLayout.LayoutParams) holder.itemView.findViewById(R.id.processfrm).getLayoutParams();
                layoutParams.height = getScreenHeight(25);
                layoutParams.topMargin = layoutParams.bottomMargin = layoutParams.height * 5 / 25;
                // The horizontal padding of the progress frame is 10/25 of its height, the same
                // proportion as its vertical margins use with 5/25.
                padding = layoutParams.height * 10 / 25;
                holder.itemView.findViewById(R.id.processfrm).setPadding(padding, 0, padding, 0);
                ((AutofitTextView) holder.itemView.findViewById(R.id.tv_details)).getAutofitHelper().setMaxTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenHeight(14));
                ((AutofitTextView) holder.itemView.findViewById(R.id.tv_details)).setTypeface(GamePreferences.bigboby);
                ((TextView) holder.itemView.findViewById(R.id.tv_desc)).setTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenHeight(10));
                ((TextView) holder.itemView.findViewById(R.id.tv_desc)).setTypeface(GamePreferences.bigboby);
                ((TextView) holder.itemView.findViewById(R.id.tv_desc)).setSelected(true);
                ((AutofitTextView) holder.itemView.findViewById(R.id.tv_target)).getAutofitHelper().setMaxTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenHeight(12));
                ((TextView) holder.itemView.findViewById(R.id.tv_target)).setTypeface(GamePreferences.bigboby);
                ((TextView) holder.itemView.findViewById(R.id.tv_target)).setPadding(getScreenHeight(10), 0, getScreenHeight(10), 0);

                ((TextView) holder.itemView.findViewById(R.id.tv_details)).setText(((LeaguesData.MyLeaguesTaskData) taskList.get(position)).getTitle());
                ((TextView) holder.itemView.findViewById(R.id.tv_desc)).setText(((LeaguesData.MyLeaguesTaskData) taskList.get(position)).getDescription());
                ((TextView) holder.itemView.findViewById(R.id.tv_target)).setText(String.valueOf(GameData.getCoinsFormat(((LeaguesData.MyLeaguesTaskData) taskList.get(position)).getCurrent_Target()) + "/" + GameData.getCoinsFormat(((LeaguesData.MyLeaguesTaskData) taskList.get(position)).getTotal_Target())));
                ((ProgressBar) holder.itemView.findViewById(R.id.mProgressBar)).setProgress(((LeaguesData.MyLeaguesTaskData) taskList.get(position)).getPregressValue());

                // A completed task shows the completed image in place of the action button; the
                // two views are toggled in both branches so recycled rows are reset.
                if( ((LeaguesData.MyLeaguesTaskData) taskList.get(position)).isCompleted())
                {
                    holder.itemView.findViewById(R.id.iv_completed).setVisibility(View.VISIBLE);
                    holder.itemView.findViewById(R.id.btnAction).setVisibility(View.GONE);
                }
                else
                {
                    holder.itemView.findViewById(R.id.btnAction).setVisibility(View.VISIBLE);
                    holder.itemView.findViewById(R.id.iv_completed).setVisibility(View.GONE);
                }

                // isCurrentLeague is fixed for the adapter, so every task row of a given adapter
                // gets the same enabled state.
                if (!isCurrentLeague) {
                    holder.itemView.findViewById(R.id.btnAction).setEnabled(false);
                }

                // The listener captures the position passed to this bind, and a tap reads the
                // action id from taskList at that position.
                holder.itemView.findViewById(R.id.btnAction).setOnClickListener(new View.OnClickListener(){

                    @Override
                    public void onClick(View v) {
                        if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
                            return;
                        }
                        mLastClickTime = SystemClock.elapsedRealtime();
                        // Uses the same debounce timestamp as the close button.
                        onActionClick(((LeaguesData.MyLeaguesTaskData) taskList.get(position)).getActionId());
                    }
                });

            } else if (viewType == LEAGUES_BENEFITS) {

                // Benefit rows set only the description text and the icon from benefitList.
                padding = getScreenHeight(3);
                holder.iv_icon.setPadding(padding, padding, padding, padding);
                ((AutofitTextView) holder.itemView.findViewById(R.id.tv_details)).setPadding(getScreenHeight(5), 0, 0, 0);
                (( AutofitTextView)holder.itemView.findViewById(R.id.tv_details)).getAutofitHelper().setMaxTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenHeight(14));
                (( AutofitTextView)holder.itemView.findViewById(R.id.tv_details)).setTypeface(GamePreferences.bigboby);
                ((AutofitTextView) holder.itemView.findViewById(R.id.tv_details)).setText(String.valueOf(((LeagueBenefits.MyLeagueBenefitData) benefitList.get(position)).getDiscription()));
                holder.iv_icon.setImageResource(((LeagueBenefits.MyLeagueBenefitData) benefitList.get(position)).getImage());
            }
        }

        // Routes a task's action id to the screen or popup that lets the player work on it
        void onActionClick(int Id) {
            // Ids 101, 102, 103 and 115 go to HomeScreen's handler with a side-slide animation;
            // 104 and 114 use the up-down animation.
            if (Id == 101 || Id == 102 || Id == 103 || Id == 115) {
                SendMessageToHandler(Id,false);
            }
            else if (Id == 104 || Id == 114) {
                SendMessageToHandler(Id, true);
            }
            else if(Id==105)
            {
                // Id 105: with fewer than 1 diamond and the getISminigamesSaved flag false, the
                // player is sent to the diamond store; otherwise Minigames opens with extra fI = 1
                // and the host activity finishes.
                if(GamePreferences.getdimonds()<1&&!GamePreferences.getISminigamesSaved()) {
                    NoMoreCoinsPopupForMiniGame(false);
                }
                else
                {
                    GameSound.getInstance(mActivity).sound(GameSound.buttonClick);
                    mDialog.dismiss();
                    mActivity.startActivity(new Intent(mActivity, Minigames.class).putExtra("fI",1));
                    mActivity.finish();
                    mActivity.overridePendingTransition(R.anim.outfromleft, R.anim.intoright);
                }
            } else if(Id==106)
            {
                // Id 106 follows the same rule using the getIsscratched flag, and opens Minigames
                // with fI = 2.
                if(GamePreferences.getdimonds()<1&&!GamePreferences.getIsscratched()) {
                    NoMoreCoinsPopupForMiniGame(false);
                }
                else
                {
                    GameSound.getInstance(mActivity).sound(GameSound.buttonClick);
                    mDialog.dismiss();
                    mActivity.startActivity(new Intent(mActivity, Minigames.class).putExtra("fI",2));
                    mActivity.finish();
                    mActivity.overridePendingTransition(R.anim.outfromleft, R.anim.intoright);
                }
            } else if(Id==107)
            {
                // Id 107 needs at least the first value of the 7UpDown coins array in chips;
                // otherwise the coin shortage flow runs.
                if(GamePreferences.getChips()>=LeagueBenefits.getInstance().get7UpDown_CoinsArray()[0]) {
                    GameSound.getInstance(mActivity).sound(GameSound.buttonClick);
                    mDialog.dismiss();
                    mActivity.startActivity(new Intent(mActivity, Minigames.class).putExtra("fI",3));
                    mActivity.finish();
                    mActivity.overridePendingTransition(R.anim.outfromleft, R.anim.intoright);
                }
                else
                {
                    NoMoreCoinsPopupForMiniGame(true);
                }
            }
            else if(Id==108)
            {
                // Ids 108 and 112 open Spinner and GiftStore through OpenActivity, which plays the
                // click sound itself.
                OpenActivity(Spinner.class);
            }
            else if(Id==112)
            {
                OpenActivity(GiftStore.class);
            }
            else if(Id==109||Id==110)
            {
                GameSound.getInstance(mActivity).sound(GameSound.buttonClick);
                // Id 109 asks for the free-coins ad, and id 110 for the free-diamond ad.
                WatchVideoPopup(Id==109);
            }
            else if(Id==113)
            {
                GameSound.getInstance(mActivity).sound(GameSound.buttonClick);
                // Id 113 opens AchievementClass with the extra "isAchievements" set to false.
                OpenActivity(AchievementClass.class,"isAchievements",false);
            }
            else if(Id==111)
            {
                GameSound.getInstance(mActivity).sound(GameSound.buttonClick);
                // Id 111 only shows a toast; any id not matched here does nothing.
                MakeToast(mActivity.getResources().getString(R.string.lg_t_playEveryday));
            }
        }

        @Override
        public int getItemViewType(int position) {
            // The same type is returned for every position, because the whole list switches mode
            // at once.
            return viewType;
        }

        @Override
        public int getItemCount() {
            // Counts whichever list matches the mode, so the two lists may differ in length.
            if (viewType == LEAGUES_TASK) {
                return taskList.size();
            } else if (viewType == LEAGUES_BENEFITS) {
                return benefitList.size();
            } else {
                return 0;
            }
        }

        /**
         * Caches the two views found in both row layouts; all other views are looked up with
         * findViewById on each bind.
         */
        public class Holderclass extends RecyclerView.ViewHolder {
            LinearLayout lin_main;
            ImageView iv_icon;

            public Holderclass(@NonNull View view) {
                super(view);
                lin_main = (LinearLayout) view.findViewById(R.id.lin_main);
                iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
            }
        }
    }

    void MakeToast(String msg)
    {
        Toast toast = Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * With no network, only a connectivity toast appears. Otherwise the matching ad timer is
     * checked: while GameData reports it still running, a wait toast is shown; when it has run
     * out, the coin or diamond popup opens and the list is rebound once that popup is dismissed.
     */
    void WatchVideoPopup(boolean IsFreeCoins) {
        if (!GamePreferences.isNetworkAvailable(mActivity)) {
            Toast toast = Toast.makeText(mActivity, mActivity.getString(R.string._TextCrosscheckConnectivity), Toast.LENGTH_LONG);
            toast.show();
        } else {
            if (IsFreeCoins) {
                if(!GameData.IsTimerContinue(GamePreferences.getTimerOfCoinAd())){
                    new Popup_FreeCoin(mActivity).setOnDismissListener(new PopupClickListener() {
                        @Override
                        public void onClick() {
                            setNotifyDataChanged();
                        }
                    });
                }else {
                    Toast toast = Toast.makeText(mActivity, mActivity.getResources().getString(R.string.txt_Coinsunlockedshortly), Toast.LENGTH_SHORT);
                    toast.show();
                }
            } else {
                if(!GameData.IsTimerContinue(GamePreferences.getTimerOfDiamondAd()))
                {
                    new Popup_FreeDiamond(mActivity).setOnDismissListener(new PopupClickListener() {
                        @Override
                        public void onClick() {
                            setNotifyDataChanged();
                        }
                    });
                }else {
                    Toast toast = Toast.makeText(mActivity, mActivity.getResources().getString(R.string.txt_Diamunlockedshortly), Toast.LENGTH_SHORT);
                    toast.show();
                }
            }
        }
    }

    /**
     * For coins, StaticHelper gives a recommended diamond count for the 7UpDown minimum stake. A
     * positive count opens the converter popup, whose close button leads on to the coin store;
     * zero or less goes straight to the coin store. The diamond case goes to the diamond store.
     */
    void NoMoreCoinsPopupForMiniGame(boolean IsForCoinsArea) {
        GameSound.getInstance(mActivity).sound(GameSound.buttonClick);
        if (IsForCoinsArea) {
            int DiamondToShow = StaticHelper.getEligibleToShowConverter(LeagueBenefits.getInstance().get7UpDown_CoinsArray()[0]);
            if (DiamondToShow > 0) {
                new Popup_CoinsConverter(mActivity).setRecommendedDiamond(DiamondToShow).setCloseButton(new PopupClickListener() {
                    @Override
                    public void onClick() {
                        OpenSuperMarket(true);
                    }
                });
            } else {
                OpenSuperMarket(true);
            }
        } else {
            OpenSuperMarket(false);
        }
    }

    /**
     * Unlike the other navigation helpers, this does not finish the host activity; only the dialog
     * is dismissed.
     */
    void OpenSuperMarket(boolean isCoinsStore) {
        mDialog.dismiss();
        mActivity.startActivity(new Intent(mActivity, SuperMarket.class).putExtra("IsCoinsStore",isCoinsStore));
        mActivity.overridePendingTransition(R.anim.outfromleft, 0);
    }

    /**
     * If HomeScreen.DashHandler is null, the method returns before dismissing, so the dialog stays
     * open and nothing else happens.
     */
    void SendMessageToHandler(int Id, boolean IsUPDown)
    {
        if (HomeScreen.DashHandler == null) {
            return;
        }
        mDialog.dismiss();
        Message message = new Message();
        // The action id itself is the message code sent to HomeScreen's handler.
        message.what = Id;
        HomeScreen.DashHandler.sendMessage(message);
        mActivity.finish();
        // The enter animation depends on IsUPDown, and the exit animation is always intoright.
        mActivity.overridePendingTransition((IsUPDown?R.anim.in_updownanim:R.anim.outfromleft),R.anim.intoright);
    }

    /**
     * Plays the click sound, dismisses the dialog, starts the target activity, finishes the host
     * and slides it out.
     */
    void OpenActivity(Class<?> className) {
        GameSound.getInstance(mActivity).sound(GameSound.buttonClick);
        mDialog.dismiss();
        mActivity.startActivity(new Intent(mActivity, className));
        mActivity.finish();
        mActivity.overridePendingTransition(R.anim.outfromleft, R.anim.intoright);
    }

    /**
     * Same as the one-argument form, but adds one boolean extra under the given key.
     */
    void OpenActivity(Class<?> className,String IntentString,boolean arg_isSocial) {
        GameSound.getInstance(mActivity).sound(GameSound.buttonClick);
        mDialog.dismiss();
        mActivity.startActivity(new Intent(mActivity, className).putExtra(IntentString,arg_isSocial));
        mActivity.finish();
        mActivity.overridePendingTransition(R.anim.outfromleft, R.anim.intoright);
    }

}
