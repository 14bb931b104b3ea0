/*
 * Contract for turning one Glide resource into another, given load options.
 */
package app.transform;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;

public interface Transform {
    public abstract Resource transform(Resource resource, Options options);
}
