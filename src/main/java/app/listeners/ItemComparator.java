package app.listeners;

/**
 * Orders LanguageItem objects by countryName. Both arguments must be LanguageItem, or the casts
 * throw.
 */
public final class ItemComparator implements java.util.Comparator {
    @Override
    public final int compare(Object obj, Object obj2) {
        return kotlin.comparisons.ComparisonsKt.compareValues(((app.listeners.LanguageItem) obj).getCountryName(), ((app.listeners.LanguageItem) obj2).getCountryName());
    }
}
