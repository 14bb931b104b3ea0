/*
 * Shows a list of languages as selectable rows and reports the chosen one. The adapter reads a
 * saved language code once, when it is built. Each bind marks the row whose code matches that
 * value by setting the item's isSelected flag, check icon and background. Row clicks go to a
 * LanguageClickListener that is given the adapter, the item and the holder. saveSelectedLanguage
 * later takes the first flagged item, passes it to the callback and logs an analytics event.
 */
package app.listeners

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat.getDrawable
import androidx.recyclerview.widget.RecyclerView
import app.util.EventLogger
import app.backup.AnalyticsKeys
import app.backup.getPrefString
import app.quabebex.lambdas.LanguageClickListener
import com.example.smartswitchaws.R
import com.example.smartswitchaws.view.activities.LocalizationScreen

class LanguageAdapter(
    val context: AppCompatActivity,
    val languages: ArrayList<LanguageItem>,
    val saveButton: AppCompatButton,
    val onLanguageSelected: (LanguageItem) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Rows compare against this value on each bind, so a new value shows only after the rows are
     * bound again.
     */
    var selectedCode = getPrefString(context, "selected_language_code")

    override fun getItemCount(): Int {
        return languages.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_language_layout, parent, false)
        return LanguageViewHolder(this, view, saveButton)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemData = languages[position]
        // The cast holds because onCreateViewHolder only ever creates LanguageViewHolder
        // instances.
        val viewHolder = holder as LanguageViewHolder
        viewHolder.titleView.text = itemData.name
        viewHolder.flagView.setBackgroundResource(itemData.flagRes)


        val adapterRef = viewHolder.adapter
        val selected = adapterRef.selectedCode
        // The item's flag is overwritten on every bind, so only rows that have been bound reflect
        // selectedCode.
        itemData.isSelected = itemData.code == selected

        // This is set to true on every bind, and nothing in this adapter resets it.
        LocalizationScreen.flagBound = true


        val isSelected = itemData.isSelected
        viewHolder.checkView.visibility = if (isSelected) View.VISIBLE else View.INVISIBLE
        val bg = if (isSelected) {
            getDrawable(holder.itemView.context, R.drawable.bg_language_selected)
        } else {
            getDrawable(holder.itemView.context, R.drawable.bg_language_unselected)
        }
        holder.itemView.background = bg

        holder.itemView.setOnClickListener(LanguageClickListener(adapterRef, itemData, viewHolder))

    }

    fun saveSelectedLanguage(context: Context) {
        // If no item is flagged, the callback is not called and no event is logged.
        val selected = languages.find { it.isSelected }
        selected?.let {
            onLanguageSelected(it)
            Log.e("TESTTAG", "saveSelectedLanguage: ${it.name}")
            val logger=EventLogger(context,25)
            // For an item named French, the event key is AnalyticsKeys.languagePrefix followed by
            // French_89.
            logger.logEvent(AnalyticsKeys.languagePrefix+it.name+"_89", "true")
        }
    }

}
