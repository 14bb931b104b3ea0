// Stand-in for Firebase A/B Testing's AbtComponent (com.google.firebase:firebase-abt, not served).
package com.google.firebase.abt.component;

import android.content.Context;

import com.google.firebase.analytics.connector.AnalyticsConnector;
import com.google.firebase.inject.Provider;

/**
 * What A/B Testing needs to record experiments: the app's context and the Analytics connector
 * that reports experiment exposure (its provider gives null without Analytics).
 */
public class AbtComponent {
    public final Context context;
    public final Provider<AnalyticsConnector> analyticsConnector;

    public AbtComponent(Context context, Provider<AnalyticsConnector> analyticsConnector) {
        this.context = context;
        this.analyticsConnector = analyticsConnector;
    }
}
