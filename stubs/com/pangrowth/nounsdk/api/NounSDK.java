/*
 * Stand-in for the NounSDK, an outside ad and content SDK that no registry serves: it is not rebuilt.
 * init succeeds when a network is connected and fails otherwise; it answers later on the main thread.
 */
package com.pangrowth.nounsdk.api;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.sdk.dp.utils.InnerManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class NounSDK {
    public interface InitListener {
        void onInitComplete(boolean isSuccess, int code, String message);
    }

    private static final List<InitListener> sListeners = new CopyOnWriteArrayList<>();
    private static volatile boolean sInitSuccess;
    private static volatile NounService sService;

    public static void init(NounSdkConfig config, InitListener listener) {
        Context context = config.mContext.getApplicationContext();
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        boolean success = info != null && info.isConnected();
        int code = success ? 0 : -1;
        String message = success ? "" : "网络未连接";
        new Handler(Looper.getMainLooper()).post(() -> {
            sInitSuccess = success;
            if (success) {
                // The NounSDK starts the DP SDK that it carries.
                InnerManager.setContext(context);
                sService = new NounService();
            }
            listener.onInitComplete(success, code, message);
            for (InitListener registered : sListeners) {
                registered.onInitComplete(success, code, message);
            }
        });
    }

    public static boolean isInitSuccess() {
        return sInitSuccess;
    }

    public static void registerInitListener(InitListener listener) {
        sListeners.add(listener);
    }

    public static NounService nounService() {
        return sService;
    }
}
