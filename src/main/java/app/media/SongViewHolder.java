/*
 * Row holder whose constructor only hands the view to RecyclerView.ViewHolder. Its three text
 * fields and its icon field start null and must be assigned before a row is bound.
 */
package app.media;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class SongViewHolder extends RecyclerView.ViewHolder {
    public TextView titleText;
    public TextView subtitleText;
    public TextView detailText;
    public ImageView iconImage;

    public SongViewHolder(View view) {
        super(view);
    }
}
