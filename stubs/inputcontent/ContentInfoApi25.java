// Stand-in for androidx.core's InputContentInfoCompat.InputContentInfoCompatApi25Impl (private nested class): committed content on API 25 and up.
package inputcontent;

import android.content.ClipDescription;
import android.net.Uri;
import android.view.inputmethod.InputContentInfo;

/** Content an input method committed, as the platform's InputContentInfo. */
public final class ContentInfoApi25 {
    public final InputContentInfo info;

    public ContentInfoApi25(Uri contentUri, ClipDescription description, Uri linkUri) {
        info = new InputContentInfo(contentUri, description, linkUri);
    }
}
