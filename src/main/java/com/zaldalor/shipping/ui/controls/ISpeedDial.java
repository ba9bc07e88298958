/*
 * Speed dial contract: it takes an argument Bundle and a selection listener, then is shown through
 * a FragmentManager under a tag.
 */
package com.zaldalor.shipping.ui.controls;

import android.app.FragmentManager;
import android.os.Bundle;

public interface ISpeedDial
{
    void setArguments(Bundle arguments);
    void setOnSpeedDialSelectedItemListener(ArlSpeedDialBase.OnSpeedDialSelectedItemListener value);
    void show(FragmentManager manager, String TAG);
}
