/*
 * Click handler for the history screen. Mode 0 closes the screen with a transition. Any other mode
 * builds and shows a popup menu anchored to the binding's menu button. Its titles are restyled
 * with the app font, and item clicks go to MenuItemClickListener in mode 1.
 */
package app.listeners;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import com.example.smartswitchaws.view.activities.HistoryScreen;

import share.ShareBinding;
import androidx.core.content.res.ResourcesCompat;
import app.home.actions.MenuItemClickListener;

public final class HistoryClickListener implements View.OnClickListener {
    public final HistoryScreen screen;
    public final int mode;

    public HistoryClickListener(HistoryScreen historyScreen, int mode) {
        this.mode = mode;
        this.screen = historyScreen;
    }

    @Override
    public final void onClick(View view) {
        HistoryScreen historyScreen = this.screen;
        switch (this.mode) {
            case 0: {
                int initialValue = HistoryScreen.initialValue;
                historyScreen.finish();
                historyScreen.overridePendingTransition(2130772026, 2130772029);
                return;
            }
            default: {
                int initialValue = HistoryScreen.initialValue;
                ShareBinding shareBinding = historyScreen.binding;
                // The anchor falls back to null when the screen's binding has not been set.
                PopupMenu popupMenu = new PopupMenu(historyScreen, shareBinding != null ? shareBinding.menuButton : null, 0, 0, 2132083844);
                popupMenu.getMenuInflater().inflate(2131689473, popupMenu.getMenu());

                try {
                    // Font loading is skipped for restricted contexts. A null font, or any
                    // exception while styling, leaves the plain titles in place.
                    Typeface loadFont = historyScreen.isRestricted() ? null : ResourcesCompat.getFont(historyScreen, 2131296262);
                    if (loadFont != null) {
                        int size = popupMenu.getMenu().size();
                        int itemIndex = 0;
                        while (itemIndex < size) {
                            MenuItem item = popupMenu.getMenu().getItem(itemIndex);
                            SpannableString spannableString = new SpannableString(item.getTitle());
                            // Each title is rebuilt as a span covering its full length, so the
                            // whole label uses the loaded typeface.
                            spannableString.setSpan(new TypefaceStyleSpan(loadFont), 0, spannableString.length(), 18);
                            item.setTitle(spannableString);
                            itemIndex++;
                        }
                    }
                } catch (Exception unused) {
                }

                popupMenu.setOnMenuItemClickListener(new MenuItemClickListener(historyScreen, 1));
                popupMenu.show();
                return;
            }
        }
    }
}
