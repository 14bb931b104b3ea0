/*
 * One Handler.Callback serving two owners chosen by index: 0 treats target as a GifFrameLoader,
 * and any other value treats it as a SnackbarManager. The loader's handler posts finished frames
 * as what 1 and frames to release as what 2.
 */
package app.gif;

import app.gif.SnackbarManager;
import records.ResourceWeakReference;

import android.os.Message;

public final class GifMessageHandler
    implements android.os.Handler.Callback
{

    public final int index;
    public final Object target;

    public GifMessageHandler(Object obj, int i)
    {
        index = i;
        target = obj;
    }

    @Override
    public final boolean handleMessage(Message msg)
    {
        switch (this.index)
        {
            case 0:
                boolean result = false;
                final GifFrameLoader frameLoader = (GifFrameLoader)target;
                if (msg.what == 1)
                {
                    frameLoader.onFrameReady((DelayTarget) msg.obj);
                    // Only what 1 reports the message as handled; what 2 clears the frame yet
                    // returns false.
                    result = true;
                } else if (msg.what == 2)
                {
                    DelayTarget target = (DelayTarget)msg.obj;
                    frameLoader.requestManager.clear(target);
                }
                return result;

            default:
                // The SnackbarManager branch handles only what 0.
                if(msg.what != 0)
                {
                    return false;
                }
                SnackbarManager binding = (SnackbarManager) target;
                ResourceWeakReference resName = (ResourceWeakReference) msg.obj;
                synchronized (binding.lock)
                {
                    // Under the manager's lock, release runs only if the message's reference is
                    // still current or pending; a stale one is ignored but still counts as
                    // handled.
                    if ((ResourceWeakReference) binding.current == resName || (ResourceWeakReference) binding.pending == resName)
                    {
                        binding.release(resName, 2);
                    }
                    return true;
                }
        }
    }
}
