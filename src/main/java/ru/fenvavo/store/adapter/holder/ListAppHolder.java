/*
 * Holds the views of one app row, found by id once in the constructor so later binds only set
 * values. bind attaches the tap handler for the row's current app.
 */
package ru.fenvavo.store.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ru.fenvavo.store.R;
import ru.fenvavo.store.adapter.ListAppAdapter;
import ru.fenvavo.store.model.App;

public class ListAppHolder extends RecyclerView.ViewHolder {
    public ImageView icon;
    public TextView name;
    public TextView status;
    public TextView serverAppVersion;
    public TextView installedAppVersion;

    public ListAppHolder(View itemView) {
        super(itemView);

        this.icon = itemView.findViewById(R.id.item_app_icon_image);
        this.name = itemView.findViewById(R.id.item_app_name_text);
        this.status = itemView.findViewById(R.id.item_app_status_text);
        this.serverAppVersion = itemView.findViewById(R.id.item_app_server_version_text);
        this.installedAppVersion = itemView.findViewById(R.id.item_app_installed_version_text);
    }

    /**
     * Replaces the row's click listener on every bind, so a recycled row reports the app and
     * position from its latest bind. A null listener throws only when the row is tapped.
     */
    public void bind(final App item, final int position, final ListAppAdapter.OnItemClickListener listener) {
        itemView.setOnClickListener(v -> listener.onItemClick(item, position, itemView));
    }
}
