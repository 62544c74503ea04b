// Stand-in for QMUI arch's QMUIActivity (the arch module is not served on Maven Central): an AppCompatActivity.
package com.qmuiteam.qmui.arch;

import androidx.appcompat.app.AppCompatActivity;

public class QMUIActivity extends AppCompatActivity {
}
