package app.listeners;

/**
 * Orders LanguageItem objects by countryName. Both arguments must be LanguageItem, or the casts
 * throw.
 */
public final class ItemComparator implements java.util.Comparator {
    @Override
    public final int compare(Object obj, Object obj2) {
        return app.sorting.ComparatorUtils.compare(((app.listeners.LanguageItem) obj).countryName, ((app.listeners.LanguageItem) obj2).countryName);
    }
}
