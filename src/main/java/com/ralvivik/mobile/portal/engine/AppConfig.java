/*
 * Holds the app's settings and session state in one lazily created object that the engine reads
 * through getInstance, while ServiceRepository loads and saves it. applyConfig copies selected
 * settings into static fields of the network, logging, storage and command libraries. It therefore
 * has to run after the fields are loaded, and again after they change, for those libraries to see
 * the new values.
 */
package com.ralvivik.mobile.portal.engine;

import com.ralvivik.mobile.portal.layout.PageInfo;
import com.ralvivik.mobile.portal.layout.MenuColors;
import com.ralvivik.mobile.portal.database.ServiceRepository;

import exir.storage.CacheSettings;
import exir.storage.StorageSettings;
import exir.logging.Logger;
import exir.system.SystemCommandRunner;

import java.util.Vector;

import sama.framework.network.NetworkConfig;
import sama.framework.util.StringUtils;

public final class AppConfig {
    private static AppConfig instance = null;
    public String serverAddress;
    public String appToken;
    public String sessionId;
    public boolean sessionActive;
    public int deviceId;
    /**
     * Sent as the licenceKey parameter of every web service call. A successful captcha check
     * replaces it with the key the server returns.
     */
    public String licenceKey = "";
    public String mobileNo;
    public boolean loggedIn;
    public boolean testMode;
    /**
     * When true and loggedIn is false, PortalActionHandler opens the membership page for a
     * webServiceCall instead of making the call.
     */
    public boolean membershipRequired;
    public String storagePrefix;
    public String secondaryStoragePrefix;
    public boolean loaded = false;
    public boolean pendingSync;
    public String captchaValue = "";
    public String deviceName;
    public String errorCode = "";
    public int pendingAction = 0;
    public String lastUrl;
    public String userName;
    public String title;
    public String password;
    public int versionCode;
    public PageInfo pageInfo;
    public MenuColors session;
    public static String appMessage = "";
    public String lastResponse = "";
    public int screenWidth;
    public Vector pendingItems = null;
    public String cityCode;
    public boolean networkReady;
    public String language;
    public int counter = 0;
    public int pageCount;
    public int retryCount;
    /**
     * Asset path of the widget's icon.
     */
    public String iconPath;
    /**
     * Form of FirstPage's category menu: "list" (the default), "grid", "buttons", "advance" or
     * "cycle".
     */
    public String menuStyle = "list";
    /**
     * Handler of the services' system commands: "portal" (the default, PortalActionHandler) or
     * "captcha" (WebServiceActionHandler, which asks for a captcha before each web service call).
     */
    public String actionHandler = "portal";
    public static boolean initialized = false;
    public static boolean enabled = true;

    public static AppConfig getInstance() {
        // instance is assigned before load runs, so a getInstance call made while loading gets
        // this same object instead of creating another.
        if (instance == null) {
            instance = new AppConfig();
            final ServiceRepository repository = new ServiceRepository();
            repository.load();
        }
        return instance;
    }

    public static void save(final AppConfig config) {
        try {
            final ServiceRepository repository = new ServiceRepository();
            repository.save(config);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void applyConfig() {
        // Test mode counts as logged in and uses a fixed mobileNo, so membership checks and the
        // MobileNo parameter work without a real login.
        if (testMode) {
            loggedIn = true;
            mobileNo = "09120000000";
        }
        NetworkConfig.proxyEnabled = false;
        Logger.debugMode = testMode;
        AppConfig.initialized = true;
        StringUtils.baseUrl = serverAddress;
        // Each prefix gets a ".x" suffix, so a storagePrefix of "portal" becomes "portal.x".
        StorageSettings.prefix = storagePrefix + ".x";
        CacheSettings.prefix = secondaryStoragePrefix + ".x";
        // The handler of the XML's systemCommand, as actionHandler names it.
        SystemCommandRunner.handler = "captcha".equals(actionHandler) ? WebServiceActionHandler.getInstance()
                : PortalActionHandler.getInstance();
    }
}
