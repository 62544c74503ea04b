// Stand-in for QMUI arch's QMUIActivity (the arch module is not served on Maven Central): an AppCompatActivity
// that, while started, takes the default skin manager's skins (registers in onStart, unregisters in onStop).
package com.qmuiteam.qmui.arch;

import androidx.appcompat.app.AppCompatActivity;

import com.qmuiteam.qmui.skin.QMUISkinManager;

public class QMUIActivity extends AppCompatActivity {
    @Override
    protected void onStart() {
        super.onStart();
        QMUISkinManager.defaultInstance(this).register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        QMUISkinManager.defaultInstance(this).unRegister(this);
    }
}
