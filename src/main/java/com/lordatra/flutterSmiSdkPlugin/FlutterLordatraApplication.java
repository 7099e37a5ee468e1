/*
 * Reads optional settings from the app's string and array resources by name at startup, fills in
 * defaults for any that are absent, and passes them all to SmiSdk.init. Each lookup uses
 * getIdentifier, and a value is read only when the returned id is nonzero. The launcher icon is
 * resolved last from the chosen folder and name into a resource id. super.onCreate runs before any
 * lookup.
 */
package com.lordatra.flutterSmiSdkPlugin;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.util.Arrays;
import java.util.List;

import sdk.SmiSdk;

public class FlutterLordatraApplication extends base.BaseApplication {
    private static String LOG_TAG = "FlutterLordatraApp";

    @Override
    public void onCreate() {
        super.onCreate();
        Context context = getApplicationContext();

        String iconName = null;
        String iconFolder = null;
        String userID = "";

        String apiKey = null;
        String sdkMessaging = null;

        List<String> exclusionDomain = null;

        List<String> userTags = null;

        boolean startProxy = true;

        // getIdentifier returns 0 when the package has no resource of this name and type, so each
        // id below is checked against 0 before it is read.
        int apiKeyId= context.getResources().getIdentifier("api_key", "string",
                context.getPackageName());

        int sdkMessagingId = context.getResources().getIdentifier("sdk_messaging", "string",
                context.getPackageName());

        int iconFolderId = context.getResources().getIdentifier("icon_folder", "string",
                context.getPackageName());

        int iconNameId = context.getResources().getIdentifier("icon_name", "string",
                context.getPackageName());

        int userIdId = context.getResources().getIdentifier("", "string",
                context.getPackageName());

        int exclusionDomainId = context.getResources().getIdentifier("smisdk_exclusive_domains", "array",
                context.getPackageName());

        int userTagsId = context.getResources().getIdentifier("", "array",
                context.getPackageName());
        int startProxyId = context.getResources().getIdentifier("smisdk_start_proxy", "string", context.getPackageName());

        // A missing api_key leaves a fixed placeholder rather than null, so init always gets a
        // non-null key.
        apiKey = apiKeyId != 0 ? context.getResources().getString(apiKeyId) : null;
        if(apiKey == null){
            apiKey = "noapikeyspecified";
        }

        // A missing sdk_messaging becomes "false"; Boolean.parseBoolean later treats anything but
        // a case-insensitive "true" as false, so "yes" also disables messaging.
        sdkMessaging = sdkMessagingId != 0 ? context.getResources().getString(sdkMessagingId) : null;
        if(sdkMessaging == null){
            sdkMessaging = "false";
        }

        // Folder and name are read only as a pair; if either resource is missing, both fall back
        // to mipmap and ic_launcher.
        if(iconFolderId != 0 && iconNameId != 0) {
            iconFolder = context.getResources().getString(iconFolderId);
            iconName = context.getResources().getString(iconNameId);
        }
        if(iconFolder == null){
            iconFolder = "mipmap";
        }
        if(iconName == null){
            iconName = "ic_launcher";
        }

        if(userIdId != 0) {
            userID = context.getResources().getString(userIdId);
            if(TextUtils.isEmpty(userID)){
                userID = "";
            }
        }
        // exclusionDomain stays null, not an empty list, when the array is missing or has no
        // entries.
        if(exclusionDomainId != 0) {
            String[] exclusionDomainString = context.getResources().getStringArray(exclusionDomainId);
            if(exclusionDomainString != null && exclusionDomainString.length > 0){
                exclusionDomain = Arrays.asList(exclusionDomainString);
            }
        }

        if(userTagsId != 0) {
            try {
                String[] userTagsValues = context.getResources().getStringArray(userTagsId);
                if(userTagsValues != null && userTagsValues.length > 0){
                    userTags =  Arrays.asList(userTagsValues);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        // The proxy starts by default; only the string "false", in any case, turns it off, so "0"
        // or "no" leave it on.
        if(startProxyId != 0) {
            try {
                String startProxyStr = context.getResources().getString(startProxyId);
                if (!TextUtils.isEmpty(startProxyStr) && startProxyStr.equalsIgnoreCase("false")) {
                    startProxy = false;
                }
            }catch(Exception e){
                e.printStackTrace();
            }

        }
        Log.d(LOG_TAG, "userID: "+userID+", exclusionDomain: "+exclusionDomain+", userTags: "+userTags+", startProxy: "+startProxy);

        boolean isMessaging = Boolean.parseBoolean(sdkMessaging);
        Log.d(LOG_TAG, "iconFolder: "+iconFolder+", iconName: "+iconName);
        // Returns 0 when the folder holds no resource of that name, and that 0 is passed to init
        // as is.
        int iconID = context.getResources().getIdentifier(iconName, iconFolder, context.getPackageName());
        Log.d(LOG_TAG, "iconId: "+iconID);
        SmiSdk.init(apiKey, this, userID, iconID, isMessaging, exclusionDomain, userTags, startProxy);
    }

}
