/*
 * Screen that shows the history layout and handles two toolbar actions itself: the home button
 * behaves as back, and the history action is consumed because this screen already shows history.
 * Other items go to ActivityBase.
 */
package arl.terminal.marinelogger.ui.view.history;

import android.os.Bundle;
import android.view.MenuItem;

import arl.terminal.marinelogger.R;
import arl.terminal.marinelogger.common.interfaces.IActivityBase;
import arl.terminal.marinelogger.ui.presenters.IView;
import arl.terminal.marinelogger.ui.view.ActivityBase;

public class HistoryActivity extends ActivityBase implements IActivityBase, IView {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.action_history:
                // Already on the history screen; consume the click.
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void invalidateSyncButtonState() {
        // Only delegates to ActivityBase, adding no behaviour of its own.
        super.invalidateSyncButtonState();
    }
}
