/*
 * Shows one message in a dialog fragment: its title, its content as plain text or rendered HTML,
 * an icon loaded by Picasso and an action button. newInstance stores the message in the fragment
 * arguments, and onCreateDialog reads it back and fills the views. A click on the action button
 * hands the message to the listener set through setOnActionListener and then dismisses.
 */
package app.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.evnevio.videos.data.model.MessageBot;
import com.squareup.picasso.Picasso;

import app.util.AppUtils;

import org.telegram.messenger.R;

public class MessageDetailDialog extends DialogFragment implements View.OnClickListener {
    private TextView titleView;
    private TextView descView;
    private Button actionButton;
    private ImageView iconView;
    private MessageBot bot = null;

    /**
     * Passing the message through arguments lets the framework restore it when the fragment is
     * recreated. The key must match the one read in onCreateDialog.
     */
    public static MessageDetailDialog newInstance(MessageBot bot) {
        MessageDetailDialog f = new MessageDetailDialog();
        Bundle args = new Bundle();
        args.putParcelable("key_Data",bot);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_message_detail, null);
        actionButton = view.findViewById(R.id.myButtonAction);
        titleView = view.findViewById(R.id.myTextViewTitle);
        descView = view.findViewById(R.id.myTextViewDes);
        iconView = view.findViewById(R.id.myImageViewIcon);
        actionButton.setOnClickListener(this);

        // A missing message dismisses the fragment and returns the default dialog instead of
        // filling the views.
        bot = getArguments().getParcelable("key_Data");
        if(bot == null){
            dismiss();
            return super.onCreateDialog(savedInstanceState);
        }

        titleView.setText(bot.getTitle());
        // Only a value of 1 renders the content as HTML; any other value shows it verbatim.
        if(bot.getIsHtml() == 1){
            descView.setText(AppUtils.fromHtmlCompat(bot.getContent()));
        }else {
            descView.setText(bot.getContent());
        }
        actionButton.setText(bot.getButtonText());
        // The placeholder image is shown both while loading and when the load fails.
        Picasso.get().load(bot.getIcon())
                .placeholder(R.drawable.ic_placeholding)
                .error(R.drawable.ic_placeholding)
                .into(iconView);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MyTransparentDialogUpdate);
        builder.setView(view);
        return builder.create();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The listener is called before dismiss(). Without a listener the click only dismisses.
        if(id == R.id.myButtonAction){
            if(listener != null){
                listener.onAction(bot);
            }
            dismiss();
        }
    }

    public interface MessageActionListener{
        void onAction(MessageBot bot);
    }


    /**
     * Held only in a field, not in the arguments, so a recreated fragment has no listener until it
     * is set again.
     */
    private MessageActionListener listener;

    public void setOnActionListener(MessageActionListener listener){
        this.listener = listener;
    }
}
