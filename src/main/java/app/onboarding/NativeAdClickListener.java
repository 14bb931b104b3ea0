package app.onboarding;

import android.os.CountDownTimer;
import android.view.View;

import androidx.lifecycle.MutableLiveData;

import com.example.smartswitchaws.view.activities.on_boardings.fragments.OnBoardingActivity1;

/**
 * Kind 0 handles next, kind 1 handles skip, and any other value closes the native ad overlay.
 */
public final class NativeAdClickListener implements View.OnClickListener {
    public final int kind;
    public final OnBoardingActivity1 activity;

    public NativeAdClickListener(OnBoardingActivity1 activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int kind = this.kind;
        OnBoardingActivity1 activity = this.activity;
        switch (kind) {
            case 0:
                // The static state is only read here; its value is unused.
                MutableLiveData pageState = OnBoardingActivity1.pageState;
                int currentItem = activity.getBinding().viewPager.getCurrentItem();
                // Before the last page the pager scrolls smoothly one page on. On the last page
                // the ad is shown and the flow moves on.
                if (currentItem >= activity.getBinding().viewPager.getAdapter().getCount() - 1) {
                    activity.showAdThenNext();
                } else {
                    activity.getBinding().viewPager.setCurrentItem(currentItem + 1, true);
                }
                return;
            case 1:
                MutableLiveData pageStateOnSkip = OnBoardingActivity1.pageState;
                activity.showAdThenNext();
                return;
            default:
                MutableLiveData pageStateOnClose = OnBoardingActivity1.pageState;
                // If a timer was started when the ad was shown, it is
                // cancelled. If none was started, only the overlay is hidden.
                activity.getBinding().nativeLayout.setVisibility(View.GONE);
                CountDownTimer countDownTimer = activity.extraPagerState;
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    return;
                }
                return;
        }
    }
}
