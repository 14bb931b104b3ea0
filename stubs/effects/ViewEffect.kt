// Stand-in for an unidentified library object (likely Material's transient-bottom-bar view holder)
// whose posted step takes its view out of the layout.
package effects

import android.view.View

/** A view shown for a while by a library; the posted step removes [view] from its parent. */
class ViewEffect(@JvmField val view: View)
