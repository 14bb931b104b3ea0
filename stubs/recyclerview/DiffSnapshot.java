// Stand-in for the DiffUtil.Callback AsyncListDiffer.submitList builds (anonymous AsyncListDiffer$1$1 in androidx.recyclerview.widget): the two lists being compared.
package recyclerview;

import androidx.recyclerview.widget.AsyncListDiffer;

import java.util.List;

/** The old and new list of one diff, and the differ whose item callback compares them. */
public final class DiffSnapshot {
    public final List<?> oldList;
    public final List<?> newList;
    public final AsyncListDiffer<?> differ;

    public DiffSnapshot(List<?> oldList, List<?> newList, AsyncListDiffer<?> differ) {
        this.oldList = oldList;
        this.newList = newList;
        this.differ = differ;
    }
}
