/*
 * Runs an in-game chat dialog with three lists: the running conversation, a set of canned text
 * templates read from a string array, and a grid of emoji drawables found by name. The constructor
 * sizes every view from the game dimensions, wires the send, close and tab controls and fills all
 * three lists, so a caller afterwards uses ShowChat, addToChatList, Notify and CloseChat. Incoming
 * messages go into one shared list that the conversation adapter reads directly. While the dialog
 * is hidden, messages from others raise an unread badge that lives outside the dialog and is reset
 * on show. Sending typed text, picking a template or tapping an emoji each reports through
 * ActionListener and then closes the dialog, which also fires OnPopupClosed.
 */
package quareRo.MultiPlayerData.ChatSetting;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dorlario.okey.Multiplayer;
import com.dorlario.okey.R;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;

import utility.GamePreferences;
import utility.GameSound;
import utility.StaticHelper;
import utility.Utility;

import quareRo.MultiPlayerData.globalHelpers.SeatHelper;

public class ChatPopup extends Dialog implements View.OnFocusChangeListener{

    private Activity activity;
    /**
     * Same list object the conversation adapter renders, so appending here changes what the
     * adapter shows once it is notified.
     */
    private ArrayList<ChatDataModel> ChatDataModelList;
    private RecyclerView ChatRecyclerView;
    private InputMethodManager imm;
    private RecyclerViewAdapter recyclerViewAdapter;
    private EditText etMessage;
    /**
     * Unread badge from the caller's layout; the dialog only sets its text and visibility.
     */
    private TextView tvMsgCount;
    /**
     * Number shown on the badge, kept in step with the badge text by ChangeChatCounter.
     */
    private int ChatCounter;
    /**
     * Receives every outgoing message and the close event; each call site checks it for null, so
     * with a null listener sends and closes report nothing.
     */
    private ActionListener listener;

    /**
     * Callbacks out of the dialog: typed and template text use OnMessageSend, emoji use
     * OnEmojiMessageSend with the drawable name such as emoji_3, and OnPopupClosed follows every
     * CloseChat call.
     */
    public interface ActionListener {
        void OnMessageSend(String str);

        void OnEmojiMessageSend(String str);

        void OnPopupClosed();
    }

    public ChatPopup(Activity context, TextView tvMsgCount, ActionListener listener) {
        super(context, R.style.Transparent11);
        this.activity = context;
        this.listener = listener;
        this.tvMsgCount = tvMsgCount;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_chat);
        // Back presses and outside touches do not dismiss the dialog, so closing goes through
        // CloseChat and the listener hears about it.
        setCancelable(false);
        if (getWindow() != null) {
            getWindow().getAttributes().windowAnimations = R.style.SlideAnimation;
        }
        // SetLayout must run before the calls below and before any public method: it creates
        // recyclerViewAdapter and etMessage, which Notify, ShowChat and the focus handler rely on.
        SetLayout();
        screen();
        // Starts with an empty, hidden badge.
        ChangeChatCounter(0);
        ChatTemplets();
        EmojiTemplets();

    }

    /**
     * Change Msg Counter
     *
     * @param count NO of count
     */
    private void ChangeChatCounter(int count) {
        // A count of 0 hides the badge (GONE); any other value shows it with that number, e.g. 3
        // displays "3".
        ChatCounter = count;
        tvMsgCount.setText(String.valueOf(count));
        tvMsgCount.setVisibility(count==0? View.GONE:View.VISIBLE);
    }

    /**
     * Set layout
     */
    private void SetLayout() {
        ((LinearLayout.LayoutParams) findViewById(R.id.frm_top).getLayoutParams()).height = getScreenHeight(55);

        ((TextView)findViewById(R.id.tv_chat)).setTextSize(0, getScreenHeight(35));
        ((TextView)findViewById(R.id.tv_chat)).setTypeface(GamePreferences.bigboby);

        // The close button is square; its top and right margins are 5/45 of its side, e.g. a side
        // of 90 px gives 10 px with integer division.
        int closeSize = getScreenHeight(45);
        FrameLayout.LayoutParams closeParams = (FrameLayout.LayoutParams) findViewById(R.id.iv_chat_close).getLayoutParams();
        closeParams.height = closeSize;
        closeParams.width = closeSize;
        closeParams.topMargin = closeParams.rightMargin = closeSize * 5 / 45;
        ((LinearLayout.LayoutParams) findViewById(R.id.frm_templets).getLayoutParams()).width = getScreenWidth(200);

        // One margin of getScreenHeight(10) on all four sides of the template/emoji panel, whose
        // width is set just above.
        int margin = getScreenHeight(10);
        LinearLayout.LayoutParams templetsParams = (LinearLayout.LayoutParams) findViewById(R.id.frm_templets).getLayoutParams();
        templetsParams.topMargin = margin;
        templetsParams.rightMargin = margin;
        templetsParams.leftMargin = margin;
        templetsParams.bottomMargin = margin;

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)findViewById(R.id.frm_center).getLayoutParams();
        params.topMargin = getScreenHeight(20);

        findViewById(R.id.frm_center).setPadding(0,getScreenHeight(10),0,0);

        RadioGroup radioGroup = findViewById(R.id.radioGroup);
        ViewGroup.LayoutParams rParams = radioGroup.getLayoutParams();
        rParams.height = getScreenHeight(32);
        // The padding of all list views.
        int listPadding = getScreenHeight(5);

        findViewById(R.id.templet_recyclerview).setPadding(listPadding,listPadding,listPadding,listPadding);
        findViewById(R.id.emoji_recyclerview).setPadding(listPadding,listPadding,listPadding,listPadding);

        TextView rbutton1 = findViewById(R.id.rbutton1);
        // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the scaled values are used as raw pixels.
        rbutton1.setTextSize(0, getScreenHeight(16));
        rbutton1.setTypeface(GamePreferences.bigboby);
        TextView rbutton2 = findViewById(R.id.rbutton2);
        rbutton2.setTextSize(0, getScreenHeight(16));
        rbutton2.setTypeface(GamePreferences.bigboby);

        int chatMargin = getScreenHeight(10);
        LinearLayout.LayoutParams linParams =  (LinearLayout.LayoutParams)findViewById(R.id.lin_chat).getLayoutParams();
        linParams.rightMargin = chatMargin;
        linParams.topMargin = chatMargin;
        linParams.leftMargin = chatMargin;
        linParams.bottomMargin = chatMargin;

        // Kept in a field because autoScrollToBottom scrolls this list from inside the adapter.
        ChatRecyclerView = findViewById(R.id.chat_recyclerview);
        LinearLayout.LayoutParams recParams =  (LinearLayout.LayoutParams)ChatRecyclerView.getLayoutParams();
        recParams.topMargin = getScreenHeight(10);
        findViewById(R.id.chat_recyclerview).setPadding(listPadding,listPadding,listPadding,listPadding);

        LinearLayout.LayoutParams chatParams =  (LinearLayout.LayoutParams)findViewById(R.id.lin_edittext).getLayoutParams();
        chatParams.bottomMargin = getScreenHeight(10);
        chatParams.leftMargin = getScreenWidth(5);

        LinearLayout.LayoutParams edtParams =  (LinearLayout.LayoutParams)findViewById(R.id.send_btn).getLayoutParams();
        edtParams.width = getScreenWidth(57);
        edtParams.leftMargin = getScreenWidth(5);
        edtParams.rightMargin = getScreenWidth(10);

        // Starts empty and grows only through addToChatList.
        ChatDataModelList = new ArrayList<>();
        etMessage = findViewById(R.id.chat_ed);
        etMessage.setOnFocusChangeListener(this);

        // Asks for the soft keyboard on the message box; the null check covers a lookup that
        // returns no service.
        imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(etMessage, 0);
        }
        findViewById(R.id.send_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click sound plays even when the text turns out empty.
                GameSound.getInstance(activity).sound(GameSound.buttonClick);
                // Whitespace-only input trims to empty and is ignored, leaving the dialog open and
                // the text as typed.
                String str = etMessage.getText().toString().trim();
                if (str.length() > 0) {
                    etMessage.setText("");
                    etMessage.clearFocus();
                    // toggleSoftInput flips the keyboard state, closing the keyboard that was open
                    // while typing.
                    if (imm != null)
                        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);

                    // The message is not added to the list here; it appears only if the caller
                    // passes it back through addToChatList.
                    if (listener != null) listener.OnMessageSend(str);
                    CloseChat();
                }
            }
        });

        // Closing this way sends nothing but still fires OnPopupClosed through CloseChat.
        findViewById(R.id.iv_chat_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GameSound.getInstance(activity).sound(GameSound.buttonClick);
                CloseChat();
            }
        });

        etMessage.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Reacts to the keyboard's Search or Done action, or to an Enter key press; the
                // key-event test is only reached when event is non-null.
                if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                        actionId == EditorInfo.IME_ACTION_DONE ||
                        event != null && event.getAction() == KeyEvent.ACTION_DOWN &&
                                event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    // Shift+Enter is left alone; otherwise the send button's click handler does
                    // the work, including its empty-text check.
                    if (event == null || !event.isShiftPressed()) {
                        findViewById(R.id.send_btn).performClick();
                    }
                }
                // Returning false lets the editor still apply its default action handling.
                return false;
            }
        });

        // Runs before the checked-change listener below is attached, so this click only checks the
        // first tab and does not change which list is visible.
        findViewById(R.id.rbutton1).performClick();

        RadioGroup radioBtngp = findViewById(R.id.radioGroup);

        radioBtngp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The first tab shows the emoji grid and the second the template list; each switch
                // scrolls the newly shown list to its top and is skipped if that list has no
                // adapter.
                if (checkedId == R.id.rbutton1) {
                    if (((RecyclerView) findViewById(R.id.emoji_recyclerview)).getAdapter() != null) {
                        ((RecyclerView) findViewById(R.id.emoji_recyclerview)).smoothScrollToPosition(0);
                        ((RecyclerView) findViewById(R.id.emoji_recyclerview)).setVisibility(View.VISIBLE);
                        ((RecyclerView) findViewById(R.id.templet_recyclerview)).setVisibility(View.GONE);
                    }
                } else if (checkedId == R.id.rbutton2) {
                    if (((RecyclerView) findViewById(R.id.templet_recyclerview)).getAdapter() != null) {
                        ((RecyclerView) findViewById(R.id.templet_recyclerview)).smoothScrollToPosition(0);
                        ((RecyclerView) findViewById(R.id.templet_recyclerview)).setVisibility(View.VISIBLE);
                        ((RecyclerView) findViewById(R.id.emoji_recyclerview)).setVisibility(View.GONE);
                    }
                }
            }
        });

        // Vertical, non-reversed list; the adapter keeps ChatDataModelList itself, not a copy.
        ChatRecyclerView.setLayoutManager(new LinearLayoutManager(activity.getApplicationContext(), LinearLayoutManager.VERTICAL, false));
        recyclerViewAdapter = new RecyclerViewAdapter(ChatDataModelList);
        ChatRecyclerView.setAdapter(recyclerViewAdapter);
    }

    /**
     * Hides status and navigation bars in sticky immersive mode and, on Android P and later, keeps
     * the window out of any display cutout area.
     */
    private void screen() {
        int currentApiVersion = android.os.Build.VERSION.SDK_INT;
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
        );
        final View decorView = getWindow().getDecorView();
        decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int i) {
                // Whenever the system reports the fullscreen flag cleared, e.g. after a swipe
                // reveals the bars, the same flags are applied again.
                if ((i & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                    decorView.setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                                    | View.SYSTEM_UI_FLAG_FULLSCREEN);

                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        Popups.DisplayCutoutUtil.setLayoutInDisplayCutoutMode(getWindow().getAttributes(), WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER);
                    }
                }
            }
        });
        // On P and later the cutout mode is also set once here, not only after a visibility
        // change.
        if ((currentApiVersion >= Build.VERSION_CODES.KITKAT)
                ) {
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                Popups.DisplayCutoutUtil.setLayoutInDisplayCutoutMode(getWindow().getAttributes(), WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER);
            }
        }
    }

    /**
     * Chat Templets
     */
    void ChatTemplets() {
        // Each entry of the TempletsStrings array becomes one tappable row, in array order.
        String[] templetArry = activity.getResources().getStringArray(R.array.TempletsStrings);
        RecyclerView rcTemplets;
        rcTemplets = (RecyclerView) findViewById(R.id.templet_recyclerview);
        rcTemplets.setLayoutManager(new LinearLayoutManager(activity.getApplicationContext(), LinearLayoutManager.VERTICAL, false));
        TempletRecyclerViewAdapter recyclerViewAdapter = new TempletRecyclerViewAdapter(templetArry);
        rcTemplets.setAdapter(recyclerViewAdapter);
    }

    /**
     * Close chat
     */
    public void CloseChat() {
        // Dismisses only when visible, but OnPopupClosed fires on every call, even if the dialog
        // was already hidden.
        if (isShowing()) {
            dismiss();
        }
        if (listener != null) listener.OnPopupClosed();
    }

    /**
     * List of Emoji
     */
    void EmojiTemplets() {
        ArrayList<String> EmojiList = new ArrayList<>();
        // Probes drawables emoji_1, emoji_2, ... by name and stops at the first missing one; with
        // emoji_1 to emoji_12 present and emoji_13 absent the list holds 12 names, while a gap at
        // emoji_5 would stop it at 4.
        while (activity.getResources().getIdentifier("emoji_" + (EmojiList.size() + 1), "drawable", activity.getPackageName()) != 0) {
            EmojiList.add("emoji_" + (EmojiList.size() + 1));
        }

        ((RecyclerView) findViewById(R.id.emoji_recyclerview)).setLayoutManager(new GridLayoutManager(activity, 4, LinearLayoutManager.VERTICAL, false));
        ((RecyclerView) findViewById(R.id.emoji_recyclerview)).addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Adds a vertical gap of getScreenHeight(4) above and below each cell of the
                // four-column grid and no horizontal gap.
                outRect.left = 0;
                outRect.right = 0;
                outRect.top = getScreenHeight(4);
                outRect.bottom = getScreenHeight(4);
            }
        });
        ((RecyclerView) findViewById(R.id.emoji_recyclerview)).setAdapter(new EmojiAdapter(EmojiList));
    }

    /**
     * Notify List of message
     */
    public void Notify() {
        // Does nothing while hidden; ShowChat calls it after showing, so messages added meanwhile
        // appear then. The refresh is posted to the UI thread, so callers may invoke it from
        // another thread.
        if (isShowing()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    recyclerViewAdapter.notifyDataSetChanged();
                    // Scrolls to the last index; with one message that index is 0 and
                    // autoScrollToBottom skips the scroll.
                    recyclerViewAdapter.autoScrollToBottom(recyclerViewAdapter.getItemCount() - 1);
                }
            });
        }
    }

    /**
     * Show Chat
     */
    public void ShowChat() {
        // Showing clears the unread count, even when the dialog is already visible.
        ChangeChatCounter(0);
        if (activity != null) {
            // A finishing activity or an already showing dialog skips this whole block, including
            // the refresh.
            if (!activity.isFinishing() && !isShowing()) {
                if (getWindow() != null) {
                    // The window appears as non-focusable, takes over the activity's current
                    // system UI flags on its decor view, and only then becomes focusable again.
                    getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                }
                show();
                // Leaves the message box without focus when the dialog opens.
                etMessage.clearFocus();
                if (getWindow() != null) {
                    getWindow().getDecorView().setSystemUiVisibility(activity.getWindow().getDecorView().getSystemUiVisibility());
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                }
                Notify();
            }
        } else {
            // Without an activity the dialog is shown with none of the checks, flag copying or
            // refresh.
            show();
        }
    }

    /**
     * Add to chat
     *
     * @param msg Add msg to list
     */
    public void addToChatList(ChatDataModel msg) {
        // Only appends; the visible list updates when Notify runs. A message from someone else
        // while hidden raises the badge, e.g. two such messages show "2" until ShowChat resets it;
        // the user's own messages never count.
        ChatDataModelList.add(msg);
        if(!msg.isOwner() && !isShowing())
            ChangeChatCounter(ChatCounter + 1);
    }

    /**
     * Renders ChatDataModelList with two row layouts, one for the user's own messages and one for
     * everyone else's.
     */
    public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private static final int MSG_OPPONENT = 0;
        private static final int MSG_USER = 1;
        private ArrayList<ChatDataModel> messageList;

        RecyclerViewAdapter(ArrayList<ChatDataModel> list) {
            this.messageList = list;
        }

        public int getItemCount() {
            return this.messageList.size();
        }

        /**
         * Returns 1 (MSG_USER) for the user's own messages and 0 (MSG_OPPONENT) otherwise;
         * onCreateViewHolder picks the layout from this value.
         */
        public int getItemViewType(int i) {
            return this.messageList.get(i).isOwner() ? 1 : 0;
        }

        /**
         * Sizes and fonts are set on each bind rather than once when the row is created.
         */
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            ChatDataModel ChatDataModel = this.messageList.get(i);
            int seat = ChatDataModel.getSeat();
            MessageViewHolder messageViewHolder = (MessageViewHolder) viewHolder;
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) messageViewHolder.avatar.getLayoutParams();
            layoutParams.width = layoutParams.height = getScreenHeight(55);
            messageViewHolder.message.setTextSize(0, getScreenWidth(14));
            messageViewHolder.message.setTypeface(GamePreferences.bigboby);

            messageViewHolder.name.setTextSize(0, getScreenWidth(14));
            messageViewHolder.name.setTypeface(GamePreferences.bigboby);
            messageViewHolder.name.setSelected(true);

            // The avatar comes from the Base64 image string stored for the sender's seat in
            // Multiplayer.userInfo, decoded with default flags and loaded by Glide with disk and
            // memory caching off, so the seat must be a valid index into that list.
            Glide.with(activity).load(Base64.decode(Multiplayer.userInfo.get(seat).getImgstr(), 0)).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(messageViewHolder.avatar);

            // Seats matching local user 1, 3 and 2 get a blue, purple or red ring background;
            // other seats get no background from this code.
            if (seat == SeatHelper.getLocalIndexOfUser(1)) {
                messageViewHolder.avatar.setBackgroundResource(R.drawable.sc_blue_ring);
            } else if (seat == SeatHelper.getLocalIndexOfUser(3)) {
                messageViewHolder.avatar.setBackgroundResource(R.drawable.sc_purple_ring);
            } else if (seat == SeatHelper.getLocalIndexOfUser(2)) {
                messageViewHolder.avatar.setBackgroundResource(R.drawable.sc_red_ring);
            }

            // Six scaled units of padding on each side separate the picture from the ring
            // background.
            messageViewHolder.avatar.setPadding(getScreenHeight(6), getScreenHeight(6), getScreenHeight(6), getScreenHeight(6));
            messageViewHolder.message.setText(ChatDataModel.getMsg());
            messageViewHolder.name.setText(ChatDataModel.getName());
        }

        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            LayoutInflater from = LayoutInflater.from(viewGroup.getContext());
            View inflate;
            // View type 1 inflates item_chat_user; any other type inflates item_chat_opponent.
            if (i == 1) {
                inflate = from.inflate(R.layout.item_chat_user, viewGroup, false);
            } else {
                inflate = from.inflate(R.layout.item_chat_opponent, viewGroup, false);
            }
            return new MessageViewHolder(inflate);
        }

        /**
         * Smooth-scrolls only when pos is above 0, so an empty list (pos -1) or a single message
         * (pos 0) stays where it is.
         */
        void autoScrollToBottom(int pos) {
            if (pos > 0) {
                ChatRecyclerView.smoothScrollToPosition(pos);
            }
        }

        /**
         * Holds the avatar, text and sender name views, looked up once per inflated row.
         */
        class MessageViewHolder extends RecyclerView.ViewHolder {
            RoundedImageView avatar;
            TextView message;
            TextView name;

            MessageViewHolder(View view) {
                super(view);
                avatar = view.findViewById(R.id.ivProfile);
                message = view.findViewById(R.id.tvchat);
                name = view.findViewById(R.id.tvName);
            }
        }
    }

    /**
     * Templet adapter
     */
    public class TempletRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Array from resources; its order and length define the template rows.
         */
        private String[] templetArry;

        TempletRecyclerViewAdapter(String[] templetArry) {
            this.templetArry = templetArry;
        }

        public int getItemCount() {
            return this.templetArry.length;
        }

        /**
         * A tap sends the template text at this position through OnMessageSend and closes the
         * dialog, like a typed message but without the keyboard handling.
         */
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
            TempletViewHolder templetViewHolder = (TempletViewHolder) viewHolder;
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) templetViewHolder.text.getLayoutParams();
            layoutParams.width = getScreenWidth(190);
            layoutParams.topMargin = getScreenHeight(10);
            templetViewHolder.text.setTextSize(0, getScreenWidth(14));
            templetViewHolder.text.setTypeface(GamePreferences.bigboby);
            templetViewHolder.text.setText(this.templetArry[position]);

            templetViewHolder.text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) listener.OnMessageSend(templetArry[position]);
                    CloseChat();
                }
            });
        }

        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new TempletViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_chat_templets, viewGroup, false));
        }

        class TempletViewHolder extends RecyclerView.ViewHolder {
            TextView text;

            TempletViewHolder(View view) {
                super(view);
                this.text = view.findViewById(R.id.tv_chat_templet);
            }
        }
    }

    /**
     * Screen ratio
     *
     * @param number Value
     * @return Value scaled from a 640 wide base to the game width
     */
    int getScreenWidth(int number) {
        // Scales a size from a 640-unit design width to StaticHelper.gameWidth with truncating
        // integer division, e.g. 200 with a width of 1280 gives 400, and 5 with a width of 1000
        // gives 7.
        return (number * StaticHelper.gameWidth) / 640;
    }

    /**
     * Screen ratio
     *
     * @param number Value
     * @return Value scaled by the game height over the screen size
     */
    int getScreenHeight(int number) {
        // Multiplies by StaticHelper.gameHeight before dividing by Utility.getScreenSize(), so
        // small inputs keep precision; e.g. with 720 and 360 the input 55 gives 110, truncated
        // toward zero.
        return (number * StaticHelper.gameHeight) / Utility.getScreenSize();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Only gaining focus acts; losing it does nothing.
        if (hasFocus) {
            Handler handler = new Handler();
            // Scrolls the conversation to the last message 400 ms after the box gains focus
            // instead of at once; each focus event creates a new Handler on the current thread's
            // looper.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    recyclerViewAdapter.autoScrollToBottom(recyclerViewAdapter.getItemCount() - 1);
                }
            }, 400);
        }
    }

    /**
     * Emoji Adapter
     */
    class EmojiAdapter extends RecyclerView.Adapter {
        /**
         * Holds the layout params of the cell currently being bound; nothing in it is read between
         * binds.
         */
        FrameLayout.LayoutParams layoutParams;
        ArrayList EmojiList;

        public EmojiAdapter(ArrayList EmojiList) {
            this.EmojiList = EmojiList;
        }

        /**
         * Sizes each cell to a square of getScreenHeight(45) and resolves the emoji image from its
         * drawable name at bind time.
         */
        public void bindEmoji(HolderClass holder, final int position) {
            layoutParams = (FrameLayout.LayoutParams) holder.itemView.findViewById(R.id.frm_main).getLayoutParams();
            layoutParams.height = layoutParams.width = getScreenHeight(45);

            holder.iv_emoji.setPadding(getScreenHeight(5), getScreenHeight(5), getScreenHeight(5), getScreenHeight(5));

            // getIdentifier maps the stored name, e.g. emoji_7, back to its drawable id; the names
            // come from EmojiTemplets, which only keeps ones it found.
            holder.iv_emoji.setImageResource(activity.getResources().getIdentifier((String) EmojiList.get(position), "drawable", activity.getPackageName()));

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener receives the drawable name rather than the image, then the
                    // dialog closes.
                    if (listener != null) listener.OnEmojiMessageSend((String) EmojiList.get(position));
                    CloseChat();
                }
            });
        }

        public HolderClass onCreateViewHolder(ViewGroup parent, int viewType) {

            return new HolderClass(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_animated_chat, parent, false));
        }

        public int getItemCount() {
            return EmojiList.size();
        }

        /**
         * Casts and delegates to bindEmoji, since onCreateViewHolder only creates HolderClass
         * instances.
         */
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindEmoji((HolderClass) holder, position);
        }

        public class HolderClass extends RecyclerView.ViewHolder {
            FrameLayout frm_main;
            ImageView iv_emoji;

            public HolderClass(@NonNull View itemView) {

                super(itemView);

                frm_main = itemView.findViewById(R.id.frm_main);

                iv_emoji = itemView.findViewById(R.id.iv_emojiThumb);

            }

        }
    }
}
