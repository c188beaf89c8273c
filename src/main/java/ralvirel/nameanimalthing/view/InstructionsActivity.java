/*
 * Shows the instructions text, rendered from an HTML string resource, with the action bar's up
 * arrow enabled.
 */
package ralvirel.nameanimalthing.view;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import ralvirel.common.util.ActionBarUtil;
import ralvirel.common.view.BaseActivity;
import ralvirel.nameanimalthing.R;

/**
 * Shows the game's instructions.
 */
public class InstructionsActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_instructions);

        ActionBarUtil.enableUpBackNavigation(this);

        TextView text = (TextView) findViewById(R.id.instructions_text);
        // Html.fromHtml turns the markup into styled text; setting the raw string would show the
        // tags.
        text.setText(Html.fromHtml(getString(R.string.instructions_html)));
    }
}
