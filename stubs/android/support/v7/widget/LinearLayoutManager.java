// Stand-in for the Android Support Library's android.support.v7.widget.LinearLayoutManager (a vertical list).
package android.support.v7.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public LinearLayoutManager(Context context) {
    }
}
