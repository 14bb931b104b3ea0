// Stand-in for Firebase A/B Testing's AbtRegistrar (com.google.firebase:firebase-abt, which comes
// with firebase-config and is not served), with its component factory under R8's name.
package com.google.firebase.abt.component;

import android.content.Context;

import com.google.firebase.analytics.connector.AnalyticsConnector;
import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentRegistrar;
import com.google.firebase.components.Dependency;

import java.util.Collections;
import java.util.List;

/** Firebase's hook for A/B Testing: offers the component that keeps the experiments of each origin. */
public class AbtRegistrar implements ComponentRegistrar {
    @Override
    public List<Component<?>> getComponents() {
        return Collections.singletonList(
                Component.builder(AbtComponent.class)
                        .name("fire-abt")
                        .add(Dependency.required(Context.class))
                        .add(Dependency.optionalProvider(AnalyticsConnector.class))
                        .factory(AbtRegistrar::a)
                        .build());
    }

    /** The component's factory: the app's context and, when present, the Analytics connector. */
    public static AbtComponent a(ComponentContainer container) {
        return new AbtComponent(container.get(Context.class), container.getProvider(AnalyticsConnector.class));
    }
}
