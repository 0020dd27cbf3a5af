/*
 * Starts and ends analytics sessions and logs named events, which EventList defines. The user's
 * email is set as the user id only once, tracked by an int preference.
 */
package com.cylaren.tftqah.util;

import android.content.Context;

import com.cylaren.tftqah.util.api.DTechPrefrences;
import com.cylaren.tftqah.util.api.UserEmailFinder;
import com.flurry.android.FlurryAgent;

public class FlurryIntegrator {

    private static final String FLURRY_API_KEY ="YOUR_FLURRY_API_KEY";

    public static class EventList {
        public static String LIST_LOG ="Names List Scrolling";
        public static String SOCIAL_LOG ="Social sharing";
        public static String M_SINGLE_LOG ="Single play";
        public static String M_LOOP_EVENT ="Media Loop play";
    }

    public static void startFlurryAnalysis(Context lContext) {

        try{
            FlurryAgent.onStartSession(lContext, FLURRY_API_KEY);
            if(UserEmailFinder.getEmail(lContext).length()>0){
                // A stored 0 means the email has not been sent yet. After it is sent the flag is
                // set to 1, so later sessions skip this.
                if (DTechPrefrences.getPreference(lContext, "EmailSendPrefKey")==0) {
                    FlurryAgent.setUserId(UserEmailFinder.getEmail(lContext));
                    DTechPrefrences.setPreferenceForInt(lContext, "EmailSendPrefKey", 1);
                }
            }
            FlurryAgent.onPageView();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void logFlurryEvents(String eventString) {
        FlurryAgent.logEvent(eventString);
    }

    /**
     * Closes the session that startFlurryAnalysis opened for the same context.
     */
    public static void stopFlurryAnalysis(Context lContext) {
        FlurryAgent.onEndSession(lContext);
    }
}
