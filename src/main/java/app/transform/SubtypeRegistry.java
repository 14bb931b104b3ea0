/*
 * Registry of source-to-target class mappings, searched for the targets a given source type can be
 * mapped to.
 */
package app.transform;

import java.util.ArrayList;

public final class SubtypeRegistry {
    public final ArrayList entries;

    /**
     * Both kinds start with an empty list, so kind changes nothing here.
     */
    public SubtypeRegistry(int kind) {
        switch (kind) {
            case 1:
                this.entries = new ArrayList();
                return;
            default:
                this.entries = new ArrayList();
                return;
        }
    }

    /**
     * Returns only the target itself when the source already fits it, as with Integer for Number.
     * Otherwise it returns the distinct toClass of each matching entry, in list order, or an empty
     * list when none match.
     */
    public synchronized ArrayList findAssignable(Class source, Class target) {
        ArrayList result = new ArrayList();
        
        if (target.isAssignableFrom(source)) {
            result.add(target);
            return result;
        }

        for (Object obj : this.entries) {
            TypeMapping entry = (TypeMapping) obj;
            boolean sourceMatch = entry.fromClass.isAssignableFrom(source);
            boolean targetMatch = target.isAssignableFrom(entry.toClass);
            
            if (sourceMatch && targetMatch) {
                if (!result.contains(entry.toClass)) {
                    result.add(entry.toClass);
                }
            }
        }
        
        return result;
    }
}
