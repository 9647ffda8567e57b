/*
 * Advertises and finds local game rooms through network service discovery. A host registers a
 * DNS-SD service whose name packs a group tag, the room id and three player values, and a
 * ServerClass thread is started once registration succeeds. Discovery keeps services that have the
 * right type and group tag, resolves each one after a growing delay, and keeps the resolved
 * entries in a list keyed by service name, signalling the Multiplayer handler when an entry is
 * resolved or lost. The flags change only in the asynchronous callbacks, so a new registration or
 * discovery requested while the old one is still active is parked and replayed from the stop
 * callback.
 */
package quareRo.multiplayer_hotspot;

import android.content.Context;
import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.dorlario.okey.Multiplayer;

import java.util.ArrayList;
import java.util.Iterator;

import quareRo.MultiPlayerData.ServerClass;

public class NSDHelper {


    public static final String Saprater = "_";
    public static int SERVICE_PORT_VALUE = 4983;
    private static final String TAG = "NSDHelper___";
    private static final String SERVICE_TYPE = "_http._tcp.";
    private static final String SERVICE_GROUP_NAME = "OKEY2";
    private NsdManager nsdManager;
    /**
     * Set true in onServiceRegistered and onUnregistrationFailed, and false in the other two
     * registration callbacks; it decides whether UnregisterService calls the manager at all.
     */
    private boolean isRegister;
    /**
     * True from onDiscoveryStarted until onDiscoveryStopped or a start failure.
     */
    private boolean isServiceDiscoveryRunning = false;
    private ArrayList<NsdServiceInfo> devices;
    private Multiplayer currentActivity;
    /**
     * Delay in milliseconds for the next resolve; each found service adds 200, and it is reset to
     * 0 when discovery starts, stops or fails to start.
     */
    private int mDelayCounter = 0;
    /**
     * Set when DiscoverService is called while the previous discovery is still stopping;
     * onDiscoveryStopped reads and clears it once.
     */
    private boolean mRestartDiscovery = false;
    /**
     * Max, min and extra player values of a registration that is waiting for the current one to be
     * dropped; null when nothing is waiting.
     */
    private int[] mPendingRoom;

    public NSDHelper(Multiplayer currentActivity) {
        nsdManager = (NsdManager) currentActivity.getApplicationContext().getSystemService(Context.NSD_SERVICE);
        this.currentActivity = currentActivity;
        devices = new ArrayList<>();
        if (devices != null) {
            devices.clear();
        }


    }

    /**
     * Builds the service info for this game's service group with its predefined name.
     *
     * @return the created service info
     */
    private NsdServiceInfo
    MakeNsdServicesInfo(int maxplayers, int minplayers, int extraplayers) {
        NsdServiceInfo serviceInfo = new NsdServiceInfo();
        serviceInfo.setServiceName(getServicename(maxplayers, minplayers, extraplayers));
        serviceInfo.setServiceType(SERVICE_TYPE);
        /* hardcoded port which is used for the connection */
        serviceInfo.setPort(NSDHelper.SERVICE_PORT_VALUE);

        return serviceInfo;
    }

    private void SendMsgToMultiplyerAc() {
        try {
            Message msg = new Message();
            // Fixed message code sent whenever the device list changes; any failure to deliver it
            // is printed and swallowed.
            msg.what = 132;
            Multiplayer.CurrentHandler.SendMessageClass(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private String getCustomSaparaterString(String serviceName) {

        String ar[] = serviceName.split(NSDHelper.Saprater);
        if (ar.length > 0) {
            return ar[0];
        } else {
            return "Default";
        }
    }

    private String getSaparaterString(String serviceName) {
        // For example, "OKEY2_7_4_2_0" yields "OKEY2". "Default" is returned only for names made
        // entirely of separators, such as "___", because split drops trailing empty fields and
        // leaves an empty array.
        String[] ar = serviceName.split(Saprater);
        if (ar.length > 0) {
            return ar[0];
        } else {
            return "Default";
        }

    }

    /**
     * Formatted service name: group name, room id and the three player values, separated by "_".
     */

    private String getServicename(int maxplayers, int minplayers, int extraplayers) {
        // Room id 7 with the values 4, 2 and 0 gives "OKEY2_7_4_2_0". Discovery reads back only
        // the first field, so it matches on the group tag alone.
        return SERVICE_GROUP_NAME + Saprater + Multiplayer.RoomId + Saprater + maxplayers + Saprater + minplayers + Saprater + extraplayers;
    }

    /**
     * Clears the device list and tears down NSD.
     */
    public synchronized void
    ClearDeviceList() {
        if (devices != null) {
            devices.clear();
        }
        // tearDown sets the manager to null, so this instance makes no further NSD requests
        // afterwards.
        tearDown();
    }

    /**
     * Discover services
     */
    public synchronized void
    DiscoverService() {
        // Stopping is asynchronous and the flag still reads true right after the stop request. The
        // restart is therefore deferred, because NsdManager refuses a listener that is still in
        // use.
        StopServiceDiscovery();
        if (isServiceDiscoveryRunning) {
            // Started again from onDiscoveryStopped once the listener is released.
            mRestartDiscovery = true;
            return;
        }
        try {
            if (nsdManager != null) {
                // Resetting the delay makes the first resolve of the new discovery wait 200 ms.
                mDelayCounter = 0;
                nsdManager.discoverServices(SERVICE_TYPE, NsdManager.PROTOCOL_DNS_SD, mDiscoveryListener);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Register service
     */
    public synchronized void
    RegisterService(int maxplayers, int minplayers, int extraplayers) {
        // An existing registration is dropped first; since the flag changes only in the async
        // callback, the new registration waits for that callback.
        UnregisterService();
        if (isRegister) {
            // Only the latest request is kept; an earlier pending room is overwritten.
            mPendingRoom = new int[]{maxplayers, minplayers, extraplayers};
            return;
        }
        try {
            if ((nsdManager != null) && !isRegister) {
                // The progress popup shown here is hidden by whichever registration callback fires
                // next.
                currentActivity.mProgressPopup.ShowDialog();
                nsdManager.registerService(MakeNsdServicesInfo(maxplayers, minplayers, extraplayers), NsdManager.PROTOCOL_DNS_SD, mRegistrationListener);
            }

        } catch (Exception e) {
            e.printStackTrace();
            UnregisterService();
        }


    }

    /*
     * Terminate ServiceDiscovery....
     * */
    public void StopServiceDiscovery() {
        synchronized (this) {
            devices.clear();
        }
        try {
            // The popup is hidden again in onDiscoveryStopped or onStopDiscoveryFailed. The list
            // above is cleared even when no discovery runs, and the activity is not signalled.
            if ((nsdManager != null) && isServiceDiscoveryRunning) {
                currentActivity.mProgressPopup.ShowDialog();
                nsdManager.stopServiceDiscovery(mDiscoveryListener);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Stop service registration
     */

    public void
    UnregisterService() {
        try {
            if ((nsdManager != null) && isRegister) {
                currentActivity.mProgressPopup.ShowDialog();
                // isRegister stays true until onServiceUnregistered fires, which is what lets
                // RegisterService park its room in the meantime.
                nsdManager.unregisterService(mRegistrationListener);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    /**
     * to get discovered services list...
     *
     * @return list of discovered objects.
     */
    public ArrayList<NsdServiceInfo> getDevices() {
        // Returns the live list itself, which the callbacks modify while holding this object's
        // lock; readers outside that lock can see it change.
        return devices;
    }

    /**
     * To stop all request -->Related to nsd
     */
    public synchronized void tearDown() {

        if (nsdManager != null) {

            // These calls only send requests. The callbacks that follow find the manager null, so
            // the replay in onServiceUnregistered and the restart in onDiscoveryStopped make no
            // NSD request.
            if (isRegister) {
                UnregisterService();
            }
            if (isServiceDiscoveryRunning)
                StopServiceDiscovery();
            nsdManager = null;
        }

    }


    /**
     * A new instance is passed to every resolve request, so each resolve gets its own listener.
     */
    private class ServiceResolver implements NsdManager.ResolveListener {

        /**
         * Service resolve failed with error code.
         */
        @Override
        public void onResolveFailed(NsdServiceInfo serviceInfo, int i) {
            currentActivity.mProgressPopup.HideDialog();
            Log.v(TAG, "onResolveFailed: ");
        }

        /**
         * Service resolved successfully; replaces any entry with the same name.
         */
        @Override
        public void onServiceResolved(NsdServiceInfo serviceInfo) {
            Log.v(TAG, "onServiceResolved: false");
            // Entries are matched by service name, so a room that is resolved again replaces its
            // old entry instead of adding a duplicate.
            synchronized (NSDHelper.this) {
                Iterator<NsdServiceInfo> it = devices.iterator();
                while (it.hasNext()) {
                    NsdServiceInfo T = it.next();
                    if (T.getServiceName().equals(serviceInfo.getServiceName()))
                        it.remove();
                }
                devices.add(serviceInfo);
            }


            // The signal and the popup update run after the lock is released.
            SendMsgToMultiplyerAc();
            currentActivity.mProgressPopup.HideDialog();

        }

    }


    /**
     * Registration listener
     */
    private NsdManager.RegistrationListener mRegistrationListener = new NsdManager.RegistrationListener() {
        /**
         * Service Registration failed
         */
        @Override
        public void onRegistrationFailed(NsdServiceInfo nsdServiceInfo, int i) {
            isRegister = false;
            currentActivity.mProgressPopup.HideDialog();
            Log.v(TAG, "onRegistrationFailed: ");
        }

        /**
         * Service registered successfully; starts the server.
         */
        @Override
        public void onServiceRegistered(NsdServiceInfo nsdServiceInfo) {
            // Each successful registration creates and starts a new ServerClass and stores it in
            // Multiplayer.serverClass, replacing the previous reference.
            isRegister = true;
            Multiplayer.serverClass = new ServerClass();
            Multiplayer.serverClass.start();
            currentActivity.mProgressPopup.HideDialog();
            Log.v(TAG, "onServiceRegistered: ");
        }


        @Override
        public void onServiceUnregistered(NsdServiceInfo nsdServiceInfo) {
            int[] pending;
            // The flag and the pending room are read and cleared together under the lock. A
            // RegisterService call running at the same moment either parks its room before this
            // read or sees the flag already false.
            synchronized (NSDHelper.this) {
                isRegister = false;
                pending = mPendingRoom;
                mPendingRoom = null;
            }
            currentActivity.mProgressPopup.HideDialog();
            Log.v(TAG, "onServiceUnregistered: ");
            // Registers the parked room now that the old registration is gone.
            if (pending != null)
                RegisterService(pending[0], pending[1], pending[2]);
        }

        @Override
        public void onUnregistrationFailed(NsdServiceInfo nsdServiceInfo, int i) {
            // The old registration still stands, so the flag is restored and the parked room is
            // dropped rather than registered beside it.
            isRegister = true;
            mPendingRoom = null;
            currentActivity.mProgressPopup.HideDialog();
            Log.v(TAG, "onUnregistrationFailed: ");
        }
    };
    /*
     * Discovery Listener....
     */
    private NsdManager.DiscoveryListener mDiscoveryListener = new NsdManager.DiscoveryListener() {
        /**
         * Discovery started.
         */
        @Override
        public void onDiscoveryStarted(String s) {
            isServiceDiscoveryRunning = true;
            Log.v(TAG, "onDiscoveryStarted() returned: ");
        }

        /**
         * Discovery stopped.
         */
        @Override
        public void onDiscoveryStopped(String s) {
            boolean restart;
            synchronized (NSDHelper.this) {
                isServiceDiscoveryRunning = false;
                // The restart request is taken and cleared under the lock, so it is acted on at
                // most once.
                restart = mRestartDiscovery;
                mRestartDiscovery = false;
            }
            mDelayCounter = 0;
            currentActivity.mProgressPopup.HideDialog();
            Log.v(TAG, "onDiscoveryStopped: ");
            if (restart)
                DiscoverService();
        }

        /**
         * Service found but still not resolved; resolves are staggered by 200 ms each.
         */
        @Override
        public void onServiceFound(final NsdServiceInfo nsdServiceInfo) {
            Log.v(TAG, "onServiceFound: ");

            // Services of another type, or whose first "_" field is not the group tag, are ignored
            // without being resolved.
            if (nsdServiceInfo.getServiceType().equals(SERVICE_TYPE)) {
            } else {
                return;
            }

            if (getSaparaterString(nsdServiceInfo.getServiceName()).equals(SERVICE_GROUP_NAME)) {
            } else {
                return;
            }
            if (nsdManager != null) {
                // Three matching rooms found in a row are resolved 200, 400 and 600 ms after their
                // callbacks. The counter is not lowered when a resolve runs.
                mDelayCounter += 200;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Reading the field into a local means that a tearDown between scheduling
                        // and running skips the resolve instead of calling a null manager.
                        NsdManager manager = nsdManager;
                        if (manager != null)
                            manager.resolveService(nsdServiceInfo, new NSDHelper.ServiceResolver());
                    }
                }, mDelayCounter);
            }

        }

        /**
         * Service is lost, it is no longer usable.
         */
        @Override
        public void onServiceLost(NsdServiceInfo nsdServiceInfo) {
            Log.v(TAG, "onServiceLost: ");
            synchronized (NSDHelper.this) {
                // Only the first entry with a matching name is removed; onServiceResolved keeps
                // names unique, and the activity is signalled only when something was removed.
                for (int i = 0; i < devices.size(); i++) {
                    if (devices.get(i).getServiceName().equals(nsdServiceInfo.getServiceName())) {
                        devices.remove(i);
                        SendMsgToMultiplyerAc();
                        break;
                    }
                }
            }
            currentActivity.mProgressPopup.HideDialog();
        }

        /**
         * Service discovery failed to start with error code i.
         */
        @Override
        public void onStartDiscoveryFailed(String s, int i) {
            // Leaving the flag false lets the next DiscoverService start discovery directly,
            // without a stop request.
            isServiceDiscoveryRunning = false;
            mDelayCounter = 0;
            currentActivity.mProgressPopup.HideDialog();
            Log.v(TAG, "onStartDiscoveryFailed: ");

        }

        /**
         * Service discovery failed to stop with error code i.
         */
        @Override
        public void onStopDiscoveryFailed(String s, int i) {
            // Discovery is still running. The deferred restart is cancelled, so a later
            // DiscoverService has to request the stop again.
            isServiceDiscoveryRunning = true;
            mRestartDiscovery = false;
            currentActivity.mProgressPopup.HideDialog();
            Log.v(TAG, "onStopDiscoveryFailed: ");

        }


    };


}
