package app.media;

import android.util.Log;
import android.view.View;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Single Function1 callback whose mode picks one of two jobs for a SelectionAdapterState. Mode 0
 * reacts to a Boolean signal, and any other mode mirrors a received list into the fragment's
 * checkedItems.
 */
public final class ListObserver implements Function1 {
    public final int mode;
    public final SelectionAdapterState fragment;

    public ListObserver(SelectionAdapterState selectionAdapterState, int i) {
        this.mode = i;
        this.fragment = selectionAdapterState;
    }

    public final Object invoke(Object obj) {
        switch (this.mode) {
            case 0:
                // In mode 0 the argument must be a non-null Boolean, because booleanValue is
                // called on it directly.
                Boolean bool = (Boolean) obj;
                // Only true acts: it logs, hides the loading layout and sets up the storage info.
                // false returns without touching the views.
                if (bool.booleanValue()) {
                    StringBuilder sb = new StringBuilder("onViewCreated: observer ");
                    sb.append(bool);
                    Log.e("TESTTAG", sb.toString());
                    SelectionAdapterState selectionAdapterState = this.fragment;
                    selectionAdapterState.getBinding().loadingLayout.setVisibility(
                            View.GONE);
                    selectionAdapterState.setupStorageInfo();
                    break;
                }
                break;
            default:
                ArrayList arrayList = (ArrayList) obj;
                SelectionAdapterState selectionAdapterState2 = this.fragment;
                // Clearing before addAll replaces the contents rather than appending, so a
                // received [a, b] leaves checkedItems as exactly [a, b] whatever it held before.
                selectionAdapterState2.checkedItems.clear();
                selectionAdapterState2.checkedItems.addAll(arrayList);
                break;
        }
        return Unit.INSTANCE;
    }
}
