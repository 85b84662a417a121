package com.lorvoto.DriverHelp.host;

import android.Manifest;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.android.vending.billing.StoreStandIn;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The Android system's part that Robolectric leaves out: starting and binding services. The app's
 * own services run as one instance each, created by the first start or bind: a start reaches its
 * onStartCommand with the very intent, a bind hands the binder that its onBind gives for the
 * intent bound with, unless it was unbound before; unbinding reaches onUnbind and stopping
 * reaches onDestroy. A bind of Google Play's billing intent reaches the store stand-in. The normal
 * permissions that the manifest asks for are granted, as at install. Anything else is left to
 * Robolectric.
 */
@Implements(className = ShadowContextImpl.CLASS_NAME, isInAndroidSdk = false)
public class AndroidHost extends ShadowContextImpl {
    public static final String BILLING_BIND = "com.android.vending.billing.InAppBillingService.BIND";
    private static final List<String> NORMAL_PERMISSIONS = Arrays.asList(Manifest.permission.INTERNET,
            Manifest.permission.ACCESS_NETWORK_STATE, "com.android.vending.BILLING");

    /** The store that billing binds reach; a test may put a paid or priced one here. */
    public static StoreStandIn store = new StoreStandIn();

    private static final Map<ComponentName, ServiceController<? extends Service>> running = new HashMap<>();
    private static final Map<ComponentName, IBinder> binders = new HashMap<>();
    private static final Map<ServiceConnection, ComponentName> connections = new HashMap<>();
    private static int lastStartId;

    /** Forgets the services of the last test and the store it was given. */
    public static void reset() {
        running.clear();
        binders.clear();
        connections.clear();
        store = new StoreStandIn();
    }

    @Implementation
    protected int checkCallingOrSelfPermission(String permission) {
        if (NORMAL_PERMISSIONS.contains(permission)) {
            try {
                Context app = RuntimeEnvironment.getApplication();
                String[] asked = app.getPackageManager().getPackageInfo(app.getPackageName(),
                        PackageManager.GET_PERMISSIONS).requestedPermissions;
                if (asked != null && Arrays.asList(asked).contains(permission)) return PackageManager.PERMISSION_GRANTED;
            } catch (PackageManager.NameNotFoundException e) {
                throw new AssertionError(e);
            }
        }
        return super.checkCallingOrSelfPermission(permission);
    }

    @Implementation
    protected boolean bindService(Intent intent, ServiceConnection connection, int flags) {
        final ComponentName component;
        final IBinder binder;
        if (BILLING_BIND.equals(intent.getAction()) && "com.android.vending".equals(intent.getPackage())) {
            component = new ComponentName("com.android.vending", "InAppBillingService");
            binder = store;
        } else if (isAppService(intent)) {
            component = intent.getComponent();
            if (!binders.containsKey(component)) binders.put(component, instance(intent).get().onBind(intent));
            binder = binders.get(component);
        } else {
            return super.bindService(intent, connection, flags);
        }
        connections.put(connection, component);
        // as on Android, a connection unbound before its turn comes is not connected
        new Handler(Looper.getMainLooper()).post(() -> {
            if (connections.containsKey(connection)) connection.onServiceConnected(component, binder);
        });
        return true;
    }

    @Implementation
    protected ComponentName startService(Intent intent) {
        if (!isAppService(intent)) return super.startService(intent);
        Service service = instance(intent).get();
        int startId = ++lastStartId;
        new Handler(Looper.getMainLooper()).post(() -> service.onStartCommand(intent, 0, startId));
        return intent.getComponent();
    }

    private static boolean isAppService(Intent intent) {
        String app = RuntimeEnvironment.getApplication().getPackageName();
        return intent.getComponent() != null && intent.getComponent().getClassName().startsWith(app + ".");
    }

    /** The running instance of an app's service, created if none runs. */
    private static ServiceController<? extends Service> instance(Intent intent) {
        ComponentName component = intent.getComponent();
        if (!running.containsKey(component)) {
            try {
                Class<? extends Service> type = Class.forName(component.getClassName()).asSubclass(Service.class);
                running.put(component, Robolectric.buildService(type, intent).create());
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
        }
        return running.get(component);
    }

    @Implementation
    protected void unbindService(ServiceConnection connection) {
        ComponentName component = connections.remove(connection);
        if (component == null) {
            super.unbindService(connection);
        } else if (running.containsKey(component) && !connections.containsValue(component)) {
            // called on the service itself: its controller would run the main looper inside the call
            running.get(component).get().onUnbind(running.get(component).getIntent());
        }
    }

    @Implementation
    protected boolean stopService(Intent intent) {
        ServiceController<? extends Service> controller = running.remove(intent.getComponent());
        if (controller == null) return super.stopService(intent);
        binders.remove(intent.getComponent());
        controller.get().onDestroy();
        return true;
    }
}
