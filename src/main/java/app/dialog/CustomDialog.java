/*
 * Builds a themed AlertDialog from a custom layout with an icon on a random background color, a
 * title, a message, up to three buttons and a native ad area. The nested Builder collects the
 * texts, listeners, icon and exit flag, and build() passes itself to the constructor, which
 * applies them once. The constructor and every dismissal call onDismissed, which sets adDismissed
 * and asks the ad layout to load. Either load callback then clears adDismissed and shows or hides
 * the ad. show() reads that flag and the layout's loaded state to decide the ad's visibility
 * before displaying.
 */
package app.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.callback.AdLoadCallback;

import com.evnevio.videos.ui.widget.medium.NativeAdsLayout;

import app.util.AdPriorityResolver;

import org.telegram.messenger.R;

public class CustomDialog{
    /**
     * The platform AlertDialog.Builder, not the nested Builder; it is used only inside the
     * constructor to create dialog.
     */
    private AlertDialog.Builder builder;
    private AlertDialog dialog;
    private NativeAdsLayout adLayout;
    private RelativeLayout iconContainer;
    /**
     * Color resources for the icon background; one is picked at random for each dialog.
     */
    private final int[] backgroundColors = new int[]{
            R.color.md_blue_200,R.color.md_indigo_200, R.color.md_teal_200, R.color.md_red_300,R.color.md_purple_200
    };
    /**
     * Set to true by onDismissed and reset to false by either load callback; show() reads it.
     */
    private boolean adDismissed = false;

    public CustomDialog(Builder builder){
        View view = LayoutInflater.from(builder.context).inflate(R.layout.layout_custom_dialog, null, false);
        AlertDialog.Builder alert = new AlertDialog.Builder(builder.context, R.style.MyAlertDialogTheme);
        alert.setView(view);
        this.builder = alert;
        // Each button is added only when its text is non-null and non-empty, so an unset button is
        // left out of the dialog.
        if(builder.negativeText != null && !builder.negativeText.isEmpty()) {
            this.builder.setNegativeButton(builder.negativeText, builder.negativeListener);
        }
        if(builder.neutralText != null && !builder.neutralText.isEmpty()) {
            this.builder.setNeutralButton(builder.neutralText, builder.neutralListener);
        }
        if(builder.positiveText != null && !builder.positiveText.isEmpty()) {
            this.builder.setPositiveButton(builder.positiveText, builder.positiveListener);
        }
        this.dialog = this.builder.create();
        adLayout = view.findViewById(R.id.myNativeAdsLayout);
        iconContainer = view.findViewById(R.id.myLayoutIcon);
        adLayout.setExit(builder.exit);


        // Both outcomes clear adDismissed, so a later show() relies on adLayout.isLoaded() alone.
        adLayout.setOnLoadedResponse(new AdLoadCallback() {
            @Override
            public void onSuccess() {
                adDismissed = false;
                adLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailed() {
                adDismissed = false;
                adLayout.setVisibility(View.GONE);
            }
        });

        ImageView iconView = view.findViewById(R.id.myImageViewIcon);
        // -1 is the Builder's default and means no icon was set, so the question icon is used
        // instead.
        if(builder.iconResId == -1) {
           builder.iconResId = R.drawable.ic_question;
        }
        // The returned number indexes backgroundColors, so it has to stay within 0 to
        // backgroundColors.length - 1.
        int colorIdx = AdPriorityResolver.randomInRange(0, backgroundColors.length -1);
        iconContainer.setVisibility(View.VISIBLE);
        iconView.setImageResource(builder.iconResId);
        iconContainer.setBackgroundColor(builder.context.getResources().getColor(backgroundColors[colorIdx]));

        TextView titleView = view.findViewById(R.id.myTextViewTitle);
        TextView msgView = view.findViewById(R.id.myTextViewMessage);

        // A null or empty title or message falls back to the rate_this_app or rate_me string.
        if(builder.title != null && !builder.title.isEmpty()) {
            titleView.setText(builder.title);
        }else{
            titleView.setText(R.string.rate_this_app);
        }

        if(builder.message != null && !builder.message.isEmpty()) {
            msgView.setText(builder.message);
        }else{
            msgView.setText(R.string.rate_me);
        }

        this.dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                onDismissed();
            }
        });


        // Starts the first ad load at construction. Until a callback arrives adDismissed stays
        // true, so an early show() leaves the ad visible.
        onDismissed();

    }

    public void show(){
        // Hides the ad only after a callback has run and nothing is loaded. For example, after
        // onFailed with isLoaded() false the ad is GONE, while before any callback it is shown.
        if(!adDismissed && !adLayout.isLoaded()){
            adLayout.setVisibility(View.GONE);
        }else{
            adLayout.setVisibility(View.VISIBLE);
        }
        dialog.show();
    }

    /**
     * Called from the constructor and from the dismiss listener, so each dismissal requests a
     * fresh ad for the next show().
     */
    public void onDismissed(){
        adDismissed = true;
        adLayout.loadAds();
    }

    public static class Builder{
        private String title;
        private String message;
        private String negativeText;
        private String positiveText;
        private String neutralText;
        private boolean exit;
        private DialogInterface.OnClickListener negativeListener;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener neutralListener;
        private Context context;
        /**
         * -1 marks that setIcon was not called.
         */
        private int iconResId = -1;

        public Builder(Context context){
            this.context = context;
        }

        public Builder setTitle(String title){
            this.title = title;
            return this;

        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener){
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public Builder setIcon(int icon){
            this.iconResId = icon;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener){
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setExit(boolean exit){
            this.exit = exit;
            return this;
        }

        public Builder setMessage(String message){
            this.message = message;
            return this;
        }
        public Builder setNeutralButton(String text, DialogInterface.OnClickListener listener){
            this.neutralText = text;
            this.neutralListener = listener;
            return this;
        }
        public CustomDialog build(){
            return new CustomDialog(this);
        }

    }
}
