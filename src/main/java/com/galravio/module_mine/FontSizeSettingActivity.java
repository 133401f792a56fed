/*
 * Offers four radio buttons for body text zoom and stores the chosen percentage as "fontSize" in
 * AppSp. A sample line shows the size. IDS and ZOOMS are parallel arrays read by the same index.
 * onCreate checks the stored value's button and previews it before attaching the listener, so that
 * first check does not trigger a write.
 */
package com.galravio.module_mine;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.galravio.module_base.MyApp.BaseApp;
import com.galravio.module_base.utils.StatusBarUtil;

/**
 * 正文字号: 小 / 标准 / 大 / 超大, 以百分比 (网页 textZoom) 存入 AppSp "fontSize"
 */
public class FontSizeSettingActivity extends AppCompatActivity implements RadioGroup.OnCheckedChangeListener {

    private static final int[] IDS = {R.id.font_size_small, R.id.font_size_normal, R.id.font_size_big, R.id.font_size_huge};
    /**
     * ZOOMS[i] is the percentage for button IDS[i]; both arrays must keep the same length and
     * order.
     */
    private static final int[] ZOOMS = {85, 100, 115, 130};

    private TextView font_size_preview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarFullTransparent(this);
        setContentView(R.layout.activity_font_size_setting);
        findViewById(R.id.font_size_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        font_size_preview = findViewById(R.id.font_size_preview);
        RadioGroup group = findViewById(R.id.font_size_group);
        // The default is 100. A stored value not found in ZOOMS leaves every button unchecked, but
        // the sample is still shown at that zoom.
        int zoom = BaseApp.AppSp.getInt("fontSize", 100);
        for (int i = 0; i < ZOOMS.length; i++) {
            if (ZOOMS[i] == zoom) {
                group.check(IDS[i]);
            }
        }
        preview(zoom);
        group.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        for (int i = 0; i < IDS.length; i++) {
            if (IDS[i] == checkedId) {
                // apply() writes in the background; the sample updates at once.
                BaseApp.AppSp.edit().putInt("fontSize", ZOOMS[i]).apply();
                preview(ZOOMS[i]);
            }
        }
    }

    private void preview(int zoom) {
        // Scales a 16sp base size. For example, 115 gives 16 × 115 / 100 = 18.4sp; the float
        // divisor keeps the fraction.
        font_size_preview.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16 * zoom / 100f);
    }
}
