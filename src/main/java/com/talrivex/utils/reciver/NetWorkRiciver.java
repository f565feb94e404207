package com.talrivex.utils.reciver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells its listener when the device is on Wi-Fi or on mobile data, on each connectivity broadcast
 * it is registered for. Nothing is reported while there is no connection.
 */
public class NetWorkRiciver extends BroadcastReceiver {

    public interface NetWorkInterface {
        void onWifi();

        void onMobile();
    }

    private NetWorkInterface netWorkInterface;

    public NetWorkRiciver() {
    }

    public void setInerface(NetWorkInterface netWorkInterface) {
        this.netWorkInterface = netWorkInterface;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (netWorkInterface == null) {
            return;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            netWorkInterface.onWifi();
        } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            netWorkInterface.onMobile();
        }
    }
}
