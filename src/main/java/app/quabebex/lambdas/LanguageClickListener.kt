package app.quabebex.lambdas

import android.view.View
import app.backup.setPrefString
import app.listeners.LanguageAdapter
import app.listeners.LanguageItem
import app.listeners.LanguageViewHolder

/**
 * Row click of the language list: makes item the only selected language, stores its code as
 * "selected_language_code", reports it through the adapter's onLanguageSelected and redraws the
 * rows, so the check mark and background move to the tapped row.
 */
class LanguageClickListener(
    private val adapter: LanguageAdapter,
    private val item: LanguageItem,
    private val holder: LanguageViewHolder
) : View.OnClickListener {
    override fun onClick(view: View) {
        adapter.selectedCode = item.lanCode
        adapter.languages.forEach { it.selected = it.lanCode == item.lanCode }
        setPrefString(adapter.context, "selected_language_code", item.lanCode)
        adapter.saveSelectedLanguage(holder.itemView.context)
        adapter.notifyDataSetChanged()
    }
}
