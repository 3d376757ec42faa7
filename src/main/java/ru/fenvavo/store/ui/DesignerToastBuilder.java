/*
 * Builds a styled toast from dark_toast_layout. The constructor inflates the layout and fills its
 * title and description. The setters and the create*Toast methods adjust this one held view and
 * its settings, and show builds the Toast on the main looper. Gravity defaults to bottom and
 * duration to short.
 */
package ru.fenvavo.store.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import ru.fenvavo.store.R;

public class DesignerToastBuilder {

    private final Context context;
    private final View layout;
    private final TextView toastMessage;
    private final ImageView toastIcon;
    private int gravity;
    private int duration;

    /**
     * Resolves both string resource ids through the context, then delegates to the String
     * constructor.
     */
    public DesignerToastBuilder(Context context, int messageId, int descriptionId) {
        this(context, context.getString(messageId), context.getString(descriptionId));
    }

    public DesignerToastBuilder(Context context, String message, String description) {
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without a parent because the view is only handed to Toast.setView and never
        // attached to a hierarchy here.
        layout = inflater.inflate(R.layout.dark_toast_layout, null, false);
        toastIcon = layout.findViewById(R.id.dark_toast_icon_image);
        toastMessage = layout.findViewById(R.id.dark_toast_message_text);
        toastMessage.setText(message);
        TextView toastDescription = layout.findViewById(R.id.dark_toast_description_text);
        toastDescription.setText(description);
        gravity = Gravity.BOTTOM;
        duration = Toast.LENGTH_SHORT;
    }

    public DesignerToastBuilder setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public DesignerToastBuilder setDuration(int duration) {
        this.duration = duration;
        return this;
    }

    /**
     * Each create*Toast method changes only the title color and the icon, so the last one called
     * before show wins. With none called, the layout's own styling stays.
     */
    public DesignerToastBuilder createSuccessToast() {
        toastMessage.setTextColor(context.getResources().getColor(R.color.success_color));
        toastIcon.setImageResource(R.drawable.success_icon);
        return this;
    }

    public DesignerToastBuilder createErrorToast() {
        toastMessage.setTextColor(context.getResources().getColor(R.color.error_color));
        toastIcon.setImageResource(R.drawable.error_icon);
        return this;
    }

    public DesignerToastBuilder createWarningToast() {
        toastMessage.setTextColor(context.getResources().getColor(R.color.warning_color));
        toastIcon.setImageResource(R.drawable.warning_icon);
        return this;
    }

    public DesignerToastBuilder createInfoToast() {
        toastMessage.setTextColor(context.getResources().getColor(R.color.info_color));
        toastIcon.setImageResource(R.drawable.info_icon);
        return this;
    }

    /**
     * Posting to the main looper lets show be called from a background thread. Gravity and
     * duration are read when the posted task runs, not when show is called.
     */
    public void show() {
        new Handler(Looper.getMainLooper()).post(() -> {
            Toast toast = new Toast(context);
            toast.setDuration(duration);
            // Shifts the toast 20 pixels vertically from the gravity edge and leaves it unshifted
            // horizontally.
            toast.setGravity(gravity, 0, 20);
            toast.setView(layout);
            toast.show();
        });
    }
}
