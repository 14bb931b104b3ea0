/*
 * A Kotlin no-argument callback tied to one onboarding activity, with the int kind choosing its
 * action. Kind 0 inflates the onboarding layout and binds its children into an OnBoardingBinding,
 * and throws if any required child is absent. Kinds 1 and 2 both advance the activity. Any other
 * kind shows the native-ad overlay, fills it with the ad and starts a ScreenTimer stored on the
 * activity. Every kind except 0 returns Unit.
 */
package app.onboarding;

import ads.NativeAdPresenter;

import bindings.OnBoardingBinding;

import app.listeners.ScreenTimer;

import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.MutableLiveData;
import androidx.viewpager.widget.ViewPager;

import com.example.smartswitchaws.R;
import com.example.smartswitchaws.view.activities.on_boardings.fragments.OnBoardingActivity1;
import com.google.android.gms.ads.nativead.NativeAd;

import kotlin.Unit;

import androidx.viewbinding.ViewBindings;

import kotlin.jvm.functions.Function0;

public final class NativeAdCallback implements Function0 {
    /**
     * Chooses the branch in invoke; kinds 1 and 2 behave the same.
     */
    public final int kind;
    public final OnBoardingActivity1 activity;

    public NativeAdCallback(OnBoardingActivity1 activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int kind = this.kind;
        Unit unit = Unit.INSTANCE;
        OnBoardingActivity1 activity = this.activity;
        switch (kind) {
            case 0:
                // The static state is only read here; its value is unused.
                MutableLiveData pageState = OnBoardingActivity1.pageState;
                // Inflated with a null parent and attachToRoot false, so the root comes back
                // detached for the binding to hold.
                View rootView = activity.getLayoutInflater().inflate(R.layout.on_bording, null, false);
                // missingId is always set to the id about to be looked up, so a failure reports
                // exactly the view that was absent.
                int missingId = R.id.btnNext;
                // The lookups run in a fixed order and stop at the first null. For example, if
                // llNext is absent, missingId is still R.id.llNext when the throw is reached.
                AppCompatButton appCompatButton = (AppCompatButton) ViewBindings.findChildViewById(rootView, R.id.btnNext);
                if (appCompatButton != null) {
                    missingId = R.id.clNative;
                    ConstraintLayout nativeLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, R.id.clNative);
                    if (nativeLayout != null) {
                        missingId = R.id.llNext;
                        LinearLayout nextLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.llNext);
                        if (nextLayout != null) {
                            missingId = R.id.llToolbar;
                            LinearLayout toolbarLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.llToolbar);
                            if (toolbarLayout != null) {
                                missingId = R.id.nativeAdLayout;
                                FrameLayout nativeAdFrame = (FrameLayout) ViewBindings.findChildViewById(rootView, R.id.nativeAdLayout);
                                if (nativeAdFrame != null) {
                                    missingId = R.id.progress;
                                    ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, R.id.progress);
                                    if (progressBar != null) {
                                        missingId = R.id.tvSkip;
                                        TextView skipText = (TextView) ViewBindings.findChildViewById(rootView, R.id.tvSkip);
                                        if (skipText != null) {
                                            missingId = R.id.vpLayout;
                                            ViewPager viewPager = (ViewPager) ViewBindings.findChildViewById(rootView, R.id.vpLayout);
                                            if (viewPager != null) {
                                                missingId = R.id.vpNativeClose;
                                                ImageView nativeCloseImage = (ImageView) ViewBindings.findChildViewById(rootView, R.id.vpNativeClose);
                                                if (nativeCloseImage != null) {
                                                    missingId = R.id.vpNativeSkip;
                                                    TextView nativeSkipText = (TextView) ViewBindings.findChildViewById(rootView, R.id.vpNativeSkip);
                                                    if (nativeSkipText != null) {
                                                        missingId = R.id.vpNativeTextSkip;
                                                        LinearLayout nativeTextSkipLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.vpNativeTextSkip);
                                                        if (nativeTextSkipLayout != null) {
                                                            // The root is cast to ConstraintLayout, so the
                                                            // inflated layout's root view must be of that type.
                                                            return new OnBoardingBinding((ConstraintLayout) rootView, appCompatButton, nativeLayout, nextLayout, toolbarLayout, nativeAdFrame, skipText, viewPager, nativeCloseImage, nativeSkipText, nativeTextSkipLayout);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // getResourceName turns the numeric id into its readable resource name for the
                // exception message.
                throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(missingId)));
            case 1:
                MutableLiveData pageStateOnNext = OnBoardingActivity1.pageState;
                // Next and skip both lead to the same moveToNext call on the activity.
                activity.moveToNext();
                return unit;
            case 2:
                MutableLiveData pageStateOnSkip = OnBoardingActivity1.pageState;
                activity.moveToNext();
                return unit;
            default:
                MutableLiveData pageStateOnAd = OnBoardingActivity1.pageState;
                Log.e("TAG", "showFullScreenNative1: 3");
                // adFlag is set before the ad is populated.
                activity.getBinding().nativeLayout.setVisibility(View.VISIBLE);
                activity.adFlag = true;
                NativeAd nativeAd = NativeAdPresenter.nativeAd;
                // The ad goes into the nativeAdContainer of the overlay that was just made
                // visible. A new ScreenTimer is then stored in extraPagerState before it starts,
                // so the close click handler can find it and cancel it.
                NativeAdPresenter.populateNativeAd(activity, activity.getBinding().nativeAdContainer);
                (activity.extraPagerState = new ScreenTimer(activity)).start();
                return unit;
        }
    }
}
