/*
 * Shows a detail screen for one item picked from the explore lists. It reads the title, type, url
 * and thumb extras from its launching intent, fills the header texts and loads a thumbnail with
 * Picasso. The thumbnail address is the stored sub_thumb preference placed in front of the thumb
 * extra, with a placeholder chosen by the theme. Tapping the policy text opens PolicyActivity, and
 * the start button hands the url to a VIEW intent limited to this app's own package.
 */
package com.evnevio.explore;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.evnevio.policy.PolicyActivity;
import com.squareup.picasso.Picasso;

import org.telegram.messenger.Prefs;
import org.telegram.messenger.R;

public class ChannelPolicyActivity extends AppCompatActivity {
    private int placeholderRes;
    ImageView iconView;
    TextView appNameText, versionText, titleText;
    Button startButton;
    TextView policyText;
    ImageButton backButton;
    /**
     * Prefix joined in front of every thumb value; when it is empty the thumb string is loaded
     * exactly as given.
     */
    String thumbPrefix = "";


    @Override
    public void onBackPressed() {
        super.onBackPressed();

        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature has to be requested before setContentView, so this call stays ahead of
        // the layout; the flag below hides the status bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_channel_policy);


        backButton = findViewById(R.id.imageButtonBack);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Extras are required: launching this screen without any makes extras null and the next line
        // throws.
        Bundle extras = getIntent().getExtras();
        String title = extras.getString("title");
        String type = extras.getString("type");
        final String url = extras.getString("url");
        String thumb = extras.getString("thumb");
        // Falls back to an empty prefix when the preference key is missing. For example, prefix
        // "p/" and thumb "a.png" load "p/a.png".
        thumbPrefix = (String)Prefs.getValue("sub_thumb", "");

        titleText = findViewById(R.id.textTitle);

        iconView = findViewById(R.id.imageIcon);
        TypedArray styledAttributes = obtainStyledAttributes(null, R.styleable.MoreAppStyle);
        // The theme's thumbnail placeholder, falling back to ic_placeholding when it sets none.
        placeholderRes = styledAttributes.getResourceId(R.styleable.MoreAppStyle_moreThumbPlaceholder, R.drawable.ic_placeholding);
        styledAttributes.recycle();
        // A null or empty thumb skips the network load and shows the bundled ic_placeholding
        // drawable directly, not the theme's placeholder.
        if(thumb != null && thumb.length() > 0) {
            Picasso.get().load(thumbPrefix + thumb).placeholder(placeholderRes).error(placeholderRes).into(iconView);
        }
        else {
            Picasso.get().load(R.drawable.ic_placeholding).into(iconView);
        }

        appNameText = findViewById(R.id.textAppName);
        versionText = findViewById(R.id.textVersion);


        policyText = findViewById(R.id.titlePolicy);
        policyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(ChannelPolicyActivity.this, PolicyActivity.class));
            }
        });
        // The type extra fills both the screen title and the app-name line; when it is null or
        // empty, both views keep their layout text.
        if (type != null && type.length() > 0) {
            titleText.setText(type);
            appNameText.setText(type);
        }

        // The title extra goes to the version line, not to the title view.
        if (title != null && title.length() > 0) {
            versionText.setText(title);
        }


        startButton = findViewById(R.id.btnStart);
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With a null or empty url the button does nothing.
                if(url != null && url.length() > 0) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        // Limiting the intent to this package keeps the link inside the app; if no
                        // activity here handles it, the exception is caught and the screen stays
                        // as it is.
                        intent.setPackage(getPackageName());
                        startActivity(intent);
                    }
                    catch(ActivityNotFoundException e) {
                    }
                }
            }
        });
    }

}
