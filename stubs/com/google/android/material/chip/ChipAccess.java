// Bridge to Material's private Chip.onCheckedChangeListener (com.google.android.material:material), for CloudVaultCheckedHandler's copy of the chip's checked-change forwarder.
package com.google.android.material.chip;

import android.widget.CompoundButton;

import java.lang.reflect.Field;

/** Reads what Chip keeps to itself. */
public final class ChipAccess {
    private ChipAccess() {
    }

    /** The listener set through Chip.setOnCheckedChangeListener, or null. */
    public static CompoundButton.OnCheckedChangeListener onCheckedChangeListener(Chip chip) {
        try {
            Field field = Chip.class.getDeclaredField("onCheckedChangeListener");
            field.setAccessible(true);
            return (CompoundButton.OnCheckedChangeListener) field.get(chip);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Chip has no onCheckedChangeListener field", e);
        }
    }
}
