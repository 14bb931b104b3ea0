/*
 * Runs one deferred action chosen by type. Type 0 writes a whole-second count into a TextView and
 * fades it in; any other type passes the stored object and time to a static call on f_2.
 */
package app.home.actions;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

public final class DelayedRunnable implements Runnable {

    public final int type;
    public final Object item;
    public final long startTime;

    public DelayedRunnable(Object obj, long time, int type) {
        this.type = type;
        this.item = obj;
        this.startTime = time;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0:
                // Integer division truncates, so 4,999 ms shows as 4 and anything under 1,000 ms
                // shows as 0.
                String valueOf = String.valueOf(this.startTime / 1000);
                TextView textView = (TextView) this.item;
                textView.setText(valueOf);
                Animation animation = new AlphaAnimation(0.0f, 1.0f);
                // The fade lasts one second, and fillAfter keeps the text fully opaque once the
                // animation ends.
                animation.setDuration(1000);
                animation.setFillAfter(true);
                textView.startAnimation(animation);
                return;
            default:
                com.vungle.ads.internal.presenter.f_2.b((com.vungle.ads.internal.presenter.f_2) this.item, this.startTime);
        }
    }
}
