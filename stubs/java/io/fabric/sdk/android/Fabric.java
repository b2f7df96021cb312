/*
 * Stand-in for the Fabric SDK (crash reporting service, not served by any registry): it keeps the
 * kits and the app identifier it was built with, and remembers the instance that with() started.
 */
package io.fabric.sdk.android;

import android.content.Context;

import java.util.Arrays;
import java.util.List;

public class Fabric {
    private static Fabric instance;
    private final List<Kit> kits;
    private final String appIdentifier;

    private Fabric(List<Kit> kits, String appIdentifier) {
        this.kits = kits;
        this.appIdentifier = appIdentifier;
    }

    public static Fabric with(Fabric fabric) {
        instance = fabric;
        return fabric;
    }

    public static class Builder {
        private Kit[] kits = new Kit[0];
        private String appIdentifier;

        public Builder(Context context) {
            appIdentifier = context.getPackageName();
        }

        public Builder kits(Kit... kits) {
            this.kits = kits;
            return this;
        }

        public Builder appIdentifier(String appIdentifier) {
            this.appIdentifier = appIdentifier;
            return this;
        }

        public Fabric build() {
            return new Fabric(Arrays.asList(kits), appIdentifier);
        }
    }
}
