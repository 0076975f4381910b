/*
 * Shows a promotional dialog for a DudeModel, built from a randomly chosen layout variant with
 * matching decorative images. newInstance stores the model and a force flag in the arguments.
 * onCreateDialog picks its resources by name, fills the texts from the model and, unless forced,
 * shows the small icon. The action button opens the model's URL through openLink and then
 * dismisses, while the close button only dismisses.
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

import com.evnevio.videos.data.model.DudeModel;
import com.squareup.picasso.Picasso;

import app.util.AdPriorityResolver;
import app.network.request.Constants;
import app.util.AppUtils;

import org.telegram.messenger.R;

public class SuggestAppDialog extends DialogFragment implements View.OnClickListener {
    private TextView titleView;
    private TextView descView;
    private Button actionButton;
    private ImageView iconView;
    private ImageView topImageView;
    private DudeModel model = null;
    private boolean forceUpdate = false;
    private int layoutVariant = 1;

    public static SuggestAppDialog newInstance(DudeModel model, boolean force) {

        SuggestAppDialog f = new SuggestAppDialog();

        Bundle args = new Bundle();
        args.putParcelable("key_Data",model);
        args.putBoolean("KEY_FORCE", force);
        f.setArguments(args);

        return f;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Resources are looked up by a built name: a value of 2 inflates dialog_suggest_app_2. The
        // same variant also selects the top image below.
        layoutVariant = AdPriorityResolver.randomInRange(1,2);
        View view = LayoutInflater.from(getActivity()).inflate((getResources().getIdentifier("dialog_suggest_app_"+layoutVariant, "layout", getContext().getPackageName())), null);
        actionButton = view.findViewById(R.id.myButtonAction);
        titleView = view.findViewById(R.id.myTextViewTitle);
        descView = view.findViewById(R.id.myTextViewDes);
        iconView = view.findViewById(R.id.myImageViewIcon);
        topImageView = view.findViewById(R.id.myImageViewTop);

        // One index drives both the top image and the button background so they match. For
        // example, variant 2 with index 3 gives bg_top_dialog_2_3 and
        // button_selector_round_positive_3.
        int btnBgIdx = AdPriorityResolver.randomInRange(1,3);
        // The top image is set only when the inflated layout contains myImageViewTop.
        if(topImageView != null){
            String topImage = String.format("bg_top_dialog_%d_%d", layoutVariant, btnBgIdx);
            topImageView.setImageResource( ( getResources().getIdentifier(topImage, "drawable", getContext().getPackageName()) ) );
        }
        view.findViewById(R.id.myImageButtonClose).setOnClickListener(this);
        actionButton.setOnClickListener(this);
        actionButton.setBackgroundResource( ( getResources().getIdentifier("button_selector_round_positive_"+btnBgIdx, "drawable", getContext().getPackageName()) ) );

        model = getArguments().getParcelable("key_Data");
        forceUpdate = getArguments().getBoolean("KEY_FORCE");
        // Without a model the fragment dismisses itself and returns the default dialog, leaving
        // the inflated view unused.
        if(model == null){
            dismiss();
            return super.onCreateDialog(savedInstanceState);
        }

        titleView.setText(model.getRandomTitle());
        descView.setText(model.getRandomShortDescription());
        actionButton.setText(model.getActionButton());
        // In force mode the icon is hidden. Otherwise a null or empty small-icon URL falls back to
        // loading the placeholder drawable.
        if(forceUpdate){
            iconView.setVisibility(View.GONE);
        } else {
            iconView.setVisibility(View.VISIBLE);
            if (model.getSmallIcon() != null && !model.getSmallIcon().equals("")) {
                Picasso.get().load(model.getSmallIcon())
                        .placeholder(R.drawable.ic_placeholding)
                        .error(R.drawable.ic_placeholding)
                        .into(iconView);
            } else {
                Picasso.get().load(R.drawable.ic_placeholding).into(iconView);
            }
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MyTransparentDialogUpdate);
        builder.setView(view);
        return builder.create();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.myButtonAction){
            openLink(model);
            dismiss();
        }else if(id == R.id.myImageButtonClose){
            dismiss();
        }
    }

    private void openLink(DudeModel model) {
        String url = model.getUrl();
        // Placeholders are filled only in non-forced mode: {SOURCE} becomes 1 and {ADS_TYPE}
        // becomes Constants.nativeKey. A forced URL is opened exactly as stored.
        if (!forceUpdate) {
            url = url.replace("{SOURCE}", "1").replace("{ADS_TYPE}", Constants.nativeKey);
        }
        AppUtils.openLink(getActivity(), url);
    }
}
