/*
 * Shows an update prompt whose behaviour depends on the app info config read from AdConfig.
 * getInstance hands out one shared static instance until resetInstance clears it. When getLive()
 * is 0 the update is optional, and both buttons dismiss after doing their action. Otherwise the
 * message says the update is required, and either button finishes the activity and exits the
 * process.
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

import app.network.model.config.AdEnableFlag;
import app.util.AdConfig;
import app.util.AdPriorityResolver;
import app.util.AppUtils;

import org.telegram.messenger.R;

public class UpdateDialog extends DialogFragment implements View.OnClickListener {
    /**
     * Shared across callers through getInstance; it stays the same object until resetInstance sets
     * it to null.
     */
    private static UpdateDialog instance;
    private TextView titleView;
    private TextView messageView;
    private Button updateButton;
    private AdEnableFlag updateInfo;
    private AdConfig adConfig;
    private ImageView topImageView;

    public static UpdateDialog getInstance(){
        if(instance == null){
            instance = new UpdateDialog();
        }
        return instance;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_update, null);
        adConfig = AdConfig.getInstance(getContext());
        // updateInfo drives both the message text here and the button handling in onClick.
        updateInfo = adConfig.getAppInfoConfig();



        titleView = view.findViewById(R.id.myTextViewTitle);
        messageView = view.findViewById(R.id.myTextViewMsg);
        updateButton = view.findViewById(R.id.myButtonUpdate);
        view.findViewById(R.id.myImageButtonClose).setOnClickListener(this);
        topImageView = view.findViewById(R.id.myImageViewTop);
        updateButton.setOnClickListener(this);


        // The index chosen here selects both the top image bg_top_dialog_1_<index> and the
        // matching button background. Only top images from the first set are used here.
        int btnBgIdx = AdPriorityResolver.randomInRange(1,3);
        if(topImageView != null){
            String topImage = String.format("bg_top_dialog_1_%d", btnBgIdx);
            topImageView.setImageResource( ( getResources().getIdentifier(topImage, "drawable", getContext().getPackageName()) ) );
        }
        updateButton.setBackgroundResource( ( getResources().getIdentifier("button_selector_round_positive_"+btnBgIdx, "drawable", getContext().getPackageName()) ) );

        titleView.setText(getString(R.string.new_version));
        // 0 means the update is optional; any other value is treated as forced.
        if(updateInfo.getLive() == 0) {
            messageView.setText(getString(R.string.suggest_update));
        }else{
            messageView.setText(getString(R.string.force_update));
        }


        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MyTransparentDialogUpdate);
        builder.setView(view);
        return builder.create();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // In forced mode closing does not return to the app: the activity finishes and the process
        // exits.
        if(id == R.id.myImageButtonClose){
            if(updateInfo.getLive() == 0) {
                dismiss();
            }else{
                getActivity().finish();
                System.exit(0);
            }
        }else if(id == R.id.myButtonUpdate){
            // A null or empty link falls back to the Play Store page for this app's package.
            if(updateInfo.getNextOne() == null || updateInfo.getNextOne().isEmpty()) {
                AppUtils.openPlayStore(getContext(),getActivity().getPackageName());
            }else{
                AppUtils.openLink(getContext(), updateInfo.getNextOne());
            }
            if(updateInfo.getLive() == 0) {
                dismiss();
            }else{
                getActivity().finish();
                System.exit(0);
            }

        }
    }

    public void resetInstance(){
        if(instance != null){
            instance = null;
        }
    }
}
