package com.dorlario.okey;

import HandlerUtils.GameHandlerClass;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.util.Base64;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import utility.StaticHelper;
import utility.Tile;
import utility.UserData;
import quareRo.MultiPlayerData.DataHelpers.TranasferData;
import quareRo.MultiPlayerData.Models.ConnentecedUserinfo;
import quareRo.MultiPlayerData.Models.UserTurnHelper;
import quareRo.MultiPlayerData.SendReceive;
import quareRo.MultiPlayerData.globalHelpers.SeatHelper;

public class Playing_Multiplayer extends Activity implements UserTurnHelper.ActionListener, View.OnClickListener {

    private SparseArray<UserData> mUsers;
    private ArrayList<Tile> UpperLeft;
    private ArrayList<Tile> UpperRight;
    private ArrayList<Tile> LowerRight;

    Animation outfromleft;
    public int gamedealer;

    //Notification
    public String StrComapre;
    Animation NotificatoinAnim;


    @SuppressLint("HandlerLeak")
    void SetMultiPlayerHandler() {
        Multiplayer.CurrentHandler = new GameHandlerClass(this, "PlayingMultiplayerHandler") {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 423) {
                    try {
                        JSONObject root = new JSONObject((String) msg.obj);

                        int Actionid = root.getInt("en");
                        if (Actionid == 21) {
                            JSONObject Data = root.getJSONObject("ed");
                            JSONArray userinfo = Data.getJSONArray("uinf");
                            gamedealer = SeatHelper.getLocalIndexOfUser(Data.getInt("gdlr"));
                            for (int i = 0; i < userinfo.length(); i++) {

                                JSONObject UserData = userinfo.getJSONObject(i);
                                int imageIndex = checkedIndex(UserData.getInt("uimg"),
                                        Math.min(StaticHelper.UserImages.length, StaticHelper.UserNames.length));
                                Multiplayer.userInfo.add(new ConnentecedUserinfo(
                                        UserData.getLong("ucoin"),
                                        getUserImageString(StaticHelper.UserImages[imageIndex]),
                                        StaticHelper.UserNames[imageIndex],
                                        "Robot",
                                        true));

                            }
                            setUserData();

                        } else if (Actionid == 22) {

                            JSONArray DeckTiles = root.getJSONArray("ed");
                            InitTilesToClient(DeckTiles);
                            StartGame();

                            Log.d("PlayMulti_____", "DeckCards >>>.>>: " + DeckTiles.toString());

                        } else if (Actionid == 23) {
                            JSONObject PickData = root.getJSONObject("ed");

                            int PickedID = checkedIndex(PickData.getInt("useat"), Multiplayer.userInfo.size());
                            int PickedFrom = SeatHelper.getLocalIndexOfUser(PickedID);
                            boolean FromDeck =  PickData.getBoolean("fromDeck");

                            Log.d("PlayMulti_____", "PICK_UP_TILE >>>>>: " + PickedID + " LocalSeat " + PickedFrom);

                            if (FromDeck) {
                                TackCardFromDackCards(PickedFrom);
                            } else {

                                ArrayList<Tile> TilesList = PickedFrom == 3 ? UpperLeft : PickedFrom == 2 ? UpperRight : LowerRight;
                                TackCardFromThrowCards(PickedFrom, TilesList);

                            }

                            if (Multiplayer.isServer) {
                                TranasferData.getInstance().SenddataToSpecificClient(23, PickData, PickedID);
                            }

                        } else if (Actionid == 24) {
                            JSONObject ThrowData = root.getJSONObject("ed");


                            int ThrowID =  checkedIndex(ThrowData.getInt("useat"), Multiplayer.userInfo.size());
                            int ThrownTo = SeatHelper.getLocalIndexOfUser(ThrowID);
                            boolean FromDeck = ThrowData.getBoolean("fromDeck");
                            String Tilestring = ThrowData.getString("tstr");

                            boolean found = false;
                            for (int i = 0; i < mUsers.get(ThrownTo).getUserTiles().size(); i++) {


                                if (mUsers.get(ThrownTo).getUserTiles().get(i).GetTileString().equals(Tilestring)) {

                                    if (FromDeck) {
                                        ThrowTileToCenter(ThrownTo, mUsers.get(ThrownTo).getUserTiles().get(i));
                                    } else {
                                        ThrowTileToThrownDeck(ThrownTo,  mUsers.get(ThrownTo).getUserTiles().get(i));
                                    }

                                    found = true;
                                    break;
                                }
                            }

                            if (!found) {
                                Toast.makeText(Playing_Multiplayer.this, "No Tile Found To Throw", Toast.LENGTH_LONG).show();
                            }



                            if (Multiplayer.isServer) {
                                TranasferData.getInstance().SenddataToSpecificClient(24, ThrowData, ThrowID);
                            }
                        } else if (Actionid == 25) {

                            JSONObject Account = root.getJSONObject("ed");
                            int EndingID = checkedIndex(Account.getInt("useat"), Multiplayer.userInfo.size());
                            String ResultType = Account.getString("trt");
                            JSONArray TilesArray = Account.getJSONArray("tp");
                            Log.d("PlayMulti_____", "Ending Json: At Event " + TilesArray.toString());

                            CalculateCoins(SeatHelper.getLocalIndexOfUser(EndingID), ResultType, TilesArray);

                            if (Multiplayer.isServer) {
                                TranasferData.getInstance().SenddataToSpecificClient(25, Account, EndingID);
                            }
                        } else if (Actionid == 16) {

                            JSONObject Chatdata = root.getJSONObject("ed");
                            int ChatSeat = checkedIndex(Chatdata.getInt("useat"), Multiplayer.userInfo.size());
                            if (Multiplayer.isServer) {
                                TranasferData.getInstance().SenddataToSpecificClient(16, Chatdata, ChatSeat);
                            }

                            HandleData_OnChatMessageReceived(Chatdata.getString("mstr"), ChatSeat);

                        } else if (Actionid == 29) {

                            JSONObject GifData = root.getJSONObject("ed");
                            int PlayerID = checkedIndex(GifData.getInt("useat"), Multiplayer.userInfo.size());

                            if (Multiplayer.isServer) {
                                TranasferData.getInstance().SenddataToSpecificClient(29, GifData, PlayerID);
                            }

                            LoadGifOnView(SeatHelper.getLocalIndexOfUser(PlayerID), GifData.getString("mstr"));

                        } else if (Actionid == 15) {

                            JSONObject tableColor = root.getJSONObject("ed");
                            int PlayerID = checkedIndex(tableColor.getInt("useat"), Multiplayer.userInfo.size());

                            String ToastMessage = (Multiplayer.userInfo.get(PlayerID)).getName() + " change the table";
                            Toast.makeText(Playing_Multiplayer.this, ToastMessage, Toast.LENGTH_LONG).show();
                            SetTableColor(tableColor.getInt("tclr"));

                            if (Multiplayer.isServer) {
                                TranasferData.getInstance().SenddataToSpecificClient(15, tableColor, PlayerID);
                            }
                        } else if (Actionid == 26) {

                            int PlayerID = checkedIndex(root.getInt("ed"), Multiplayer.userInfo.size());
                            mUsers.get(SeatHelper.getLocalIndexOfUser(PlayerID)).setDoublePeersOn(true);
                            String ToastMessage = (Multiplayer.userInfo.get(PlayerID)).getName() + " started playing with double peers.";
                            Toast.makeText(Playing_Multiplayer.this, ToastMessage, Toast.LENGTH_LONG).show();

                            if (Multiplayer.isServer) {
                                TranasferData.getInstance().SenddataToSpecificClient(26, PlayerID, PlayerID);
                            }

                        } else if (Actionid == 17) {
                            JSONObject UserData = root.getJSONObject("ed");
                            int FromSeat = checkedIndex(UserData.getInt("useat"), Multiplayer.userInfo.size());
                            int PlayerTochekProfile = checkedIndex(UserData.getInt("ups"), Multiplayer.userInfo.size());

                            if (PlayerTochekProfile == SeatHelper.MySeatOnServer) {
                                UserData.put("upro", getProfileJson());
                                if (Multiplayer.isServer) {
                                    TranasferData.getInstance().SenddataToSingleClient(19, UserData, FromSeat - 1);
                                } else {
                                    TranasferData.getInstance().SendData(19, UserData);
                                }
                                return;
                            }

                            if (Multiplayer.isServer) {
                                TranasferData.getInstance().SenddataToSingleClient(17, UserData, PlayerTochekProfile - 1);
                            }

                        } else if (Actionid == 19) {

                            JSONObject UserData = root.getJSONObject("ed");
                            int UserID = checkedIndex(UserData.getInt("useat"), Multiplayer.userInfo.size());
                            int ToID = checkedIndex(UserData.getInt("ups"), Multiplayer.userInfo.size());
                            int ToSeat = SeatHelper.getLocalIndexOfUser(ToID);
                            UserData.put("ucoin", mUsers.get(ToSeat).getCoins());

                            if (UserID == SeatHelper.MySeatOnServer) {
                                final Intent intent = new Intent(Playing_Multiplayer.this, UserProfile.class);
                                intent.putExtra("UserProfileData", UserData.toString());
                                intent.putExtra("isFromPlaying", true);
                                startActivity(intent);
                                overridePendingTransition(R.anim.outfromleft, 0);
                                return;
                            }
                            if (Multiplayer.isServer) {
                                TranasferData.getInstance().SenddataToSingleClient(19, UserData, UserID - 1);
                            }
                        } else if (Actionid == 20) {

                            JSONObject CoinData = root.getJSONObject("ed");
                            int PlayerID = checkedIndex(CoinData.getInt("useat"), Multiplayer.userInfo.size());
                            int LocdID = SeatHelper.getLocalIndexOfUser(PlayerID);
                            mUsers.get(LocdID).setCoin(CoinData.getLong("ucoin"), LocdID);

                            if (Multiplayer.isServer) {
                                TranasferData.getInstance().SenddataToSpecificClient(20, CoinData, PlayerID);
                            }
                        } else if (Actionid == 14) {
                            JSONObject ClientData = root.getJSONObject("ed");
                            String uuid = ClientData.getString("uuid");
                            int ConnectedPeer = checkedIndex(ClientData.getInt("useat"), Multiplayer.userInfo.size());
                            int LocdID = SeatHelper.getLocalIndexOfUser(ConnectedPeer);

                            Log.d("PlayMulti_____", "handleMessage: SeatToRemove " + ConnectedPeer + " LocalSeat " + LocdID);

                            UserData User = mUsers.get(LocdID);

                            if (uuid.equals("machine")) {
                                if (LocdID == 3) {
                                    findViewById(R.id.iv_coin_left).setVisibility(View.GONE);
                                } else if (LocdID == 2) {
                                    findViewById(R.id.iv_coin_top).setVisibility(View.GONE);
                                } else if (LocdID == 1) {
                                    findViewById(R.id.iv_coin_right).setVisibility(View.GONE);
                                }
                                User.getTvUserCoin().setText("-");
                                User.setUserName("Robot");
                                User.getUserImage().setImageResource(R.drawable.robot);
                                String ToastMessage = (Multiplayer.userInfo.get(ConnectedPeer)).getName() + " " + getResources().getString(R.string.txt_leftGame);
                                Toast.makeText(Playing_Multiplayer.this, ToastMessage, Toast.LENGTH_LONG).show();
                                String Image = getUserImageString(R.drawable.robot);
                                ConnentecedUserinfo Temp = new ConnentecedUserinfo(0L, Image, "Robot", uuid, true);
                                Multiplayer.userInfo.set(ConnectedPeer, Temp);
                            } else {
                                if (LocdID == 3) {
                                    findViewById(R.id.iv_coin_left).setVisibility(View.VISIBLE);
                                } else if (LocdID == 2) {
                                    findViewById(R.id.iv_coin_top).setVisibility(View.VISIBLE);
                                } else if (LocdID == 1) {
                                    findViewById(R.id.iv_coin_right).setVisibility(View.VISIBLE);
                                }
                                ConnentecedUserinfo Temp = Multiplayer.userInfo.get(ConnectedPeer);
                                Temp.ResetData(ClientData.getLong("ucoin"), ClientData.getString("uimg"), ClientData.getString("uname"), uuid, true);

                                User.setCoin(Temp.getCoins(), LocdID);
                                User.setUserName(Temp.getName());
                                if (!isFinishing()) {
                                    Glide.with(Playing_Multiplayer.this)
                                            .load(Base64.decode(Temp.getImgstr(), Base64.DEFAULT))
                                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                                            .skipMemoryCache(true)
                                            .into(User.getUserImage());
                                } else return;
                            }
                        } else if (Actionid == 27) {

                            JSONObject ClientData = root.getJSONObject("ed");
                            String uuid = ClientData.getString("uuid");
                            int ConnectedPeer = checkedIndex(ClientData.getInt("useat"), Multiplayer.userInfo.size());
                            int LocdID = SeatHelper.getLocalIndexOfUser(ConnectedPeer);

                            Log.d("PlayMulti_____", "handleMessage: SeatToRemove " + ConnectedPeer + " LocalSeat " + LocdID);

                            UserData User = mUsers.get(LocdID);
                            if (LocdID == 3) {
                                findViewById(R.id.iv_coin_left).setVisibility(View.VISIBLE);
                            } else if (LocdID == 2) {
                                findViewById(R.id.iv_coin_top).setVisibility(View.VISIBLE);
                            } else if (LocdID == 1) {
                                findViewById(R.id.iv_coin_right).setVisibility(View.VISIBLE);
                            }
                            ConnentecedUserinfo Temp = Multiplayer.userInfo.get(ConnectedPeer);
                            Temp.ResetData(ClientData.getLong("ucoin"), ClientData.getString("uimg"), ClientData.getString("uname"), uuid, true);
                            User.setCoin(Temp.getCoins(), LocdID);
                            User.setUserName(Temp.getName());
                            if (!isFinishing()) {
                                Glide.with(Playing_Multiplayer.this)
                                        .load(Base64.decode(Temp.getImgstr(), Base64.DEFAULT))
                                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                                        .skipMemoryCache(true)
                                        .into(User.getUserImage());
                            }
                        } else if (Actionid == 6) {
                            if (Multiplayer.isServer) {
                                if (!root.isNull("ed")) {
                                    int pos = root.getInt("ed");
                                    TranasferData.getInstance().SenddataToSpecificClient(6, pos, pos);
                                }
                            }

                            StopPlaying("", false);
                            ClearHandlerCallBack();
                        } else if (Actionid == 4) {
                            if (Multiplayer.isServer) {
                                if (!root.isNull("ed")) {
                                    JSONObject json = root.getJSONObject("ed");
                                    int pos = json.getInt("useat");
                                    TranasferData.getInstance().SenddataToSpecificClient(6, pos, pos);
                                }
                            }
                            StopPlaying("", false);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (msg.what == 125) {

                    int LoopIndex = (int) msg.obj;
                    if (Multiplayer.isServer) {
                        ArrayList<ConnentecedUserinfo> userInfo = Multiplayer.userInfo;
                        if (userInfo != null && LoopIndex < userInfo.size()) {
                            Multiplayer.userInfo.get(LoopIndex).setRobot(true);
                            Multiplayer.userInfo.get(LoopIndex).setUniqid("machine");
                        }
                        for (int i = 0; i < Multiplayer.serverClass.getClientList().size(); i++) {
                            ((SendReceive) Multiplayer.serverClass.getClientList().get(i)).setNewIndex(i + 1);
                        }
                    }
                    int Players = 0;
                    for (int k = 0; k < Multiplayer.userInfo.size(); k++) {
                        if (!Multiplayer.userInfo.get(k).isRobot()) {
                            Players++;
                        }
                    }
                    Log.d("PlayMulti_____", "LogConnections Playing: Loop Index " + LoopIndex);
                    if (Players >= 2) {
                        AddRobotOnServer(LoopIndex);
                    } else {
                        StopPlaying("No real player to play with", true);
                    }
                } else if (msg.what == 22) {
                    boolean IsSocketFailed = (boolean) msg.obj;
                    if (IsSocketFailed) {
                        Toast.makeText(Playing_Multiplayer.this, getResources().getString(R.string.txt_ServerLeftGame), Toast.LENGTH_LONG).show();
                        Multiplayer.userInfo.get(SeatHelper.getLocalIndexOfUser(0)).setRobot(true);
                        Multiplayer.userInfo.get(SeatHelper.getLocalIndexOfUser(0)).setUniqid("machine");
                        AddLeaveCoins();
                    }
                    StopPlaying("", false);
                }
            }
        };
    }

    private static int checkedIndex(int index, int size) throws JSONException {
        if (index < 0 || index >= size) {
            throw new JSONException("Index out of range: " + index);
        }
        return index;
    }


    public void SetNotification(String msg) {

        if (findViewById(R.id.linNotification).getVisibility() == View.GONE || !msg.equals(StrComapre)) {
            findViewById(R.id.linNotification).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.tv_notification)).setText(msg);
            StrComapre = msg;
            findViewById(R.id.linNotification).startAnimation(NotificatoinAnim);
            NotificatoinAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    findViewById(R.id.linNotification).setVisibility(View.GONE);
                    for (int i = 0; i < mUsers.get(0).getUserTiles().size(); i++) {
                        mUsers.get(0).getUserTiles().get(i).setParentArray(Tile.parent_null);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });

        }
    }

}
