// Stand-in for the Vungle SDK's asset loader helpers (obfuscated com.vungle.ads.internal.load.f; Vungle is
// not served).
package com.vungle.ads.internal.load;

import com.vungle.ads.internal.downloader.a_2;
import com.vungle.ads.internal.downloader.i_2;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/** Puts downloaded ad assets in place. */
public final class f_2 {
    private f_2() {
    }

    /** Steps of the asset loader, as R8 named them. */
    public static final class a {
        private a() {
        }

        /** Tells callback that the asset of request is ready at file. */
        public static void a(a_2 callback, i_2 request, File file) {
            callback.onAssetReady(file, request);
        }

        /**
         * Moves a downloaded file into the ad's folder adDir as target, replacing an older copy;
         * a file that cannot be moved is left where it was.
         */
        public static void b(File downloaded, File target, File adDir) {
            try {
                Files.createDirectories(adDir.toPath());
                Files.move(downloaded.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
            } catch (IOException e) {
                android.util.Log.w("Vungle", "Cannot move " + downloaded + " to " + target, e);
            }
        }
    }
}
