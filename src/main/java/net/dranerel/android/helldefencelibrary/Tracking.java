/*
 * Wraps the Google Analytics tracker as a reference-counted shared instance. Each getTracker call
 * counts one user, creates the instance on first use (which starts a session with anonymized IPs),
 * and records a page view. Each dispatch sends queued hits and releases one user, so getTracker
 * and dispatch calls must pair. Exceptions from the tracker are logged as warnings and are not
 * rethrown.
 */
package net.dranerel.android.helldefencelibrary;

import android.content.Context;
import android.util.Log;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;

public class Tracking {

    private GoogleAnalyticsTracker tracker;
    /**
     * Holds how many getTracker calls are still waiting for a matching dispatch.
     */
    private static int openCounter = 0;
    private static Tracking instance = null;

    /**
     * For example, two screens each calling this share one session, which stops only after both
     * call dispatch.
     */
    public static Tracking getTracker(Context context, String page){
        openCounter++;
        if (instance == null){
            instance = new Tracking(context);
        }
        instance.trackPageView(page);
        return instance;
    }

    private Tracking(Context context){
        tracker = GoogleAnalyticsTracker.getInstance();
        tracker.startNewSession("UA-XXXXXXXX-X", context);
        tracker.setAnonymizeIp(true);
    }

    public void trackPageView(String view){
        try{
            tracker.trackPageView(view);
        } catch (Exception e) {
            Log.w("ABC", "Tracker threw exception while pageviewing: " + e.toString());
        }
    }
    public void trackEvent(String eventClass, String actualEvent, String description, int eventvalue){
        try{
        tracker.trackEvent(eventClass, actualEvent, description, eventvalue);
        } catch (Exception e) {
            Log.w("ABC", "Tracker threw exception while eventtracking: " + e.toString());
        }
    }

    public void dispatch(){
        // The count drops even if tracker.dispatch throws, but then the zero check and stopSession
        // are skipped.
        openCounter--;
    try{
        tracker.dispatch();
        // the session ends once every caller of getTracker has dispatched; the next caller
        // starts a new one
        if (openCounter == 0){
            tracker.stopSession();
            instance = null;
        }

       } catch (Exception e) {
            Log.w("ABC", "Tracker threw exception while dispatching: " + e.toString());
       }
    }

}
