/*
 * Stand-in for the old analytics SDK, which no package registry serves. It keeps the page views
 * and events it is given until dispatch() and sends nothing anywhere.
 */
package com.google.android.apps.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class GoogleAnalyticsTracker
{
    private static GoogleAnalyticsTracker instance;

    private final List<String> hits = new ArrayList<String>();

    public static synchronized GoogleAnalyticsTracker getInstance()
    {
        if (instance == null)
        {
            instance = new GoogleAnalyticsTracker();
        }
        return instance;
    }

    public void start(String accountId, Context context)
    {
    }

    public void start(String accountId, int dispatchPeriod, Context context)
    {
    }

    public synchronized void trackPageView(String page)
    {
        hits.add(page);
    }

    public synchronized void trackEvent(String category, String action, String label, int value)
    {
        hits.add(category + "/" + action + "/" + label + "/" + value);
    }

    /**
     * Drops the kept hits: there is nowhere to send them.
     */
    public synchronized void dispatch()
    {
        hits.clear();
    }

    public void stop()
    {
    }
}
