/*
 * Shows a list of App models in a RecyclerView, one row per app, and passes row taps to a listener
 * supplied by the caller. onCreateViewHolder inflates item_app into a ListAppHolder.
 * onBindViewHolder fills that holder with the title, status text, version labels and icon, then
 * lets configureHolder choose which version labels show and the status colour. The list is stored
 * by reference and never copied, so rows show whatever the caller's list holds when they are next
 * bound.
 */
package ru.fenvavo.store.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

import ru.fenvavo.store.R;
import ru.fenvavo.store.adapter.holder.ListAppHolder;
import ru.fenvavo.store.core.StoreApp;
import ru.fenvavo.store.model.App;
import ru.fenvavo.store.status.AppStatusToStringConverter;
import ru.fenvavo.store.ui.RoundedCornersTransformation;

import timber.log.Timber;

public class ListAppAdapter extends RecyclerView.Adapter<ListAppHolder> {
    private final Context context;
    /**
     * Read on every bind and by getItemCount; edits made by the caller appear only after the
     * adapter is notified.
     */
    private final List<App> items;
    /**
     * Passed to each holder on bind; a tap reports the App, its bound position and the row view.
     */
    private final OnItemClickListener listener;


    public ListAppAdapter(Context context, List<App> items, OnItemClickListener listener) {
        this.items = items;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public ListAppHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_app, parent, false);
        return new ListAppHolder(root);
    }

    @Override
    public void onBindViewHolder(ListAppHolder holder, int position) {
        // Indexes the caller's list directly, so position must stay below the current size.
        App item = items.get(position);

        holder.bind(item, position, listener);

        setImage(holder, position);
        holder.name.setText(item.getTitle());
        // A new converter is created on each bind; it turns the status into text using the
        // adapter's context.
        holder.status.setText(new AppStatusToStringConverter().convert(item.getAppStatus(), context));
        holder.serverAppVersion.setText(getServerVersionDescription(item.getServerVersion()));
        holder.installedAppVersion.setText(getInstalledVersionDescription(item.getInstalledVersion()));

        // The first visibility is for the server version label, the second for the installed
        // label, and the flag picks the highlight colour. For example, AVAILABLE_FOR_UPDATE shows
        // both labels, highlighted, while INSTALLED shows only the installed label in the
        // secondary colour.
        switch (item.getAppStatus()) {
            case AVAILABLE_FOR_DOWNLOAD:
                configureHolder(holder, View.VISIBLE, View.INVISIBLE, true);
                break;
            case AVAILABLE_FOR_UPDATE:
                configureHolder(holder, View.VISIBLE, View.VISIBLE, true);
                break;
            case AVAILABLE_FOR_INSTALL:
            case DOWNLOADING:
                configureHolder(holder, View.INVISIBLE, View.VISIBLE, true);
                break;
            case INSTALLED:
                configureHolder(holder, View.INVISIBLE, View.VISIBLE, false);
                break;
            case UNKNOWN_ERROR:
            // Any error status shows only the server version, without the highlight.
            case DOWNLOADING_ERROR:
            case INSTALLATION_ERROR:
                configureHolder(holder, View.VISIBLE, View.INVISIBLE, false);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * INVISIBLE keeps a label's space in the layout, unlike GONE, so row height does not change
     * with status.
     */
    private void configureHolder(ListAppHolder holder,
                                 int serverVerVisibility,
                                 int installVerVisibility,
                                 boolean needSetStatusColor) {

        holder.serverAppVersion.setVisibility(serverVerVisibility);
        holder.installedAppVersion.setVisibility(installVerVisibility);
        if (needSetStatusColor) {
            holder.status.setTextColor(context.getResources().getColor(R.color.colorPrimaryDark));
        } else {
            // A reused row may still have the highlight of the app it showed before.
            holder.status.setTextColor(context.getResources().getColor(R.color.text_secondary));
        }
    }

    private void setImage(ListAppHolder holder, int position) {
        // Disk and memory caching are both off, so every bind loads the icon again from its link.
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .error(StoreApp.getContext().getDrawable(R.drawable.no_app_icon))
                .transform(new RoundedCornersTransformation(StoreApp.getContext(), 10, 0));

        // Uses the application context, so the request is tied to the application's lifecycle
        // rather than to a screen's.
        Glide.with(StoreApp.getContext())
                .load(items.get(position).getLogo50Link())
                .apply(options)
                .into(holder.icon);
    }

    /**
     * A null or empty version logs a warning and gives the not-available text. Otherwise the label
     * and version are joined with a space, e.g. label "Available" and "1.2.0" give "Available
     * 1.2.0".
     */
    private String getServerVersionDescription(String serverVersion) {
        if (serverVersion == null || serverVersion.isEmpty()) {
            Timber.w("Incorrect server version of app: %s", serverVersion);
            return context.getString(R.string.item_version_not_available);
        }

        return String.format("%s %s", context.getString(R.string.item_version_available), serverVersion);
    }

    /**
     * Same joining as the server case, but a missing version gives the not-installed text without
     * a log entry.
     */
    private String getInstalledVersionDescription(String installedVersion) {
        if (installedVersion == null || installedVersion.isEmpty()) {
            return context.getString(R.string.item_version_not_installed);
        }

        return String.format("%s %s", context.getString(R.string.item_version_installed), installedVersion);
    }

    public interface OnItemClickListener {
        void onItemClick(App item, int position, View view);
    }
}
