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
import com.lorvoto.DriverHelp.services.GetCatalogService;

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
 * The Android system's part that Robolectric leaves out: binding services. A bind of the app's
 * GetCatalogService creates the service and hands the binder that its onBind gives for the very
 * intent bound with; unbinding reaches onUnbind and stopping reaches onDestroy. A bind of Google
 * Play's billing intent reaches the store stand-in. The normal permissions that the manifest asks
 * for are granted, as at install. Anything else is left to Robolectric.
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
        } else if (intent.getComponent() != null
                && GetCatalogService.class.getName().equals(intent.getComponent().getClassName())) {
            component = intent.getComponent();
            if (!running.containsKey(component)) {
                ServiceController<GetCatalogService> controller =
                        Robolectric.buildService(GetCatalogService.class, intent).create();
                running.put(component, controller);
                binders.put(component, controller.get().onBind(intent));
            }
            binder = binders.get(component);
        } else {
            return super.bindService(intent, connection, flags);
        }
        connections.put(connection, component);
        new Handler(Looper.getMainLooper()).post(() -> connection.onServiceConnected(component, binder));
        return true;
    }

    @Implementation
    protected void unbindService(ServiceConnection connection) {
        ComponentName component = connections.remove(connection);
        if (component == null) {
            super.unbindService(connection);
        } else if (running.containsKey(component) && !connections.containsValue(component)) {
            running.get(component).unbind();
        }
    }

    @Implementation
    protected boolean stopService(Intent intent) {
        ServiceController<? extends Service> controller = running.remove(intent.getComponent());
        if (controller == null) return super.stopService(intent);
        binders.remove(intent.getComponent());
        controller.destroy();
        return true;
    }
}
