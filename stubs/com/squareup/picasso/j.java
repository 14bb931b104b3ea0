// Stand-in for Picasso's package-private Dispatcher (obfuscated com.squareup.picasso.j;
// com.squareup.picasso:picasso 2.8 is served, the class is not public), with the handler its
// network receiver (ConnectivityReceiver mode 2) posts to under R8's name.
package com.squareup.picasso;

import android.os.Handler;

/**
 * The dispatcher of image requests: {@link #h} runs on its thread and takes the network messages
 * (9 network state changed with the NetworkInfo, 10 airplane mode changed with arg1 1 for on).
 */
public final class j {
    public final Handler h;

    public j(Handler handler) {
        this.h = handler;
    }
}
