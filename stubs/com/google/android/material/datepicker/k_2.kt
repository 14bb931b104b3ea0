// Stand-in name for Material's MaterialCalendar (obfuscated com.google.android.material.datepicker.k;
// com.google.android.material:material is served), and its package-private toggleVisibleSelector
// under R8's name, for the copy of its year-selector click listener (ViewClickHandler kind 14).
package com.google.android.material.datepicker

/** The date picker's calendar (days of a month, or the year list). */
typealias k_2 = MaterialCalendar<*>

/** toggleVisibleSelector: switches between the day grid and the year list. */
fun MaterialCalendar<*>.d() {
    toggleVisibleSelector()
}
