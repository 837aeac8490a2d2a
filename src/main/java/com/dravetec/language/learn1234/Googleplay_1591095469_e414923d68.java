/*
 * Opens a store page for a link fragment read from string resources. IntentHelper decides which
 * store the device uses, and the chosen store is reported to Analytics. The first two branches
 * turn the fragment into a store-specific URI, and the last prefixes it with the market scheme and
 * builds a web fallback. openMarketLink gets both a store URI and a browser URI. Every path ends
 * by sending the Market custom dimension and touching the session.
 */
package com.dravetec.language.learn1234;

import android.content.Context;
import android.widget.Toast;

public class Googleplay_1591095469_e414923d68 {

    public void runIntent(Context context) {
        final String subLink = context.getApplicationContext().getResources().getString(R.string.Googleplay_1591095469_e414923d68_sublink);
        String action = null;
        String activityType = null;
        String resultStoreName = null;

        if (IntentHelper.isAmazonStore()) {
            activityType = "Market";

            String packageName = IntentHelper.extractPackageName(subLink);
            // An empty package name means the fragment carries none, so only a toast is shown;
            // nothing opens and no store event is logged.
            if (packageName.length() > 0) {
                action = "amzn://apps/" + packageName;
                IntentHelper.openMarketLink(context, action,
                        "http://www.amazon.com/gp/mas/dl/" + packageName);
                Analytics.sendLabeledEvent("Market", action, null);
                resultStoreName = "Amazon";
                Analytics.sendEvent(activityType, resultStoreName);
                Analytics.flushPending();
            } else {
                Toast.makeText(context, R.string.unable_to_open_market_link,
                        Toast.LENGTH_SHORT).show();
            }
        } else if (IntentHelper.isSamsungStore()) {
            activityType = "Market";

            String samsungLink = IntentHelper.getSamsungAppsLink(context, subLink);
            // A null or empty link from getSamsungAppsLink opens nothing and shows no message.
            if (samsungLink != null && !samsungLink.equals("")) {
                IntentHelper.openMarketLink(context, samsungLink, samsungLink); // same uri for browser and market
                action = samsungLink;
                Analytics.sendLabeledEvent("Market", action, null);
                resultStoreName = "Samsung Apps";
                Analytics.sendEvent(activityType, resultStoreName);
                Analytics.flushPending();
            }
        } else {
            activityType = "Market";

            action = "market://" + subLink;
            String browserUri;
            // The web path depends on the fragment's type: "details?id=x" or "developer?..." use
            // the apps path, "dev?..." uses the apps path over https, and anything else is
            // appended to the store root.
            if (subLink.startsWith("details?") ||
                    subLink.startsWith("developer?")) {
                browserUri = "http://play.google.com/store/apps/";
            } else if (subLink.startsWith("dev?")) {
                browserUri = "https://play.google.com/store/apps/";
            } else {
                browserUri = "http://play.google.com/store/";
            }
            browserUri += subLink;

            IntentHelper.openMarketLink(context, action, browserUri);
            Analytics.sendLabeledEvent("Market", action, null);
            resultStoreName = "Google Play";
            Analytics.sendEvent(activityType, resultStoreName);
            Analytics.flushPending();
        }

        Analytics.sendCustomDimensionToSdk("Market");
        Analytics.touchSession();
    }
}
